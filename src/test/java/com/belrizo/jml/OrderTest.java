/*
 * Exercises order taking: choosing a customer and products on the order screen, the line and total
 * arithmetic, the credit checks, submitting to the test server, saving drafts into the local cart
 * database and reopening them. Tests act through the taps a user makes, via the step helpers, then
 * read three places: the screen's text views, the cart table through one background thread, and
 * the orders and lines the server recorded. Several helpers rely on the selector fragment being
 * the last one added, and on the lines list counting one row more than it has lines.
 */
package com.belrizo.jml;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.jml.fragment.mainActivity.DialogCustomerSelector;
import com.belrizo.jml.fragment.mainActivity.DialogProductSelector;
import com.belrizo.jml.room.database.CartDatabase;
import com.belrizo.jml.room.entity.Cart;
import com.belrizo.jml.views.MainActivity;
import com.belrizo.jml.views.PendingOrders;
import com.belrizo.jml.views.SubmitActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

    /**
     * One background thread for cart reads, since Room by default rejects queries on the main
     * thread, where the test runs.
     */
    private static final ExecutorService DB = Executors.newSingleThreadExecutor();
    private static final int[] LINE = {R.id.tvProductQuantity, R.id.tvProductDiscount, R.id.tvProductVat, R.id.tvProductBonus, R.id.tvProductTotal};
    private static final int[] CUSTOMER = {R.id.SelectCustomer, R.id.tvCredit, R.id.tvInTransit, R.id.tvDue, R.id.tvPreviosInvoice};
    private static final String[] ITEM = {"item_no", "quantity", "trade_price", "vat", "discount", "bonus"};
    private static final int[] TOTALS = {R.id.tvTotalDiscount, R.id.tvTotalVat, R.id.tvTotalBonus, R.id.tvGrandTotal};

    /** Spinners report a selection as on a device (by default the shadow reports every setSelection). */
    @Before
    public void realSpinner() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinner() {
        // Cleared so other test classes get the shadow's default selection reporting.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void pickCustomerShowsCreditInTransitDueAndPaymentTypeFollowsCredit() {
        MainActivity activity = newOrder();
        pickCustomer(activity, "karim");
        // Name, credit limit, in transit, due and previous-invoice status, joined by spaces.
        assertEquals("Karim Pharmacy 50000.00 0.00 2000.50 Not Cleared", texts(activity, CUSTOMER));
        Spinner payment = activity.findViewById(R.id.spPaymentMethod);
        assertEquals("Credit", payment.getSelectedItem());
        // Choosing the other payment type for a credit customer brings a warning, and the spinner
        // stays on Credit.
        payment.setSelection(1);
        waitFor(() -> dialogShows("Credit Customer!"));
        assertEquals("Credit", payment.getSelectedItem());

        MainActivity noCredit = newOrder();
        pickCustomer(noCredit, "nabil");
        assertEquals("Nabil Drug House 0.00 0.00 0.00 Cleared", texts(noCredit, CUSTOMER));
        Spinner cash = noCredit.findViewById(R.id.spPaymentMethod);
        assertEquals("Cash", cash.getSelectedItem());
        addLine(noCredit, "fexo", "2000");   // 67000.00: cash skips the limit
        // Back to position 0, credit: with a limit of 0.00 the next line is refused and the submit
        // is turned down.
        cash.setSelection(0);
        settle();
        addLineRefused(noCredit, "napa", "100", "Credit Limit Over!");
        // This customer is cleared, so no previous-invoice warning comes first and the confirm
        // dialog's accept is tapped directly.
        noCredit.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        settle();
        assertEquals("Credit limit over.", lastToast());
        assertTrue(server.orders().isEmpty());

        // the next customer's figures fail to come: none of Karim's stay
        activity.findViewById(R.id.lytCustomerSelector).performClick();
        settle();
        ListView customers = ((DialogCustomerSelector) top(activity)).getView().findViewById(R.id.listView);
        // All three customers are listed again; the failure is switched on only after this, so the
        // list itself still arrives.
        waitFor(() -> customers.getCount() == 3);
        server.failWith(500);
        // Position 1 of the full list; its figures request now fails, so pickCustomer cannot be
        // used here, as it waits for previous-invoice text.
        customers.performItemClick(null, 1, 0);
        waitFor(() -> text(activity, R.id.tvCredit).equals("0.00"));
        // Credit returns to 0.00 and the previous-invoice text is empty, leaving the trailing
        // space of the join.
        assertEquals("0.00 0.00 0.00 ", texts(activity, R.id.tvCredit, R.id.tvInTransit, R.id.tvDue, R.id.tvPreviosInvoice));
        // Payment falls back to cash, as for the customer without credit.
        assertEquals("Cash", payment.getSelectedItem());
    }

    @Test
    public void addLinesWithDiscountBonusVatAndCreditChecks() {
        MainActivity activity = newOrder();
        pickCustomer(activity, "karim");
        pickProduct(activity, "seclo");
        assertEquals("50.00", text(activity, R.id.tvTradePrice));
        ((EditText) activity.findViewById(R.id.etProductQuantity)).setText("20");
        // 20 × 50.00 = 1000.00 plus 150.00 VAT gives 1150.00; no discount is taken in this figure.
        assertEquals("1150.00", text(activity, R.id.tvTotalPrice));
        activity.findViewById(R.id.btn_addItem).performClick();
        waitFor(() -> rows(activity) == 2);
        // Once added the line takes its 40.00 discount: 1000.00 + 150.00 - 40.00 = 1110.00.
        assertEquals("20.00 40.00 150.00 0.00 1110.00", texts(row(activity, "Seclo 20 mg Cap"), LINE));
        addLine(activity, "napa", "100");
        // 870.00 = 100 × 8.00 + 120.00 VAT - 50.00 discount; the 10.00 bonus does not change the
        // line total.
        assertEquals("100.00 50.00 120.00 10.00 870.00", texts(row(activity, "Napa 500 mg Tab"), LINE));
        // Totals sum the two lines: discount 40 + 50, VAT 150 + 120, bonus 10, grand 1110 + 870 =
        // 1980.00.
        assertEquals("90.00 270.00 10.00 1980.00", texts(activity, TOTALS));

        addLineRefused(activity, "seclo", "1", "Item Already Added!");
        // credit 50000 - due 2000.50 - cart 1980 leaves 46019.50; this line is 46900.00
        addLineRefused(activity, "fexo", "1400", "Total Limit Exceed!");
        ((EditText) activity.findViewById(R.id.etProductQuantity)).setText("");
        // An empty quantity is refused with a message shown on the screen itself, not a toast, and
        // no row is added.
        activity.findViewById(R.id.btn_addItem).performClick();
        waitFor(() -> shows(activity, "Please add quantity!"));
        // The two lines plus the adapter's one extra row; an empty order counts 1, as checked
        // further down.
        assertEquals(3, rows(activity));

        View delete = row(activity, "Seclo 20 mg Cap").findViewById(R.id.ivDelete);
        delete.performClick();
        delete.performClick();   // a quick second tap, before the list is laid out again
        settle();
        // Only one line goes despite the two taps: 2 rows is the remaining line plus the extra
        // row.
        assertEquals(2, rows(activity));
        // Totals fall back to the remaining line's own figures.
        assertEquals("50.00 120.00 10.00 870.00", texts(activity, TOTALS));
        waitFor(() -> cart().size() == 1);
    }

    @Test
    public void submitSendsOrderAndLinesAndEmptiesTheScreen() throws InterruptedException {
        MainActivity activity = newOrder();
        pickCustomer(activity, "karim");
        activity.findViewById(R.id.btn_delivary_date).performClick();
        settle();
        // The delivery date picker is found under its fragment tag and driven as a user would:
        // pick the day, then OK.
        DatePickerDialog date = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Delivery Date");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The picker's month index is zero-based.
        date.onDayOfMonthSelected(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getDialog().findViewById(R.id.mdtp_ok).performClick();
        settle();
        String day = tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(day, text(activity, R.id.btn_delivary_date));
        addLine(activity, "seclo", "20");
        addLine(activity, "ace", "10");
        submit(activity);
        // The order and each of its two lines arrive as separate requests, so both counts are
        // awaited together.
        waitFor(() -> server.orders().size() == 1 && lines().size() == 2);
        // Credit because this customer's spinner starts on Credit; created_by is the logged-in
        // user name.
        assertEquals("C101 Credit " + day + " MIO1",
                fields(server.orders().get(0), "customer_code", "order_type", "delivery_date", "created_by"));
        // P002 line: quantity 20, trade price 50.0, VAT 150.0, discount 40.0, bonus 0.0, matching
        // the screen's figures.
        assertEquals("P002 20 50.0 150.0 40.0 0.0", fields(lines().get(0), ITEM));
        assertEquals("P003 10 12.5 6.25 0.0 1.0", fields(lines().get(1), ITEM));
        // After a successful submit the cart is emptied and the screen resets to no customer, zero
        // totals and only the extra row.
        waitFor(() -> cart().isEmpty());
        assertEquals("Customer list 0.00 0.00 0.00 ", texts(activity, CUSTOMER));
        assertEquals("0.00 0.00 0.00 0.00", texts(activity, TOTALS));
        assertEquals(1, rows(activity));

        pickCustomer(activity, "karim");
        // In transit now holds the submitted order: 1110.00 for P002 + 131.25 for P003 (10 × 12.50
        // + 6.25 VAT) = 1241.25.
        assertEquals("1241.25", text(activity, R.id.tvInTransit));

        // the order is taken but its line request fails: the line stays in the cart
        addLine(activity, "napa", "100");
        // The loop below sleeps without idling the main looper, so the order reply's handling
        // stays queued and the line request it triggers is only sent once failWith has taken
        // effect.
        submit(activity);
        while (server.orders().size() < 2 || calls().runningCallsCount() > 0) Thread.sleep(10);
        server.failWith(500);
        // The failed line request brings up the no-internet layout.
        waitFor(() -> activity.findViewById(R.id.lytNoInternet).getVisibility() == View.VISIBLE);
        settle();
        // P001 is the line just added; its failed send leaves it in the cart.
        assertEquals("P001", cart().get(0).item_no);
    }

    @Test
    public void submitAndListsThatTheServerFailsEndTheirLoading() {
        MainActivity activity = newOrder();
        pickCustomer(activity, "karim");
        addLine(activity, "seclo", "20");
        server.failWith(500);
        submit(activity);
        // The toast carries the failure's text as it is.
        waitFor(() -> "java.io.IOException: HTTP 500".equals(lastToast()));
        // The progress dialog is closed, while the line stays both on screen and in the cart.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, rows(activity));
        assertEquals(1, cart().size());

        activity.findViewById(R.id.lytSelectProductFragment).performClick();
        settle();
        View products = top(activity).getView();
        waitFor(() -> "Network Connection Failed!".equals(lastToast()));
        // The product selector's loading view must hide once its list request fails.
        assertEquals(View.GONE, products.findViewById(R.id.lytLoading).getVisibility());
        activity.findViewById(R.id.lytCustomerSelector).performClick();
        settle();
        View customers = ((DialogCustomerSelector) top(activity)).getView();
        // The customer selector likewise ends its loading with no data.
        waitFor(() -> customers.findViewById(R.id.lytLoading).getVisibility() == View.GONE);
    }

    @Test
    public void draftsAreListedOnePerDraftAndRemoved() {
        MainActivity first = newOrder();
        first.findViewById(R.id.btnSave).performClick();
        // With no lines, saving shows this dialog instead of a draft.
        assertTrue(dialogShows("No item to draft!"));
        MainActivity second = draft(first, "karim", "seclo", "ace");
        // 1 row means an empty list: only the adapter's extra row.
        assertEquals(1, rows(second));   // a new order shows none of the draft's lines
        draft(second, "shapla", "napa");

        PendingOrders pending = Robolectric.buildActivity(PendingOrders.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Drafts are listed in the order they were saved, each with shop, order type and today's
        // date.
        assertEquals("Karim Pharmacy Credit " + CalculationHelper.getCurrentDate(),
                texts(list.getChildAt(0), R.id.tvShopName, R.id.tvOrderType, R.id.tvOrderDate));
        assertEquals("Shapla Medical Hall", texts(list.getChildAt(1), R.id.tvShopName));

        // Removing a draft deletes its cart items; the list is then reloaded through the menu's
        // refresh.
        list.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        // The cart holds the lines of every draft: only the second draft's single line is left.
        waitFor(() -> cart().size() == 1);
        shadowOf(pending).clickMenuItem(R.id.action_ic_refresh);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Shapla Medical Hall", texts(list.getChildAt(0), R.id.tvShopName));

        shadowOf(pending).clickMenuItem(R.id.action_remove_all);
        waitFor(() -> list.getChildCount() == 0 && cart().isEmpty());
        assertEquals("All item removed!", lastToast());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.lytNoItem).getVisibility());
    }

    @Test
    public void openDraftEditDeleteAddAndSubmit() {
        MainActivity first = draft(newOrder(), "karim", "seclo", "napa");
        draft(first, "shapla", "ace");
        PendingOrders pending = Robolectric.buildActivity(PendingOrders.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Tapping a draft starts the submit screen; that intent is then built into a real
        // activity.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(pending).getNextStartedActivity();
        SubmitActivity activity = Robolectric.buildActivity(SubmitActivity.class, intent).setup().get();
        // 3 rows is the two draft lines plus the extra row; the credit text is set once the
        // customer's figures have arrived.
        waitFor(() -> rows(activity) == 3 && text(activity, R.id.tvCredit).equals("50000.00"));
        assertEquals("Karim Pharmacy 50000.00 0.00 2000.50 Not Cleared", texts(activity, CUSTOMER));
        // On a reopened draft the customer is fixed and there is no save button.
        assertEquals(View.GONE, activity.findViewById(R.id.lytSelectCustomer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSave).getVisibility());
        assertEquals("90.00 270.00 10.00 1980.00", texts(activity, TOTALS));

        row(activity, "Seclo 20 mg Cap").findViewById(R.id.ivEdit).performClick();
        // The edit dialog's custom view holds the quantity field as its first child.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0)).setText("10");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // At 10 units this line's discount drops to 0.00: 500.00 + 75.00 = 575.00; totals become
        // discount 50, VAT 75 + 120, bonus 10, grand 575 + 870.
        waitFor(() -> texts(activity, TOTALS).equals("50.00 195.00 10.00 1445.00"));
        assertEquals("10.00 0.00 75.00 0.00 575.00", texts(row(activity, "Seclo 20 mg Cap"), LINE));
        // The edit is written back to the cart row as well.
        waitFor(() -> cart().stream().anyMatch(c -> c.item_no.equals("P002") && c.quantity == 10 && c.total == 575));

        row(activity, "Napa 500 mg Tab").findViewById(R.id.ivDelete).performClick();
        settle();
        assertEquals("575.00", text(activity, R.id.tvGrandTotal));
        addLine(activity, "ace", "10");
        // 10 of P003 adds 125.00 + 6.25 VAT = 131.25, bringing the grand total to 706.25.
        assertEquals("706.25", text(activity, R.id.tvGrandTotal));

        submit(activity);
        waitFor(() -> server.orders().size() == 1 && lines().size() == 2);
        assertEquals("C101", server.orders().get(0).get("customer_code"));
        assertEquals("P002 10 50.0 75.0 0.0 0.0", fields(lines().get(0), ITEM));
        assertEquals("P003 10 12.5 6.25 0.0 1.0", fields(lines().get(1), ITEM));
        // Submitting clears only this draft's lines; the other draft's single line stays.
        waitFor(() -> cart().size() == 1);
        shadowOf(pending).clickMenuItem(R.id.action_ic_refresh);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Shapla Medical Hall", texts(list.getChildAt(0), R.id.tvShopName));
    }

    // ---- steps a user takes

    private MainActivity newOrder() {
        loggedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle lets the screen's startup requests answer before the test acts.
        settle();
        return activity;
    }

    /** Customer and lines, then "save as draft"; returns the fresh order screen it restarts. */
    private MainActivity draft(MainActivity activity, String customer, String... products) {
        pickCustomer(activity, customer);
        for (String product : products) {
            // Fixed quantities per product, so drafts give the same lines and totals as the other
            // tests.
            addLine(activity, product, product.equals("napa") ? "100" : product.equals("seclo") ? "20" : "10");
        }
        activity.findViewById(R.id.btnSave).performClick();
        // Saving restarts the order screen; the intent it started is built into the next activity.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        MainActivity next = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        settle();
        return next;
    }

    private void pickCustomer(MainActivity activity, String search) {
        activity.findViewById(R.id.lytCustomerSelector).performClick();
        settle();
        View dialog = ((DialogCustomerSelector) top(activity)).getView();
        ListView list = dialog.findViewById(R.id.listView);
        // The selector lists three customers once its request returns; filtering must leave
        // exactly one.
        waitFor(() -> list.getCount() == 3);
        ((EditText) dialog.findViewById(R.id.etDialogSearch)).setText(search);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // Previous-invoice text being set marks that the customer's figures have arrived.
        waitFor(() -> !text(activity, R.id.tvPreviosInvoice).isEmpty());
        settle();
    }

    private void pickProduct(MainActivity activity, String search) {
        // After an add the product selector can still be on top; it is opened only when it is not.
        if (!(top(activity) instanceof DialogProductSelector)) {
            activity.findViewById(R.id.lytSelectProductFragment).performClick();
            settle();
        }
        View dialog = top(activity).getView();
        RecyclerView list = dialog.findViewById(R.id.RecyclerView);
        // Five products once loaded; the search then narrows the list to one row.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        ((EditText) dialog.findViewById(R.id.etDialogSearch)).setText(search);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        settle();
    }

    private void addLine(MainActivity activity, String product, String quantity) {
        addLineRefused(activity, product, quantity, null);
        settle();
    }

    /** Pick, type the quantity and add; refused (message given): no new row. */
    private void addLineRefused(MainActivity activity, String product, String quantity, String message) {
        int before = rows(activity);
        pickProduct(activity, product);
        ((EditText) activity.findViewById(R.id.etProductQuantity)).setText(quantity);
        activity.findViewById(R.id.btn_addItem).performClick();
        // A refusal shows as the expected toast, a success as one more row.
        waitFor(() -> message == null ? rows(activity) == before + 1 : message.equals(lastToast()));
        // The count check also catches a refusal that still added a row.
        assertEquals(before + (message == null ? 1 : 0), rows(activity));
    }

    /** Submit, past the "previous invoice is not clear" warning, and accept. */
    private void submit(MainActivity activity) {
        // For a customer whose previous invoice is not cleared, submit first asks whether to go
        // on; the confirmation dialog's accept then sends the order.
        activity.findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
    }

    // ---- reading the screens, the cart and the server

    /** The selector on top of the screen (the last fragment added and not yet removed). */
    private static Fragment top(MainActivity activity) {
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        return added.isEmpty() ? null : added.get(added.size() - 1);
    }

    private static int rows(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View row(MainActivity activity, String product) {
        // The row is the parent of the text view holding the product name, so that view must be a
        // direct child of the row.
        return (View) findText(activity.findViewById(R.id.recyclerView), product).getParent();
    }

    private static String texts(Activity activity, int... ids) {
        return texts(activity.getWindow().getDecorView(), ids);
    }

    private static String texts(View view, int... ids) {
        StringBuilder out = new StringBuilder();
        // Joined with single spaces; an empty text still adds its space, as in the trailing space
        // after an empty previous-invoice field.
        for (int id : ids) out.append(out.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
        return out.toString();
    }

    private static boolean dialogShows(String text) {
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static List<Cart> cart() {
        try {
            // get() blocks until the read on the DB thread finishes, and wraps any failure.
            return DB.submit(() -> CartDatabase.getAppDatabase(context()).cartDao().getAllItems()).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first order's lines by item number (they are sent one request each, in any order). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines() {
        // Copied before sorting, so the server's recorded list keeps its own order.
        List<Map<String, Object>> lines = new ArrayList<>((List<Map<String, Object>>) server.orders().get(0).get("lines"));
        lines.sort(Comparator.comparing(l -> (String) l.get("item_no")));
        return lines;
    }

    private static String fields(Map<String, Object> m, String... keys) {
        StringBuilder out = new StringBuilder();
        // A missing key prints as null.
        for (String key : keys) out.append(out.length() > 0 ? " " : "").append(m.get(key));
        return out.toString();
    }
}
