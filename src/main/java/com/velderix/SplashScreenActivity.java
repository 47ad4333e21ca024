/*
 * A splash screen that plays two chained slide-down animations and then routes the user. It goes
 * to MainActivity when a userID is stored in shared preferences, and to LoginActivity otherwise.
 * An upload button runs PostJobAudio, which posts a multipart form with audio_file to strLink off
 * the main thread behind a non-cancelable spinner and toasts the reply. The class also holds a
 * geocoding helper and a JSON POST helper built on ServiceHandler.
 */
package com.velderix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import services.MultipartUtility;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class SplashScreenActivity extends AppCompatActivity {
    private ImageView img_logo;
    private RelativeLayout lay_logo_parent;
    private static int SPLASH_TIME_OUT = 200;

    private Button btn_upload;
    private File audio_file;
    private boolean flag;
    private Utility utility;
    private ProgressDialog dialogProfile;
    private String userId = "";
    private String userName;


    private String strLink="https://emergency.example/index.php?r=users-api-info/emergency-request";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash_screen);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        lay_logo_parent = (RelativeLayout) findViewById(R.id.lay_logo_parent);
        // Read before the animations start and checked only when the second one ends; an empty
        // string sends the user to login.
        userId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        userName = Shared_Preferences_Class.readString(getApplicationContext(),"username","");


        setupAnimations();
        btn_upload = findViewById(R.id.btn_upload);
        // Assigned after setupAnimations; the JSON helper below calls utility.checkInternet()
        // through this field.
        utility = new Utility(this.getApplicationContext());
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh task object is needed for each click, because an AsyncTask instance can
                // be executed only once.
                new PostJobAudio().execute();

            }
        });

    }


    private void setupAnimations() {

        // Two separate Animation objects are loaded from one resource, so each can run on its own
        // view and carry its own listener.
        final Animation slidedown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);
        final Animation slidedown1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);
        lay_logo_parent.setVisibility(View.VISIBLE);
        lay_logo_parent.startAnimation(slidedown);

        slidedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Chains the logo animation onto the container's, so the logo appears only after
                // the parent has slid in.
                img_logo.setVisibility(View.VISIBLE);
                img_logo.startAnimation(slidedown1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        slidedown1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!userId.isEmpty()) {

                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);

                    // CLEAR_TASK together with NEW_TASK empties the current task before
                    // MainActivity starts, which removes this splash screen without a call to
                    // finish().
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                } else {
                    // The login path sets no clearing flags, so finish() is what keeps the splash
                    // screen off the back stack.
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }






    /**
     * Geocodes an address by asking for up to five matches and using only the first. Returns null
     * when nothing matches, and also after an IOException, because p1 is assigned only once a
     * match is found.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
        }
        return p1;
    }


    /**
     * Posts an empty parameter map to a fixed menus URL whose groups query is written into the
     * string. The reply is read as status and message and shown as a toast; nothing is sent
     * without a connection.
     */
    private void sendReceiptByMail() {

        if (utility.checkInternet()) {
            Map<String, Object> params = new HashMap<>();
            ServiceHandler serviceHandler = new ServiceHandler(SplashScreenActivity.this);
            serviceHandler.jsonRequest1(Request.Method.POST, params, "https://menus.example/api/menusByUserGroup?groups=[\"Group_Read_Only_Users\"]", true, new ServiceHandler.VolleyJsonCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("Json response" + result);
                    JSONObject jobject = result;
                    try {
                        if (jobject != null) {

                            String responseCode = jobject.getString("status");
                            String responseMessage = jobject.getString("message");

                            if (responseCode.equalsIgnoreCase("Successful")) {
                                Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();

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

    /**
     * Runs one multipart upload: onPreExecute shows the spinner on the UI thread, doInBackground
     * sends and parses on a worker thread, and onPostExecute dismisses the spinner and reports.
     * Results pass between the steps through str_msg and str_status, not through the return value,
     * which is always null.
     */
    class PostJobAudio extends AsyncTask<String, String, String> {
        String json_responce;
        String employerId;
        /**
         * str_msg starts empty so the isEmpty check in onPostExecute works when no reply arrived;
         * str_status starts null.
         */
        String str_msg="",str_status;
        String UserProfileImage = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it; setCancelable(false)
            // keeps it on screen until then.
            dialogProfile = new ProgressDialog(SplashScreenActivity.this);
            dialogProfile.setCancelable(false);
            dialogProfile.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogProfile.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String charset = "UTF-8";

            try {
                MultipartUtility multipart = new MultipartUtility(strLink, charset);


                multipart.addHeaderField("User-Agent", "CodeJava");
                multipart.addHeaderField("Test-Header", "Header-Value");

                multipart.addFormField("UsersInfo[userid]", "84");

                multipart.addFormField("UsersInfo[Image]", "test");

                multipart.addFormField("UsersInfo[strNote]", "sfsdfds");

                multipart.addFormField("UsersInfo[lattitude]", "fsafds");

                multipart.addFormField("UsersInfo[longitude]", "fsdfdsf");

                multipart.addFilePart("audioFile", audio_file);

               // finish() completes the request and returns the response body; on IOException the
               // error is printed, json_responce stays null and parsing below is skipped.
               json_responce = multipart.finish();




            } catch (IOException ex) {
                System.err.println(ex);
            }


            try {
                if (json_responce != null) {


                    org.json.JSONObject jobject = new org.json.JSONObject(json_responce);

                    // This reply is read with Message and Result keys, unlike the status and
                    // message keys the ServiceHandler callbacks use. If Result is missing, str_msg
                    // is already set when getString throws, so the message still reaches the
                    // toast.
                    str_msg = jobject.getString("Message");
                    str_status = jobject.getString("Result");


                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialogProfile.dismiss();

            super.onPostExecute(result);
            try {


                // Comparing from the literal handles a null str_status, since
                // equalsIgnoreCase(null) returns false. A failed request therefore lands in the
                // else branch, and with str_msg still empty it shows This may be server issue.
                if ("true".equalsIgnoreCase(str_status)) {
                    Toast.makeText(getApplicationContext(), str_msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), str_msg.isEmpty() ? "This may be server issue" : str_msg, Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
