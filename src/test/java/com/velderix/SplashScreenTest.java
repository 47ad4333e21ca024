/*
 * Checks where the splash screen leads and what its upload button sends. Navigation is read from
 * the next started intent after the main looper's clock has been advanced, and the upload is read
 * back from the gateway's "uploads" array.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import services.Shared_Preferences_Class;

public class SplashScreenTest extends GatewayTest {

    private static String screenAfterSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the looper three seconds runs any delayed navigation the splash posted, so the
        // started intent exists when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTheMainScreenForAStoredUserElseTheLogin() {
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
        // The first run uses the preferences as the test finds them; clearing the stored user id
        // alone switches the target to the login screen.
        Shared_Preferences_Class.writeString(RuntimeEnvironment.getApplication(), "userID", "");
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void uploadSendsTheFormWithoutAFileAndShowsTheReplysMessage() throws Exception {
        JsonArray uploads = Gateway.state().getAsJsonArray("uploads");
        int before = uploads.size();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.btn_upload).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The reply numbers the new entry by its position counted from 1, so with before entries
        // already stored the message names before + 1.
        assertEquals("Emergency request " + (before + 1) + " received", ShadowToast.getTextOfLatestToast());
        JsonObject upload = uploads.get(before).getAsJsonObject();
        JsonObject fields = upload.getAsJsonObject("fields");
        assertEquals(5, fields.size());
        assertEquals("84", fields.get("UsersInfo[userid]").getAsString());
        assertEquals("fsdfdsf", fields.get("UsersInfo[longitude]").getAsString());
        assertEquals(0, upload.getAsJsonObject("files").size());
    }
}
