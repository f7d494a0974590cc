/*
 * Builds a customer payment from cash, bKash and bank amounts, matches it against a list of
 * invoices, and sends it to a Retrofit service. Text watchers on the three amount fields keep
 * REMAINING_AMOUNT equal to the paid total minus the invoice total. Invoices added through
 * DialogAddInvoice, or replaced through updateRecyclerData, adjust the same value. In create mode
 * the payment is inserted first, then each invoice is inserted under the payment number the server
 * returns, and then the form is cleared. In edit mode the payment arrives as JSON in the intent,
 * its invoices are fetched by payment number, and saving goes through
 * CreateOnlinePaymentViewModel.
 */
package com.belrizo.jml.views.onlinePayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.common.utils.Tools;
import com.belrizo.common.utils.ViewAnimation;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.OnlinePaymentTableAdapter;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.fragment.createOnlinePayment.DialogAddInvoice;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.viewmodel.activity.CreateOnlinePaymentViewModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Upper-case fields carry the values that are submitted or summed. Several of them mirror a text
 * field and are kept in step by that field's listener, so clearing or setting the field's text
 * also changes the field value.
 */
public class CreateOnlinePaymentActivity extends AppCompatActivity {
    /**
     * Created by showSubmitLoading just before addNewPayment runs, and dismissed from the Inserted
     * branch of that call's response. It is null until the create button has first passed its
     * checks.
     */
    Dialog dialogSubmitLoading;
    EditText etPaymentDate, etVoucharType, etVoucharNo, etMonth, etCashPaid, etBkashPaid, etBkashNo ,etRemarks;
    TextView tvRemainingAmount, tvCashPaid;
    /**
     * Invoice rows shown in mRecycler. getInvoiceTotalAmount sums their amounts for
     * REMAINING_AMOUNT. In edit mode getAllInvoiceByPaymentNo swaps in the list object from the
     * response, so later additions go to that list.
     */
    private List<PaymentDataModel> recyclerData = new ArrayList<>();

    private EditText etCheckOnlineDate, etNarration, etBankAccountNo, etBranchName, etBranchCode, etBankName;
    private EditText etAccountNo, etBankPaidAmount, etBankChargeAmt, etChequeLeafNo;

    private OnlinePaymentTableAdapter mAdapter;

    private Button bt_hide_info, bt_hide_toggle_bank,bt_hide_toggle_bkash;
    private ImageButton bt_toggle_info, bt_toggle_bank, bt_toggle_bkash;
    private View lyt_expand_info, lyt_expand_toggle_bank, lyt_expand_toggle_bkash;
    CheckBox cbActive;

    /**
     * Sent with both the insert and the update. cbActive's listener sets it to "Y" or "N", and
     * clearData forces it back to "N".
     */
    String ACTIVE_STATUS = "Y";

    private NestedScrollView nested_scroll_view;
    View parent_view;

    Gson gson;

    LinearLayoutManager mManager;

    private RecyclerView mRecycler;

    /**
     * Filled by getAccountNo. bankDis holds each account's dis text in the same order and is what
     * the account picker lists; the picked text is then matched back against this list to fill the
     * bank fields.
     */
    private List<PaymentDataModel> bankAccounts = new ArrayList<>();
    private ArrayList<String> bankDis = new ArrayList<>();

    /**
     * Submitted as the payment date instead of the text in etPaymentDate; edit mode starts it at
     * the payment's own date.
     */
    String PAYMENT_DATE = "";
    /**
     * Handed to DialogAddInvoice together with REMAINING_AMOUNT. It changes only through the
     * voucher-type picker or edit data, while the submitted voucher type is read from
     * etVoucharType's text.
     */
    String VOUCHAR_TYPE = "MR";
    String VOUCHAR_NO = "";

    String MONTH = "";
    String REMARKS = "";

    /**
     * CASH_PAID, BANK_PAID_AMOUNT and BKASH_PAID are the three paid terms of REMAINING_AMOUNT,
     * refreshed by the watchers on their fields. BANK_CHARGE_AMT is only loaded in edit mode and
     * takes no part in that sum.
     */
    double CASH_PAID = 0.00;
    double BANK_PAID_AMOUNT = 0.00;
    double BANK_CHARGE_AMT = 0.00;
    double BKASH_PAID = 0.00;
    String BKASH_NO = "";
    /**
     * Paid total minus invoice total, e.g. cash 500 + bKash 200 + bank 300 - invoices 800 = 200. A
     * payment can be created only when this rounds to 0.00.
     */
    double REMAINING_AMOUNT = 0.00;

    /**
     * In edit mode this comes from the intent data and keys the invoice fetch. In create mode it
     * is taken from the insert response and keys every insertNewInvoice call. clearData empties
     * it.
     */
    String MIO_PAYMENT_NO = "";
    String VOUCHER_NO = "";

    // accounts
    String ACCOUNT_NO = "";
    /**
     * Set together with ACCOUNT_NO when an account is picked or edit data loads. Both are
     * submitted as they are, not read back from the bank text fields.
     */
    String BANK_NO = "";

