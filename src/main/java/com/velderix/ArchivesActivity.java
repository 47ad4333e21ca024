/*
 * Shows a user's transaction rows and charge totals, either for a chosen month and year or for a
 * date range, depending on the "transactionType" intent extra. onCreate wires the month and year
 * pickers, the two date fields and the search button. Listeners store the picked month, year and
 * dates in fields, and the search button reads them. getArchives or getStatement then posts them
 * with the user id from shared preferences. Both fill the same total TextViews and replace the
 * RecyclerView adapter with rows parsed by Gson, so the last response to arrive decides what is on
 * screen.
 */
package com.velderix;

import adapters.ArchivesAdapter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import models.Archives;
import models.ArchivesMain;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;

public class ArchivesActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener{
    private Button btn_search;
    private LinearLayout lay_statement,lay_archives;
    private Calendar cal;
    /**
     * Set just before the shared date dialog is shown, so onDateSet knows whether the picked date
     * goes to the start or the end field.
     */
    private boolean isStartDate;
    /**
     * One dialog serves both date fields; it opens on today's date and is not rebuilt between
     * uses.
     */
    private DatePickerDialog dialog;
    private int intDay, intMonth, intYear;
    private TextView tv_start_date, tv_end_date,tv_amount, tv_mdr,tv_rr,tv_trans_fees,tv_refund_charge,tv_partial_refund_charge,
            tv_chargeback_charge,tv_total, tv_data_not_foound;
    /**
     * Both endpoints hang off the same base URL and receive form parameters through
     * ServiceHandler.registerUser.
     */
    private String strUserId,strArchivesUrl = Application_Constants.BaseURL + "archives_transaction",
    strStatementUrl = Application_Constants.BaseURL + "statement_transaction";
    private ArchivesAdapter archivesAdapter;
    private AutoCompleteTextView auto_month,auto_year;
    /**
     * A month's number is its index in this array plus one, so these spellings must match the
     * adapter items exactly for the lookup in the item listener.
     */
    String[] ArrMonth = {"january", "February", "March", "April","May","June","Jully","August","September","Octomber",
    "Novenber","December"};

