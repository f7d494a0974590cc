package com.belrizo.jml;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.jml.api.Constants;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.room.database.CartDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: one stand-in server for the run (jml.host points the app at it, before the
 * app's classes load), back to its seed before each test; a fresh cart database after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("jml.host", "http://127.0.0.1:" + server.port() + "/");
        }
        server.reset();
    }

    /** Lets the app's calls still in flight answer within their test, not in the next one; then a fresh database. */
    @After
    public void finishCallsAndCloseDatabase() throws Exception {
        Dispatcher calls = calls();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = CartDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        CartDatabase db = (CartDatabase) instance.get(null);
        if (db != null) {
            db.close();
            instance.set(null, null);
        }
    }

    /** The app's HTTP calls, running and queued. */
    protected static Dispatcher calls() {
        return ((OkHttpClient) Retroserver.getClient().callFactory()).dispatcher();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logged in as the seed's MIO1, the way LoginActivity stores it. */
    protected static void loggedIn() {
        SharedPreferenceHelper.setLoggedInUserName(context(), "MIO1");
        SharedPreferenceHelper.setLoggedInUserEMPID(context(), "1001");
        SharedPreferenceHelper.setLoggedInName(context(), "Rahim Uddin");
        SharedPreferenceHelper.setSalarySheetNo(context(), "SS-1001");
    }

    /** Runs the main looper (server replies and AsyncTask results arrive there) until done. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The visible TextView showing exactly this text, or null. */
    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The text of the app's latest toast (Toaster's card toasts carry their own view). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.message);
            return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row's view, laid out as the screen would. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** GET (form null) or form POST to the stand-in server; the reply's body. */
    protected static String fetch(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Form POST of these name/value pairs to the app's API on the stand-in server; the reply's body. */
    protected static String post(String endpoint, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return fetch(Constants.ANDROID_BASE_URL + endpoint, body.toString());
    }

    /** Sends an order with one line as MainActivity.submitOrder does; returns its order no. */
    @SuppressWarnings("unchecked")
    protected static String order(String customer, String type, String item, int qty, double price,
                                  double vat, double discount, double bonus) {
        Map<String, Object> reply = new Gson().fromJson(post("neworder", "COMPANY_NO", "106", "MIO_EMP_NO", "1001",
                "DELIVERY_DATE", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "CUSTOMER_CODE", customer,
                "ORDER_TYPE", type, "SUBMITTED_BY", "MIO1", "CREATED_BY", "MIO1"), Map.class);
        String no = (String) reply.get("orderno");
        post("newitem", "ORDER_NO", no, "ITEM_NO", item, "QUANTITY", String.valueOf(qty), "TRADE_PRICE", String.valueOf(price),
                "COMPANY_NO", "106", "VAT", String.valueOf(vat), "DISCOUNT", String.valueOf(discount),
                "BONUS", String.valueOf(bonus), "CREATED_BY", "MIO1");
        return no;
    }
}
