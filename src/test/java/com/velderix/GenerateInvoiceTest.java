/*
 * Builds invoices through the generate-invoice screen. Rows are added with Add More, values are
 * typed into each row and into the form, and the totals the screen computes are checked before
 * sending. sendInvoice fills in the number and email, sends, waits for the toast naming the
 * expected total, and returns the last invoice in the gateway state so its stored rows can be
 * checked.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class GenerateInvoiceTest extends GatewayTest {

    private Activity screen;

    /** Adds an item row with Add More and returns its view once laid out. */
    private View addRow(int position) {
        screen.findViewById(R.id.btn_add_more).performClick();
        // Idling for 100 ms lets the RecyclerView lay out the new row; before that its view holder
        // cannot be found.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        return row(position);
    }

    private View row(int position) {
        RecyclerView rows = screen.findViewById(R.id.feed_recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // then fails when reading itemView.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private Activity openInvoiceScreen() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As on the customer screen, the CIM fragment must be in place before its create-invoice
        // entry can be clicked.
        shadowOf(main).clickMenuItem(R.id.menu_cim);
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.lay_create_invoice).performClick();
        return Robolectric.buildActivity(GenerateInvoiceActivity.class, nextScreen(main)).setup().get();
    }

    private JsonObject sendInvoice(String number, String total) throws Exception {
        type(screen.getWindow().getDecorView(), R.id.edt_invoice_number, number);
        type(screen.getWindow().getDecorView(), R.id.edt_email, "leo@example.com");
        screen.findViewById(R.id.btn_gen_send).performClick();
        // Sending counts as done only when the toast with this number and total arrives.
        await(() -> ("Invoice " + number + " generated, total " + total).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray invoices = Gateway.state().getAsJsonArray("invoices");
        return invoices.get(invoices.size() - 1).getAsJsonObject();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void itemRowsAddUpToTheGrandTotalThatIsSent() throws Exception {
        screen = openInvoiceScreen();
        View form = screen.getWindow().getDecorView();

        View first = addRow(0);
        type(first, R.id.edt_item_name, "Mug");
        type(first, R.id.edt_quantity, "2");
        type(first, R.id.edt_price, "10.5");
        type(first, R.id.edt_discount, "1");
        // A lone minus sign is typed first, so the total must survive text that is not a number.
        type(first, R.id.edt_tax, "-");
        type(first, R.id.edt_tax, "0.5");
        // 2 × 10.5 = 21, minus the discount 1, plus the tax 0.5, gives 20.5.
        assertEquals("20.5", text(first, R.id.edt_total));
        View second = addRow(1);
        type(second, R.id.edt_item_name, "Filter");
        type(second, R.id.edt_quantity, "1");
        type(second, R.id.edt_price, "4");
        // 1 × 4 gives 4.0, and the grand total becomes 20.5 + 4.0 = 24.5.
        assertEquals("4.0", text(second, R.id.edt_total));
        assertEquals("24.5", text(form, R.id.tv_total));

        // A lone dot is tried before the real discount, for the same reason as the minus sign
        // above.
        type(form, R.id.edt_other_discount, ".");
        type(form, R.id.edt_other_discount, "2.5");
        type(form, R.id.edt_shipping, "5");
        // 24.5 − 2.5 other discount + 5 shipping gives 27.0.
        assertEquals("27.0", text(form, R.id.tv_total));

        // The toast and the stored values use two decimals, so 27.0 is sent as 27.00.
        JsonObject invoice = sendInvoice("INV-7", "27.00");
        assertEquals("27.00", invoice.get("total").getAsString());
        assertEquals("20.50", invoice.getAsJsonArray("rows").get(0).getAsJsonObject().get("item_total").getAsString());
        assertEquals("Filter", invoice.getAsJsonArray("rows").get(1).getAsJsonObject().get("item_name").getAsString());
    }

    @Test
    public void anEditLandsInTheRowEdited() throws Exception {
        screen = openInvoiceScreen();
        addRow(0);
        addRow(1);
        type(row(0), R.id.edt_quantity, "3");
        type(row(0), R.id.edt_price, "4.25");
        type(row(1), R.id.edt_quantity, "1");
        type(row(1), R.id.edt_price, "89.99");
        // Row 0 is edited again after row 1 to check that the change lands in the row typed into:
        // 4 × 4.25 = 17.0, and 17 + 89.99 gives the grand total 106.99.
        type(row(0), R.id.edt_quantity, "4");
        assertEquals("17.0", text(row(0), R.id.edt_total));

        JsonArray rows = sendInvoice("INV-8", "106.99").getAsJsonArray("rows");
        // Row quantities are stored under the qantity key.
        assertEquals("4", rows.get(0).getAsJsonObject().get("qantity").getAsString());
        assertEquals("17.00", rows.get(0).getAsJsonObject().get("item_total").getAsString());
        assertEquals("89.99", rows.get(1).getAsJsonObject().get("item_total").getAsString());
    }
}
