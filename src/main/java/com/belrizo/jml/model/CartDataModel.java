/*
 * Row model for the order table and the pending-order list. viewtype chooses the row layout among
 * the three VIEW_TYPE constants, and the full constructor carries one cart line: its customer,
 * product, pricing, quantity, totals, and order date, time and payment type.
 */
package com.belrizo.jml.model;

/**
 * One row of the order table or the pending list; viewtype picks the row layout.
 */
public class CartDataModel {

    /**
     * Values 0, 1 and 2 are compared against viewtype; these fields are static but not final, so
     * assigning one changes it for every user.
     */
    public static int VIEW_TYPE_TABLE_HEADER = 0;
    public static int VIEW_TYPE_TABLE_ROW = 1;
    public static int VIEW_TYPE_PENDING_ORDER_ROW = 2;

    int id;
    String customer_name, customer_id, item_no, name;
    double discount, vat, amount;
    int quantity;
    double total, bonus;
    /**
     * Public and mutable, unlike the other fields, which only have getters.
     */
    public int viewtype;
    String order_date, order_time, payment_type;

    /**
     * Used for rows that carry only a layout type, such as the table header; every other field
     * stays 0 or null.
     */
    public CartDataModel(int viewtype) {
        this.viewtype = viewtype;
    }

    public CartDataModel(int id, String customer_name, String customer_id, String item_no, String product_name, double discount,
                         double vat, double amount, int quantity, double total, double bonus, int viewtype,
                         String order_date, String order_time, String payment_type) {
        this.id = id;
        this.customer_name = customer_name;
        this.customer_id = customer_id;
        this.item_no = item_no;
        // The product_name argument is stored as name and read back through getName.
        this.name = product_name;
        this.discount = discount;
        this.vat = vat;
        this.amount = amount;
        this.quantity = quantity;
        this.total = total;
        this.bonus = bonus;
        this.viewtype = viewtype;
        this.order_date = order_date;
        this.order_time = order_time;
        this.payment_type = payment_type;
    }

    public int getId() {
        return id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getItem_no() {
        return item_no;
    }

    /**
     * The product name.
     */
    public String getName() {
        return name;
    }

    public double getDiscount() {
        return discount;
    }

    public double getVat() {
        return vat;
    }

    public double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotal() {
        return total;
    }

    public double getBonus() {
        return bonus;
    }

    public int getViewtype() {
        return viewtype;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getPayment_type() {
        return payment_type;
    }
}
