/*
 * Collects a customer's name, phone and amount, checks them, and posts them to the addCustomer
 * endpoint. The activity's own onClick is attached only to the submit button. It checks
 * connectivity, then validation, then sends the request. On a success status it may open a PDF
 * link from the reply, and on any parsed reply it shows the server's message.
 */
package com.velderix;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Utility;

public class CollectCashActivity extends BaseActivity implements View.OnClickListener {

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;

    // Debugging
    private static final String TAG = "DeviceListActivity";
    private static final boolean D = true;

    private EditText edtCustName, edtCustMobile, edtCode, edtAmount,edtCollect;
    private Button btnSubmit;
    private Utility utility;

    /**
     * addCustomer endpoint on the base URL; registerUser posts the params map to it.
     */
    private String strCollectCash = Application_Constants.BaseURL + "addCustomer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_collect_cash);

        setHeading(R.string.collect_cash);

        edtCustName = (EditText) findViewById(R.id.edtCustName);
        edtCustMobile = (EditText) findViewById(R.id.edtCustMobile);
        edtCode = (EditText) findViewById(R.id.edtCode);
        edtAmount = (EditText) findViewById(R.id.edtAmount);
        edtCollect = (EditText) findViewById(R.id.edtCollect);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // toolbar is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        toolbar = findViewById(R.id.toolbar);
        utility = new Utility(getApplicationContext());

        // Only the submit button uses this listener, so onClick needs no view id check.
        btnSubmit.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Cash");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks the fields in order and stops at the first failure with a single toast. Name and
     * mobile must be non-empty, and the mobile must have at least five characters, so "1234" fails
     * and "12345" passes. For the amount only its presence is checked, not its numeric value, and
     * the code field is not checked.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(edtCustName.getText().toString())) {
            Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(edtCustMobile.getText().toString())) {
            Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtCustMobile.getText().toString().length() < 5) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(edtAmount.getText().toString())) {
            Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Connectivity is checked before validation, so an offline user sees the network toast
        // even when fields are empty.
        if (utility.checkInternet()) {
            if (validation()) {
                webApiCallCollectCash();
            }
        } else {
            Toast.makeText(this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void webApiCallCollectCash() {
        Map<String, String> params = new HashMap<>();
        params.put("customerName", edtCustName.getText().toString().trim());
        // Country code and number are trimmed and joined with no separator, so code "91" and
        // number "98765" become "9198765".
        params.put("contactNumber", edtCode.getText().toString().trim() + edtCustMobile.getText().toString().trim());
        // The amount is sent as trimmed text and is not parsed into a number.
        params.put("transctionAmount", edtAmount.getText().toString().trim());

        ServiceHandler serviceHandler = new ServiceHandler(CollectCashActivity.this);
        serviceHandler.registerUser(params, strCollectCash, new ServiceHandler.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobject = new JSONObject(result);
                    String status = jobject.getString("status");
                    String message = jobject.getString("message");
                    // With a null fallback, optString yields null when the key is absent, which
                    // skips opening a viewer.
                    String pdfUrl = jobject.optString("pdfUrl", null);
                    // "Success" in any letter case counts. A success reply with a pdfUrl starts
                    // whatever app handles ACTION_VIEW before the message toast appears.
                    if (status.equalsIgnoreCase("Success")) {
                        if (pdfUrl != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                            startActivity(browserIntent);
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
