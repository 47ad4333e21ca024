/*
 * Gathers first and last name, email, mobile number and a repeated password, validates them, then
 * logs in with the email and password and stores the returned profile before opening MainActivity.
 * onCreate binds the views, links the country code picker to the mobile field, makes the window
 * full screen with a black status bar, and wires the button. The click handler validates fields
 * top to bottom and calls loginUser only when all of them pass. loginUser posts to the login
 * endpoint and, on a "Success" status, parses the data object into a User, writes its fields to
 * shared preferences and restarts the task at the main screen.
 */
package com.velderix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class ApplyMerchantActivity extends BaseActivity {
    private Button btn_login;
    private EditText edt_first_name,edt_last_name,edt_email,edt_mobile,edt_password,edt_re_password;
    private TextInputLayout til_first_name,til_last_name,til_email,til_mobile,til_password,til_re_password;

    private String strLoginUrl = Application_Constants.BaseURL + "login";
    private String strDeviceId;
    private Utility utility;
    private CountryCodePicker ccpLoadNumber;
    /**
     * Starts false and changes only through the phone validity listener set up in the click
     * handler; the mobile check below reads it.
     */
    boolean is_valid_mobile = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_merchant);

        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_re_password = (EditText) findViewById(R.id.edt_re_password);

        til_first_name = (TextInputLayout) findViewById(R.id.til_first_name);
        til_last_name = (TextInputLayout) findViewById(R.id.til_last_name);
        til_email = (TextInputLayout) findViewById(R.id.til_email);
        til_mobile = (TextInputLayout) findViewById(R.id.til_mobile);
        til_password = (TextInputLayout) findViewById(R.id.til_password);
        til_re_password = (TextInputLayout) findViewById(R.id.til_re_password);

        ccpLoadNumber = (CountryCodePicker) findViewById(R.id.ccp_loadFullNumber);

        // Binding the edit text lets the picker combine the selected country code with the typed
        // number and judge whether the number is valid.
        ccpLoadNumber.registerCarrierNumberEditText(edt_mobile);

        btn_login = (Button) findViewById(R.id.btn_login);
        int currentApiVersion = Build.VERSION.SDK_INT;

        // A local Utility built on the application context, used here for the device id, the email
        // check and the connectivity check.
        utility = new Utility(getApplicationContext());
        // The status bar color methods exist only from Lollipop on, so older devices keep their
        // default bar.
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.BLACK);
        }
        setHeading(R.string.apply_merchant);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strFirstName = edt_first_name.getText().toString().trim();
                String strLastName = edt_last_name.getText().toString().trim();
                String strEmail = edt_email.getText().toString().trim();
                String strMobile = edt_mobile.getText().toString().trim();
                String strPassword = edt_password.getText().toString().trim();
                String strRePassword = edt_re_password.getText().toString().trim();
                // The device id is read again on each click and sent with the login request.
                strDeviceId = utility.getDeviceId();

                // The listener sets is_valid_mobile and puts "Invalid Number" on the mobile layout
                // whenever the picker reports a change in validity.
                ccpLoadNumber.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
                    @Override
                    public void onValidityChanged(boolean isValidNumber) {
                        if (isValidNumber){
                            is_valid_mobile = true;
                        }else {
                            til_mobile.setError("Invalid Number");
                            is_valid_mobile = false;
                        }
                    }
                });

                // Errors go to the TextInputLayout wrappers, except an empty password, which sets
                // the error on the edit text and does not move focus. The first failing field ends
                // the chain.
                if (strFirstName.isEmpty()){
                    til_first_name.setError("Enter First Name");
                    edt_first_name.requestFocus();
                }
                else if (strLastName.isEmpty()){
                    til_last_name.setError("Enter Last Name");
                    edt_last_name.requestFocus();
                }
                else if (strEmail.isEmpty()){
                    til_email.setError("Enter Email");
                    edt_email.requestFocus();
                }
                else if (!utility.checkEmail(strEmail)){
                    til_email.setError("Invalid Email");
                    edt_email.requestFocus();
                }
                else if (!is_valid_mobile){
                    til_mobile.setError("Enter Valid Mobile Number");
                    edt_mobile.requestFocus();
                }

                else if (strPassword.isEmpty()){
                    edt_password.setError("Enter Password");
                }
                else if (!strPassword.equals(strRePassword)){
                    til_re_password.setError("Passwords do not match");
                    edt_re_password.requestFocus();
                }else{
                    // The email the user typed is sent as the username.
                    loginUser(strEmail,strPassword,strDeviceId);
                }

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_apply_merchant, menu);
        return true;
    }

    private void loginUser(String strUserName, String strPassword,String deviceId) {
        // No request is made while offline.
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("username", strUserName);
            params.put("password", strPassword);
            params.put("deviceId", deviceId);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.registerUser(params, strLoginUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        // Defaults to "0" when the response has no cashDiscount key, so a
                        // successful login always writes some discount value.
                        String cashDiscount = "0";
                        if (jobject.has("cashDiscount")){

                            cashDiscount = jobject.getString("cashDiscount");
                        }
                        if (status.equalsIgnoreCase("Success")) {
                            JSONObject data = jobject.getJSONObject("data");

                            Gson gson = new Gson();
                            // Gson maps the data object's fields onto User by name, and the
                            // getters below supply the values stored under fixed preference keys.
                            User user = gson.fromJson(data.toString(), User.class);
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "userID", user.getId());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "userfirstname", user.getFname());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "userlastname", user.getLname());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "email", user.getEmail());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "contact", user.getPhone());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "username", user.getUsername());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "type", user.getType());
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "password", strPassword);
                            Shared_Preferences_Class.writeString(ApplyMerchantActivity.this, "discount", cashDiscount);
                            Intent intent = new Intent(ApplyMerchantActivity.this, MainActivity.class);

                            // NEW_TASK together with CLEAR_TASK removes this screen and any others
                            // in the task, so going back from MainActivity does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }else
                        {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }

            });
        }
    }

}
