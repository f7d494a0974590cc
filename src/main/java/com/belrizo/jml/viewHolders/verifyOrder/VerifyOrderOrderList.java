/*
 * Caches the views of one order row: five texts, verify and not-verify buttons, and an expand
 * button with the layout it can show or hide. The constructor resolves each view once by id so an
 * adapter can fill them and attach click handlers on each bind.
 */
package com.belrizo.jml.viewHolders.verifyOrder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

public class VerifyOrderOrderList extends RecyclerView.ViewHolder {

    public TextView tvOrderNo, tvOrderBy, tvOrderType, tvCustomer, tvOrderDate;
    public ImageButton ibVerify, ibNotVerify, bt_expand;
    public View lyt_expand, lyt_parent;
    public View mView;

    public VerifyOrderOrderList(View itemView) {
        super(itemView);

        mView = itemView;

        tvOrderNo = (TextView) itemView.findViewById(R.id.tvOrderNo);
        tvOrderBy = (TextView) itemView.findViewById(R.id.tvOrderBy);
        tvOrderType = (TextView) itemView.findViewById(R.id.tvOrderType);
        tvCustomer = (TextView) itemView.findViewById(R.id.tvCustomer);
        tvOrderDate = (TextView) itemView.findViewById(R.id.tvOrderDate);
        ibNotVerify = (ImageButton) itemView.findViewById(R.id.ibNotVerify);
        ibVerify = (ImageButton) itemView.findViewById(R.id.ibVerify);
        // The generic findViewById infers ImageButton from the field type here, so no cast is
        // written.
        bt_expand = itemView.findViewById(R.id.bt_expand);
        lyt_expand = itemView.findViewById(R.id.lyt_expand);
        lyt_parent = itemView.findViewById(R.id.lyt_parent);
    }
}
