/*
 * Stand-in for the app's backend server (which can't be had here): serves the JSON API under
 * /vendor/portal/app/ that the app calls, and the two HTML pages its WebViews open
 * (/example/mds/track_order/..., /example/app/mds/customer_summery/...). Every answer is computed
 * from the seed data (stubs/server/seed.json, read relative to the working directory) plus what the
 * app has sent: orders, lines, verifications, payments, invoice lines, attendance, passwords.
 * State lives in memory only. Start: StubServer.start(port), or main (port 7001 or args[0]).
 *
 * Form posts are application/x-www-form-urlencoded; replies are JSON with the field names of the
 * app's models (ResponsModel, DataModel, PaymentResponseModel, PaymentDataModel). Figures the app
 * parses from Strings are sent as Strings with two decimals; PaymentDataModel's doubles as numbers.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {

    static final String API = "/vendor/portal/app/";
    static final String TRACK_PAGE = "/example/mds/track_order/";
    static final String SUMMARY_PAGE = "/example/app/mds/customer_summery/";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final LocalTime LATE_AFTER = LocalTime.of(9, 30);
    static final String[] ADJUSTMENTS = {"AIT_AMT", "VAT_AMT", "GRN_AMT", "TA_AMT", "DD_AMT", "TT_AMT"};

    private final Gson gson = new Gson();
    private final HttpServer http;

    // Seed (mutable where the app changes it: passwords, invoice dues).
    private String company;
    private List<Map<String, Object>> users, products, invoices, banks;
    private List<String> publicHolidays;
    // What the app sends.
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> payments = new ArrayList<>();
    private final List<Map<String, Object>> attendance = new ArrayList<>();
    private int orderSeq, paymentSeq, lineSeq;
    // Status that every request gets, with an empty body, until reset(); 0 serves normally.
    private int failStatus;

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Back to the seed: reloads it and forgets what the app sent. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        Map<String, Object> seed;
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Map.class);
        }
        company = (String) seed.get("company");
        users = (List<Map<String, Object>>) seed.get("users");
        products = (List<Map<String, Object>>) seed.get("products");
        invoices = (List<Map<String, Object>>) seed.get("invoices");
        banks = (List<Map<String, Object>>) seed.get("bank_accounts");
        publicHolidays = (List<String>) seed.get("public_holidays");
        orders.clear();
        payments.clear();
        attendance.clear();
        orderSeq = paymentSeq = lineSeq = 0;
        failStatus = 0;
    }

    /** From now on answers each request with this status and no body, as a failing server does. */
    public synchronized void failWith(int status) {
        failStatus = status;
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7001);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- read accessors for tests (copies of the maps; orders hold "lines", payments hold "lines")

    public synchronized List<Map<String, Object>> orders() {
        return copy(orders);
    }

    public synchronized List<Map<String, Object>> payments() {
        return copy(payments);
    }

    public synchronized List<Map<String, Object>> attendance() {
        return copy(attendance);
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8", body;
        try {
            Map<String, String> form = new LinkedHashMap<>();
            if ("POST".equals(ex.getRequestMethod())) {
                String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Object reply;
            synchronized (this) {
                code = failStatus != 0 ? failStatus : code;
                reply = failStatus != 0 ? null : route(ex.getRequestMethod(), ex.getRequestURI().getPath(), form);
            }
            if (code != 200) {
                body = "";
            } else if (reply == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                body = "Not found";
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                body = (String) reply;
            } else {
                body = gson.toJson(reply);
            }
        } catch (RuntimeException e) {
            code = 400;
            type = "text/plain; charset=utf-8";
            body = "Bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Returns a Map (JSON), a String (HTML page) or null (404). */
    private Object route(String method, String path, Map<String, String> f) {
        if (path.startsWith(TRACK_PAGE)) {
            String[] p = path.substring(TRACK_PAGE.length()).split("/");
            return p.length == 1 ? trackOrderPage(p[0]) : null;
        }
        if (path.startsWith(SUMMARY_PAGE)) {
            String[] p = path.substring(SUMMARY_PAGE.length()).split("/");
            return p.length == 4 ? customerSummaryPage(p[1], p[2], p[3]) : null;
        }
        if (!path.startsWith(API)) return null;
        String[] p = path.substring(API.length()).split("/");
        if ("POST".equals(method)) {
            if (p.length != 1) return null;
            switch (p[0]) {
                case "login": return login(f);
                case "change_password": return changePassword(f);
                case "neworder": return newOrder(f);
                case "newitem": return newItem(f);
                case "get_discount_bonus": return discountBonus(f);
                case "credit_intransit_dues": return creditIntransitDues(f);
                case "verify_order": return verifyOrder(f);
                case "payment_insert": return paymentInsert(f);
                case "payment_update": return paymentUpdate(f);
                case "payment_delete": return paymentDelete(f);
                case "payment_invoice_insert": return invoiceLineInsert(f);
                case "payment_invoice_update": return invoiceLineUpdate(f);
                case "attendance": return giveAttendance(f);
                default: return null;
            }
        }
        if (!"GET".equals(method)) return null;
        switch (p[0] + "/" + (p.length - 1)) {
            case "customers/1": return customers(p[1]);
            case "dashboard/2": return dashboard(p[1]);
            case "products/3": return productList();
            case "daily_sales_report/2": return dailySales(p[1], p[2]);
            case "getUnverfiedOrders/2": return unverifiedOrders(p[1]);
            case "getOrderItems/1": return orderItems(p[1]);
            case "get_tracking_order_list/2": return trackingOrderList(p[2]);
            case "sales_performance/2": return salesPerformance(p[2]);
            case "bank_accounts/1": return items(banks);
            case "payment_invoice/2": return openInvoices(p[2]);
            case "payment_order_no/2": return invoiceOrder(p[2]);
            case "payment_invoice_due/1": return invoiceDue(p[1]);
            case "payments/2": return paymentList(p[1]);
            case "payment_invoice_by_payment_no/1": return invoiceLines(p[1]);
            case "attendance_log/1": return attendanceLog(p[1]);
            case "attendance_details/3": return attendanceDetails(p[2], p[3]);
            default: return null;
        }
    }

    // ---- small helpers

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> message(String text) {
        return obj("message", text);
    }

    private static Map<String, Object> items(List<Map<String, Object>> list) {
        return obj("items", list);
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static double d(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).doubleValue();
        String t = v.toString().trim();
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }

    private static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** Two decimals, as the app's figures are shown ("1234.50"). */
    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text.trim(), DMY);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (s(m, key).equalsIgnoreCase(value == null ? "" : value.trim())) return m;
        return null;
    }

    private Map<String, Object> user(String name) {
        return find(users, "user", name);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Map<String, Object> m, String key) {
        return (List<String>) m.get(key);
    }

    private Map<String, Object> customer(String code) {
        for (Map<String, Object> u : users) {
            Map<String, Object> c = find(list(u, "customers"), "shop_code", code);
            if (c != null) return c;
        }
        return null;
    }

    private Map<String, Object> employee(String empNo) {
        return find(users, "emp_id", empNo);
    }

    private static double orderAmount(Map<String, Object> order) {
        double sum = 0;
        for (Map<String, Object> l : list(order, "lines"))
            sum += d(l.get("quantity")) * d(l.get("trade_price")) + d(l.get("vat")) - d(l.get("discount"));
        return round2(sum);
    }

    /** The user's orders that count as sales (not rejected), oldest first. */
    private List<Map<String, Object>> sales(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders)
            if (s(o, "created_by").equalsIgnoreCase(user) && !"rejected".equals(o.get("status"))) out.add(o);
        return out;
    }

    private double customerDue(String code) {
        double due = 0;
        for (Map<String, Object> inv : invoices) if (s(inv, "customer").equalsIgnoreCase(code)) due += d(inv.get("due"));
        return round2(due);
    }

    // ---- login and password

    private Map<String, Object> login(Map<String, String> f) {
        Map<String, Object> u = user(f.get("P_USERNAME"));
        if (u == null || !s(u, "password").equals(f.get("P_PASSWORD")) || !company.equals(f.get("P_COMPANY")))
            return obj("check_login", "N", "message", "Invalid username or password");
        return obj("check_login", "L", "emp_id", s(u, "emp_id"), "emp_name", s(u, "emp_name"),
                "salarysheet", s(u, "salarysheet"));
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        Map<String, Object> u = user(f.get("P10_USERNAME"));
        if (u == null || !s(u, "password").equals(f.get("P10_OLD_PASSWORD"))) return message("Old password does not match");
        String fresh = f.getOrDefault("P10_NEW_PASSWORD", "");
        if (fresh.isEmpty()) return message("New password is empty");
        u.put("password", fresh);
        return message("Password changed");
    }

    // ---- orders

    private Map<String, Object> customers(String userName) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> u = user(userName);
        if (u != null)
            for (Map<String, Object> c : list(u, "customers"))
                out.add(obj("shop_code", s(c, "shop_code"), "shop_name", s(c, "shop_name")));
        return items(out);
    }

    /** Every product, with its trade price, VAT percent and the per-unit discount of its rule. */
    private Map<String, Object> productList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products)
            out.add(obj("name", s(p, "name"), "item_no", s(p, "item_no"), "amount", d(p.get("trade_price")),
                    "discount", d(p.get("discount_per_unit")), "vat", d(p.get("vat"))));
        return items(out);
    }

    /**
     * Discount: discount_per_unit x quantity once quantity reaches discount_min_qty (the line's
     * discount amount). Bonus: bonus_units for every bonus_every units bought.
     */
    private Map<String, Object> discountBonus(Map<String, String> f) {
        Map<String, Object> p = find(products, "item_no", f.get("ITEM_NO"));
        int qty = (int) d(f.get("QUANTITY"));
        double discount = 0, bonus = 0;
        if (p != null && customer(f.get("P2_CUSTOMER_CODE")) != null) {
            if (d(p.get("discount_per_unit")) > 0 && qty >= d(p.get("discount_min_qty")))
                discount = round2(d(p.get("discount_per_unit")) * qty);
            if (d(p.get("bonus_every")) > 0) bonus = Math.floor(qty / d(p.get("bonus_every"))) * d(p.get("bonus_units"));
        }
        return obj("discount", discount, "bonus", bonus);
    }

    private Map<String, Object> creditIntransitDues(Map<String, String> f) {
        String code = f.getOrDefault("P2_CUSTOMER_CODE", "");
        Map<String, Object> c = customer(code);
        double intransit = 0;
        for (Map<String, Object> o : orders)
            if (s(o, "customer_code").equalsIgnoreCase(code) && "submitted".equals(o.get("status"))) intransit += orderAmount(o);
        double due = customerDue(code);
        return obj("credit", money(c == null ? 0 : d(c.get("credit_limit"))), "intransit", money(intransit),
                "due", money(due), "previous_invoice", due > 0 ? "Not Cleared" : "Cleared");
    }

    private Map<String, Object> newOrder(Map<String, String> f) {
        Map<String, Object> c = customer(f.get("CUSTOMER_CODE"));
        if (c == null) return message("Unknown customer");
        int n = ++orderSeq;
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> o = obj("order_no", String.valueOf(1060000 + n),
                "ud_order_no", String.format("SO-%d-%04d", now.getYear(), n),
                "company_no", f.get("COMPANY_NO"), "emp_no", f.get("MIO_EMP_NO"),
                "customer_code", s(c, "shop_code"), "shop_name", s(c, "shop_name"),
                "order_type", f.get("ORDER_TYPE"), "delivery_date", f.get("DELIVERY_DATE"),
                "order_date", now.format(DMY), "order_time", now.format(HMS),
                "submitted_by", f.get("SUBMITTED_BY"), "created_by", f.getOrDefault("CREATED_BY", ""),
                "status", "submitted", "verified_by", "", "lines", new ArrayList<Map<String, Object>>());
        orders.add(o);
        return obj("orderno", o.get("order_no"), "message", "Inserted");
    }

    private Map<String, Object> newItem(Map<String, String> f) {
        Map<String, Object> o = find(orders, "order_no", f.get("ORDER_NO"));
        if (o == null) return message("Unknown order");
        Map<String, Object> p = find(products, "item_no", f.get("ITEM_NO"));
        if (p == null) return message("Unknown item");
        list(o, "lines").add(obj("item_no", s(p, "item_no"), "name", s(p, "name"), "quantity", (int) d(f.get("QUANTITY")),
                "trade_price", d(f.get("TRADE_PRICE")), "vat", d(f.get("VAT")), "discount", d(f.get("DISCOUNT")),
                "bonus", d(f.get("BONUS")), "created_by", f.get("CREATED_BY")));
        return message("Inserted");
    }

    private Map<String, Object> unverifiedOrders(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (!s(o, "created_by").equalsIgnoreCase(user) || !"submitted".equals(o.get("status"))) continue;
            Map<String, Object> emp = employee(s(o, "emp_no"));
            out.add(obj("viewtype", 3, "order_no", o.get("order_no"), "ud_order_no", o.get("ud_order_no"),
                    "amount", orderAmount(o), "name", emp == null ? s(o, "created_by") : s(emp, "emp_name"),
                    "shop_name", o.get("shop_name"), "order_type", o.get("order_type"), "order_date", o.get("order_date")));
        }
        return items(out);
    }

    private Map<String, Object> orderItems(String orderNo) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> o = find(orders, "order_no", orderNo);
        if (o != null)
            for (Map<String, Object> l : list(o, "lines"))
                out.add(obj("viewtype", 4, "name", l.get("name"), "quantity", l.get("quantity"), "trade_price", l.get("trade_price"),
                        "bonus_qty", l.get("bonus"), "discount", l.get("discount"), "vat", l.get("vat")));
        return items(out);
    }

    /** VERIFIED_FLAG and SUBMITTED_FLAG "Y" verify; "N" rejects. Only a submitted order can change. */
    private Map<String, Object> verifyOrder(Map<String, String> f) {
        Map<String, Object> o = find(orders, "order_no", f.get("ORDER_NO"));
        if (o == null) return message("Order not found");
        if (!"submitted".equals(o.get("status"))) return message("Order already " + o.get("status"));
        boolean yes = "Y".equals(f.get("VERIFIED_FLAG")) && "Y".equals(f.get("SUBMITTED_FLAG"));
        boolean no = "N".equals(f.get("VERIFIED_FLAG")) && "N".equals(f.get("SUBMITTED_FLAG"));
        if (!yes && !no) return message("Unknown flags");
        o.put("status", yes ? "verified" : "rejected");
        o.put("verified_by", f.getOrDefault("VERIFIED_BY", ""));
        return message("Updated");
    }

    private Map<String, Object> trackingOrderList(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders)
            if (s(o, "created_by").equalsIgnoreCase(user))
                out.add(0, obj("display", o.get("ud_order_no") + " - " + o.get("shop_name"), "ret", o.get("order_no")));
        return items(out);
    }

    private Map<String, Object> salesPerformance(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : sales(user))
            out.add(0, obj("viewtype", 5, "order_no", o.get("order_no"), "shop_name", o.get("shop_name"),
                    "order_date", o.get("order_date"), "amount", orderAmount(o)));
        return items(out);
    }

    // ---- dashboard and reports

    private Map<String, Object> dashboard(String userName) {
        Map<String, Object> u = user(userName);
        LocalDate today = LocalDate.now();
        double todaySale = 0, monthSale = 0, target = u == null ? 0 : d(u.get("target")), outstanding = 0;
        for (Map<String, Object> o : sales(userName)) {
            LocalDate day = date(s(o, "order_date"));
            if (YearMonth.from(day).equals(YearMonth.from(today))) monthSale += orderAmount(o);
            if (day.equals(today)) todaySale += orderAmount(o);
        }
        if (u != null) for (Map<String, Object> c : list(u, "customers")) outstanding += customerDue(s(c, "shop_code"));
        return obj("today_sale", money(todaySale), "total_sale", money(monthSale), "total_target", money(target),
                "today_target", money(target / today.lengthOfMonth()), "remaining_target", money(target - monthSale),
                "outstanding", money(outstanding));
    }

    /** One item per day of the date's month that had sales: {day, amount}. */
    private Map<String, Object> dailySales(String user, String mdy) {
        YearMonth month = YearMonth.from(LocalDate.parse(mdy, MDY));
        Map<Integer, Double> byDay = new TreeMap<>();
        for (Map<String, Object> o : sales(user)) {
            LocalDate day = date(s(o, "order_date"));
            if (YearMonth.from(day).equals(month)) byDay.merge(day.getDayOfMonth(), orderAmount(o), Double::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byDay.forEach((day, amount) -> out.add(obj("day", day, "amount", round2(amount))));
        return items(out);
    }

    // ---- payments

    private Map<String, Object> openInvoices(String customerCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> inv : invoices)
            if (s(inv, "customer").equalsIgnoreCase(customerCode) && d(inv.get("due")) > 0)
                out.add(obj("memo_no", inv.get("memo_no"), "invoice_no", inv.get("invoice_no"), "due", d(inv.get("due"))));
        return items(out);
    }

    private Map<String, Object> invoiceOrder(String invoiceNo) {
        Map<String, Object> inv = find(invoices, "invoice_no", invoiceNo);
        return items(inv == null ? new ArrayList<>()
                : List.of(obj("ud_order_no", inv.get("ud_order_no"), "order_no", inv.get("order_no"))));
    }

    private Map<String, Object> invoiceDue(String invoiceNo) {
        Map<String, Object> inv = find(invoices, "invoice_no", invoiceNo);
        return items(inv == null ? new ArrayList<>() : List.of(obj("due", round2(d(inv.get("due"))))));
    }

    /** Header fields of a payment from a payment_insert / payment_update form. */
    private void putPaymentFields(Map<String, Object> pay, Map<String, String> f) {
        pay.put("month", (int) d(f.get("MONTH")));
        date(f.getOrDefault("SUBMIT_DATE", "")); // the summary page reads it as dd-MM-yyyy
        for (String k : new String[]{"SUBMIT_DATE", "VOUCHER_TYPE", "REMARKS", "BRANCH_NAME", "ACCOUNT_NO", "CHEQUE_DATE",
                "NARRATION", "CHEQUE_LEAF_NO", "BKASH_NO", "ACTIVE_STATUS"})
            pay.put(k.toLowerCase(Locale.ROOT), f.getOrDefault(k, ""));
        for (String k : new String[]{"CASH_PAID", "BKASH_PAID", "CHEQUE_PAID", "CHARGE_AMT"})
            pay.put(k.toLowerCase(Locale.ROOT), d(f.get(k)));
        // BANK_NAME carries the bank account's bank_no.
        Map<String, Object> bank = find(banks, "bank_no", f.get("BANK_NAME"));
        pay.put("bank_no", f.getOrDefault("BANK_NAME", ""));
        pay.put("bank_name", bank == null ? "" : s(bank, "bank_name"));
        pay.put("branch_code", bank == null ? "" : s(bank, "branch_code"));
    }

    private Map<String, Object> paymentInsert(Map<String, String> f) {
        Map<String, Object> emp = employee(f.get("MIO_EMP_NO"));
        if (emp == null) return message("Unknown employee");
        int n = ++paymentSeq;
        String type = f.getOrDefault("VOUCHER_TYPE", "");
        Map<String, Object> pay = obj("mio_payment_no", "MP" + (5000 + n),
                "voucher_no", String.format("%s-%04d", type.isEmpty() ? "V" : type, n),
                "company_no", d(f.get("COMPANY_NO")), "mio_emp_no", s(emp, "emp_id"), "mio_emp_name", s(emp, "emp_name"),
                "created_by", f.getOrDefault("CREATED_BY", ""));
        putPaymentFields(pay, f);
        pay.put("lines", new ArrayList<Map<String, Object>>());
        payments.add(pay);
        return obj("message", "Inserted", "mio_payment_no", pay.get("mio_payment_no"));
    }

    private Map<String, Object> paymentUpdate(Map<String, String> f) {
        Map<String, Object> pay = find(payments, "mio_payment_no", f.get("MIO_PAYMENT_NO"));
        if (pay == null) return message("Payment not found");
        putPaymentFields(pay, f);
        return obj("message", "Updated", "mio_payment_no", pay.get("mio_payment_no"));
    }

    private Map<String, Object> paymentDelete(Map<String, String> f) {
        Map<String, Object> pay = find(payments, "mio_payment_no", f.get("MIO_PAYMENT_NO"));
        if (pay == null) return message("Payment not found");
        for (Map<String, Object> line : list(pay, "lines")) moveDue(s(line, "invoice_no"), d(line.get("amount")));
        payments.remove(pay);
        return message("Deleted");
    }

    /** Adds delta to the invoice's due (negative = paid off); returns the invoice or null. */
    private Map<String, Object> moveDue(String invoiceNo, double delta) {
        Map<String, Object> inv = find(invoices, "invoice_no", invoiceNo);
        if (inv != null) inv.put("due", round2(d(inv.get("due")) + delta));
        return inv;
    }

    /** Line fields from a payment_invoice_insert / _update form; takes the amount off the invoice's due. */
    private void putLineFields(Map<String, Object> line, Map<String, Object> inv, Map<String, String> f) {
        Map<String, Object> c = customer(f.get("CUSTOMER_CODE"));
        double amount = d(f.get("AMOUNT")), before = d(inv.get("due"));
        moveDue(s(inv, "invoice_no"), -amount);
        line.put("customer_code", f.getOrDefault("CUSTOMER_CODE", ""));
        line.put("shop_name", c == null ? "" : s(c, "shop_name"));
        line.put("invoice_no", inv.get("invoice_no"));
        line.put("memo_no", inv.get("memo_no"));
        line.put("order_no", f.getOrDefault("ORDER_NO", s(inv, "order_no")));
        line.put("ud_order_no", inv.get("ud_order_no"));
        line.put("amount", amount);
        line.put("due", before);
        line.put("due1", round2(before - amount));
        for (String k : new String[]{"REMARKS", "ACCOUNTS_HEAD", "ACTIVE_STATUS", "PAYMENT_TYPE"})
            line.put(k.toLowerCase(Locale.ROOT), f.getOrDefault(k, ""));
        for (String k : ADJUSTMENTS) line.put(k.toLowerCase(Locale.ROOT), d(f.get(k)));
        for (String k : new String[]{"CHARGE_AMT", "INV_AMT", "RTN_AMT", "PAID_AMT"}) line.put(k.toLowerCase(Locale.ROOT), d(f.get(k)));
    }

    private Map<String, Object> invoiceLineInsert(Map<String, String> f) {
        Map<String, Object> pay = find(payments, "mio_payment_no", f.get("MIO_PAYMENT_NO"));
        if (pay == null) return message("Payment not found");
        Map<String, Object> inv = find(invoices, "invoice_no", f.get("INVOICE_NO"));
        if (inv == null) return message("Invoice not found");
        Map<String, Object> line = obj("submit_dtls_no", "SD" + (7000 + ++lineSeq), "mio_payment_no", pay.get("mio_payment_no"),
                "created_by", f.getOrDefault("CREATED_BY", ""));
        putLineFields(line, inv, f);
        list(pay, "lines").add(line);
        return message("Inserted");
    }

    private Map<String, Object> invoiceLineUpdate(Map<String, String> f) {
        String no = f.getOrDefault("SUBMIT_DTLS_NO", "");
        for (Map<String, Object> pay : payments)
            for (Map<String, Object> line : list(pay, "lines"))
                if (s(line, "submit_dtls_no").equals(no)) {
                    Map<String, Object> inv = find(invoices, "invoice_no", f.get("INVOICE_NO"));
                    if (inv == null) return message("Invoice not found");
                    moveDue(s(line, "invoice_no"), d(line.get("amount"))); // give the old amount back first
                    putLineFields(line, inv, f);
                    line.put("last_updated_by", f.getOrDefault("LAST_UPDATED_BY", ""));
                    return message("Updated");
                }
        return message("Invoice line not found");
    }

    private Map<String, Object> invoiceLines(String paymentNo) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> pay = find(payments, "mio_payment_no", paymentNo);
        if (pay != null)
            for (Map<String, Object> line : list(pay, "lines")) {
                Map<String, Object> row = obj("viewtype", 2);
                row.putAll(line);
                row.put("voucher_type", pay.get("voucher_type"));
                row.put("mio_emp_no", pay.get("mio_emp_no"));
                out.add(row);
            }
        return items(out);
    }

    /** A header row (viewtype 0), then the user's payments newest first (viewtype 1, every header field). */
    private Map<String, Object> paymentList(String userName) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> u = user(userName);
        out.add(obj("viewtype", 0));
        if (u != null)
            for (Map<String, Object> pay : payments)
                if (s(pay, "mio_emp_no").equals(s(u, "emp_id"))) {
                    Map<String, Object> row = new LinkedHashMap<>(pay);
                    row.remove("lines");
                    row.put("viewtype", 1);
                    out.add(1, row);
                }
        return items(out);
    }

    // ---- attendance
    // attendance_log reply: {"items":[{"attendance_date":"dd-MM-yyyy","attendance_time":"HH:mm:ss"}, ...]},
    // the employee's records newest first.

    private Map<String, Object> giveAttendance(Map<String, String> f) {
        Map<String, Object> emp = employee(f.get("EMP_NO"));
        if (emp == null) return message("Unknown employee");
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, Object> a : attendance)
            if (s(a, "emp_no").equals(s(emp, "emp_id")) && s(a, "attendance_date").equals(now.format(DMY)))
                return message("Already given");
        attendance.add(obj("emp_no", s(emp, "emp_id"), "attendance_date", now.format(DMY), "attendance_time", now.format(HMS)));
        return message("Attendance given");
    }

    private Map<String, Object> attendanceLog(String empNo) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : attendance)
            if (s(a, "emp_no").equals(empNo)) out.add(0, obj("attendance_date", a.get("attendance_date"), "attendance_time", a.get("attendance_time")));
        return items(out);
    }

    /**
     * The counts of the employee's running salary sheet, i.e. the current month (an unknown sheet
     * gives no items): days in month, Fridays, public holidays (seed dd-MM, yearly) off Fridays,
     * leave and tour days (seed), attendance days, late days (first record after 09:30),
     * paid days in all, and working days up to today with neither attendance, leave nor tour.
     */
    private Map<String, Object> attendanceDetails(String empNo, String sheet) {
        Map<String, Object> emp = employee(empNo);
        if (emp == null || !s(emp, "salarysheet").equals(sheet)) return items(new ArrayList<>());
        LocalDate today = LocalDate.now();
        YearMonth month = YearMonth.from(today);
        Map<LocalDate, LocalTime> present = new TreeMap<>();
        for (Map<String, Object> a : attendance) {
            LocalDate day = date(s(a, "attendance_date"));
            if (s(a, "emp_no").equals(empNo) && YearMonth.from(day).equals(month))
                present.merge(day, LocalTime.parse(s(a, "attendance_time"), HMS), (x, y) -> x.isBefore(y) ? x : y);
        }
        int fridays = 0, publicDays = 0, leave = 0, tour = 0, attended = 0, late = 0, absent = 0;
        for (int i = 1; i <= month.lengthOfMonth(); i++) {
            LocalDate day = month.atDay(i);
            boolean friday = day.getDayOfWeek() == DayOfWeek.FRIDAY;
            boolean holiday = !friday && publicHolidays.contains(day.format(DateTimeFormatter.ofPattern("dd-MM")));
            boolean onLeave = strings(emp, "leave_days").contains(day.format(DMY));
            boolean onTour = strings(emp, "tour_days").contains(day.format(DMY));
            if (friday) fridays++;
            if (holiday) publicDays++;
            if (onLeave) leave++;
            if (onTour) tour++;
            if (present.containsKey(day)) {
                attended++;
                if (present.get(day).isAfter(LATE_AFTER)) late++;
            } else if (!friday && !holiday && !onLeave && !onTour && !day.isAfter(today)) absent++;
        }
        Map<String, Object> row = obj("v_weekly_holiday", fridays, "v_public_holiday", publicDays, "v_emp_leave_day", leave,
                "v_attendance_day", attended, "v_emp_tour_day", tour, "total_day", month.lengthOfMonth(),
                "total_abs_day", absent, "v_emp_total_day", attended + leave + tour + fridays + publicDays, "v_late_days", late);
        return items(List.of(row));
    }

    // ---- HTML pages

    private static String esc(Object v) {
        return String.valueOf(v == null ? "" : v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String page(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<style>table{border-collapse:collapse}td,th{border:1px solid #999;padding:4px}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static void row(StringBuilder b, String cell, Object... values) {
        b.append("<tr>");
        for (Object v : values) b.append('<').append(cell).append('>').append(esc(v)).append("</").append(cell).append('>');
        b.append("</tr>");
    }

    private String trackOrderPage(String orderNo) {
        Map<String, Object> o = find(orders, "order_no", orderNo);
        if (o == null) return null;
        StringBuilder b = new StringBuilder("<p>Order " + esc(o.get("ud_order_no")) + " (" + esc(o.get("order_no")) + ")<br>Customer: "
                + esc(o.get("shop_name")) + "<br>Order date: " + esc(o.get("order_date")) + ", delivery: " + esc(o.get("delivery_date"))
                + "<br>Type: " + esc(o.get("order_type")) + "<br>Status: <b id=\"status\">" + esc(o.get("status")) + "</b></p><table>");
        row(b, "th", "Item", "Quantity", "Trade price", "VAT", "Discount", "Bonus", "Total");
        for (Map<String, Object> l : list(o, "lines")) {
            double total = d(l.get("quantity")) * d(l.get("trade_price")) + d(l.get("vat")) - d(l.get("discount"));
            row(b, "td", l.get("name"), l.get("quantity"), money(d(l.get("trade_price"))), money(d(l.get("vat"))),
                    money(d(l.get("discount"))), l.get("bonus"), money(total));
        }
        row(b, "th", "Total", "", "", "", "", "", money(orderAmount(o)));
        return page("Order tracking", b.append("</table>"));
    }

    private String customerSummaryPage(String code, String fromText, String toText) {
        Map<String, Object> c = customer(code);
        if (c == null) return null;
        LocalDate from = date(fromText), to = date(toText);
        StringBuilder b = new StringBuilder("<p>" + esc(c.get("shop_name")) + " (" + esc(code) + "), " + esc(fromText) + " to "
                + esc(toText) + "</p><h3>Orders</h3><table>");
        row(b, "th", "Order", "Date", "Type", "Status", "Amount");
        double orderTotal = 0, paidTotal = 0;
        for (Map<String, Object> o : orders) {
            LocalDate day = date(s(o, "order_date"));
            if (!s(o, "customer_code").equalsIgnoreCase(code) || day.isBefore(from) || day.isAfter(to)) continue;
            orderTotal += orderAmount(o);
            row(b, "td", o.get("ud_order_no"), o.get("order_date"), o.get("order_type"), o.get("status"), money(orderAmount(o)));
        }
        row(b, "th", "Total", "", "", "", money(orderTotal));
        b.append("</table><h3>Payments</h3><table>");
        row(b, "th", "Payment", "Voucher", "Date", "Invoice", "Amount");
        for (Map<String, Object> pay : payments) {
            LocalDate day = date(s(pay, "submit_date"));
            if (day.isBefore(from) || day.isAfter(to)) continue;
            for (Map<String, Object> line : list(pay, "lines"))
                if (s(line, "customer_code").equalsIgnoreCase(code)) {
                    paidTotal += d(line.get("amount"));
                    row(b, "td", pay.get("mio_payment_no"), pay.get("voucher_no"), pay.get("submit_date"), line.get("memo_no"),
                            money(d(line.get("amount"))));
                }
        }
        row(b, "th", "Total", "", "", "", money(paidTotal));
        b.append("</table><p>Current due: ").append(money(customerDue(code))).append("</p>");
        return page("Customer summary", b);
    }
}
