/*
 * Holds six dashboard figures as strings for display through Android data binding. The
 * four-argument constructor fills today and total sale and target. remaining_target and
 * outstanding stay null until their own setters run.
 */
package com.belrizo.jml.model;

import androidx.databinding.BaseObservable;

/**
 * Extends BaseObservable, but none of the setters here calls notifyPropertyChanged. A changed
 * value therefore reaches bound views only when they bind again.
 */
public class DashboardViewModel extends BaseObservable {

    /**
     * Every figure is a String, so no arithmetic or number formatting happens here. The text is
     * shown exactly as supplied.
     */
    String today_sale;
    String total_sale;
    String total_target;
    String today_target;
    String remaining_target;
    String outstanding;

    public DashboardViewModel() {
    }

    public DashboardViewModel(String today_sale, String total_sale, String total_target, String today_target) {
        this.today_sale = today_sale;
        this.total_sale = total_sale;
        this.total_target = total_target;
        this.today_target = today_target;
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

    public String getToday_target() {
        return today_target;
    }

    public void setToday_target(String today_target) {
        this.today_target = today_target;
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
}
