/*
 * Shows the merchant's card transactions for the current day and routes actions on each one. On
 * create it sets up the toolbar and list, reads the stored credentials and device id, then posts a
 * getTransaction request with today's date to the payment endpoint. A successful JSON reply is
 * mapped by Gson into a Reports object and handed to the adapter. The adapter is attached to the
 * list only at that point. Item clicks come back through OnReportFunctionalityClick and open
 * either the receipt-resend screen or the Bluetooth screen.
 */
package com.velderix;

import adapters.CardReportAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;

import interfaces.OnReportFunctionalityClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import models.Data;
import models.Reports;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class CardReportsActivity extends AppCompatActivity {

    private String password, userName, strDeviceId;
    private Toolbar toolbar;
    private TextView tv_action_title,tv_change_password,tv_email,tv_data_not_found;
    private String strAccouontId="",strEmailId = "";
    private RecyclerView security_recycler_view;
    private NestedScrollView nest_scroll_view;
    private CardReportAdapter reportAdapter;
    /**
     * Payment endpoint path; getTransactions posts to it and carries the action name as a form
     * field.
     */
    private String strRegisterUrl = Application_Constants.PAYMENT_URL + "process";
    private Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reports);

        // init must run first because it creates utility, which the device id lookup on the next
        // line and the internet check in getTransactions both use.
        init();

        strDeviceId = utility.getDeviceId();

        // Credentials fall back to empty strings when nothing is stored and are sent as they are;
        // nothing stops the request when they are empty.
        userName = Shared_Preferences_Class.readString(getApplicationContext(), "username", "");
        password = Shared_Preferences_Class.readString(getApplicationContext(), "password", "");

      // Formats the date as year-month-day digits with Locale.US, so digits and separators stay
      // ASCII whatever the device locale is; only today's date is requested.
      String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        getTransactions(userName,password, strDeviceId,"getTransaction",date);

        // The success callback in getTransactions hands the parsed reports to this adapter, so the
        // field must stay assigned while the activity lives.
        reportAdapter = new CardReportAdapter(getApplicationContext());
reportAdapter.setOnReportsItemClick(new OnReportFunctionalityClick() {
    @Override
    public void reportFunctionalityClick(Data data, String action) {
        // A case-insensitive match on RESEND opens the receipt screen with only the transaction's
        // hash id. Every other action string is forwarded unchanged together with the whole Data
        // object, which putExtra accepts only as Serializable or Parcelable.
        if(action.equalsIgnoreCase(Application_Constants.RESEND)){
            Intent intent = new Intent(CardReportsActivity.this,SendReceiptActivity.class);
            intent.putExtra("transactionId",data.getHash_id());
            startActivity(intent);
        }else {
            Intent intent = new Intent(CardReportsActivity.this, BluetoothMainActivity.class);
            intent.putExtra("action", action);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }
});

    }

    private void init() {
        utility = new Utility(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        tv_action_title = toolbar.findViewById(R.id.tv_action_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns non-null here only because setSupportActionBar ran just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportActionBar(toolbar);
        // The title is blanked so that only the custom tv_action_title text shows in the toolbar.
        getSupportActionBar().setTitle("");
        tv_action_title.setText("Reports");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        security_recycler_view = (RecyclerView) findViewById(R.id.security_recycler_view);
        security_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list does not scroll by itself and leaves
        // scrolling to an enclosing scrolling container.
        security_recycler_view.setNestedScrollingEnabled(false);
    }

    /**
     * Without a connection this returns silently and leaves the list as it was. Otherwise all five
     * values go out as POST form fields.
     */
    private void getTransactions(String strUserName, String strPassword, String strDeviceId,String action,String date) {
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("username", strUserName);
            params.put("password", strPassword);
            params.put("deviceId", strDeviceId);
            params.put("action",action);
            params.put("date",date);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.jsonRequest(Request.Method.POST, params, strRegisterUrl, true, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("Json responce" + result);
                    JSONObject jobject = result;
                    new ArrayList<>();
                    try {
                        // A null reply shows a generic toast. A reply without status or message
                        // throws JSONException, which the catch only logs, so the screen shows
                        // nothing.
                        if (jobject != null) {
                            String responseCode = jobject.getString("status");
                            String responseMessage = jobject.getString("message");
                            // Only "Successful" in any letter case counts; for example "Success"
                            // falls through and shows the server's message instead.
                            if (responseCode.equalsIgnoreCase("Successful")) {
                                Gson gson = new Gson();
                                // The whole reply, status and message included, is parsed into
                                // Reports. The list becomes visible and gets its adapter only
                                // here.
                                Reports reports = gson.fromJson(result.toString(), Reports.class);
                                    security_recycler_view.setVisibility(View.VISIBLE);
                                    reportAdapter.setList(reports);
                                    security_recycler_view.setAdapter(reportAdapter);

                            } else {
                                Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
