/*
 * Collects a customer's profile, a recurring billing schedule and card details on one form, and
 * sends them to the server's cim endpoint. onCreate binds the views, reads the stored user id and
 * wires the dropdown pickers, some of which change other fields. The schedule type decides whether
 * a weekday list or a day-of-month field is shown. The country sets the zip keyboard, and the
 * expiry month and year are checked against today's month. Tapping submit copies the form into the
 * string fields and stops at the first missing or too-short value; only then does
 * createNewCustomer post the values and show the server's message as a toast.
 */
package com.velderix;

import adapters.DateAdapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import models.Date;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class CIMCreateNewCustomerActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Today's date is captured once in onCreate and never refreshed, so month and year keep the
     * values from when the screen opened; month is zero-based as Calendar returns it.
     */
    private Calendar cal;
    private int day;
    private int month;
    private int year;

    private EditText edt_first_name, edt_last_name, edt_address, edt_city, edt_state, edt_zip_code, edt_contact, edt_email, edt_product, edt_amount,
            edt_card_number, edt_cvv, edt_card_type, edt_name_on_card, edt_issuing_bank,
    edt_bank_name, edt_name_on_account, edt_rounting_number, edt_account_number, edt_cheque_number;

    private TextView tv_date;

    private Button btn_submit;

    private AutoCompleteTextView auto_by_day, auto_month, auto_weekly, auto_country, auto_year;

    /**
     * These arrays feed the dropdowns directly, so the visible text of a pick is exactly the
     * string sent to the server.
     */
    String [] recurring_billing_weekly = {"Weekly","Biweekly","Monthly","Quarterly","Half Yearly","Anually"};
    String [] by_date = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    String [] country = {"India","Germany","USA","Dubai","Nepal","France","Australia","Canada"};
    /**
     * The order here matters: a picked month's index in this array is compared with Calendar's
     * zero-based month, so index 0 must stay the first month of the year.
     */
    String ArrMonth [] =  {"january", "February", "March", "April", "May", "June", "Jully", "August", "September", "Octomber", "Novenber", "December"};
    String ArrYear [] =  {"2011","2022","2023","2023","2024","2025","2026","2027"};

    /**
     * All of these except strUserId, strCreditCard and strACH are overwritten from the form on
     * each submit tap before validation, so the empty defaults only matter before the first tap.
     */
    private String strRecurringType = "", strRecurringDay = "", strFirstName = "", strLastName = "", strAddress = "", strCity = "", strState = "",
            strCountry = "", strZip = "", strContact = "", strEmail = "", strProduct = "", strAmount = "", strCardNumber = "", strExpMonth = "",
            strExpYear = "", strCVV = "", strCardType = "", strNameOnCard = "", strIssuingBank = "", strBankName = "", strNameOnAccount = "",
            strRountingNumber = "", strAccountNumber = "", strChequeNumber = "", strCreditCard = "0", strACH = "1", strUserId;

    /**
     * Used for the email format check at submit and for the connectivity check before posting.
     */
    private Utility utility;

    /**
     * Backing data and views for the day-of-month grid dialog opened from tv_date; show_dailog
     * builds a fresh adapter and dialog each time it runs.
     */
    private DateAdapter dateAdapter;
    private ArrayList<Date> dateArrayList;
    private AlertDialog dilog_alert;

    /**
     * The customer data is posted to this endpoint under the application's base URL.
     */
    private String strCreateNewCustomerUrl = Application_Constants.BaseURL +"cim";
    /**
     * Built with today's date and this activity as its listener, so a date picked in it arrives in
     * onDateSet.
     */
    private DatePickerDialog dialog;

    /**
     * Zero-based index of the last month picked from the month list, defaulting to 0; the month
     * and year handlers both compare it with the current month.
     */
    int monthPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cim_create_new_customer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setStatusBarColor only exists from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_address = findViewById(R.id.edt_address);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_zip_code = findViewById(R.id.edt_zip_code);
        edt_contact = findViewById(R.id.edt_contact);
        edt_email = findViewById(R.id.edt_email);
        edt_product = findViewById(R.id.edt_product);
        edt_amount = findViewById(R.id.edt_amount);
        edt_card_number = findViewById(R.id.edt_card_number);
        edt_cvv = findViewById(R.id.edt_cvv);
        edt_card_type = findViewById(R.id.edt_card_type);
        edt_name_on_card = findViewById(R.id.edt_name_on_card);
        edt_issuing_bank = findViewById(R.id.edt_issuing_bank);
        edt_bank_name = findViewById(R.id.edt_bank_name);
        edt_name_on_account = findViewById(R.id.edt_name_on_account);
        edt_rounting_number = findViewById(R.id.edt_rounting_number);
        edt_account_number = findViewById(R.id.edt_account_number);
        edt_cheque_number = findViewById(R.id.edt_cheque_number);

        tv_date = findViewById(R.id.tv_date);

        auto_country = findViewById(R.id.auto_country);
        auto_month = findViewById(R.id.auto_month);
        auto_year = findViewById(R.id.auto_year);
        auto_weekly = findViewById(R.id.auto_weekly);
        auto_by_day = findViewById(R.id.auto_by_day);

        btn_submit = findViewById(R.id.btn_submit);

        utility = new Utility(getApplicationContext());

        // These three values are the upper bound for the expiry check and the start date for the
        // date picker.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        dialog = new DatePickerDialog(this, this, year, month, day);
        int int_month =  month + 1;
        // The day-of-month field starts at today's day, for example "7" on the seventh. That means
        // a monthly-style schedule already has a recurring day before the user picks one.
        tv_date.setText("" + day);

        dateArrayList = new ArrayList<Date>();

        // The grid always offers days 1 to 31 whatever the month's length; each entry's text is
        // just the number.
        for (int i = 1; i <= 31; i++){
            dateArrayList.add(new Date(i + ""));
        }

        // Falls back to an empty string when no user id has been stored, and that value is sent as
        // userid unchanged.
        strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, country);
        // A threshold of 1 shows matching suggestions after one typed character. The click and
        // focus listeners below open the full list without typing.
        auto_country.setThreshold(1);
        auto_country.setAdapter(adapter);

        ArrayAdapter<String> adapterRecurring1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, recurring_billing_weekly);
        auto_weekly.setThreshold(1);
        auto_weekly.setAdapter(adapterRecurring1);

        ArrayAdapter<String> adapterRecurring2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, by_date);
        auto_by_day.setThreshold(1);
        auto_by_day.setAdapter(adapterRecurring2);

        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, ArrMonth);
        auto_month.setThreshold(1);
        auto_month.setAdapter(adapterMonth);

        ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, ArrYear);
        auto_year.setThreshold(1);
        auto_year.setAdapter(adapterYear);

        // Opening the list on click and on focus makes the field behave like a picker even though
        // free typing is still possible.
        auto_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_country.showDropDown();
            }
        });
        auto_country.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_country.showDropDown();
                }
            }

        });

        // The zip keyboard depends on the picked country: "USA", compared case-insensitively,
        // switches to digits, and any other pick switches back to text. This only runs on a list
        // pick, not on typed text.
        auto_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (auto_country.getText().toString().equalsIgnoreCase("USA")){
                    edt_zip_code.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    edt_zip_code.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        auto_weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_weekly.showDropDown();
            }
        });
        auto_weekly.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_weekly.showDropDown();
                }
            }

        });

        auto_weekly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strType = auto_weekly.getText().toString();

                // Weekly schedules pick a weekday, the others pick a day of the month
                if (auto_weekly.getText().toString().equalsIgnoreCase("Weekly") || auto_weekly.getText().toString().equalsIgnoreCase("Biweekly")){
                    auto_by_day.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.GONE);
                }else {
                    auto_by_day.setVisibility(View.GONE);
                    tv_date.setVisibility(View.VISIBLE);
                }
            }
        });
        auto_by_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_by_day.showDropDown();
            }
        });
        auto_by_day.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_by_day.showDropDown();
                }
            }

        });

        auto_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_country.showDropDown();
            }
        });
        auto_country.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_country.showDropDown();
                }
            }

        });
        auto_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (auto_country.getText().toString().equalsIgnoreCase("USA")){
                    edt_zip_code.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    edt_zip_code.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });


        // The same past-month check as the month handler runs here, because the user may pick the
        // year second. It is skipped while the month field is empty.
        auto_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strYear = auto_year.getText().toString();

                if (!auto_month.getText().toString().isEmpty()){

                    // The check only fires in the current year. For example, if today is in May
                    // (month 4) and March (index 2) is picked with the current year, 2 < 4 clears
                    // both fields. The same month in a later year passes.
                    if (monthPosition  < month && strYear.equalsIgnoreCase(String.valueOf(year))){
                        Toast.makeText(getApplicationContext(),"Cant Select Month Less Than Current Month",Toast.LENGTH_SHORT).show();
                        auto_month.setText("");
                        auto_year.setText("");
                    }
                }
            }
        });



        auto_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_month.showDropDown();
            }
        });
        auto_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_month.showDropDown();
                }
            }

        });

        auto_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked string is looked up in ArrMonth to get its zero-based index. If it
                // were not found, indexOf would give -1, which is less than any current month.
                monthPosition = Arrays.asList(ArrMonth).indexOf(parent.getItemAtPosition(position));
                String strYear = auto_year.getText().toString();

                // If no year has been picked yet, strYear is empty and does not equal the current
                // year, so the check passes. The year handler then repeats it once a year is
                // chosen.
                if (monthPosition < month && strYear.equalsIgnoreCase(String.valueOf(year))){
                    Toast.makeText(getApplicationContext(),"Cant Select Month Less Than Current Month",Toast.LENGTH_SHORT).show();
                    auto_month.setText("");
                    auto_year.setText("");
                }

            }
        });
        auto_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_year.showDropDown();
            }
        });
        auto_year.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_year.showDropDown();
                }
            }

        });


        // Validation runs top to bottom and only the first failing field gets an error and focus,
        // so fixing one field and tapping again reveals the next problem.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strRecurringType = auto_weekly.getText().toString();
                // The text is taken from auto_by_day when it is visible and from tv_date
                // otherwise. tv_date holds either a grid day number or the d/M/yyyy text written
                // by onDateSet.
                strRecurringDay = (auto_by_day.getVisibility() == View.VISIBLE ? auto_by_day : tv_date).getText().toString();
                strFirstName = edt_first_name.getText().toString();
                strLastName = edt_last_name.getText().toString();
                strAddress = edt_address.getText().toString();
                strCity = edt_city.getText().toString();
                strState = edt_state.getText().toString();
                strCountry = auto_country.getText().toString();
                strZip = edt_zip_code.getText().toString();
                strContact = edt_contact.getText().toString();
                strEmail = edt_email.getText().toString();
                strProduct = edt_product.getText().toString();
                strAmount = edt_amount.getText().toString();
                strCardNumber = edt_card_number.getText().toString();
                strExpMonth = auto_month.getText().toString();
                strExpYear = auto_year.getText().toString();
                strCVV = edt_cvv.getText().toString();
                strCardType = edt_card_type.getText().toString();
                strNameOnCard = edt_name_on_card.getText().toString();
                strIssuingBank = edt_issuing_bank.getText().toString();
                strBankName = edt_bank_name.getText().toString();
                strNameOnAccount = edt_name_on_account.getText().toString();
                strRountingNumber = edt_rounting_number.getText().toString();
                strAccountNumber = edt_account_number.getText().toString();
                strChequeNumber = edt_cheque_number.getText().toString();

                // The recurring day comes from whichever of the two controls the schedule shows.
                if (strRecurringType.isEmpty()){
                    auto_weekly.setError("Select This Field");
                    auto_weekly.requestFocus();
                }else if (strRecurringDay.isEmpty()){
                    auto_by_day.setError("Select This Field");
                    auto_by_day.requestFocus();
                }else if (strFirstName.isEmpty()){
                    edt_first_name.setError("Enter First Name");
                    edt_first_name.requestFocus();
                }else if (strLastName.isEmpty()){
                    edt_last_name.setError("Enter Last Name");
                    edt_last_name.requestFocus();
                }
                else if (strAddress.isEmpty()){
                    edt_address.setError("Enter Address");
                    edt_address.requestFocus();
                }else if (strCity.isEmpty()){
                    edt_city.setError("Enter City");
                    edt_city.requestFocus();
                }else if (strState.isEmpty()){
                    edt_state.setError("Enter State");
                    edt_state.requestFocus();
                }else if (strCountry.isEmpty()){
                    auto_country.setError("Select Country");
                    auto_country.requestFocus();
                }else if (strZip.isEmpty()){
                    edt_zip_code.setError("Enter Zip Code");
                    edt_zip_code.requestFocus();
                }else if (strZip.length() < 5){
                    edt_zip_code.setError("Enter Valid Zip Code");
                    edt_zip_code.requestFocus();
                }else if (strContact.isEmpty()){
                    edt_contact.setError("Enter Contact Number");
                    edt_contact.requestFocus();
                }else if (strContact.length() < 10){
                    edt_contact.setError("Enter Valid Contact Number");
                    edt_contact.requestFocus();
                }else if (strEmail.isEmpty()){
                    edt_email.setError("Enter Email Address");
                    edt_email.requestFocus();
                }else if (!utility.checkEmail(strEmail)){
                    edt_email.setError("Enter Valid Email");
                    edt_email.requestFocus();
                }else if (strProduct.isEmpty()){
                    edt_product.setError("Enter Product");
                    edt_product.requestFocus();
                }else if (strAmount.isEmpty()){
                    edt_amount.setError("Enter Amount");
                    edt_amount.requestFocus();
                }else if (strCardNumber.isEmpty()){
                    edt_card_number.setError("Enter Card Number");
                    edt_card_number.requestFocus();
                }else if (strExpMonth.isEmpty()){
                    auto_month.setError("Enter Expire Month");
                    auto_month.requestFocus();
                }else if (strExpYear.isEmpty()){
                    auto_year.setError("Enter Expire Year");
                    auto_year.requestFocus();
                }
                else if (strCVV.isEmpty()){
                    edt_cvv.setError("Enter CVV");
                    edt_cvv.requestFocus();
                }
                else if (strCardType.isEmpty()){
                    edt_card_type.setError("Enter Card Type");
                    edt_card_type.requestFocus();
                }else if (strNameOnCard.isEmpty()){
                    edt_name_on_card.setError("Enter Name On Card");
                    edt_name_on_card.requestFocus();
                }
                else {

                    // pay_mode receives strCreditCard, "0", as the card fields are sent. The bank and
                    // cheque fields are read above but are not part of this call.
                    createNewCustomer(strRecurringType, strRecurringDay, strFirstName, strLastName, strAddress,  strCity, strState,
                            strCountry, strZip, strContact, strEmail, strProduct, strAmount, strCreditCard, strCardNumber, strExpMonth,
                            strExpYear, strCVV, strCardType, strNameOnCard, strIssuingBank, strUserId);

                }
            }
        });

        edt_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The card type is guessed from the first digit only. A leading 3 also caps input
                // at 15 characters by replacing the field's filters, and any other first digit
                // lifts that cap. Any other first digit leaves the card type text as it was.
                edt_card_number.setFilters(new InputFilter[]{});
                if (edt_card_number.getText().toString().startsWith("3")){
                    edt_card_type.setText("Apex");
                    edt_card_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }else if(edt_card_number.getText().toString().startsWith("4")){
                    edt_card_type.setText("Visa");
                }
                else if(edt_card_number.getText().toString().startsWith("5")){
                    edt_card_type.setText("Master");
                }
                else if(edt_card_number.getText().toString().startsWith("6")){
                    edt_card_type.setText("Discover");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the date text opens the 1 to 31 grid dialog, whose pick replaces the text with a
        // plain day number.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dailog();
            }
        });

    }

    /**
     * DatePicker months are zero-based, so month + 1 is shown. For example, month 0 and day 5 give
     * "5/1/" followed by the year. This overwrites tv_date with a full date rather than a day
     * number.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        int int_month =  month + 1;

        String str_date = dayOfMonth + "/" + int_month +"/" + year;
        String s = year + "-" + (month + 1) + "-" + dayOfMonth;

        tv_date.setText(str_date);

    }

    /**
     * Inflates the grid layout, attaches a new DateAdapter over the shared 1 to 31 list, and
     * closes the dialog as soon as a day is chosen.
     */
    private void show_dailog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent is acceptable here because the view's parent is supplied by
        // the dialog once setView attaches it.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_date, null);
        dialogBuilder.setView(dialogView);

        GridView grid_view = dialogView.findViewById(R.id.grid_view);

        dateAdapter = new DateAdapter(CIMCreateNewCustomerActivity.this, dateArrayList);
        grid_view.setAdapter(dateAdapter);

        dilog_alert = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dilog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into dateArrayList, so position 0 is day "1" and
                // position 30 is day "31".
                final Date date = dateArrayList.get(position);
                tv_date.setText(date.getDate());
                dateAdapter.notifyDataSetChanged();
                dilog_alert.dismiss();

            }
        });

        dilog_alert.show();
        // Touching outside does not close the dialog, so the user leaves it by picking a day (or,
        // where the platform allows, with back).
        dilog_alert.setCanceledOnTouchOutside(false);


    }

    /**
     * Sends one customer record. Every argument becomes a form value under a fixed server key, and
     * the server's reply message is shown to the user; nothing else on screen changes afterwards.
     */
    private void createNewCustomer(final String recurring_type, final String recurring_day, final String fname, final String lname, final String address, final String city, final String state,
                                   final String country, final String pincode, final String phone, final String email, final String product, final String amount,
                                   final String pay_mode, final String cc_number, final String exp_month, final String exp_year, final String cvv, final String ctype,
                                   final String name_on_card, final String issuing_bank, final String userid){

        // When Utility reports no connection the method returns without sending and without
        // telling the user.
        if (utility.checkInternet()) {

            // Twenty-two key-value pairs are sent. The key names, such as pincode for the zip and
            // ctype for the card type, are what the server reads, so they must not be renamed on
            // this side alone.
            Map<String, String> params = new HashMap<String, String>();
            params.put("recurring_type", recurring_type);
            params.put("recurring_day", recurring_day);
            params.put("fname", fname);
            params.put("lname", lname);
            params.put("address", address);
            params.put("city", city);
            params.put("state", state);
            params.put("country", country);
            params.put("pincode", pincode);
            params.put("phone", phone);
            params.put("email", email);
            params.put("product", product);
            params.put("amount", amount);
            params.put("pay_mode", pay_mode);
            params.put("cc_number", cc_number);
            params.put("exp_month", exp_month);
            params.put("exp_year", exp_year);
            params.put("cvv", cvv);
            params.put("ctype", ctype);
            params.put("name_on_card", name_on_card);
            params.put("issuing_bank", issuing_bank);
            params.put("userid", userid);


            ServiceHandler serviceHandler = new ServiceHandler(CIMCreateNewCustomerActivity.this);
            // The request goes through ServiceHandler.registerUser with the cim URL. The callback
            // below runs only on success, so any other outcome is left to ServiceHandler.
            serviceHandler.registerUser(params, strCreateNewCustomerUrl, new ServiceHandler.VolleyCallback() {

                @Override
                public void onSuccess(String result) {

                    try {

                        // Both status and message must be present in the reply. A missing key or
                        // non-JSON text throws, lands in the catch and shows no toast.
                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");

                        // Success and any other status both show the server's message; the status
                        // only selects the branch, and the form is kept in either case.
                        if (status.equalsIgnoreCase("Success")) {

                            Toast.makeText(CIMCreateNewCustomerActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                        } else{

                            Toast.makeText(CIMCreateNewCustomerActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                        }
                    }
                    catch (Exception e) {
                        // Parse failures are only printed to the log, so the user sees no feedback
                        // when the reply cannot be read.
                        e.printStackTrace();
                    }

                }
            });


        }
    }


}
