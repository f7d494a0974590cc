/*
 * A RecyclerView holder that looks up the four text views of a payment invoice row once, so an
 * adapter can fill them without searching the layout again.
 */
package com.belrizo.jml.viewHolders.CreatePayment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

/**
 * One invoice line of a payment.
 */
public class CreatePaymentInvoiceListRow extends RecyclerView.ViewHolder {

    /**
     * Kept so an adapter can attach click handling to the whole row.
     */
    public View mView;
    public TextView tvType, tvCustomer, tvInvoice, tvInvoiceAmount;

    public CreatePaymentInvoiceListRow(View itemView) {
        super(itemView);

        mView = itemView;

        tvType = (TextView) itemView.findViewById(R.id.tvType);
        tvCustomer = (TextView) itemView.findViewById(R.id.tvCustomer);
        tvInvoice = (TextView) itemView.findViewById(R.id.tvInvoice);
        tvInvoiceAmount = (TextView) itemView.findViewById(R.id.tvInvoiceAmount);
    }
}
