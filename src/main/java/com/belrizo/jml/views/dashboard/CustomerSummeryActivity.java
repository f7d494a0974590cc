/*
 * Shows a customer summary report in a WebView. Shop names for the logged-in user are loaded into
 * an autocomplete field. Picking a name loads a URL built from URL_PREFIX, that shop's code,
 * START_DATE and END_DATE. Both dates start as today's date and are changed with date pickers on
 * the two date fields. A new date only affects the next customer pick; a page that is already
 * loaded is not reloaded.
 */
package com.belrizo.jml.views.dashboard;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Constants;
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

public class CustomerSummeryActivity extends AppCompatActivity {

    private ActionBar actionBar;
    private Toolbar toolbar;
    LinearLayout lytNoItem;
    /**
     * Keeps the full models so that a picked shop name can be mapped back to its shop code.
     */
    List<DataModel> TMP_CUSTOMER_LIST = new ArrayList<>();
    /**
     * Names are appended on each successful load, in the same order as the items.
     */
    private ArrayList<String> CUSTOMER_ARRAY_LIST = new ArrayList<>();
    WebView myWebView;
    EditText etCustomer, btnStartDate, btnEndDate;

    /**
     * The full URL is this prefix + shop code + "/" + START_DATE + "/" + END_DATE.
     */
    String URL_PREFIX = Constants.HOST + "example/app/mds/customer_summery/106/";
    /**
     * Both dates are set once, when the activity is constructed, to today's date from
     * CalculationHelper.
     */
    String START_DATE = CalculationHelper.getCurrentDate();
    String END_DATE = CalculationHelper.getCurrentDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_summery);
        // Initializing ActionBar
        initToolbar();
        // Initializing all view
        initViews();
        // Get Customer Name
        getCustomers();
    }

    private void initViews() {
        lytNoItem = (LinearLayout) findViewById(R.id.lytNoItem);
        myWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled for the report pages loaded into this view.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setHorizontalScrollBarEnabled(false);
        etCustomer = (EditText) findViewById(R.id.etCustomer);
        btnStartDate = (EditText) findViewById(R.id.btnStartDate);
        btnEndDate = (EditText) findViewById(R.id.btnEndDate);

        etCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field clears any previous name so a new one can be typed.
                etCustomer.getText().clear();
            }
        });

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date fields share this handler; dialogDatePickerLight tells them apart by
                // the view passed in.
                dialogDatePickerLight(v);
            }
        });
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerLight(v);
            }
        });
    }

    public void getCustomers() {
        final String P2_USER_NAME = SharedPreferenceHelper.getLoggedInUserName(getApplicationContext());
        Retroserver.getClient().create(ApiRequestData.class).getCustomers(P2_USER_NAME).enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty list shows a toast, and no adapter is attached to the field.
                if (response.body().getItems().size() < 1) {
                    Toaster.toastErrorMessage(getApplicationContext(), "No Result found!");
                } else {
                    TMP_CUSTOMER_LIST = response.body().getItems();
                    for (int i = 0; i < response.body().getItems().size(); i++) {
                        CUSTOMER_ARRAY_LIST.add(response.body().getItems().get(i).getShop_name());
                    }

                    String allEntries[] = CUSTOMER_ARRAY_LIST.toArray(new String[CUSTOMER_ARRAY_LIST.size()]);
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                            getApplicationContext(),
                            R.layout.simple_spinner_item,
                            allEntries);
                    // etCustomer is looked up again here as an AutoCompleteTextView, so the layout
                    // must declare that view type or this cast throws.
                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.etCustomer);
                    autoCompleteTextView.setThreshold(0);
                    autoCompleteTextView.setAdapter(adapter1);
                    autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Matches by shop name with no break. If two customers share a name,
                            // each match loads its URL in turn and the last one stays on screen.
                            for (DataModel mModel : TMP_CUSTOMER_LIST) {
                                if (mModel.getShop_name().equals(parent.getItemAtPosition(position).toString())) {
                                    myWebView.loadUrl(URL_PREFIX + mModel.getShop_code() + "/" + START_DATE + "/" + END_DATE);
                                    CalculationHelper.closeKeyboard(CustomerSummeryActivity.this);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                Toaster.toastErrorMessage(getApplicationContext(), "Failed to load customers.");
            }
        });
    }

    private void dialogDatePickerLight(final View v) {
        Calendar cur_calender = Calendar.getInstance();
        // Only year, month and day are set on this calendar, so the time of day stays at the
        // moment the dialog was opened.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                long date_ship_millis = calendar.getTimeInMillis();
                ((EditText) v).setText(Tools.getFormatedDDMMYYYY(date_ship_millis));
                // Relies on the view's toString text containing its id name. If neither name
                // appears, only the field text changes and neither date variable is updated.
                if (v.toString().contains("btnStartDate")) {
                    START_DATE = Tools.getFormatedDDMMYYYY(date_ship_millis);
                } else if (v.toString().contains("btnEndDate")) {
                    END_DATE = Tools.getFormatedDDMMYYYY(date_ship_millis);
                }
            }
        },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        // light theme
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(getResources().getColor(R.color.light_blue_400));
        datePicker.show(getSupportFragmentManager(), "Delivery Date");
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Customer Summery");
        Tools.setSystemBarColor(this, R.color.colorPrimary);
        Tools.setSystemBarLight(this);

    }
}
