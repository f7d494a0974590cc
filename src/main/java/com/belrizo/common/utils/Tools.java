/*
 * Static helpers: four date formatters that render epoch milliseconds through one shared pattern
 * method, plus helpers that colour and lighten the status bar, scroll a NestedScrollView to a
 * view's bottom and rotate an arrow icon.
 */
package com.belrizo.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and small window/view helpers shared by the screens.
 */
public class Tools {

    public static String getFormattedDateShort(long dateTime) {
        // Uses the same dd-MM-yyyy pattern as getFormatedDDMMYYYY, so both give identical text.
        return format("dd-MM-yyyy", dateTime);
    }

    public static String getFormattedDateSimple(long dateTime) {
        return format("dd-MMM-yyyy", dateTime);
    }

    public static String getFormatedMMDDYYYY(long dateTime) {
        return format("MM-dd-yyyy", dateTime);
    }

    public static String getFormatedDDMMYYYY(long dateTime) {
        return format("dd-MM-yyyy", dateTime);
    }

    private static String format(String pattern, long dateTime) {
        // Builds a new formatter on each call; Locale.US keeps MMM month abbreviations in English,
        // and the default time zone decides which day is shown.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(dateTime));
    }

    public static void setSystemBarColor(Activity act, int color) {
        // Without this flag the window does not draw the status bar background, and
        // setStatusBarColor has no visible effect.
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        act.getWindow().setStatusBarColor(ContextCompat.getColor(act, color));
    }

    /**
     * Dark status bar icons.
     */
    public static void setSystemBarLight(Activity act) {
        View view = act.getWindow().getDecorView();
        // The flag is ORed in, so system UI flags that are already set stay in place.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        // Posted so the scroll runs after pending layout, when targetView's bottom is known.
        nested.post(() -> nested.scrollTo(0, targetView.getBottom()));
    }

    /**
     * Turns the arrow down (180) when show, back (0) otherwise; returns show.
     */
    public static boolean toggleArrow(boolean show, View view, boolean delay) {
        view.animate().setDuration(delay ? 200 : 0).rotation(show ? 180 : 0);
        return show;
    }

    public static boolean toggleArrow(boolean show, View view) {
        return toggleArrow(show, view, true);
    }
}
