/*
 * Dialog that fetches the logged-in user's customers each time its view is created, filters them
 * by shop name as the user types, and passes the tapped customer to a callback with the request
 * code. getCustomers fills tmpData on the main thread, because Retroserver posts callbacks there.
 * showCustomers then rebuilds listData and the adapter from tmpData in the same order, so a list
 * position indexes listData. The callback has to be set before a tap; with none set, a tap does
 * nothing.
 */
package com.belrizo.jml.fragment.mainActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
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

/**
 * Dialog that lists the logged-in user's customers and filters them by name with a search box.
 * tmpData holds the last server list and listData the customers on screen, in the adapter's order.
 */
public class DialogCustomerSelector extends DialogFragment {
    private View root_view;
    private ListView mList;
    private ArrayAdapter<String> mAdapter;

    /**
     * Passed back unchanged in sendResult; it stays 0 unless setRequestCode is called.
     */
    private int request_code = 0;

    private List<DataModel> tmpData = new ArrayList<>();
    /**
     * Runs parallel to the adapter's names: entry i is the customer shown at row i.
     */
    private List<DataModel> listData = new ArrayList<>();

    public String CUSTOMER_ID;

    View LYT_LOADING;
    EditText search;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; data
     * arrives through the setters instead.
     */
    public DialogCustomerSelector() {
    }

    public void setFragmentData(String CUSTOMER_ID) {
        this.CUSTOMER_ID = CUSTOMER_ID;
    }

    public CallbackResult callbackResult;

    public interface CallbackResult {
        void sendResult(int requestCode, Object obj);
    }

    public void setOnCallbackResult(final CallbackResult callbackResult) {
        this.callbackResult = callbackResult;
    }

    public void setRequestCode(int request_code) {
        this.request_code = request_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_dialog_select_customer, container, false);

        LYT_LOADING = root_view.findViewById(R.id.lytLoading);

        mList = root_view.findViewById(R.id.listView);
        mAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, new ArrayList<String>());
        mList.setAdapter(mAdapter);
        // position indexes listData because showCustomers adds to it and to the adapter in the
        // same order.
        mList.setOnItemClickListener((parent, view, position, id) -> sendDataResult(listData.get(position)));

        search = root_view.findViewById(R.id.etDialogSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change refilters the whole fetched list from scratch.
                showCustomers();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {}
        });

        // The request starts each time the view is created, so a recreated dialog fetches the list
        // again.
        getCustomers();

        ImageButton bt_close = root_view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(v -> {
            CalculationHelper.closeKeyboard(getActivity());
            dismiss();
        });
        return root_view;
    }

    /**
     * Puts on screen the fetched customers whose name contains the search text, ignoring case.
     */
    private void showCustomers() {
        // Both sides are lowercased with the default locale; an empty search matches every
        // customer, since contains("") is true.
        String text = search.getText().toString().toLowerCase(Locale.getDefault());
        listData.clear();
        mAdapter.clear();
        for (DataModel fi : tmpData) {
            if (fi.getShop_name().toLowerCase(Locale.getDefault()).contains(text)) {
                listData.add(fi);
                mAdapter.add(fi.getShop_name());
            }
        }
    }

    /**
     * Sends the picked customer (shop_code, shop_name) with request_code; the listener dismisses.
     */
    private void sendDataResult(DataModel customer) {
        // With no listener registered, the tap is ignored and the dialog stays open.
        if (this.callbackResult != null) {
            this.callbackResult.sendResult(request_code, customer);
        }
    }

    public void getCustomers() {
        ApiRequestData ardData = Retroserver.getClient().create(ApiRequestData.class);
        // Asks the server for the customers of the user name stored in shared preferences.
        Call<ResponsModel> ardResponse = ardData.getCustomers(SharedPreferenceHelper.getLoggedInUserName(getActivity()));
        ardResponse.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(@NotNull Call<ResponsModel> call, @NotNull Response<ResponsModel> response) {
                // A missing body, as from a non-2xx reply, goes to onFailure, where the user sees
                // the network error toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // Replaces the previous list; any exception in this block is logged under
                    // JmiException and leaves the loading view shown.
                    tmpData = response.body().getItems();
                    if (tmpData.size() < 1) {
                        // An empty list still reaches showCustomers and hides the loading view
                        // after the toast.
                        Toaster.toastErrorMessage(getActivity(), "No customer found.");
                    }
                    // Applies whatever the user typed while the list was loading.
                    showCustomers();
                    LYT_LOADING.setVisibility(View.GONE);
                } catch (Exception err) {
                    Log.w("JmiException", err.toString());
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponsModel> call, @NotNull Throwable t) {
                // On failure a toast is shown and the loading view is hidden; the list stays as it
                // was.
                Toaster.toastErrorMessage(root_view.getContext(), "Network Connection Failed!");
                LYT_LOADING.setVisibility(View.GONE);
            }
        });
    }
}
