/*
 * Serializable holder of five public string fields, each null until assigned.
 */
package com.belrizo.jml.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String os_version;
    public String app_version;
    public String device;
    public String serial;
    public String regid;
}
