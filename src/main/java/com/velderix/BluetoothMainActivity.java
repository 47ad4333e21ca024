/*
 * onCreate picks the mode from whether a "data" extra is present, and the button click checks the
 * amount before choosing a path. A listed transaction goes straight to process(). A card read
 * calls readCard, whose worker thread runs QposManager in the order init, start, getDeviceInfo,
 * startTrade, getPinData, stop. It then returns to the UI thread to post the result. The static
 * handler and the static current field let reader messages reach whichever screen is showing.
 */
package com.velderix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.gardazo.ui.QposManager;

import java.util.HashMap;
import java.util.Map;

import models.Data;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

/**
 * Card-reader payment screen. Started by MenuActivity with action "1" (sale) or "4" (pre-auth): the
 * card is read through QposManager and the trade is posted to process. Started by CardReportsActivity
 * with action capture / void / refund and the listed Data: that transaction is posted without a card.
 */
public class BluetoothMainActivity extends AppCompatActivity {

    /**
     * The only message the static handler acts on; any other what is ignored.
     */
    private static final int MSG_ICC_CARD = 1001;
    /**
     * Passed as the second argument of startTrade.
     */
    private static final int TRADE_TIMEOUT_SECONDS = 30;

    private TextView tv_transaction, tv_status;
    private EditText edt_amount;
    private Button btn_submit;
    private Utility utility;

    private String action, userName, password, strDeviceId;
    private Data data;
    /**
     * Every post from this screen, card read or listed transaction, goes to this one endpoint; the
     * action field in the params tells them apart.
     */
    private String strProcessUrl = Application_Constants.PAYMENT_URL + "process";

    // QposManager keeps the handler of its first init, so it must not hold on to this screen.
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The null check drops the message when no screen is showing, since onDestroy clears
            // current.
            if (msg.what == MSG_ICC_CARD && current != null) {
                current.tv_status.setText("Chip cards are not read here: swipe the card's magnetic stripe.");
            }
        }
    };
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so a
     * newer screen created before an older one is destroyed stays current.
     */
    private static BluetoothMainActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_main);
        current = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_transaction = findViewById(R.id.tv_transaction);
        tv_status = findViewById(R.id.tv_status);
        edt_amount = findViewById(R.id.edt_amount);
        btn_submit = findViewById(R.id.btn_submit);
        utility = new Utility(getApplicationContext());

        strDeviceId = utility.getDeviceId();
        userName = Shared_Preferences_Class.readString(getApplicationContext(), "username", "");
        password = Shared_Preferences_Class.readString(getApplicationContext(), "password", "");

        action = getIntent().getStringExtra("action");
        data = (Data) getIntent().getSerializableExtra("data");

        // The amount is prefilled from the listed transaction but stays editable, and the edited
        // text is what gets sent.
        if (data != null) {
            getSupportActionBar().setTitle(actionName(action));
            tv_transaction.setText("Transaction: " + data.getHash_id() + "\nAmount: " + data.getAmount()
                    + "\nCard: " + data.getCard_no());
            edt_amount.setText(data.getAmount());
            btn_submit.setText(actionName(action));
        } else {
            // Any action other than "4", a missing one included, titles the screen Sale.
            getSupportActionBar().setTitle("4".equals(action) ? "Pre-Auth" : "Sale");
            tv_transaction.setVisibility(View.GONE);
            btn_submit.setText("Read Card");
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = edt_amount.getText().toString().trim();
                // Only blank or spaces-only input is stopped; no numeric check is made, so the
                // server receives whatever text remains.
                if (amount.isEmpty()) {
                    edt_amount.setError("Enter Amount");
                } else if (data != null) {
                    Map<String, String> params = credentials();
                    // The listed transaction is identified by its hash_id; no card data is sent
                    // for these actions.
                    params.put("transactionId", data.getHash_id());
                    params.put("amount", amount);
                    process(params);
                } else {
                    readCard(amount);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Anything that is neither CAPTURE nor VOID, RESEND and null included, is named Refund.
     */
    private String actionName(String action) {
        if (Application_Constants.CAPTURE.equals(action)) {
            return "Capture";
        } else if (Application_Constants.VOID.equals(action)) {
            return "Void";
        }
        return "Refund";
    }

    /**
     * A new map is built on each call so callers can add their own fields; action is the raw
     * extra, e.g. "1" for a sale or "5" for a capture.
     */
    private Map<String, String> credentials() {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("deviceId", strDeviceId);
        params.put("action", action);
        return params;
    }

    private void readCard(final String amount) {
        // Disabled so a second tap cannot start another read while one runs; it is re-enabled on
        // the UI thread after the reader is stopped.
        btn_submit.setEnabled(false);
        tv_status.setText("Swipe the card on the reader...");
        // The reader calls run on a worker thread, and views are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QposManager qposManager = QposManager.getInstance();
                // The application context and the static handler are passed, so nothing handed to
                // the reader refers to this activity instance.
                qposManager.init(getApplicationContext(), handler);
                qposManager.start();
                final String deviceInfo = qposManager.getDeviceInfo();
                final String tradeData = qposManager.startTrade(amount, TRADE_TIMEOUT_SECONDS);
                final String pinData = qposManager.getPinData("");
                // stop runs before the result is handled, whether or not a card was read.
                qposManager.stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_submit.setEnabled(true);
                        // An empty trade string means no card was read: nothing is posted, and the
                        // button is enabled again for another try.
                        if (tradeData.isEmpty()) {
                            tv_status.setText("No card was read.");
                        } else {
                            Map<String, String> params = credentials();
                            params.put("amount", amount);
                            params.put("tradeData", tradeData);
                            params.put("pinData", pinData);
                            params.put("deviceInfo", deviceInfo);
                            process(params);
                        }
                    }
                });
            }
        }).start();
    }

    private void process(Map<String, String> params) {
        // With no network nothing is sent and no message is shown.
        if (utility.checkInternet()) {
            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, params, strProcessUrl, true, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        String message = result.getString("message");
                        tv_status.setText(message);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // Only a success status locks the button, so any other status leaves it
                        // enabled for a retry. A missing key lands in the catch, which only prints
                        // the stack trace.
                        if (result.getString("status").equalsIgnoreCase("success")) {
                            btn_submit.setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
