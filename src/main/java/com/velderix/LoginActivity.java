/*
 * Logs a user in: on start it requests phone-state, audio and storage permissions, and on the
 * login button it checks that email and password are non-empty, then posts them with the device's
 * ANDROID_ID to the login endpoint. When the response status equals "Success" ignoring case, the
 * "data" object is parsed into User with Gson. Its fields are then stored in shared preferences
 * together with the typed password and the cash discount, and MainActivity opens as the root of a
 * fresh task. Any other status only shows the server's message. A second button opens
 * ApplyMerchantActivity.
 */
package com.velderix;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import models.User;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class LoginActivity extends AppCompatActivity {

    private Button btn_login,btn_apply_merchant;
    private EditText edt_email, edt_password;

    //managers
    private Utility utility;
    private LinearLayout lay_login_edit,lay_register;
    private Context context;
    private TextView tv_welcome, tv_forgot_pass, tv_register;

    private String strDeviceId;
    //URLs
    private String strLoginUrl = Application_Constants.BaseURL + "login";
    /**
     * Request code 0, sent with the permission request and checked again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Shows the login screen full screen, hiding the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);
        btn_apply_merchant = findViewById(R.id.btn_apply_merchant);
        lay_login_edit = findViewById(R.id.lay_login_edit);
        utility = new Utility(getApplicationContext());

        // Setting the status bar colour needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // Runs on every onCreate, so the permission request comes up each time this screen is
        // created.
        requestReadPhoneStatePermission();

        btn_apply_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ApplyMerchantActivity.class);
                startActivity(intent);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strEmail = edt_email.getText().toString().trim();
                String strPassword = edt_password.getText().toString().trim();
                // The device id is read at click time and is sent as the deviceId parameter.
                strDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // Email is checked first, so at most one field error is shown per press; nothing
                // is sent until both fields are non-empty after trimming.
                if (strEmail.isEmpty())
                    edt_email.setError("Enter Email");
                else if (strPassword.isEmpty())
                    edt_password.setError("Enter Password");
                else {
                    loginUser(strEmail, strPassword, strDeviceId);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length == 1) {
                int grantResult = grantResults[0];
            }
        }
    }

    private void requestReadPhoneStatePermission() {
        // The rationale check is true when the user has declined before; a non-cancelable dialog
        // then requires a tap on its only button, which makes the same three-permission request as
        // the else branch.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

            new AlertDialog.Builder(this).setTitle("Permission Request").setMessage("Example Pay").setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            }).setIcon(R.drawable.ic_launcher).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Sends nothing and shows nothing when the connectivity check fails.
     */
    private void loginUser(String strUserName, String strPassword, String deviceId) {
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("username", strUserName);
            params.put("password", strPassword);
            params.put("deviceId", deviceId);

            ServiceHandler serviceHandler = new ServiceHandler(LoginActivity.this);
            serviceHandler.registerUser(params, strLoginUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {// Update UI here with the obtained result
                    // Defaults to "0" so the stored discount has a value even when the response
                    // has no cashDiscount key.
                    String cashDiscount="0";
                    try {
                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        if (jobject.has("cashDiscount")){
                            cashDiscount = jobject.getString("cashDiscount");
                        }
                        if (status.equalsIgnoreCase("Success")) {
                            // Throws if a success response has no "data" object; the catch below
                            // prints it, and the user stays on this screen with no toast.
                            JSONObject obj = jobject.getJSONObject("data");
                            Gson gson = new Gson();
                            User user = gson.fromJson(obj.toString(), User.class);

                            Shared_Preferences_Class.writeString(LoginActivity.this, "userID", user.getId());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "userfirstname", user.getFname());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "userlastname", user.getLname());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "email", user.getEmail());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "contact", user.getPhone());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "username", user.getUsername());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "type", user.getType());
                            Shared_Preferences_Class.writeString(LoginActivity.this, "password", strPassword);
                            Shared_Preferences_Class.writeString(LoginActivity.this, "discount", cashDiscount);

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK clears the back stack, so pressing
                            // Back from MainActivity does not return to login.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // The toast uses the application context, so it still shows after this
                            // activity is replaced.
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
}
