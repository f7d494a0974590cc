package com.belrizo.jml.model;

/**
 * One element of ResponsModel.items: a product (name, item_no, amount, discount, vat), a customer
 * (shop_name, shop_code) or a day's sale (day, amount), as the reply carries.
 */
public class DataModel {

    String name, item_no, shop_name, shop_code;
    double amount, discount, vat;
    int viewtype, day;

    public DataModel() {
    }

    public DataModel(String name, String item_no, double amount, double discount, double vat, int viewtype) {
        this.name = name;
        this.item_no = item_no;
        this.amount = amount;
        this.discount = discount;
        this.vat = vat;
        this.viewtype = viewtype;
    }

    public String getName() {
        return name;
    }

    public String getItem_no() {
        return item_no;
    }

    public double getAmount() {
        return amount;
    }

    public double getDiscount() {
        return discount;
    }

    public double getVat() {
        return vat;
    }

    public int getViewtype() {
        return viewtype;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_code() {
        return shop_code;
    }

    public int getDay() {
        return day;
    }
}
