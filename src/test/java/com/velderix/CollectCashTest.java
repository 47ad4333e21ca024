/*
 * Walks the cash-collection form, opened from the main menu, through its validation messages. It
 * then submits a valid entry and checks the record stored in the gateway state and the receipt the
 * app opens. submit clicks and returns the latest toast straight away, which suits checks answered
 * without a request; once the form passes them, the test polls instead.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class CollectCashTest extends GatewayTest {

    private Activity screen;

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String submit() {
        screen.findViewById(R.id.btnSubmit).performClick();
        // This is the latest toast of the whole run, which may be an earlier one if the click
        // showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkedCollectionIsRecordedAndItsReceiptOpened() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_collect_cash);
        screen = Robolectric.buildActivity(CollectCashActivity.class, nextScreen(main)).setup().get();

        assertEquals("Please enter name", submit());
        type(R.id.edtCustName, "Ravi Patel");
        type(R.id.edtCustMobile, "5555");
        assertEquals("Please enter valid mobile number", submit());
        type(R.id.edtCustMobile, "5555550177");
        assertEquals("Please enter amount", submit());

        // A zero amount gets past the local checks above; its refusal comes later, so it is
        // awaited rather than read right after submit.
        type(R.id.edtCode, "+1");
        type(R.id.edtAmount, "0");
        submit();
        await(() -> "Invalid amount".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.edtAmount, "20");
        submit();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        await(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        JsonArray collections = Gateway.state().getAsJsonArray("cash_collections");
        JsonObject collection = collections.get(collections.size() - 1).getAsJsonObject();
        // The +1 code and the ten-digit mobile number are joined into one contact number.
        assertEquals("+15555550177", collection.get("contactNumber").getAsString());
        // The typed amount 20 is stored with two decimals.
        assertEquals("20.00", collection.get("amount").getAsString());
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The receipt is a PDF named by the new collection's id, opened with a view intent.
        assertEquals("http://api.velderix.example/api/receipts/" + collection.get("id").getAsString() + ".pdf",
                opened[0].getDataString());
    }
}
