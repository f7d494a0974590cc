package com.belrizo.jml;

/**
 * Written by hand in place of the data-binding compiler's output: ids of the layout variables.
 */
public class BR {
    public static final int _all = 0;
    public static final int dashboard = 1;
    public static final int handlers = 2;
    public static final int payment = 3;
}
