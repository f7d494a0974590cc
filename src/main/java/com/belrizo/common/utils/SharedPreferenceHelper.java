/*
 * Stores and reads the logged-in user's details and salary sheet number as strings in one private
 * SharedPreferences file. Each key's name comes from a string resource, so renaming that resource
 * string leaves earlier saved values unread. Readers return the literal string "NULL" when a key
 * is absent, and clearLoggedDetails writes that same "NULL", so callers cannot tell a cleared
 * value from one never set. Package-private int and boolean helpers use caller-supplied raw keys
 * in the same file.
 */
package com.belrizo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrizo.jml.R;

public class SharedPreferenceHelper {
    /**
     * Every method here uses this file name, and changing it makes all previously stored values
     * unreachable.
     */
    private static final String PREF_FILE = "JMI_MARKETING_LIMITED_SHARED_PREF";

    public static void setSalarySheetNo(Context context,String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getResources().getString(R.string.pref_salary_sheet_no), value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getter already sees the new value.
        editor.apply();
    }

    public static String getSalarySheetNo(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // Returns the four-letter string "NULL", not a Java null, when nothing was stored.
        return preferences.getString(context.getResources().getString(R.string.pref_salary_sheet_no),"NULL");
    }

    public static void setLoggedInName(Context context,String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getResources().getString(R.string.pref_name), value);
        editor.apply();
    }

    public static String getLoggedInName(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return preferences.getString(context.getResources().getString(R.string.pref_name),"NULL");
    }

    public static void setLoggedInUserName(Context context,String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getResources().getString(R.string.pref_user_name), value);
        editor.apply();
    }

    public static String getLoggedInUserName(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return preferences.getString(context.getResources().getString(R.string.pref_user_name),"NULL");
    }
    public static void setLoggedInUserEMPID(Context context,String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getResources().getString(R.string.pref_user_emp_id), value);
        editor.apply();
    }

    public static String getLoggedInUserEMPID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return preferences.getString(context.getResources().getString(R.string.pref_user_emp_id),"NULL");
    }
    /**
     * Resets user name, employee id and salary sheet number to "NULL" in one edit; the pref_name
     * entry written by setLoggedInName is left as it is.
     */
    public static void clearLoggedDetails(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getResources().getString(R.string.pref_user_name), "NULL");
        editor.putString(context.getResources().getString(R.string.pref_user_emp_id), "NULL");
        editor.putString(context.getResources().getString(R.string.pref_salary_sheet_no), "NULL");
        editor.apply();
    }

    /**
     * Takes a raw key, not a resource id, so the same key string must be passed to
     * getSharedPreferenceInt to read it back.
     */
    static void setSharedPreferenceInt (Context context, String key, int value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    static void setSharedPreferenceBoolean (Context context, String key, boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns default_value when the key is absent; a key stored with a non-int type makes getInt
     * throw ClassCastException.
     */
    static int getSharedPreferenceInt(Context context, String key, int default_value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);

        return preferences.getInt(key, default_value);
    }

    /**
     * Same lookup as the int getter, giving default_value when the key is absent.
     */
    static boolean getSharedPreferenceBoolean(Context context, String key, boolean default_value)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);

        return preferences.getBoolean(key, default_value);
    }
}
