/*
 * Shows a login form, unless a user name is already saved in shared preferences, in which case it
 * goes straight to MainActivity. Otherwise checkLogin sends the trimmed user name, the trimmed
 * password and a fixed company id to the server through Retrofit. If the response's check_login
 * field is "L", it stores the user name, employee id, name and salary sheet number in preferences
 * and opens MainActivity half a second later. Any other answer shakes both fields and shows an
 * error card. The spinner shown on submit is hidden again on every path except success.
 */
package com.belrizo.jml.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.ResponsModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * These view fields are assigned in initViews, which onCreate calls after setContentView; the
     * listeners and checkLogin read them.
     */
    Button LOGIN_BUTTON;
    TextInputEditText USERNAME, PASSWORD;
    SpinKitView spinKitViewLoading;
    NestedScrollView nested_scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Any stored user name other than the literal string "NULL" counts as a saved session.
        // initViews still runs afterwards, because startActivity does not end onCreate.
        if (!SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).equals("NULL")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task, so
            // pressing Back there does not return to this screen.
            intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        initViews();
    }

    private void initViews() {
        USERNAME = findViewById(R.id.etUsername);
        // Returning false passes the touch on to the default handling, so the tap still places the
        // cursor. Re-enabling focus here undoes the setFocusable(false) applied when the login
        // button is clicked.
        USERNAME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                USERNAME.setFocusableInTouchMode(true);
                return false;
            }
        });
        PASSWORD = findViewById(R.id.etPassword);
        PASSWORD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PASSWORD.setFocusableInTouchMode(true);
                return false;
            }
        });
        spinKitViewLoading = findViewById(R.id.spin_kit);
        LOGIN_BUTTON = findViewById(R.id.btn_Login);
        LOGIN_BUTTON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields give up focus on submit; the touch listeners above make them
                // focusable again on the next tap.
                USERNAME.setFocusable(false);
                PASSWORD.setFocusable(false);

                // The check runs on trimmed text, so a field holding only spaces counts as empty.
                // For example, "   " becomes "", which shows the input error and sends no request.
                if (USERNAME.getText().toString().trim().equals("") || PASSWORD.getText().toString().trim().equals("")) {
                    Toaster.toastCardError(getApplicationContext(),
                            getResources().getColor(R.color.red_400),
                            getLayoutInflater(),
                            findViewById(android.R.id.content),
                            "Input Error", "Required field missing!");
                } else {
                    spinKitViewLoading.setVisibility(View.VISIBLE);
                    checkLogin();
                }
            }
        });


        nested_scroll_view = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        USERNAME.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // The scroll is posted 100 ms later so it runs after the focus change is
                    // handled. It scrolls to the user name field's Y position within its parent.
                    nested_scroll_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nested_scroll_view.scrollTo(0, (int) USERNAME.getY());
                        }
                    }, 100);
                }
            }
        });
    }

    private void checkLogin() {
        CalculationHelper.closeKeyboard(LoginActivity.this);
        // A new service instance is created from the shared Retrofit client on every login
        // attempt.
        ApiRequestData apiRequestData = Retroserver.getClient().create(ApiRequestData.class);
        Call<ResponsModel> responsModelCall = apiRequestData.checkLogin(
                USERNAME.getText().toString().trim(),
                PASSWORD.getText().toString().trim(),
                Config.P2_COMPANY_ID_INT);
        // enqueue returns at once and the result arrives in the callbacks. The catch covers only
        // exceptions thrown while enqueuing; request failures reach onFailure instead.
        try {
            responsModelCall.enqueue(new Callback<ResponsModel>() {
                @Override
                public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                    // A response without a body, for example an HTTP 500, is routed through
                    // onFailure with an IOException. It then shows the same network error and
                    // hides the spinner.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Only the exact string "L" counts as a successful login; every other value
                    // takes the error branch.
                    if (response.body().getCheck_login().equals("L")) {
                        // The stored user name is the same trimmed text that was sent, and it is
                        // the value onCreate later compares with "NULL".
                        SharedPreferenceHelper.setLoggedInUserName(getApplicationContext(), USERNAME.getText().toString().trim());
                        SharedPreferenceHelper.setLoggedInUserEMPID(getApplicationContext(), response.body().getEmp_id());
                        SharedPreferenceHelper.setLoggedInName(getApplicationContext(), response.body().getEmp_name());
                        SharedPreferenceHelper.setSalarySheetNo(getApplicationContext(), response.body().getSalarysheet());
                        Toaster.toastCardError(getApplicationContext(),
                                getResources().getColor(R.color.green_400),
                                getLayoutInflater(),
                                findViewById(android.R.id.content),
                                "Success!!",
                                "Logged in.");
                        // The 500 ms delay keeps the success card on screen before switching. The
                        // spinner stays visible until MainActivity replaces this task.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }, 500);
                    } else {
                        // The error feedback waits 500 ms, but the spinner is hidden immediately
                        // below. Hiding it again inside the runnable has no further effect.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CalculationHelper.closeKeyboard(LoginActivity.this);
                                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                USERNAME.startAnimation(shake);
                                PASSWORD.startAnimation(shake);

                                Toaster.toastCardError(getApplicationContext(),
                                        getResources().getColor(R.color.red_400),
                                        getLayoutInflater(),
                                        findViewById(android.R.id.content),
                                        "Username or password or company no incorrect.");

                                spinKitViewLoading.setVisibility(View.GONE);
                            }
                        }, 500);

                        spinKitViewLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponsModel> call, Throwable t) {
                    // Retrofit calls this for transport errors, and onResponse calls it for empty
                    // bodies, so both show the same message.
                    spinKitViewLoading.setVisibility(View.GONE);
                    Toaster.toastCardError(getApplicationContext(),
                            getResources().getColor(R.color.red_400),
                            getLayoutInflater(),
                            findViewById(android.R.id.content),
                            "Network Error", "Unable to connect the internet.");
                }
            });

        } catch (Exception ex) {
            Log.w("ExceptionOccour", ex.toString());
        }
    }


    /**
     * Both navigation methods have the public void (View) signature that layout android:onClick
     * attributes require.
     */
    public void goToAbout(View view) {
        startActivity(new Intent(getApplicationContext(), AboutActivity.class));
    }

    public void showTermServicesDialog(View view) {
        startActivity(new Intent(LoginActivity.this, PrivacyPolicy.class));
    }
}
