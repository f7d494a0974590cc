/*
 * Sends payment edits and their new invoice rows to the server through Retrofit, reporting each
 * outcome with a toast. updatePayment posts the payment's fields and, only when the reply message
 * is exactly "Updated", calls insertNewInvoice for each list row that has no payment number,
 * linking it to the edited payment. Each call is asynchronous, so inserts start only after the
 * update reply arrives and then run independently of each other. A reply with no body is passed to
 * the matching onFailure with an IOException naming the HTTP code.
 */
package com.belrizo.jml.viewmodel.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;

import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOnlinePaymentViewModel extends ViewModel {

    public void updatePayment(Context context,
                              PaymentDataModel data,
                              List<PaymentDataModel> recyclerData){

        PaymentRequestData request = Retroserver.getClient().create(PaymentRequestData.class);
        // Submit and cheque dates are trimmed before sending, so both must be non-null.
        Call<PaymentResponseModel> call = request.updatePayment(
                data.getMio_payment_no(),
                data.getMonth(),
                data.getSubmit_date().trim(),
                data.getVoucher_type(),
                data.getRemarks(),
                data.getCash_paid(),
                data.getBkash_paid(),
                data.getCheque_paid(),
                data.getCharge_amt(),
                data.getBank_no(),
                data.getBranch_name(),
                data.getAccount_no(),
                data.getCheque_date().trim(),
                data.getNarration(),
                data.getCheque_leaf_no(),
                data.getBkash_no(),
                data.getActive_status());

        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call,
                                   Response<PaymentResponseModel> response) {
                // An error status leaves body() null; routing it to onFailure shows the network
                // toast and logs, for example, "HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String message = response.body().getMessage();
                // The server message is shown with the success icon whatever it says, even when no
                // insert follows.
                Toaster.toastIconSuccess(context, message);

                // Any other message, including a differently worded success, skips all invoice
                // inserts.
                if(response.body().getMessage().equals("Updated")){

                    // Rows without a payment number are new and get inserted under this payment
                    for(PaymentDataModel model : recyclerData){
                        if(model.getMio_payment_no() == null){
                            // Each new row gets its own request and toast; a failed insert does
                            // not stop or undo the others or the update.
                            insertNewInvoice(context, model, data.getMio_payment_no());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call,
                                  Throwable t) {
                Log.w("NETWORK_FAILURE_LOG", t.toString());
                Toast.makeText(context, "Network Connection Failed!", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Called per new row from updatePayment with the parent payment number; being public, it can
     * also post a single invoice on its own.
     */
    public void  insertNewInvoice(Context context, PaymentDataModel data,  String MIO_PAYMENT_NO){

        PaymentRequestData request = Retroserver.getClient().create(PaymentRequestData.class);
        // Every invoice sends the company id and three 0.00 amounts. The logged-in user name is
        // upper-cased, so it must be non-null.
        Call<PaymentResponseModel> call = request.insertInvoice(
                MIO_PAYMENT_NO,
                data.getCustomer_code(),
                data.getInvoice_no(),
                data.getOrder_no(),
                data.getAmount(),
                data.getRemarks(),
                data.getAccounts_head(),
                data.getActive_status(),
                Config.P2_COMPANY_ID_INT,
                data.getCharge_amt(),
                data.getPayment_type(),
                data.getAit_amt(),
                data.getVat_amt(),
                data.getGrn_amt(),
                data.getTa_amt(),
                data.getDd_amt(),
                data.getTt_amt(),
                0.00,
                0.00,
                0.00,
                SharedPreferenceHelper.getLoggedInUserName(context).toUpperCase());

        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // Unlike updatePayment, this failure path only toasts and writes no log.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Toaster.toastIconSuccess(context, String.valueOf(response.body().getMessage()));
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Toast.makeText(context, "Network Connection Failed!", Toast.LENGTH_LONG).show();
            }
        });

    }

}
