/*
 * Collects a payer's contact details plus either card or bank-account (ACH) details in one form,
 * checks them in order, and posts them to the virtual_terminal endpoint. onCreateView binds every
 * view, fills the country, month and year suggestion lists, prefills the form from an OnHold
 * passed under the "data" argument when there is one, and attaches all listeners. The radio group
 * and the is_credit_card flag decide which payment panel is visible and which set of checks runs
 * on submit. The month and year listeners share monthPosition, dateMonth and dateYear to refuse an
 * expiry before the current month. A successful reply is shown in a dialog whose Next button
 * clears the form through clearForm.
 */
package fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velderix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import models.OnHold;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

/**
 * Holds the whole form. Its state lives in the view fields and in string buffers that the submit
 * handler refills on every press.
 */
public class FragmentVirtualTerminal extends Fragment {

    View view;
    /**
     * The two panels are shown one at a time, card visible with ACH gone or the reverse, and
     * always set together with is_credit_card.
     */
    private LinearLayout lay_payment_credit_card,lay_payment_ach;
    private EditText edt_first_name,edt_last_name,edt_address,edt_city,edt_state,edt_zip_code,edt_contact,edt_email,edt_product,edt_amount,edt_card_number,edt_cvv, edt_card_type,
            edt_name_on_card,edt_issuing_bank,edt_bank_name,edt_name_on_account,edt_rounting_number,edt_account_number,edt_cheque_number;
    private AutoCompleteTextView auto_company_name,auto_country,auto_month,auto_year;
    private RadioButton rbtn_credit_card,rbtn_ach;
    RadioGroup rg_payment_mode;
    /**
     * Starts true, matching the card panel as the default. The radio listener and the prefill code
     * set it, and the submit handler reads it to pick the checks and the pay_mode value.
     */
    private boolean is_credit_card = true;
    private Button btn_submit;
    /**
     * Buffers overwritten from the views on each submit press before validation. strCreditCard "0"
     * and strACH "1" are the pay_mode values sent, and "0" is also the value the prefill code
     * reads as card payment. strUserId stays unset until onCreateView reads it.
     */
    private String strFirstName = "", strLastName = "", strAddress = "", strCity = "", strState = "", strCountry = "", strZip = "", strContact = "", strEmail = "", strProduct = ""
            , strAmount = "", strCardNumber = "", strExpMonth = "", strExpYear = "", strCVV = "", strCardType = "", strNameOnCard = "", strIssuingBank = "", strBankName = "", strNameOnAccount = ""
            , strRountingNumber = "", strAccountNumber = "", strChequeNumber = "", strUserId,strCreditCard="0",strACH = "1";
    private Utility utility;
    private OnHold onHold;
    /**
     * Kept in a field so the Next button's listener, created before the dialog exists, can dismiss
     * it.
     */
    private AlertDialog dilog_alert;
    /**
     * Rebound to the new dialog's views on each successful reply.
     */
    private TextView tv_transaction_id,tv_bank_transaction_id,tv_status,tv_report,tv_customer_email;
    /**
     * Suggestion list for auto_country. The item listener compares the picked text with "USA" to
     * choose the zip code keyboard.
     */
    String[] country = { "India", "Germany", "USA", "Dubai",
            "Nepal", "France","Australia","Canada" };
    /**
     * Positions are zero-based like Calendar.MONTH, so an index into this array can be compared
     * with dateMonth directly, and a stored expiry month "0" maps to the first entry.
     */
    String[] month = { "january","February","March","April","May","June","Jully","August","September","Octomber","Novenber","December"};

    /**
     * Full endpoint URL, built once per instance from the shared base URL.
     */
    private String strVirtualterminalUrl = Application_Constants.BaseURL+"virtual_terminal";
    /**
     * Filled in onCreateView with the strings "2018" through "2038" and used as the expiry year
     * suggestions.
     */
    ArrayList<String> year;

