package com.velderix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;


public class CardReportsTest extends GatewayTest {

    /** The report screen of the stored seeded user, once its rows are shown. */
    static ViewGroup reportRows() throws InterruptedException {
        CardReportsActivity reports = Robolectric.buildActivity(CardReportsActivity.class).setup().get();
        ViewGroup rows = reports.findViewById(R.id.security_recycler_view);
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
        throw new AssertionError("no row " + hashId);
    }

    private static String shown(View row) {
        String shown = "";
        for (int id : new int[] {R.id.btn_capture, R.id.btn_void, R.id.btn_refund}) {
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
        }
        return shown;
    }

    @Test
    public void listsTheCardTransactionsWithTheButtonsTheirStatusAllows() throws Exception {
        ViewGroup rows = reportRows();
        int card = 0;
        for (JsonElement t : Gateway.state().getAsJsonArray("transactions")) {
            card += t.getAsJsonObject().get("mode_of_payment").getAsString().equals("card") ? 1 : 0;
        }
        assertEquals(card, rows.getChildCount());
        View approved = row(rows, "TXN0000101");
        assertEquals("Maya Okafor", ((TextView) approved.findViewById(R.id.tv_cust_name)).getText().toString());
        assertEquals("Approved", ((TextView) approved.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("--+", shown(approved));
        assertEquals("++-", shown(row(rows, "TXN0000103")));
        assertEquals("---", shown(row(rows, "TXN0000104")));
    }

    @Test
    public void printOpensSendReceiptForTheRowsTransaction() throws Exception {
        ViewGroup rows = reportRows();
        row(rows, "TXN0000102").findViewById(R.id.btn_print).performClick();
        Intent next = nextScreen((android.app.Activity) rows.getContext());
        assertEquals(SendReceiptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TXN0000102", next.getStringExtra("transactionId"));
    }
}
