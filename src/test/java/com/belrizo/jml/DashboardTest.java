/*
 * Drives the dashboard and its three report screens against orders placed directly on the test
 * server, so every figure shown follows from those orders plus the server's seed. Each test logs
 * in, posts orders through the shared order helper, builds a screen and runs the main looper until
 * replies are bound, then compares text, the loaded web URL, chart data or the started activity.
 * The failure test makes every request answer 500 and checks the message each screen gives. The
 * helpers drive the date picker, the customer drop-down and the Choreographer frames the screens
 * depend on.
 */
package com.belrizo.jml;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.api.Constants;
import com.belrizo.jml.views.dashboard.CustomerSummeryActivity;
import com.belrizo.jml.views.dashboard.DashboardActivity;
import com.belrizo.jml.views.dashboard.SalesPerformanceActivity;
import com.belrizo.jml.views.dashboard.TodaySaleReportActivity;
import com.belrizo.jml.views.onlinePayment.CreateOnlinePaymentActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /**
     * Day-month-year, the form used in row dates and in the customer summary URL.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void dashboardShowsServerFiguresAndOpensReports() throws Exception {
        loggedIn();
        order("C101", "Cash", "P002", 2, 50.00, 15.00, 0, 0); // 115.00
        order("C102", "Cash", "P005", 10, 6.00, 0, 0, 0);     // 60.00
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The field stays empty until the dashboard reply is bound, which happens on a frame,
        // hence frames rather than plain waitFor.
        frames(() -> !text(dashboard, R.id.tvTodaySale).isEmpty());

        // 115.00 + 60.00 from the two orders gives 175.00, both for today and for the total.
        assertEquals("175.00", text(dashboard, R.id.tvTodaySale));
        assertEquals("175.00", text(dashboard, R.id.tvTotalSale));
        assertEquals("300000.00", text(dashboard, R.id.tvTotalTarget));
        // Today's target is the monthly target spread over the month's days: in a 30-day month
        // 300000 / 30 gives 10000.00; Locale.US keeps the decimal point.
        assertEquals(String.format(Locale.US, "%.2f", 300000.0 / LocalDate.now().lengthOfMonth()),
                text(dashboard, R.id.tvTodayTarget));
        // Remaining is target minus total sale: 300000.00 - 175.00 = 299825.00.
        assertEquals("299825.00", text(dashboard, R.id.tvRemainingTarget));
        assertEquals("2000.50", text(dashboard, R.id.tvOutstanding)); // C101's 1200.00 + 800.50

        assertOpens(dashboard, R.id.btnCustomerSummery, CustomerSummeryActivity.class);
        assertOpens(dashboard, R.id.btnSalesPerformance, SalesPerformanceActivity.class);
        assertOpens(dashboard, R.id.btnTodaySaleReport, TodaySaleReportActivity.class);
    }

    @Test
    public void customerSummaryLoadsPageForCustomerAndDates() throws Exception {
        loggedIn();
        order("C102", "Cash", "P005", 10, 6.00, 0, 0, 0);
        CustomerSummeryActivity summary = Robolectric.buildActivity(CustomerSummeryActivity.class).setup().get();
        AutoCompleteTextView customer = summary.findViewById(R.id.etCustomer);
        waitFor(() -> customer.getAdapter() != null);
        WebView web = summary.findViewById(R.id.webview);
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        String prefix = Constants.HOST + "example/app/mds/customer_summery/106/C102/";

        // Row 1 of the drop-down is the customer whose code C102 the prefix expects; the URL is
        // checked right after the tap, with no wait.
        pickCustomer(customer, 1);
        // No date picked: both slots hold today, in the one format the server reads.
        assertEquals(prefix + today.format(DMY) + "/" + today.format(DMY), shadowOf(web).getLastLoadedUrl());

        pickDate(summary, R.id.btnStartDate, first);
        pickDate(summary, R.id.btnEndDate, today);
        assertEquals(first.format(DMY), text(summary, R.id.btnStartDate));
        // Picking the customer again loads the page with the chosen range, first of the month to
        // today.
        pickCustomer(customer, 1);
        assertEquals(prefix + first.format(DMY) + "/" + today.format(DMY), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void salesPerformanceListsRefreshesAndCreatesPayment() throws Exception {
        loggedIn();
        order("C101", "Cash", "P002", 2, 50.00, 15.00, 0, 0);
        SalesPerformanceActivity sales = Robolectric.buildActivity(SalesPerformanceActivity.class).setup().get();
        RecyclerView list = sales.findViewById(R.id.recyclerView);
        // The list fills from a reply and lays out on a frame, so the child count is polled
        // through frames.
        frames(() -> list.getChildCount() == 1);
        // 115.00 = 2 × 50.00 + 15.00 VAT, from the order placed above.
        assertRow(list.getChildAt(0), "Karim Pharmacy", "115.00");

        order("C102", "Cash", "P005", 10, 6.00, 0, 0, 0);
        sales.onRefresh(); // what the swipe calls
        frames(() -> list.getChildCount() == 2);
        assertRow(list.getChildAt(0), "Shapla Medical Hall", "60.00"); // newest first
        assertRow(list.getChildAt(1), "Karim Pharmacy", "115.00");

        assertOpens(sales, R.id.btnCreate, CreateOnlinePaymentActivity.class);
    }

    @Test
    public void dailySalesChartDrawsDaysWithSalesAndNoItemOtherwise() throws Exception {
        loggedIn();
        order("C101", "Cash", "P002", 2, 50.00, 15.00, 0, 0);
        order("C102", "Cash", "P005", 10, 6.00, 0, 0, 0);
        TodaySaleReportActivity report = Robolectric.buildActivity(TodaySaleReportActivity.class).setup().get();
        BarChart chart = report.findViewById(R.id.chart);
        View noItem = report.findViewById(R.id.lytNoItem);
        waitFor(() -> chart.getData() != null);
        List<BarEntry> bars = chart.getData().getDataSets().get(0).getEntries();
        assertEquals(1, bars.size()); // both orders fall on today
        // Each bar's x is the day of the month and its y that day's summed sales, 115.00 + 60.00.
        assertEquals(LocalDate.now().getDayOfMonth(), bars.get(0).getX(), 0);
        assertEquals(175.00, bars.get(0).getY(), 0.001);
        assertEquals(View.VISIBLE, chart.getVisibility());

        // A day a year back has no orders, so the report should switch to its no-item layout.
        LocalDate empty = LocalDate.now().minusYears(1);
        pickDate(report, R.id.btn_delivary_date, empty);
        waitFor(() -> noItem.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chart.getVisibility());
        // The date button shows month-day-year, unlike the day-month-year used in URLs and rows.
        assertEquals(empty.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")), text(report, R.id.btn_delivary_date));
    }

    @Test
    public void dashboardAndReportsShowTheFailureWhenTheServerFails() {
        loggedIn();
        // Every request now answers 500; each screen is built in turn and its own failure toast
        // awaited before the next, since lastToast reads only the latest.
        server.failWith(500);
        String wrong = context().getString(R.string.error_something_went_wrong);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitFor(() -> wrong.equals(lastToast()));
        Robolectric.buildActivity(CustomerSummeryActivity.class).setup();
        waitFor(() -> "Failed to load customers.".equals(lastToast()));
        Robolectric.buildActivity(TodaySaleReportActivity.class).setup();
        waitFor(() -> wrong.equals(lastToast()));
        SalesPerformanceActivity sales = Robolectric.buildActivity(SalesPerformanceActivity.class).setup().get();
        waitFor(() -> "Network Connection Failed!".equals(lastToast()));
        // Besides the toast, the sales list shows its no-item layout when the load fails.
        assertEquals(View.VISIBLE, sales.findViewById(R.id.lytNoItem).getVisibility());
    }

    // ---- helpers

    /** Waits letting Choreographer frames run (bindings and RecyclerView layouts happen there). */
    private static void frames(BooleanSupplier done) {
        // idleFor moves the looper clock ahead by 100 ms, which plain idle does not, so frame
        // callbacks that are due can run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private static void assertOpens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        // getNextStartedActivity takes the intent the click started, whose component names the
        // screen it opens.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertRow(View row, String shop, String amount) {
        assertEquals(shop, text(row, R.id.CUSTOMER_NAME));
        assertEquals(LocalDate.now().format(DMY), text(row, R.id.ORDER_DATE));
        assertEquals(amount, text(row, R.id.TOTAL_AMOUNT));
    }

    /** Taps the field, picks the day in the shown picker and presses its OK. */
    private static void pickDate(AppCompatActivity activity, int field, LocalDate day) {
        activity.findViewById(field).performClick();
        waitFor(() -> picker(activity) != null && picker(activity).getDialog() != null);
        DatePickerDialog picker = picker(activity);
        // The picker counts months from zero, hence getMonthValue() - 1.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The fragment leaves the manager once OK closes it; waiting for that keeps the next step
        // from finding this picker.
        waitFor(() -> picker(activity) == null);
    }

    private static DatePickerDialog picker(AppCompatActivity activity) {
        // Each date field these tests use shows its picker under this tag.
        return (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Delivery Date");
    }

    /** Opens the customer drop-down and taps its row. */
    private static void pickCustomer(AutoCompleteTextView customer, int position) {
        customer.showDropDown();
        // The drop-down's list lives in AutoCompleteTextView's private popup field, read here by
        // reflection.
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(customer, "mPopup")).getListView();
        // Rows exist only after the popup list lays out on a frame; the count must exceed the
        // position tapped.
        frames(() -> rows.getChildCount() > position);
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
    }
}
