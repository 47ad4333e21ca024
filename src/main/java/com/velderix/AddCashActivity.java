/*
 * Screen where a dealer records a cash payment for a customer. On submit it checks the name and
 * amount, requires an email or a phone number, and validates whichever was given. It then posts
 * the user id, customer name and amount to the server through ServiceHandler. A success reply
 * shows the server message and opens a receipt dialog with a locally made transaction number, the
 * date read at creation, the stored username, and the entered name and amount. Any other reply
 * only shows the message.
 */
package com.velderix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class AddCashActivity extends AppCompatActivity{
    private EditText edt_name, edt_amount, edt_mobile, edt_email;
    private TextInputLayout input_layout_name,input_layout_amount,input_layout_email;
    private CountryCodePicker ccpLoadNumber;
    private LinearLayout lay_mobile;
    private String strUsername,user_id, strDate, strName, strAmount, strMobile, strEmail;
    private Button btn_submit, btn_download;
    private Utility utility;
    boolean open_flg_printer = false;
    private String strAddCashPaymentUrl = "https://www.cashportal.example/casino/index.php?/mobile/add_cash_payment";
    /**
     * Set only by the phone validity listener, and starts false.
     */
    private boolean is_valid_phone_no = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash);

        // The status bar is coloured only on Lollipop and later, where the window can draw system
        // bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        utility = new Utility(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        input_layout_name = (TextInputLayout) findViewById(R.id.input_layout_name);
        input_layout_amount = (TextInputLayout) findViewById(R.id.input_layout_amount);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        ccpLoadNumber = (CountryCodePicker) findViewById(R.id.ccp_loadFullNumber);
        lay_mobile = (LinearLayout) findViewById(R.id.lay_mobile);
        // Binding the field lets the picker read the typed number and check it against the
        // selected country.
        ccpLoadNumber.registerCarrierNumberEditText(edt_mobile);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The date is read once, when the screen is created. It is formatted as a two-digit day,
        // short month name and four-digit year, and reused for every receipt from this screen.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        strDate = df.format(c);
        // The username and user id come from shared preferences and default to empty strings when
        // nothing is stored.
        strUsername = Shared_Preferences_Class.readString(getApplicationContext(), "username", "");
        user_id = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strName = edt_name.getText().toString();
                strAmount = edt_amount.getText().toString();
                strEmail = edt_email.getText().toString();
                strMobile = edt_mobile.getText().toString();

                // Checks run in order and stop at the first failure: name, then amount, then at
                // least one of email or phone.
                if (strName.isEmpty()) {
                    input_layout_name.setError("Enter Name");
                } else if (strAmount.isEmpty()) {
                    input_layout_amount.setError("Enter Amount");
                } else if (strEmail.isEmpty() && strMobile.isEmpty()) {
                    Toast.makeText(AddCashActivity.this, "Enter Email Or Phone Number", Toast.LENGTH_SHORT).show();
                } else {

                    if(!strMobile.isEmpty()) {
                        // The listener is registered on this tap and its flag is read right after.
                        // Submission continues only if a callback has already reported a valid
                        // number; otherwise the tap returns without sending.
                        ccpLoadNumber.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
                            @Override
                            public void onValidityChanged(boolean isValidNumber) {
                                if (isValidNumber) {
                                    edt_mobile.setError(null);
                                    is_valid_phone_no = true;
                                } else {
                                    edt_mobile.setError("Invalid Number");
                                    is_valid_phone_no = false;
                                }
                            }
                        });

                        if (!is_valid_phone_no) {
                            return;
                        }
                    }

                    // Email is checked only when one is entered. A failing address sets the layout
                    // error and moves focus to the field.
                    if(!strEmail.isEmpty()) {
                        if (!utility.checkEmail(strEmail)) {
                            input_layout_email.setError("Enter valid Email");
                            edt_email.requestFocus();
                            return;
                        }
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", user_id);
                    params.put("customer_name", strName);
                    params.put("cash_amount", strAmount);

                    addCash(params);
                }
            }
        });
    }

    private void addCash(Map<String, String> params) {

        // When Utility reports no connection, nothing is sent and no message is shown.
        if (utility.checkInternet()) {
            ServiceHandler serviceHandler = new ServiceHandler(this);
            // Only the success callback is handled here.
            serviceHandler.jsonRequest(Request.Method.POST, params, strAddCashPaymentUrl, true, new ServiceHandler.VolleyJsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {

                    System.out.println("Json responce" + result);

                    JSONObject jobject = result;
                    try {
                        if (jobject != null) {
                            // A missing status or message key makes getString throw. The catch
                            // below prints it, and nothing is shown.
                            String responseCode = jobject.getString("status");
                            String responseMessage = jobject.getString("message");

                            // Status is compared ignoring case, so "SUCCESS" also counts.
                            if (responseCode.equalsIgnoreCase("success")) {
                                Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();

                                // The transaction number is made on the device, not taken from the
                                // server reply.
                                int transactionId = generateTransactionId();
                                paymentReceipt(String.valueOf(transactionId), strDate, strUsername, "Cash", strName, strAmount);
                            } else {
                                Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private int generateTransactionId() {
        Random random = new Random();
        // nextInt(7981) yields 0 to 7980, so the result lies between 20 and 8000; a draw of 0
        // gives 20. Numbers can repeat across payments.
        int randomNumber = random.nextInt(7981) + 20;
        return randomNumber;
    }

    /**
     * Builds and shows a receipt dialog from the given values. The amount gets a dollar sign in
     * front, so "50" appears as $50.
     */
    protected void paymentReceipt(String transactionId, String date, String dealerName, String transactionType, String customerName, String amount) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        // Inflated with no parent, so the layout is attached only through setView.
        View builder_view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_cash_receipt, null);
        builder.setView(builder_view);

        TextView tv_transaction_id = (TextView) builder_view.findViewById(R.id.tv_transaction_id);
        TextView tv_date = (TextView) builder_view.findViewById(R.id.tv_date);
        TextView tv_dealer_name = (TextView) builder_view.findViewById(R.id.tv_dealer_name);
        TextView tv_transaction_type = (TextView) builder_view.findViewById(R.id.tv_transaction_type);
        TextView tv_customer_name = (TextView) builder_view.findViewById(R.id.tv_customer_name);
        TextView tv_amount = (TextView) builder_view.findViewById(R.id.tv_amount);
        Button btn_submit = (Button) builder_view.findViewById(R.id.btn_submit);

        // A transparent window background means only the inflated layout's own background is
        // visible.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tv_transaction_id.setText(transactionId);
        tv_date.setText(date);
        tv_dealer_name.setText(dealerName);
        tv_transaction_type.setText(transactionType);
        tv_customer_name.setText(customerName);
        tv_amount.setText("$" + amount);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog's button only dismisses it. Any error from cancel is printed, not
                    // thrown.
                    builder.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }
}
