/*
 * Business-information step of the merchant form: its submit button opens Form4Activity, and
 * nothing entered on this screen is read or passed on.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Form3Activity extends BaseActivity {

    private Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form3);

        // Must follow setContentView, because setHeading looks up the toolbar in this layout.
        setHeading(R.string.business_information);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Form3Activity.this, Form4Activity.class);
                startActivity(intent);
            }
        });
    }
}
