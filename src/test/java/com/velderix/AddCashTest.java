/*
 * Drives AddCashActivity through its form and checks both validation and the posted payment.
 * submit fills name, amount and email, then taps submit. The payment test waits for the receipt
 * dialog, then reads the gateway's cash_payments array from the size it had before, so entries
 * from earlier tests are ignored. The receipt must echo the customer, a dollar amount, the
 * transaction type and the dealer text.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


public class AddCashTest extends GatewayTest {

    /**
     * Keeps a reference to the live array in the gateway state, which is why payments posted later
     * show up in it.
     */
    private static final JsonArray payments = Gateway.state().getAsJsonArray("cash_payments");

    private AddCashActivity submit(String name, String amount, String email) {
        AddCashActivity screen = Robolectric.buildActivity(AddCashActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edt_amount)).setText(amount);
        ((EditText) screen.findViewById(R.id.edt_email)).setText(email);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void onlyTheFirstMissingFieldIsFlagged() {
        // All three fields are empty, yet only the name layout gets an error, because validation
        // stops at the first failure.
        AddCashActivity screen = submit("", "", "");
        assertEquals("Enter Name", ((TextInputLayout) screen.findViewById(R.id.input_layout_name)).getError().toString());
        assertNull(((TextInputLayout) screen.findViewById(R.id.input_layout_amount)).getError());
    }

    @Test
    public void paymentIsPostedAndItsReceiptShown() throws Exception {
        int before = payments.size();
        submit("Rosa Diaz", "150", "rosa@example.com");
        // the portal's https host answers through the JVM hosts file (no proxy for https)
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);

        // Posts append, so the new payment sits at the old size.
        JsonObject payment = payments.get(before).getAsJsonObject();
        assertEquals("11", payment.get("user_id").getAsString());
        assertEquals("Rosa Diaz", payment.get("customer_name").getAsString());
        // The typed 150 is stored with two decimals as 150.00, while the receipt below shows it as
        // $150.
        assertEquals("150.00", payment.get("cash_amount").getAsString());
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("Rosa Diaz", text(receipt, R.id.tv_customer_name));
        assertEquals("$150", text(receipt, R.id.tv_amount));
        assertEquals("Cash", text(receipt, R.id.tv_transaction_type));
        assertEquals("dana@harborcoffee.example", text(receipt, R.id.tv_dealer_name));
    }
}