    private ArchivesMain objArchivesMain;
    private ArrayList yearArrayList;
    /**
     * One-based month number as text, such as "3", written only when an item is picked from the
     * dropdown; typing a month without picking one leaves it "".
     */
    private String month = "";
    /**
     * Read from the year box's text at search time, so a typed value is sent even if it is not in
     * the list.
     */
    private String year = "";
    private List<String> arrColor;
    private RecyclerView archives_recycler_view;
    /**
     * Stays "" when the activity is started without extras, which makes search call getArchives.
     */
    private String strTransactionType = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives);

        // setStatusBarColor only takes effect once the window draws the system bar backgrounds, so
        // the flag is added first; both calls need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        auto_month = (AutoCompleteTextView) findViewById(R.id.auto_month);
        auto_year = (AutoCompleteTextView) findViewById(R.id.auto_year);

        btn_search = (Button) findViewById(R.id.btn_search);

        lay_statement = (LinearLayout) findViewById(R.id.lay_statement);
        lay_archives = (LinearLayout) findViewById(R.id.lay_archives);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_mdr = (TextView) findViewById(R.id.tv_mdr);
        tv_rr = (TextView) findViewById(R.id.tv_rr);
        tv_trans_fees = (TextView) findViewById(R.id.tv_trans_fees);
        tv_refund_charge = (TextView) findViewById(R.id.tv_refund_charge);
        tv_partial_refund_charge = (TextView) findViewById(R.id.tv_partial_refund_charge);
        tv_chargeback_charge = (TextView) findViewById(R.id.tv_chargeback_charge);
        tv_total = (TextView) findViewById(R.id.tv_total);

        archives_recycler_view = (RecyclerView) findViewById(R.id.archives_recycler_view);

        archives_recycler_view.setLayoutManager(new LinearLayoutManager(ArchivesActivity.this));

        tv_data_not_foound = (TextView) findViewById(R.id.tv_data_not_foound);
        // An empty string is sent as the user id when nothing is stored under "userID".
        strUserId= Shared_Preferences_Class.readString(getApplicationContext(),"userID","");
        cal = Calendar.getInstance();
        intDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months run from 0, so intMonth is shown as intMonth + 1 below, while the dialog
        // takes the 0-based value.
        intMonth = cal.get(Calendar.MONTH);
        intYear = cal.get(Calendar.YEAR);
        dialog = new DatePickerDialog(this, ArchivesActivity.this, intYear, intMonth, intDay);

        // Only the start date gets today's date here, formatted day/month/year to match onDateSet,
        // e.g. 5/3/2018.
        tv_start_date.setText(intDay + "/" + (intMonth + 1) + "/" + intYear);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            strTransactionType = intent.getStringExtra("transactionType");
            // Any value other than "Statement", compared ignoring case, shows the month-and-year
            // layout instead.
            if (strTransactionType.equalsIgnoreCase("Statement")){
                lay_archives.setVisibility(View.GONE);
                lay_statement.setVisibility(View.VISIBLE);
                setHeading(R.string.statement);
            }else {
                lay_archives.setVisibility(View.VISIBLE);
                lay_statement.setVisibility(View.GONE);
                setHeading(R.string.archives);
            }
        }

           yearArrayList = new ArrayList<String>();
            // i runs from 2 to 18, giving the 17 years "2002" to "2018" as strings.
            for(int i=2;i<=18;i++){
                int Year = 2000 + i;
                yearArrayList.add(String.valueOf(Year));
            }


           ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, ArrMonth);
            // A threshold of 1 filters suggestions after one typed character; the click and focus
            // listeners below open the full list without typing.
            auto_month.setThreshold(1);
            auto_month.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, yearArrayList);
        auto_year.setThreshold(1);
        auto_year.setAdapter(adapter1);


        auto_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                auto_month.showDropDown();
            }
        });
        auto_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    auto_month.showDropDown();
                }
            }
        });


        auto_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looks the picked item up in ArrMonth rather than using position, because
                // position counts only the items left after filtering; picking "March" gives index
                // 2 and month "3".
                month  =  String.valueOf(Arrays.asList(ArrMonth).indexOf(parent.getItemAtPosition(position)) + 1);
            }
        });
        auto_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_year.showDropDown();
            }
        });
        auto_year.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_year.showDropDown();
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year is read when the button is pressed, but month comes from the last
                // dropdown pick.
                year = auto_year.getText().toString().trim();
                    if (strTransactionType.equalsIgnoreCase("Statement")){
                        // Builds a range such as "5/3/2018 - 12/3/2018" from the two date labels
                        // exactly as displayed.
                        String strDateRange = tv_start_date.getText().toString().trim() + " - " + tv_end_date.getText().toString().trim();
                        getStatement(strUserId,strDateRange);
                    }else {
                        getArchives(strUserId,month, year);
                    }

            }
        });

        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDate = true;
                dialog.show();
            }
        });

        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDate = false;
                dialog.show();
            }
        });


    }

    /**
     * Receives the 0-based month from the picker and writes day/month+1/year to whichever field
     * isStartDate selects; picking the 7th of month 0 of 2018 gives "7/1/2018".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        String myFormat = "yyyy/MM/dd";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String str_date = dayOfMonth + "/" + (month + 1) + "/" + year;

        if (isStartDate) {
            tv_start_date.setText(str_date);
        } else {
            tv_end_date.setText(str_date);
        }

    }
    /**
     * Does nothing when utility.checkInternet() is false, leaving the previous results on screen.
     */
    private void getArchives (final String userid, final String month, final String year){
        if (utility.checkInternet()){
            final Map<String, String> params = new HashMap<>();
            params.put("userid", userid);
            params.put("month", month);
            params.put("year", year);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            // Handles only the success callback supplied here; the response is parsed as JSON
            // text.
            serviceHandler.registerUser(params, strArchivesUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jobject = new JSONObject(result);
                        JSONArray jsonArray;
                        JSONObject objTotal;
                        ArrayList<Archives> dataArrayList = new ArrayList<>();
                        String strStatus = jobject.getString("status");
                        // getString throws when "message" is absent, so such a response goes to
                        // the catch block and leaves the views unchanged.
                        String strMessage = jobject.getString("message");
                        if (strStatus.equalsIgnoreCase("Success")) {

                            jsonArray = jobject.getJSONArray("data");
                            // A successful response must carry both "data" and "total"; either
                            // missing throws and skips all view updates.
                            objTotal = jobject.getJSONObject("total");
                            Gson gson = new Gson();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each row goes back to a string and through Gson, so Archives
                                    // field names must match the JSON keys.
                                    Archives objData = gson.fromJson(jsonObject.toString(), Archives.class);
                                    dataArrayList.add(objData);
                                }
                            }
                            tv_amount.setText(objTotal.getString("Amount"));
                            tv_mdr.setText(objTotal.getString("MDR"));
                            tv_rr.setText(objTotal.getString("RR"));
                            tv_trans_fees.setText(objTotal.getString("TransFees"));
                            // The totals keys, including "RefundChanrges", must match the server's
                            // spelling exactly, or getString throws partway and later fields keep
                            // their old text.
                            tv_refund_charge.setText(objTotal.getString("RefundChanrges"));
                            tv_partial_refund_charge.setText(objTotal.getString("PartialRefundCharge"));
                            tv_chargeback_charge.setText(objTotal.getString("Chargeback"));
                            tv_total.setText(objTotal.getString("Totals"));




                            archives_recycler_view.setVisibility(View.VISIBLE);
                            tv_data_not_foound.setVisibility(View.GONE);
                            // A new adapter is built on every success; an empty "data" array still
                            // shows the list, just with no rows.
                            archivesAdapter = new ArchivesAdapter(ArchivesActivity.this, dataArrayList);
                            archives_recycler_view.setAdapter(archivesAdapter);
                        } else {
                            // Any status other than "Success", ignoring case, hides the list and
                            // shows the not-found text without clearing the totals.
                            archives_recycler_view.setVisibility(View.GONE);
                            tv_data_not_foound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Posts the date range text instead of month and year, then handles the response exactly as
     * getArchives does, writing into the same totals and list views.
     */
    private void getStatement (final String userid, final String daterange){
        if (utility.checkInternet()){
            final Map<String, String> params = new HashMap<>();
            params.put("userid", userid);
            params.put("daterange", daterange);

            ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.registerUser(params, strStatementUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jobject = new JSONObject(result);
                        JSONArray jsonArray;
                        JSONObject objTotal;
                        ArrayList<Archives> dataArrayList = new ArrayList<>();
                        String strStatus = jobject.getString("status");
                        String strMessage = jobject.getString("message");
                        if (strStatus.equalsIgnoreCase("Success")) {

                            jsonArray = jobject.getJSONArray("data");
                            objTotal = jobject.getJSONObject("total");
                            Gson gson = new Gson();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Archives objData = gson.fromJson(jsonObject.toString(), Archives.class);
                                    dataArrayList.add(objData);
                                }
                            }
                            tv_amount.setText(objTotal.getString("Amount"));
                            tv_mdr.setText(objTotal.getString("MDR"));
                            tv_rr.setText(objTotal.getString("RR"));
                            tv_trans_fees.setText(objTotal.getString("TransFees"));
                            tv_refund_charge.setText(objTotal.getString("RefundChanrges"));
                            tv_partial_refund_charge.setText(objTotal.getString("PartialRefundCharge"));
                            tv_chargeback_charge.setText(objTotal.getString("Chargeback"));
                            tv_total.setText(objTotal.getString("Totals"));




                            archives_recycler_view.setVisibility(View.VISIBLE);
                            tv_data_not_foound.setVisibility(View.GONE);
                            archivesAdapter = new ArchivesAdapter(ArchivesActivity.this, dataArrayList);
                            // Statement rows are parsed into the same Archives model and shown
                            // with the same adapter as the archive list.
                            archives_recycler_view.setAdapter(archivesAdapter);
                        } else {
                            archives_recycler_view.setVisibility(View.GONE);
                            tv_data_not_foound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
