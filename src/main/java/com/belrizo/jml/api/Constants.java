package com.belrizo.jml.api;

public class Constants {

    public static final String ANDROID_BASE_URL = "http://203.0.113.10:7001/vendor/portal/app/";
    public static final String SERVER = "http://203.0.113.10:7001/vendor/portal/";


}
