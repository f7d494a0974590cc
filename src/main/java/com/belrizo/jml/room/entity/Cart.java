/*
 * Room entity for one row of the Cart table. Its public fields map one-to-one onto the columns
 * CartDatabase_Impl creates, and callers set the fields directly before inserting or updating the
 * row.
 */
package com.belrizo.jml.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved order line; order_time holds the draft key "<customer_id>_<time>".
 */
@Entity(tableName = "Cart")
public class Cart {

    /**
     * With autoGenerate, inserting a row whose id is 0 lets SQLite assign the next id. An update
     * matches rows by this id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String customer_id, customer_name, item_no, product_name;
    /**
     * Primitive fields map to NOT NULL REAL/INTEGER columns and default to 0 when left unset.
     */
    public double discount, vat, amount;
    public int quantity;
    public double total, bonus;
    /**
     * The String fields here can be null, since their columns are nullable TEXT.
     */
    public String order_date, order_time, payment_type;

    public Cart() {
    }

    public int getId() {
        return id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getItem_no() {
        return item_no;
    }

    public String getProduct_name() {
        return product_name;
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
