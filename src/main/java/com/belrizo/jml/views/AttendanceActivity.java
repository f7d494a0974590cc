/*
 * Attendance screen for the employee whose number is stored at login. It sends two Retrofit
 * requests on open: the month's counts come from the salary sheet stored in preferences, and the
 * time log fills a ListView. Tapping the button posts an attendance mark and then repeats both
 * requests, so the screen reflects the new mark. Every failed call only shows a generic error
 * toast.
 */
package com.belrizo.jml.views;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.api.AttendanceRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.AttendanceResponsModel;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.model.ResponsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gives the logged-in employee's attendance and shows this month's attendance details and the
 * attendance log.
 */
public class AttendanceActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; every request on this screen uses this value.
     */
    String EMP_NO;
    AttendanceRequestData requestData;
    /**
     * Backed by a mutable list, so the log handler can clear it and add entries in place.
     */
    ArrayAdapter<String> logAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        initToolbar();

        EMP_NO = SharedPreferenceHelper.getLoggedInUserEMPID(getApplicationContext());
        requestData = Retroserver.getClient().create(AttendanceRequestData.class);

        logAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, new ArrayList<String>());
        ((ListView) findViewById(R.id.lvAttendanceLog)).setAdapter(logAdapter);

        Button btnGiveAttendance = findViewById(R.id.btnGiveAttendance);
        btnGiveAttendance.setOnClickListener(v -> giveAttendance());

        // The two requests run independently, and their responses may arrive in either order.
        getAttendanceDetails();
        getAttendanceLog();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);
    }

    private void giveAttendance() {
        requestData.giveAttendance(EMP_NO).enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                // The server's message is shown as it is. Both views are then reloaded whatever
                // that message says.
                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                getAttendanceDetails();
                getAttendanceLog();
            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getAttendanceDetails() {
        // Read again on each call, so a salary sheet number changed in preferences is used on the
        // next refresh.
        String SALARY_SHEET_NO = SharedPreferenceHelper.getSalarySheetNo(getApplicationContext());
        requestData.getAttendanceDetails(Config.P2_COMPANY_ID, EMP_NO, SALARY_SHEET_NO).enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // One row: this salary sheet's month.
                if (response.body().getItems().isEmpty()) {
                    return;
                }
                // Only the first item is shown, even if the server returns more.
                PaymentDataModel d = response.body().getItems().get(0);
                setNumber(R.id.tvAttendanceDay, d.getV_attendance_day());
                setNumber(R.id.tvLateDays, d.getV_late_days());
                setNumber(R.id.tvWeeklyHoliday, d.getV_weekly_holiday());
                setNumber(R.id.tvPublicHoliday, d.getV_public_holiday());
                setNumber(R.id.tvLeaveDay, d.getV_emp_leave_day());
                setNumber(R.id.tvTourDay, d.getV_emp_tour_day());
                setNumber(R.id.tvTotalDay, d.getTotal_day());
                setNumber(R.id.tvAbsentDay, d.getTotal_abs_day());
                setNumber(R.id.tvEmpTotalDay, d.getV_emp_total_day());
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes an int counter as decimal text; for example 22 is shown as "22".
     */
    private void setNumber(int viewId, int value) {
        ((TextView) findViewById(viewId)).setText(String.valueOf(value));
    }

    private void getAttendanceLog() {
        requestData.getAttendance_log(EMP_NO).enqueue(new Callback<AttendanceResponsModel>() {
            @Override
            public void onResponse(Call<AttendanceResponsModel> call, Response<AttendanceResponsModel> response) {
                // Clearing first makes a refresh replace the list instead of appending duplicate
                // entries.
                logAdapter.clear();
                for (AttendanceResponsModel.Item item : response.body().getItems()) {
                    // Each entry is the date and time joined by two spaces.
                    logAdapter.add(item.getAttendance_date() + "  " + item.getAttendance_time());
                }
            }

            @Override
            public void onFailure(Call<AttendanceResponsModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }
}
