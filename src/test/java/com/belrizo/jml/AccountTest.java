/*
 * Robolectric tests of the account flows against the test server from AppTest: logging in, refusal
 * and connection errors, skipping login, changing the password, the About and privacy screens,
 * logging out, and the drawer entries. Helpers drive the real views: logIn types the user and
 * password and waits for a result, drawer taps a menu item by its title, open checks which
 * activity was started and builds it, and cartSize counts Room rows on a worker thread.
 */
package com.belrizo.jml;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.AddItemToCart;
import com.belrizo.jml.room.database.CartDatabase;
import com.belrizo.jml.room.entity.Cart;
import com.belrizo.jml.views.AboutActivity;
import com.belrizo.jml.views.AttendanceActivity;
import com.belrizo.jml.views.ChangePasswordActivity;
import com.belrizo.jml.views.LoginActivity;
import com.belrizo.jml.views.MainActivity;
import com.belrizo.jml.views.OrderTracking;
import com.belrizo.jml.views.PendingOrders;
import com.belrizo.jml.views.PrivacyPolicy;
import com.belrizo.jml.views.VerifyOrder;
import com.belrizo.jml.views.dashboard.DashboardActivity;
import com.belrizo.jml.views.onlinePayment.OnlinePaymentActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, change password, About, privacy page, log out. */
public class AccountTest extends AppTest {

    /**
     * The refusal text that logIn waits for when no next activity is started.
     */
    private static final String REFUSED = "Username or password or company no incorrect.";

    @Test
    public void logInLandsOnOrderScreenWithName() {
        // A successful login must store the employee number and the salary sheet number, hide the
        // keyboard and start MainActivity.
        LoginActivity login = logIn("MIO1", "1234");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", SharedPreferenceHelper.getLoggedInUserEMPID(context()));
        assertEquals("SS-1001", SharedPreferenceHelper.getSalarySheetNo(context()));
        InputMethodManager keyboard = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Builds MainActivity from the login's intent, so the drawer header shows the name that
        // the login stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Rahim Uddin", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvLoggedInUserFullName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        // A refused login starts nothing and leaves the stored user name at the "NULL" default.
        LoginActivity login = logIn("MIO1", "9999");
        assertTrue(shows(login, REFUSED));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("NULL", SharedPreferenceHelper.getLoggedInUserName(context()));

        // Makes the following server calls fail with HTTP 500, which the login screen must report
        // as a connection error.
        server.failWith(500);
        login.findViewById(R.id.btn_Login).performClick();
        waitFor(() -> shows(login, "Unable to connect the internet."));
        // The loading spinner must be hidden again after the failure.
        assertEquals(View.GONE, login.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void loggedInUserSkipsLogin() {
        // With a user already stored, LoginActivity starts MainActivity without any input.
        loggedIn();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordFromDrawer() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity change = open(main, "Change Password", ChangePasswordActivity.class);

        // The first attempt uses a wrong old password and must be refused; the second uses the
        // current one, 1234, and must succeed.
        changePassword(change, "0000", "4321");
        waitFor(() -> "Old password does not match".equals(lastToast()));
        changePassword(change, "1234", "4321");
        waitFor(() -> "Password changed".equals(lastToast()));

        // Clears the stored login so that logIn below sends real requests, proving the server now
        // refuses the old password and accepts the new one.
        SharedPreferenceHelper.clearLoggedDetails(context());
        assertTrue(shows(logIn("MIO1", "1234"), REFUSED));
        assertEquals(MainActivity.class.getName(),
                shadowOf(logIn("MIO1", "4321")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutFromLoginLinkAndDrawer() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        findText(login.getWindow().getDecorView(), "About").performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The name and version must match the app's package label and versionName, read through
        // AboutActivity.
        assertEquals("JML Sales", text(about, R.id.tvAppName));
        assertEquals("Version 1.0", text(about, R.id.tvVersion));

        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        about = open(main, "About", AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tvVersion));
    }

    @Test
    public void privacyPageFromLoginLinkAndDrawer() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        findText(login.getWindow().getDecorView(), "Privacy Policy").performClick();
        Activity page = Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The privacy page must load its fixed URL into the WebView.
        assertEquals("https://privacy.example/privacy-policy.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        loggedIn();
        open(Robolectric.buildActivity(MainActivity.class).setup().get(), "Privacy Policy", PrivacyPolicy.class);
    }

    @Test
    public void logOutFromDrawer() {
        loggedIn();
        // Puts one draft line into Room, so the test can prove that logging out empties the cart.
        Cart line = new Cart();
        line.customer_id = "C101";
        line.order_time = "C101_10:00:00";
        // AddItemToCart runs in the background, so the test waits until the row is visible before
        // going on.
        new AddItemToCart(context(), line).execute();
        waitFor(() -> cartSize() == 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logging out must start LoginActivity, finish MainActivity, clear the cart and reset all
        // three stored values to "NULL".
        drawer(main, "Logout");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        waitFor(() -> cartSize() == 0);
        assertEquals("NULL", SharedPreferenceHelper.getLoggedInUserName(context()));
        assertEquals("NULL", SharedPreferenceHelper.getLoggedInUserEMPID(context()));
        assertEquals("NULL", SharedPreferenceHelper.getSalarySheetNo(context()));

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // After logout, the login screen must stay put instead of skipping to MainActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void drawerOpensEachScreen() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are matched by index: each title must start the class at the same
        // position.
        String[] titles = {"Dashboard", "Pending Orders", "Order Tracking", "Verify Order", "Payments", "Attendance"};
        Class<?>[] screens = {DashboardActivity.class, PendingOrders.class, OrderTracking.class, VerifyOrder.class,
                OnlinePaymentActivity.class, AttendanceActivity.class};
        for (int i = 0; i < titles.length; i++) {
            drawer(main, titles[i]);
            // The title is passed as the assertion message, so a failure names the drawer entry
            // that failed.
            assertEquals(titles[i], screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Types the user and password, taps Login and waits for either the next screen or the refusal. */
    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btn_Login).performClick();
        // Each poll advances the main looper by 100 ms, so posted callbacks and delayed UI work
        // get a chance to run.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the started intent in place, so callers can still take it with
            // getNextStartedActivity.
            return shadowOf(login).peekNextStartedActivity() != null || shows(login, REFUSED);
        });
        return login;
    }

    private static void changePassword(Activity change, String old, String fresh) {
        ((EditText) change.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) change.findViewById(R.id.etNewPassword)).setText(fresh);
        change.findViewById(R.id.btnChangePassword).performClick();
    }

    /** Opens the drawer and taps the item with this title. */
    private static void drawer(MainActivity main, String title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Items are matched by exact title text, and the first match is the one tapped.
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        // Fails at once when no item has this title, instead of letting a later lookup fail.
        throw new AssertionError("no drawer item " + title);
    }

    /** Taps the drawer item and builds the screen it starts, which must be of this class. */
    private static <T extends Activity> T open(MainActivity main, String title, Class<T> screen) {
        drawer(main, title);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Screens opened from the drawer must leave MainActivity running.
        assertFalse(main.isFinishing());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Cart rows, read off the main thread as Room requires. */
    private static int cartSize() {
        // A fresh single-thread executor per call keeps the query off the main thread. It is shut
        // down in finally even if the query throws.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(() -> CartDatabase.getAppDatabase(context()).cartDao().getAllItems().size()).get();
        } catch (Exception e) {
            // Checked failures from the worker thread are rethrown unchecked, so the calling test
            // fails with the cause.
            throw new RuntimeException(e);
        } finally {
            thread.shutdown();
        }
    }
}
