/*
 * Declares Retrofit endpoints for marking attendance, reading an employee's attendance log and
 * fetching attendance details for one salary sheet.
 */
package com.belrizo.jml.api;

import com.belrizo.jml.model.AttendanceResponsModel;
import com.belrizo.jml.model.PaymentResponseModel;
import com.belrizo.jml.model.ResponsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AttendanceRequestData {

    //Attendance MODULE
    //submit Attendance MODULE
    @FormUrlEncoded
    @POST("attendance")
    Call<ResponsModel> giveAttendance(
            @Field("EMP_NO") String EMP_NO
    );

    /**
     * Overload that posts to the same attendance endpoint and adds the location: latitude and
     * longitude as decimal text, plus a readable address.
     */
    @FormUrlEncoded
    @POST("attendance")
    Call<ResponsModel> giveAttendance(
            @Field("EMP_NO") String EMP_NO,
            @Field("LATITUDE") double LATITUDE,
            @Field("LONGITUDE") double LONGITUDE,
            @Field("ADDRESS") String ADDRESS
    );


    @GET("attendance_log/{EMPLOYEE_NO}")
    Call<AttendanceResponsModel> getAttendance_log(
            @Path("EMPLOYEE_NO") String EMPLOYEE_NO
    );

    /**
     * Returns PaymentResponseModel rather than an attendance model, so callers parse the reply
     * with the payment response type.
     */
    @GET("attendance_details/{COMPANY_NO}/{EMP_NO}/{SALARY_SHEET_NO}")
    Call<PaymentResponseModel> getAttendanceDetails(
            @Path("COMPANY_NO") String COMPANY_NO,
            @Path("EMP_NO") String EMP_NO,
            @Path("SALARY_SHEET_NO") String SALARY_SHEET_NO
    );

}
