/*
 * A dialog form for entering or editing one payment line against a customer invoice, checked
 * against a remaining amount passed in by the caller. Before the dialog is shown, setData (add) or
 * setViewEditData (edit, mode "VIEW") has to set the voucher type, budget and mode, because
 * onCreateView reads them at once. onCreateView starts the customer fetch and wires the pickers,
 * text watchers and save buttons; in edit mode it also fills the form from the stored line.
 * Choosing a customer loads its invoices, and choosing an invoice loads that invoice's order
 * number and due. Every amount edit runs calculateRemainingDue, which keeps the shared AMOUNT,
 * CHARGE_AMT, ADJUSTMENT and DUE fields and the on-screen remaining amount in step. Saving builds
 * a PaymentDataModel from that state and hands it to the callback; in edit mode it also updates
 * the host activity's list and, for a line that has a payment number, the server.
 */
package com.belrizo.jml.fragment.createOnlinePayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrizo.common.utils.BindingUtils;
import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.model.DataModel;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.model.ResponsModel;
import com.belrizo.jml.views.onlinePayment.CreateOnlinePaymentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all form state in instance fields declared at both ends of the class. Network callbacks,
 * text watchers and pickers all write into the same fields, so whichever writes last wins.
 */
public class DialogAddInvoice extends DialogFragment {
    /**
     * Looked up in initData. etAIT through etTT all feed the single ADJUSTMENT value; etInvoiceDue
     * feeds the due calculation and etDue receives its result.
     */
    EditText etCustomer, etInvoice, etOrder, etAmount, etRemarks, etType, etAIT, etVAT, etGRN, etTA, etDD, etTT, etChargeAMT, etInvoiceDue, etDue;

      /**
       * Loaded in initViews and played by calculateRemainingDue when the entered amount exceeds
       * the budget, so initViews has to run before any amount watcher can fire.
       */
      Animation shake;
      Spinner spAccountsHead;
      EditText etAccountsHead;
      /**
       * tvRemainingAmount shows the remaining budget. Both save handlers parse this text back, so
       * the value calculateRemainingDue last wrote here decides whether saving is allowed.
       */
      TextView tvRemainingAmount, tvTitle;
      private View root_view;
      /**
       * Returned unchanged to the callback so the caller can tell which request produced the
       * result; it stays 0 unless setRequestCode is called.
       */
      private int request_code = 0;
      /**
       * Optional; sendDataResult skips the callback when it is null.
       */
      public CallbackResult callbackResult;
      public String VOUCHAR_TYPE;
      /**
       * Never changed by edits inside the dialog. calculateRemainingDue subtracts AMOUNT from it
       * afresh on each run instead of keeping a running total.
       */
      public double REMAINING_AMOUNT = 0;

      /**
       * Replaced by the customer response. The autocomplete click handler maps a picked shop name
       * back to its code through this list.
       */
      List<DataModel> TMP_CUSTOMER_LIST = new ArrayList<>();
      /**
       * Shop names for the autocomplete, in the same order as TMP_CUSTOMER_LIST. The customer
       * response appends to this list without clearing it.
       */
      private ArrayList<String> CUSTOMER_ARRAY_LIST = new ArrayList<>();

      /**
       * The current customer's invoices, replaced by each invoice response. The invoice picker's
       * handler looks up the chosen memo number here.
       */
      private List<PaymentDataModel> ALL_INVOICES = new ArrayList<>();
      /**
       * Memo numbers shown in the invoice picker. The list is cleared as soon as a customer's
       * invoice fetch starts, so the picker stays empty until that response arrives.
       */
      private ArrayList<String> CUSTOMER_INVOICES = new ArrayList<>();
      private ArrayList<String> INVOICE_ORDERS = new ArrayList<>();


      /**
       * Rows toggled by voucher type and by payment type. The order row and the two due rows are
       * hidden when a payment type other than Invoice is picked.
       */
      LinearLayout lyt_ait, lyt_vat, lyt_grn, lyt_ta, lyt_dd, lyt_tt, lyt_invoice_order,lyt_due,lyt_invoice_due;

      public void setOnCallbackResult(final CallbackResult callbackResult) {
            this.callbackResult = callbackResult;
      }

      /**
       * Set only by setViewEditData. In VIEW mode veInvoiceData supplies the initial form values
       * and the identifiers that updateInvoice sends.
       */
      String veTitle;
      PaymentDataModel veInvoiceData;

      /**
       * REMAINING_AMOUNT becomes the budget that every amount entered here is taken from.
       */
      public void setData(String VOUCHAR_TYPE, double REMAINING_AMOUNT) {
            this.VOUCHAR_TYPE = VOUCHAR_TYPE;
            this.REMAINING_AMOUNT = REMAINING_AMOUNT;
      }

