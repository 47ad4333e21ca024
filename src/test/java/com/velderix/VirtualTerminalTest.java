/*
 * Exercises the virtual terminal form that MainActivity shows. Each test starts from a freshly
 * built main screen, fills the customer and payment fields, and submits. It then reads both the
 * result dialog and the last transaction the gateway stored. The tests cover a card charge
 * approved and then declined by the card number check, an ACH charge, local validation that stops
 * at the first bad field, prefill from an on-hold record passed in the intent, and choosing the
 * current year's December.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.util.Calendar;

import models.OnHold;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class VirtualTerminalTest extends GatewayTest {

    private Activity main;

    @Before
    public void openMainScreen() {
        // A new main screen for every test keeps values typed in one test out of the next.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    private void fillCustomer() {
        type(R.id.edt_first_name, "Ana");
        type(R.id.edt_last_name, "Lima");
        type(R.id.edt_address, "1 Dock St");
        type(R.id.edt_city, "Portland");
        type(R.id.edt_state, "OR");
        type(R.id.auto_country, "USA");
        type(R.id.edt_zip_code, "97201");
        type(R.id.edt_contact, "5555550199");
        type(R.id.edt_email, "ana@example.com");
        type(R.id.edt_product, "Beans");
        type(R.id.edt_amount, "12.50");
    }

    private void fillCard(String number) {
        fillCustomer();
        // a first 3 caps the field at 15 digits until the number starts otherwise
        type(R.id.edt_card_number, "3");
        type(R.id.edt_card_number, "");
        type(R.id.edt_card_number, number);
        type(R.id.auto_month, "December");
        type(R.id.auto_year, "2030");
        type(R.id.edt_cvv, "123");
        type(R.id.edt_name_on_card, "Ana Lima");
    }

    private String field(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Submits the form and returns the result dialog that the reply opens. */
    private Dialog submit(Dialog previous) throws Exception {
        main.findViewById(R.id.btn_submit).performClick();
        // Passing the dialog from the previous submit makes the wait hold until a new dialog has
        // opened. The first submit passes null, which any shown dialog differs from.
        await(() -> ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject lastTransaction() {
        JsonArray transactions = Gateway.state().getAsJsonArray("transactions");
        // Takes the last stored transaction, so at least one must exist; callers use it only after
        // a submit has produced a reply.
        return transactions.get(transactions.size() - 1).getAsJsonObject();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void cardChargeIsApprovedOrDeclinedByTheLuhnRuleAndNextClearsTheForm() throws Exception {
        // 4111111111111111 passes the Luhn check and begins with 4, and the form fills the card
        // type as Visa. Changing the last digit to 2 breaks the checksum, so the same charge is
        // declined.
        fillCard("4111111111111111");
        assertEquals("Visa", field(R.id.edt_card_type));
        Dialog approved = submit(null);
        assertEquals("Approved", text(approved, R.id.tv_status));
        assertEquals(lastTransaction().get("hash_id").getAsString(), text(approved, R.id.tv_transaction_id));
        assertEquals("ana@example.com", text(approved, R.id.tv_customer_email));
        // The stored number keeps only the last four digits, with the first twelve replaced by X.
        assertEquals("XXXXXXXXXXXX1111", lastTransaction().get("card_no").getAsString());
        assertEquals("12.50", lastTransaction().get("amount").getAsString());

        approved.findViewById(R.id.btn_next).performClick();
        // The three fields are concatenated so that one assertion proves all of them were cleared.
        assertEquals("", field(R.id.edt_first_name) + field(R.id.edt_card_number) + field(R.id.auto_month));

        fillCard("4111111111111112");
        Dialog declined = submit(approved);
        assertEquals("Declined", text(declined, R.id.tv_status));
        assertEquals("Declined", lastTransaction().get("status").getAsString());
    }

    @Test
    public void achChargeSendsTheBankFields() throws Exception {
        main.findViewById(R.id.rbtn_ach).performClick();
        fillCustomer();
        type(R.id.edt_bank_name, "First Harbor Bank");
        type(R.id.edt_name_on_account, "Ana Lima");
        type(R.id.edt_rounting_number, "011000015");
        type(R.id.edt_account_number, "123456789");
        type(R.id.edt_cheque_number, "1001");
        assertEquals("Approved", text(submit(null), R.id.tv_status));
        // The stored mode and routing number show that the bank fields, not the card ones, were
        // sent.
        assertEquals("ach", lastTransaction().get("mode_of_payment").getAsString());
        assertEquals("011000015", lastTransaction().get("routing_number").getAsString());
    }

    @Test
    public void firstFailingFieldIsFlaggedAndNothingIsSent() {
        int before = Gateway.state().getAsJsonArray("transactions").size();
        fillCustomer();
        type(R.id.edt_address, "");
        // Both the address and the four-digit zip are invalid, yet only the address, checked
        // first, gets an error, and no request is sent.
        type(R.id.edt_zip_code, "9720");
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Address", ((TextView) main.findViewById(R.id.edt_address)).getError().toString());
        assertNull(((TextView) main.findViewById(R.id.edt_zip_code)).getError());
        assertEquals(before, Gateway.state().getAsJsonArray("transactions").size());
    }

    @Test
    public void onHoldFromTheIntentPrefillsTheForm() {
        // Gson's fromJson accepts this relaxed JSON with single quotes and unquoted names. The
        // record stores the expiry month as 11, which the form shows as December.
        OnHold onHold = new Gson().fromJson("{fname:'Maya',lname:'Okafor',amount:'48.00',mode_of_payment:'0',"
                + "card_id:'4111111111111111',exp_month:'11',exp_year:'2030',cvv:'321',card_type:'Visa'}", OnHold.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fragment", "virtual_terminal").putExtra("data", onHold);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Maya", field(R.id.edt_first_name));
        assertEquals("48.00", field(R.id.edt_amount));
        assertEquals("December", field(R.id.auto_month));
        assertEquals("321", field(R.id.edt_cvv));
    }

    @Test
    public void decemberOfThisYearTypedAndPickedIsAccepted() throws Exception {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        type(R.id.auto_year, year);
        // With the year set to the current one, December is chosen in the month field from the
        // typed prefix "De". The absence of any toast shows the form accepted the choice.
        pick(main.findViewById(R.id.auto_month), "De", "December");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("December " + year, field(R.id.auto_month) + " " + field(R.id.auto_year));
    }
}
