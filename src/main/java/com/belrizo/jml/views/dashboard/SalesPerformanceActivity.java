/*
 * Shows a refreshable single-column list of payment records fetched for the logged-in user, with
 * an empty-state panel and a button that opens the payment creation screen. onCreate sets up the
 * toolbar first, then initViews wires the list, the swipe refresh and the button and fires the
 * first request. onRefresh clears the rows on screen and repeats that request. Each request runs
 * asynchronously through Retrofit, and its callback either attaches a new adapter or shows the
 * empty panel when there is no data or the request fails.
 */
package com.belrizo.jml.views.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.belrizo.jml.views.onlinePayment.CreateOnlinePaymentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPerformanceActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ActionBar actionBar;
    private Toolbar toolbar;
    FragmentManager fragmentManager;
    LinearLayout lytNoItem;

    /**
     * Starts as an empty list so onRefresh can test its size before any response. Each successful
     * response replaces it with the response's own list, which is also the list handed to the
     * adapter.
     */
    private List<PaymentDataModel> recyclerData = new ArrayList<>();
    /**
     * Created only when a response carries at least one item, so it is non-null whenever
     * recyclerData is non-empty.
     */
    private OnlinePaymentTableAdapter mAdapter;
    private RecyclerView mRecycler;
    LinearLayoutManager mManager;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_performance);
        initToolbar();
        initViews();
    }

    private void initViews() {

        // Recycler View Initialization
        mRecycler = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that its own size doesn't depend on the adapter contents, so
        // changes to the items don't force a relayout of the view itself.
        mRecycler.setHasFixedSize(true);
        int mNoOfColumns = 1;
        // A GridLayoutManager with one column lays rows out as a plain vertical list; raising
        // mNoOfColumns would turn it into a grid.
        mManager = new GridLayoutManager(this, mNoOfColumns);
        mRecycler.setLayoutManager(mManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());


        fragmentManager = getSupportFragmentManager();


        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.red_400, R.color.green_400, R.color.colorPrimary);
        // This activity is the listener, so a swipe lands in onRefresh.
        swipeLayout.setOnRefreshListener(this);
        lytNoItem = findViewById(R.id.lytNoItem);



        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreateOnlinePaymentActivity.class);
                startActivity(intent);
            }
        });

        // The first load starts only after every view its callback touches (the list,
        // fragmentManager and the empty panel) has been looked up.
        getAllSalesPerformanceData();
    }


    @Override
    public void onRefresh() {
        // The size check skips notifying while nothing has been loaded, which is the only state in
        // which mAdapter can still be null. Clearing the list held by the adapter empties the rows
        // before the reload.
        if(recyclerData.size()>0) {
            recyclerData.clear();
            mAdapter.notifyDataSetChanged();
        }
        getAllSalesPerformanceData();
        // The spinner stops as soon as the request is enqueued, not when the asynchronous response
        // arrives.
        swipeLayout.setRefreshing(false);
    }

    /**
     * Requests records for the stored login name. The company id goes first here, before the
     * login name.
     */
    public void getAllSalesPerformanceData() {

        // Read on every call, so a refresh uses whatever login name is stored at that moment.
        String P2_USER_NAME = SharedPreferenceHelper.getLoggedInUserName(getApplicationContext());

        PaymentRequestData paymentService = Retroserver.getClient().create(PaymentRequestData.class);
        Call<PaymentResponseModel> call = paymentService.getAllSalesPerformanceData(Config.P2_COMPANY_ID, P2_USER_NAME);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // Retrofit leaves the body null for non-success responses, so these are routed to
                // onFailure carrying the status code; for example, a 500 becomes IOException("HTTP
                // 500") and shows the failure toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The response list replaces the field rather than being copied into the old one,
                // and its contents are written to the log at warning level.
                recyclerData = response.body().getItems();
                Log.w("RESPONSE", recyclerData.toString());

                // A fresh adapter is attached for each non-empty response. With zero items, any
                // earlier adapter stays attached, but a refresh has already cleared its rows, so
                // only the empty panel shows.
                if (recyclerData.size() > 0){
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
                // Both network errors and the null-body case above end here: a long toast plus the
                // empty panel, and the list itself is left untouched.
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
        // getSupportActionBar returns a bar here because setSupportActionBar was just given the
        // layout's toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Sales Performance");
        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);
    }
}
