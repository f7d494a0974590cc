/*
 * Holds one row of payment, invoice, order or attendance data in a single flat class, so the same
 * type can back several list layouts. The viewtype field says which layout a row belongs to and is
 * matched against the six VIEW_TYPE constants. Every field is a plain value behind a getter and
 * setter, with no checks and no derived values. A row carries exactly what was assigned: unset
 * strings stay null and unset numbers stay zero. toString writes the fields out as name=value
 * pairs.
 */
package com.belrizo.jml.model;

/**
 * Neither equals nor hashCode is overridden, so two rows holding identical values still compare
 * unequal and act as different keys in a map or set.
 */
public class PaymentDataModel {
    /**
     * View-type codes 0 to 5, each distinct, against which a row's viewtype is compared. They are
     * static and not final, so they are shared mutable state: assigning one changes the code that
     * every reader sees.
     */
    public static int VIEW_TYPE_ONLINE_PAYMENT_TABLE_HEADER = 0;
    public static int VIEW_TYPE_ONLINE_PAYMENT_TABLE_ROW = 1;
    public static int VIEW_TYPE_CREATE_PAYMENT_INVOICE_ROW = 2;
    public static int VIEW_TYPE_VERIFY_ORDER_ORDER_LIST_ROW = 3;
    public static int VIEW_TYPE_VERIFY_ORDER_ORDER_NO_ITEM_LIST = 4;
    public static int VIEW_TYPE_SALES_PERFORMANCE_ITEM_LIST = 5;

    /**
     * Payment header fields. They are package-private, so classes in the same package can read and
     * write them directly without going through the setters.
     */
    String mio_payment_no;
    String voucher_no;
    String voucher_type;
    String remarks;
    String mio_emp_no;
    String name;
    /**
     * month is a plain int with no range check, so any value, such as 0 or 13, is kept as given.
     */
    int month;
    String submit_date;
    /**
     * The four paid amounts are separate doubles, and nothing here adds them up. A caller wanting
     * a total must sum them itself: for example, cash 500.0 plus cheque 250.0 gives 750.0.
     */
    double cash_paid;
    double card_paid;
    double bkash_paid;
    double cheque_paid;
    /**
     * Card details are stored as strings exactly as assigned; no format or length is checked.
     */
    String card_category;
    String card_type;
    String card_no;
    String owner_name;
    String expire_date;
    String charge_id;
    double charge_amt;
    String card_status;
    String account_no;
    String verified_flag;
    String cheque_date;
    String cheque_leaf_no;
    String bkash_no;
    String prepared_flag;

    String active_status;
    /**
     * viewtype is 0 whenever a constructor does not set it, and 0 is the value of
     * VIEW_TYPE_ONLINE_PAYMENT_TABLE_HEADER.
     */
    int viewtype;
    String narration;
    /**
     * expanded is public and starts false. It is the only instance field here with an explicit
     * initial value, and toString reports it.
     */
    public boolean expanded = false;

    /**
     * Sets only the view type. Every data field keeps its default, null for strings and 0 or 0.0
     * for numbers, until a setter fills it.
     */
    public PaymentDataModel(int viewtype) {
        this.viewtype = viewtype;
    }

    /**
     * Bank fields. dis and bank_no can be filled together by the two-string constructor, while
     * bank_name, branch_name and branch_code need their setters.
     */
    String dis;
    String bank_no;
    String bank_name;
    String branch_name;
    String branch_code;

