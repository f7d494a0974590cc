/*
 * Screen that sends the logged-in user name with the old and new password to the server and shows
 * the server's message as a toast. A click with either field empty shows an input error card
 * instead of sending anything.
 */
package com.belrizo.jml.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.ResponsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the logged-in user's password on the server and shows the server's answer.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * The password fields, read when the button is clicked and again when the request is built.
     */
    EditText OLD_PASSWORD, NEW_PASSWORD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initToolbar();

        OLD_PASSWORD = findViewById(R.id.etOldPassword);
        NEW_PASSWORD = findViewById(R.id.etNewPassword);
        Button btnChangePassword = findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(v -> {
            // The check is done after trimming, so a field holding only spaces counts as empty.
            if (OLD_PASSWORD.getText().toString().trim().equals("") || NEW_PASSWORD.getText().toString().trim().equals("")) {
                Toaster.toastCardError(getApplicationContext(),
                        getResources().getColor(R.color.red_400),
                        getLayoutInflater(),
                        findViewById(android.R.id.content),
                        "Input Error", "Required field missing!");
            } else {
                // Runs only when both fields have text. The server decides whether the old
                // password is correct.
                changePassword();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);
    }

    private void changePassword() {
        // The user name comes from preferences, and both passwords are sent trimmed, so leading or
        // trailing spaces are never part of a password.
        Call<ResponsModel> call = Retroserver.getClient().create(ApiRequestData.class).changePassword(
                SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()),
                OLD_PASSWORD.getText().toString().trim(),
                NEW_PASSWORD.getText().toString().trim());
        call.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                // The server's message is shown whether the change was accepted or refused; only a
                // network failure shows the generic error.
                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }
}
