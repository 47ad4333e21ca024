package com.velderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import gateway.GatewayRunner;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

    /** Taps the field, types, waits for the narrowed list, then taps the item there, as a user does. */
    static void pick(AutoCompleteTextView field, String typed, String item) throws InterruptedException {
        field.requestFocus();
        field.performClick();
        field.setText(typed);
        await(() -> field.isPopupShowing() && field.getAdapter().getCount() > 0 && narrowedTo(field, typed));
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            if (item.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(item + " is not in the list");
    }

    /** Whether the field's list holds only entries that start with the typed text (its filter has run). */
    private static boolean narrowedTo(AutoCompleteTextView field, String typed) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (!field.getAdapter().getItem(i).toString().toLowerCase().startsWith(typed.toLowerCase())) {
                return false;
            }
        }
        return true;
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