    /**
     * Invoice and order fields. The amounts are doubles, so a value like 1234.5 keeps its
     * fraction, but sums of such values can show binary rounding.
     */
    String memo_no;
    String invoice_no;
    String ud_order_no;
    String order_no;
    double due;
    double invoice_due;
    double ait_amt;
    double vat_amt;
    double grn_amt;
    double ta_amt;
    double dd_amt;
    double tt_amt;
    /**
     * due1 is a separate double from due and invoice_due; no method here copies or relates one to
     * another.
     */
    double due1;
    String accounts_head;
    double inv_amt;
    double rtn_amt;
    double paid_amt;
    /**
     * submit_dtls_id is a double, so an id of 15 is returned and printed as 15.0.
     */
    double submit_dtls_id;
    String submit_dtls_no;
    String customer_code;
    String shop_name;
    double amount;
    String order_type;
    /**
     * company_no is also a double, so toString prints 3 as 3.0.
     */
    double company_no;
    String created_by;
    /**
     * Dates and times are plain strings with no parsing, so their format is whatever was assigned.
     */
    String created_on;
    String order_date;
    String delivery_date;
    String last_updated_by;
    String last_updated_on;
    String payment_type;
    /**
     * Line-item figures are doubles. Nothing here multiplies quantity by trade_price or applies
     * vat or discount.
     */
    double quantity;
    double bonus_qty;
    double trade_price;
    double vat;
    double discount;
    String display;
    String ret;
    /**
     * The attendance counts are private ints, so even same-package code must use their getters and
     * setters. No relation between them is enforced; total_day is not kept equal to any sum of the
     * others.
     */
    private int v_weekly_holiday;
    private int v_public_holiday;
    private int v_emp_leave_day;
    private int v_attendance_day;
    private int v_emp_tour_day;
    private int total_day;
    private int total_abs_day;
    private int v_emp_total_day;
    private int v_late_days;
    String mio_emp_name;

    /**
     * The no-argument constructor leaves viewtype at 0. Such a row counts as an online payment
     * table header unless setViewtype is called.
     */
    public PaymentDataModel() {
    }

    /**
     * Fills only dis and bank_no. viewtype again stays 0, and every other field keeps its default.
     */
    public PaymentDataModel(String dis, String bank_no) {
        this.dis = dis;
        this.bank_no = bank_no;
    }

    /**
     * Fills seven payment header fields. voucher_type, the four paid amounts and viewtype keep
     * their defaults, so viewtype is 0 here as well.
     */
    public PaymentDataModel(String mio_payment_no, String voucher_no, String mio_emp_no,
                            int month, String submit_date, String cheque_date, String prepared_flag) {
        this.mio_payment_no = mio_payment_no;
        this.voucher_no = voucher_no;
        this.mio_emp_no = mio_emp_no;
        this.month = month;
        this.submit_date = submit_date;
        this.cheque_date = cheque_date;
        this.prepared_flag = prepared_flag;
    }

    /**
     * Returns the code that can be compared with the VIEW_TYPE constants, or 0 if it was never
     * set.
     */
    public int getViewtype() {
        return viewtype;
    }

    /**
     * No check against the six constants is made, so any int, such as 7 or -1, is stored.
     */
    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public String getMio_payment_no() {
        return mio_payment_no;
    }

