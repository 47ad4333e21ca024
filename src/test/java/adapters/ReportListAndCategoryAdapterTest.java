/*
 * Checks two list adapters through real row binding. Each adapter is attached to a RecyclerView
 * that is measured and laid out at a fixed 1080 by 1920 size, and the bound row views are read
 * back. Report rows must show the id, a day/month/year date, the joined first and last name, and
 * the amount; a date not in the expected form passes through unchanged. A category parsed from
 * JSON must show its title and paint its colour block from the hex colour string.
 */
package adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velderix.R;

import java.util.Arrays;

import models.Category;
import models.ReportList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportListAndCategoryAdapterTest {

    /** Lays the adapter out in a RecyclerView as a screen would and returns the row at position. */
    static View row(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Without an exact measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null; the 1920 height must also be tall
        // enough to reach the requested position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fixes the name and amount, so the test rows differ only in id and date.
     */
    private static ReportList report(String id, String date) {
        ReportList r = new ReportList();
        r.setId(id);
        r.setProcess_date(date);
        r.setFname("Ana");
        r.setLname("Ruiz");
        r.setAmount("12.50");
        return r;
    }

    @Test
    public void reportRowShowsDayMonthYearAndCategoryRowItsColour() {
        ReportListAdapter reports = new ReportListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(report("41", "2024-03-05 14:30:00"), report("42", "yesterday")));
        View first = row(reports, 0);
        assertEquals("41", text(first, R.id.tv_id));
        // A year-month-day timestamp with a time of day is turned around to day/month/year, and
        // the time is dropped.
        assertEquals("05/03/2024", text(first, R.id.tv_date));
        assertEquals("Ana Ruiz", text(first, R.id.tv_cust_name));
        assertEquals("12.50", text(first, R.id.tv_amount));
        // a date in another form is shown as it came
        assertEquals("yesterday", text(row(reports, 1), R.id.tv_date));

        // Parsed through Gson, so the category carries its colour as the hex string the adapter
        // decodes.
        Category food = new Gson().fromJson("{\"color\":\"#3366CC\",\"title\":\"Food\"}", Category.class);
        View category = row(new CategoryAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(food)), 0);
        assertEquals("Food", text(category, R.id.tv_title));
        // Color.rgb gives the opaque int for the same three channels, so equality needs a
        // ColorDrawable background with full alpha.
        assertEquals(Color.rgb(0x33, 0x66, 0xCC),
                ((ColorDrawable) category.findViewById(R.id.lay_color).getBackground()).getColor());
    }
}
