/*
 * Caches the three text views of one sales-performance row, found once by ids named like the
 * fields, for an adapter to fill on each bind.
 */
package com.belrizo.jml.viewHolders.salesPerformance;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

/**
 * Holds the row's three texts; mView is the same object as itemView.
 */
public class SalesPerformanceItemViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public TextView CUSTOMER_NAME, ORDER_DATE, TOTAL_AMOUNT;

    /**
     * A layout missing any of these ids leaves that field null.
     */
    public SalesPerformanceItemViewHolder(View itemView) {
        super(itemView);

        mView = itemView;
        CUSTOMER_NAME = (TextView) itemView.findViewById(R.id.CUSTOMER_NAME);
        ORDER_DATE = (TextView) itemView.findViewById(R.id.ORDER_DATE);
        TOTAL_AMOUNT = (TextView) itemView.findViewById(R.id.TOTAL_AMOUNT);
    }
}
