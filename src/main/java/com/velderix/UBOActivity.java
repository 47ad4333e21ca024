/*
 * Collects one owner entry (first and last name, telephone and ownership text) and returns it to
 * the calling activity as a result.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import models.CompanyOwnershipProfile;

public class UBOActivity extends BaseActivity {
    /**
     * Written as form_type on every profile this screen returns.
     */
    static final int UBO = 2;

    private Button btn_done;
    private EditText edt_first_name, edt_last_name, edt_telephone, edt_ownership;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ubo);
        setHeading(R.string.ubo);
        btn_done = (Button) findViewById(R.id.btn_done);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_telephone = (EditText) findViewById(R.id.edt_telephone);
        edt_ownership = (EditText) findViewById(R.id.edt_ownership);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is copied raw, without trimming or checks, so empty fields come back as
                // empty strings. The profile travels under the result extra, which this putExtra
                // overload accepts only as a Parcelable or Serializable.
                CompanyOwnershipProfile companyOwnershipProfile = new CompanyOwnershipProfile();
                companyOwnershipProfile.setForm_type(UBO);
                companyOwnershipProfile.setFirst_name(edt_first_name.getText().toString());
                companyOwnershipProfile.setLast_name(edt_last_name.getText().toString());
                companyOwnershipProfile.setTelephone_number(edt_telephone.getText().toString());
                companyOwnershipProfile.setOwnership(edt_ownership.getText().toString());

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",companyOwnershipProfile);
                // The result is set before finish(), so the caller receives RESULT_OK together
                // with the profile.
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
    }
}
