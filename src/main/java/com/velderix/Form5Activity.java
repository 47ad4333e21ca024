/*
 * Shows the security measures screen. Its submit button opens Form6Activity with a plain intent,
 * so nothing from this screen is passed on.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Form5Activity extends BaseActivity {

    private Button btn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form5);

        setHeading(R.string.security_measures);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new screen is stacked on top, so back returns here.
                Intent intent = new Intent(Form5Activity.this, Form6Activity.class);
                startActivity(intent);
            }
        });
    }
}
