/*
 * Presents three multi-select spinners for card brands, payment timing and payment frequency. A
 * free-text field appears when the last item, "Others", is ticked in either of the first two.
 * onCreate fills three ArrayAdapters and attaches each to its MultiSpinner along with its
 * listener. It then starts every spinner with nothing selected. The listeners look up "Others" by
 * the adapter's last index, so that item has to stay last. Submit opens Form2Activity.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.ixrerix.widget.MultiSpinner;

public class Form4_2Activity extends BaseActivity {

    private Button btn_submit;
    private EditText edt_others, edt_payment_others;

    private MultiSpinner spinner, spn_payment, spn_payment_frequency;
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> paymentAdapter;
    private ArrayAdapter<String> spnPaymentFrequencyAdapter;

    /**
     * The selected array lines up with the adapter, so index getCount() - 1 is "Others". With the
     * ten brands below, selected[9] shows edt_others when true and hides it when false; one of the
     * two branches always runs.
     */
    private MultiSpinner.MultiSpinnerListener onSelectedListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {
            if (selected[adapter.getCount() - 1]) {
                edt_others.setVisibility(View.VISIBLE);
            } else if (!selected[adapter.getCount() - 1]) {
                edt_others.setVisibility(View.GONE);
            }
            // Writes a fixed string to standard output on each selection change.
            System.out.print("java");
        }
    };

    /**
     * Same rule for the payment spinner: with four items, selected[3] ("Others") shows or hides
     * edt_payment_others.
     */
    private MultiSpinner.MultiSpinnerListener onPaymentSelectedListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {
            if (selected[paymentAdapter.getCount() - 1]) {
                edt_payment_others.setVisibility(View.VISIBLE);
            } else if (!selected[paymentAdapter.getCount() - 1]) {
                edt_payment_others.setVisibility(View.GONE);
            }
            System.out.print("java");
        }
    };

    /**
     * Frequency choices change nothing on screen.
     */
    private MultiSpinner.MultiSpinnerListener onPaymentFrequencySelectedListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form4_2);

        setHeading(R.string.company_profile);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        edt_others = (EditText) findViewById(R.id.edt_others);
        edt_payment_others = (EditText) findViewById(R.id.edt_payment_others);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Form4_2Activity.this, Form2Activity.class);
                startActivity(intent);
            }
        });

        // The order of these add calls fixes the indices the listener reads; "Others" must be
        // added last.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.add("Visa");
        adapter.add("MasterCard");
        adapter.add("Maestro");
        adapter.add("V-Pay");
        adapter.add("JCB");
        adapter.add("Diners");
        adapter.add("Cartes Bancaires");
        adapter.add("American Express");
        adapter.add("China Union Pay");
        adapter.add("Others");

        // Four entries, again ending with "Others" for the payment listener's last-index check.
        paymentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        paymentAdapter.add("Upon purchases");
        paymentAdapter.add("With download");
        paymentAdapter.add("On delivery");
        paymentAdapter.add("Others");

        spnPaymentFrequencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        spnPaymentFrequencyAdapter.add("One time payment");
        spnPaymentFrequencyAdapter.add("Recurring payment");

        spinner = (MultiSpinner) findViewById(R.id.spinnerMulti);
        spn_payment = (MultiSpinner) findViewById(R.id.spn_payment);
        spn_payment_frequency = (MultiSpinner) findViewById(R.id.spn_payment_frequency);

        // The adapters are already filled at this point, which the listeners need because they
        // read getCount.
        spinner.setAdapter(adapter, false, onSelectedListener);
        spn_payment.setAdapter(paymentAdapter, false, onPaymentSelectedListener);
        spn_payment_frequency.setAdapter(spnPaymentFrequencyAdapter, false, onPaymentFrequencySelectedListener);

        // A new Java boolean array is all false, so the spinner starts with nothing ticked. Its
        // length equals the adapter count, which matches the index range the listener uses.
        boolean[] selectedItems = new boolean[adapter.getCount()];
        spinner.setSelected(selectedItems);

        boolean[] selectedItemsPayment = new boolean[paymentAdapter.getCount()];
        spn_payment.setSelected(selectedItemsPayment);

        boolean[] selectedPaymentFrequency = new boolean[spnPaymentFrequencyAdapter.getCount()];
        spn_payment_frequency.setSelected(selectedPaymentFrequency);
    }
}
