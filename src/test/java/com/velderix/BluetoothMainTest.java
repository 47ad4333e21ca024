/*
 * Drives BluetoothMainActivity with an action extra and an optional amount. The card the reader
 * presents comes from the qpos.card system property, and an @After method clears it so no card
 * carries over to the next test. Each test waits on the status text or on gateway state, then
 * checks the transactions array from the size it had before. A sale must post an approved
 * transaction with a two-decimal amount and a masked card, and a run with no card must post
 * nothing. A void started from a report row must change that pre-auth's status.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import models.Data;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import services.Application_Constants;

public class BluetoothMainTest extends GatewayTest {

    /**
     * A reference to the gateway's live array; each test reads it from the size it had before.
     */
    private static final JsonArray transactions = Gateway.state().getAsJsonArray("transactions");

    private BluetoothMainActivity submit(Intent intent, String amount) {
        BluetoothMainActivity screen = Robolectric.buildActivity(BluetoothMainActivity.class, intent).setup().get();
        // A null amount skips typing; the void test uses it, since that test takes its data from
        // the intent.
        if (amount != null) {
            ((EditText) screen.findViewById(R.id.edt_amount)).setText(amount);
        }
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    private static String status(BluetoothMainActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_status)).getText().toString();
    }

    @After
    public void takeTheCardOut() {
        System.clearProperty("qpos.card");
    }

    @Test
    public void saleReadsTheCardAndPostsItsTrade() throws Exception {
        System.setProperty("qpos.card", "4761739001010119=2912,1234");
        int before = transactions.size();
        BluetoothMainActivity screen = submit(new Intent().putExtra("action", "1"), "12.5");
        // Waits for any status that begins with Sale, then checks the full text against the hash
        // id the gateway stored.
        await(() -> status(screen).startsWith("Sale"));

        JsonObject sale = transactions.get(before).getAsJsonObject();
        assertEquals("Sale approved: " + sale.get("hash_id").getAsString(), status(screen));
        assertEquals("Approved", sale.get("status").getAsString());
        assertEquals("12.50", sale.get("amount").getAsString());
        assertEquals("XXXXXXXXXXXX0119", sale.get("card_no").getAsString());
        // Submit stays disabled once the sale has completed.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void noCardPostsNothing() throws Exception {
        int before = transactions.size();
        // No qpos.card is set in this test, so action 4 must end on the no-card message with
        // nothing posted.
        BluetoothMainActivity screen = submit(new Intent().putExtra("action", "4"), "30");
        await(() -> status(screen).equals("No card was read."));
        assertEquals(before, transactions.size());
    }

    @Test
    public void voidOfAListedPreAuthChangesItsStatus() throws Exception {
        // Marks the seeded transaction as PreAuth before the report rows are built from the
        // gateway.
        JsonObject preAuth = CardReportsTest.today("TXN0000101", "TXN0000100");
        preAuth.addProperty("status", "PreAuth");
        android.view.ViewGroup rows = CardReportsTest.reportRows();
        CardReportsTest.row(rows, "TXN0000100").findViewById(R.id.btn_void).performClick();
        // The row's context is the report activity; its next started intent carries the void
        // action and the row's data.
        Intent intent = nextScreen((android.app.Activity) rows.getContext());
        assertEquals(Application_Constants.VOID, intent.getStringExtra("action"));
        assertEquals("TXN0000100", ((Data) intent.getSerializableExtra("data")).getHash_id());

        BluetoothMainActivity screen = submit(intent, null);
        // The gateway's own object changing to Voided shows the void was posted; the status text
        // must then name the hash id.
        await(() -> preAuth.get("status").getAsString().equals("Voided"));
        await(() -> status(screen).equals("Transaction TXN0000100 voided"));
    }
}
