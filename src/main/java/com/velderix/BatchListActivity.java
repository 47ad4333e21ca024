/*
 * Shows the records of a Batch passed in the intent and sends a payment request for each record
 * not yet paid. The process button schedules one makePayment call every 3 seconds on the main
 * thread and turns itself back on after the last slot. Each call posts the stored username,
 * password and device id with the record's customer and card fields. Each response sets the
 * record's paid flag, adds the record to recordsArrayList and passes that list to the adapter.
 */
package com.velderix;

import adapters.BatchListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.Batch;
import models.Records;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class BatchListActivity extends BaseActivity {

    private Button btn_process,btn_cancel;
    private RecyclerView recycler_view;
    private Batch batch;
    /**
     * Payment requests go to a different base URL than the other endpoints, with the "process"
     * path.
     */
    private String strPaymentUrl = Application_Constants.PAYMENT_URL + "process";
    private BatchListAdapter batchListAdapter;
    /**
     * action is always "1" in this class and is passed to makePayment as the request's "action"
     * value.
     */
    private String action = "1", userName, password, strDeviceId;
    /**
     * Collects every record that has received a status response, paid or not; it is the list
     * handed to the adapter after each response.
     */
    private ArrayList<Records> recordsArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_list);
        setHeading(R.string.batch_list);

        btn_process = (Button) findViewById(R.id.btn_process);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(BatchListActivity.this));

        strDeviceId = utility.getDeviceId();
        userName = Shared_Preferences_Class.readString(getApplicationContext(), "username", "");
        password = Shared_Preferences_Class.readString(getApplicationContext(), "password", "");
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // The batch must be Serializable to travel as an extra; the adapter below is built
            // from it either way.
            batch = (Batch) intent.getSerializableExtra("batch");
        }
        batchListAdapter = new BatchListAdapter(BatchListActivity.this, batch);
        recycler_view.setAdapter(batchListAdapter);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchListActivity.this.finish();
            }
        });
        btn_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first prevents a second press from scheduling a duplicate round of
                // payments before this one ends.
                btn_process.setEnabled(false);
                for (int i = 0; i < batch.getRecords().size(); i++) {
                    final Records records = batch.getRecords().get(i);
                    // Paid records are skipped, but i still counts them, so their time slot stays
                    // empty; with three records and the second paid, calls run at 3000 ms and 9000
                    // ms.
                    if (records.isIs_payment_done()) {
                        continue;
                    }

                    // A Handler made with no looper argument runs its tasks on this thread's
                    // looper, here the main thread, so makePayment and its UI work run there.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makePayment(userName, password,action,records);
                        }
                    }, 3000 * (i + 1));

                }
                // Re-enabled at 3000 ms times the record count, the same moment as the last
                // possible call, so responses may still arrive after the button is back on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_process.setEnabled(true);
                    }
                }, 3000 * batch.getRecords().size());

            }
        });
    }

    /**
     * Web service call for payment
     * */
    private void makePayment(String strUserName,String strPassword,String strAction,final Records record){
        // Without a connection the record is neither sent nor marked, and its timer slot passes
        // silently.
        if (utility.checkInternet()) {

            final Map<String, String> params = new HashMap<>();
            params.put("deviceId",strDeviceId);
            params.put("username", strUserName);
            params.put("password", strPassword);
            params.put("action", strAction);
            params.put("pay_mode", "0");
            params.put("fname", record.getFname());
            params.put("lname", record.getLname());
            params.put("address", record.getAddress());
            params.put("city", record.getCity());
            params.put("state", record.getState());
            params.put("country", record.getCountry());
            params.put("pincode", record.getPincode());
            params.put("phone", record.getPhone());
            params.put("product", record.getProduct());
            params.put("email", record.getEmail());
            params.put("amount", record.getAmount());
            params.put("cc_number", record.getCc_number());
            params.put("exp_month", record.getExp_month());
            params.put("exp_year", record.getExp_year());
            params.put("ctype", record.getCtype());
            params.put("cvv", record.getCvv());
            params.put("name_on_card", record.getName_on_card());
            params.put("issuing_bank", record.getIssuing_bank());

            ServiceHandler serviceHandler = new ServiceHandler(this);
            // The POST goes through ServiceHandler.jsonRequest, and only the success callback is
            // handled here.
            serviceHandler.jsonRequest(Request.Method.POST,params,strPaymentUrl,true,new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("Json response" + result);

                    try {
                        if (result != null) {
                            String strStatus = result.getString("status");
                            String strMessage = result.getString("message");
                            // "success" is matched ignoring case; any other status is treated as a
                            // declined payment and shows the server's message.
                            if (strStatus.equalsIgnoreCase("success")) {
                                Toast.makeText(getApplicationContext(),strMessage,Toast.LENGTH_SHORT).show();
                                record.setIs_payment_done(true);
                                // contains relies on Records equality, so a record answered twice
                                // is listed once, with its flag updated in place.
                                if (!recordsArrayList.contains(record)) {
                                    recordsArrayList.add(record);
                                }
                                batchListAdapter.updateRecords(recordsArrayList);
                            }else{
                                Toast.makeText(getApplicationContext(),strMessage,Toast.LENGTH_SHORT).show();
                                record.setIs_payment_done(false);
                                if (!recordsArrayList.contains(record)) {
                                    recordsArrayList.add(record);
                                }
                                batchListAdapter.updateRecords(recordsArrayList);
                            }
                        }else {
                            // A null result leaves the record's flag and the adapter's list
                            // unchanged.
                            Toast.makeText(getApplicationContext(),"This may be server issue",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
