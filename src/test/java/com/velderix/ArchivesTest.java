/*
 * Runs the archives and statement screens over the gateway's seeded transactions. open builds
 * MainActivity, clicks a menu item and builds ArchivesActivity from the intent that click started,
 * so both menu entries lead to the same activity class. search taps the search button and waits
 * until the total text changes. It then idles the looper, so the list is laid out before its rows
 * are read. The first test checks fee totals and rows for a chosen month, then the empty state for
 * a month with no data. The second checks a range picked in two date dialogs.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** Runs on the seeded transactions: November 2026 holds two approved Visa sales (48.00 on the 5th, 250.00 on the 19th). */
public class ArchivesTest extends GatewayTest {

    /**
     * Set by open and used by every helper, so open must run first in each test.
     */
    private Activity screen;


    private void open(int menuItem) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        // Builds the screen from the intent the menu click started, so it receives whatever extras
        // that intent carries.
        screen = Robolectric.buildActivity(ArchivesActivity.class, nextScreen(main)).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void pickDate(int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 10 and day 1 appear as 1/11 in the
        // start-date text.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work queued by the positive button before the text is read.
        shadowOf(screen.getMainLooper()).idle();
    }

    /** Searches and returns the rows once the totals arrive. */
    private RecyclerView search() throws Exception {
        String before = text(R.id.tv_total);
        screen.findViewById(R.id.btn_search).performClick();
        // The wait ends only when the total text differs from the value it had before the tap.
        await(() -> !text(R.id.tv_total).equals(before));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.findViewById(R.id.archives_recycler_view);
    }

    private static String cell(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void monthTypedAndPickedShowsFeeTotalsAndRowsOrNotFound() throws Exception {
        open(R.id.menu_archives);
        pick(screen.findViewById(R.id.auto_month), "No", "Novenber");
        ((TextView) screen.findViewById(R.id.auto_year)).setText("2026");
        RecyclerView rows = search();
        // The six values are amount, three fees, refund charge and total; 298.00 minus 7.45,
        // 14.90, 0.50 and 0.00 gives 275.15.
        assertEquals("298.00 7.45 14.90 0.50 0.00 275.15", text(R.id.tv_amount) + " " + text(R.id.tv_mdr) + " "
                + text(R.id.tv_rr) + " " + text(R.id.tv_trans_fees) + " " + text(R.id.tv_refund_charge) + " " + text(R.id.tv_total));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("05/11/2026", cell(rows, 0, R.id.tv_date));
        assertEquals("44.15", cell(rows, 0, R.id.tv_total));

        pick(screen.findViewById(R.id.auto_month), "ja", "january");
        // Waits on the not-found view instead of calling search, because search waits for the
        // total to change.
        screen.findViewById(R.id.btn_search).performClick();
        await(() -> screen.findViewById(R.id.tv_data_not_foound).getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", text(R.id.tv_data_not_foound));
        // With no data the list is hidden rather than just emptied.
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void statementCoversThePickedDateRange() throws Exception {
        open(R.id.menu_statement);
        pickDate(R.id.tv_start_date, 2026, 10, 1);
        pickDate(R.id.tv_end_date, 2026, 10, 10);
        assertEquals("1/11/2026", text(R.id.tv_start_date));
        RecyclerView rows = search();
        // Only one seeded transaction, id 101, falls in the picked range, so its row total 44.15
        // is also the screen total.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("101", cell(rows, 0, R.id.tv_id));
        assertEquals("44.15", text(R.id.tv_total));
    }
}
