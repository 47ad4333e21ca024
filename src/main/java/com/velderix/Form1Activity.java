/*
 * First page of a company-profile form. It shows a multi-select spinner with five placeholder
 * entries and a button that opens Form2Activity. Selections are reported only to a listener that
 * prints to standard output; nothing is saved or passed to the next screen.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ixrerix.widget.MultiSpinner;

public class Form1Activity extends BaseActivity {
    private MultiSpinner spinner;
    private ArrayAdapter<String> adapter;
    private Button btn_submit;

    private MultiSpinner.MultiSpinnerListener onSelectedListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            System.out.print("java");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form1);
        setHeading(R.string.company_profile);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Form1Activity.this,Form2Activity.class);
                startActivity(intent);
            }
        });

        // The adapter is filled before being handed to the spinner, so its count is final when the
        // selection array is sized below.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.add("Item1");
        adapter.add("Item2");
        adapter.add("Item3");
        adapter.add("Item4");
        adapter.add("Item5");

        spinner = (MultiSpinner) findViewById(R.id.spinnerMulti);
        spinner.setAdapter(adapter, false,onSelectedListener);

        // Start with no items selected
        boolean[] selectedItems = new boolean[adapter.getCount()];
        // The array is sized from getCount, five here, and every slot is false, so no item starts
        // selected; it stays in step if items are added above.
        spinner.setSelected(selectedItems);
    }
}