    /**
     * The date is read once, when the view is created. dateMonth (0 to 11) and dateYear are the
     * lower bound for the expiry checks, so a form left open into a new month keeps comparing
     * against the old month.
     */
    private Calendar cal;
    private int day;
    /**
     * Zero-based index of the expiry month. The prefill code or a pick from the month list sets
     * it, and it is 0 otherwise. Typing a month by hand without picking it from the list leaves it
     * unchanged.
     */
    int monthPosition;
    private int dateMonth;
    private int dateYear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tells the framework this fragment takes part in the options menu, so the menu callbacks
        // are routed here too.
        setHasOptionsMenu(true);
        view=inflater.inflate(R.layout.fragment_virtual_terminal, container, false);
        // This locks the host activity, not just this fragment, to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        rg_payment_mode = (RadioGroup)view.findViewById(R.id.rg_payment_mode);
        rbtn_credit_card = (RadioButton)view.findViewById(R.id.rbtn_credit_card);
        rbtn_ach = (RadioButton)view.findViewById(R.id.rbtn_ach);
        lay_payment_credit_card = (LinearLayout)view.findViewById(R.id.lay_payment_credit_card);
        lay_payment_ach = (LinearLayout)view.findViewById(R.id.lay_payment_ach);
        edt_first_name = (EditText)view.findViewById(R.id.edt_first_name);
        edt_last_name = (EditText)view.findViewById(R.id.edt_last_name);
        edt_address = (EditText)view.findViewById(R.id.edt_address);
        edt_city = (EditText)view.findViewById(R.id.edt_city);
        edt_state = (EditText)view.findViewById(R.id.edt_state);
        edt_zip_code = (EditText)view.findViewById(R.id.edt_zip_code);
        edt_contact = (EditText)view.findViewById(R.id.edt_contact);
        edt_email = (EditText)view.findViewById(R.id.edt_email);
        edt_product = (EditText)view.findViewById(R.id.edt_product);
        edt_amount = (EditText)view.findViewById(R.id.edt_amount);
        edt_card_number = (EditText)view.findViewById(R.id.edt_card_number);
        edt_cvv = (EditText)view.findViewById(R.id.edt_cvv);
        edt_card_type = (EditText)view.findViewById(R.id.edt_card_type);
        edt_name_on_card = (EditText)view.findViewById(R.id.edt_name_on_card);
        edt_issuing_bank = (EditText)view.findViewById(R.id.edt_issuing_bank);
        edt_bank_name = (EditText)view.findViewById(R.id.edt_bank_name);
        edt_name_on_account = (EditText)view.findViewById(R.id.edt_name_on_account);
        edt_rounting_number = (EditText)view.findViewById(R.id.edt_rounting_number);
        edt_account_number = (EditText)view.findViewById(R.id.edt_account_number);
        edt_cheque_number = (EditText)view.findViewById(R.id.edt_cheque_number);
        auto_country = (AutoCompleteTextView)view.findViewById(R.id.auto_country);
        auto_month = (AutoCompleteTextView)view.findViewById(R.id.auto_month);
        auto_year = (AutoCompleteTextView)view.findViewById(R.id.auto_year);
        auto_company_name = (AutoCompleteTextView)view.findViewById(R.id.auto_company_name);
        btn_submit=(Button)view.findViewById(R.id.btn_submit);
        // Utility is used for the email format check and for the network check made before
        // sending.
        utility = new Utility(getActivity());
        year = new ArrayList<>();