      /**
       * Puts the dialog into edit mode for an existing line at the given list position. The line's
       * own amount is added back to the budget so it is not counted twice: with 500 left and a
       * stored line of 200, the budget becomes 700, and re-entering 200 shows 500 again.
       * veInvoiceData must be non-null, because its voucher type is read here and onCreateView
       * reads it again in VIEW mode.
       */
      public void setViewEditData(String veTitle, String mode, PaymentDataModel veInvoiceData, double REMAINING_AMOUNT, int position) {
            this.veTitle = veTitle;
            this.mode = mode;
            this.veInvoiceData = veInvoiceData;
            this.VOUCHAR_TYPE = veInvoiceData.getVoucher_type();
            this.REMAINING_AMOUNT = REMAINING_AMOUNT + veInvoiceData.getAmount();
            this.position = position;
      }


      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Inflated without attaching to the container. Every view below is looked up from
            // root_view, so this has to come first.
            this.root_view = inflater.inflate(R.layout.dialog_create_online_payment_add_invoice, container, false);

            // Closing discards the edits; nothing is sent to the callback or the host.
            ImageButton ib_close = root_view.findViewById(R.id.bt_close);
            ib_close.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        dismiss();
                  }
            });


            ImageButton ib_save = root_view.findViewById(R.id.bt_save);
            ib_save.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        // Reads the remaining amount from the screen, not from a field, so the
                        // check sees the value calculateRemainingDue last displayed. Saving needs
                        // a non-negative remainder and non-empty customer text. The check looks
                        // only at the typed text, not at CUSTOMER_CODE. The footer tvSave button
                        // runs the same check.
                        tmpRemaining = CalculationHelper.getStringToDouble(tvRemainingAmount.getText().toString().trim());
                        if ((tmpRemaining >= 0) && (!etCustomer.getText().toString().trim().equals(""))) {
                              // sendDataResult runs before dismiss, while the views it reads still
                              // hold their text.
                              sendDataResult();
                              dismiss();
                        } else {
                              Toaster.toastErrorMessage(getContext(), "Unable to add invoice !!");
                        }
                  }
            });


            // Asynchronous. The customer autocomplete gets its adapter only when the response
            // arrives, which can be after the rest of this method has run.
            getPaymentCustomers();


            // initViews loads the shake animation, which the watchers installed by initData can
            // trigger through calculateRemainingDue. This order keeps any watcher from running
            // before shake has been loaded.
            initViews();
            initData();

            // In edit mode the form is filled from the stored line. Each setText on a watched
            // amount field fires its watcher, so AMOUNT, CHARGE_AMT and ADJUSTMENT are also set
            // through the watchers while the form loads.
            if (mode.equals("VIEW")) {
                  tvTitle.setText(veTitle);
                  // The identifiers are restored into the shared fields so that saving without
                  // re-picking sends the same customer, invoice and order.
                  CUSTOMER_CODE = veInvoiceData.getCustomer_code();
                  SHOP_NAME = veInvoiceData.getShop_name();
                  etType.setText(veInvoiceData.getPayment_type());

                  etCustomer.setText(SHOP_NAME);

                  MEMO_NO = veInvoiceData.getMemo_no();
                  INVOICE_NO = veInvoiceData.getInvoice_no();
                  // etInvoice has no text watcher, so setting it here fetches neither the
                  // invoice's order nor its due; both come from the stored line.
                  etInvoice.setText(MEMO_NO);
                  // Loads the customer's invoices so the invoice picker has entries if the user
                  // picks a different invoice.
                  getPaymentInvoice(veInvoiceData.getCustomer_code());

                  UD_ORDER_NO = veInvoiceData.getUd_order_no();
                  ORDER_NO = veInvoiceData.getOrder_no();
                  etOrder.setText(UD_ORDER_NO);
                  // AMOUNT is assigned inline, and the setText also fires the amount watcher,
                  // which parses the shown text into AMOUNT again.
                  etAmount.setText(CalculationHelper.getDoubleToString(AMOUNT = veInvoiceData.getAmount()));
                  etChargeAMT.setText(CalculationHelper.getDoubleToString(CHARGE_AMT = veInvoiceData.getCharge_amt()));
                  etInvoiceDue.setText(CalculationHelper.getDoubleToString(INVOICE_DUE = veInvoiceData.getDue()));
                  etDue.setText(CalculationHelper.getDoubleToString(DUE = veInvoiceData.getDue1()));
                  etRemarks.setText(REMARKS = veInvoiceData.getRemarks());
                  ACCOUNTS_HEAD = veInvoiceData.getAccounts_head();
                  etAccountsHead.setText(veInvoiceData.getAccounts_head());
                  Log.w("ACCOUNTS_HEAD__", ACCOUNTS_HEAD);

                  // Only the adjustment row for this voucher type is shown and filled. Its watcher
                  // then sets ADJUSTMENT from the stored amount.
                  if ("AIT".equals(VOUCHAR_TYPE)) {
                        lyt_ait.setVisibility(View.VISIBLE);
                        etAIT.setText(CalculationHelper.getDoubleToString(veInvoiceData.getAit_amt()));
                  } else if ("VAT".equals(VOUCHAR_TYPE)) {
                        lyt_vat.setVisibility(View.VISIBLE);
                        etVAT.setText(CalculationHelper.getDoubleToString(veInvoiceData.getVat_amt()));
                  } else if ("GRN".equals(VOUCHAR_TYPE)) {
                        lyt_grn.setVisibility(View.VISIBLE);
                        etGRN.setText(CalculationHelper.getDoubleToString(veInvoiceData.getGrn_amt()));
                  } else if ("TA".equals(VOUCHAR_TYPE)) {
                        lyt_ta.setVisibility(View.VISIBLE);
                        etTA.setText(CalculationHelper.getDoubleToString(veInvoiceData.getTa_amt()));
                  } else if ("DD".equals(VOUCHAR_TYPE)) {
                        lyt_dd.setVisibility(View.VISIBLE);
                        etDD.setText(CalculationHelper.getDoubleToString(veInvoiceData.getDd_amt()));
                  } else if ("TT".equals(VOUCHAR_TYPE)) {
                        lyt_tt.setVisibility(View.VISIBLE);
                        etTT.setText(CalculationHelper.getDoubleToString(veInvoiceData.getTt_amt()));
                  }

                  etChargeAMT.setText(CalculationHelper.getDoubleToString(veInvoiceData.getCharge_amt()));
                  etInvoiceDue.setText(CalculationHelper.getDoubleToString(veInvoiceData.getDue()));
                  etDue.setText(CalculationHelper.getDoubleToString(veInvoiceData.getDue1()));
                  etRemarks.setText(veInvoiceData.getRemarks());
                  // Recalculates once every field is loaded. The watcher-driven runs above
                  // happened while later fields still held their earlier values.
                  calculateRemainingDue();
            }

            return root_view;
      }


      /**
       * Looks up the form views, sets defaults, shows the adjustment row for the voucher type, and
       * installs a watcher on each amount field plus the footer save handler. Every view that
       * calculateRemainingDue touches is found before the first watcher is added, because setText
       * on a watched field runs that watcher at once.
       */
      private void initData() {
            tvTitle = this.root_view.findViewById(R.id.tvTitle);
            etCustomer = this.root_view.findViewById(R.id.etCustomer);
            // Tapping the customer field wipes the customer text and, through clearData, every
            // other entry and the shared identifiers, so a new pick starts from an empty line.
            // That includes the default account head.
            etCustomer.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        etCustomer.getText().clear();
                        clearData();
                  }
            });
            etInvoice = this.root_view.findViewById(R.id.etInvoice);
            etOrder = this.root_view.findViewById(R.id.etOrder);
            etAmount = this.root_view.findViewById(R.id.etAmount);
            etChargeAMT = this.root_view.findViewById(R.id.etChargeAMT);
            etInvoiceDue = this.root_view.findViewById(R.id.etInvoiceDue);
            etDue = this.root_view.findViewById(R.id.etDue);
            etAIT = this.root_view.findViewById(R.id.etAIT);
            etVAT = this.root_view.findViewById(R.id.etVAT);
            etGRN = this.root_view.findViewById(R.id.etGRN);
            etTA = this.root_view.findViewById(R.id.etTA);
            etDD = this.root_view.findViewById(R.id.etDD);
            etTT = this.root_view.findViewById(R.id.etTT);
            etRemarks = this.root_view.findViewById(R.id.etRemarks);
            etAccountsHead = this.root_view.findViewById(R.id.etAccountsHead);
            // Shows the current ACCOUNTS_HEAD, which is "JML" unless it was changed before this
            // runs. sendDataResult and updateInvoice read the account back from this text, not
            // from the field.
            etAccountsHead.setText(ACCOUNTS_HEAD);
            tvRemainingAmount = this.root_view.findViewById(R.id.tvRemainingAmount);
            // Shows the full budget until the first recalculation subtracts AMOUNT.
            tvRemainingAmount.setText((BindingUtils.doubleToString(REMAINING_AMOUNT)));

            etType = this.root_view.findViewById(R.id.etType);
            // Default payment type. In VIEW mode onCreateView overwrites it with the stored type
            // right after initData returns.
            etType.setText("Invoice");


            lyt_ait = this.root_view.findViewById(R.id.lyt_ait);
            lyt_vat = this.root_view.findViewById(R.id.lyt_vat);
            lyt_grn = this.root_view.findViewById(R.id.lyt_grn);
            lyt_ta = this.root_view.findViewById(R.id.lyt_ta);
            lyt_dd = this.root_view.findViewById(R.id.lyt_dd);
            lyt_tt = this.root_view.findViewById(R.id.lyt_tt);
            lyt_invoice_order = this.root_view.findViewById(R.id.lyt_invoice_order);
            lyt_due = this.root_view.findViewById(R.id.lyt_due);
            lyt_invoice_due = this.root_view.findViewById(R.id.lyt_invoice_due);

            // Only the row for the current voucher type is made visible. An unknown or null
            // VOUCHAR_TYPE shows none of them; equals is called on the literal, so a null type is
            // accepted.
            if ("AIT".equals(VOUCHAR_TYPE)) {
                  lyt_ait.setVisibility(View.VISIBLE);
            } else if ("VAT".equals(VOUCHAR_TYPE)) {
                  lyt_vat.setVisibility(View.VISIBLE);
            } else if ("GRN".equals(VOUCHAR_TYPE)) {
                  lyt_grn.setVisibility(View.VISIBLE);
            } else if ("TA".equals(VOUCHAR_TYPE)) {
                  lyt_ta.setVisibility(View.VISIBLE);
            } else if ("DD".equals(VOUCHAR_TYPE)) {
                  lyt_dd.setVisibility(View.VISIBLE);
            } else if ("TT".equals(VOUCHAR_TYPE)) {
                  lyt_tt.setVisibility(View.VISIBLE);
            }

            // Parses the amount on every change. A lone "." is skipped so it never reaches
            // parseDouble, which leaves AMOUNT at its earlier value, and an empty field counts as
            // 0. Typing "12.5" sets AMOUNT to 1, 12, 12 (from "12.") and then 12.5, with a
            // recalculation after each.
            etAmount.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etAmount.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    AMOUNT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    AMOUNT = (Double.parseDouble(etAmount.getText().toString()));
                                    Log.w("DynamicValue", DynamicValue);
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            // Handled like the amount field, but feeds CHARGE_AMT, which calculateRemainingDue
            // takes off the due only, not off the budget.
            etChargeAMT.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etChargeAMT.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    CHARGE_AMT = 0.0;
                                    calculateRemainingDue();
                              } else {
                                    CHARGE_AMT = (Double.parseDouble(etChargeAMT.getText().toString()));
                                    calculateRemainingDue();
                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            // All six adjustment watchers write the one ADJUSTMENT field, so the due counts only
            // the adjustment entered last. initData shows just the row matching VOUCHAR_TYPE.
            etAIT.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etAIT.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    ADJUSTMENT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    ADJUSTMENT = (Double.parseDouble(etAIT.getText().toString()));
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            etVAT.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etVAT.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    ADJUSTMENT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    ADJUSTMENT = (Double.parseDouble(etVAT.getText().toString()));
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            etGRN.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etGRN.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    ADJUSTMENT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    ADJUSTMENT = (Double.parseDouble(etGRN.getText().toString()));
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            etTA.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etTA.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    ADJUSTMENT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    ADJUSTMENT = (Double.parseDouble(etTA.getText().toString()));
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            etDD.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etDD.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    ADJUSTMENT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    ADJUSTMENT = (Double.parseDouble(etDD.getText().toString()));
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });
            etTT.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String DynamicValue = etTT.getText().toString();
                        if (!DynamicValue.equals(".")) {
                              if (DynamicValue.equals("")) {
                                    ADJUSTMENT = 0.0;
                                    calculateRemainingDue();

                              } else {
                                    ADJUSTMENT = (Double.parseDouble(etTT.getText().toString()));
                                    calculateRemainingDue();

                              }
                        }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
            });


            // Second save control with the same check as the header save button; it also hides the
            // keyboard first.
            this.root_view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        CalculationHelper.closeKeyboard(getActivity());
                        tmpRemaining = CalculationHelper.getStringToDouble(tvRemainingAmount.getText().toString().trim());

                        if ((tmpRemaining >= 0) && (!etCustomer.getText().toString().trim().equals(""))) {
                              sendDataResult();
                              dismiss();
                        } else {
                              Toaster.toastErrorMessage(getContext(), "Unable to add invoice !!");
                        }

                  }
            });


      }

      /**
       * Derives both the remaining budget and the invoice's remaining due from the shared fields.
       * Remaining is REMAINING_AMOUNT minus AMOUNT. Due is the invoice-due text (0 when empty or
       * ".") minus AMOUNT, CHARGE_AMT and ADJUSTMENT. Both results pass through
       * CalculationHelper.getFormattedDoubleWithCelling. Example: budget 700, invoice due 1000,
       * amount 600, charge 50 and AIT 30 give a remaining amount of 100 and a due of 320.
       */
      public void calculateRemainingDue() {

            double tempRemainingAmount = CalculationHelper.getFormattedDoubleWithCelling(REMAINING_AMOUNT - AMOUNT);

            // The due is read from the etInvoiceDue text rather than from INVOICE_DUE. If the
            // deductions exceed the invoice due, the result goes negative; nothing clamps it at
            // zero.
            DUE = CalculationHelper.getFormattedDoubleWithCelling(((etInvoiceDue.getText().toString().equals(".") || etInvoiceDue.getText().toString().equals("")) ? 0.0 : CalculationHelper.getStringToDouble(etInvoiceDue.getText().toString())) - AMOUNT - CHARGE_AMT - ADJUSTMENT);

            // etDue has no watcher, so writing it here does not call this method again.
            etDue.setText(BindingUtils.doubleToString((DUE)));
            // A remainder of exactly 0 is shown as the literal "0.0"; any other value, including a
            // negative one, is formatted by BindingUtils. A negative value shown here makes both
            // save handlers refuse.
            if (tempRemainingAmount != 0) {
                  tvRemainingAmount.setText((BindingUtils.doubleToString(tempRemainingAmount)));

                  // The shake compares the raw budget and amount rather than tempRemainingAmount.
                  if (REMAINING_AMOUNT < AMOUNT) {
                        tvRemainingAmount.startAnimation(shake);
                  }
            } else {
                  tvRemainingAmount.setText("0.0");
            }


      }

      /**
       * Wires the three pickers and loads the shake animation. Each picker writes its choice into
       * the tapped field through showOptionDialog.
       */
      private void initViews() {

            this.root_view.findViewById(R.id.etType).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // Picking anything but Invoice hides the invoice rows and clears the
                        // picked invoice in showOptionDialog.
                        final String[] ary = new String[]{"Invoice", "Advance", "Previous Due"};
                        showOptionDialog(view, "Select Type", ary);
                  }
            });

            this.root_view.findViewById(R.id.etInvoice).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // The picker lists whatever memo numbers have arrived so far; before
                        // getPaymentInvoice gets its response, the list is empty.
                        showOptionDialog(view, "Select Invoice", CUSTOMER_INVOICES.toArray(new String[CUSTOMER_INVOICES.size()]));
                  }
            });

