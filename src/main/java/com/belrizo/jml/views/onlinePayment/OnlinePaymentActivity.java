/*
 * Lists the logged-in user's online payments in a refreshable single-column list, with an
 * empty-state panel and a create button that opens CreateOnlinePaymentActivity. onCreate sets up
 * the toolbar and the views and only then calls getAllPayments. That request's Retrofit callback
 * attaches a new adapter for a non-empty result or shows the empty panel otherwise. A swipe runs
 * onRefresh, which clears the rows on screen and repeats the same request.
 */
package com.belrizo.jml.views.onlinePayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.OnlinePaymentTableAdapter;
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

public class OnlinePaymentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ActionBar actionBar;
    private Toolbar toolbar;
    FragmentManager fragmentManager;
    LinearLayout lytNoItem;

    /**
     * Starts as an empty list so onRefresh's size check works before the first response;
     * afterwards it is the list given to the adapter.
     */
    private List<PaymentDataModel> recyclerData = new ArrayList<>();
    /**
     * Assigned only when a response carries items, so it exists whenever recyclerData is
     * non-empty.
     */
    private OnlinePaymentTableAdapter mAdapter;
    private RecyclerView mRecycler;
    LinearLayoutManager mManager;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);
        initToolbar();
        initViews();
        // The first request comes after initViews, so its callback finds mRecycler,
        // fragmentManager and lytNoItem already assigned.
        getAllPayments();
    }

    private void initViews() {

        // Recycler View Initialization
        mRecycler = findViewById(R.id.recyclerView);
        mRecycler.setHasFixedSize(true);
        int mNoOfColumns = 1;
        // One column makes the grid behave as a plain vertical list.
        mManager = new GridLayoutManager(this, mNoOfColumns);
        mRecycler.setLayoutManager(mManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());


        fragmentManager = getSupportFragmentManager();


        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.red_400, R.color.green_400, R.color.colorPrimary);
        swipeLayout.setOnRefreshListener(this);
        lytNoItem = findViewById(R.id.lytNoItem);



        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreateOnlinePaymentActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Clearing is skipped while the list is empty, which is the only state in which mAdapter
        // can still be null.
        if(recyclerData.size()>0) {
            recyclerData.clear();
            mAdapter.notifyDataSetChanged();
        }

        getAllPayments();


        // The spinner stops right away and does not wait for the enqueued request to finish.
        swipeLayout.setRefreshing(false);
    }

    public void getAllPayments() {

        // The login name is read from shared preferences on every call, so a refresh picks up the
        // current one.
        String user_name = SharedPreferenceHelper.getLoggedInUserName(getApplicationContext());
        PaymentRequestData paymentService = Retroserver.getClient().create(PaymentRequestData.class);
        // Here the user name goes first and the company id second.
        Call<PaymentResponseModel> call = paymentService.getAllPayments(user_name, Config.P2_COMPANY_ID);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // A null body, which Retrofit returns for a non-success status, is turned into a
                // failure carrying the code; for example, a 404 gives IOException("HTTP 404").
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The cast needs the parsed items list to be an ArrayList at runtime; any other
                // List type would throw ClassCastException inside this callback.
                recyclerData = (ArrayList<PaymentDataModel>) response.body().getItems();

                if (recyclerData.size() > 0){
                    // Each non-empty result gets a new adapter built with the list and
                    // fragmentManager, replacing the one attached before.
                    mAdapter = new OnlinePaymentTableAdapter(getApplicationContext(), recyclerData, fragmentManager);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    lytNoItem.setVisibility(View.GONE);
                }else {
                    lytNoItem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                // Reached for both network errors and non-success responses. The empty panel is
                // shown, but rows already in the list are not touched.
                Toast.makeText(getApplicationContext(), "Network Connection Failed!", Toast.LENGTH_LONG)
                        .show();
                lytNoItem.setVisibility(View.VISIBLE);
            }
        });


    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Payments");
        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);
    }

    @Override
    public void onBackPressed() {
        // Only the default behaviour, which closes this screen and returns to the previous one.
        super.onBackPressed();
    }
}
