/*
 * Logs a seeded user in by writing an id, first name and email into shared preferences, then opens
 * the profile screen through the main screen's menu. One test walks the password change through a
 * local mismatch, a wrong current password and a success, reading the gateway's stored password
 * after each step. The other requests an API key through a password dialog and compares the key
 * shown with the one the gateway recorded.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.Shared_Preferences_Class;

/** The seeded user Noor (id 12) is logged in, so changing her password leaves the other tests' login alone. */
public class ProfileTest extends GatewayTest {

    private Activity profile;

    @Before
    public void openProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shared_Preferences_Class.writeString(app, "userID", "12");
        Shared_Preferences_Class.writeString(app, "userfirstname", "Noor");
        Shared_Preferences_Class.writeString(app, "email", "noor@harborcoffee.example");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        profile = Robolectric.buildActivity(ProfileActivity.class, nextScreen(main)).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) profile.findViewById(id)).setText(text);
    }

    private static JsonObject noor() {
        // Index 1 of the seeded "users" array is taken to be the logged-in user, so this depends
        // on the seed order.
        return Gateway.state().getAsJsonArray("users").get(1).getAsJsonObject();
    }

    @Test
    public void passwordChangeIsCheckedThenSentToTheServer() throws Exception {
        assertEquals("Noor", ((TextView) profile.findViewById(R.id.edt_first_name)).getText().toString());
        assertEquals("noor@harborcoffee.example", ((TextView) profile.findViewById(R.id.edt_email)).getText().toString());

        type(R.id.edt_current_password, "noor2026");
        type(R.id.edt_new_password, "harbor-456");
        // The confirm value differs from the new one by two swapped digits, so the update is
        // stopped on the screen and the error lands on the confirm field.
        type(R.id.edt_confirm_password, "harbor-465");
        profile.findViewById(R.id.btn_update).performClick();
        assertEquals("Password Dose not  match", ((TextView) profile.findViewById(R.id.edt_confirm_password)).getError().toString());

        // Only the current password is wrong now, since confirm is set to match the new one.
        type(R.id.edt_current_password, "wrong");
        type(R.id.edt_confirm_password, "harbor-456");
        profile.findViewById(R.id.btn_update).performClick();
        await(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The gateway refused the wrong current password, so the stored password is still the seed
        // value.
        assertEquals("noor2026", noor().get("password").getAsString());

        type(R.id.edt_current_password, "noor2026");
        profile.findViewById(R.id.btn_update).performClick();
        await(() -> "Password updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // With every check passed, the gateway now stores the new password.
        assertEquals("harbor-456", noor().get("password").getAsString());
    }

    @Test
    public void apiKeyIsRequestedWithThePasswordAndShown() throws Exception {
        profile.findViewById(R.id.btn_req_api).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView password = dialog.findViewById(R.id.edt_password);
        dialog.findViewById(R.id.btn_submit).performClick();
        // An empty password is stopped in the dialog with an error before any request is made.
        assertEquals("Enter Password", password.getError().toString());

        // The password is read from the gateway state, so it matches whatever the store holds when
        // this runs, even after a change.
        password.setText(noor().get("password").getAsString());
        dialog.findViewById(R.id.btn_submit).performClick();
        TextView key = dialog.findViewById(R.id.tv_api_key);
        await(() -> key.getText().toString().startsWith("API Key is: "));
        // The key is looked up under the user id "12" written in the setup.
        String issued = Gateway.state().getAsJsonObject("api_keys").get("12").getAsString();
        assertEquals("API Key is: " + issued, key.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_api).getVisibility());
    }
}
