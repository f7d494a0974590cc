/*
 * Lists saved cart rows from the local Room database, one row per distinct order time, in the
 * reverse of the order the DAO returns them. GetPendingItems reads all items on a background
 * thread. Back on the main thread, it appends rows to recyclerData and installs a new
 * TableViewAdapter. Pull-to-refresh and the refresh menu item clear the shown rows before running
 * the task again. Remove-all clears the rows and starts DeleteAllCartItem with the application
 * context.
 */
package com.belrizo.jml.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.TableViewAdapter;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.DeleteAllCartItem;
import com.belrizo.jml.model.CartDataModel;
import com.belrizo.jml.room.database.CartDatabase;
import com.belrizo.jml.room.entity.Cart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingOrders extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecycler;
    private TableViewAdapter mAdapter;
    private LinearLayoutManager mManager;
    SwipeRefreshLayout swipeLayout;

    /**
     * This backing list is shared with the adapter. It is changed only on the main thread, by
     * onPostExecute and the menu and refresh handlers.
     */
    private List<CartDataModel> recyclerData = new ArrayList<>();

    private Toolbar toolbar;
    private ActionBar actionBar;

    LinearLayout lytNoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_orders);
        initToolbar();
        initViews();
        // GetPendingItems is an inner class, so its results go straight into this activity's
        // fields.
        new GetPendingItems(this).execute();
    }

    private void initViews() {
        mRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycler.setHasFixedSize(true);

        // Single-column grid layout
        mManager = new GridLayoutManager(this, 1);
        mRecycler.setLayoutManager(mManager);

        mRecycler.setItemAnimator(new DefaultItemAnimator());

        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.red_400, R.color.green_400, R.color.colorPrimary);
        swipeLayout.setOnRefreshListener(this);

        lytNoItem = (LinearLayout) findViewById(R.id.lytNoItem);

    }

    @Override
    public void onRefresh() {
        // The guard matters because mAdapter exists only after the first load finishes. A
        // non-empty recyclerData implies onPostExecute has already set it, so notify is never
        // called on a null adapter.
        if (recyclerData.size() > 0) {
            recyclerData.clear();
            mAdapter.notifyDataSetChanged();
        }
        new GetPendingItems(this).execute();
        // The refresh spinner stops at once, while the reload keeps running in the background.
        swipeLayout.setRefreshing(false);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        actionBar.setTitle("Pending Order");

        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);
    }

    public class GetPendingItems extends AsyncTask<Void, Void, List<Cart>> {

        /**
         * Only the database lookup reads this context; the results are written to the outer
         * activity's fields.
         */
        private WeakReference<Context> contextRef;

        public GetPendingItems(Context c) {
            this.contextRef = new WeakReference<>(c);
        }

        @Override
        protected List<Cart> doInBackground(Void... voids) {
            // The query runs in doInBackground because Room rejects queries on the main thread by
            // default.
            return CartDatabase.getAppDatabase(contextRef.get()).cartDao().getAllItems();
        }

        @Override
        protected void onPostExecute(List<Cart> carts) {
            super.onPostExecute(carts);
            // The list is reversed in place, so the row kept for each order time is the one that
            // comes last in DAO order. For example, A(10:00), B(10:00), C(11:00) becomes C, B, A.
            // That yields rows C and B; A is skipped because 10:00 was already seen.
            Collections.reverse(carts);
            List<String> orderTimes = new ArrayList<>();
            for (Cart c : carts) {
                // One entry per unique order time
                if (!orderTimes.contains(c.getOrder_time())) {
                    orderTimes.add(c.getOrder_time());
                    Log.w("UniqueItem", c.order_time);
                    // Each row copies the first-seen item's fields and tags them with the
                    // pending-order view type that TableViewAdapter uses.
                    recyclerData.add(new CartDataModel(
                            c.getId(),
                            c.getCustomer_name(),
                            c.getCustomer_id(),
                            c.getItem_no(),
                            c.getProduct_name(),
                            c.getDiscount(),
                            c.getVat(),
                            c.getAmount(),
                            c.getQuantity(),
                            c.getTotal(),
                            c.getBonus(),
                            CartDataModel.VIEW_TYPE_PENDING_ORDER_ROW,
                            c.getOrder_date(),
                            c.getOrder_time(),
                            c.getPayment_type()
                    ));
                }

                Log.w("JSON", CalculationHelper.toJsonPrettyPrint(c));
            }

            // Every load creates a new adapter over the same recyclerData and replaces the
            // previous one.
            mAdapter = new TableViewAdapter(PendingOrders.this, recyclerData);
            mRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // The empty-state layout is hidden first and shown again only when no row was added.
            lytNoItem.setVisibility(View.GONE);

            if(recyclerData.size()<1){
                lytNoItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pending_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ic_refresh) {

            // This uses the same guard as onRefresh, since mAdapter is null until the first load
            // completes.
            if (recyclerData.size() > 0) {
                recyclerData.clear();
                mAdapter.notifyDataSetChanged();
            }

            new GetPendingItems(this).execute();
            return true;
        } else if (id == R.id.action_remove_all) {

            // Remove-all acts only when rows are shown; with an empty list, DeleteAllCartItem is
            // not started.
            if (recyclerData.size() > 0) {
                recyclerData.clear();
                mAdapter.notifyDataSetChanged();
                Toaster.toastIconSuccess(getApplicationContext(), "All item removed!");
                new DeleteAllCartItem(getApplicationContext()).execute();
                lytNoItem.setVisibility(View.VISIBLE);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
