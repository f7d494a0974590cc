/*
 * Shows cart lines, pending orders and a loading indicator in one RecyclerView list, and picks
 * each row's layout from its CartDataModel view type. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the holder and sets
 * up its buttons. A delete tap first removes the entry from the shared list through removeItemAt
 * and then starts a background delete task. The host activity, MainActivity or SubmitActivity, is
 * found through the context and asked to recompute its grand total. refreshAdapter swaps in a new
 * list and progress flag, then redraws every row.
 */
package com.belrizo.jml.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.DeleteCartItem;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.DeletePendingItem;
import com.belrizo.jml.model.CartDataModel;
import com.belrizo.jml.viewHolders.ProgressViewHolder;
import com.belrizo.jml.viewHolders.pendingOrder.PendingItemViewHolder;
import com.belrizo.jml.views.MainActivity;
import com.belrizo.jml.views.SubmitActivity;

import java.util.List;
import java.util.Random;

public class TableViewAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so removeItemAt changes the caller's list in place, while
     * refreshAdapter replaces the reference outright.
     */
    List<CartDataModel> mList;
    /**
     * Host context used for the delete tasks, toasts, resource lookup and starting SubmitActivity;
     * it stays null when the one-argument constructor is used.
     */
    private Context ctx;
    /**
     * Read only by the progress row and set only through refreshAdapter.
     */
    boolean value; //for progressbar

    /**
     * Leaves ctx unset, so only rows whose binding never touches ctx, the header and progress
     * rows, can bind with this form.
     */
    public TableViewAdapter(List<CartDataModel> list) {
        this.mList = list;
    }

    public TableViewAdapter(Context ctx, List<CartDataModel> list) {
        this.ctx = ctx;
        this.mList = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // A type that matches none of the three constants falls through to the progress-bar
        // layout. This includes the 0 that getItemViewType returns for a null entry, unless one of
        // the constants is 0.
        if (viewType == CartDataModel.VIEW_TYPE_TABLE_HEADER) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the layout params resolve against it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_list_item_header, parent, false);
            viewHolder = new TableHeaderViewHolder(view);
        } else if (viewType == CartDataModel.VIEW_TYPE_TABLE_ROW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_list_item, parent, false);
            viewHolder = new RowViewHolder(view);
        } else if (viewType == CartDataModel.VIEW_TYPE_PENDING_ORDER_ROW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_single, parent, false);
            viewHolder = new PendingItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prograss_bar, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than the view type, so each branch must match the
     * holder that onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Holder types: table header, table row, pending order row, progress bar

        if (holder instanceof TableHeaderViewHolder) {
            CartDataModel dm = mList.get(position);
            TableHeaderViewHolder viewHolder = ((TableHeaderViewHolder) holder);

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof RowViewHolder) {
            final CartDataModel dm = mList.get(position);
            // Writes each row's total to the log at warning level under the DEVUSER tag, on every
            // bind.
            Log.w("DEVUSER", String.valueOf(dm.getTotal()));

            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            rowViewHolder.tvProductName.setText(dm.getName());
            rowViewHolder.tvProductDiscount.setText(CalculationHelper.getDoubleToString(dm.getDiscount()));
            rowViewHolder.tvProductVat.setText(CalculationHelper.getDoubleToString(dm.getVat()));
            rowViewHolder.tvProductTradePrice.setText(CalculationHelper.getDoubleToString(dm.getAmount()));
            rowViewHolder.tvProductQuantity.setText(CalculationHelper.getDoubleToString(dm.getQuantity()));
            rowViewHolder.tvProductTotal.setText(CalculationHelper.getDoubleToString(dm.getTotal()));
            rowViewHolder.tvProductBonus.setText(CalculationHelper.getDoubleToString(dm.getBonus()));


            // The row itself takes clicks but does nothing with them; only the delete and edit
            // icons act.
            rowViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // dm is captured at bind time, so the id sent to the server is the one bound here;
            // rows rebound after a removal capture their new model.
            rowViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //delete the cart item, at the row's position now (a second quick tap finds none)
                    int at = holder.getAdapterPosition();
                    if (at == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The row leaves the list before the background delete starts, so the screen
                    // updates without waiting for the server.
                    removeItemAt(at);
                    // The server delete is keyed by the model's id, not by the row's position.
                    DeleteCartItem deleteCartItem = new DeleteCartItem(ctx, dm.getId());
                    deleteCartItem.execute();

                    // The host is told apart by its toString text, which by default begins with
                    // the class name. Only MainActivity shows a toast, and both hosts recompute
                    // their grand total after the row is gone.
                    if (ctx.toString().contains("MainActivity")) {
                        Toaster.toastIconSuccess(ctx, "Deleted!");
                        ((MainActivity) ctx).generateGrandTotal();
                    } else if (ctx.toString().contains("SubmitActivity")) {
                        ((SubmitActivity) ctx).generateGrandTotal();
                    }
                }
            });

            // The edit icon is made visible only under SubmitActivity; elsewhere it keeps whatever
            // visibility the layout gives it.
            if(ctx.toString().contains("SubmitActivity")){
                rowViewHolder.ivEdit.setVisibility(View.VISIBLE);
            }
            // Opens SubmitActivity's edit dialog for the model bound to this row.
            rowViewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                //show update dialog
                    ((SubmitActivity) ctx).showDialogEditCartItem(dm);
                }
            });

        } else if (holder instanceof PendingItemViewHolder) {
            final CartDataModel dm = mList.get(position);

            //Generate random color for icon
            int[] androidColors = ctx.getResources().getIntArray(R.array.randomColors);
            // A colour is drawn afresh on every bind, so a pending row can change colour when it
            // scrolls back into view. With five entries in randomColors, nextInt(5) picks an index
            // from 0 to 4.
            int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];

            PendingItemViewHolder pendingOrderViewHolder = (PendingItemViewHolder) holder;
            pendingOrderViewHolder.viewBG.setBackgroundColor(randomAndroidColor);

            pendingOrderViewHolder.CUSTOMER_NAME.setText(dm.getCustomer_name());
            pendingOrderViewHolder.ORDER_DATE.setText(dm.getOrder_date());
            pendingOrderViewHolder.TOTAL_AMOUNT.setText(CalculationHelper.getDoubleToString(dm.getAmount()));
            pendingOrderViewHolder.ORDER_TYPE.setText(dm.getPayment_type());

            pendingOrderViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens SubmitActivity in EDIT mode, passing the order's customer name and id,
                    // date, time and payment type as extras. FLAG_ACTIVITY_NEW_TASK is needed to
                    // start an activity from a context that is not an Activity.
                    Intent intent = new Intent(ctx, SubmitActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CUSTOMER_NAME", String.valueOf(dm.getCustomer_name()));
                    intent.putExtra("CUSTOMER_ID", dm.getCustomer_id());
                    intent.putExtra("ORDER_DATE", dm.getOrder_date());
                    intent.putExtra("ORDER_TIME", dm.getOrder_time());
                    intent.putExtra("PAYMENT_TYPE", dm.getPayment_type());
                    intent.putExtra("MODE", "EDIT");
                    ctx.startActivity(intent);
                }
            });

            pendingOrderViewHolder.REMOVE_FROM_PENDING.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //delete the pending item
                    removeItemAt(position);
                    // The pending order is deleted on the server using its order time as the only
                    // identifier.
                    DeletePendingItem deletePendingItem = new DeletePendingItem(ctx, dm.getOrder_time());
                    deletePendingItem.execute();

                }
            });

        } else {
            // While value is false the row shows an indeterminate spinner; once refreshAdapter
            // sets it true, the bar is removed from layout with GONE.
            if (value == false) {
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            } else {
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps only the root view; the header binds no model fields.
     */
    public class TableHeaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        public TableHeaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

        }
    }


    public class RowViewHolder extends RecyclerView.ViewHolder {
        protected View mView;
        protected TextView tvProductName, tvProductVat, tvProductDiscount, tvProductTradePrice, tvProductQuantity, tvProductTotal, tvProductBonus;
        protected LinearLayout table_item_row;
        protected ImageView ivDelete, ivEdit;

        /**
         * Looks up every row view once when the holder is created, so rebinding a recycled row
         * avoids repeated findViewById calls.
         */
        public RowViewHolder(View v) {
            super(v);
            mView = v;

            tvProductName = (TextView) v.findViewById(R.id.tvProductName);
            tvProductVat = (TextView) v.findViewById(R.id.tvProductVat);
            tvProductDiscount = (TextView) v.findViewById(R.id.tvProductDiscount);
            tvProductTradePrice = (TextView) v.findViewById(R.id.tvProductTradePrice);
            tvProductQuantity = (TextView) v.findViewById(R.id.tvProductQuantity);
            tvProductTotal = (TextView) v.findViewById(R.id.tvProductTotal);
            tvProductBonus = (TextView) v.findViewById(R.id.tvProductBonus);
            table_item_row = (LinearLayout) v.findViewById(R.id.table_item_row);
            ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
            ivEdit = (ImageView) v.findViewById(R.id.ivEdit);

        }
    }

    /**
     * Replaces the list and progress flag together, then redraws all rows, since the item count
     * and every row may have changed.
     */
    public void refreshAdapter(boolean value,List<CartDataModel> tempCardItem) {
        this.value = value;
        this.mList = tempCardItem;
        this.notifyDataSetChanged();
    }


    /**
     * Precondition: position must lie in 0 to size-1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItemAt(int position) {
        mList.remove(position);
        // Lets RecyclerView animate the removal instead of redrawing the whole list.
        notifyItemRemoved(position);
        // Rebinds the rows that shifted up so the positions captured in their listeners match
        // again. Removing index 1 from four entries leaves three, and this notifies a change
        // starting at 1 for a count of 3.
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry gives type 0, which onCreateViewHolder maps to a layout as
        // described above.
        CartDataModel data = mList != null ? mList.get(position) : null;

        if (data != null) {
            return data.getViewtype();
        }
        return 0;
    }


}
