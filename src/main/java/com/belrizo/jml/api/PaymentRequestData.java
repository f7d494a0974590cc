/*
 * Declares the Retrofit endpoints for customer payments and related order work. These cover
 * customer and invoice lookups, creating, editing and deleting payments, adding and editing a
 * payment's invoice lines, order tracking, order verification and sales performance.
 * updatePayment, deletePayment and both invoice-line calls name a payment by MIO_PAYMENT_NO, which
 * links a payment to its invoice lines. Most calls return Call<PaymentResponseModel>;
 * getPaymentCustomers and getCustomers return ResponsModel. getOrderTracking returns the raw
 * ResponseBody, which the caller must read and close itself.
 */
package com.belrizo.jml.api;

import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.model.ResponsModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * updateInvoice identifies a line by SUBMIT_DTLS_NO, sends LAST_UPDATED_BY instead of CREATED_BY
 * and has no COMPANY_NO; its other fields follow insertInvoice in the same order. updatePayment
 * likewise omits COMPANY_NO, MIO_EMP_NO and CREATED_BY. Doubles are sent as Java decimal text: a
 * MONTH of 3 goes out as 3 from paymentInsert, where it is an int, but as 3.0 from updatePayment,
 * where it is a double. getCustomers uses the same customers/{username} path as
 * ApiRequestData.getCustomers.
 */
public interface PaymentRequestData {

    //Payment MODULE
    //Payment CUSTOMER DROPDOWN LIST
    @GET("payment_customers/{P8_MIO_EMP_NO}")
    Call<ResponsModel> getPaymentCustomers(
            @Path("P8_MIO_EMP_NO") String P8_MIO_EMP_NO
    );

    //DROPDOWN CUSTOMER LIST DATA
    @GET("customers/{username}")
    Call<ResponsModel> getCustomers(
            @Path("username") String username
    );

    //Payment INVOICE VIEW
    @GET("payment_invoice_due/{INVOICE_NO}")
    Call<PaymentResponseModel> getInvoiceDue(
            @Path("INVOICE_NO") String INVOICE_NO
    );

    //Payment INVOICE ORDER FILTER
    @GET("payment_order_no/{APP_SESSION}/{INVOICE_NO}")
    Call<PaymentResponseModel> getInvoiceOrderNo(
            @Path("APP_SESSION") String APP_SESSION,
            @Path("INVOICE_NO") String INVOICE_NO
    );

    //Payment SUMMARY VIEW BY ID
    @GET("payment_invoice_by_payment_no/{MIO_PAYMENT_NO}")
    Call<PaymentResponseModel> getInvoicesByPaymentNo(
            @Path("MIO_PAYMENT_NO") String MIO_PAYMENT_NO
    );


    //Payment DELETE PAYMENT
    @FormUrlEncoded
    @POST("payment_delete")
    Call<PaymentResponseModel> deletePayment(
            @Field("MIO_PAYMENT_NO") String MIO_PAYMENT_NO
    );

    //Payment IVOICE PAYMENT SUBMIT
    @FormUrlEncoded
    @POST("payment_invoice_insert")
    Call<PaymentResponseModel> insertInvoice(
            @Field("MIO_PAYMENT_NO") String MIO_PAYMENT_NO,
            @Field("CUSTOMER_CODE") String CUSTOMER_CODE,
            @Field("INVOICE_NO") String INVOICE_NO,
            @Field("ORDER_NO") String ORDER_NO,
            @Field("AMOUNT") double AMOUNT,
            @Field("REMARKS") String REMARKS,
            @Field("ACCOUNTS_HEAD") String ACCOUNTS_HEAD,
            @Field("ACTIVE_STATUS") String ACTIVE_STATUS,
            @Field("COMPANY_NO") int COMPANY_NO,
            @Field("CHARGE_AMT") double CHARGE_AMT,
            @Field("PAYMENT_TYPE") String PAYMENT_TYPE,
            @Field("AIT_AMT") double AIT_AMT,
            @Field("VAT_AMT") double VAT_AMT,
            @Field("GRN_AMT") double GRN_AMT,
            @Field("TA_AMT") double TA_AMT,
            @Field("DD_AMT") double DD_AMT,
            @Field("TT_AMT") double TT_AMT,
            @Field("INV_AMT") double INV_AMT,
            @Field("RTN_AMT") double RTN_AMT,
            @Field("PAID_AMT") double PAID_AMT,
            @Field("CREATED_BY") String CREATED_BY
    );

