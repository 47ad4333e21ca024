/*
 * Runs the user's profile screen. onCreate copies the stored user values into the fields and wires
 * three buttons. Both network calls check utility.checkInternet() first and send a form map
 * through ServiceHandler.registerUser. Each reads the JSON reply's "status" and "message". The
 * userId read once in onCreate is the id that both calls send.
 */
package com.velderix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

/**
 * Fills the profile fields from stored values, checks the password-change fields and sends them
 * to update_profile, and opens the API key dialog (request_api) and the fee details screen.
 */
public class ProfileActivity extends BaseActivity {

    private EditText edt_first_name, edt_last_name, edt_contact, edt_email, edt_user_name;
    private EditText edt_current_password, edt_new_password, edt_confirm_password;
    private Button btn_update, btn_req_api, btn_feed_details;
    /**
     * tv_api_key and lay_api point into the most recent dialog built by show_dailog, and the
     * request_api reply writes into them. This works because requestApi is only reached from that
     * dialog's submit button.
     */
    private TextView tv_api_key;
    private LinearLayout lay_api;
    /**
     * Held as a field so the close button's listener can dismiss it. It is replaced each time
     * show_dailog runs.
     */
    private AlertDialog dilog_alert;

    //API
    private String strRequestApiUrl = Application_Constants.BaseURL + "request_api";
    /**
     * Built when the activity is created by appending the endpoint name to
     * Application_Constants.BaseURL.
     */
    private String strUpdateProfileUrl = Application_Constants.BaseURL + "update_profile";

    private String userId;
    /**
     * These "" starting values are overwritten in onCreate, where a missing preference also yields
     * "".
     */
    private String strFirstName = "", strLastName = "", strContact = "";
    private String strEmail = "", strUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Read Data from SharedPreferences

        userId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");
        strFirstName = Shared_Preferences_Class.readString(getApplicationContext(), "userfirstname", "");
        strLastName = Shared_Preferences_Class.readString(getApplicationContext(), "userlastname", "");
        strEmail = Shared_Preferences_Class.readString(getApplicationContext(), "email", "");
        strContact = Shared_Preferences_Class.readString(getApplicationContext(), "contact", "");
        strUserName = Shared_Preferences_Class.readString(getApplicationContext(), "username", "");


        setHeading(R.string.profile);

        // EditText
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_contact = findViewById(R.id.edt_contact);
        edt_email = findViewById(R.id.edt_email);
        edt_user_name = findViewById(R.id.edt_user_name);

        edt_current_password = findViewById(R.id.edt_current_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);

        // Button
        btn_update = findViewById(R.id.btn_update);
        btn_req_api = findViewById(R.id.btn_req_api);
        btn_feed_details = findViewById(R.id.btn_feed_details);


        // These fields are only prefilled. The update button never reads them and sends just the
        // user id and passwords.
        edt_first_name.setText(strFirstName);
        edt_last_name.setText(strLastName);
        edt_contact.setText(strContact);
        edt_email.setText(strEmail);
        edt_user_name.setText(strUserName);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                String strCurrentPassword = edt_current_password.getText().toString();
                String strNewPassword = edt_new_password.getText().toString();
                String strConfirmPassword = edt_confirm_password.getText().toString();

                // The checks run in order, and only the first failing field gets an error and
                // focus. For example, current "a", new "b" and confirm "c" pass the three
                // emptiness checks and stop at the mismatch on confirm. Nothing is trimmed, so
                // "abc " and "abc" do not match, and spaces alone count as non-empty.
                if (strCurrentPassword.isEmpty()) {

                    edt_current_password.setError("Enter Current Password");
                    edt_current_password.requestFocus();

                } else if (strNewPassword.isEmpty()) {

                    edt_new_password.setError("Enter New Password");
                    edt_new_password.requestFocus();

                } else if (strConfirmPassword.isEmpty()) {

                    edt_confirm_password.setError("Enter Confirm Password");
                    edt_confirm_password.requestFocus();

                } else if (!strNewPassword.equals(strConfirmPassword)) {

                    edt_confirm_password.setError("Password Dose not  match");
                    edt_confirm_password.requestFocus();

                } else {
                    updateProfile(userId, strCurrentPassword, strNewPassword);
                }

            }
        });

        btn_req_api.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dailog();

            }
        });

        btn_feed_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, FeesDetailsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Each click inflates and shows a new dialog with fresh views.
     */
    private void show_dailog() {
        // custom dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent because the builder attaches it to the dialog
        // itself.
        View dialogView = inflater.inflate(R.layout.dialog_request_api, null);
        dialogBuilder.setView(dialogView);
        lay_api = dialogView.findViewById(R.id.lay_api);
        tv_api_key = dialogView.findViewById(R.id.tv_api_key);
        final EditText edt_password = dialogView.findViewById(R.id.edt_password);
        Button btn_submit = dialogView.findViewById(R.id.btn_submit);
        Button btn_close = dialogView.findViewById(R.id.btn_close);

        dilog_alert = dialogBuilder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dilog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dilog_alert.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Emptiness is tested on the trimmed text, but the untrimmed text is what gets
                // sent.
                if (edt_password.getText().toString().trim().isEmpty()) {

                    edt_password.setError("Enter Password");

                } else {
                    requestApi(userId, edt_password.getText().toString());
                }

            }
        });

        dilog_alert.show();
        // Set after show(), so taps outside never dismiss the dialog. It closes through btn_close
        // or the back key.
        dilog_alert.setCanceledOnTouchOutside(false);
    }

    //Request API Webservice

    private void requestApi(String userid, String password) {
        // Without a connection nothing is sent, and this method shows no message.
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("userid", userid);
            params.put("password", password);

            ServiceHandler serviceHandler = new ServiceHandler(ProfileActivity.this);
            serviceHandler.registerUser(params, strRequestApiUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    try {

                        JSONObject jobject = new JSONObject(result);
                        // getString throws if a key is missing, and the catch below only prints
                        // that. A reply without "status" or "message" therefore changes nothing on
                        // screen.
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");

                        // The status match ignores case, so "SUCCESS" also counts. Any other
                        // status leaves the key area hidden and the dialog open.
                        if (status.equalsIgnoreCase("Success")) {

                            // A successful reply must also carry "data", or the key is not shown.
                            String data = jobject.getString("data");
                            tv_api_key.setText("API Key is: " + data);
                            lay_api.setVisibility(View.VISIBLE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    //Update Profile Webservice

    private void updateProfile(String userid, String oldpass, String newpass) {

        // As with requestApi, an offline device sends nothing and gets no feedback from this
        // method.
        if (utility.checkInternet()) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userid);
            params.put("oldpass", oldpass);
            params.put("newpass", newpass);

            ServiceHandler serviceHandler = new ServiceHandler(ProfileActivity.this);
            serviceHandler.registerUser(params, strUpdateProfileUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {


                    try {

                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");

                        // Both outcomes show the server's message as a short toast. The password
                        // fields are left as typed either way.
                        if (status.equalsIgnoreCase("Success")) {

                          Toast.makeText(ProfileActivity.this, message,Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(ProfileActivity.this, message,Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


}