    String ACTIVITY_MODE = "CREATE";

    /**
     * Raw JSON from the intent's PAYMENT_DATA extra, read only in edit mode.
     */
    String PAYMENT_DATA = "";

    LinearLayout lyt_remaining_amount;

    CreateOnlinePaymentViewModel createOnlinePaymentViewModel;

    /**
     * Set only in edit mode. The save button is hidden otherwise, and its handler copies this
     * object's payment number.
     */
    PaymentDataModel paymentEditModeData;

    /**
     * Request code given to DialogAddInvoice and checked again in its callback before the result
     * is cast to PaymentDataModel.
     */
    public static final int DIALOG_QUEST_CODE = 300;

    FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_online_payment);

        // initViews finds the views and reads the intent, and in edit mode it already queues the
        // invoice fetch. getAccountNo then queues the bank-account fetch, so the account picker
        // lists nothing until that response arrives.
        initToolbar();
        initViews();
        getAccountNo();


        findViewById(R.id.addInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks adding when the paid total is already fully allocated. For example, paid
                // 1000 with invoices totalling 1000 rounds to 0.00 and shows the error.
                if (CalculationHelper.getFormattedDouble(REMAINING_AMOUNT) == 0) {
                    Toaster.toastCardError(getApplicationContext(), getResources().getColor(R.color.red_400), getLayoutInflater(),parent_view, "Remaining Amount is 0.");
                } else if (CalculationHelper.getStringToDouble(tvRemainingAmount.getText().toString()) < 0 ){
                    Toaster.toastCardError(getApplicationContext(), getResources().getColor(R.color.red_400), getLayoutInflater(),parent_view, "Remaining Amount is less then 0.");
                } else {
                    showAddInvoice();
                }
            }
        });

        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assembles the updated payment from the form. The amounts are re-read from the
                // fields, not from the watcher-maintained variables.
                PaymentDataModel paymentDataModel = new PaymentDataModel();
                paymentDataModel.setMio_payment_no(paymentEditModeData.getMio_payment_no());
                paymentDataModel.setCompany_no(Config.P2_COMPANY_ID_INT);
                // etMonth holds a month number, set at start or by the month picker's number
                // substitution, so Integer.parseInt can read it.
                paymentDataModel.setMonth(Integer.parseInt(etMonth.getText().toString().trim()));
                paymentDataModel.setMio_emp_no(SharedPreferenceHelper.getLoggedInUserEMPID(getApplicationContext()));
                // The submitted date is PAYMENT_DATE, which the date picker and edit data keep,
                // not the displayed etPaymentDate text.
                paymentDataModel.setSubmit_date(PAYMENT_DATE);
                paymentDataModel.setVoucher_type(etVoucharType.getText().toString().trim());
                paymentDataModel.setRemarks(etRemarks.getText().toString().trim());
                paymentDataModel.setCash_paid(CalculationHelper.getStringToDouble(etCashPaid.getText().toString().trim()));
                paymentDataModel.setBkash_paid(CalculationHelper.getStringToDouble(etBkashPaid.getText().toString().trim()));
                paymentDataModel.setCheque_paid(CalculationHelper.getStringToDouble(etBankPaidAmount.getText().toString().trim()));
                paymentDataModel.setCharge_amt(CalculationHelper.getStringToDouble(etBankChargeAmt.getText().toString().trim()));
                paymentDataModel.setBank_no(BANK_NO);
                paymentDataModel.setBranch_name(etBranchName.getText().toString().trim());
                paymentDataModel.setAccount_no(ACCOUNT_NO);
                paymentDataModel.setCheque_date(etCheckOnlineDate.getText().toString().trim());
                paymentDataModel.setNarration(etNarration.getText().toString().trim());
                paymentDataModel.setCheque_leaf_no(etChequeLeafNo.getText().toString().trim());
                paymentDataModel.setBkash_no(etBkashNo.getText().toString().trim());
                paymentDataModel.setActive_status(ACTIVE_STATUS);

                // Compares the displayed text, not REMAINING_AMOUNT, as getDoubleToString renders
                // zero ("0.00"); anything else shows the "add invoice" error.
                if (tvRemainingAmount.getText().toString().trim().equals("0.00")) {
                    // The view model receives the invoice list as well, so the update covers both
                    // the payment and its rows.
                    createOnlinePaymentViewModel.updatePayment(getApplicationContext(), paymentDataModel, recyclerData);
                } else {
                    Toaster.toastErrorMessage(getApplicationContext(), "Please add invoice.");
                }
            }
        });

        findViewById(R.id.tvCreatePayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating needs at least one invoice and a remainder that rounds to zero at two
                // decimals, so a leftover of double arithmetic does not block it.
                if (recyclerData.size() > 0 && CalculationHelper.getFormattedDouble(REMAINING_AMOUNT) == 0) {
                    // The loading dialog is shown before the insert is queued, and addNewPayment
                    // closes it only after a response with the message "Inserted".
                    showSubmitLoading();
                    addNewPayment();
                } else {
                    Toaster.toastCardError(getApplicationContext(), getResources().getColor(R.color.red_400), getLayoutInflater(),parent_view, "Remaining amount and paid amount mismatch");
                }
            }
        });


        // mRecycler is assigned after initViews has already queued the edit-mode invoice fetch.
        // That fetch's response handler sets its adapter on mRecycler, so the handler depends on
        // the response arriving after this point.
        mRecycler = findViewById(R.id.recyclerView);
        mRecycler.setHasFixedSize(true);
        // A grid with a span count of 1 lays the rows out as one column.
        mManager = new GridLayoutManager(this, 1);
        mRecycler.setLayoutManager(mManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void initViews() {

        // Used only to parse PAYMENT_DATA into a PaymentDataModel in edit mode.
        gson = new Gson();

        tvRemainingAmount = findViewById(R.id.tvRemainingAmount);
        etPaymentDate = findViewById(R.id.etPaymentDate);
        etVoucharType = findViewById(R.id.etVoucharType);
        etVoucharNo = findViewById(R.id.etVoucharNo);
        etMonth = findViewById(R.id.etMonth);
        etRemarks = findViewById(R.id.etRemarks);
        etCashPaid = findViewById(R.id.etCashPaid);
        tvCashPaid = findViewById(R.id.tvCashPaid);
        // The window's content view, used as the anchor for the card-style error toasts.
        parent_view = findViewById(android.R.id.content);

        // Initial submitted date for a new payment. It is set separately from the text shown in
        // etPaymentDate.
        PAYMENT_DATE = CalculationHelper.getDateDD_MM_YYYY();

        // Seeds the month field with a number so that the submit paths can parse it before the
        // picker is ever used.
        etMonth.setText(CalculationHelper.getCurrentMonthNumber());


        // Each edit recomputes REMAINING_AMOUNT from all three paid amounts and the current
        // invoices. For example, cash 1000, bKash 0, bank 0 and invoices 600 give 400.
        etCashPaid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String CASH_AMOUNT = etCashPaid.getText().toString();
                // A lone "." is skipped, as in the bank and bKash watchers.
                if (CASH_AMOUNT.equals(".")) {
                    // Returning leaves CASH_PAID at its previous value. Double.parseDouble(".")
                    // would throw a NumberFormatException.
                    return;
                }
                // Empty text counts as 0, so clearing the field, including clearData's
                // setText(""), zeroes CASH_PAID and recomputes the remainder.
                if (CASH_AMOUNT.equals("")) {
                    CASH_PAID = Double.parseDouble("0");
                    REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - getInvoiceTotalAmount();
                    tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
                } else {
                    CASH_PAID = Double.parseDouble(CASH_AMOUNT);
                    REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - getInvoiceTotalAmount();
                    tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        etPaymentDate = findViewById(R.id.etPaymentDate);


        nested_scroll_view = findViewById(R.id.nested_scroll_view);


        // expand collapse INFO
        bt_toggle_info = findViewById(R.id.bt_toggle_info);
        bt_hide_info = findViewById(R.id.bt_hide_info);
        lyt_expand_info = findViewById(R.id.lyt_expand_info);
        // The info arrow starts at 180 degrees, so toggleArrow sends the first click on this
        // section down the collapse branch.
        bt_toggle_info.setRotation(180);
        bt_toggle_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionInfo(bt_toggle_info);
            }
        });
        bt_hide_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionInfo(bt_toggle_info);
            }
        });

        // The date picker writes the chosen date into this field and also into PAYMENT_DATE.
        etPaymentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerLight(v);
            }
        });

        findViewById(R.id.etMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker lists month names, but showVoucharTypeDialog then replaces the chosen
                // name with its number from CalculationHelper.getMonthNumber.
                String [] months = {"January","February","March","April","May","June","July","August","September","October","November","December",};
                showVoucharTypeDialog(v, "Select Month", months);
            }
        });

        etVoucharType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing any type other than MR relabels the cash field "Adjustment Amount" and
                // updates VOUCHAR_TYPE.
                String [] types = {"MR","AIT","VAT","GRN","TA","DD","TT"};
                showVoucharTypeDialog(v, "Select Voucher Type", types);
            }
        });

        cbActive = findViewById(R.id.cbActive);

        // Keeps ACTIVE_STATUS in step with the checkbox. Checking gives "Y" and unchecking gives
        // "N", both for user taps and for clearData's setChecked(false).
        cbActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    ACTIVE_STATUS = "Y";
                } else {
                    ACTIVE_STATUS = "N";
                }
            }
        });






        // expand collapse  BANK
        bt_toggle_bank = findViewById(R.id.bt_toggle_bank);
        bt_hide_toggle_bank = findViewById(R.id.bt_hide_toggle_bank);
        lyt_expand_toggle_bank = findViewById(R.id.lyt_expand_toggle_bank);

        etBankPaidAmount = findViewById(R.id.etBankPaidAmount);
        etBankChargeAmt = findViewById(R.id.etBankChargeAmt);
        etAccountNo = findViewById(R.id.etAccountNo);
        etBankName = findViewById(R.id.etBankName);
        etBranchName = findViewById(R.id.etBranchName);
        etBranchCode = findViewById(R.id.etBranchCode);
        etBankAccountNo = findViewById(R.id.etBankAccountNo);
        etCheckOnlineDate = findViewById(R.id.etCheckOnlineDate);
        etNarration = findViewById(R.id.etNarration);
        etChequeLeafNo = findViewById(R.id.etChequeLeafNo);

        bt_toggle_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionBank(bt_toggle_bank);
            }
        });

        bt_hide_toggle_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionBank(bt_toggle_bank);
            }
        });


        // Uses the same picker as the payment date, but only the payment-date field also updates
        // PAYMENT_DATE.
        findViewById(R.id.etCheckOnlineDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerLight(v);
            }
        });


        findViewById(R.id.etAccountNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built from bankDis at click time, so it is empty if getAccountNo has
                // not yet returned.
                showVoucharTypeDialog(v, "Select Account No", bankDis.toArray(new String[bankDis.size()]));
            }
        });

        // Same rule as the cash watcher: empty counts as 0, a lone "." is skipped, and the bank
        // charge amount is not part of the remainder.
        etBankPaidAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String BANK_AMOUNT = etBankPaidAmount.getText().toString();
                if (!BANK_AMOUNT.equals(".")) {
                    if (BANK_AMOUNT.equals("")) {
                        BANK_PAID_AMOUNT = Double.parseDouble("0");
                        REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - getInvoiceTotalAmount();
                        tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
                    } else {
                        BANK_PAID_AMOUNT = Double.parseDouble(BANK_AMOUNT);
                        REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - getInvoiceTotalAmount();
                        tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // expand collapse  BKASH
        bt_toggle_bkash = findViewById(R.id.bt_toggle_bkash);
        bt_hide_toggle_bkash = findViewById(R.id.bt_hide_bkash);
        lyt_expand_toggle_bkash = findViewById(R.id.lyt_expand_bkash);

        etBkashPaid = findViewById(R.id.etBkashPaid);
        etBkashNo = findViewById(R.id.etBkashNo);

        bt_toggle_bkash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionBkash(bt_toggle_bkash);
            }
        });

        bt_hide_toggle_bkash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionBkash(bt_toggle_bkash);
            }
        });


        // Same recompute as the cash watcher. For example, cash 300 plus bKash 200 against
        // invoices of 500 gives 0.
        etBkashPaid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String BKASH_AMOUNT = etBkashPaid.getText().toString();
                if (!BKASH_AMOUNT.equals(".")) {
                    if (BKASH_AMOUNT.equals("")) {
                        BKASH_PAID = Double.parseDouble("0");
                        REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - getInvoiceTotalAmount();
                        tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
                    } else {
                        BKASH_PAID = Double.parseDouble(BKASH_AMOUNT);
                        REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - getInvoiceTotalAmount();
                        tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the text into BKASH_NO. The insert and update read etBkashNo directly.
        etBkashNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String BKASH_NO_STRING = etBkashNo.getText().toString();
                if (BKASH_NO_STRING.equals("")) {
                    BKASH_NO = "";
                } else {
                    BKASH_NO = BKASH_NO_STRING;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        lyt_remaining_amount = findViewById(R.id.lyt_remaining_amount);



        // Passed to every OnlinePaymentTableAdapter built in this activity.
        fragmentManager = getSupportFragmentManager();

        Intent thisIntent = getIntent();
        // getStringExtra is checked for null first, so an intent without MODE falls through to
        // create mode.
        if (thisIntent.getStringExtra("MODE") != null && thisIntent.getStringExtra("MODE").equals("EDIT")) {
            // show edit button and hide create payment button

            ((TextView)findViewById(R.id.tvCreatePayment)).setVisibility(View.GONE);


            // PAYMENT_DATA holds the payment as JSON, and Gson maps it onto PaymentDataModel.
            PAYMENT_DATA = thisIntent.getStringExtra("PAYMENT_DATA");
            paymentEditModeData = gson.fromJson(PAYMENT_DATA,PaymentDataModel.class);

            MIO_PAYMENT_NO = paymentEditModeData.getMio_payment_no();

            etPaymentDate.setText(paymentEditModeData.getSubmit_date());
            // Both the shown date and the submitted PAYMENT_DATE start from the payment's stored
            // date.
            PAYMENT_DATE = paymentEditModeData.getSubmit_date();
            // Bank and account numbers are restored into the fields that the submission reads, and
            // the bank text fields are filled for display.
            BANK_NO = paymentEditModeData.getBank_no();
            ACCOUNT_NO = paymentEditModeData.getAccount_no();
            etBankName.setText(paymentEditModeData.getBank_name());
            etBranchName.setText(paymentEditModeData.getBranch_name());
            etBranchCode.setText(paymentEditModeData.getBranch_code());
            etBankAccountNo.setText(ACCOUNT_NO);
            VOUCHAR_TYPE = paymentEditModeData.getVoucher_type();
            VOUCHAR_NO = paymentEditModeData.getVoucher_no();
            etVoucharNo.setText(VOUCHAR_NO);
            // The month is stored as a number and shown as its string form.
            MONTH = String.valueOf(paymentEditModeData.getMonth());
            etMonth.setText(MONTH);

            REMARKS = paymentEditModeData.getRemarks();
            etRemarks.setText(REMARKS);

            // Each setText below fires that field's watcher. The watcher re-parses the text, and
            // recomputes REMAINING_AMOUNT from whichever amounts are loaded so far with no
            // invoices yet. The invoice fetch later overwrites the result.
            CASH_PAID = paymentEditModeData.getCash_paid();
            etCashPaid.setText(String.valueOf(CASH_PAID));

            BANK_PAID_AMOUNT = paymentEditModeData.getCheque_paid();
            etBankPaidAmount.setText(String.valueOf(BANK_PAID_AMOUNT));

            BANK_CHARGE_AMT = paymentEditModeData.getCharge_amt();
            etBankChargeAmt.setText(String.valueOf(BANK_CHARGE_AMT));

            etChequeLeafNo.setText(paymentEditModeData.getCheque_leaf_no());
            etCheckOnlineDate.setText(paymentEditModeData.getCheque_date());
            etNarration.setText(paymentEditModeData.getNarration());

            // bKash is shown through getDoubleToString, while cash and bank use String.valueOf;
            // both forms parse back through the watcher.
            BKASH_PAID = paymentEditModeData.getBkash_paid();
            BKASH_NO = paymentEditModeData.getBkash_no();
            etBkashPaid.setText(CalculationHelper.getDoubleToString(BKASH_PAID));
            etBkashNo.setText(BKASH_NO);

            // Queued after every paid amount is set, because the response handler computes the
            // remainder from CASH_PAID, BKASH_PAID and BANK_PAID_AMOUNT.
            getAllInvoiceByPaymentNo();

        } else {
            // The displayed date comes from a different helper than the PAYMENT_DATE set earlier,
            // and PAYMENT_DATE is what gets submitted.
            etPaymentDate.setText(CalculationHelper.getDateDD_MMM_YYYY());
            VOUCHAR_TYPE = "MR";
            ((TextView)findViewById(R.id.tvSave)).setVisibility(View.GONE);
        }

        // Shows VOUCHAR_TYPE in both modes: "MR" for a new payment or the stored type when
        // editing.
        etVoucharType.setText(VOUCHAR_TYPE);

        // Used only by the save button's handler.
        createOnlinePaymentViewModel = ViewModelProviders.of(this).get(CreateOnlinePaymentViewModel.class);

    }


    /**
     * Expands or collapses the bKash section according to toggleArrow's result. After expanding,
     * it scrolls so the section is in view; the bank and info toggles below follow the same
     * pattern.
     */
    private void toggleSectionBkash(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_toggle_bkash, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_toggle_bkash);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_toggle_bkash);
        }
    }

    private void toggleSectionBank(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_toggle_bank, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_toggle_bank);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_toggle_bank);
        }
    }

    private void toggleSectionInfo(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_info, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt_expand_info);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_info);
        }
    }

    /**
     * Rotation 0 means collapsed: it turns to 180 and returns true to expand. Any other reading,
     * including a value caught mid-animation, turns back to 0 and returns false to collapse.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Puts the chosen date, in Tools' short format, into the clicked field and, when that is the
     * payment date field, into PAYMENT_DATE.
     * Calendar months are zero-based, the same as the picker's monthOfYear, so they are passed
     * through unchanged. The picker always opens on today.
     */
    private void dialogDatePickerLight(final View v) {
        // cur_calender only sets the picker's opening date. calender is final so the listener can
        // fill it with the chosen date.
        Calendar cur_calender = Calendar.getInstance();
        final Calendar calender = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        calender.set(Calendar.YEAR, year);
                        calender.set(Calendar.MONTH, monthOfYear);
                        calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long date_ship_millis = calender.getTimeInMillis();
                        ((EditText) v).setText(Tools.getFormattedDateShort(date_ship_millis));

                        // Only the payment-date field feeds PAYMENT_DATE. The cheque date is
                        // submitted from its text.
                        if (v.getId() == R.id.etPaymentDate) {
                            PAYMENT_DATE = Tools.getFormattedDateShort(date_ship_millis);
                        }
                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );

        //set dark light
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(getResources().getColor(R.color.light_blue_400));
        datePicker.show(getSupportFragmentManager(), "Payment Date");
    }


    /**
     * Serves the month, voucher-type and account fields. It puts the chosen item into the clicked
     * field, then applies that field's extra effects.
     */
    private void showVoucharTypeDialog(View v, String title, String[] items) {



        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // Passing -1 opens the list with no item preselected.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                ((EditText)v).setText(items[item]);


                // The branch is chosen by the view's toString text containing the field's id name,
                // not by comparing view ids.
                if (v.toString().contains("etAccountNo")) {
                    for (PaymentDataModel paymentDataModel : bankAccounts) {
                        // The loop does not stop at a match, so when two accounts share the same
                        // dis text, the last one fills the fields and numbers.
                        if (items[item].trim().equals(paymentDataModel.getDis().trim())) {

                            etBankName.setText(paymentDataModel.getBank_name());
                            etBranchName.setText(paymentDataModel.getBranch_name().trim());
                            etBranchCode.setText(paymentDataModel.getBranch_code().trim());
                            BANK_NO = paymentDataModel.getBank_no();
                            ACCOUNT_NO = paymentDataModel.getAccount_no();
                            etBankAccountNo.setText(paymentDataModel.getAccount_no());
                        }
                    }
                }

                if(v.toString().contains("etVoucharType")) {
                    VOUCHAR_TYPE = items[item];

                    // For example, choosing "VAT" relabels cash as "Adjustment Amount", and
                    // choosing "MR" again restores "Cash Paid".
                    if (!items[item].equals("MR")) {
                        tvCashPaid.setText("Adjustment Amount");
                        etCashPaid.setHint("Adjustment Amount");


                    } else {
                        tvCashPaid.setText("Cash Paid");
                        etCashPaid.setHint("Cash Paid");
                    }
                }

                // Overwrites the month name just set with its number, which the submit paths parse
                // with Integer.parseInt.
                if (v.toString().contains("etMonth")) {
                    ((EditText)v).setText(CalculationHelper.getMonthNumber(items[item]));
                }


                // Any selection closes the dialog, so one tap both chooses and confirms.
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Fetches the company's bank accounts for the account picker.
     */
    public void getAccountNo() {
        PaymentRequestData accountService = Retroserver.getClient().create(PaymentRequestData.class);
        Call<PaymentResponseModel> call = accountService.getBankAccounts(Config.P2_COMPANY_ID);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // A response without a body is routed to onFailure with the HTTP status code,
                // which shows it as a toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // bankAccounts is replaced, but bankDis is appended to, so the two stay in the
                // same order only while this fetch runs once.
                bankAccounts = response.body().getItems();
                for (PaymentDataModel account : bankAccounts) {
                    bankDis.add(account.getDis());
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inserts the payment header, and on success inserts each invoice under the returned payment
     * number, then resets the form.
     */
    private void addNewPayment() {

        // The month text is parsed here and again in the call below, so a non-numeric month fails
        // before any request is made.
        Log.w("PAYMENT_INSERT_RESPONSE", String.valueOf(Integer.parseInt(etMonth.getText().toString().trim())));
        Log.w("PAYMENT_INSERT_RESPONSE", PAYMENT_DATE);

        PaymentRequestData paymentService = Retroserver.getClient().create(PaymentRequestData.class);
        // The argument order must match PaymentRequestData.paymentInsert. The user name is sent in
        // upper case.
        Call<PaymentResponseModel> call = paymentService.paymentInsert(Config.P2_COMPANY_ID_INT,
                Integer.parseInt(etMonth.getText().toString().trim()),
                SharedPreferenceHelper.getLoggedInUserEMPID(getApplicationContext()),
                PAYMENT_DATE,
                etVoucharType.getText().toString().trim(),
                etRemarks.getText().toString().trim(),
                CalculationHelper.getStringToDouble(etCashPaid.getText().toString().trim()),
                CalculationHelper.getStringToDouble(etBkashPaid.getText().toString().trim()),
                CalculationHelper.getStringToDouble(etBankPaidAmount.getText().toString().trim()),
                CalculationHelper.getStringToDouble(etBankChargeAmt.getText().toString().trim()),
                BANK_NO,
                etBranchName.getText().toString().trim(),
                ACCOUNT_NO,
                etCheckOnlineDate.getText().toString().trim(),
                etNarration.getText().toString().trim(),
                etChequeLeafNo.getText().toString().trim(),
                etBkashNo.getText().toString().trim(),
                ACTIVE_STATUS,
                SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).toUpperCase());
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the exact message "Inserted" counts as success. Any other message is just
                // logged, and the form and loading dialog stay as they are.
                if (response.body().getMessage().equals("Inserted")) {

                    // MIO_PAYMENT_NO must be set before the loop, because each insertNewInvoice
                    // call reads it while building its request.
                    MIO_PAYMENT_NO = response.body().getMio_payment_no();

                    Log.w("PAYMENT_INSERT_RESPONSE", MIO_PAYMENT_NO.toString());

                    // initiate invoice
                    for (PaymentDataModel invoice : recyclerData) {
                        // Each invoice gets its own request, built at once from the invoice
                        // object. This is why clearData's later recyclerData.clear() and
                        // MIO_PAYMENT_NO reset do not affect the queued calls.
                        insertNewInvoice(invoice);
                    }

                    // Closes the loading dialog after a 100 ms delay, posted through a Handler
                    // created on the current thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            dialogSubmitLoading.dismiss();
                        }
                    }, 100);

                    // Runs right after the invoice requests are queued, without waiting for their
                    // responses.
                    clearData();

                } else {
                    Log.w("PAYMENT_INSERT_RESPONSE", response.body().getMessage());
                }

                Log.w("PAYMENT_INSERT_RESPONSE", response.body().toString());
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                Log.w("MIO_PAYMENT_NO", t.toString());
            }
        });

    }

    /**
     * Loads the payment's invoices in edit mode and derives the starting remainder from them.
     */
    public void getAllInvoiceByPaymentNo() {
        PaymentRequestData paymentService = Retroserver.getClient().create(PaymentRequestData.class);
        // MIO_PAYMENT_NO must already hold the edited payment's number, which initViews sets
        // before calling this method.
        Call<PaymentResponseModel> call = paymentService.getInvoicesByPaymentNo(MIO_PAYMENT_NO);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty list leaves recyclerData, the remainder and the adapter unchanged.
                if (response.body().getItems().size() > 0) {
                    recyclerData = response.body().getItems();

                    double totalPayment = 0;
                    for(PaymentDataModel paymentDataModel: recyclerData) {
                        totalPayment += paymentDataModel.getAmount();
                    }

                    // For example, cash 700, bKash 0, bank 300 and invoices 600 plus 400 give 0.
                    REMAINING_AMOUNT = CASH_PAID + BKASH_PAID + BANK_PAID_AMOUNT - totalPayment;
                    tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));

                    // The adapter is rebuilt with the current remainder rather than refreshed in
                    // place.
                    mAdapter = new OnlinePaymentTableAdapter(getApplicationContext(), recyclerData, fragmentManager, REMAINING_AMOUNT);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }



            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Posts one invoice row under MIO_PAYMENT_NO with active flag "Y", the company id and the
     * upper-cased user name. The argument order must match PaymentRequestData.insertInvoice.
     */
    public void insertNewInvoice(PaymentDataModel invoice) {
        PaymentRequestData invoiceService = Retroserver.getClient().create(PaymentRequestData.class);
        Call<PaymentResponseModel> call = invoiceService.insertInvoice(MIO_PAYMENT_NO,
                invoice.getCustomer_code(),
                invoice.getInvoice_no(),
                invoice.getOrder_no(),
                invoice.getAmount(),
                invoice.getRemarks(),
                invoice.getAccounts_head(),
                "Y",
                Config.P2_COMPANY_ID_INT,
                invoice.getCharge_amt(),
                invoice.getPayment_type(),
                invoice.getAit_amt(),
                invoice.getVat_amt(),
                invoice.getGrn_amt(),
                invoice.getTa_amt(),
                invoice.getDd_amt(),
                invoice.getTt_amt(),
                0.0,
                0.0,
                0.0,
                SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).toUpperCase());
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Shows the server's message once for each invoice that gets a response.
                Toaster.toastIconSuccess(getApplicationContext(), String.valueOf(response.body().getMessage()));
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                Log.w("TESTER", t.toString());
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
            }
        });

    }



    /**
     * Opens DialogAddInvoice only when something has been paid, then collects the new invoice
     * through its callback.
     */
    private void showAddInvoice() {
        // The bank charge is left out. For example, cash 0, bank 0 and bKash 0 gives 0, which
        // shows the error instead of the dialog.
        double TOTAL_PAYMENT = CASH_PAID + BANK_PAID_AMOUNT + BKASH_PAID;
        etRemarks.clearFocus();
        if (TOTAL_PAYMENT>0) {

            FragmentManager fm = getSupportFragmentManager();
            DialogAddInvoice dialogQuest = new DialogAddInvoice();
            // The dialog gets the request code to echo back, plus the voucher type and the amount
            // still unallocated.
            dialogQuest.setRequestCode(DIALOG_QUEST_CODE);
            dialogQuest.setData(VOUCHAR_TYPE, REMAINING_AMOUNT);



            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The dialog is added as a fragment over the window content and put on the back stack,
            // so Back removes it.
            ft.add(android.R.id.content, dialogQuest).addToBackStack(null).commit();

            // The callback is set on the same instance that was added, and results carrying
            // DIALOG_QUEST_CODE go to displayDataResult.
            dialogQuest.setOnCallbackResult(new DialogAddInvoice.CallbackResult() {
                @Override
                public void sendResult(int requestCode, Object obj) {
                    if (requestCode == DIALOG_QUEST_CODE) {
                        PaymentDataModel paymentDataModel = (PaymentDataModel) obj;
                        displayDataResult(paymentDataModel);
                    }
                }
            });
        } else {
            Toaster.toastErrorMessage(getApplicationContext(), "Add Cash/Bank/bKash paid amount.");
        }
    }

    /**
     * Adds an invoice returned by the dialog and lowers the remainder by its amount. Amounts of
     * zero or less are ignored.
     */
    private void displayDataResult(PaymentDataModel paymentDataModel) {
        if (paymentDataModel.getAmount() > 0) {

            // Payment amount process to subtract and updating remaining amount
            REMAINING_AMOUNT = REMAINING_AMOUNT - paymentDataModel.getAmount();
            // For example, remainder 1000 minus an invoice of 400 shows 600.
            tvRemainingAmount.setText(CalculationHelper.getDoubleToString(REMAINING_AMOUNT));
            Log.w("REMAINING_AMOUNT", CalculationHelper.getDoubleToString(REMAINING_AMOUNT));

            // The new invoice is appended, then the whole list is reversed. For example, [A, B]
            // plus C becomes [C, B, A], and adding D next gives [D, A, B, C].
            recyclerData.add(paymentDataModel);
            Collections.reverse(recyclerData);
            // A fresh adapter is built with the updated remainder.
            mAdapter = new OnlinePaymentTableAdapter(getApplicationContext(), recyclerData, fragmentManager, REMAINING_AMOUNT);
            mRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }



    /**
     * Builds the untitled loading dialog shown while a payment is being inserted.
     */
    private void showSubmitLoading() {
        dialogSubmitLoading = new Dialog(CreateOnlinePaymentActivity.this);
        dialogSubmitLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSubmitLoading.setContentView(R.layout.dialog_main_activity_submit_order);

        // Back, or the close button, can dismiss the dialog; in code only the Inserted branch of
        // addNewPayment dismisses it.
        dialogSubmitLoading.setCancelable(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window attributes are copied, then width and height are changed to wrap their
        // content.
        params.copyFrom(dialogSubmitLoading.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = dialogSubmitLoading.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmitLoading.dismiss();
            }
        });

        AppCompatButton bt_follow = dialogSubmitLoading.findViewById(R.id.bt_follow);
        bt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        dialogSubmitLoading.show();
        // The size is applied after show, once the dialog's window is in use.
        dialogSubmitLoading.getWindow().setAttributes(params);
    }

    /**
     * Resets the form for a new payment after a successful insert.
     */
    public void clearData() {
        // cbActive.setChecked(false) below would also give "N", but its listener fires only if the
        // box was checked.
        ACTIVE_STATUS = "N";
        MIO_PAYMENT_NO = "";
        VOUCHER_NO = "";
        ACCOUNT_NO = "";
        BANK_NO = "";

        // The shown date and PAYMENT_DATE come from different helpers; PAYMENT_DATE is what the
        // next submit sends.
        etPaymentDate.setText(CalculationHelper.getCurrentDate());
        PAYMENT_DATE = CalculationHelper.getDateDD_MM_YYYY();
        etVoucharType.setText("MR");
        etVoucharNo.setText("");
        // Back to the current month, as a new form starts, so the next submit can parse it.
        etMonth.setText(CalculationHelper.getCurrentMonthNumber());
        etRemarks.setText("");
        // Clearing the amount fields fires their watchers, which zero CASH_PAID, BANK_PAID_AMOUNT
        // and BKASH_PAID. Those variables are not reset anywhere else here.
        etCashPaid.setText("");
        cbActive.setChecked(false);

        etBankPaidAmount.setText("");
        etBankChargeAmt.setText("");
        etAccountNo.setText("");
        etBankName.setText("");
        etBranchName.setText("");
        etBranchCode.setText("");
        etBankAccountNo.setText("");
        etChequeLeafNo.setText("");
        etCheckOnlineDate.setText("");
        etNarration.setText("");
        etBkashPaid.setText("");
        etBkashNo.setText("");

        // The list is cleared after the amount fields, so each watcher's recompute still subtracts
        // the old invoices. The final value is then set below.
        recyclerData.clear();
        // This adapter is built before REMAINING_AMOUNT is zeroed, so it receives the last value
        // the watchers left.
        mAdapter = new OnlinePaymentTableAdapter(getApplicationContext(), recyclerData, fragmentManager, REMAINING_AMOUNT);
        mRecycler.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Zeroed only after all watcher recomputes have run, so this is the value left for the
        // next payment.
        REMAINING_AMOUNT = 0;

        tvRemainingAmount.setText("0.0");
    }

    /**
     * Sums the amounts of all invoice rows, and returns 0 for an empty list. The amount watchers
     * subtract this total from the paid sum.
     */
    public double getInvoiceTotalAmount() {
        double totalAmount = 0;

        for(PaymentDataModel paymentDataModel: recyclerData) {
            totalAmount += paymentDataModel.getAmount();
        }

        return totalAmount;
    }

    /**
     * Exposes the current remainder to code outside this activity.
     */
    public double getRemainingAmount() {
        return REMAINING_AMOUNT;
    }


    /**
     * Applies an edited invoice together with a remainder that the caller has already worked out;
     * no recompute from the rows happens here.
     */
    public void updateRecyclerData(int recyclerPosition, PaymentDataModel updatePaymentDataModel, double remainingAmount) {
        // replace the edited invoice and take over the given remaining amount
        REMAINING_AMOUNT = remainingAmount;
        tvRemainingAmount.setText(CalculationHelper.getDoubleToString(remainingAmount));

        // The edited row moves to the end. For example, updating position 0 of [A, B, C] with A2
        // gives [B, C, A2].
        recyclerData.remove(recyclerPosition);
        recyclerData.add(updatePaymentDataModel);
        mAdapter = new OnlinePaymentTableAdapter(getApplicationContext(), recyclerData, fragmentManager, REMAINING_AMOUNT);
        mRecycler.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the toolbar as the action bar with an up arrow, and tints the status bar.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title reads "New Payment" in edit mode as well.
        getSupportActionBar().setTitle("New Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);

    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
