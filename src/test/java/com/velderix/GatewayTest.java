package com.velderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import gateway.GatewayRunner;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import services.Shared_Preferences_Class;

/** Tests that reach the gateway stand-in (started by GatewayRunner) through the app's own requests. */
@RunWith(GatewayRunner.class)
public abstract class GatewayTest {

    /** The phone's ANDROID_ID, and the seeded merchant stored as LoginActivity stores a login. */
    @Before
    public void phoneWithStoredLogin() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Shared_Preferences_Class.writeString(app, "userID", "11");
        Shared_Preferences_Class.writeString(app, "username", "dana@harborcoffee.example");
        Shared_Preferences_Class.writeString(app, "password", "harbor123");
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), or fails. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity that the screen starts by class (permission requests skipped), or fails. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }
}
