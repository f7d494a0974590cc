/*
 * Shared names and identifiers: the shared preferences file and its default string, a network
 * failure log tag, the database file, the cart table, and one company id kept both as text and as
 * an int.
 */
package com.belrizo.common.utils;

public class Config {

    public static final String SHARED_PREF_NAME = "JMI_MARKETING_LIMITED_SHARED_PREF";
    public static final String SHARED_PREF_STRING_DEFAULT_VALUE = "NULL";
    public static final String NETWORK_FAILURE_LOG = "NETWORK_FAILURE_LOG";
    public static final String DB_NAME = "JMI_MARKETING_LIMITED_DB.db";
    public static final String TABLE_NAME_CART = "JML_CART_ITEMS";
    public static final String P2_COMPANY_ID = "106";
    public static final int P2_COMPANY_ID_INT = 106;
}
