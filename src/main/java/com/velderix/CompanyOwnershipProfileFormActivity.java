/*
 * A small form that gathers one owner's first name, last name and telephone, packs them into a
 * CompanyOwnershipProfile, and returns it to the caller as the "result" extra with RESULT_OK
 * before finishing.
 */
package com.velderix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import models.CompanyOwnershipProfile;

public class CompanyOwnershipProfileFormActivity extends BaseActivity{

    /**
     * Form-type tag stored on each profile; Form2Activity uses the same value, 1, as its request
     * code for this screen.
     */
    static final int COMPANY_OWNERSHIP_PROFILE = 1;

    private EditText edt_first_name,edt_last_name,edt_telephone;
    private Button btn_done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form2_company_ownership_profile);
        setHeading(R.string.company_ownership_profile);

        btn_done = (Button) findViewById(R.id.btn_done);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_telephone = (EditText) findViewById(R.id.edt_telephone);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyOwnershipProfile profile = new CompanyOwnershipProfile();
                profile.setForm_type(COMPANY_OWNERSHIP_PROFILE);
                // Fields are copied exactly as typed, so empty inputs still return a profile with
                // empty strings rather than blocking the return.
                profile.setFirst_name(edt_first_name.getText().toString());
                profile.setLast_name(edt_last_name.getText().toString());
                profile.setTelephone_number(edt_telephone.getText().toString());

                Intent returnIntent = new Intent();
                // Form2Activity reads this extra back with getSerializableExtra and casts it to
                // CompanyOwnershipProfile.
                returnIntent.putExtra("result",profile);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
    }
}
