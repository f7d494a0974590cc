package com.belrizo.jml.viewHolders.salesPerformance;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps only the row's root view; mView is the same object as itemView.
 */
public class SalesPerformanceItemViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public TextView CUSTOMER_NAME, ORDER_DATE, TOTAL_AMOUNT;

    public SalesPerformanceItemViewHolder(View itemView) {
        super(itemView);

        mView = itemView;
    }
}
