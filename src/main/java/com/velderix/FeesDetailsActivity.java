/*
 * Fetches the merchant's fee schedule and fills nineteen read-only text views with it. onCreate
 * binds the views, then calls getFeesDetails with the user id inherited from BaseActivity.
 * getFeesDetails posts that id to the fees_details endpoint. A reply with status Success carries a
 * data array whose entries Gson maps to FeesDetails, and that object's getters feed the views one
 * to one. Any other status shows the server's message.
 */
package com.velderix;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.FeesDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;

public class FeesDetailsActivity extends BaseActivity {

    private TextView tv_setup_charge, tv_reserve_rate, tv_transaction_charge, tv_return_charge;
    private TextView tv_charge_back1, tv_charge_back2, tv_charge_back3, tv_refund_charge;
    private TextView tv_batch_upload, tv_wire_in_fee, tv_wire_out_fee, tv_chargeback_noti_charge;
    private TextView tv_settlement, tv_visa_rate, tv_master_card_rate, tv_discover_rate;
    private TextView tv_amex_rate, tv_maximum_ticket_size, tv_minimum_ticket_size;

    /**
     * fees_details endpoint; the request body holds only the user id.
     */
    private String strFeesDetailsUrl = Application_Constants.BaseURL + "fees_details";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_details);
        setHeading(R.string.fees_details);

        tv_setup_charge = (TextView) findViewById(R.id.tv_setup_charge);
        tv_reserve_rate = (TextView) findViewById(R.id.tv_reserve_rate);
        tv_transaction_charge = (TextView) findViewById(R.id.tv_transaction_charge);
        tv_return_charge = (TextView) findViewById(R.id.tv_return_charge);

        tv_charge_back1 = (TextView) findViewById(R.id.tv_charge_back1);
        tv_charge_back2 = (TextView) findViewById(R.id.tv_charge_back2);
        tv_charge_back3 = (TextView) findViewById(R.id.tv_charge_back3);
        tv_refund_charge = (TextView) findViewById(R.id.tv_refund_charge);

        tv_batch_upload = (TextView) findViewById(R.id.tv_batch_upload);
        tv_wire_in_fee = (TextView) findViewById(R.id.tv_wire_in_fee);
        tv_wire_out_fee = (TextView) findViewById(R.id.tv_wire_out_fee);
        tv_chargeback_noti_charge = (TextView) findViewById(R.id.tv_chargeback_noti_charge);

        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_visa_rate = (TextView) findViewById(R.id.tv_visa_rate);
        tv_master_card_rate = (TextView) findViewById(R.id.tv_master_card_rate);
        tv_discover_rate = (TextView) findViewById(R.id.tv_discover_rate);
        tv_amex_rate = (TextView) findViewById(R.id.tv_amex_rate);
        tv_maximum_ticket_size = (TextView) findViewById(R.id.tv_maximum_ticket_size);
        tv_minimum_ticket_size = (TextView) findViewById(R.id.tv_minimum_ticket_size);

        // strUserId is inherited from BaseActivity, as are the utility and context used in
        // getFeesDetails.
        getFeesDetails(strUserId);
    }

    /**
     * Offline, this returns with no request and no message, so the views keep their layout
     * defaults.
     */
    private void getFeesDetails(String userid) {
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();

            params.put("userid",userid);

            ServiceHandler serviceHandler = new ServiceHandler(context);
            serviceHandler.registerUser(params, strFeesDetailsUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    ArrayList<FeesDetails> list = new ArrayList<>();
                    try {
                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        if (status.equalsIgnoreCase("Success")) {
                            // getJSONArray throws if data is missing or is not an array. The catch
                            // below only logs the error and leaves the views unchanged.
                            JSONArray data = jobject.getJSONArray("data");
                            Gson gson = new Gson();
                            FeesDetails feesDetails = null;
                            // An empty array skips all updates, so the views keep their defaults.
                            if (data.length() > 0) {
                                // Each entry is parsed, but every pass overwrites feesDetails, so
                                // only the last entry is shown; with three entries, index 2 fills
                                // the views.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    feesDetails = gson.fromJson(jsonObject.toString(), FeesDetails.class);
                                }

                                // Each getter feeds one view in the same grouping the views were
                                // bound in; fields absent from the JSON are left by Gson at their
                                // Java defaults.
                                tv_setup_charge.setText(feesDetails.getSetup());
                                tv_reserve_rate.setText(feesDetails.getReserve_rate());
                                tv_transaction_charge.setText(feesDetails.getTransaction());
                                tv_return_charge.setText(feesDetails.getReturn_charge());

                                tv_charge_back1.setText(feesDetails.getChargeback1());
                                tv_charge_back2.setText(feesDetails.getChargeback2());
                                tv_charge_back3.setText(feesDetails.getChargeback3());
                                tv_refund_charge.setText(feesDetails.getRefund());

                                tv_batch_upload.setText(feesDetails.getBatch_upload());
                                tv_wire_in_fee.setText(feesDetails.getWire_in());
                                tv_wire_out_fee.setText(feesDetails.getWire_out());
                                tv_chargeback_noti_charge.setText(feesDetails.getCb_notification());

                                // The settlement view shows the bank field.
                                tv_settlement.setText(feesDetails.getBank());
                                tv_visa_rate.setText(feesDetails.getVisa());
                                tv_master_card_rate.setText(feesDetails.getMastercard());
                                tv_discover_rate.setText(feesDetails.getDiscover());
                                tv_amex_rate.setText(feesDetails.getAmex());
                                tv_maximum_ticket_size.setText(feesDetails.getMax_ticket());
                                tv_minimum_ticket_size.setText(feesDetails.getMin_ticket());
                            }
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
