/*
 * Robolectric tests that drive the online-payment screens through taps and dialog picks: the
 * payment list, the create/edit activity and its invoice dialog. Each test logs in, sometimes
 * seeds a payment through the same posts the app makes, builds an activity and then checks view
 * text, toasts and the payloads the shared test server recorded. Server work finishes
 * asynchronously, so assertions on the server or on toasts sit inside waitFor, and settle runs
 * before any dialog or fragment is read. Arming server.failWith(500) near the end of a test shows
 * how each screen reports failing calls.
 */
package com.belrizo.jml;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.fragment.createOnlinePayment.DialogAddInvoice;
import com.belrizo.jml.fragment.onlinePayment.DialogViewPayment;
import com.belrizo.jml.views.onlinePayment.CreateOnlinePaymentActivity;
import com.belrizo.jml.views.onlinePayment.OnlinePaymentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTest and uses its inherited helpers (loggedIn, server, waitFor, settle, row, text,
 * shows, lastToast, post); every test calls loggedIn before building any activity.
 */
public class PaymentTest extends AppTest {

    @Test
    public void listShowsViewsDeletesAndOpensEdit() throws Exception {
        loggedIn();
        String no = seedPayment();
        OnlinePaymentActivity list = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        // One seeded payment gives the adapter two items, with the payment at position 1, so rows
        // are read from index 1 throughout.
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = row(rv, 1);
        assertEquals(no, text(row, R.id.tvMioPamentNo));

        row.performClick();
        // Tapping the row opens DialogViewPayment, which fragment() finds among the list
        // activity's fragments.
        View shown = fragment(list, DialogViewPayment.class).getView();
        assertEquals(no, text(shown, R.id.tvMioPaymentNo));
        assertEquals("VAT-0001", text(shown, R.id.tvVoucherNo));
        assertEquals("05-03-2025", text(shown, R.id.tvSubmitDate));
        assertEquals("1000.0", text(shown, R.id.tvCashPaid));

        row.findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(list.getApplication()).getNextStartedActivity();
        assertEquals(CreateOnlinePaymentActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("EDIT", edit.getStringExtra("MODE"));

        row.findViewById(R.id.ivDelete).performClick();
        // The row leaves the adapter at once (2 to 1), while the server delete and the Deleted
        // toast arrive later, hence the waitFor.
        assertEquals(1, rv.getAdapter().getItemCount());
        waitFor(() -> server.payments().isEmpty() && "Deleted".equals(lastToast()));

        // a failing server: delete and refresh report it instead of crashing
        seedPayment();
        // onRefresh reloads from the server, so the count is back to 2 before the failure is
        // armed.
        list.onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        server.failWith(500);
        // With the server failing, delete reports "Failed!" and refresh reports a network failure
        // and shows the empty-list layout.
        row(rv, 1).findViewById(R.id.ivDelete).performClick();
        waitFor(() -> "Failed!".equals(lastToast()));
        list.onRefresh();
        waitFor(() -> "Network Connection Failed!".equals(lastToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lytNoItem).getVisibility());
    }

    @Test
    public void createsPaymentOverInvoices() {
        loggedIn();
        CreateOnlinePaymentActivity a = Robolectric.buildActivity(CreateOnlinePaymentActivity.class).setup().get();
        pickDate(a, R.id.etPaymentDate, 5);
        assertEquals("05-03-2025", text(a, R.id.etPaymentDate));
        pickDate(a, R.id.etCheckOnlineDate, 20);
        assertEquals("20-03-2025", text(a, R.id.etCheckOnlineDate));
        a.findViewById(R.id.etMonth).performClick();
        // The month is picked by name but kept as its number, 3, which is the value later posted
        // as month.
        pick("March");
        assertEquals("3", text(a, R.id.etMonth));
        a.findViewById(R.id.etVoucharType).performClick();
        pick("AIT");
        // Any voucher type other than MR relabels the cash field as Adjustment Amount.
        assertEquals("Adjustment Amount", text(a, R.id.tvCashPaid));
        settle();
        a.findViewById(R.id.etAccountNo).performClick();
        // One account entry fills bank, branch and account number; the payload later carries
        // bank_no B01 rather than the bank name.
        pick("Sonali Bank - Motijheel - 0001234567");
        assertEquals("Sonali Bank", text(a, R.id.etBankName));
        assertEquals("Motijheel", text(a, R.id.etBranchName));
        assertEquals("0001234567", text(a, R.id.etBankAccountNo));
        type(a, R.id.etCashPaid, "500");
        type(a, R.id.etBankPaidAmount, "300");
        type(a, R.id.etBkashPaid, "200");
        // Remaining is the sum of the paid fields before any line: 500 + 300 + 200 = 1000.00.
        assertEquals("1000.00", text(a, R.id.tvRemainingAmount));

        View line = addLine(a, "M-5001", "900");
        assertEquals("SO-0101", text(line, R.id.etOrder));
        set(line, R.id.etChargeAMT, "20");
        set(line, R.id.etAIT, "30");
        // The line's remaining is 1000 - 900 = 100.0; the charge and AIT change the due but not
        // this figure.
        assertEquals("250.0", text(line, R.id.etDue));
        assertEquals("100.0", text(line, R.id.tvRemainingAmount));
        line.findViewById(R.id.bt_save).performClick();
        settle();
        // After saving the 900 line, 1000 - 900 = 100.00; the second line of 100 then brings it to
        // 0.00.
        assertEquals("100.00", text(a, R.id.tvRemainingAmount));
        addLine(a, "M-5002", "100").findViewById(R.id.bt_save).performClick();
        settle();
        assertEquals("0.00", text(a, R.id.tvRemainingAmount));

        // open the new row (first after the reversal), lower it to 60, save: not yet on the server
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        row(rv, 0).performClick();
        View open = fragment(a, DialogAddInvoice.class).getView();
        assertEquals("100.00", text(open, R.id.etAmount));
        set(open, R.id.etAmount, "60");
        open.findViewById(R.id.bt_save).performClick();
        settle();
        // Lowering 100 to 60 frees 40: 1000 - 900 - 60 = 40.00, and create is refused while
        // remaining is not zero, so nothing reaches the server.
        assertEquals("40.00", text(a, R.id.tvRemainingAmount));
        a.findViewById(R.id.tvCreatePayment).performClick();
        waitFor(() -> shows(a, "Remaining amount and paid amount mismatch"));
        assertEquals(0, server.payments().size());

        // Cash 460 makes 460 + 300 + 200 = 960 = 900 + 60, so remaining is zero and create posts.
        type(a, R.id.etCashPaid, "460");
        a.findViewById(R.id.tvCreatePayment).performClick();
        waitFor(() -> server.payments().size() == 1 && lines(server.payments().get(0)).equals("INV5001 900.0 INV5002 60.0"));
        Map<String, Object> pay = server.payments().get(0);
        assertEquals("05-03-2025", pay.get("submit_date"));
        assertEquals("20-03-2025", pay.get("cheque_date"));
        assertEquals(3, pay.get("month"));
        assertEquals("AIT", pay.get("voucher_type"));
        assertEquals("B01", pay.get("bank_no"));
        assertEquals("0001234567", pay.get("account_no"));
        // cheque_paid carries the bank paid amount, 300.
        assertEquals(300.0, (double) pay.get("cheque_paid"), 0.001);
        assertEquals("INV5001 20.0 30.0 INV5002 0.0 0.0", lines(pay, "charge_amt", "ait_amt"));

        // the cleared form takes the next payment as a new one: today, this month; 100.10 + 200.20 over 300.30
        type(a, R.id.etCashPaid, "100.10");
        type(a, R.id.etBankPaidAmount, "200.20");
        addLine(a, "M-5002", "300.30").findViewById(R.id.bt_save).performClick();
        settle();
        a.findViewById(R.id.tvCreatePayment).performClick();
        waitFor(() -> server.payments().size() == 2 && lines(server.payments().get(1)).equals("INV5002 300.3") && "Inserted".equals(lastToast()));
        // The expected month and date come from LocalDate.now, so the check holds on any day; the
        // 300.30 line reads back as "300.3" in lines().
        LocalDate today = LocalDate.now();
        assertEquals(today.getMonthValue(), server.payments().get(1).get("month"));
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), server.payments().get(1).get("submit_date"));

