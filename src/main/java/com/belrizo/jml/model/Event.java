/*
 * Serializable record of six public strings; the Boolean is_allday stays null, not false, until
 * set.
 */
package com.belrizo.jml.model;

import java.io.Serializable;

public class Event implements Serializable {
    public String name;
    public String email;
    public String from;
    public String to;
    public String location;
    public String timezone;
    public Boolean is_allday;
}
