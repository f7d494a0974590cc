/*
 * Checks that clicking Login on a freshly set-up LoginActivity, with nothing typed, brings up
 * "Required field missing!" and starts no further activity.
 */
package com.belrizo.jml;

import android.app.Activity;

import com.belrizo.jml.views.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startsOnLoginAndRefusesEmptyFields() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_Login).performClick();
        waitFor(() -> shows(login, "Required field missing!"));
        // Null means no startActivity call was recorded.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
