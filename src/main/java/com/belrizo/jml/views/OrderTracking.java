/*
 * Lets the logged-in user pick one of their orders from an autocomplete field and shows that
 * order's tracking page in a WebView. onCreate requests the order list for the fixed company id
 * and the saved user name. On success, each item's display text fills the dropdown and the full
 * items are kept in TMP_ORDER_LIST. Choosing a suggestion matches its text back to an item and
 * loads URL_PREFIX followed by that item's ret value. The WebView is set up in onCreate after the
 * request is enqueued. Retrofit delivers callbacks on the main thread after onCreate returns, so
 * the WebView is ready before any selection.
 */
package com.belrizo.jml.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.api.Constants;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTracking extends AppCompatActivity {

    EditText etCustomer;

    WebView myWebView;

    /**
     * TMP_ORDER_LIST keeps the full server items; ORDER_ARRAY_LIST keeps only their display
     * strings, in the same order.
     */
    List<PaymentDataModel> TMP_ORDER_LIST = new ArrayList<>();
    private ArrayList<String> ORDER_ARRAY_LIST = new ArrayList<String>();

    /**
     * An item's ret value is appended to this prefix to form the tracking page address.
     */
    String URL_PREFIX = Constants.HOST + "example/mds/track_order/";

    private Toolbar toolbar;
    private ActionBar actionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        initToolbar();
        initViews();
        getOrderList();

        myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is enabled so tracking pages that depend on scripts can render.
        webSettings.setJavaScriptEnabled(true);

        myWebView.setHorizontalScrollBarEnabled(false);

    }

    private void initViews() {

        etCustomer = findViewById(R.id.etCustomer);
        // Tapping the field clears its text, so a new search does not have to erase the previous
        // selection first.
        etCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCustomer.getText().clear();
            }
        });
    }

    public void getOrderList() {

        PaymentRequestData paymentRequestData = Retroserver.getClient().create(PaymentRequestData.class);
        Call<PaymentResponseModel> call =
                paymentRequestData.getTrackingOrderList(
                        Config.P2_COMPANY_ID,
                        SharedPreferenceHelper.getLoggedInUserName(getApplicationContext())
                );


        try {
            call.enqueue(new Callback<PaymentResponseModel>() {
                @Override
                public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // When the list is empty, a "No Result found!" message is shown and no adapter
                    // is attached, so the field offers no suggestions.
                    if (response.body().getItems().size() < 1) {
                        Toaster.toastErrorMessage(getApplicationContext(), "No Result found!");
                    } else {
                        // The server's items are kept so the click listener can find the ret value
                        // that belongs to the chosen text.
                        TMP_ORDER_LIST = response.body().getItems();

                        for (int i = 0; i < response.body().getItems().size(); i++) {
                            ORDER_ARRAY_LIST.add(response.body().getItems().get(i).getDisplay());
                        }

                        ArrayAdapter arrayAdapter = new ArrayAdapter(
                                getApplicationContext(),
                                R.layout.simple_spinner_item,
                                ORDER_ARRAY_LIST.toArray(new String[ORDER_ARRAY_LIST.size()])
                        );
                        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.etCustomer);
                        // With a threshold of 1, suggestions appear as soon as the first character
                        // is typed.
                        autoCompleteTextView.setThreshold(1);
                        autoCompleteTextView.setAdapter(arrayAdapter);
                        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The match is by display text rather than position, because
                                // positions in the filtered dropdown differ from positions in
                                // TMP_ORDER_LIST. Every item whose text matches triggers its own
                                // loadUrl.
                                for (PaymentDataModel obj: TMP_ORDER_LIST ) {
                                    if (obj.getDisplay().equals(parent.getItemAtPosition(position).toString())){
                                        myWebView.loadUrl(URL_PREFIX + obj.getRet());
                                        CalculationHelper.closeKeyboard(OrderTracking.this);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                    // The same message covers transport failures and HTTP responses without a
                    // body.
                    Toaster.toastErrorMessage(getApplicationContext(), "Failed to load customers.");
                }
            });
        } catch (Exception ex) {
            Log.w("ExceptionOccour", ex.toString());
        }
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        actionBar.setTitle("Order Tracking");

        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
