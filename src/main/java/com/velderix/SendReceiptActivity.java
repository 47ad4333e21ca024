/*
 * Lets the user send the receipt for one transaction by SMS, by e-mail or both. onCreate reads the
 * device id and stored credentials and takes the transaction id from the launching intent. It also
 * wires two checkboxes that show or hide the phone and e-mail inputs. The submit handler reads
 * those inputs' visibility to decide which channels to use, checks each input, and calls
 * sendReceiptBySms or sendReceiptByMail. Both senders post the credentials, an action string and
 * the contact to PAYMENT_URL + "process", then toast the server's message.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

import models.Receipt;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class SendReceiptActivity extends BaseActivity {
    private CheckBox chk_phone;
    private CheckBox chk_email;
    private EditText edt_mobile;
    private EditText edt_email;
    private CountryCodePicker ccpLoadNumber;
    private LinearLayout lay_mobile;
    private  Button btn_submit,btn_close;
    /**
     * Filled once in onCreate and reused by every send; transactionId stays null when the intent
     * carries no extras.
     */
    private  String transactionId,strDeviceId,userName,password;
    /**
     * One endpoint serves both channels; the action parameter tells the server which one is meant.
     */
    private String strPaymentUrl = Application_Constants.PAYMENT_URL + "process";
    private Receipt receipt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_receipt);
        strDeviceId = utility.getDeviceId();
        userName = Shared_Preferences_Class.readString(getApplicationContext(),"username","");
        password = Shared_Preferences_Class.readString(getApplicationContext(),"password","");
        setHeading(R.string.send_reciept);
        chk_phone = (CheckBox) findViewById(R.id.chk_phone);
        chk_email= (CheckBox) findViewById(R.id.chk_email);
        edt_mobile= (EditText) findViewById(R.id.edt_mobile);
        edt_email= (EditText) findViewById(R.id.edt_email);
        ccpLoadNumber = (CountryCodePicker) findViewById(R.id.ccp_loadFullNumber);
        lay_mobile = (LinearLayout) findViewById(R.id.lay_mobile);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_close = (Button) findViewById(R.id.btn_close);
        // Binds the picker to the number field, so getFullNumberWithPlus and the validity
        // callbacks reflect the typed digits combined with the chosen country code.
        ccpLoadNumber.registerCarrierNumberEditText(edt_mobile);
        Intent intent=getIntent();
        if(intent.getExtras()!=null){
            transactionId=intent.getStringExtra("transactionId");
        }

        // Submit never reads the checkbox state, only the visibility these toggles set on
        // lay_mobile and edt_email, so the toggles are what select the channels.
        chk_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    lay_mobile.setVisibility(View.VISIBLE);
                }else {
                    lay_mobile.setVisibility(View.GONE);
                }
            }
        });

        chk_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    edt_email.setVisibility(View.VISIBLE);
                }else {
                    edt_email.setVisibility(View.GONE);
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String strEmail = edt_email.getText().toString().trim();
                    // The number is not checked on the click itself: a validity listener is
                    // installed and the SMS is sent from that callback, so the send depends on the
                    // picker reporting validity after this click.
                    if(lay_mobile.getVisibility()== View.VISIBLE){
                        ccpLoadNumber.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
                            @Override
                            public void onValidityChanged(boolean isValidNumber) {
                                // one answer a Send: a later edit of the number sends nothing
                                ccpLoadNumber.setPhoneNumberValidityChangeListener(null);
                                if (isValidNumber) {
                                    edt_mobile.setError(null);
                                    // The number goes out with a plus and the country code in
                                    // front, e.g. country code 1 and digits 5550100 give
                                    // +15550100.
                                    sendReceiptBySms(userName,password,strDeviceId,"receiptBySMS",transactionId,ccpLoadNumber.getFullNumberWithPlus());
                                } else {
                                    edt_mobile.setError("Invalid Number");
                                }
                            }
                        });

                    }
                    // Independent of the phone branch, so one click can send both an SMS and an
                    // e-mail; an error shown on the e-mail field stops only the e-mail send.
                    if(edt_email.getVisibility()==View.VISIBLE) {
                        if (strEmail.isEmpty()) {
                            edt_email.setError("Please enter email id");
                        } else if (!utility.checkEmail(strEmail)) {
                            edt_email.setError("Please enter valid email id");
                        } else {
                            sendReceiptByMail(userName,password,strDeviceId,"receiptByEmail",strEmail,transactionId);
                        }

                    }
                } catch (Exception e) {
                    // Any failure in the handler is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    /**
     * Does nothing, and tells the user nothing, when utility.checkInternet() reports no
     * connection.
     */
    private void sendReceiptBySms(String strUserName,String strPassword,String strDeviceId,String strAction,String transactionID,String CustomerPhone) {

        if (utility.checkInternet()) {


            Map<String, Object> params = new HashMap<>();
            params.put("username",strUserName);
            params.put("password",strPassword);
            params.put("deviceId",strDeviceId);
            params.put("action",strAction);
            params.put("customerPhone",CustomerPhone);
            params.put("transactionId",transactionID);

            ServiceHandler serviceHandler = new ServiceHandler(SendReceiptActivity.this);
            // The reply arrives later in onSuccess; only a success callback is supplied here.
            serviceHandler.jsonRequest1(Request.Method.POST, params, strPaymentUrl, true, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("Json response"+result);
                    JSONObject jobject = result;
                    try {
                        if (jobject != null) {

                            // getString throws JSONException when either key is absent; the
                            // exception is caught below, so such a reply shows no toast.
                            String responseCode = jobject.getString("status");
                            String responseMessage = jobject.getString("message");

                            // Both outcomes toast the server's message; the case-insensitive match
                            // on Successful only picks the branch.
                            if (responseCode.equalsIgnoreCase("Successful")) {
                                Toast.makeText(getApplicationContext(),responseMessage,Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(),responseMessage,Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached when the handler delivers a null object instead of a parsed
                            // reply.
                            Toast.makeText(getApplicationContext(), "This may be server issue", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }
    /**
     * Same flow as sendReceiptBySms, with action receiptByEmail and the address under
     * customerEmail; the caller has already rejected empty addresses and those failing checkEmail.
     */
    private void sendReceiptByMail(String strUserName,String strPassword,String strDeviceId,String strAction,String Customer_Email,String Transaction_ID) {

        if (utility.checkInternet()) {


            Map<String, Object> params = new HashMap<>();
            params.put("username",strUserName);
            params.put("password",strPassword);
            params.put("deviceId",strDeviceId);
            params.put("action",strAction);
            params.put("customerEmail",Customer_Email);
            params.put("transactionId",Transaction_ID);

            ServiceHandler serviceHandler = new ServiceHandler(SendReceiptActivity.this);
            serviceHandler.jsonRequest1(Request.Method.POST, params, strPaymentUrl, true, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("Json response"+result);
                    JSONObject jobject = result;
                    try {
                        if (jobject != null) {

                            String responseCode = jobject.getString("status");
                            String responseMessage = jobject.getString("message");

                            if (responseCode.equalsIgnoreCase("Successful")) {
                                Toast.makeText(getApplicationContext(),responseMessage,Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(),responseMessage,Toast.LENGTH_SHORT).show();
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



}
