/*
 * Logs in through the login screen with typed credentials. It checks that the seeded merchant
 * reaches the main screen and that a wrong password shows the server's refusal.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GatewayTest {

    private LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // Returns right after the click; the reply comes later, so callers wait for its effect.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void seededMerchantLogsInToTheMainScreen() throws Exception {
        LoginActivity login = logIn("dana@harborcoffee.example", "harbor123");
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        logIn("dana@harborcoffee.example", "wrong");
        // Waits for any toast to appear, then checks its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }
}
