/*
 * Checks ApplyMerchantActivity's sign-up form. fill builds a fresh activity, picks a country in
 * the phone picker through its own dialog, fills the other fields and taps the btn_login button. A
 * valid form must select the US code and start MainActivity as the next screen. An invalid form
 * must flag only the TextInputLayout of the first field that fails.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ApplyMerchantTest extends GatewayTest {

    private ApplyMerchantActivity fill(String firstName, String mobile) {
        ApplyMerchantActivity apply = Robolectric.buildActivity(ApplyMerchantActivity.class).setup().get();
        // Picks the country first, through the picker's own dialog, before any text field is
        // filled.
        chooseCountry(apply.findViewById(R.id.ccp_loadFullNumber), "United States");
        ((EditText) apply.findViewById(R.id.edt_first_name)).setText(firstName);
        ((EditText) apply.findViewById(R.id.edt_last_name)).setText("Whitfield");
        ((EditText) apply.findViewById(R.id.edt_email)).setText("dana@harborcoffee.example");
        ((EditText) apply.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) apply.findViewById(R.id.edt_password)).setText("harbor123");
        ((EditText) apply.findViewById(R.id.edt_re_password)).setText("harbor123");
        apply.findViewById(R.id.btn_login).performClick();
        return apply;
    }

    /** Taps the picker, searches the country's name and taps its row, as a user does. */
    private static void chooseCountry(View picker, String country) {
        // A click on the picker's rlClickConsumer area opens the country dialog, which exists only
        // once the looper has run.
        picker.findViewById(com.hbb20.R.id.rlClickConsumer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.hbb20.R.id.editText_search)).setText(country);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.findViewById(com.hbb20.R.id.recycler_countryDialog);
        // Relies on the search leaving the wanted country as the first row.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence error(ApplyMerchantActivity apply, int layout) {
        return ((TextInputLayout) apply.findViewById(layout)).getError();
    }

    @Test
    public void validApplicationLogsInToTheMainScreen() throws Exception {
        ApplyMerchantActivity apply = fill("Dana", "2015550123");
        // getSelectedCountryNameCode gives the two-letter code, which shows that the row tap took
        // effect.
        assertEquals("US", ((CountryCodePicker) apply.findViewById(R.id.ccp_loadFullNumber)).getSelectedCountryNameCode());
        assertEquals(MainActivity.class.getName(), nextScreen(apply).getComponent().getClassName());
    }

    @Test
    public void firstFailingFieldIsFlagged() {
        // The empty first name fails first, so the email layout has no error even though the
        // mobile number is also invalid.
        ApplyMerchantActivity apply = fill("", "12");
        assertEquals("Enter First Name", error(apply, R.id.til_first_name));
        assertNull(error(apply, R.id.til_email));

        // With a name given, the two-digit mobile number is now the first field to fail and gets
        // the message.
        apply = fill("Dana", "12");
        assertEquals("Enter Valid Mobile Number", error(apply, R.id.til_mobile));
    }
}
