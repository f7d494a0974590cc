/*
 * Shows one PaymentDataModel in a titleless dialog through data binding. The model must be set
 * with setPaymentDataModel before the view is created, because onCreateView binds it only once.
 * The close button only dismisses. The edit button calls sendDataResult and then dismisses.
 */
package com.belrizo.jml.fragment.onlinePayment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.belrizo.jml.R;
import com.belrizo.jml.databinding.DialogOnlinePaymentViewInvoiceBinding;
import com.belrizo.jml.model.PaymentDataModel;

public class DialogViewPayment extends DialogFragment {
    private View root_view;

    private int request_code = 0;

    /**
     * Read once in onCreateView; assigning a different model afterwards does not rebind the
     * layout.
     */
    public PaymentDataModel paymentDataModel;
    
    public DialogViewPayment() {
    }

    public CallbackResult callbackResult;

    @SuppressWarnings("unused")
    public interface CallbackResult {
        void sendResult(int request_code, Object obj);
    }

    @SuppressWarnings("unused")
    public void setOnCallbackResult(final CallbackResult callbackResult) {
        this.callbackResult = callbackResult;
    }

    @SuppressWarnings("unused")
    public void setPaymentDataModel(PaymentDataModel model){
        this.paymentDataModel = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogOnlinePaymentViewInvoiceBinding binding;
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_online_payment_view_invoice, container, false);
        root_view = binding.getRoot();
        // Passes the model to the layout's payment variable; the layout expressions read their
        // values from it.
        binding.setPayment(paymentDataModel);

        ImageButton bt_close;
        bt_close = root_view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(v -> dismiss());

        Button bt_edit;
        bt_edit = root_view.findViewById(R.id.bt_edit);
        // The result step runs before dismiss, while the fragment is still attached.
        bt_edit.setOnClickListener(v -> {
            sendDataResult();
            dismiss();
        });

        initViews();
        return root_view;
    }

    private void sendDataResult() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the bound layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setRequestCode(int request_code) {
        this.request_code = request_code;
    }

    private void initViews() {
    }
}
