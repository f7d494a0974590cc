/*
 * A RecyclerView holder for one row of the payment list. It keeps the row view, its three text
 * columns and the edit and delete icons for the adapter to bind and wire up.
 */
package com.belrizo.jml.viewHolders.onlinePayment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

/**
 * One payment in the payment list.
 */
public class OnlinePaymentTableRow extends RecyclerView.ViewHolder {

    public View mView, ivEdit, ivDelete;
    public TextView tvMioPamentNo, tvVoucherNo, tvMioEmpNo;

    public OnlinePaymentTableRow(View itemView) {
        super(itemView);

        mView = itemView;

        tvMioPamentNo = (TextView) itemView.findViewById(R.id.tvMioPamentNo);
        tvVoucherNo = (TextView) itemView.findViewById(R.id.tvVoucherNo);
        tvMioEmpNo = (TextView) itemView.findViewById(R.id.tvMioEmpNo);
        // The edit and delete icons are kept as plain Views, because the holder only needs them
        // for click listeners.
        ivEdit = itemView.findViewById(R.id.ivEdit);
        ivDelete = itemView.findViewById(R.id.ivDelete);
    }
}
