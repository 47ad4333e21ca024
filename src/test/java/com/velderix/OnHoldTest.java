/*
 * Feeds OnHoldActivity two on-hold rows wrapped in an Approved extra, together with a title string
 * resource. It checks the title, the list and the hidden empty-state view. It then clicks View on
 * the second row and checks the intent started for MainActivity.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import models.Approved;
import models.OnHold;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnHoldTest extends GatewayTest {

    /**
     * The rows differ only in id and first name, so the id "8" read back later shows that the
     * second row's own object was passed on.
     */
    private static OnHold onHold(String id, String fname) {
        OnHold onHold = new OnHold();
        onHold.setId(id);
        onHold.setFname(fname);
        onHold.setLname("Reyes");
        onHold.setAmount("20.00");
        return onHold;
    }

    @Test
    public void rowsAreShownAndViewOpensTheVirtualTerminalWithTheRow() throws Exception {
        ArrayList<OnHold> list = new ArrayList<>();
        list.add(onHold("7", "Ana"));
        list.add(onHold("8", "Luis"));
        Approved approved = new Approved();
        approved.setData(list);
        Intent intent = new Intent().putExtra("list_data", approved).putExtra("title", R.string.report);
        OnHoldActivity screen = Robolectric.buildActivity(OnHoldActivity.class, intent).setup().get();
        ViewGroup rows = screen.findViewById(R.id.on_hold_recycler_view);
        // Both rows must be attached before child 1 is read.
        await(() -> rows.getChildCount() == 2);
        assertEquals("Report", screen.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_data_not_foound).getVisibility());
        View second = rows.getChildAt(1);
        assertEquals("Luis Reyes", ((TextView) second.findViewById(R.id.tv_cust_name)).getText().toString());

        second.findViewById(R.id.btn_view).performClick();
        Intent next = nextScreen(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("virtual_terminal", next.getStringExtra("fragment"));
        assertEquals("8", ((OnHold) next.getSerializableExtra("data")).getId());
    }
}
