/*
 * Shows the items of one order in a bottom sheet; the order number comes from setData and the
 * items are fetched once when the dialog is created. The sheet opens collapsed, with the profile
 * strip shown and the app bar at zero height. Expanding swaps the two, collapsing swaps them back,
 * and hiding the sheet dismisses the fragment. Views are switched by setting their height rather
 * than their visibility. setData must run before the dialog is created, because the request reads
 * ORDER_NO then.
 */
package com.belrizo.jml.fragment.verifyOrder;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.OnlinePaymentTableAdapter;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogVerifyOrderViewItems extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateDialog and used in onStart, which DialogFragment calls after the dialog
     * exists.
     */
    private BottomSheetBehavior mBehavior;
    private LinearLayout lyt_profile;
    private AppBarLayout app_bar_layout;

    private RecyclerView mRecycler;
    private OnlinePaymentTableAdapter mAdapter;
    LinearLayoutManager mManager;
    View root_view;

    private List<PaymentDataModel> favorites = new ArrayList<>();
    private List<PaymentDataModel> orderItems = new ArrayList<>();

    /**
     * Sent unchanged as the request parameter; setData has to replace it before the dialog is
     * created.
     */
    String ORDER_NO="";

    @SuppressWarnings("unused")
    public void setData(String ORDER_NO){
        this.ORDER_NO = ORDER_NO;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        root_view = View.inflate(getContext(), R.layout.fragment_verify_order_bottom_sheet_dialog_full, null);
        bottomSheetDialog.setContentView(root_view);
        // BottomSheetDialog wraps the content in its own sheet container, so the behavior is taken
        // from the content's parent, not from root_view.
        mBehavior = BottomSheetBehavior.from((View) root_view.getParent());
        mBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

        app_bar_layout = root_view.findViewById(R.id.app_bar_layout);
        lyt_profile    = root_view.findViewById(R.id.lyt_profile);

        // The app bar starts at zero height to match the collapsed start set in onStart.
        hideView(app_bar_layout);

        // show the app bar when expanded and the profile when collapsed
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NotNull View bottomSheet, int newState) {
                // Each state is checked on its own; since newState holds one value, at most one
                // branch runs per change.
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    showView(app_bar_layout, getActionBarSize());
                    hideView(lyt_profile);
                }
                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    hideView(app_bar_layout);
                    showView(lyt_profile, getActionBarSize());
                }
                // Swiping the sheet fully down dismisses the fragment rather than leaving an
                // invisible dialog.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NotNull View bottomSheet, float slideOffset) {}
        });

        // Close Button  to close bottom sheet
        ImageButton bt_close;
        bt_close = root_view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(v -> dismiss());

        // RecyclerView And List
        mRecycler = root_view.findViewById(R.id.RecyclerView);
        mRecycler.setHasFixedSize(true);
        mManager = new GridLayoutManager(getActivity(), 1);
        mRecycler.setLayoutManager(mManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        getOrderItems();

        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces a collapsed start, so the profile strip is the first thing visible.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Height 0 keeps the view in the hierarchy but gives it no space; setLayoutParams makes the
     * new height take effect.
     */
    private void hideView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
    }

    private void showView(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = size;
        view.setLayoutParams(params);
    }


    /**
     * Resolves the theme's actionBarSize in pixels, falling back to 0 if the attribute is not set;
     * recycle frees the TypedArray.
     */
    private int getActionBarSize() {
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int size = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return size;
    }


    public void getOrderItems(){
        PaymentRequestData ardData = Retroserver.getClient().create(PaymentRequestData.class);
        Call<PaymentResponseModel> ardResponse= ardData.getOrderItems(ORDER_NO);
        ardResponse.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(@NotNull Call<PaymentResponseModel> call, @NotNull Response<PaymentResponseModel> response) {
                try {
                    // A null body throws inside the try and ends in the error toast; on a network
                    // failure onFailure does nothing and the list stays empty.
                    orderItems = response.body().getItems();

                    // The adapter is given the response's list object itself, not a copy.
                    mAdapter = new OnlinePaymentTableAdapter(getActivity(), orderItems);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }catch (Exception err){
                    Toaster.toastErrorMessage(getActivity(), "Something went wrong!");
                }
            }
            @Override
            public void onFailure(@NotNull Call<PaymentResponseModel> call, @NotNull Throwable t) {}
        });
    }
}
