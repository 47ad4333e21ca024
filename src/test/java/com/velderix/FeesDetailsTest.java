/*
 * Opens the fee details from the profile screen and checks that each of nineteen text views shows
 * the matching value of the gateway state's fees object.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;


public class FeesDetailsTest extends GatewayTest {

    @Test
    public void feeScheduleIsShownFieldByField() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.btn_feed_details).performClick();
        Activity fees = Robolectric.buildActivity(FeesDetailsActivity.class, nextScreen(profile)).setup().get();
        JsonObject schedule = Gateway.state().getAsJsonObject("fees");
        TextView visa = fees.findViewById(R.id.tv_visa_rate);
        // The values are filled in when the reply arrives; the visa rate appearing is taken as the
        // sign that all of them are in.
        await(() -> visa.getText().toString().equals(schedule.get("visa").getAsString()));

        // This array and keys are parallel: the view at index i must show the fees value under
        // keys[i], so a new field goes into both at the same position. For example, tv_settlement
        // pairs with bank.
        int[] views = {R.id.tv_setup_charge, R.id.tv_reserve_rate, R.id.tv_transaction_charge, R.id.tv_return_charge,
                R.id.tv_charge_back1, R.id.tv_charge_back2, R.id.tv_charge_back3, R.id.tv_refund_charge,
                R.id.tv_batch_upload, R.id.tv_wire_in_fee, R.id.tv_wire_out_fee, R.id.tv_chargeback_noti_charge,
                R.id.tv_settlement, R.id.tv_visa_rate, R.id.tv_master_card_rate, R.id.tv_discover_rate,
                R.id.tv_amex_rate, R.id.tv_maximum_ticket_size, R.id.tv_minimum_ticket_size};
        String[] keys = {"setup", "reserve_rate", "transaction", "return_charge", "chargeback1", "chargeback2",
                "chargeback3", "refund", "batch_upload", "wire_in", "wire_out", "cb_notification", "bank", "visa",
                "mastercard", "discover", "amex", "max_ticket", "min_ticket"};
        for (int i = 0; i < views.length; i++) {
            // The key is the failure message, so a mismatch names the field that differs.
            assertEquals(keys[i], schedule.get(keys[i]).getAsString(), ((TextView) fees.findViewById(views[i])).getText().toString());
        }
    }
}