// etAccountsHead
            this.root_view.findViewById(R.id.etAccountsHead).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // The account is kept only as this field's text, which sendDataResult and
                        // updateInvoice read.
                        final String[] ary = new String[]{"JML", "JHRML", "JSMDL"};
                        showOptionDialog(view, "Select Account", ary);
                  }
            });

            shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

      }


      /**
       * Builds the result line from the shared identifiers, the watcher-parsed amounts and the
       * on-screen texts, then routes it. In VIEW mode it goes to the host activity's list and,
       * when it carries a payment number, to the server. When a callback is set, it also goes to
       * the callback, in either mode.
       */
      private void sendDataResult() {

            PaymentDataModel retModel = new PaymentDataModel();

            if (mode.equals("VIEW")) {
                  // An existing line keeps its payment and submit-detail numbers when it has a
                  // payment number or a non-empty mio_emp_no. If only mio_emp_no is set, the
                  // copied payment number is null and the server update below is skipped.
                  if ((veInvoiceData.getMio_payment_no() !=null)||(veInvoiceData.getMio_emp_no() != null && !veInvoiceData.getMio_emp_no().isEmpty())) {
                        retModel.setMio_payment_no(veInvoiceData.getMio_payment_no());
                        retModel.setSubmit_dtls_no(veInvoiceData.getSubmit_dtls_no());
                  }

            }


            retModel.setVoucher_type(VOUCHAR_TYPE);
            retModel.setShop_name(SHOP_NAME);
            retModel.setCustomer_code(CUSTOMER_CODE);
            retModel.setMemo_no(MEMO_NO);
            retModel.setInvoice_no(INVOICE_NO);
            retModel.setUd_order_no(UD_ORDER_NO);
            retModel.setOrder_no(ORDER_NO);
            // AMOUNT and CHARGE_AMT come from the watchers. The two due values are parsed from the
            // texts that getInvoiceDue and calculateRemainingDue wrote.
            retModel.setAmount(AMOUNT);
            retModel.setRemarks(etRemarks.getText().toString().trim());
            retModel.setAccounts_head(etAccountsHead.getText().toString().trim());
            retModel.setActive_status("Y");
            retModel.setCompany_no(Config.P2_COMPANY_ID_INT);
            retModel.setCharge_amt(CHARGE_AMT);
            retModel.setDue(CalculationHelper.getStringToDouble(etInvoiceDue.getText().toString()));
            retModel.setDue1(CalculationHelper.getStringToDouble(etDue.getText().toString()));
            retModel.setPayment_type(etType.getText().toString().trim());


            // Every adjustment field is sent, hidden ones included. This class gives text only to
            // the row matching the voucher type, and getStringToDouble turns each text into a
            // number.
            retModel.setAit_amt(CalculationHelper.getStringToDouble(etAIT.getText().toString().trim()));
            retModel.setVat_amt(CalculationHelper.getStringToDouble(etVAT.getText().toString().trim()));
            retModel.setGrn_amt(CalculationHelper.getStringToDouble(etGRN.getText().toString().trim()));
            retModel.setTa_amt(CalculationHelper.getStringToDouble(etTA.getText().toString().trim()));
            retModel.setDd_amt(CalculationHelper.getStringToDouble(etDD.getText().toString().trim()));
            retModel.setTt_amt(CalculationHelper.getStringToDouble(etTT.getText().toString().trim()));
            // Lines built here always carry zero invoice, return and paid amounts and a view type
            // of 2.
            retModel.setInv_amt(0.0);
            retModel.setRtn_amt(0.0);
            retModel.setPaid_amt(0.0);
            retModel.setViewtype(2);


            // The host must be a CreateOnlinePaymentActivity, or this cast fails. The list update
            // receives the new line together with the remaining amount shown on screen.
            if (mode.equals("VIEW")) {
                  ((CreateOnlinePaymentActivity) getActivity()).updateRecyclerData(position, retModel, CalculationHelper.getStringToDouble(tvRemainingAmount.getText().toString()));
                  // Only a line that already has a payment number is also updated on the server
                  // right away.
                  if (retModel.getMio_payment_no()!=null){
                        updateInvoice();
                  }
            }


            // Runs in both modes, so in VIEW mode the line reaches both the host list and the
            // callback.
            if (callbackResult != null)
                  callbackResult.sendResult(request_code, retModel);
      }

      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Drops the window title so only the inflated layout shows.
            final Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            return dialog;
      }

      public void setRequestCode(int requestCode) {
            this.request_code = requestCode;
      }

      /**
       * Shows a single-choice list for a picker field, writes the choice into that field, then
       * reacts according to which field it is. The field is recognised by its toString text
       * containing the view's id name, so the branches depend on those id names.
       */
      private void showOptionDialog(final View v, String title, final String[] ary) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);


            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_alert_dialog_single, R.id.textView1, ary);
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                        ((EditText) v).setText(ary[which]);
                        // For a picked memo number, each matching invoice sets MEMO_NO and
                        // INVOICE_NO and starts the order and due fetches. If two invoices shared
                        // a memo number, both would be fetched, and the later one in the list
                        // would leave its identifiers in the fields.
                        if (v.toString().contains("etInvoice")) {

                              for (PaymentDataModel p : ALL_INVOICES) {
                                    if (ary[which].equals(p.getMemo_no())) {
                                          MEMO_NO = p.getMemo_no();
                                          INVOICE_NO = p.getInvoice_no();
                                          getInvoiceOrderNo(p.getInvoice_no());
                                          getInvoiceDue(p.getInvoice_no());
                                    }
                              }
                              // Runs before the due response arrives, so the due still reflects
                              // the earlier invoice until getInvoiceDue calls this again.
                              calculateRemainingDue();
                        } else if (v.toString().contains("etType")) {
                              //etType
                              if (!ary[which].equals("Invoice")) {
                                    // Any type other than Invoice has no invoice, so the order and
                                    // due rows are hidden and their text and the picked invoice
                                    // are cleared.
                                    lyt_invoice_order.setVisibility(View.GONE);
                                    lyt_due.setVisibility(View.GONE);
                                    lyt_due.setVisibility(View.GONE);
                                    lyt_invoice_due.setVisibility(View.GONE);
                                    etInvoice.setText("");
                                    etOrder.setText("");
                                    etInvoiceDue.setText("");
                                    etDue.setText("");
                                    // INVOICE_DUE is reset as well, and the due calculation reads
                                    // the now empty etInvoiceDue text as 0.
                                    MEMO_NO = INVOICE_NO = UD_ORDER_NO = ORDER_NO = "";
                                    INVOICE_DUE = 0;
                              } else {
                                    // Switching back to Invoice only shows the rows; the cleared
                                    // invoice has to be picked again.
                                    lyt_invoice_order.setVisibility(View.VISIBLE);
                                    lyt_due.setVisibility(View.VISIBLE);
                                    lyt_invoice_due.setVisibility(View.VISIBLE);
                              }
                        }
                        // Runs after every picker, including the account picker, where nothing it
                        // reads has changed.
                        calculateRemainingDue();
                        dialog.dismiss();
                  }
            });
            builder.show();
      }

      // Fetch Customer
      public void getPaymentCustomers() {
            // Requests the customers for the logged-in user name. Retrofit delivers the callback
            // later on the Android main thread.
            Call<ResponsModel> call = Retroserver.getClient().create(PaymentRequestData.class).getCustomers(SharedPreferenceHelper.getLoggedInUserName(getActivity()));
            // The try covers only the enqueue call itself; exceptions thrown inside the callbacks
            // are not caught here.
            try {
                  call.enqueue(new Callback<ResponsModel>() {
                        @Override
                        public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                              // A missing body, as on an error status, is routed to onFailure with
                              // the HTTP code, so both cases show the same message.
                              if (response.body() == null) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                              }
                              if (response.body().getItems().size() < 1) {
                                    Toaster.toastErrorMessage(getActivity(), "Failed to load customers.");
                              } else {
                                    // Shop names are added in response order, so positions in the
                                    // adapter line up with TMP_CUSTOMER_LIST.
                                    TMP_CUSTOMER_LIST = response.body().getItems();
                                    for (int i = 0; i < response.body().getItems().size(); i++) {
                                          CUSTOMER_ARRAY_LIST.add(response.body().getItems().get(i).getShop_name());
                                    }

                                    ArrayAdapter ad = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, CUSTOMER_ARRAY_LIST.toArray(new String[CUSTOMER_ARRAY_LIST.size()]));
                                    AutoCompleteTextView textView = (AutoCompleteTextView) root_view.findViewById(R.id.etCustomer);
                                    textView.setThreshold(0);
                                    textView.setAdapter(ad);

                                    textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                          @Override
                                          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // The picked name is matched back to a customer by
                                                // shop name. Every customer with that name fetches
                                                // its invoices, and the last match sets
                                                // CUSTOMER_CODE and SHOP_NAME.
                                                for (DataModel p : TMP_CUSTOMER_LIST) {
                                                      if (p.getShop_name().equals(parent.getItemAtPosition(position).toString())) {
                                                            CUSTOMER_CODE = p.getShop_code();
                                                            SHOP_NAME = p.getShop_name();
                                                            getPaymentInvoice(p.getShop_code());
                                                      }
                                                }

                                          }
                                    });

                              }

                        }

                        @Override
                        public void onFailure(retrofit2.Call<ResponsModel> call, Throwable t) {

                              Toaster.toastErrorMessage(getActivity(), "Failed to load customers.");
                        }
                  });
            } catch (Exception e) {
                  Log.w("ExceptionOccour", e.toString());
            }

      }

      /**
       * Loads a customer's invoices for the company in Config.P2_COMPANY_ID. The parameter shadows
       * the CUSTOMER_CODE field, which this method leaves unchanged. The memo list is emptied
       * before the request, so a failed response leaves the invoice picker empty. A successful one
       * replaces ALL_INVOICES and appends each memo number.
       */
      public void getPaymentInvoice(String CUSTOMER_CODE) {
            CUSTOMER_INVOICES.clear();
            Call<PaymentResponseModel> call = Retroserver.getClient().create(PaymentRequestData.class).getPaymentInvoice(Config.P2_COMPANY_ID, CUSTOMER_CODE);
            call.enqueue(new Callback<PaymentResponseModel>() {
                  @Override
                  public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                        if (response.body() == null) {
                              onFailure(call, new IOException("HTTP " + response.code()));
                              return;
                        }
                        ALL_INVOICES = response.body().getItems();
                        for (PaymentDataModel p : ALL_INVOICES) {
                              CUSTOMER_INVOICES.add(p.getMemo_no());
                        }
                  }

                  @Override
                  public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                        // Failures show the throwable's text in a long toast.
                        Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                  }
            });

      }

      /**
       * Fetches the order for an invoice and reads only the first item: its user-facing order
       * number is shown, and both order numbers are stored for saving. With no items, the earlier
       * order numbers stay and only a message is shown.
       */
      public void getInvoiceOrderNo(String INVOICE_NO) {
            INVOICE_ORDERS.clear();
            Call<PaymentResponseModel> call = Retroserver.getClient().create(PaymentRequestData.class).getInvoiceOrderNo(Config.P2_COMPANY_ID, INVOICE_NO);
            call.enqueue(new Callback<PaymentResponseModel>() {
                  @Override
                  public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                        if (response.body() == null) {
                              onFailure(call, new IOException("HTTP " + response.code()));
                              return;
                        }
                        if (response.body().getItems().size() > 0) {
                              UD_ORDER_NO = response.body().getItems().get(0).getUd_order_no();
                              ORDER_NO = response.body().getItems().get(0).getOrder_no();
                              etOrder.setText(response.body().getItems().get(0).getUd_order_no());

                        } else {
                              Toaster.toastErrorMessage(getActivity(), "No records found.");
                        }
                  }

                  @Override
                  public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                        Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                  }
            });

      }

      /**
       * Fetches the invoice's due and reads only the first item. A found due is shown, stored in
       * INVOICE_DUE and recalculated. With no items, every entry field below the invoice is
       * cleared, which through the watchers resets AMOUNT, CHARGE_AMT and ADJUSTMENT to 0.
       */
      public void getInvoiceDue(String INVOICE_NO) {
            INVOICE_ORDERS.clear();
            Call<PaymentResponseModel> call = Retroserver.getClient().create(PaymentRequestData.class).getInvoiceDue(INVOICE_NO);
            call.enqueue(new Callback<PaymentResponseModel>() {
                  @Override
                  public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                        if (response.body() == null) {
                              onFailure(call, new IOException("HTTP " + response.code()));
                              return;
                        }
                        if (response.body().getItems().size() > 0) {
                              // The text is set before the recalculation because
                              // calculateRemainingDue reads the due from this field's text.
                              etInvoiceDue.setText(BindingUtils.doubleToString(response.body().getItems().get(0).getDue()));
                              INVOICE_DUE = response.body().getItems().get(0).getDue();
                              calculateRemainingDue();
                        } else {
                              Toaster.toastErrorMessage(getActivity(), "No records found.");

                              // etInvoice and etCustomer keep their text, and MEMO_NO, INVOICE_NO
                              // and both order numbers stay set.
                              etOrder.getText().clear();
                              etAmount.getText().clear();
                              etChargeAMT.getText().clear();
                              etInvoiceDue.getText().clear();
                              etDue.getText().clear();
                              etAIT.getText().clear();
                              etVAT.getText().clear();
                              etGRN.getText().clear();
                              etTA.getText().clear();
                              etDD.getText().clear();
                              etTT.getText().clear();
                              etRemarks.getText().clear();
                              etAccountsHead.getText().clear();

                        }
                  }

                  @Override
                  public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                        Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                  }
            });

      }

      /**
       * Sends the edited line to the server immediately. The identifiers come from veInvoiceData
       * as it was loaded, not from the current picks, so a newly chosen customer or invoice is not
       * sent here. The amounts and texts are the current form values, followed by three literal
       * 0.0 values and the user name in upper case.
       */
      public void updateInvoice() {

            Call call = Retroserver.getClient().create(PaymentRequestData.class).updateInvoice(
                    veInvoiceData.getSubmit_dtls_no(),
                    veInvoiceData.getMio_payment_no(),
                    veInvoiceData.getCustomer_code(),
                    veInvoiceData.getInvoice_no(),
                    veInvoiceData.getOrder_no(),
                    AMOUNT,
                    etRemarks.getText().toString().trim(),
                    etAccountsHead.getText().toString().trim(),
                    "Y",
                    CHARGE_AMT,
                    etType.getText().toString().trim(),
                    CalculationHelper.getStringToDouble(etAIT.getText().toString().trim()),
                    CalculationHelper.getStringToDouble(etVAT.getText().toString().trim()),
                    CalculationHelper.getStringToDouble(etGRN.getText().toString().trim()),
                    CalculationHelper.getStringToDouble(etTA.getText().toString().trim()),
                    CalculationHelper.getStringToDouble(etDD.getText().toString().trim()),
                    CalculationHelper.getStringToDouble(etTT.getText().toString().trim()),
                    0.0, 0.0, 0.0, SharedPreferenceHelper.getLoggedInUserName(getActivity()).toUpperCase());
            call.enqueue(new Callback<PaymentResponseModel>() {
                  @Override
                  public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                        if (response.body() == null) {
                              onFailure(call, new IOException("HTTP " + response.code()));
                              return;
                        }
                        // Success shows the server's message; a null message becomes the text
                        // "null" through String.valueOf.
                        Toaster.toastIconSuccess(getActivity(), String.valueOf(response.body().getMessage()));

                  }

                  @Override
                  public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                        Log.w("NETWORK_FAILURE_LOG", t.toString());
                        Toaster.toastErrorMessage(getActivity(), "Network Failed!");
                  }
            });
      }


      /**
       * Resets every entry field below the customer, plus the shared identifiers and amounts, to
       * empty or zero; the budget is untouched and etCustomer is cleared by the caller. Clearing
       * the watched amount fields fires their watchers, so the remaining amount and due are
       * redrawn during the reset. etType keeps its text and the rows keep their visibility.
       */
      public void clearData() {
            etInvoice.getText().clear();
            etOrder.getText().clear();
            etAmount.getText().clear();
            etChargeAMT.getText().clear();
            etInvoiceDue.getText().clear();
            etDue.getText().clear();
            etAIT.getText().clear();
            etVAT.getText().clear();
            etGRN.getText().clear();
            etTA.getText().clear();
            etDD.getText().clear();
            etTT.getText().clear();
            etRemarks.getText().clear();
            etAccountsHead.getText().clear();


            SHOP_NAME = "";
            MEMO_NO = "";
            UD_ORDER_NO = "";
            CUSTOMER_CODE = "";
            INVOICE_NO = "";
            ORDER_NO = "";
            AMOUNT = 0;
            CHARGE_AMT = 0;
            INVOICE_DUE = 0;
            DUE = 0;

            ADJUSTMENT = 0;
            // tmpRemaining is only a scratch value for the save check and is re-read from the
            // screen before each check.
            tmpRemaining = 0;
            REMARKS = "";
      }

      /**
       * Receives the saved line typed as Object; this class only ever passes a PaymentDataModel.
       */
      public interface CallbackResult {
            public void sendResult(int requestCode, Object retModel);
      }

      /**
       * Identifiers of the picked customer, invoice and order. MEMO_NO and UD_ORDER_NO are what
       * the fields show; INVOICE_NO and ORDER_NO go into the server requests and the saved line.
       */
      String SHOP_NAME = "", MEMO_NO = "", UD_ORDER_NO = "", CUSTOMER_CODE = "", INVOICE_NO = "", ORDER_NO = "";
      /**
       * Current amounts written by the watchers, getInvoiceDue and calculateRemainingDue.
       * INVOICE_DUE is stored, but the due calculation reads the on-screen text instead.
       */
      double AMOUNT = 0, CHARGE_AMT = 0, INVOICE_DUE = 0, DUE = 0;
      /**
       * Default account shown when the form opens; the VIEW-mode load overwrites it with the
       * stored account.
       */
      String ACCOUNTS_HEAD = "JML";
      double ADJUSTMENT = 0, tmpRemaining = 0;
      /**
       * mode is "ADD" unless setViewEditData sets it; onCreateView and sendDataResult compare it
       * with "VIEW".
       */
      String REMARKS = "", mode = "ADD";
      /**
       * List position that sendDataResult passes back to the host in VIEW mode.
       */
      int position = 0;

}
