/*
 * Walks the app's screens the way a phone shows them at launch. It starts the splash activity from
 * a launcher intent and lets the main looper run for three seconds. It then prints the activity's
 * name and each visible text or field, and follows the first started activity that names a
 * component. The walk stops after five screens, or when a screen starts nothing with a component,
 * so a chain of screens can't loop forever. print walks the view tree depth-first and skips hidden
 * branches whole.
 */
package com.velderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gateway.GatewayRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, "Run"): the gateway stand-in is up (GatewayRunner), then the launcher
 * activity starts as on a phone, and each screen it leads to is printed with its visible texts.
 */
@RunWith(GatewayRunner.class)
public class PhoneRun {

    @Test
    public void run() {
        // Gives the device a fixed secure ANDROID_ID before any screen is built, so code that
        // reads it sees the same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent intent = getLauncher();
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // Runs posted and delayed work up to three seconds ahead, so timed transitions and
            // replies have landed before the screen is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
            print(activity.getWindow().getDecorView());
            intent = null;
            // Drains the started-activity queue in order and keeps the first intent with a
            // component, skipping those without one; if none qualifies, intent stays null and the
            // loop ends.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && intent == null;
                    next = shadowOf(activity).getNextStartedActivity()) {
                intent = next.getComponent() != null ? next : null;
            }
        }
    }

    private static Intent getLauncher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velderix", SplashScreenActivity.class.getName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Resolves the component's class by reflection; the unchecked cast assumes the intent
            // targets an Activity, and a class not on the classpath fails the run as an
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden or gone view hides its whole subtree, so the return comes before any child is
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so it is tested first; fields print as hint and current text
        // in brackets, and plain text views print only when their text is non-empty.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [" + field.getHint() + ": " + field.getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
