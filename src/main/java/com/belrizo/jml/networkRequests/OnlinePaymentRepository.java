/*
 * Sends one payment-delete request through Retrofit without blocking and reports the result with a
 * toast. The caller gets nothing back. A success toast shows the server's message, and a failure
 * shows "Failed!" and logs the cause under the LOG_DATA tag.
 */
package com.belrizo.jml.networkRequests;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.PaymentResponseModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlinePaymentRepository {
    public void deletePayment(final Context context, String MIO_PAYMENT_NO){
        PaymentRequestData requestAPI = Retroserver.getClient().create(PaymentRequestData.class);
        Call<PaymentResponseModel> call = requestAPI.deletePayment(MIO_PAYMENT_NO);
        // enqueue runs the call in the background, so deletePayment returns before any answer
        // arrives. The context must still be usable when one of the callbacks fires.
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // A reply with no body, such as one with a non-2xx status, is sent to the failure
                // path. Its IOException carries the status, for example "HTTP 404", so the log
                // records why the call failed.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                PaymentResponseModel res = response.body();
                Toaster.toastIconSuccess(context, res.getMessage());
            }
            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Toast.makeText(context, "Failed!", Toast.LENGTH_LONG).show();
                Log.w("LOG_DATA", t.toString());
            }
        });
    }
}
