/*
 * Derives both base URLs from the jml.host system property, or a built-in default; any value set
 * there must end in a slash, because the paths are appended directly.
 */
package com.belrizo.jml.api;

public class Constants {

    public static final String HOST = System.getProperty("jml.host", "http://203.0.113.10:7001/");
    public static final String ANDROID_BASE_URL = HOST + "vendor/portal/app/";
    public static final String SERVER = HOST + "vendor/portal/";


}
