/*
 * Fetches the product list for the customer id set beforehand and shows it in a searchable,
 * refreshable dialog. Fetched rows are kept in tmpData, and a copied, filtered subset goes into
 * recyclerData, which backs the ProductAdapter. onCreateView wires the views, shows the keyboard
 * and starts the asynchronous fetch. Each keystroke in the search box rebuilds recyclerData from
 * tmpData. A swipe empties the list and fetches again. setFragmentData must run before the view is
 * created, because the fetch reads CUSTOMER_ID at that moment.
 */
package com.belrizo.jml.fragment.mainActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.ProductAdapter;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.DataModel;
import com.belrizo.jml.model.ResponsModel;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogProductSelector extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View root_view;
    private RecyclerView mRecycler;
    private ProductAdapter mAdapter;
    LinearLayoutManager mManager;

    private int request_code = 0;

    /**
     * Holds the rows of the last response, replaced as a whole on each one; every search pass
     * reads from here, so filtering never loses rows.
     */
    private List<DataModel> tmpData = new ArrayList<>();
    /**
     * The one list object handed to every adapter built here; it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<DataModel> recyclerData = new ArrayList<>();

    /**
     * Read by getProductByUsername when the view is created or refreshed; if never set it stays
     * null and is sent as such.
     */
    public String CUSTOMER_ID;

    LinearLayout LYT_LOADING;
    EditText search;
    SwipeRefreshLayout swipeLayout;

    public DialogProductSelector() {
    }

    @SuppressWarnings("unused")
    public void setFragmentData(String CUSTOMER_ID) {
        this.CUSTOMER_ID = CUSTOMER_ID;
    }

    public CallbackResult callbackResult;

    @SuppressWarnings("unused")
    public interface CallbackResult {
        void sendResult(int request_code, Object obj);
    }

    @SuppressWarnings("unused")
    public void setOnCallbackResult(final CallbackResult callbackResult) {
        this.callbackResult = callbackResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_dialog_select_product, container, false);

        LYT_LOADING = root_view.findViewById(R.id.lytLoading);

        mRecycler = root_view.findViewById(R.id.RecyclerView);
        mRecycler.setHasFixedSize(true);
        // A one-column grid lays the rows out as a plain vertical list.
        mManager = new GridLayoutManager(getActivity(), 1);
        mRecycler.setLayoutManager(mManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        swipeLayout = root_view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.red_400,
                R.color.green_400,
                R.color.colorPrimary);
        swipeLayout.setOnRefreshListener(this);

        // The adapter starts on the still-empty list; rows appear only once the response is
        // parsed.
        mAdapter = new ProductAdapter(getActivity(), recyclerData);
        mRecycler.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        search = root_view.findViewById(R.id.etDialogSearch);
        search.addTextChangedListener(new TextWatcher() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is case-insensitive: both the query and each name are lowercased with
                // the default locale, so typing "COLA" matches a product named "Coca-Cola" because
                // "coca-cola" contains "cola".
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                if (text.length()>0) {
                    // Clearing and notifying before the loop keeps the adapter consistent with the
                    // emptied list while it is refilled.
                    recyclerData.clear();
                    mAdapter.notifyDataSetChanged();

                    for (DataModel fi : tmpData) {
                        if (fi.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                            // Each match is copied into a new DataModel built from the shown
                            // fields and a fixed 1, so the displayed rows are separate objects
                            // from those in tmpData.
                            recyclerData.add(new DataModel(fi.getName(), fi.getItem_no(), fi.getAmount(), fi.getDiscount(), fi.getVat(), 1));
                        }
                    }
                    // A fresh adapter over the same list is attached on every keystroke.
                    mAdapter = new ProductAdapter(getActivity(), recyclerData);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    recyclerData.clear();
                    mAdapter.notifyDataSetChanged();

                    for (DataModel fi : tmpData) {
                        recyclerData.add(new DataModel(fi.getName(), fi.getItem_no(), fi.getAmount(), fi.getDiscount(), fi.getVat(), 1));
                    }

                    mAdapter = new ProductAdapter(getActivity(), recyclerData);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Focus and keyboard are given to the search box so the user can type straight away.
        search.requestFocus();
        showKB(getActivity());
        // The fetch is asynchronous. The list stays empty and the loading layout stays visible
        // until a response is parsed or the fetch fails.
        getProductByUsername();

        ImageButton bt_close;
        bt_close = root_view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(v -> {
            // Hides the keyboard that showKB forced open, so it does not stay up after the dialog
            // closes.
            CalculationHelper.closeKeyboard(getActivity());
            dismiss();
        });
        return root_view;
    }

    private void sendDataResult() {
        DataModel back_model = new DataModel();
        if (this.callbackResult != null) {
            this.callbackResult.sendResult(request_code, back_model);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the dialog's title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setRequestCode(int request_code) {
        this.request_code = request_code;
    }

    public void getProductByUsername(){
        Log.d("customerId",String.valueOf(CUSTOMER_ID));
        ApiRequestData ardData = Retroserver.getClient().create(ApiRequestData.class);
        // The request sends the logged-in user name, the company id and CUSTOMER_ID.
        Call<ResponsModel> ardResponse= ardData.getProducts(SharedPreferenceHelper.getLoggedInUserName(getActivity()),
                Config.P2_COMPANY_ID, CUSTOMER_ID);
        ardResponse.enqueue(new Callback<ResponsModel>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(@NotNull Call<ResponsModel> call, @NotNull Response<ResponsModel> response) {
                // A missing body, as on an error status, is routed to onFailure with the HTTP
                // code, so the same toast appears and the loading layout is hidden.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    tmpData = response.body().getItems();
                    // An empty list still falls through: the toast is shown, the rows are cleared
                    // and the loading layout is hidden.
                    if (tmpData.size()<1) {
                        Toaster.toastErrorMessage(getActivity(),"Failed to load products.");
                    }

                    // Rows are replaced, so replies of two quick refreshes don't add up.
                    recyclerData.clear();
                    for (DataModel fi : tmpData) {
                        recyclerData.add(new DataModel(fi.getName(), fi.getItem_no(), fi.getAmount(), fi.getDiscount(), fi.getVat(), 1));
                    }
                    mAdapter = new ProductAdapter(getActivity(), recyclerData);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    LYT_LOADING.setVisibility(View.GONE);
                } catch (Exception err) {
                    // Parsing errors are only logged, so in that case the loading layout stays
                    // visible.
                    Log.w("JmiException",err.toString());
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponsModel> call, @NotNull Throwable t) {
                Toaster.toastErrorMessage(root_view.getContext(), "Network Connection Failed!");
                LYT_LOADING.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles the soft keyboard, forcing it open when it is hidden.
     */
    public static void showKB (Context ctx)
    {((InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);}

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Clearing first empties the list while the new one loads.
        if (recyclerData.size() > 0) {
            recyclerData.clear();
            mAdapter.notifyDataSetChanged();
        }

        getProductByUsername();
        // The spinner stops right after the request is queued, so it does not track the fetch
        // itself.
        swipeLayout.setRefreshing(false);
    }
}
