/*
 * Binds one pending-order row to public fields, resolving each child view by id once in the
 * constructor so an adapter can fill texts and wire the remove button without repeated lookups.
 */
package com.belrizo.jml.viewHolders.pendingOrder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

public class PendingItemViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public TextView CUSTOMER_NAME, ORDER_DATE, TOTAL_AMOUNT, ORDER_TYPE;
    public ImageButton REMOVE_FROM_PENDING;
    public View viewBG;

    public PendingItemViewHolder(View itemView) {
        super(itemView);

        mView = itemView;

        // CUSTOMER_NAME is looked up by the id tvShopName, so layout edits must keep that id.
        CUSTOMER_NAME = (TextView) itemView.findViewById(R.id.tvShopName);
        ORDER_DATE = (TextView) itemView.findViewById(R.id.tvOrderDate);
        TOTAL_AMOUNT = (TextView) itemView.findViewById(R.id.tvAmount);
        ORDER_TYPE = (TextView) itemView.findViewById(R.id.tvOrderType);
        REMOVE_FROM_PENDING = (ImageButton) itemView.findViewById(R.id.ivRemove);
        viewBG = itemView.findViewById(R.id.viewBackground);
    }


}