        // For example, on a day in December dateMonth is 11 and dateYear is the four-digit current
        // year.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        dateMonth = cal.get(Calendar.MONTH);
        dateYear = cal.get(Calendar.YEAR);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.select_dialog_item, country);
        // A threshold of 1 shows matching suggestions after a single typed character. The click
        // and focus listeners below also open the full list without any typing.
        auto_country.setThreshold(1);
        auto_country.setAdapter(adapter);

        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(getActivity(),
                android.R.layout.select_dialog_item, month);
        auto_month.setThreshold(1);
        auto_month.setAdapter(adapterMonth);

        // "20"+i for i from 18 to 38 inclusive gives 21 entries, "2018" to "2038". Every entry is
        // numeric, so the year listener can parse a picked item with Integer.parseInt.
        for(int i = 18; i<=38;i++)
        {
            year.add("20"+i);
        }

        ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(getActivity(),
                android.R.layout.select_dialog_item, year);
        auto_year.setThreshold(1);
        auto_year.setAdapter(adapterYear);

        // Read once per view creation. It is the empty string when no user id is stored, and that
        // value is then sent as userid.
        strUserId = Shared_Preferences_Class.readString(getActivity(), "userID", "");
        // Prefill runs only when arguments exist, and "data" must hold an OnHold. Any exception,
        // such as a wrong type, a null field or a bad number, is caught: the fields filled so far
        // keep their values and the rest stay as the layout left them.
        if(getArguments() != null){
            try {

                onHold = (OnHold)getArguments().getSerializable("data");
                edt_first_name.setText(onHold.getFname());
                edt_last_name.setText(onHold.getLname());
                edt_address.setText(onHold.getAddress());
                edt_city.setText(onHold.getCity());
                edt_state.setText(onHold.getState());
                auto_country.setText(onHold.getCountry());
                edt_zip_code.setText(onHold.getZip());
                edt_contact.setText(onHold.getContact_no());
                edt_email.setText(onHold.getEmail());
                edt_product.setText(onHold.getProduct());
                edt_amount.setText(onHold.getAmount());

                // "0" means card, the same value as strCreditCard. Any other value, "1" included,
                // takes the ACH branch. A null mode throws here and ends the prefill through the
                // catch.
                if (onHold.getMode_of_payment().equalsIgnoreCase("0")){
                    // The radio group listener is attached only further down, so checking a button
                    // here does not fire it. That is why the flag and the panel visibility are set
                    // by hand in both branches.
                    rbtn_credit_card.setChecked(true);
                    rbtn_ach.setChecked(false);
                    is_credit_card = true;
                    lay_payment_credit_card.setVisibility(View.VISIBLE);
                    lay_payment_ach.setVisibility(View.GONE);
                    edt_card_number.setText(onHold.getCard_id());
                    // The stored month is a zero-based index into month. For example, "2" shows
                    // "March" and sets monthPosition to 2. A value outside 0 to 11, or one that is
                    // not numeric, throws and skips the remaining card fields.
                    auto_month.setText(month[Integer.parseInt(onHold.getExp_month())]);
                    monthPosition = Integer.parseInt(onHold.getExp_month());
                    auto_year.setText(onHold.getExp_year());
                    edt_cvv.setText(onHold.getCvv());
                    edt_card_type.setText(onHold.getCard_type());
                    // The OnHold account name and bank values serve both modes. Here they fill
                    // name on card and issuing bank, and in the ACH branch they fill name on
                    // account and bank name.
                    edt_name_on_card.setText(onHold.getAccount_name());
                    edt_issuing_bank.setText(onHold.getBank());
                } else {
                    rbtn_credit_card.setChecked(false);
                    rbtn_ach.setChecked(true);
                    is_credit_card = false;
                    lay_payment_credit_card.setVisibility(View.GONE);
                    lay_payment_ach.setVisibility(View.VISIBLE);
                    edt_bank_name.setText(onHold.getBank());
                    edt_name_on_account.setText(onHold.getAccount_name());
                    edt_rounting_number.setText(onHold.getRouting_number());
                    edt_account_number.setText(onHold.getAccount_number());
                    edt_cheque_number.setText(onHold.getCheque_number());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The default branch covers every id except the card button, so checking the ACH button
        // shows the ACH panel. Values typed into the hidden panel are kept, not cleared.
        rg_payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbtn_credit_card:
                        is_credit_card = true;
                        lay_payment_credit_card.setVisibility(View.VISIBLE);
                        lay_payment_ach.setVisibility(View.GONE);
                        break;
                    default:
                        is_credit_card = false;
                        lay_payment_credit_card.setVisibility(View.GONE);
                        lay_payment_ach.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both panels are read, the hidden one too, because sendVirtualTerminal takes both
                // sets of values whichever mode is active.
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

                // Checks run in screen order and stop at the first failure, which gets an error
                // message and focus. Nothing is sent until the whole chain passes. The zip and
                // contact rules count characters only: "1234" fails the zip rule and "12345"
                // passes, while the contact number needs at least 10 characters.
                if (strFirstName.isEmpty()){
                    edt_first_name.setError("Enter First Name");
                    edt_first_name.requestFocus();
                } else if (strLastName.isEmpty()){
                    edt_last_name.setError("Enter Last Name");
                    edt_last_name.requestFocus();
                } else if (strAddress.isEmpty()){
                    edt_address.setError("Enter Address");
                    edt_address.requestFocus();
                } else if (strCity.isEmpty()){
                    edt_city.setError("Enter City");
                    edt_city.requestFocus();
                } else if (strState.isEmpty()){
                    edt_state.setError("Enter State");
                    edt_state.requestFocus();
                } else if (strCountry.isEmpty()){
                    auto_country.setError("Select Country");
                    auto_country.requestFocus();
                }  else if (strZip.isEmpty()){
                    edt_zip_code.setError("Enter Zip Code");
                    edt_zip_code.requestFocus();
                } else if (strZip.length()<5){
                    edt_zip_code.setError("Enter Valid Zip Code");
                    edt_zip_code.requestFocus();
                } else if (strContact.isEmpty()){
                    edt_contact.setError("Enter Contact Number");
                    edt_contact.requestFocus();
                } else if (strContact.length() < 10){
                    edt_contact.setError("Enter Valid Contact Number");
                    edt_contact.requestFocus();
                } else if (strEmail.isEmpty()){
                    edt_email.setError("Enter Email Address");
                    edt_email.requestFocus();
                } else if (!utility.checkEmail(strEmail)){
                    edt_email.setError("Enter Valid Email");
                    edt_email.requestFocus();
                } else if (strProduct.isEmpty()){
                    edt_product.setError("Enter Product");
                    edt_product.requestFocus();
                } else if (strAmount.isEmpty()){
                    edt_amount.setError("Enter Amount");
                    edt_amount.requestFocus();
                } else if(is_credit_card){
                    if (strCardNumber.isEmpty()){
                        edt_card_number.setError("Enter Card Number");
                        edt_card_number.requestFocus();
                    } else if (strExpMonth.isEmpty()){
                        auto_month.setError("Enter Expire Month");
                        auto_month.requestFocus();
                    } else if (strExpYear.isEmpty()){
                        auto_year.setError("Enter Expire Year");
                        auto_year.requestFocus();
                    } else if (strCVV.isEmpty()){
                        edt_cvv.setError("Enter CVV");
                        edt_cvv.requestFocus();
                    } else if (strCardType.isEmpty()){
                        edt_card_type.setError("Enter Card Type");
                        edt_card_type.requestFocus();
                    } else if (strNameOnCard.isEmpty()){
                        edt_name_on_card.setError("Enter Name On Card");
                        edt_name_on_card.requestFocus();
                    } else {
                        // Both calls pass the same 25 arguments in the same order, and only the
                        // pay_mode argument differs. exp_month goes out as the text in the month
                        // field, such as "March", not as monthPosition, and exp_year as text such
                        // as "2030".
                        sendVirtualTerminal(strFirstName,strLastName,strAddress,strCity,strState,strCountry,strZip,strContact,strEmail,strProduct,strAmount,strCreditCard,strCardNumber,
                                strExpMonth,strExpYear,strCVV,strCardType,strNameOnCard,strIssuingBank,strUserId,strBankName,strNameOnAccount,strRountingNumber,strAccountNumber,strChequeNumber);
                    }
                } else if (!is_credit_card){
                    strBankName = edt_bank_name.getText().toString();
                    strNameOnAccount = edt_name_on_account.getText().toString();
                    strRountingNumber = edt_rounting_number.getText().toString();
                    strAccountNumber = edt_account_number.getText().toString();
                    strChequeNumber = edt_cheque_number.getText().toString();

                    // All five ACH fields are required, checked in screen order, and the first
                    // empty one gets the error and focus.
                    if (strBankName.isEmpty()){
                        edt_bank_name.setError("Enter Bank Name");
                        edt_bank_name.requestFocus();
                    } else if (strNameOnAccount.isEmpty()){
                        edt_name_on_account.setError("Enter Name On Acount");
                        edt_name_on_account.requestFocus();
                    } else if (strRountingNumber.isEmpty()){
                        edt_rounting_number.setError("Enter Rounding Number");
                        edt_rounting_number.requestFocus();
                    } else if (strAccountNumber.isEmpty()){
                        edt_account_number.setError("Enter Account Number");
                        edt_account_number.requestFocus();
                    } else if (strChequeNumber.isEmpty()){
                        edt_cheque_number.setError("Enter Cheque Number");
                        edt_cheque_number.requestFocus();
                    } else {
                        sendVirtualTerminal(strFirstName,strLastName,strAddress,strCity,strState,strCountry,strZip,strContact,strEmail,strProduct,strAmount,strACH,strCardNumber,
                                strExpMonth,strExpYear,strCVV,strCardType,strNameOnCard,strIssuingBank,strUserId,strBankName,strNameOnAccount,strRountingNumber,strAccountNumber,strChequeNumber);
                    }
                }
            }
        });

        // Any change to the card number with a recognised first digit overwrites the card type
        // field, even if the user edited it by hand. The prefilled card number is set before this
        // watcher is attached, so the prefilled card type survives the load.
        edt_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The card type is inferred only from the first digit. Any other first digit, or
                // an empty field, leaves the previous card type text unchanged.
                // The 15-character limit is set anew on each change, so another first digit, or
                // clearing the field, lifts it.
                edt_card_number.setFilters(new InputFilter[]{});
                // Inside onTextChanged, getText() already returns the new content, so the prefix
                // test sees the digit just typed.
                if (edt_card_number.getText().toString().startsWith("3")) {
                    edt_card_type.setText("Apex");
                    // With this cap, a number starting with 3 accepts at most 15 characters. The
                    // other prefixes get no cap from this watcher.
                    int maxLength = 15;  //number of digits you want
                    edt_card_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                } else if (edt_card_number.getText().toString().startsWith("4")) {
                    edt_card_type.setText("Visa");
                } else if (edt_card_number.getText().toString().startsWith("5")) {
                    edt_card_type.setText("Master");
                } else if (edt_card_number.getText().toString().startsWith("6")) {
                    edt_card_type.setText("Discover");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The list opens on the first tap, through the focus listener, and on later taps while the
        // field keeps focus, through this click listener.
        auto_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_country.showDropDown();
            }
        });
        auto_country.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    auto_country.showDropDown();
                }
            }
        });

        // This runs only when an item is picked from the list, so typing "USA" by hand leaves the
        // zip input type unchanged. USA gives a digits-only keyboard and every other pick allows
        // letters. Zip text already entered is not changed.
        auto_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (auto_country.getText().toString().equalsIgnoreCase("USA")){
                    edt_zip_code.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    edt_zip_code.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        auto_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i counts within the list as filtered by the typed text, so the
                // picked item is looked up in the full month array to get its true zero-based
                // index. For example, typing "ma" and picking "May" gives i as its place in the
                // filtered list but monthPosition 4.
                monthPosition = Arrays.asList(month).indexOf(adapterView.getItemAtPosition(i));
                String strYear = auto_year.getText().toString();
                // The picked month's index in the month array is compared with Calendar.MONTH, both
                // zero-based. For example, in March dateMonth is 2, so picking January (0) while the
                // year field holds the current year clears both fields.
                if (monthPosition<dateMonth&&strYear.equalsIgnoreCase(String.valueOf(dateYear))){
                    Toast.makeText(getActivity(), "Cant Select Month Less Than Current Month", Toast.LENGTH_SHORT).show();
                    auto_month.setText("");
                    auto_year.setText("");
                }
            }
        });

        auto_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        auto_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The text comes from a picked list item, so it is one of the numeric year
                // strings.
                String strYear = auto_year.getText().toString();
                // A year before this one is refused. Then this repeats the month check from the other
                // side, using the index of the last month picked from the list or prefilled. The month
                // text must be non-empty, so choosing a year first and a month later is checked by the
                // month listener instead.
                if (Integer.parseInt(strYear) < dateYear) {
                    Toast.makeText(getActivity(), "Cant Select Year Less Than Current Year", Toast.LENGTH_SHORT).show();
                    auto_year.setText("");
                } else if (!auto_month.getText().toString().isEmpty()&&monthPosition<dateMonth&&strYear.equalsIgnoreCase(String.valueOf(dateYear))){
                    Toast.makeText(getActivity(), "Cant Select Month Less Than Current Month", Toast.LENGTH_SHORT).show();
                    auto_month.setText("");
                    auto_year.setText("");
                }
            }
        });

        auto_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens this field's suggestion list.
                auto_company_name.showDropDown();
            }
        });

        auto_company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int enterCompanyNameSize = auto_company_name.getText().toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    /**
     * Builds a form map with one key per argument and posts it through ServiceHandler.registerUser
     * to strVirtualterminalUrl. Every key is present, even when its value is empty, so card and
     * ACH fields travel together and pay_mode marks the mode. When checkInternet returns false,
     * the method returns without sending anything and without any message.
     */
    private void sendVirtualTerminal(String fname,String lname,String address,String city,String state,String country,String pincode,String phone,String email,String product,String amount,String pay_mode,String cc_number,String exp_month,String exp_year,String cvv,String ctype,String name_on_card,String issuing_bank,String userid,String bank_name,String acct_name,String routing_number,String account_number,String cheque_number) {
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("fname",fname);
            params.put("lname", lname);
            params.put("address",address);
            params.put("city", city);
            params.put("state",state);
            params.put("country", country);
            params.put("pincode", pincode);
            params.put("phone", phone);
            params.put("email",email);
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
            params.put("bank_name", bank_name);
            params.put("acct_name", acct_name);
            params.put("routing_number", routing_number);
            params.put("account_number", account_number);
            params.put("cheque_number", cheque_number);

            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            // The callback passed here implements only onSuccess. Inside it the reply body is
            // parsed as JSON.
            serviceHandler.registerUser(params, strVirtualterminalUrl, new ServiceHandler.VolleyCallback() {

                @Override
                public void onSuccess(String result) {

                    try {
                        // The reply must have top-level "status" and "message" and, on a "Success"
                        // status compared without regard to case, a "data" object with five string
                        // keys. A missing key or a body that is not JSON throws into the catch,
                        // which only prints the trace. In that case, if data is missing after the
                        // success toast, no dialog appears.
                        JSONObject jobject = new JSONObject(result);

                        String status = jobject.getString("status");
                        String message = jobject.getString("message");

                        if (status.equalsIgnoreCase("Success")) {

                            // This toast is shown before data is parsed, so it appears even if
                            // reading the data object then fails.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                            JSONObject data = jobject.getJSONObject("data");
                            String transaction_id = data.getString("transaction_id");
                            String bank_transaction_id = data.getString("bank_transaction_id");
                            String transactionStatus = data.getString("status");
                            String report = data.getString("report");
                            String customer_email = data.getString("customer_email");

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.dialog_virtual_terminal_responce, null);
                            dialogBuilder.setView(dialogView);

                            tv_transaction_id = (TextView)dialogView.findViewById(R.id.tv_transaction_id);
                            tv_bank_transaction_id = (TextView)dialogView.findViewById(R.id.tv_bank_transaction_id);
                            tv_status = (TextView)dialogView.findViewById(R.id.tv_status);
                            tv_report = (TextView)dialogView.findViewById(R.id.tv_report);
                            tv_customer_email = (TextView)dialogView.findViewById(R.id.tv_customer_email);

                            Button btn_next = (Button) dialogView.findViewById(R.id.btn_next);
                            Button btn_send_email = (Button) dialogView.findViewById(R.id.btn_send_email);

                            // org.json returns the text "null" for a JSON null value, so both an
                            // empty string and "null" leave the text view with the text from its
                            // layout.
                            if(!transaction_id.isEmpty()&&!transaction_id.equalsIgnoreCase("null")){
                                tv_transaction_id.setText(transaction_id);
                            }

                            if(!bank_transaction_id.isEmpty()&&!bank_transaction_id.equalsIgnoreCase("null")){
                                tv_bank_transaction_id.setText(bank_transaction_id);
                            }

                            if(!transactionStatus.isEmpty()&&!transactionStatus.equalsIgnoreCase("null")){
                                tv_status.setText(transactionStatus);
                            }

                            if(!report.isEmpty()&&!report.equalsIgnoreCase("null")){
                                tv_report.setText(report);
                            }

                            if(!customer_email.isEmpty()&&!customer_email.equalsIgnoreCase("null")){
                                tv_customer_email.setText(customer_email);
                            }

                            // The window background is set on the created dialog. A transparent
                            // background lets the custom layout draw its own edges.
                            dilog_alert = dialogBuilder.create();
                            dilog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Next closes the dialog and empties the form for the next
                            // transaction. Outside touches do not close the dialog.
                            btn_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dilog_alert.dismiss();
                                    clearForm();
                                }
                            });

                            btn_send_email.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                            dilog_alert.show();
                            // Set after show and still applied to the dialog already on screen.
                            dilog_alert.setCanceledOnTouchOutside(false);

                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Empties every text field but leaves the radio choice, is_credit_card, monthPosition and the
     * zip input type as they were. Clearing the card number fires its watcher, which drops the
     * length cap and sets no type for empty text. Card type is cleared after it, so it ends up
     * empty.
     */
    private void clearForm(){
        edt_first_name.setText("");
        edt_last_name.setText("");
        edt_address.setText("");
        edt_city.setText("");
        edt_state.setText("");
        edt_zip_code.setText("");
        edt_contact.setText("");
        edt_email.setText("");
        edt_product.setText("");
        edt_amount.setText("");
        edt_card_number.setText("");
        edt_cvv.setText("");
        edt_card_type.setText("");
        edt_name_on_card.setText("");
        edt_issuing_bank.setText("");
        edt_bank_name.setText("");
        edt_name_on_account.setText("");
        edt_rounting_number.setText("");
        edt_account_number.setText("");
        edt_cheque_number.setText("");
        auto_country.setText("");
        auto_month.setText("");
        auto_year.setText("");
    }

}