    //Payment UPDATE PAYMENT INVOICE SUBMIT
    @FormUrlEncoded
    @POST("payment_invoice_update")
    Call<PaymentResponseModel> updateInvoice(
            @Field("SUBMIT_DTLS_NO") String SUBMIT_DTLS_NO,
            @Field("MIO_PAYMENT_NO") String MIO_PAYMENT_NO,
            @Field("CUSTOMER_CODE") String CUSTOMER_CODE,
            @Field("INVOICE_NO") String INVOICE_NO,
            @Field("ORDER_NO") String ORDER_NO,
            @Field("AMOUNT") double AMOUNT,
            @Field("REMARKS") String REMARKS,
            @Field("ACCOUNTS_HEAD") String ACCOUNTS_HEAD,
            @Field("ACTIVE_STATUS") String ACTIVE_STATUS,
            @Field("CHARGE_AMT") double CHARGE_AMT,
            @Field("PAYMENT_TYPE") String PAYMENT_TYPE,
            @Field("AIT_AMT") double AIT_AMT,
            @Field("VAT_AMT") double VAT_AMT,
            @Field("GRN_AMT") double GRN_AMT,
            @Field("TA_AMT") double TA_AMT,
            @Field("DD_AMT") double DD_AMT,
            @Field("TT_AMT") double TT_AMT,
            @Field("INV_AMT") double INV_AMT,
            @Field("RTN_AMT") double RTN_AMT,
            @Field("PAID_AMT") double PAID_AMT,
            @Field("LAST_UPDATED_BY") String LAST_UPDATED_BY
    );

    //Payment PAYMENT SUBMIT
    @FormUrlEncoded
    @POST("payment_insert")
    Call<PaymentResponseModel> paymentInsert(
            @Field("COMPANY_NO") double COMPANY_NO,
            @Field("MONTH") int MONTH,
            @Field("MIO_EMP_NO") String MIO_EMP_NO,
            @Field("SUBMIT_DATE") String SUBMIT_DATE,
            @Field("VOUCHER_TYPE") String VOUCHER_TYPE,
            @Field("REMARKS") String REMARKS,
            @Field("CASH_PAID") double CASH_PAID,
            @Field("BKASH_PAID") double BKASH_PAID,
            @Field("CHEQUE_PAID") double CHEQUE_PAID,
            @Field("CHARGE_AMT") double CHARGE_AMT,
            @Field("BANK_NAME") String BANK_NAME,
            @Field("BRANCH_NAME") String BRANCH_NAME,
            @Field("ACCOUNT_NO") String ACCOUNT_NO,
            @Field("CHEQUE_DATE") String CHEQUE_DATE,
            @Field("NARRATION") String NARRATION,
            @Field("CHEQUE_LEAF_NO") String CHEQUE_LEAF_NO,
            @Field("BKASH_NO") String BKASH_NO,
            @Field("ACTIVE_STATUS") String ACTIVE_STATUS,
            @Field("CREATED_BY") String CREATED_BY
    );

