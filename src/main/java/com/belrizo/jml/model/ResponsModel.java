/*
 * Holds one decoded server reply as plain fields with getters and setters: a status code and
 * messages, order and account figures, an employee's sales and targets, discount and bonus
 * amounts, and two lists of DataModel rows. No accessor validates or converts anything; each one
 * only reads or writes its field. Most figures, including the sales and target amounts, are kept
 * as Strings, and only discount and bonus are doubles. toString joins most of the fields into one
 * line for logging.
 */
package com.belrizo.jml.model;

import java.util.List;

public class ResponsModel {
    public String getToday_target() {
        return today_target;
    }

    public void setToday_target(String today_target) {
        this.today_target = today_target;
    }

    /**
     * These fields have no access modifier, so any class in com.belrizo.jml.model can read or
     * assign them directly without the accessors. A String field that is never set stays null.
     */
    String response,msg,order_id,credit,intransit,due,previous_invoice,check_login,orderno;
    String emp_id,emp_name,today_sale,total_sale, total_target, today_target,outstanding,remaining_target;
    /**
     * discount and bonus are the only numeric fields. When they are never set they read 0.0, which
     * cannot be told apart from a real zero.
     */
    double discount,bonus;
    String message,salarysheet;

    public String getPrevious_invoice() {
        return previous_invoice;
    }

    public void setPrevious_invoice(String previous_invoice) {
        this.previous_invoice = previous_invoice;
    }

    public String getToday_sale() {
        return today_sale;
    }

    public void setToday_sale(String today_sale) {
        this.today_sale = today_sale;
    }

    public String getTotal_sale() {
        return total_sale;
    }

    public void setTotal_sale(String total_sale) {
        this.total_sale = total_sale;
    }

    public String getTotal_target() {
        return total_target;
    }

    public void setTotal_target(String total_target) {
        this.total_target = total_target;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    /**
     * orderno, check_login and order_id have only getters in this class, so they can be filled
     * only by code that assigns the field directly.
     */
    public String getOrderno() {
        return orderno;
    }

    public String getCheck_login() {
        return check_login;
    }


    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getIntransit() {
        return intransit;
    }

    public void setIntransit(String intransit) {
        this.intransit = intransit;
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        this.due = due;
    }

    /**
     * Both lists start as null, not as empty lists, so a caller must check for null before
     * iterating getResults() or getItems().
     */
    List<DataModel> results;
    List<DataModel> items;



    public List<DataModel> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getItems().
     */
    public void setItems(List<DataModel> items) {
        this.items = items;
    }

    public List<DataModel> getResults() {
        return results;
    }

    public void setResults(List<DataModel> results) {
        this.results = results;
    }



    /**
     * This getter and setResponseCode read and write the field named response. The accessor names
     * differ from the field name.
     */
    public String getResponseCode() {
        return response;
    }

    public void setResponseCode(String response) {
        this.response = response;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }


    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public String getRemaining_target() {
        return remaining_target;
    }

    public void setRemaining_target(String remaining_target) {
        this.remaining_target = remaining_target;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * No range check is done, so a negative or NaN discount is stored as given.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSalarysheet() {
        return salarysheet;
    }

    public void setSalarysheet(String salarysheet) {
        this.salarysheet = salarysheet;
    }

    /**
     * Null fields print as the text null, and each list prints through its own toString, which
     * includes every DataModel it holds. message and salarysheet are not part of this text.
     */
    @Override
    public String toString() {
        return "ResponsModel{" +
                "response='" + response + '\'' +
                ", msg='" + msg + '\'' +
                ", order_id='" + order_id + '\'' +
                ", credit='" + credit + '\'' +
                ", intransit='" + intransit + '\'' +
                ", due='" + due + '\'' +
                ", previous_invoice='" + previous_invoice + '\'' +
                ", check_login='" + check_login + '\'' +
                ", orderno='" + orderno + '\'' +
                ", emp_id='" + emp_id + '\'' +
                ", emp_name='" + emp_name + '\'' +
                ", today_sale='" + today_sale + '\'' +
                ", total_sale='" + total_sale + '\'' +
                ", total_target='" + total_target + '\'' +
                ", today_target='" + today_target + '\'' +
                ", outstanding='" + outstanding + '\'' +
                ", remaining_target='" + remaining_target + '\'' +
                ", discount=" + discount +
                ", bonus=" + bonus +
                ", results=" + results +
                ", items=" + items +
                '}';
    }
}
