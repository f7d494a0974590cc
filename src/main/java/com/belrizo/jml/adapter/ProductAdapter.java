/*
 * Shows a list of DataModel products, using product rows for view type 1 and a progress row for
 * any other type. Each product row gets a background color picked at random from the randomColors
 * array on every bind, so a recycled row can change color while scrolling. Tapping a row sends the
 * product's name, item number, amount, discount and vat to the hosting activity. The activity is
 * chosen by whether the context's toString contains "SubmitActivity", and the context is cast to
 * that activity or otherwise to MainActivity. refreshAdapter swaps the list and the flag that
 * hides progress bars.
 */
package com.belrizo.jml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;
import com.belrizo.jml.model.DataModel;
import com.belrizo.jml.viewHolders.ProgressViewHolder;
import com.belrizo.jml.viewHolders.newOrder.ProductViewHolder;
import com.belrizo.jml.views.MainActivity;
import com.belrizo.jml.views.SubmitActivity;

import java.util.List;
import java.util.Random;

public class ProductAdapter extends RecyclerView.Adapter {
    boolean value;
    private Context ctx;
    List<DataModel> mList;

    public ProductAdapter(Context ctx, List<DataModel> mList) {
        this.ctx = ctx;
        this.mList = mList;
    }
    /**
     * Leaves ctx null, while binding a product row reads resources from ctx.
     */
    public ProductAdapter(List<DataModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_row, parent, false);
            vh = new ProductViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prograss_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductViewHolder) {
            final DataModel dm = mList.get(position);
            int[] androidColors = ctx.getResources().getIntArray(R.array.randomColors);
            // nextInt(length) picks an index from 0 up to length - 1, so every color in the array
            // can be chosen.
            int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.viewBG.setBackgroundColor(randomAndroidColor);
            productViewHolder.PRODUCT_NAME.setText(dm.getName());

            productViewHolder.itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An Activity's default toString starts with its class name, which is what
                    // this string test relies on to choose the cast.
                    if(ctx.toString().contains("SubmitActivity")){
                        ((SubmitActivity)ctx).sendDataToSubmitActivity(dm.getName(),dm.getItem_no(),dm.getAmount(),dm.getDiscount(),dm.getVat());
                    }else{
                        ((MainActivity)ctx).sendDataToMainActivity(dm.getName(),dm.getItem_no(),dm.getAmount(),dm.getDiscount(),dm.getVat());
                    }
                }
            });

        }else {
            if (!value) {
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                loadingViewHolder.progressBar.setIndeterminate(true);
            } else {
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void refreshAdapter(boolean value, List<DataModel> tempCardItem){
        this.value =  value;
        this.mList =  tempCardItem;
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Passes the list size after removal as the item count, so every row from the removed
        // position onward is rebound.
        notifyItemRangeChanged(position, mList.size());
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            DataModel dm = mList.get(position);
            if (dm != null) {
                return dm.getViewtype();
            }
        }
        // A null entry or a null list gives type 0, which is not 1, so that position gets the
        // progress layout.
        return 0;
    }

}
