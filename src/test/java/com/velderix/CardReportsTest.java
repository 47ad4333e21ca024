/*
 * Checks the card reports screen against the gateway state. Helpers clone seeded transactions
 * under new ids stamped with the current time, open the report for the stored login, wait for its
 * rows and find a row by the id it shows. The tests compare the row count, row texts and which of
 * the capture, void and refund buttons are visible, or they follow a row's print button to the
 * next screen.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;


public class CardReportsTest extends GatewayTest {

    /** A copy of a seeded transaction under another hash_id, processed now: the report lists today's. */
    static JsonObject today(String seeded, String hashId) {
        JsonArray transactions = Gateway.state().getAsJsonArray("transactions");
        JsonObject copy = null;
        for (JsonElement t : transactions) {
            // If several entries share the seeded hash_id, the last one wins, because the loop
            // keeps overwriting copy.
            if (t.getAsJsonObject().get("hash_id").getAsString().equals(seeded)) {
                // deepCopy leaves the seeded entry untouched when the copy's fields are changed
                // below.
                copy = t.getAsJsonObject().deepCopy();
            }
        }
        // The id is the hash id without its first three characters, so TXN0000201 gives 0000201.
        copy.addProperty("id", hashId.substring(3));
        copy.addProperty("hash_id", hashId);
        // Stamped with the current time in the yyyy-MM-dd HH:mm:ss form, so the copy counts as one
        // of today's transactions.
        copy.addProperty("process_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // The append holds the Gateway class monitor, the same lock the first test takes when
        // removing an entry.
        synchronized (Gateway.class) {
            transactions.add(copy);
        }
        return copy;
    }

    /** The report screen of the stored seeded user, once its rows are shown. */
    static ViewGroup reportRows() throws InterruptedException {
        CardReportsActivity reports = Robolectric.buildActivity(CardReportsActivity.class).setup().get();
        ViewGroup rows = reports.findViewById(R.id.security_recycler_view);
        // Rows appear only after the reply arrives, so this polls until at least one child exists;
        // a report that yields no rows times out here.
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The row showing this transaction id. */
    static View row(ViewGroup rows, String hashId) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_trn_id)).getText().toString().equals(hashId)) {
                return row;
            }
        }
        // Fails with the missing id rather than returning null.
        throw new AssertionError("no row " + hashId);
    }

    private static String shown(View row) {
        String shown = "";
        // One character per button, in capture, void, refund order: + when visible, - otherwise,
        // so --+ means only refund shows.
        for (int id : new int[] {R.id.btn_capture, R.id.btn_void, R.id.btn_refund}) {
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
        }
        return shown;
    }

    @Test
    public void listsTodaysCardTransactionsWithTheButtonsTheirStatusAllows() throws Exception {
        today("TXN0000101", "TXN0000201");
        today("TXN0000103", "TXN0000203");
        today("TXN0000104", "TXN0000204");
        // A fourth copy with its status removed checks how a row without a status is drawn.
        JsonObject noStatus = today("TXN0000104", "TXN0000205");
        noStatus.remove("status");
        ViewGroup rows = reportRows();
        synchronized (Gateway.class) {
            // Removed only after the rows are loaded, so the screen still shows it but the count
            // below does not include it; hence the expected card + 1.
            Gateway.state().getAsJsonArray("transactions").remove(noStatus);
        }
        String since = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int card = 0;
        for (JsonElement t : Gateway.state().getAsJsonArray("transactions")) {
            JsonObject transaction = t.getAsJsonObject();
            // Counts card transactions whose process_date sorts at or after today's yyyy-MM-dd
            // string; these timestamps compare lexically in date order, and any time today sorts
            // after the bare date.
            card += transaction.get("mode_of_payment").getAsString().equals("card")
                    && transaction.get("process_date").getAsString().compareTo(since) >= 0 ? 1 : 0;
        }
        assertEquals(card + 1, rows.getChildCount());
        View approved = row(rows, "TXN0000201");
        assertEquals("Maya Okafor", ((TextView) approved.findViewById(R.id.tv_cust_name)).getText().toString());
        assertEquals("Approved", ((TextView) approved.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("--+", shown(approved));
        assertEquals("++-", shown(row(rows, "TXN0000203")));
        assertEquals("---", shown(row(rows, "TXN0000204")));
        // A missing status is shown as - and leaves every action button hidden.
        assertEquals("-", ((TextView) row(rows, "TXN0000205").findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("---", shown(row(rows, "TXN0000205")));
    }

    @Test
    public void printOpensSendReceiptForTheRowsTransaction() throws Exception {
        today("TXN0000102", "TXN0000202");
        ViewGroup rows = reportRows();
        row(rows, "TXN0000202").findViewById(R.id.btn_print).performClick();
        // The rows' context is the report activity, whose started intents nextScreen reads.
        Intent next = nextScreen((android.app.Activity) rows.getContext());
        assertEquals(SendReceiptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TXN0000202", next.getStringExtra("transactionId"));
    }
}
