/*
 * Sends receipts for a transaction from SendReceiptActivity by SMS, e-mail or both, and checks
 * what the gateway appended to its "receipts" array. Each test notes the array's size first and
 * counts only what it adds. The short sleeps leave time for any late request to show up before the
 * counts are compared.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class SendReceiptTest extends GatewayTest {

    /**
     * Read once for the class; every test compares sizes against a count taken at its own start.
     */
    private static final JsonArray receipts = Gateway.state().getAsJsonArray("receipts");

    /**
     * A box is ticked only when its value is non-null, so passing null for the phone sends by
     * e-mail alone.
     */
    private static SendReceiptActivity send(String transactionId, String phone, String email) {
        Intent intent = new Intent().putExtra("transactionId", transactionId);
        SendReceiptActivity screen = Robolectric.buildActivity(SendReceiptActivity.class, intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.chk_phone)).setChecked(phone != null);
        ((CheckBox) screen.findViewById(R.id.chk_email)).setChecked(email != null);
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_email)).setText(email);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void receiptIsSentBySmsAndByEmail() throws Exception {
        int before = receipts.size();
        SendReceiptActivity screen = send("TXN0000101", "9876543210", "maya@example.com");
        // Both receipts and both toasts must arrive before the edits below, so a late send cannot
        // be mistaken for one caused by editing.
        await(() -> receipts.size() == before + 2 && ShadowToast.shownToastCount() == 2);
        // editing the number after the Send sends nothing more
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("98765");
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("9876543211");
        Thread.sleep(500);
        assertEquals(before + 2, receipts.size());

        // The two receipts are joined into one string because the test does not fix which of them
        // comes first. The SMS target shows the ten typed digits stored with a +91 prefix.
        String sent = receipts.get(before) + " " + receipts.get(before + 1);
        assertTrue(sent.contains("\"by\":\"SMS\",\"to\":\"+919876543210\""));
        assertTrue(sent.contains("\"by\":\"e-mail\",\"to\":\"maya@example.com\""));
        JsonObject first = receipts.get(before).getAsJsonObject();
        assertEquals("TXN0000101", first.get("transactionId").getAsString());
    }

    @Test
    public void receiptOfAnUnknownTransactionIsRefused() throws Exception {
        int before = receipts.size();
        send("TXN9999999", null, "maya@example.com");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Transaction not found", ShadowToast.getTextOfLatestToast());
        assertEquals(before, receipts.size());
    }

    @Test
    public void anUntickedSmsBoxSendsTheEmailAlone() throws Exception {
        int before = receipts.size();
        Intent intent = new Intent().putExtra("transactionId", "TXN0000101");
        SendReceiptActivity screen = Robolectric.buildActivity(SendReceiptActivity.class, intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.chk_phone)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText("9876543210");
        ((CheckBox) screen.findViewById(R.id.chk_phone)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.chk_email)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edt_email)).setText("maya@example.com");
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        Thread.sleep(500);

        assertEquals(before + 1, receipts.size());
        assertEquals("e-mail", receipts.get(before).getAsJsonObject().get("by").getAsString());
    }
}
