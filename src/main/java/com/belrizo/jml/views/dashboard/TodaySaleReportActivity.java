/*
 * Shows one user's daily sales as a bar chart for a chosen report date, with an empty-state panel
 * when the server returns no rows. onCreate sets up the toolbar, looks up the views and sets
 * REPORT_DATE to today, installs the click handler on the date field, then makes the first
 * request. Picking a date in the dialog updates REPORT_DATE and repeats the request. The request
 * callback turns each returned record into a bar entry and hands the entries to drawChart, which
 * rebuilds the chart's data set. REPORT_DATE and barEntries are the state shared between the
 * picker, the request and the chart.
 */
package com.belrizo.jml.views.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.DataModel;
import com.belrizo.jml.model.ResponsModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodaySaleReportActivity extends AppCompatActivity {

    private ActionBar actionBar;
    private Toolbar toolbar;

    /**
     * Holds the last non-empty item list; an empty response leaves the previous value in place.
     */
    private List<DataModel> salesData = new ArrayList<>();

    BarChart barChart;
    BarData barData;
    BarDataSet barDataSet;
    /**
     * A raw list of BarEntry objects. It is null until the first non-empty response, recreated on
     * each non-empty response, and cleared whenever a new date is picked.
     */
    ArrayList barEntries;
    /**
     * Date string from the MMDDYYYY helpers, sent as the second request argument; it stays null if
     * the initial date lookup throws.
     */
    String REPORT_DATE;
    LinearLayout lytNoItem;
    /**
     * Date field: tapping it opens the picker, which writes the chosen date into its text.
     */
    EditText btn_delivary_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_sale_report);
        initToolbar();
        initViews();
        clickMethods();
        // Must come after initViews, so that REPORT_DATE already holds today's date for the first
        // request.
        getDailySalesData();


    }

    private void clickMethods(){
        btn_delivary_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDatePickerLight(view);
            }
        });
    }


    private void dialogDatePickerLight(final View v) {
        // The picker opens on today's date taken from cur_calender, while the separate calendar
        // receives the chosen date.
        Calendar cur_calender = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are overwritten, so the time of day stays the
                        // current one. monthOfYear goes into Calendar.MONTH unchanged, so both
                        // must number months from zero (0 = January).
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long date_ship_millis = calendar.getTimeInMillis();
                        ((EditText) v).setText(Tools.getFormatedMMDDYYYY(date_ship_millis));

                        // The same formatted string is shown in the field and stored as the
                        // request date, so the date the user sees is the one sent.
                        REPORT_DATE = Tools.getFormatedMMDDYYYY(date_ship_millis);

                        Log.w("ReportData", REPORT_DATE);


                        // Old entries are dropped before the reload. If the new date returns no
                        // rows, the chart is hidden instead of redrawn.
                        try {
                            if (barEntries != null){
                                barEntries.clear();
                            }
                        }catch (Exception e){
                            Log.w("ExceptionOccour", e.toString());
                        }


                        getDailySalesData();
                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.light_blue_400));

        // The tag names the dialog fragment inside the support fragment manager.
        datePickerDialog.show(getSupportFragmentManager(), "Delivery Date");
    }


    private void drawChart(){

        try {
            // Builds the data set from whatever barEntries holds at this moment, with an empty
            // legend label. The colours and value text set after setData still take effect because
            // the chart is invalidated afterwards.
            barDataSet = new BarDataSet(barEntries, "");
            barData = new BarData(barDataSet);
            barChart.setData(barData);
            barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
            barDataSet.setValueTextColor(Color.BLACK);
            barDataSet.setValueTextSize(18f);
            // Makes the chart recompute its ranges from the new data before invalidate redraws it.
            barChart.notifyDataSetChanged();
            barChart.invalidate();
        }catch (Exception e){
            Log.w("ExceptionOccour", e.toString());
        }
    }

    public void getDailySalesData(){

        String P2_USER_NAME = SharedPreferenceHelper.getLoggedInUserName(getApplicationContext());

        ApiRequestData apiRequestData = Retroserver.getClient().create(ApiRequestData.class);
        Call<ResponsModel> call = apiRequestData.getDailySalesData(P2_USER_NAME, REPORT_DATE);
        call.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // An empty items list hides the chart and shows the empty panel, and barEntries is
                // left as it was (already cleared if a date was just picked).
                if (response.body().getItems().size() > 0){

                    salesData = response.body().getItems();
                    barEntries = new ArrayList<>();

                    for (DataModel datamodel : salesData){
                        // Each record becomes one bar, with its day value as x and its amount
                        // narrowed to float as y; for example, day 3 with amount 1250.0 gives
                        // BarEntry(3f, 1250f).
                        float total_sale = (float) datamodel.getAmount();
                        barEntries.add(new BarEntry(datamodel.getDay(), total_sale));
                    }

                    barChart.setVisibility(View.VISIBLE);
                    lytNoItem.setVisibility(View.GONE);
                    drawChart();

                }else {

                    barChart.setVisibility(View.GONE);
                    lytNoItem.setVisibility(View.VISIBLE);
                }




            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {

                // Failure shows only a toast; the chart and the empty panel keep whatever
                // visibility they had.
                Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    private void initViews(){

        barChart = findViewById(R.id.chart);
        btn_delivary_date = findViewById(R.id.btn_delivary_date);
        lytNoItem = findViewById(R.id.lytNoItem);

        // If the date helper throws, the error is logged and the first request goes out with a
        // null REPORT_DATE.
        try {
            REPORT_DATE = CalculationHelper.getCurrentDateMMDDYYYY();
        }catch (Exception e){
            Log.w("ExceptionJMI", e.toString());
        }


    }


    private void initToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Today Sale Report");
        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);
    }


}
