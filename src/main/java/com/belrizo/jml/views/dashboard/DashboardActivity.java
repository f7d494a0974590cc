/*
 * Shows dashboard figures for the logged-in user and the configured company. onCreate sets the
 * data-binding layout and the toolbar, starts an asynchronous request, and attaches
 * DashboardClickHandler to the binding. On a response, six figures are copied into a new
 * DashboardViewModel that is bound to the layout. A failure or a missing body shows an error
 * toast.
 */
package com.belrizo.jml.views.dashboard;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.clickHandler.DashboardClickHandler;
import com.belrizo.jml.databinding.ActivityDashboardBinding;
import com.belrizo.jml.model.DashboardViewModel;
import com.belrizo.jml.model.ResponsModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity {
    private static final String TAG = "DashboardActivity";
    private ActionBar actionBar;
    private Toolbar toolbar;
    SwipeRefreshLayout swipeLayout;
    ActivityDashboardBinding binding;

    private DashboardClickHandler handlers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is assigned before the request starts because the response callback writes
        // to it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        // Initializing ActionBar
        initToolbar();
        // Initializing all view
        initViews();
        handlers = new DashboardClickHandler(this);
        binding.setHandlers(handlers);

    }

    private void initViews() {
        // Setting up the views here only means starting the dashboard load.
        getDashboardData();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Dashboard");
        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);

    }


    public void getDashboardData() {
        String P2_USER_ID = SharedPreferenceHelper.getLoggedInUserName(getApplicationContext());
        Call<ResponsModel> call = Retroserver.getClient().create(ApiRequestData.class).getDashboardData(P2_USER_ID, Config.P2_COMPANY_ID);
        call.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                // A missing body is passed to onFailure with the HTTP code, so it shows the same
                // toast as a network error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // A new model is built for each response, replacing whatever was bound before.
                DashboardViewModel dashboardViewModel = new DashboardViewModel();

                dashboardViewModel.setToday_sale(response.body().getToday_sale());
                dashboardViewModel.setTotal_sale(response.body().getTotal_sale());
                dashboardViewModel.setTotal_target(response.body().getTotal_target());
                dashboardViewModel.setToday_target(response.body().getToday_target());
                dashboardViewModel.setRemaining_target(response.body().getRemaining_target());
                dashboardViewModel.setOutstanding(response.body().getOutstanding());
                // The layout's bound expressions read the figures from this model; until a
                // response arrives, no dashboard model is set.
                binding.setDashboard(dashboardViewModel);

            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                // Failure only shows a toast; the screen keeps the figures already bound, if any.
                Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }
}
