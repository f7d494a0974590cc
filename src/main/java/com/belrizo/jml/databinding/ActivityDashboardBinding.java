/*
 * Binds activity_dashboard. setHandlers and setDashboard each store a variable, mark its dirty bit
 * and request a rebind; executeBindings later copies the dashboard figures into the six TextViews
 * and the handler methods into the three buttons' click listeners. Bits are set and cleared under
 * the binding's lock, so a set made from another thread is not lost. invalidateAll marks the "all"
 * bit, which both update groups include.
 */
package com.belrizo.jml.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrizo.jml.BR;
import com.belrizo.jml.R;
import com.belrizo.jml.clickHandler.DashboardClickHandler;
import com.belrizo.jml.model.DashboardViewModel;

/**
 * Written by hand in place of the data-binding compiler's output for activity_dashboard: the six
 * figures come from the dashboard variable, the three report buttons call the handlers.
 */
public class ActivityDashboardBinding extends ViewDataBinding {
    /**
     * Each view is looked up once by id in the constructor; a missing id leaves its field null.
     */
    public final TextView tvTodaySale, tvTotalSale, tvTotalTarget, tvTodayTarget, tvRemainingTarget, tvOutstanding;
    public final View btnCustomerSummery, btnSalesPerformance, btnTodaySaleReport;

    private DashboardClickHandler mHandlers;
    private DashboardViewModel mDashboard;

    // 0x1 handlers, 0x2 dashboard, 0x4 all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityDashboardBinding(DataBindingComponent bindingComponent, View root) {
        // No fields are observed, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        tvTodaySale = root.findViewById(R.id.tvTodaySale);
        tvTotalSale = root.findViewById(R.id.tvTotalSale);
        tvTotalTarget = root.findViewById(R.id.tvTotalTarget);
        tvTodayTarget = root.findViewById(R.id.tvTodayTarget);
        tvRemainingTarget = root.findViewById(R.id.tvRemainingTarget);
        tvOutstanding = root.findViewById(R.id.tvOutstanding);
        btnCustomerSummery = root.findViewById(R.id.btnCustomerSummery);
        btnSalesPerformance = root.findViewById(R.id.btnSalesPerformance);
        btnTodaySaleReport = root.findViewById(R.id.btnTodaySaleReport);
        // Tags the root with this binding so DataBindingUtil can find the binding from the view.
        setRootTag(root);
        // Forces the first pass to write every view, whatever the variables hold.
        invalidateAll();
    }

    public void setHandlers(DashboardClickHandler handlers) {
        this.mHandlers = handlers;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Schedules executeBindings instead of running it now, so several sets in a row cost one
        // pass.
        super.requestRebind();
    }

    public void setDashboard(DashboardViewModel dashboard) {
        this.mDashboard = dashboard;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.handlers == variableId) {
            setHandlers((DashboardClickHandler) variable);
        } else if (BR.dashboard == variableId) {
            setDashboard((DashboardViewModel) variable);
        } else {
            // Unknown ids return false, which tells the caller the variable is not part of this
            // layout.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, because 0x4 alone already covers both
            // groups in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a set made during this pass marks
            // a new bit and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DashboardClickHandler handlers = mHandlers;
        DashboardViewModel dashboard = mDashboard;

        // 0x5 is handlers (0x1) plus all (0x4); after only setDashboard the flags are 0x2, and the
        // listeners are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null handlers object clears the listeners.
            btnCustomerSummery.setOnClickListener(handlers == null ? null : handlers::onCustomerSummeryClick);
            btnSalesPerformance.setOnClickListener(handlers == null ? null : handlers::onSalesPerformanceClick);
            btnTodaySaleReport.setOnClickListener(handlers == null ? null : handlers::onTodaySaleReportClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null dashboard clears all six texts.
            tvTodaySale.setText(dashboard == null ? null : dashboard.getToday_sale());
            tvTotalSale.setText(dashboard == null ? null : dashboard.getTotal_sale());
            tvTotalTarget.setText(dashboard == null ? null : dashboard.getTotal_target());
            tvTodayTarget.setText(dashboard == null ? null : dashboard.getToday_target());
            tvRemainingTarget.setText(dashboard == null ? null : dashboard.getRemaining_target());
            tvOutstanding.setText(dashboard == null ? null : dashboard.getOutstanding());
        }
    }
}
