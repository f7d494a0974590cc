/*
 * Static helpers for a sales and cart flow: pretty-printed JSON of model objects, month names and
 * numbers, current dates, price totals rounded to two decimals, string and double conversion, and
 * showing or hiding the soft keyboard. The price methods work out a raw total and pass it through
 * getFormattedDouble, which formats it with PATTERN_FORMAT and parses the text back into a double.
 * getTotalPriceAsString then formats that rounded value again as text. The date methods read the
 * current Calendar time and leave formatting to Tools. The only state is the shared pattern.
 */
package com.belrizo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.GsonBuilder;
import com.belrizo.jml.model.CartDataModel;
import com.belrizo.jml.model.DataModel;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.ResponsModel;
import com.belrizo.jml.room.entity.Cart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * This class is helper class. All mathematical functions should be added in this class.
 */

public class CalculationHelper {

    /**
     * Used by all three DecimalFormat methods. It is not final, so assigning it changes the output
     * of every one of them.
     */
    public static String PATTERN_FORMAT = "0.00";

    /**
     * Each overload builds a new Gson with pretty printing for each call, so the output is
     * indented, multi-line JSON.
     */
    public static String toJsonPrettyPrint(ResponsModel data) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(data);
    }

    public static String toJsonPrettyPrint(Cart data) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(data);
    }

    public static String toJsonPrettyPrint(CartDataModel data) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(data);
    }

    public static String toJsonPrettyPrint(DataModel data) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(data);
    }

    public static String toJsonPrettyPrint(PaymentDataModel data) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(data);
    }

    /**
     * Matching is exact and case-sensitive. For example, "march" or "Mar" falls through every
     * branch and returns "1", the same as "January". A null month throws NullPointerException.
     */
    public static String getMonthNumber(String month) {
        int outputMonth = 1;
        if (month.equals("January")) outputMonth = 1;
        else if (month.equals("February")) outputMonth = 2;
        else if (month.equals("March")) outputMonth = 3;
        else if (month.equals("April")) outputMonth = 4;
        else if (month.equals("May")) outputMonth = 5;
        else if (month.equals("June")) outputMonth = 6;
        else if (month.equals("July")) outputMonth = 7;
        else if (month.equals("August")) outputMonth = 8;
        else if (month.equals("September")) outputMonth = 9;
        else if (month.equals("October")) outputMonth = 10;
        else if (month.equals("November")) outputMonth = 11;
        else if (month.equals("December")) outputMonth = 12;

        return String.valueOf(outputMonth);
    }

    public static String getCurrentMonth() {
        String[] months = {
                "January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"
        };
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (0 to 11), so it indexes the array directly. In March it
        // gives 2 and the method returns "March", which getMonthNumber maps back to "3".
        int i = calendar.get(Calendar.MONTH);
        return months[i];
    }

    public static String getCurrentMonthNumber() {
        final Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.MONTH);

        // Adds 1 to turn the zero-based month into 1 to 12, so March gives "3".
        return String.valueOf(i + 1);
    }

    public static String getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        return Tools.getFormattedDateShort(c.getTimeInMillis());
    }

    public static String getCurrentDateMMDDYYYY() {
        final Calendar c = Calendar.getInstance();
        return Tools.getFormatedMMDDYYYY(c.getTimeInMillis());
    }

    public static void getCurrentTime() {
    }

    public static String getDateDD_MMM_YYYY() {
        final Calendar c = Calendar.getInstance();
        return Tools.getFormattedDateSimple(c.getTimeInMillis());
    }

    /**
     * Calls the same Tools formatter as getCurrentDate, so both return the same text.
     */
    public static String getDateDD_MM_YYYY() {
        final Calendar c = Calendar.getInstance();
        return Tools.getFormattedDateShort(c.getTimeInMillis());
    }

    public static double getTotalPrice(double price, double vat, double discount, double quantity) {
        // VAT is a percentage applied to the line total before the discount is subtracted. For
        // example, price 10, vat 5, quantity 3 and discount 2 give 30 + 1.5 - 2 = 29.5.
        double finalPrice = (price * quantity) + ((vat / 100) * (price * quantity)) - discount;
        Log.w("TOTAL_PRICE", String.valueOf(finalPrice));
        return getFormattedDouble(finalPrice);
    }

    public static String getTotalPriceAsString(double price, double vat, double discount, double quantity) {
        double finalPrice = (price * quantity) + ((vat / 100) * (price * quantity)) - discount;
        return CalculationHelper.getDoubleToString(CalculationHelper.getFormattedDouble(finalPrice));
    }

    /**
     * DecimalFormat uses its default HALF_EVEN rounding here. For example, 2.125 formats as "2.12"
     * and parses back to 2.12.
     */
    public static double getFormattedDouble(double number) {
        DecimalFormat decimalFormat = new DecimalFormat(PATTERN_FORMAT);
        String numberString = decimalFormat.format(number);

        return Double.parseDouble(numberString);
    }

    public static double getFormattedDoubleWithCelling(double number) {
        DecimalFormat decimalFormat = new DecimalFormat(PATTERN_FORMAT);
        // CEILING rounds toward positive infinity. For example, 2.121 becomes 2.13, while -2.129
        // becomes -2.12.
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        String numberString = decimalFormat.format(number);

        return Double.parseDouble(numberString);
    }

    public static String getDoubleToString(double number) {
        DecimalFormat decimalFormat = new DecimalFormat(PATTERN_FORMAT);
        return decimalFormat.format(number);
    }

    public static double getStringToDouble(String number) {
        // A null or empty string counts as zero. Any other text goes to Double.parseDouble, which
        // throws NumberFormatException if the text is not a number.
        if (number == null || number.equals("")) {
            return 0.00d;
        } else {
            return Double.parseDouble(number);
        }
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so calling this while the keyboard is
        // already showing can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden no matter which view has
        // focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
