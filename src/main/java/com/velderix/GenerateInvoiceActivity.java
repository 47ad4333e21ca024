/*
 * Runs an invoice-entry screen where the user adds blank line items to a list shown by
 * InvoiceItemAdapter, picks an invoice date and a due date from one shared date picker, and fills
 * in discount, shipping, note, terms, email, number and reference. The same ArrayList instance is
 * given to the adapter and changed here on add and remove, and tv_total is handed to the adapter
 * along with it. Typing in the discount or shipping field recomputes the shown total from the
 * static DBL_MAIN_TOTAL. The send button reads the item rows back from the adapter, flattens them
 * with every other field into one string map, and posts it to the generate_invoice endpoint, then
 * shows the server's message as a toast.
 */
package com.velderix;

import adapters.InvoiceItemAdapter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.CalculatePrice;
import interfaces.OnRemoveInvoiceItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import models.InvoiceItem;

import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;

/**
 * Implements OnDateSetListener so the one DatePickerDialog built in onCreate reports its chosen
 * date back through onDateSet.
 */
public class GenerateInvoiceActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private RecyclerView feed_recycler_view;
    private Button btn_add_more;
    private Button btn_choose_file;
    private InvoiceItemAdapter invoiceItemAdapter;
    /**
     * Passed to the adapter by setList; the add and remove handlers below change this same list
     * and then have the adapter redraw.
     */
    ArrayList<InvoiceItem> dataArrayList;
    private TextView tv_invoice_date,tv_due_date,tv_total;

    //Calendar
    private int intDay, intMonth, intYear;
    /**
     * Shared by both date fields; isInvoiceDate, set just before show(), tells onDateSet which
     * TextView receives the result.
     */
    private DatePickerDialog dialog;
    private Calendar cal;
    private EditText edt_other_discount,edt_shipping,edt_note,edt_t_and_c,edt_email,edt_invoice_number,edt_reference;
    private Button btn_gen_send;
    String[] recurring_billing_weekly = {"Weekly", "Biweekly", "Monthly", "Quarterly", "Half Yearly", "Anually"};
    String[] by_date = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday Friday", "Saturday", "Sunday"};
    String[] country = {"India", "Germany", "USA", "Dubai", "Nepal", "France", "Australia", "Canada"};

    private String strWeekly = "";
    private String strByDay = "";

    private String strFirstName = "";
    private String strLastName = "";
    private String strAddress = "";
    private String strCity = "";
    private String strState = "";
    private String strCountry = "";
    private String strZip = "";
    private String strContact = "";
    private String strEmail = "";
    private String strProduct = "";
    private String strAmount = "";
    private String strCardNumber = "";
    private String strExpMonth = "";
    private String strExpYear = "";
    private String strCVV = "";
    private String strCardType = "";
    private String strNameOnCard = "";
    private String strIssuingBank = "";
    private String strBankName = "";
    private String strNameOnAccount = "";
    private String strRountingNumber = "";
    private String strAccountNumber = "";
    private String strChequeNumber = "";
    /**
     * Used by calculateGrandTotal as the base amount before discount and shipping. It is public
     * and static, so its value is shared across instances and is not reset by this screen.
     */
    public static double DBL_MAIN_TOTAL = 0D;
    /**
     * Goes up by one on each add and down by one on each removal, so it follows the row count
     * while both paths run.
     */
    private int item_count = 0;
    private boolean isInvoiceDate = false;

    /**
     * Full endpoint, built once per instance from the shared base URL.
     */
    private String strGenerateInvoiceUrl = Application_Constants.BaseURL + "generate_invoice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generate_invoice);
        setHeading(R.string.generate_invoice);

        feed_recycler_view = findViewById(R.id.feed_recycler_view);
        feed_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        btn_add_more = findViewById(R.id.btn_add_more);
        btn_choose_file = findViewById(R.id.btn_choose_file);

        dataArrayList = new ArrayList<>();
        tv_invoice_date = findViewById(R.id.tv_invoice_date);
        tv_due_date = findViewById(R.id.tv_due_date);

        tv_total = findViewById(R.id.tv_total);
        edt_other_discount = findViewById(R.id.edt_other_discount);
        edt_shipping = findViewById(R.id.edt_shipping);
        btn_gen_send = findViewById(R.id.btn_gen_send);
        edt_note = findViewById(R.id.edt_note);
        edt_t_and_c = findViewById(R.id.edt_t_and_c);
        edt_email = findViewById(R.id.edt_email);
        edt_invoice_number = findViewById(R.id.edt_invoice_number);
        edt_reference = findViewById(R.id.edt_reference);

        //Current date
        cal = Calendar.getInstance();
        // The dialog opens on today's date; Calendar.MONTH is zero-based, matching what
        // DatePickerDialog expects.
        intDay = cal.get(Calendar.DAY_OF_MONTH);
        intMonth = cal.get(Calendar.MONTH);
        intYear = cal.get(Calendar.YEAR);
        dialog = new DatePickerDialog(context, this, intYear, intMonth, intDay);

        int currentMonth = intMonth + 1;

        setHeading(R.string.generate_invoice);

        tv_invoice_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before show(), because onDateSet reads it only when the
                // user confirms a date.
                isInvoiceDate = true;
                dialog.show();
            }
        });
        tv_due_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInvoiceDate = false;
                dialog.show();
            }
        });

        btn_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each new row starts with an empty string in every field instead of null, so
                // generateInvoice puts "" for untouched fields rather than null values.
                item_count = item_count + 1;
                InvoiceItem objData = new InvoiceItem();
                objData.setItem_name("");
                objData.setItem_detail("");
                objData.setQantity("");
                objData.setDiscount("");
                objData.setPrice("");
                objData.setTax("");
                objData.setItem_total("");

                dataArrayList.add(objData);
                // Hands the grown list and the total view back to the adapter so the new blank row
                // is displayed.
                invoiceItemAdapter.setList(dataArrayList, tv_total);
            }
        });

        btn_choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceItemAdapter.getItemList();
            }
        });

        // The add-more handler uses invoiceItemAdapter only when clicked, and by then this line
        // has assigned it, so registering that listener first is fine.
        invoiceItemAdapter = new InvoiceItemAdapter(GenerateInvoiceActivity.this);
        invoiceItemAdapter.setList(dataArrayList, tv_total);
        feed_recycler_view.setAdapter(invoiceItemAdapter);

        // Removal is driven from the adapter by row position; the row is taken out of the shared
        // list and the whole list is redrawn. A position outside the list would throw
        // IndexOutOfBoundsException from ArrayList.remove.
        invoiceItemAdapter.removeItem(new OnRemoveInvoiceItemClick() {
            @Override
            public void removeInvoiceItemClick(int position) {
                dataArrayList.remove(position);
                invoiceItemAdapter.notifyDataSetChanged();
                item_count = item_count - 1;
            }
        });

        invoiceItemAdapter.calculatePrice(new CalculatePrice() {
            @Override
            public void calculatePrice(InvoiceItem invoiceItem, int position) {
            }
        });

        // Hands scrolling of the list to its parent layout, so the item list scrolls with the rest
        // of the form.
        feed_recycler_view.setNestedScrollingEnabled(false);

        edt_other_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every keystroke, so the total follows the field as the user types.
                calculateGrandTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_shipping.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                calculateGrandTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_gen_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items are read back from the adapter at send time, so any edits the adapter
                // keeps on its rows are what gets sent.
                ArrayList<InvoiceItem> invoiceItemList = invoiceItemAdapter.getItemList();
                System.out.print(invoiceItemList);

                String invoice_number = edt_invoice_number.getText().toString().trim();
                String invoice_date = tv_invoice_date.getText().toString().trim();
                String referece = edt_reference.getText().toString().trim();
                String due_date = tv_due_date.getText().toString().trim();
                String email = edt_email.getText().toString().trim();
                String other_discount = edt_other_discount.getText().toString().trim();
                String shipping = edt_shipping.getText().toString().trim();
                String note = edt_note.getText().toString().trim();
                String terms = edt_t_and_c.getText().toString().trim();
                // Tells the server how many indexed item keys to expect; with two rows it is "2"
                // and the keys run item_name_0 and item_name_1.
                String total_rows = String.valueOf(invoiceItemList.size());

                generateInvoice(invoiceItemList,invoice_number,invoice_date,referece,due_date,email,other_discount,shipping,note,terms,total_rows);
            }
        });
    }

    /**
     * Writes the date as month/day/year with no zero padding: picker month 0 and day 5 become
     * "1/5/" followed by the year, since the picker's month is zero-based and gets 1 added.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        //Date
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        int int_month = month + 1;
        String str_date = int_month + "/" + dayOfMonth + "/" + year;
        if (isInvoiceDate)
            tv_invoice_date.setText(str_date);
        else
            tv_due_date.setText(str_date);
    }

    /**
     * Computes total = DBL_MAIN_TOTAL − discount + shipping, treating an empty field as 0. With a
     * base of 100, discount "10" and shipping "5" it shows "95.0", the form String.valueOf gives a
     * double. Because it starts from DBL_MAIN_TOTAL and not from the text already in tv_total,
     * editing the fields again does not subtract the discount twice.
     */
    private void calculateGrandTotal() {
        String strDiscount = edt_other_discount.getText().toString().trim();
        String strShipping = edt_shipping.getText().toString().trim();
        String str_main_total = tv_total.getText().toString();
        if (strDiscount.isEmpty())
            strDiscount = "0";
        if (strShipping.isEmpty())
            strShipping = "0";
        if (str_main_total.isEmpty()) {
        }
        if (!strDiscount.isEmpty() && !strShipping.isEmpty()) {
            // Text such as "." alone while typing leaves the total as it was.
            try {
                tv_total.setText(String.valueOf((DBL_MAIN_TOTAL - Double.parseDouble(strDiscount)) + Double.parseDouble(strShipping)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts only when utility.checkInternet() passes; otherwise it returns with nothing sent and
     * no message shown.
     */
    private void generateInvoice(ArrayList<InvoiceItem> invoiceItemList, String invoice_number, String invoice_date, String referece, String due_date, String email, String other_discount, String shipping, String note, String terms, String total_rows) {
        if (utility.checkInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("invoice_number", invoice_number);
            params.put("invoice_date", invoice_date);
            params.put("referece", referece);
            params.put("due_date", due_date);
            params.put("email", email);
            params.put("other_discount", other_discount);
            params.put("shipping", shipping);
            params.put("note", note);
            params.put("terms", terms);
            params.put("total_rows", total_rows);

            // Each row's fields get the row index as a suffix, so rows never overwrite each
            // other's entries in the HashMap.
            for (int i = 0; i < invoiceItemList.size(); i++) {

                String strItemName = invoiceItemList.get(i).getItem_name();
                String strItemDetails = invoiceItemList.get(i).getItem_detail();
                String strQuantity = invoiceItemList.get(i).getQantity();
                String strDiscount = invoiceItemList.get(i).getDiscount();
                String strPrice = invoiceItemList.get(i).getPrice();
                String strTax = invoiceItemList.get(i).getTax();

                params.put("item_name_" + i, strItemName);
                params.put("item_detail_" + i, strItemDetails);
                params.put("qantity_" + i, strQuantity);
                params.put("discount_" + i, strDiscount);
                params.put("price_" + i, strPrice);
                params.put("tax_" + i, strTax);
            }
            ServiceHandler serviceHandler = new ServiceHandler(GenerateInvoiceActivity.this);
            // Only a success callback is given, so the shown code runs nothing on a failed
            // request.
            serviceHandler.registerUser(params, strGenerateInvoiceUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {// Update UI here with the obtained result
                    try {
                        // Expects a JSON object with "status" and "message". If either key is
                        // missing or the body is not JSON, the exception is caught and printed and
                        // no toast appears.
                        JSONObject jobject = new JSONObject(result);
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
