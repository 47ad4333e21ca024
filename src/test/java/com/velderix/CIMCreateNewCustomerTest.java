/*
 * Drives the customer-creation screen from start to finish. It opens the screen from the main
 * screen's CIM menu, then fills the recurring-billing choices, card expiry, contact and card
 * fields through the same widgets a user touches. After submitting, it reads the last entry of the
 * gateway state's customers array to check what the app sent. The type and text helpers look views
 * up in screen, so screen must be assigned before either is called.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class CIMCreateNewCustomerTest extends GatewayTest {

    /**
     * Set once the creation activity is built; until then type and text have no activity to search
     * and fail on the null reference.
     */
    private Activity screen;

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void customerWithMonthlyBillingIsCreated() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item swaps in the fragment holding lay_create_customer; idling the main looper
        // lets that transaction finish so the view exists when it is clicked.
        shadowOf(main).clickMenuItem(R.id.menu_cim);
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.lay_create_customer).performClick();
        // The intent started by the click is replayed into a fresh activity, so the extras it
        // carries reach the screen as they would in the app.
        screen = Robolectric.buildActivity(CIMCreateNewCustomerActivity.class, nextScreen(main)).setup().get();

        // Weekly and a weekday are chosen before switching to Monthly, so the stored record must
        // reflect the last recurrence type together with the day picked from the grid below.
        pick(screen.findViewById(R.id.auto_weekly), "We", "Weekly");
        pick(screen.findViewById(R.id.auto_by_day), "Fr", "Friday");
        pick(screen.findViewById(R.id.auto_weekly), "Mo", "Monthly");
        screen.findViewById(R.id.tv_date).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        GridView grid = days.findViewById(R.id.grid_view);
        // Grid position 14 is the fifteenth cell, so the date field must read 15, and the dialog
        // must close on that selection.
        grid.performItemClick(null, 14, 0);
        assertEquals("15", text(R.id.tv_date));
        assertFalse(days.isShowing());

        // An expiry month before this one in this year is refused and both fields are cleared.
        Calendar today = Calendar.getInstance();
        // Skipped in January (MONTH 0), where no month of the current year lies before the current
        // one.
        if (today.get(Calendar.MONTH) > 0) {
            type(R.id.auto_year, String.valueOf(today.get(Calendar.YEAR)));
            pick(screen.findViewById(R.id.auto_month), "ja", "january");
            assertEquals("Cant Select Month Less Than Current Month", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(R.id.auto_month) + text(R.id.auto_year));
        }
        // A later year allows any month, so December is accepted without the refusal toast.
        pick(screen.findViewById(R.id.auto_year), "2027", "2027");
        pick(screen.findViewById(R.id.auto_month), "De", "December");

        type(R.id.edt_first_name, "Leo");
        type(R.id.edt_last_name, "Brandt");
        type(R.id.edt_address, "9 Pier Rd");
        type(R.id.edt_city, "Portland");
        type(R.id.edt_state, "OR");
        type(R.id.auto_country, "USA");
        type(R.id.edt_zip_code, "97201");
        type(R.id.edt_contact, "5555550122");
        type(R.id.edt_email, "leo@example.com");
        type(R.id.edt_product, "Coffee club");
        type(R.id.edt_amount, "30");
        // The card type follows the number as it is typed; a one-digit entry and an empty field
        // come first, so the final number is checked after those in-between states.
        type(R.id.edt_card_number, "3");
        type(R.id.edt_card_number, "");
        type(R.id.edt_card_number, "5555555555554444");
        assertEquals("Master", text(R.id.edt_card_type));
        type(R.id.edt_cvv, "123");
        type(R.id.edt_name_on_card, "Leo Brandt");
        screen.findViewById(R.id.btn_submit).performClick();
        // The creation reply arrives later, so the test polls for the success toast instead of
        // asserting right after the click.
        await(() -> "Customer created successfully".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray customers = Gateway.state().getAsJsonArray("customers");
        // The customer just created is taken as the last entry of the customers array.
        JsonObject customer = customers.get(customers.size() - 1).getAsJsonObject();
        assertEquals("Monthly", customer.get("recurring_type").getAsString());
        assertEquals("15", customer.get("recurring_day").getAsString());
        assertEquals("December", customer.get("exp_month").getAsString());
        // Of 5555555555554444 only the last four digits stay readable, behind twelve X characters.
        assertEquals("XXXXXXXXXXXX4444", customer.get("card_no").getAsString());
        assertEquals("Master", customer.get("ctype").getAsString());
        assertEquals("0", customer.get("pay_mode").getAsString());
    }
}
