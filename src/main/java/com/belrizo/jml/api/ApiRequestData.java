/*
 * Declares the Retrofit endpoints for login, password change, orders and their items, discount and
 * bonus lookup, customer dues, customer lists, dashboard data, products and the daily sales
 * report. Each method returns a Call<ResponsModel> that does nothing until it is executed or
 * enqueued. Form-encoded POSTs send each @Field value as a named form parameter. GET methods fill
 * their path segments, which Retrofit URL-encodes. Placeholders in a path must match their @Path
 * names exactly, or Retrofit rejects the method when it is first used. submitOrder and submitItem
 * are separate calls; each item carries an ORDER_NO that ties it to an order.
 */
package com.belrizo.jml.api;

import com.belrizo.jml.model.ResponsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Holds only declarations; a Retrofit instance built on a base URL generates the implementation,
 * and relative paths such as login resolve against that URL. Numeric fields like P_COMPANY and
 * QUANTITY are sent as their decimal text, so a TRADE_PRICE of 12.5 goes out as 12.5.
 */
public interface ApiRequestData {

    // LOGIN SCREEN
    @FormUrlEncoded
    @POST("login")
    Call<ResponsModel> checkLogin(
            @Field("P_USERNAME") String P_USERNAME,
            @Field("P_PASSWORD") String P_PASSWORD,
            @Field("P_COMPANY") int P_COMPANY
    );

    //CHANGE PASSWORD
    @FormUrlEncoded
    @POST("change_password")
    Call<ResponsModel> changePassword(
            @Field("P10_USERNAME") String P10_USERNAME,
            @Field("P10_OLD_PASSWORD") String P10_OLD_PASSWORD,
            @Field("P10_NEW_PASSWORD") String P10_NEW_PASSWORD
    );


    //ORDER/CARTPOINT/NEW ORDER
    @FormUrlEncoded
    @POST("neworder")
    Call<ResponsModel> submitOrder(
            @Field("COMPANY_NO") int COMPANY_NO,
            @Field("MIO_EMP_NO") String MIO_EMP_NO,
            @Field("DELIVERY_DATE") String DELIVERY_DATE,
            @Field("CUSTOMER_CODE") String CUSTOMER_CODE,
            @Field("ORDER_TYPE") String ORDER_TYPE,
            @Field("SUBMITTED_BY") String SUBMITTED_BY,
            @Field("CREATED_BY") String CREATED_BY
    );


    //ORDER/CARTPOINT/NEW ORDER ITEM
    @FormUrlEncoded
    @POST("newitem")
    Call<ResponsModel> submitItem(
            @Field("ORDER_NO") String ORDER_NO,
            @Field("ITEM_NO") String ITEM_NO,
            @Field("QUANTITY") int QUANTITY,
            @Field("TRADE_PRICE") double TRADE_PRICE,
            @Field("COMPANY_NO") int COMPANY_NO,
            @Field("VAT") double VAT,
            @Field("DISCOUNT") double DISCOUNT,
            @Field("BONUS") double BONUS,
            @Field("CREATED_BY") String CREATED_BY
    );


    //ORDER/CARTPOINT -> PRODUCT LIST -> DOUBLE TAB PRODUCT (DISCOUNT BONUS)
    @FormUrlEncoded
    @POST("get_discount_bonus")
    Call<ResponsModel> getDiscountBonus(
            @Field("ITEM_NO") String ITEM_NO,
            @Field("P2_CUSTOMER_CODE") String P2_CUSTOMER_CODE,
            @Field("QUANTITY") int QUANTITY
    );


    //ORDER MY ORDER STATUS
    @FormUrlEncoded
    @POST("credit_intransit_dues")
    Call<ResponsModel> getCustomerDetails(
            @Field("P2_CUSTOMER_CODE") String P2_CUSTOMER_CODE,
            @Field("P2_COMPANY_ID") String P2_COMPANY_ID
    );


    //DROPDOWN CUSTOMER LIST DATA
    @GET("customers/{username}")
    Call<ResponsModel> getCustomers(
            @Path("username") String username
    );

    //DASHBOARD DATA ELEMENTS
    @GET("dashboard/{P2_USERNAME}/{COMPANY_ID}")
    Call<ResponsModel> getDashboardData(
            @Path("P2_USERNAME") String P2_USERNAME,
            @Path("COMPANY_ID") String COMPANY_ID
    );


    //DASHBOARD PRODUCT ELEMENTS
    @GET("products/{APP_USER}/{APP_SESSION}/{P2_CUSTOMER_CODE}")
    Call<ResponsModel> getProducts(
            @Path("APP_USER") String APP_USER,
            @Path("APP_SESSION") String APP_SESSION,
            @Path("P2_CUSTOMER_CODE") String P2_CUSTOMER_CODE
    );


    //HISTORY DAILY SALES REPORT
    @GET("daily_sales_report/{P2_USERNAME}/{DATE}")
    Call<ResponsModel> getDailySalesData(
            @Path("P2_USERNAME") String P2_USERNAME,
            @Path("DATE") String DATE
    );

}
