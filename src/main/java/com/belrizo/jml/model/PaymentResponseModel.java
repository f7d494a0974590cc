/*
 * Wraps a reply carrying a message, dis, bank_no, mio_payment_no and a list of PaymentDataModel
 * rows. Only the list has a setter, and every getter returns null for anything never assigned.
 */
package com.belrizo.jml.model;

import java.util.List;

public class PaymentResponseModel {

    String dis;
    String bank_no;
    String mio_payment_no;
    String message;

    List<PaymentDataModel> items;

    public List<PaymentDataModel> getItems() {
        return items;
    }

    public void setItems(List<PaymentDataModel> items) {
        this.items = items;
    }

    public String getDis() {
        return dis;
    }

    public String getBank_no() {
        return bank_no;
    }

    public String getMessage() {
        return message;
    }

    public String getMio_payment_no() {
        return mio_payment_no;
    }
}
