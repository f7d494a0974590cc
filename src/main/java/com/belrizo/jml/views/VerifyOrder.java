/*
 * Lists the logged-in user's unverified payment orders for the configured company, reloads them on
 * swipe or the refresh menu item, and can verify every listed order at once. getUnverfiedOrders
 * puts each non-empty response into recyclerData and builds a new adapter around it. "Verify all"
 * sends one verifyOrder request for each order that has an order number. Each reply goes through
 * verifyAllAnswered, which removes verified orders from recyclerData and counts down
 * verifyAllLeft. The success and error dialogs dismiss sweetAlertDialogLoading, so
 * sweetAlertLoading must run before them.
 */
package com.belrizo.jml.views;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.OnlinePaymentTableAdapter;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.viewmodel.activity.VerifyOrderViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOrder extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ActionBar actionBar;
    private Toolbar toolbar;
    SwipeRefreshLayout swipeLayout;
    private OnlinePaymentTableAdapter mAdapter;

    /**
     * Rows shown by mAdapter. Each non-empty load replaces this reference with the response list
     * and gives that same list to the adapter, so removals in verifyAllAnswered change what the
     * adapter shows.
     */
    private List<PaymentDataModel> recyclerData = new ArrayList<>();
    private List<PaymentDataModel> tmpData = new ArrayList<>();

    private RecyclerView mRecycler;
    LinearLayoutManager mManager;
    FragmentManager fragmentManager;
    LinearLayout lytNoItem;
    ProgressBar progressBar;
    VerifyOrderViewModel verifyOrderViewModel;
    SweetAlertDialog sweetAlertDialogLoading;
    // Replies "verify all" still waits for, and whether any of them failed.
    private int verifyAllLeft;
    private boolean verifyAllFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_order);
        verifyOrderViewModel = ViewModelProviders.of(VerifyOrder.this).get(VerifyOrderViewModel.class);
        // Initializing ActionBar
        initToolbar();
        // Initializing all view
        initViews();
        //Initializing Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        // Swaps the bar's default indeterminate drawable for the SpinKit double-bounce animation.
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        // Runs after initViews and the progress bar lookup because the response callback uses
        // mRecycler, lytNoItem and progressBar.
        getUnverfiedOrders();

    }

    private void initViews() {
        // Initializing RecyclerView Associated Properties
        mRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycler.setHasFixedSize(true);
        // A grid with a span count of 1 lays the rows out as a single column.
        mManager = new GridLayoutManager(this, 1);
        mRecycler.setLayoutManager(mManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        fragmentManager = getSupportFragmentManager();
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.red_400, R.color.green_400, R.color.colorPrimary);
        // A swipe calls this activity's onRefresh.
        swipeLayout.setOnRefreshListener(this);
        lytNoItem = (LinearLayout) findViewById(R.id.lytNoItem);

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Verify Order");
        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onRefresh() {
        // mAdapter is only created when a non-empty response arrives, so a non-empty list means it
        // exists. An empty list skips the notify, which avoids calling it on a null adapter.
        if (recyclerData.size() > 0) {
            recyclerData.clear();
            mAdapter.notifyDataSetChanged();
        }
        progressBar.setVisibility(View.VISIBLE);
        getUnverfiedOrders();
        // Stops the swipe spinner at once; progressBar shows loading until the callback hides it.
        swipeLayout.setRefreshing(false);
    }

    public void getUnverfiedOrders() {
        String P2_USER_ID = SharedPreferenceHelper.getLoggedInUserName(getApplicationContext());
        Call<PaymentResponseModel> call = Retroserver.getClient().create(PaymentRequestData.class).getUnverfiedOrders(P2_USER_ID, Config.P2_COMPANY_ID_INT);
        try {
            call.enqueue(new Callback<PaymentResponseModel>() {
                @Override
                public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                    // A missing body is passed to onFailure with the HTTP code, so it gets the
                    // same toast and hidden progress bar as a network error.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getItems().size() > 0) {

                        // A fresh adapter is built around the new list on every non-empty load
                        // instead of reusing the old one.
                        recyclerData = response.body().getItems();
                        mAdapter = new OnlinePaymentTableAdapter(VerifyOrder.this, recyclerData, fragmentManager);
                        mRecycler.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        lytNoItem.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        // recyclerData is left as it was, which after a refresh is the cleared
                        // list.
                        lytNoItem.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                    // Failure leaves lytNoItem and recyclerData unchanged and only hides the
                    // progress bar.
                    Toast.makeText(getApplicationContext(), "Network Connection Failed!", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            Log.w("ExceptionOccour", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_verify_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_verify_alll) {
            // With an empty list no request is sent; a warning dialog is shown instead.
            if (recyclerData.size() > 0) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("All the order will be verified!")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The loading dialog is opened before any request;
                                // sweetAlertSuccess or sweetAlertError later dismiss it.
                                sweetAlertLoading();
                                // Counters are reset before the loop, and each increment happens
                                // before its request is queued. For example, with 3 orders of
                                // which one has a null number, the count reaches 2 and two replies
                                // bring it to 0. If no order has a number, no request is sent and
                                // the count stays 0.
                                verifyAllLeft = 0;
                                verifyAllFailed = false;
                                for (PaymentDataModel paymentDataModel :
                                        recyclerData) {

                                    if (paymentDataModel.getOrder_no() != null) {
                                        verifyAllLeft++;
                                        // Both flags are sent as "Y", and the verifier is the
                                        // logged-in user name.
                                        verifyOrder(paymentDataModel.getOrder_no(),
                                                "Y",
                                                "Y", SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()));
                                    }
                                }

                            }
                        })
                        .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...Nothing to verify!")
                        .setConfirmText("Go Back")
                        .show();
            }

            // Verify-all consumes the event. The refresh branch below falls through to the
            // superclass.
            return true;
        } else if (id == R.id.action_ic_refresh) {
            // Uses the same empty-list guard as onRefresh, for the same reason about mAdapter.
            if (recyclerData.size() > 0) {
                recyclerData.clear();
                mAdapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
            getUnverfiedOrders();
        }

        return super.onOptionsItemSelected(item);
    }


    public void sweetAlertLoading() {
        try {
            // Each call replaces the field with a new dialog. Because it is cancelable, the user
            // can close it with back.
            sweetAlertDialogLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialogLoading.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sweetAlertDialogLoading.setTitleText("Loading ...");
            sweetAlertDialogLoading.setCancelable(true);
            sweetAlertDialogLoading.show();
        } catch (Exception e) {
            Log.w("DIALOG_ERROR", e.toString());
        }
    }


    /**
     * Requires sweetAlertLoading to have set sweetAlertDialogLoading first; otherwise the dismiss
     * call below throws on null.
     */
    public void sweetAlertSuccess() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("All verified!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .show();
        sweetAlertDialogLoading.dismiss();
    }

    /**
     * Runs once for each failing order, so several failures open several error dialogs, each
     * dismissing the same loading dialog.
     */
    public void sweetAlertError(String ORDER_NO) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Verify Failed - " + ORDER_NO)
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .show();
        sweetAlertDialogLoading.dismiss();
    }

    /**
     * Counts one reply of "verify all": a verified order leaves the list. Once every order has
     * answered, success shows only if none failed (each failure has shown its own error).
     */
    private void verifyAllAnswered(String ORDER_NO, boolean verified) {
        if (verified) {
            // Removes only the first row with a matching order number, so duplicate numbers lose
            // one row per reply.
            for (int i = 0; i < recyclerData.size(); i++) {
                if (ORDER_NO.equals(recyclerData.get(i).getOrder_no())) {
                    recyclerData.remove(i);
                    break;
                }
            }
        } else {
            verifyAllFailed = true;
        }
        // The adapter is notified once, after the last reply, so all removals show in one redraw.
        // For example, with 3 orders replying Updated, failed, Updated, the count goes 3, 2, 1, 0:
        // two rows are removed, verifyAllFailed is true, and only the single error dialog is
        // shown.
        if (--verifyAllLeft == 0) {
            mAdapter.notifyDataSetChanged();
            if (!verifyAllFailed) {
                sweetAlertSuccess();
            }
        }
    }

    /**
     * Reports each outcome only through verifyAllAnswered, which decrements verifyAllLeft. Each
     * call therefore needs one matching increment of that counter before it is made.
     */
    public void verifyOrder(final String ORDER_NO, String VERIFIED_FLAG, String SUBMITTED_FLAG, String VERIFIED_BY) {
        Call<PaymentResponseModel> call = Retroserver.getClient().create(PaymentRequestData.class).verifyOrder(ORDER_NO, VERIFIED_FLAG, SUBMITTED_FLAG, VERIFIED_BY);
        try {
            call.enqueue(new Callback<PaymentResponseModel>() {
                @Override
                public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Only the exact message "Updated" counts as verified; any other message is a
                    // failure for that order.
                    if (response.body().getMessage().equals("Updated")) {
                        Log.w("JSON", response.body().getMessage());
                        verifyAllAnswered(ORDER_NO, true);
                    } else {
                        // The error dialog is shown before the reply is counted. The final step
                        // then skips the success dialog because verifyAllFailed is set.
                        sweetAlertError(ORDER_NO);
                        verifyAllAnswered(ORDER_NO, false);
                    }
                }

                @Override
                public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                    Log.w("NETWORK_FAILURE_LOG", t.toString());
                    sweetAlertError(ORDER_NO);
                    verifyAllAnswered(ORDER_NO, false);
                }
            });
        } catch (Exception e) {
            Log.w("ExceptionOccour", e.toString());
        }
    }
}
