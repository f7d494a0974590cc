/*
 * Bound as the handlers variable of activity_dashboard. ActivityDashboardBinding wires each method
 * to one report button, and each method starts its report activity from the stored context.
 */
package com.belrizo.jml.clickHandler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belrizo.jml.views.dashboard.CustomerSummeryActivity;
import com.belrizo.jml.views.dashboard.SalesPerformanceActivity;
import com.belrizo.jml.views.dashboard.TodaySaleReportActivity;

/**
 * Click handlers bound from activity_dashboard: each opens one report.
 */
public class DashboardClickHandler {
    private final Context context;

    public DashboardClickHandler(Context context) {
        this.context = context;
    }

    /**
     * The View argument is ignored; it is there so the method fits View.OnClickListener as a
     * method reference.
     */
    public void onCustomerSummeryClick(View view) {
        context.startActivity(new Intent(context, CustomerSummeryActivity.class));
    }

    public void onSalesPerformanceClick(View view) {
        context.startActivity(new Intent(context, SalesPerformanceActivity.class));
    }

    public void onTodaySaleReportClick(View view) {
        context.startActivity(new Intent(context, TodaySaleReportActivity.class));
    }
}
