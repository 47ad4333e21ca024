package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplyMerchantTest extends GatewayTest {

    private ApplyMerchantActivity fill(String firstName, String mobile) {
        ApplyMerchantActivity apply = Robolectric.buildActivity(ApplyMerchantActivity.class).setup().get();
        ((CountryCodePicker) apply.findViewById(R.id.ccp_loadFullNumber)).setCountryForNameCode("US");
        ((EditText) apply.findViewById(R.id.edt_first_name)).setText(firstName);
        ((EditText) apply.findViewById(R.id.edt_last_name)).setText("Whitfield");
        ((EditText) apply.findViewById(R.id.edt_email)).setText("dana@harborcoffee.example");
        ((EditText) apply.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) apply.findViewById(R.id.edt_password)).setText("harbor123");
        ((EditText) apply.findViewById(R.id.edt_re_password)).setText("harbor123");
        apply.findViewById(R.id.btn_login).performClick();
        return apply;
    }

    private static CharSequence error(ApplyMerchantActivity apply, int layout) {
        return ((TextInputLayout) apply.findViewById(layout)).getError();
    }

    @Test
    public void validApplicationLogsInToTheMainScreen() throws Exception {
        ApplyMerchantActivity apply = fill("Dana", "2015550123");
        assertEquals(MainActivity.class.getName(), nextScreen(apply).getComponent().getClassName());
    }

    @Test
    public void firstFailingFieldIsFlagged() {
        ApplyMerchantActivity apply = fill("", "12");
        assertEquals("Enter First Name", error(apply, R.id.til_first_name));
        assertNull(error(apply, R.id.til_email));

        apply = fill("Dana", "12");
        assertEquals("Enter Valid Mobile Number", error(apply, R.id.til_mobile));
    }
}
