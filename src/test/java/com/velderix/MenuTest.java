/*
 * Clicks each action on the card menu, opened for a magnetic card, and checks which screen starts
 * and what action extra it carries.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends GatewayTest {

    @Test
    public void saleAndPreAuthReadACardAndTheOtherActionsOpenTheReports() {
        Intent magnetic = new Intent().putExtra("cardType", 1);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, magnetic).setup().get();
        int[] items = {R.id.lay_sale, R.id.lay_preauth, R.id.lay_refund, R.id.lay_void, R.id.lay_capture};
        // Sale sends action 1 and pre-auth sends 4 to the Bluetooth screen; refund, void and
        // capture open the card reports with no action extra, so getStringExtra gives null.
        String[] actions = {"1", "4", null, null, null};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            Class<?> screen = actions[i] != null ? BluetoothMainActivity.class : CardReportsActivity.class;
            assertEquals(screen.getName(), next.getComponent().getClassName());
            assertEquals(actions[i], next.getStringExtra("action"));
        }
    }
}
