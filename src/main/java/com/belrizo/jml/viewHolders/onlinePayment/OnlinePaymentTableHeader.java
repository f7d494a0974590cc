package com.belrizo.jml.viewHolders.onlinePayment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The column labels of the payment list; nothing is bound.
 */
public class OnlinePaymentTableHeader extends RecyclerView.ViewHolder {

    public OnlinePaymentTableHeader(View itemView) {
        super(itemView);
    }
}
