/*
 * Caches the seven text views of one order-item row, found by id once per holder so an adapter can
 * fill product, price, quantities, VAT, discount and total on each bind.
 */
package com.belrizo.jml.viewHolders.verifyOrder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

public class VerifyOrderItems extends RecyclerView.ViewHolder {

    public TextView tvProductName, tvTradePrice, tvQuantity, tvBonusQuantity, tvVat, tvDiscount, tvTotal;
    public View mView;

    public VerifyOrderItems(View itemView) {
        super(itemView);

        mView = itemView;

        tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
        // Searching from mView gives the same result as searching from itemView, since both refer
        // to the same view.
        tvTradePrice = (TextView) mView.findViewById(R.id.tvTradePrice);
        tvQuantity = (TextView) mView.findViewById(R.id.tvQuantity);
        tvBonusQuantity = (TextView) mView.findViewById(R.id.tvBonusQuantity);
        tvVat = (TextView) mView.findViewById(R.id.tvVat);
        tvDiscount = (TextView) mView.findViewById(R.id.tvDiscount);
        tvTotal = (TextView) mView.findViewById(R.id.tvTotalPrice);

    }
}
