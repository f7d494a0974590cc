/*
 * Binds dialog_online_payment_view_invoice from one variable. setPayment stores the model, sets
 * dirty bit 0x1 and requests a rebind; executeBindings then copies the payment's fields into
 * thirteen TextViews, passing amounts through BindingUtils.doubleToString. Dirty bits are swapped
 * under the binding's lock, and invalidateAll sets bit 0x2, which the bind check includes.
 */
package com.belrizo.jml.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrizo.common.utils.BindingUtils;
import com.belrizo.jml.BR;
import com.belrizo.jml.R;
import com.belrizo.jml.model.PaymentDataModel;

/**
 * Written by hand in place of the data-binding compiler's output for
 * dialog_online_payment_view_invoice: shows the payment variable's fields.
 */
public class DialogOnlinePaymentViewInvoiceBinding extends ViewDataBinding {
    /**
     * Each view is found by id in the constructor and stays null if the layout lacks that id.
     */
    public final TextView tvMioPaymentNo, tvVoucherNo, tvVoucherType, tvSubmitDate, tvMonth, tvMioEmpName, tvRemarks,
            tvCashPaid, tvChequePaid, tvChequeLeafNo, tvChargeAmt, tvBkashPaid, tvBkashNo;

    private PaymentDataModel mPayment;

    // 0x1 payment, 0x2 all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogOnlinePaymentViewInvoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvMioPaymentNo = root.findViewById(R.id.tvMioPaymentNo);
        tvVoucherNo = root.findViewById(R.id.tvVoucherNo);
        tvVoucherType = root.findViewById(R.id.tvVoucherType);
        tvSubmitDate = root.findViewById(R.id.tvSubmitDate);
        tvMonth = root.findViewById(R.id.tvMonth);
        tvMioEmpName = root.findViewById(R.id.tvMioEmpName);
        tvRemarks = root.findViewById(R.id.tvRemarks);
        tvCashPaid = root.findViewById(R.id.tvCashPaid);
        tvChequePaid = root.findViewById(R.id.tvChequePaid);
        tvChequeLeafNo = root.findViewById(R.id.tvChequeLeafNo);
        tvChargeAmt = root.findViewById(R.id.tvChargeAmt);
        tvBkashPaid = root.findViewById(R.id.tvBkashPaid);
        tvBkashNo = root.findViewById(R.id.tvBkashNo);
        setRootTag(root);
        // Sets only the "all" bit, so the first pass binds whatever payment has been set by then.
        invalidateAll();
    }

    public void setPayment(PaymentDataModel payment) {
        this.mPayment = payment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The rebind is scheduled, not run, so the views show the new payment after the pending
        // pass.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.payment == variableId) {
            setPayment((PaymentDataModel) variable);
            // Only BR.payment is accepted; any other id returns false.
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared together under the lock, so a setPayment made during
            // this pass schedules another pass.
            mDirtyFlags = 0;
        }
        PaymentDataModel payment = mPayment;

        // 0x3 is payment (0x1) plus all (0x2); with a null payment nothing is written, so the
        // TextViews keep their previous text.
        if ((dirtyFlags & 0x3L) != 0 && payment != null) {
            tvMioPaymentNo.setText(payment.getMio_payment_no());
            tvVoucherNo.setText(payment.getVoucher_no());
            tvVoucherType.setText(payment.getVoucher_type());
            tvSubmitDate.setText(payment.getSubmit_date());
            // String.valueOf gives the month as text; if getMonth returned an int, setText(int)
            // would instead look up a string resource id.
            tvMonth.setText(String.valueOf(payment.getMonth()));
            tvMioEmpName.setText(payment.getMio_emp_name());
            tvRemarks.setText(payment.getRemarks());
            // The four amounts go through BindingUtils.doubleToString; the other fields are shown
            // as returned.
            tvCashPaid.setText(BindingUtils.doubleToString(payment.getCash_paid()));
            tvChequePaid.setText(BindingUtils.doubleToString(payment.getCheque_paid()));
            tvChequeLeafNo.setText(payment.getCheque_leaf_no());
            tvChargeAmt.setText(BindingUtils.doubleToString(payment.getCharge_amt()));
            tvBkashPaid.setText(BindingUtils.doubleToString(payment.getBkash_paid()));
            tvBkashNo.setText(payment.getBkash_no());
        }
    }
}
