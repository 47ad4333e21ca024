/*
 * Shows a settlement bank details screen. Its submit button starts Form7Activity with a plain
 * intent, so no data travels to the next screen.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Form6Activity extends BaseActivity {

    private Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form6);

        setHeading(R.string.settlement_bank_details);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Form7Activity reuses the same heading string as this screen.
                Intent intent = new Intent(Form6Activity.this, Form7Activity.class);
                startActivity(intent);
            }
        });
    }
}
