/*
 * Shows its layout under the settlement bank details heading and wires no buttons or handlers.
 */
package com.velderix;

import android.os.Bundle;

public class Form7Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form7);

        setHeading(R.string.settlement_bank_details);
    }
}