        // a failing server: the screen reports it instead of crashing
        server.failWith(500);
        // A fresh create screen loads its data from the server on start; with the server failing,
        // the toast shows the exception text.
        Robolectric.buildActivity(CreateOnlinePaymentActivity.class).setup();
        waitFor(() -> "java.io.IOException: HTTP 500".equals(lastToast()));
    }

    @Test
    public void editsPaymentAndItsInvoices() throws Exception {
        loggedIn();
        String no = seedPayment();
        OnlinePaymentActivity list = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();
        RecyclerView lr = list.findViewById(R.id.recyclerView);
        waitFor(() -> lr.getAdapter() != null);
        row(lr, 1).findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(list.getApplication()).getNextStartedActivity();
        // The intent from the list's edit tap starts the activity in EDIT mode, so the form opens
        // with the seeded values.
        CreateOnlinePaymentActivity a = Robolectric.buildActivity(CreateOnlinePaymentActivity.class, edit).setup().get();
        assertEquals("05-03-2025", text(a, R.id.etPaymentDate));
        assertEquals("VAT", text(a, R.id.etVoucharType));
        assertEquals("Sonali Bank", text(a, R.id.etBankName));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Seeded cash 1000 against lines of 600 and 400 leaves 0.00.
        assertEquals("0.00", text(a, R.id.tvRemainingAmount));

        // change the INV5001 line (600, VAT 25, a type that comes from the server's JSON) to 500
        row(rv, 0).performClick();
        View open = fragment(a, DialogAddInvoice.class).getView();
        assertEquals("M-5001", text(open, R.id.etInvoice));
        assertEquals(View.VISIBLE, open.findViewById(R.id.lyt_vat).getVisibility());
        assertEquals("25.00", text(open, R.id.etVAT));
        set(open, R.id.etAmount, "500");
        open.findViewById(R.id.bt_save).performClick();
        // Saving an existing line in edit mode updates the server at once, without tvSave;
        // remaining becomes 1000 - 500 - 400 = 100.00.
        waitFor(() -> lines(server.payments().get(0)).equals("INV5001 500.0 INV5002 400.0"));
        assertEquals("100.00", text(a, R.id.tvRemainingAmount));

        View added = addLine(a, "M-5002", "100");
        // The VAT row shows for the new line because the payment's voucher type is VAT.
        assertEquals(View.VISIBLE, added.findViewById(R.id.lyt_vat).getVisibility());
        added.findViewById(R.id.bt_save).performClick();
        settle();
        type(a, R.id.etRemarks, "second");
        a.findViewById(R.id.tvSave).performClick();
        // The new 100 line reaches the server only on tvSave, as a third line; sorting puts
        // "INV5002 100.0" before "INV5002 400.0".
        waitFor(() -> lines(server.payments().get(0)).equals("INV5001 500.0 INV5002 100.0 INV5002 400.0") && "Inserted".equals(lastToast()));
        Map<String, Object> pay = server.payments().get(0);
        assertEquals(no, pay.get("mio_payment_no"));
        assertEquals("second", pay.get("remarks"));
        assertEquals("05-03-2025", pay.get("submit_date"));
        assertEquals("B01", pay.get("bank_no"));
        assertEquals("0001234567", pay.get("account_no"));

        server.failWith(500);
        a.findViewById(R.id.tvSave).performClick();
        waitFor(() -> "Network Connection Failed!".equals(lastToast()));
    }

    @Test
    public void remainingAmountGuardsAddingAndCreating() {
        loggedIn();
        CreateOnlinePaymentActivity a = Robolectric.buildActivity(CreateOnlinePaymentActivity.class).setup().get();
        // With nothing paid, remaining is 0 and adding a line is refused with a message.
        a.findViewById(R.id.addInvoice).performClick();
        waitFor(() -> shows(a, "Remaining Amount is 0."));
        // A lone "." must not break the sum: bank "." counts as nothing, so 100 + 50 = 150.00.
        type(a, R.id.etCashPaid, ".");
        type(a, R.id.etCashPaid, "100");
        type(a, R.id.etBankPaidAmount, ".");
        type(a, R.id.etBkashPaid, "50");
        assertEquals("150.00", text(a, R.id.tvRemainingAmount));
        a.findViewById(R.id.tvCreatePayment).performClick();
        // Paid 150 with no lines leaves remaining non-zero, so create is refused.
        waitFor(() -> shows(a, "Remaining amount and paid amount mismatch"));

        // a line over the budget, or without a customer, is refused by the dialog
        View line = addLine(a, "M-5001", "200");
        // The dialog shows what would remain: 150 - 200 = -50.0.
        assertEquals("-50.0", text(line, R.id.tvRemainingAmount));
        line.findViewById(R.id.bt_save).performClick();
        assertEquals("Unable to add invoice !!", lastToast());
        set(line, R.id.etAmount, "150");
        set(line, R.id.etCustomer, "");
        line.findViewById(R.id.tvSave).performClick();
        assertEquals("Unable to add invoice !!", lastToast());
        line.findViewById(R.id.bt_close).performClick();

        // a line whose type changes to Advance after an invoice was picked keeps no invoice
        View advance = addLine(a, "M-5001", "150");
        advance.findViewById(R.id.etType).performClick();
        pick("Advance");
        advance.findViewById(R.id.bt_save).performClick();
        settle();
        // The 150 line uses up the 150 paid, giving 0.00; after switching to Advance the row keeps
        // no invoice, and reopening shows an empty order and a due of 0.00.
        assertEquals("0.00", text(a, R.id.tvRemainingAmount));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("Advance", text(row(rv, 0), R.id.tvType));
        assertEquals("", text(row(rv, 0), R.id.tvInvoice));
        row(rv, 0).performClick();
        View open = fragment(a, DialogAddInvoice.class).getView();
        assertEquals("", text(open, R.id.etOrder));
        assertEquals("0.00", text(open, R.id.etInvoiceDue));
        open.findViewById(R.id.bt_close).performClick();
        settle();
        type(a, R.id.etCashPaid, "50");
        // Cash 50 makes paid 50 + 50 = 100 against 150 in lines, so -50.00, and adding is refused
        // with the less-than-zero message.
        assertEquals("-50.00", text(a, R.id.tvRemainingAmount));
        a.findViewById(R.id.addInvoice).performClick();
        waitFor(() -> shows(a, "Remaining Amount is less then 0."));
    }

    @Test
    public void voucherTypeShowsOnlyItsAdjustmentRow() {
        loggedIn();
        CreateOnlinePaymentActivity a = Robolectric.buildActivity(CreateOnlinePaymentActivity.class).setup().get();
        // Cash 100 keeps remaining above zero, so addInvoice opens the dialog instead of refusing.
        type(a, R.id.etCashPaid, "100");
        // types and rows are parallel arrays; MR has no adjustment row, so index 0 holds a
        // placeholder 0 and the inner loop starts at 1.
        String[] types = {"MR", "AIT", "VAT", "GRN", "TA", "DD", "TT"};
        int[] rows = {0, R.id.lyt_ait, R.id.lyt_vat, R.id.lyt_grn, R.id.lyt_ta, R.id.lyt_dd, R.id.lyt_tt};
        for (String t : types) {
            a.findViewById(R.id.etVoucharType).performClick();
            pick(t);
            assertEquals(t.equals("MR") ? "Cash Paid" : "Adjustment Amount", text(a, R.id.tvCashPaid));
            a.findViewById(R.id.addInvoice).performClick();
            View d = fragment(a, DialogAddInvoice.class).getView();
            for (int i = 1; i < rows.length; i++)
                assertEquals(t + " " + types[i], types[i].equals(t) ? View.VISIBLE : View.GONE,
                        d.findViewById(rows[i]).getVisibility());
            // Closing and settling before the next type leaves one dialog at a time, so each check
            // reads the dialog just opened.
            d.findViewById(R.id.bt_close).performClick();
            settle();
        }
    }

    // ---- helpers

    /** Opens DialogAddInvoice, picks Karim Pharmacy and the invoice, enters the amount; returns its view. */
    private static View addLine(CreateOnlinePaymentActivity a, String memo, String amount) {
        a.findViewById(R.id.addInvoice).performClick();
        View d = fragment(a, DialogAddInvoice.class).getView();
        AutoCompleteTextView customer = d.findViewById(R.id.etCustomer);
        // Customer suggestions load asynchronously, so the adapter must exist before the dropdown
        // opens; completion then takes the first suggestion.
        waitFor(() -> customer.getAdapter() != null);
        customer.showDropDown();
        settle();
        customer.setListSelection(0);
        settle();
        assertEquals(true, customer.isPopupShowing());
        customer.performCompletion();
        assertEquals("Karim Pharmacy", customer.getText().toString());
        settle();
        d.findViewById(R.id.etInvoice).performClick();
        pick(memo);
        // Picking the invoice fills due and order asynchronously; waiting here makes sure the
        // amount is entered after they are set.
        waitFor(() -> !text(d, R.id.etInvoiceDue).isEmpty() && !text(d, R.id.etOrder).isEmpty());
        set(d, R.id.etAmount, amount);
        return d;
    }

    /** Opens the date picker of this field and picks that day of March 2025. */
    private static void pickDate(CreateOnlinePaymentActivity a, int field, int day) {
        a.findViewById(field).performClick();
        settle();
        // Both date fields are looked up under the tag "Payment Date", as pickDate is used for the
        // cheque date too.
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("Payment Date");
        // The month argument is zero-based, so 2 is March and day 5 shows as "05-03-2025".
        picker.onDayOfMonthSelected(2025, 2, day);
        // The pick only reaches the field once OK is pressed.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    /** Picks an entry of the latest AlertDialog list as a tap does. */
    private static void pick(String item) {
        // Settling first lets the dialog opened by the preceding click show before getLatestDialog
        // reads it.
        settle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                // performItemClick fires the list's item listener as a tap would; if nothing
                // matches, the loop ends and the test fails naming the item.
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        fail("no " + item);
    }

    private static Fragment fragment(AppCompatActivity a, Class<? extends Fragment> type) {
        // Settling commits pending fragment transactions; the last matching fragment is returned,
        // or null when none matches.
        settle();
        Fragment found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found = f;
        return found;
    }

    /**
     * The view must be an EditText or a subclass, or the cast throws; set does the same below a
     * given root view, which covers the AutoCompleteTextView customer field.
     */
    private static void type(AppCompatActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void set(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** The payment's lines as the server received them: invoice no and these fields, sorted; "amount" by default. */
    @SuppressWarnings("unchecked")
    private static String lines(Map<String, Object> pay, String... fields) {
        // Each line becomes "invoice value...", for example "INV5001 900.0", with values appended
        // as their string form.
        List<String> out = new ArrayList<>();
        for (Map<String, Object> line : (List<Map<String, Object>>) pay.get("lines")) {
            StringBuilder row = new StringBuilder((String) line.get("invoice_no"));
            for (String f : fields.length == 0 ? new String[]{"amount"} : fields) row.append(' ').append(line.get(f));
            out.add(row.toString());
        }
        // Sorting makes the comparison independent of the order the server stored the lines in.
        Collections.sort(out);
        return String.join(" ", out);
    }

    /** A VAT payment of 1000 cash by MIO1 (bank B01) over INV5001 600 (VAT 25) and INV5002 400, posted as the app posts. */
    private static String seedPayment() throws Exception {
        // The payment goes in first because both invoice posts need the mio_payment_no read from
        // its reply.
        String reply = post("payment_insert", "COMPANY_NO", "106", "MONTH", "3", "MIO_EMP_NO", "1001",
                "SUBMIT_DATE", "05-03-2025", "VOUCHER_TYPE", "VAT", "REMARKS", "first", "CASH_PAID", "1000",
                "BANK_NAME", "B01", "BRANCH_NAME", "Motijheel", "ACCOUNT_NO", "0001234567", "ACTIVE_STATUS", "Y");
        String no = new Gson().fromJson(reply, JsonObject.class).get("mio_payment_no").getAsString();
        // Only INV5001 carries VAT_AMT, which the edit test reads back as "25.00".
        post("payment_invoice_insert", "MIO_PAYMENT_NO", no, "CUSTOMER_CODE", "C101", "INVOICE_NO", "INV5001",
                "AMOUNT", "600", "VAT_AMT", "25", "PAYMENT_TYPE", "Invoice", "ACCOUNTS_HEAD", "JML", "ACTIVE_STATUS", "Y");
        post("payment_invoice_insert", "MIO_PAYMENT_NO", no, "CUSTOMER_CODE", "C101", "INVOICE_NO", "INV5002",
                "AMOUNT", "400", "PAYMENT_TYPE", "Invoice", "ACCOUNTS_HEAD", "JML", "ACTIVE_STATUS", "Y");
        return no;
    }
}
