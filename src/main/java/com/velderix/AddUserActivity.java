/*
 * Collects a new user's name, contact details, login credentials and one privilege choice, then
 * posts them to the server's add_user endpoint. The radio group listener keeps four "0"/"1" flag
 * fields in step with the checked button. The add button reads and trims every field, checks them
 * in a fixed order and, only when all pass, hands the values and those flags to addUser. addUser
 * builds the request map, sends it through ServiceHandler and shows the server's message as a
 * toast, while cancel just closes the screen.
 */
package com.velderix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;

public class AddUserActivity extends BaseActivity {
    private EditText edt_first_name,edt_last_name,edt_contact,edt_email,edt_user_name,edt_password;
    private Button btn_add,btn_cancel;
    private RadioButton rb_admin,rb_manage_transaction,rb_repports,rb_technical;
    private String fname,lname,email,phone,auth,username;
    private RadioGroup rg_privilege;
    /**
     * The endpoint is fixed when the activity is constructed, by appending "add_user" to the
     * shared base URL.
     */
    private String strAddUserUrl = Application_Constants.BaseURL + "add_user";
    /**
     * The four privilege flags start as admin only, which covers the state before any radio button
     * has been picked; after any listener update exactly one of them is "1".
     */
    private String is_admin = "1";
    private String is_billing = "0";
    private String is_report = "0";
    private String is_tech = "0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        setHeading(R.string.add_user);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name  = (EditText) findViewById(R.id.edt_last_name) ;
        edt_contact = (EditText) findViewById(R.id.edt_contact);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        rg_privilege = (RadioGroup) findViewById(R.id.rg_privilege);
        rb_admin = (RadioButton) findViewById(R.id.rb_admin);
        rb_manage_transaction = (RadioButton) findViewById(R.id.rb_manage_transaction);
        rb_repports = (RadioButton) findViewById(R.id.rb_repports);
        rb_technical = (RadioButton) findViewById(R.id.rb_technical);
        // Each branch sets all four flags, so switching from reports to technical sets is_report
        // back to "0" and is_tech to "1" instead of leaving two flags set. An id that matches no
        // branch leaves the flags unchanged.
        rg_privilege.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup r_grp, int id) {
                if (id == R.id.rb_admin)
                {
                    is_admin = "1";
                    is_billing = "0";
                    is_report = "0";
                    is_tech = "0";
                }else if (id == R.id.rb_manage_transaction)
                {
                    is_admin = "0";
                    is_billing = "1";
                    is_report = "0";
                    is_tech = "0";
                }else if (id == R.id.rb_repports)
                {
                    is_admin = "0";
                    is_billing = "0";
                    is_report = "1";
                    is_tech = "0";
                }else if (id == R.id.rb_technical)
                {
                    is_admin = "0";
                    is_billing = "0";
                    is_report = "0";
                    is_tech = "1";
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              fname = edt_first_name.getText().toString().trim();
              lname  = edt_last_name.getText().toString().trim() ;
              email = edt_email.getText().toString().trim();
              phone =edt_contact.getText().toString().trim();
              username = edt_user_name.getText().toString().trim();
              auth = edt_password.getText().toString().trim();
              // The checks run in order and stop at the first failure, which gets the error text
              // and focus; with both last name and email empty, only last name is flagged. Input
              // of only spaces counts as empty because of the trim above.
              if (fname.isEmpty()){
                  edt_first_name.setError("Enter First Name");
                  edt_first_name.requestFocus();
              }else if (lname.isEmpty()){
                  edt_last_name.setError("Enter Last Name");
                  edt_last_name.requestFocus();
              }
              else if (email.isEmpty()){
                  edt_email.setError("Enter Email");
                  edt_email.requestFocus();
              }else if (!utility.checkEmail(email)){
                  edt_email.setError("Enter valid Email");
                  edt_email.requestFocus();
              }else if (phone.isEmpty()){
                  edt_contact.setError("Enter Phone Number");
                  edt_contact.requestFocus();
              }else if (username.isEmpty()){
                  edt_user_name.setError("Enter Username");
                  edt_user_name.requestFocus();
              }else if (auth.isEmpty()){
                  edt_password.setError("Enter Password");
                  edt_password.requestFocus();
              }else {
                  // The inherited strUserId is sent as the id of the user doing the adding,
                  // separate from the new account's username.
                  addUser(strUserId,fname,lname,email,phone,auth,username,is_admin,is_billing,is_report,is_tech);
              }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          finish();
            }
        });

    }
    private void addUser(final String userid, String fname, String lname, String email,String phone,String auth,String username,String is_admin,String is_billing,String is_report,String is_tech) {
        // Without a connection the method returns with no request and no message.
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();
            // The keys are the names the add_user request carries, and the flags go as the strings
            // "0" or "1".
            params.put("userid",userid);
            params.put("fname", fname);
            params.put("lname", lname);
            params.put("email", email);
            params.put("phone", phone);
            params.put("auth", auth);
            params.put("username", username);
            params.put("is_admin", is_admin);
            params.put("is_billing", is_billing);
            params.put("is_report", is_report);
            params.put("is_tech", is_tech);

            ServiceHandler serviceHandler = new ServiceHandler(this.context);
            serviceHandler.registerUser(params, strAddUserUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    // Both outcomes show the server's message. A response that is not JSON or
                    // lacks status or message throws, is only printed, and shows nothing.
                    try {
                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        if (status.equalsIgnoreCase("Success")) {
                          Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                        }else
                            {
                              Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }


            });
        }

    }
}
