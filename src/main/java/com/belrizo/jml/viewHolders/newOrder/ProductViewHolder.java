/*
 * A RecyclerView holder for a product row that keeps the background view, the name text and the
 * clickable holder view for the adapter to bind.
 */
package com.belrizo.jml.viewHolders.newOrder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

/**
 * One product in the product picker.
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {

    public View viewBG, itemHolder;
    public TextView PRODUCT_NAME;

    public ProductViewHolder(View itemView) {
        super(itemView);

        // viewBG and itemHolder are plain Views, so the adapter can only change generic view
        // properties on them.
        viewBG = itemView.findViewById(R.id.viewBG);
        PRODUCT_NAME = (TextView) itemView.findViewById(R.id.PRODUCT_NAME);
        itemHolder = itemView.findViewById(R.id.itemHolder);
    }
}
