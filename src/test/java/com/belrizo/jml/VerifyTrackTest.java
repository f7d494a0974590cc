/*
 * Robolectric tests of the order verification screen (VerifyOrder) and the order tracking screen
 * (OrderTracking), run against the server field inherited from AppTest. Each test calls
 * loggedIn(), places orders with order(...), and drives the activity. It then reads the server's
 * recorded orders back to check what a click changed there. Confirmations and results appear in
 * SweetAlertDialogs, which sweet() returns as the latest dialog, so each title check must come
 * after the click that opens that dialog. failWith(500) turns the server to failing, after which
 * the tests expect each screen's failure message.
 */
package com.belrizo.jml;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.api.Constants;
import com.belrizo.jml.fragment.verifyOrder.DialogVerifyOrderViewItems;
import com.belrizo.jml.views.OrderTracking;
import com.belrizo.jml.views.VerifyOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyTrackTest extends AppTest {

    @Test
    public void verifyOrderListsOrdersOpensLinesAndExpands() {
        VerifyOrder activity = verifyTwoOrders();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The displayed order number is assigned by the server when the order is placed, so the
        // test reads it back from the server's first order instead of writing it in.
        View row = row(list, 0);
        String ud = (String) server.orders().get(0).get("ud_order_no");
        // 1110.00 is the total of the order's single line: quantity 20 × trade price 50 + VAT 150
        // − discount 40, the same figures the line row shows further down.
        assertEquals(ud + " | 1110.00", text(row, R.id.tvOrderNo));
        assertEquals("Order By: Rahim Uddin", text(row, R.id.tvOrderBy));
        assertEquals("Customer: Karim Pharmacy", text(row, R.id.tvCustomer));
        assertEquals("Order Type: Credit", text(row, R.id.tvOrderType));
        // The order is placed during the test, so its date is today's, shown as dd-MM-yyyy.
        assertEquals("Order Date: " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(row, R.id.tvOrderDate));
        assertEquals(View.GONE, activity.findViewById(R.id.lytNoItem).getVisibility());

        View details = row.findViewById(R.id.lyt_expand);
        // The details panel starts collapsed, and only bt_expand makes it visible.
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.bt_expand).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());

        // Clicking the row itself, not the expand button, opens the order's lines in a
        // DialogVerifyOrderViewItems fragment, which the loop finds among the support fragment
        // manager's fragments.
        row.performClick();
        settle();
        DialogVerifyOrderViewItems sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogVerifyOrderViewItems) sheet = (DialogVerifyOrderViewItems) f;
        }
        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());
        // R.id.RecyclerView, with a capital R, is the sheet's own list, distinct from the
        // activity's R.id.recyclerView.
        RecyclerView lines = dialog.findViewById(R.id.RecyclerView);
        waitFor(() -> count(lines) == 1);
        View line = row(lines, 0);
        assertEquals("Seclo 20 mg Cap", text(line, R.id.tvProductName));
        assertEquals("20.00", text(line, R.id.tvQuantity));
        assertEquals("50.00", text(line, R.id.tvTradePrice));
        assertEquals("150.00", text(line, R.id.tvVat));
        assertEquals("40.00", text(line, R.id.tvDiscount));
        assertEquals("1110.00", text(line, R.id.tvTotalPrice));
    }

    @Test
    public void verifyAndRejectMarkTheOrderOnTheServerAndDropTheRow() {
        VerifyOrder activity = verifyTwoOrders();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // backing out of "Are you sure?" sends nothing
        row(list, 0).findViewById(R.id.ibVerify).performClick();
        settle();
        SweetAlertDialog backedOut = sweet();
        assertEquals("Are you sure?", backedOut.getTitleText());
        backedOut.onBackPressed();
        row(list, 0).findViewById(R.id.ibNotVerify).performClick();
        settle();
        sweet().onBackPressed();
        settle();
        assertEquals("submitted", server.orders().get(0).get("status"));
        assertEquals("submitted", server.orders().get(1).get("status"));
        assertEquals(2, count(list));

        // Row 0 is order A here, which is why the server's order 0 is the one checked after
        // confirming.
        row(list, 0).findViewById(R.id.ibVerify).performClick();
        SweetAlertDialog sure = sweet();
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> count(list) == 1);
        // The same dialog object shows the result, so its title changes from "Are you sure?" to
        // "Updated".
        assertEquals("Updated", sure.getTitleText());
        assertEquals("verified", server.orders().get(0).get("status"));
        // verified_by must name MIO1, the user whose orders these are.
        assertEquals("MIO1", server.orders().get(0).get("verified_by"));

        // With order A verified and dropped from the list, row 0 now holds order B, so the reject
        // is checked on the server's order 1.
        row(list, 0).findViewById(R.id.ibNotVerify).performClick();
        SweetAlertDialog reject = sweet();
        reject.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> count(list) == 0);
        // The reject dialog likewise turns into its result, "Order Removed!".
        assertEquals("Order Removed!", reject.getTitleText());
        assertEquals("rejected", server.orders().get(1).get("status"));
    }

    @Test
    public void emptyListRefreshAndVerifyAll() {
        loggedIn();
        VerifyOrder activity = Robolectric.buildActivity(VerifyOrder.class).setup().get();
        View noItem = activity.findViewById(R.id.lytNoItem);
        // With no orders, the list stays empty and lytNoItem is shown in its place.
        waitFor(() -> noItem.getVisibility() == View.VISIBLE);
        shadowOf(activity).clickMenuItem(R.id.action_verify_alll);
        assertEquals("Oops...Nothing to verify!", sweet().getTitleText());

        // These orders are placed after the activity opened; the refresh menu item is what brings
        // them into the list and hides lytNoItem.
        order("C101", "Credit", "P002", 20, 50, 150, 40, 0);
        order("C102", "Cash", "P003", 10, 12.5, 6.25, 0, 1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        shadowOf(activity).clickMenuItem(R.id.action_ic_refresh);
        waitFor(() -> count(list) == 2 && noItem.getVisibility() == View.GONE);

        shadowOf(activity).clickMenuItem(R.id.action_verify_alll);
        SweetAlertDialog sure = sweet();
        assertEquals("Are you sure?", sure.getTitleText());
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // sweet() is polled until the latest dialog reads "All verified!". After that, every
        // server order must be verified and the list must be empty.
        waitFor(() -> "All verified!".equals(sweet().getTitleText()));
        assertTrue(server.orders().stream().allMatch(o -> "verified".equals(o.get("status"))));
        assertEquals(0, count(list));
    }

    @Test
    public void verifyAllAndListThatTheServerRefuses() {
        VerifyOrder activity = verifyTwoOrders();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Set before the menu click, so the confirmed verify-all request is answered with a
        // failure.
        server.failWith(500);
        shadowOf(activity).clickMenuItem(R.id.action_verify_alll);
        sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The failure title has further text after "Verify Failed - ", so only that prefix is
        // compared.
        waitFor(() -> sweet().getTitleText().startsWith("Verify Failed - "));
        // Advancing the main looper by 3 seconds checks that the failure is still the latest
        // dialog afterwards and that both rows remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(sweet().getTitleText().startsWith("Verify Failed - "));
        assertEquals(2, count(list));

        // A refresh against the failing server must toast "Network Connection Failed!" and leave
        // the spin_kit loading view gone, not showing.
        shadowOf(activity).clickMenuItem(R.id.action_ic_refresh);
        waitFor(() -> "Network Connection Failed!".equals(lastToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void trackingListsOrdersAndLoadsTheOrdersPage() {
        loggedIn();
        // With no orders yet, opening OrderTracking toasts "No Result found!"; that activity is
        // not kept.
        Robolectric.buildActivity(OrderTracking.class).setup();
        waitFor(() -> "No Result found!".equals(lastToast()));

        order("C101", "Credit", "P002", 20, 50, 150, 40, 0);
        String no = order("C102", "Cash", "P003", 10, 12.5, 6.25, 0, 1);
        // A fresh OrderTracking is built once both orders exist, and the test waits for its search
        // field's adapter before reading it.
        OrderTracking activity = Robolectric.buildActivity(OrderTracking.class).setup().get();
        AutoCompleteTextView search = activity.findViewById(R.id.etCustomer);
        waitFor(() -> search.getAdapter() != null);
        ListAdapter orders = search.getAdapter();
        assertEquals(2, orders.getCount());
        // Entry 0 is the second order placed (server index 1), so newer orders come first. Each
        // entry reads "<ud_order_no> - <shop name>", and Shapla Medical Hall is C102's shop.
        String shown = server.orders().get(1).get("ud_order_no") + " - Shapla Medical Hall";
        assertEquals(shown, orders.getItem(0));

        search.showDropDown();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // Waits until both rows of the popup are laid out, then clicks entry 0, the C102 order.
        waitFor(() -> popup.getListView().getChildCount() == 2);
        popup.performItemClick(0);
        // The WebView must load that order's tracking page: Constants.HOST, then
        // example/mds/track_order/, then the number order() returned for C102.
        assertEquals(Constants.HOST + "example/mds/track_order/" + no,
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        // With the server failing, a third OrderTracking must toast "Failed to load customers.".
        server.failWith(500);
        Robolectric.buildActivity(OrderTracking.class).setup();
        waitFor(() -> "Failed to load customers.".equals(lastToast()));
    }

    @Test
    public void verifyAndRejectFollowTheirOwnReply() {
        VerifyOrder activity = verifyTwoOrders();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Order A is verified while the server still works, so row 0 is order B before the
        // failures start.
        row(list, 0).findViewById(R.id.ibVerify).performClick();
        settle();
        sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> count(list) == 1);

        // a failing request, confirmed at once, shows the failure and keeps the row
        server.failWith(500);
        row(list, 0).findViewById(R.id.ibVerify).performClick();
        SweetAlertDialog verify = sweet();
        verify.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> "Failed!".equals(verify.getTitleText()));
        assertEquals(1, count(list));

        // Rejecting the same row against the still-failing server must fail the same way, in its
        // own dialog.
        row(list, 0).findViewById(R.id.ibNotVerify).performClick();
        SweetAlertDialog reject = sweet();
        reject.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> "Failed!".equals(reject.getTitleText()));
        assertEquals(1, count(list));
        // Order B was the target of both failed requests, so it must still be submitted.
        assertEquals("submitted", server.orders().get(1).get("status"));
    }

    /** MIO1's orders A (Karim, Credit, 1110.00) and B (Shapla, Cash) listed on VerifyOrder. */
    private static VerifyOrder verifyTwoOrders() {
        // The orders are placed before VerifyOrder is built. The helper returns only once both
        // rows are listed, so callers can use rows 0 and 1 right away.
        loggedIn();
        order("C101", "Credit", "P002", 20, 50, 150, 40, 0);
        order("C102", "Cash", "P003", 10, 12.5, 6.25, 0, 1);
        VerifyOrder activity = Robolectric.buildActivity(VerifyOrder.class).setup().get();
        waitFor(() -> count(activity.findViewById(R.id.recyclerView)) == 2);
        return activity;
    }

    /**
     * A list with no adapter yet counts as empty, so waitFor conditions can call this before the
     * first load sets an adapter.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
    /** The latest dialog, a SweetAlertDialog on these screens. */
    private static SweetAlertDialog sweet() {
        // The cast throws ClassCastException if the most recent dialog is of another class.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
