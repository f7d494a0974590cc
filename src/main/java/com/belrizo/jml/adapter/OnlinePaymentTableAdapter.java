/*
 * Binds a list of PaymentDataModel entries to several row layouts, chosen per entry by its view
 * type: payment table rows, invoice rows, orders awaiting verification with their item lines, and
 * sales performance lines. Any other type gets a progress row. Row taps open dialogs through the
 * FragmentManager or start the edit activity. Delete, verify and reject actions call the server
 * and drop the row from listData. Verify and reject send verifyOrder asynchronously and pass a
 * Runnable. verifyOrder stores the reply message in NETWORK_RESPONSE before running it, and the
 * Runnable branches on that field. refreshAdapter swaps the whole list and sets the flag that
 * hides progress rows.
 */
package com.belrizo.jml.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Tools;
import com.belrizo.common.utils.ViewAnimation;
import com.belrizo.jml.R;
import com.belrizo.jml.api.PaymentRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.fragment.createOnlinePayment.DialogAddInvoice;
import com.belrizo.jml.fragment.onlinePayment.DialogViewPayment;
import com.belrizo.jml.fragment.verifyOrder.DialogVerifyOrderViewItems;
import com.belrizo.jml.model.Event;
import com.belrizo.jml.model.PaymentDataModel;
import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.networkRequests.OnlinePaymentRepository;
import com.belrizo.jml.viewHolders.CreatePayment.CreatePaymentInvoiceListRow;
import com.belrizo.jml.viewHolders.ProgressViewHolder;
import com.belrizo.jml.viewHolders.onlinePayment.OnlinePaymentTableHeader;
import com.belrizo.jml.viewHolders.onlinePayment.OnlinePaymentTableRow;
import com.belrizo.jml.viewHolders.salesPerformance.SalesPerformanceItemViewHolder;
import com.belrizo.jml.viewHolders.verifyOrder.VerifyOrderItems;
import com.belrizo.jml.viewHolders.verifyOrder.VerifyOrderOrderList;
import com.belrizo.jml.views.onlinePayment.CreateOnlinePaymentActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlinePaymentTableAdapter extends RecyclerView.Adapter {
    /**
     * When true, progress rows are bound with their bar hidden. It starts false, so progress rows
     * spin until refreshAdapter passes true.
     */
    boolean value;
    /**
     * Used to start the edit activity, build confirmation dialogs and read the logged-in user
     * name. It stays null when the list-only constructor is used.
     */
    private Context ctx;
    /**
     * Needed by every row tap that opens a dialog. Only the three- and four-argument constructors
     * set it.
     */
    FragmentManager fragmentManager;
    /**
     * Backs every count, type lookup and bind. removeItemAt removes from it in place, so the list
     * handed in must support remove.
     */
    List<PaymentDataModel> listData;
    /**
     * Given to both payment dialogs and checked again in their callbacks. Only results carrying
     * this code are acted on.
     */
    public static final int DIALOG_QUEST_CODE = 300;
    SweetAlertDialog loading;
    /**
     * Remaining amount handed to each invoice dialog. It stays 0 unless the four-argument
     * constructor is used.
     */
    double tmp_reaining_amount = 0;
    /**
     * Leaves fragmentManager null and the remaining amount at 0.
     */
    public OnlinePaymentTableAdapter(Context ctx, List<PaymentDataModel> listData) {
        this.ctx = ctx;
        this.listData = listData;

    }

    public OnlinePaymentTableAdapter(Context ctx,List<PaymentDataModel> listData, FragmentManager fragmentManager) {
        this.ctx = ctx;
        this.listData = listData;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Leaves ctx and fragmentManager null, so it covers binding and list updates but not the click
     * actions that use them.
     */
    public OnlinePaymentTableAdapter(List<PaymentDataModel> listData) {
        this.listData = listData;
    }

    /**
     * The only constructor that sets the remaining amount later passed to DialogAddInvoice.
     */
    public OnlinePaymentTableAdapter(Context ctx, List<PaymentDataModel> listData, FragmentManager fragmentManager, double tmp_reaining_amount) {
        this.ctx = ctx;
        this.listData = listData;
        this.fragmentManager = fragmentManager;
        this.tmp_reaining_amount = tmp_reaining_amount;
    }



    /**
     * Maps each PaymentDataModel view type constant to its layout and holder. Any unmatched value
     * falls through to the progress bar layout. Every layout is inflated with attachToRoot false
     * because RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == PaymentDataModel.VIEW_TYPE_ONLINE_PAYMENT_TABLE_HEADER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_online_payment_table_list_header, parent, false);
            vh = new OnlinePaymentTableHeader(v);
        } else if (viewType == PaymentDataModel.VIEW_TYPE_ONLINE_PAYMENT_TABLE_ROW) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_online_payment_table_list_single, parent, false);
            vh = new OnlinePaymentTableRow(v);
        } else if(viewType == PaymentDataModel.VIEW_TYPE_CREATE_PAYMENT_INVOICE_ROW){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_create_payment_invoice_list_single, parent, false);
            vh = new CreatePaymentInvoiceListRow(v);
        }else if(viewType == PaymentDataModel.VIEW_TYPE_VERIFY_ORDER_ORDER_LIST_ROW){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_verify_order_item_single, parent, false);
            vh = new VerifyOrderOrderList(v);
        }else if(viewType == PaymentDataModel.VIEW_TYPE_VERIFY_ORDER_ORDER_NO_ITEM_LIST){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_verify_order_order_no_item, parent, false);
            vh = new VerifyOrderItems(v);
        }else if(viewType == PaymentDataModel.VIEW_TYPE_SALES_PERFORMANCE_ITEM_LIST){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sales_performance_list_single, parent, false);
            vh = new SalesPerformanceItemViewHolder(v);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prograss_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    /**
     * Shared by every row. It holds the message of the latest verifyOrder reply, is "" until a
     * reply arrives, and is compared with "Updated" by that reply's onReply, which runs right after
     * it is set.
     */
    String NETWORK_RESPONSE ="";
    /**
     * Dispatches on the holder's class, so the branch follows the holder that onCreateViewHolder
     * built for this position's type. The header is bound with nothing. Every listener captures
     * the position and model as they were at bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OnlinePaymentTableHeader) {

        } else if (holder instanceof OnlinePaymentTableRow) {
            // Positions index listData directly, header entries included, so the list and the
            // adapter positions stay aligned.
            final PaymentDataModel dm = listData.get(position);

            OnlinePaymentTableRow view = (OnlinePaymentTableRow) holder;
            view.tvMioPamentNo.setText(dm.getMio_payment_no());
            view.tvVoucherNo.setText(dm.getVoucher_no());
            view.tvMioEmpNo.setText(dm.getMio_emp_name());

            // Tapping the row opens the payment view dialog for this entry.
            view.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        dialogViewPayment(ctx,fragmentManager,dm);
                }
            });

            view.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK. The payment goes across as Gson JSON in
                    // PAYMENT_DATA, with MODE set to EDIT.
                    Intent i = new Intent(ctx, CreateOnlinePaymentActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("PAYMENT_DATA",new Gson().toJson(dm));
                    i.putExtra("MODE","EDIT");
                    ctx.startActivity(i);
                }
            });

            // Sends the delete request and drops the row at once, without waiting for the server's
            // answer.
            view.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //remove from server
                    new OnlinePaymentRepository().deletePayment(ctx,dm.getMio_payment_no());

                    //remove from adapter
                    removeItemAt(position);

                }
            });


        } else if (holder instanceof CreatePaymentInvoiceListRow) {

            final PaymentDataModel dm = listData.get(position);

            CreatePaymentInvoiceListRow view = (CreatePaymentInvoiceListRow) holder;

            view.tvType.setText(dm.getPayment_type());
            view.tvCustomer.setText(dm.getCustomer_code());
            view.tvInvoice.setText(dm.getMemo_no());
            // The invoice amount is shown through CalculationHelper's double-to-string formatting.
            view.tvInvoiceAmount.setText(CalculationHelper.getDoubleToString(dm.getAmount()));

            view.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the invoice dialog in VIEW mode with the adapter-wide remaining amount
                    // and this row's position.
                    showViewInvoice(ctx, fragmentManager, dm, tmp_reaining_amount, position);
                }
            });

        }else if(holder instanceof VerifyOrderOrderList){
            final PaymentDataModel dm = listData.get(position);
            final VerifyOrderOrderList view = (VerifyOrderOrderList) holder;

            // Puts the order's ud_order_no and formatted amount on one line, joined by " | ".
            view.tvOrderNo.setText(dm.getUd_order_no() + " | "+CalculationHelper.getDoubleToString(dm.getAmount()));
            view.tvOrderBy.setText("Order By: "+dm.getName());
            view.tvCustomer.setText("Customer: "+dm.getShop_name());
            view.tvOrderType.setText("Order Type: "+dm.getOrder_type());
            view.tvOrderDate.setText("Order Date: "+dm.getOrder_date());

            view.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item dialog is keyed by order_no, not by the ud_order_no shown in the
                    // title.
                    showDialogVerifyOrderViewItems(ctx, fragmentManager, dm.getOrder_no());
                }
            });
            view.ibVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Any exception raised while building or showing the confirmation dialog
                        // is logged under DIALOG_ERROR. The tap then does nothing more.
                        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {
                                        // Sent only once confirmed; this request's reply decides the outcome.
                                        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                        // Verifying sends "Y" for both the verified and submitted
                                        // flags, with the logged-in user name as verifier.
                                        verifyOrder(ctx, dm.getOrder_no(), "Y", "Y",SharedPreferenceHelper.getLoggedInUserName(ctx), new Runnable() {
                                            @Override
                                            public void run() {
                                                if(NETWORK_RESPONSE.equals("Updated")){
                                                    //remove from adapter
                                                    removeItemAt(position);
                                                    // On success the title is the server message itself,
                                                    // which at this point equals "Updated".
                                                    sDialog.setTitleText(NETWORK_RESPONSE)
                                                            .setContentText("Order verification successful!")
                                                            .setConfirmText("OK")
                                                            .setConfirmClickListener(null)
                                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                }else{
                                                    sDialog.setTitleText("Failed!")
                                                            .setContentText("Order verification failed!")
                                                            .setConfirmText("OK")
                                                            .setConfirmClickListener(null)
                                                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                }
                                            }
                                        });
                                    }
                                })
                                .show();
                    }catch (Exception e){
                        Log.w("DIALOG_ERROR",e.toString());
                    }
                }
            });
            view.ibNotVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {
                                        // Sent only once confirmed; the row goes only when this request succeeds.
                                        sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                        // Rejecting sends "N" for both flags and an empty verifier
                                        // name.
                                        verifyOrder(ctx, dm.getOrder_no(), "N", "N","", new Runnable() {
                                            @Override
                                            public void run() {
                                                if(NETWORK_RESPONSE.equals("Updated")){
                                                    removeItemAt(position);
                                                    sDialog.setTitleText("Order Removed!")
                                                            .setConfirmText("OK")
                                                            .setConfirmClickListener(null)
                                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                }else {
                                                    sDialog.setTitleText("Failed!")
                                                            .setContentText("Order remove failed!")
                                                            .setConfirmText("OK")
                                                            .setConfirmClickListener(null)
                                                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                }
                                            }
                                        });
                                    }

                                })
                                .show();
                    }catch (Exception e){
                        Log.w("DIALOG_ERROR",e.toString());
                    }
                }
            });

            // The expanded state lives on the model rather than the holder, so a recycled holder
            // shows the right state on rebind. Here visibility is set directly, without animation.
            if(dm.expanded){
                view.lyt_expand.setVisibility(View.VISIBLE);
            }else{
                view.lyt_expand.setVisibility(View.GONE);
            }



            //expanded
            view.bt_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag, animates the section and writes the new state back
                    // onto the model so the next bind restores it.
                    dm.expanded = toggleLayoutExpand(!dm.expanded, v, view.lyt_expand);
                }
            });


            // Sets the arrow to match the stored state on every bind, using the three-argument
            // form rather than the one the click path uses.
            Tools.toggleArrow(dm.expanded, view.bt_expand, false);

        } else if(holder instanceof VerifyOrderItems){
            final PaymentDataModel dm = listData.get(position);

            VerifyOrderItems view = (VerifyOrderItems) holder;

            view.tvProductName.setText(dm.getName());
            view.tvQuantity.setText(CalculationHelper.getDoubleToString(dm.getQuantity()));
            view.tvTradePrice.setText(CalculationHelper.getDoubleToString(dm.getTrade_price()));
            view.tvBonusQuantity.setText(CalculationHelper.getDoubleToString(dm.getBonus_qty()));
            view.tvDiscount.setText(CalculationHelper.getDoubleToString(dm.getDiscount()));
            view.tvVat.setText(CalculationHelper.getDoubleToString(dm.getVat()));
            // Total is vat - discount + quantity × trade price before formatting. For example,
            // quantity 3 at 10.5 with vat 2 and discount 1 gives 31.5 + 2 - 1 = 32.5.
            view.tvTotal.setText(CalculationHelper.getDoubleToString(CalculationHelper.getFormattedDoubleWithCelling(
                            (dm.getVat() - dm.getDiscount() + (dm.getQuantity() * dm.getTrade_price()))
            )));
            view.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }else if (holder instanceof SalesPerformanceItemViewHolder){
            final PaymentDataModel dm = listData.get(position);

            SalesPerformanceItemViewHolder view = (SalesPerformanceItemViewHolder) holder;
            view.CUSTOMER_NAME.setText(dm.getShop_name());
            view.ORDER_DATE.setText(dm.getOrder_date());
            view.TOTAL_AMOUNT.setText(CalculationHelper.getDoubleToString(dm.getAmount()));

            view.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // A progress row spins while value is false and is hidden once refreshAdapter has
            // passed true.
            if (!value) {
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                loadingViewHolder.progressBar.setIndeterminate(true);
            } else {
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the arrow, then expands or collapses the section. It returns show so the caller can
     * store the new state in one assignment.
     */
    private boolean toggleLayoutExpand(boolean show, View view, View lyt_expand) {
        Tools.toggleArrow(show, view);
        if (show) {
            ViewAnimation.expand(lyt_expand);
        } else {
            ViewAnimation.collapse(lyt_expand);
        }
        return show;
    }

    /**
     * Replaces the list reference rather than copying into it, then rebinds everything.
     */
    public void refreshAdapter(boolean value, List<PaymentDataModel> tempCardItem){
        this.value =  value;
        this.listData =  tempCardItem;
        notifyDataSetChanged();
    }

    /**
     * List.remove throws IndexOutOfBoundsException for a position outside the list. After the
     * removal animation, the range change rebinds the rows that follow, so their click handlers
     * capture their new, shifted positions.
     */
    public void removeItemAt(int position) {
        listData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no type lookup or bind is requested.
        return (listData == null) ? 0 : listData.size();
    }

    /**
     * A null entry yields type 0, the value of VIEW_TYPE_ONLINE_PAYMENT_TABLE_HEADER, so it gets
     * the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (listData != null) {
            PaymentDataModel dm = listData.get(position);
            if (dm != null) {
                return dm.getViewtype();
            }
        }
        return 0;
    }

    /**
     * The order number is set before show, so the dialog has it when it is created.
     */
    private void showDialogVerifyOrderViewItems(Context ctx, FragmentManager fm, String ORDER_NO){
        DialogVerifyOrderViewItems dialog = new DialogVerifyOrderViewItems();
        dialog.setData(ORDER_NO);
        dialog.show(fm, dialog.getTag());
    }


    private void displayDataResult(Event event) {

    }

    private void displayDataResult(PaymentDataModel data, int position) {


    }


    //Display View Payments
    private void dialogViewPayment(Context context, FragmentManager fm, PaymentDataModel data) {

        // The dialog fragment is added into android.R.id.content with a back stack entry rather
        // than shown as a floating dialog. commit() only schedules the transaction, so the model
        // and callback set right after it are in place before the fragment is attached.
        final DialogViewPayment newFragment = new DialogViewPayment();
        newFragment.setRequestCode(DIALOG_QUEST_CODE);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        newFragment.setPaymentDataModel(data);
        newFragment.setOnCallbackResult(
                new DialogViewPayment.CallbackResult() {
                    @Override
                    public void sendResult(int requestCode, Object obj) {
                        // The dialog closes itself only when the callback carries
                        // DIALOG_QUEST_CODE.
                        if (requestCode == DIALOG_QUEST_CODE) {
                            newFragment.dismiss();
                        }
                    }
                });
    }


    private void showViewInvoice(Context context, FragmentManager fm, PaymentDataModel data, double remaining_amount, final int position) {

        final DialogAddInvoice newFragment = new DialogAddInvoice();
        newFragment.setRequestCode(DIALOG_QUEST_CODE);
        newFragment.setViewEditData("View Invoice","VIEW",data,remaining_amount,position);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        newFragment.setOnCallbackResult(
                new DialogAddInvoice.CallbackResult() {
                    @Override
                    public void sendResult(int requestCode, Object obj) {
                        if (requestCode == DIALOG_QUEST_CODE) {
                            // The result object is cast to PaymentDataModel, so any other type
                            // raises ClassCastException here.
                            PaymentDataModel item = (PaymentDataModel) obj;
                            displayDataResult(item, position);
                        }
                    }
                });
        // Logs the viewed invoice as Gson JSON under JSON_FORMATTED.
        String dataString = new Gson().toJson(data);
        Log.w("JSON_FORMATTED",dataString);
    }


    //NETWORK REQUESTS

    public void verifyOrder(final Context ctx, String ORDER_NO, String VERIFIED_FLAG, String SUBMITTED_FLAG, String VERIFIED_BY, final Runnable onReply){

        // Builds the PaymentRequestData service from the shared Retroserver client on each call.
        PaymentRequestData data = Retroserver.getClient().create(PaymentRequestData.class);

        Call<PaymentResponseModel> send = data.verifyOrder(
                ORDER_NO,
                VERIFIED_FLAG,
                SUBMITTED_FLAG,
                VERIFIED_BY
        );


        // The request runs asynchronously. On Android, Retrofit delivers both callbacks on the
        // main thread, which lets onReply update dialogs and the adapter directly.
        send.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                // error responses carry no body
                if (response.body() != null) {
                    NETWORK_RESPONSE = response.body().getMessage();
                } else {
                    // An empty body is stored as "Failed", so onReply's check against "Updated"
                    // takes the failure branch.
                    NETWORK_RESPONSE = "Failed";
                }
                onReply.run();
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                // A transport failure is stored the same way as an empty body, then logged, and
                // onReply still runs so the progress dialog always gets a result.
                NETWORK_RESPONSE = "Failed";
                Log.w("NETWORK_FAILURE_LOG",t.toString());
                onReply.run();
            }
        });
    }

}