    //Payment EDIT PAYMENT SUBMIT
    @FormUrlEncoded
    @POST("payment_update")
    Call<PaymentResponseModel> updatePayment(
            @Field("MIO_PAYMENT_NO") String MIO_PAYMENT_NO,
            @Field("MONTH") double MONTH,
            @Field("SUBMIT_DATE") String SUBMIT_DATE,
            @Field("VOUCHER_TYPE") String VOUCHER_TYPE,
            @Field("REMARKS") String REMARKS,
            @Field("CASH_PAID") double CASH_PAID,
            @Field("BKASH_PAID") double BKASH_PAID,
            @Field("CHEQUE_PAID") double CHEQUE_PAID,
            @Field("CHARGE_AMT") double CHARGE_AMT,
            @Field("BANK_NAME") String BANK_NAME,
            @Field("BRANCH_NAME") String BRANCH_NAME,
            @Field("ACCOUNT_NO") String ACCOUNT_NO,
            @Field("CHEQUE_DATE") String CHEQUE_DATE,
            @Field("NARRATION") String NARRATION,
            @Field("CHEQUE_LEAF_NO") String CHEQUE_LEAF_NO,
            @Field("BKASH_NO") String BKASH_NO,
            @Field("ACTIVE_STATUS") String ACTIVE_STATUS
    );

    //Payment order tracking
    @GET("track_order/{P3_SALES_ORDER}")
    Call<ResponseBody> getOrderTracking(
            @Path("P3_SALES_ORDER") String P3_SALES_ORDER
    );

    //SHOW PAYMENT LIST
    @GET("payments/{APP_USER}/{APP_SESSION}")
    Call<PaymentResponseModel> getAllPayments(
            @Path("APP_USER") String APP_USER,
            @Path("APP_SESSION") String APP_SESSION
    );

    //SHOW BANK ACCOUNTS
    @GET("bank_accounts/{APP_SESSION}")
    Call<PaymentResponseModel> getBankAccounts(
            @Path("APP_SESSION") String APP_SESSION
    );

    //Payment INVOICE VIEW
    @GET("payment_invoice/{APP_SESSION}/{CUSTOMER_CODE}")
    Call<PaymentResponseModel> getPaymentInvoice(
            @Path("APP_SESSION") String APP_SESSION,
            @Path("CUSTOMER_CODE") String CUSTOMER_CODE
    );

    /**
     * Puts company before user in the path, while getUnverfiedOrders puts user first, so arguments
     * must follow each method's own signature. Path values are URL-encoded, so a user name
     * containing a space is sent with %20. verifyOrder, next, posts both of its flags as plain
     * strings along with the verifying user.
     */
    @GET("sales_performance/{COMPANY_NO}/{APP_USER}")
    Call<PaymentResponseModel> getAllSalesPerformanceData(
            @Path("COMPANY_NO") String COMPANY_NO,
            @Path("APP_USER") String APP_USER
    );

    //VERIFY ORDER
    @FormUrlEncoded
    @POST("verify_order")
    Call<PaymentResponseModel> verifyOrder(
            @Field("ORDER_NO") String ORDER_NO,
            @Field("VERIFIED_FLAG") String VERIFIED_FLAG,
            @Field("SUBMITTED_FLAG") String SUBMITTED_FLAG,
            @Field("VERIFIED_BY") String VERIFIED_BY
    );


    @GET("getUnverfiedOrders/{APP_USER}/{COMPANY_NO}")
    Call<PaymentResponseModel> getUnverfiedOrders(
            @Path("APP_USER") String APP_USER,
            @Path("COMPANY_NO") int COMPANY_NO
    );

    //TRACKING ORDER LIST
    @GET("get_tracking_order_list/{COMPAY_NO}/{APP_USER}")
    Call<PaymentResponseModel> getTrackingOrderList(
            @Path("COMPAY_NO") String COMPAY_NO,
            @Path("APP_USER") String APP_USER
    );

    //SHOW ORDER ITEMS
    @GET("getOrderItems/{ORDER_NO}")
    Call<PaymentResponseModel> getOrderItems(
            @Path("ORDER_NO") String ORDER_NO
    );
}
