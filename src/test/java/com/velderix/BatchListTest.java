/*
 * Checks that BatchListActivity processes a batch passed in its intent. Each record is posted to
 * the gateway as a card sale, its row then shows Approved or Declined, and one toast is shown per
 * record. The test counts toasts, and reads the gateway's transactions array from the size it had
 * before, so entries from earlier tests don't matter. A second tap on the process button must
 * resend only the declined record and leave two rows.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;

import gateway.Gateway;

import java.time.Duration;
import java.util.ArrayList;

import models.Batch;
import models.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


// tall enough for both rows
@Config(qualifiers = "h1500dp")
public class BatchListTest extends GatewayTest {

    /**
     * The records differ only in serial number and card; the serial number is also used as the
     * last name, so each row stays distinct.
     */
    private static Records record(String srNo, String card) {
        Records record = new Records();
        record.setSr_no(srNo);
        record.setFname("Batch");
        record.setLname(srNo);
        record.setAmount("42");
        record.setCc_number(card);
        record.setExp_month("08");
        record.setExp_year("2029");
        return record;
    }

    /**
     * Finds a row by its id text rather than by child position, so the check does not depend on
     * child order.
     */
    private static String cell(ViewGroup rows, String srNo, int id) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_id)).getText().toString().equals(srNo)) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        // Fails the test outright when no row carries that serial number.
        throw new AssertionError("no row " + srNo);
    }

    @Test
    public void processPostsEachRecordAndMarksItApprovedOrDeclined() throws Exception {
        ArrayList<Records> records = new ArrayList<>();
        records.add(record("1", "4111111111111111"));
        records.add(record("2", "4111111111111112"));
        Batch batch = new Batch();
        batch.setRecords(records);
        BatchListActivity screen = Robolectric.buildActivity(BatchListActivity.class, new Intent().putExtra("batch", batch)).setup().get();
        JsonArray transactions = Gateway.state().getAsJsonArray("transactions");
        int before = transactions.size();

        View process = screen.findViewById(R.id.btn_process);
        process.performClick();
        // Checked right after the click, before any reply has been handled.
        assertFalse(process.isEnabled());
        // Advances the main looper six seconds, so any posted or delayed work between records
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ViewGroup rows = screen.findViewById(R.id.recycler_view);
        // Two toasts, one per record, show that both replies were handled; the row count makes
        // sure both rows are laid out.
        await(() -> ShadowToast.shownToastCount() == 2 && rows.getChildCount() == 2);

        assertEquals("Approved", cell(rows, "1", R.id.tv_payment));
        assertEquals("Declined", cell(rows, "2", R.id.tv_payment));
        String recorded = transactions.get(before) + " " + transactions.get(before + 1);
        // Only the last four card digits are stored, behind twelve X characters; the cards ending
        // 1111 and 1112 get opposite statuses.
        assertTrue(recorded.contains("\"card_no\":\"XXXXXXXXXXXX1111\",\"card_type\":\"Visa\",\"mode_of_payment\":\"card\",\"status\":\"Approved\""));
        assertTrue(recorded.contains("\"card_no\":\"XXXXXXXXXXXX1112\",\"card_type\":\"Visa\",\"mode_of_payment\":\"card\",\"status\":\"Declined\""));

        // processing again sends the declined record alone
        assertTrue(process.isEnabled());
        process.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> ShadowToast.shownToastCount() == 3);
        // Exactly one more transaction was added, so the approved record was not sent again.
        assertEquals(before + 3, transactions.size());
        assertTrue(transactions.get(before + 2).toString().contains("XXXXXXXXXXXX1112"));
        // The resent record keeps its row instead of adding a new one.
        assertEquals(2, rows.getChildCount());
    }
}
