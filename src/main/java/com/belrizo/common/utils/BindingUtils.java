package com.belrizo.common.utils;

/**
 * This class is all binding modifiers utility class.
 * All Binding Modification methods should be added in this class.
 */

public class BindingUtils {

    /**
     * Returns every character in upper case, not only the first; a null string throws.
     */
    public static String capitalize(String str) {
        return str.toUpperCase();
    }

    public static String doubleToString(double value){
        return Double.toString(value);
    }
}