    public void setMio_payment_no(String mio_payment_no) {
        this.mio_payment_no = mio_payment_no;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public String getMio_emp_no() {
        return mio_emp_no;
    }

    public void setMio_emp_no(String mio_emp_no) {
        this.mio_emp_no = mio_emp_no;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Returns the date text as stored, or null when neither the seven-argument constructor nor the
     * setter supplied it.
     */
    public String getSubmit_date() {
        return submit_date;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    public String getCheque_date() {
        return cheque_date;
    }

    public void setCheque_date(String cheque_date) {
        this.cheque_date = cheque_date;
    }

    /**
     * prepared_flag is a String, not a boolean, so its meaning rests on the text stored in it.
     */
    public String getPrepared_flag() {
        return prepared_flag;
    }

    public void setPrepared_flag(String prepared_flag) {
        this.prepared_flag = prepared_flag;
    }

    /**
     * Returns null for rows built by any constructor other than the two-string one, unless setDis
     * was called.
     */
    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getBank_no() {
        return bank_no;
    }

    /**
     * bank_no is stored independently of dis; setting one leaves the other unchanged.
     */
    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    /**
     * Returns 0.0 when never set, not null, so an unset amount and a real zero look the same.
     */
    public double getCash_paid() {
        return cash_paid;
    }

    /**
     * Like every numeric setter here, it accepts negative, NaN and infinite values unchanged.
     */
    public void setCash_paid(double cash_paid) {
        this.cash_paid = cash_paid;
    }

    public double getCheque_paid() {
        return cheque_paid;
    }

    public void setCheque_paid(double cheque_paid) {
        this.cheque_paid = cheque_paid;
    }

    /**
     * charge_amt is held apart from charge_id; setting either leaves the other as it was.
     */
    public double getCharge_amt() {
        return charge_amt;
    }

    public void setCharge_amt(double charge_amt) {
        this.charge_amt = charge_amt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * card_paid defaults to 0.0, the same as the other paid amounts.
     */
    public double getCard_paid() {
        return card_paid;
    }

    public void setCard_paid(double card_paid) {
        this.card_paid = card_paid;
    }

    public double getBkash_paid() {
        return bkash_paid;
    }

    public void setBkash_paid(double bkash_paid) {
        this.bkash_paid = bkash_paid;
    }

    public String getCard_category() {
        return card_category;
    }

    public void setCard_category(String card_category) {
        this.card_category = card_category;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    /**
     * card_status is free text with no fixed set of values enforced here.
     */
    public String getCard_status() {
        return card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    /**
     * verified_flag is a String, so comparisons must use equals rather than ==, and null is
     * possible when it is unset.
     */
    public String getVerified_flag() {
        return verified_flag;
    }

    public void setVerified_flag(String verified_flag) {
        this.verified_flag = verified_flag;
    }

    public String getCheque_leaf_no() {
        return cheque_leaf_no;
    }

    public void setCheque_leaf_no(String cheque_leaf_no) {
        this.cheque_leaf_no = cheque_leaf_no;
    }

    public String getBkash_no() {
        return bkash_no;
    }

    public void setBkash_no(String bkash_no) {
        this.bkash_no = bkash_no;
    }

    public String getActive_status() {
        return active_status;
    }

    /**
     * active_status is also a String flag, and it is null until assigned.
     */
    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public String getMemo_no() {
        return memo_no;
    }

    public void setMemo_no(String memo_no) {
        this.memo_no = memo_no;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getUd_order_no() {
        return ud_order_no;
    }

    public void setUd_order_no(String ud_order_no) {
        this.ud_order_no = ud_order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Returns 0.0 if never set. It is independent of invoice_due and due1.
     */
    public double getDue() {
        return due;
    }

    public void setDue(double due) {
        this.due = due;
    }

    public double getAit_amt() {
        return ait_amt;
    }

    public void setAit_amt(double ait_amt) {
        this.ait_amt = ait_amt;
    }

    public double getVat_amt() {
        return vat_amt;
    }

    public void setVat_amt(double vat_amt) {
        this.vat_amt = vat_amt;
    }

    public double getGrn_amt() {
        return grn_amt;
    }

    public void setGrn_amt(double grn_amt) {
        this.grn_amt = grn_amt;
    }

    public double getTa_amt() {
        return ta_amt;
    }

    public void setTa_amt(double ta_amt) {
        this.ta_amt = ta_amt;
    }

    public double getDd_amt() {
        return dd_amt;
    }

    public void setDd_amt(double dd_amt) {
        this.dd_amt = dd_amt;
    }

    public double getTt_amt() {
        return tt_amt;
    }

    public void setTt_amt(double tt_amt) {
        this.tt_amt = tt_amt;
    }

    /**
     * Reads due1 only; changing due through setDue does not affect it.
     */
    public double getDue1() {
        return due1;
    }

    public void setDue1(double due1) {
        this.due1 = due1;
    }

    public String getAccounts_head() {
        return accounts_head;
    }

    public void setAccounts_head(String accounts_head) {
        this.accounts_head = accounts_head;
    }

    public double getInv_amt() {
        return inv_amt;
    }

    public void setInv_amt(double inv_amt) {
        this.inv_amt = inv_amt;
    }

    public double getRtn_amt() {
        return rtn_amt;
    }

    public void setRtn_amt(double rtn_amt) {
        this.rtn_amt = rtn_amt;
    }

    public double getPaid_amt() {
        return paid_amt;
    }

    public void setPaid_amt(double paid_amt) {
        this.paid_amt = paid_amt;
    }

    public double getSubmit_dtls_id() {
        return submit_dtls_id;
    }

    /**
     * Takes a double, so an int id widens on the way in. Ids above 2^53 can no longer be held
     * exactly.
     */
    public void setSubmit_dtls_id(double submit_dtls_id) {
        this.submit_dtls_id = submit_dtls_id;
    }

    public String getSubmit_dtls_no() {
        return submit_dtls_no;
    }

    public void setSubmit_dtls_no(String submit_dtls_no) {
        this.submit_dtls_no = submit_dtls_no;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCompany_no() {
        return company_no;
    }

    /**
     * An int company number passed here widens to double as well, and toString prints 3 as 3.0.
     */
    public void setCompany_no(double company_no) {
        this.company_no = company_no;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getLast_updated_by() {
        return last_updated_by;
    }

    public void setLast_updated_by(String last_updated_by) {
        this.last_updated_by = last_updated_by;
    }

    public String getLast_updated_on() {
        return last_updated_on;
    }

    public void setLast_updated_on(String last_updated_on) {
        this.last_updated_on = last_updated_on;
    }

    /**
     * payment_type is free text, not linked to the four paid-amount fields.
     */
    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getVoucher_type() {
        return voucher_type;
    }

    public void setVoucher_type(String voucher_type) {
        this.voucher_type = voucher_type;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    /**
     * invoice_due is a field of its own, not derived from inv_amt, rtn_amt or paid_amt.
     */
    public double getInvoice_due() {
        return invoice_due;
    }

    public void setInvoice_due(double invoice_due) {
        this.invoice_due = invoice_due;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * bonus_qty is kept apart from quantity and is not added to it anywhere here.
     */
    public double getBonus_qty() {
        return bonus_qty;
    }

    public void setBonus_qty(double bonus_qty) {
        this.bonus_qty = bonus_qty;
    }

    public double getTrade_price() {
        return trade_price;
    }

    public void setTrade_price(double trade_price) {
        this.trade_price = trade_price;
    }

    /**
     * vat and vat_amt are two distinct fields, so getVat and getVat_amt can return different
     * values.
     */
    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    /**
     * discount is stored as given; nothing here applies it to trade_price.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * Returns the ret string as stored, or null if it was never set.
     */
    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * The attendance getters return 0 for any count never set.
     */
    public int getV_weekly_holiday() {
        return v_weekly_holiday;
    }

    public void setV_weekly_holiday(int v_weekly_holiday) {
        this.v_weekly_holiday = v_weekly_holiday;
    }

    public int getV_public_holiday() {
        return v_public_holiday;
    }

    public void setV_public_holiday(int v_public_holiday) {
        this.v_public_holiday = v_public_holiday;
    }

    public int getV_emp_leave_day() {
        return v_emp_leave_day;
    }

    public void setV_emp_leave_day(int v_emp_leave_day) {
        this.v_emp_leave_day = v_emp_leave_day;
    }

    public int getV_attendance_day() {
        return v_attendance_day;
    }

    public void setV_attendance_day(int v_attendance_day) {
        this.v_attendance_day = v_attendance_day;
    }

    public int getV_emp_tour_day() {
        return v_emp_tour_day;
    }

    public void setV_emp_tour_day(int v_emp_tour_day) {
        this.v_emp_tour_day = v_emp_tour_day;
    }

    /**
     * total_day is not computed from the other counts. For example, setting weekly holidays to 4
     * and attendance days to 20 still leaves total_day at 0 until setTotal_day runs.
     */
    public int getTotal_day() {
        return total_day;
    }

    public void setTotal_day(int total_day) {
        this.total_day = total_day;
    }

    /**
     * total_abs_day is likewise stored only through its setter and is never derived.
     */
    public int getTotal_abs_day() {
        return total_abs_day;
    }

    public void setTotal_abs_day(int total_abs_day) {
        this.total_abs_day = total_abs_day;
    }

    public int getV_emp_total_day() {
        return v_emp_total_day;
    }

    public void setV_emp_total_day(int v_emp_total_day) {
        this.v_emp_total_day = v_emp_total_day;
    }

    public int getV_late_days() {
        return v_late_days;
    }

    public void setV_late_days(int v_late_days) {
        this.v_late_days = v_late_days;
    }

    /**
     * mio_emp_name is a different field from name, and each has its own setter.
     */
    public String getMio_emp_name() {
        return mio_emp_name;
    }

    public void setMio_emp_name(String mio_emp_name) {
        this.mio_emp_name = mio_emp_name;
    }

    @Override
    public String toString() {
        // Concatenates fields in a fixed order. Strings are wrapped in single quotes, with unset
        // ones printed as 'null', as in voucher_no='null'. Numbers print bare, as in month=0 or
        // cash_paid=0.0. Nothing is escaped, so a quote inside a value appears inside the
        // surrounding quotes as it is.
        return "PaymentDataModel{" +
                "mio_payment_no='" + mio_payment_no + '\'' +
                ", voucher_no='" + voucher_no + '\'' +
                ", voucher_type='" + voucher_type + '\'' +
                ", remarks='" + remarks + '\'' +
                ", mio_emp_no='" + mio_emp_no + '\'' +
                ", name='" + name + '\'' +
                ", month=" + month +
                ", submit_date='" + submit_date + '\'' +
                ", cash_paid=" + cash_paid +
                ", card_paid=" + card_paid +
                ", bkash_paid=" + bkash_paid +
                ", cheque_paid=" + cheque_paid +
                ", card_category='" + card_category + '\'' +
                ", card_type='" + card_type + '\'' +
                ", card_no='" + card_no + '\'' +
                ", owner_name='" + owner_name + '\'' +
                ", expire_date='" + expire_date + '\'' +
                ", charge_id='" + charge_id + '\'' +
                ", charge_amt=" + charge_amt +
                ", card_status='" + card_status + '\'' +
                ", account_no='" + account_no + '\'' +
                ", verified_flag='" + verified_flag + '\'' +
                ", cheque_date='" + cheque_date + '\'' +
                ", cheque_leaf_no='" + cheque_leaf_no + '\'' +
                ", bkash_no='" + bkash_no + '\'' +
                ", prepared_flag='" + prepared_flag + '\'' +
                ", active_status='" + active_status + '\'' +
                ", viewtype=" + viewtype +
                ", narration='" + narration + '\'' +
                ", expanded=" + expanded +
                ", dis='" + dis + '\'' +
                ", bank_no='" + bank_no + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", branch_name='" + branch_name + '\'' +
                ", branch_code='" + branch_code + '\'' +
                ", memo_no='" + memo_no + '\'' +
                ", invoice_no='" + invoice_no + '\'' +
                ", ud_order_no='" + ud_order_no + '\'' +
                ", order_no='" + order_no + '\'' +
                ", due=" + due +
                ", invoice_due=" + invoice_due +
                ", ait_amt=" + ait_amt +
                ", vat_amt=" + vat_amt +
                ", grn_amt=" + grn_amt +
                ", ta_amt=" + ta_amt +
                ", dd_amt=" + dd_amt +
                ", tt_amt=" + tt_amt +
                ", due1=" + due1 +
                ", accounts_head='" + accounts_head + '\'' +
                ", inv_amt=" + inv_amt +
                ", rtn_amt=" + rtn_amt +
                ", paid_amt=" + paid_amt +
                ", submit_dtls_id=" + submit_dtls_id +
                ", submit_dtls_no='" + submit_dtls_no + '\'' +
                ", customer_code='" + customer_code + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", amount=" + amount +
                ", order_type='" + order_type + '\'' +
                ", company_no=" + company_no +
                ", created_by='" + created_by + '\'' +
                ", created_on='" + created_on + '\'' +
                ", order_date='" + order_date + '\'' +
                ", delivery_date='" + delivery_date + '\'' +
                ", last_updated_by='" + last_updated_by + '\'' +
                ", last_updated_on='" + last_updated_on + '\'' +
                ", payment_type='" + payment_type + '\'' +
                ", quantity=" + quantity +
                ", bonus_qty=" + bonus_qty +
                ", trade_price=" + trade_price +
                ", vat=" + vat +
                ", discount=" + discount +
                ", display='" + display + '\'' +
                ", ret='" + ret + '\'' +
                ", v_weekly_holiday=" + v_weekly_holiday +
                ", v_public_holiday=" + v_public_holiday +
                ", v_emp_leave_day=" + v_emp_leave_day +
                ", v_attendance_day=" + v_attendance_day +
                ", v_emp_tour_day=" + v_emp_tour_day +
                ", total_day=" + total_day +
                ", total_abs_day=" + total_abs_day +
                ", v_emp_total_day=" + v_emp_total_day +
                ", v_late_days=" + v_late_days +
                '}';
    }
}
