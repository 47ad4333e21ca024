/*
 * Second page of the company-profile flow. It holds two lists of CompanyOwnershipProfile entries,
 * one for ownership profiles and one for UBO entries, each shown in its own RecyclerView. The add
 * buttons start an entry screen for a result, with a request code naming the target list.
 * onActivityResult takes the returned profile, appends it to the matching list and notifies that
 * list's adapter. A third button moves on to Form3Activity without passing either list.
 */
package com.velderix;

import adapters.CompanyOwnershipProfileAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.CompanyOwnershipProfile;

public class Form2Activity extends BaseActivity {

    /**
     * Request codes that tell which entry screen returned; COMPANY_OWNERSHIP_PROFILE also equals
     * the form type that the profile form writes into its result.
     */
    static final int COMPANY_OWNERSHIP_PROFILE = 1;
    static final int UBO = 2;

    private RecyclerView archives_recycler_view, ubo_recycler_view;
    private Button btn_add_more, btn_add_ubo, btn_form3;
    private CompanyOwnershipProfileAdapter archivesAdapter, ubo_Adapter;

    /**
     * Each list is given to its adapter at creation and is appended to only in onActivityResult.
     * The lists are not saved, so entries last only as long as this activity instance.
     */
    ArrayList<CompanyOwnershipProfile> dataArrayList = new ArrayList<>();
    ArrayList<CompanyOwnershipProfile> ubo_dataArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form2);
        setHeading(R.string.company_ownership_profile);

        // The ownership list lives in the view with id on_hold_recycler_view.
        archives_recycler_view = (RecyclerView) findViewById(R.id.on_hold_recycler_view);
        archives_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        ubo_recycler_view = (RecyclerView) findViewById(R.id.ubo_recycler_view);
        ubo_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        btn_add_more = (Button) findViewById(R.id.btn_add_more);
        btn_add_ubo = (Button) findViewById(R.id.btn_add_ubo);
        btn_form3 = (Button) findViewById(R.id.btn_form3);

        archivesAdapter = new CompanyOwnershipProfileAdapter(this, dataArrayList);
        archives_recycler_view.setAdapter(archivesAdapter);

        ubo_Adapter = new CompanyOwnershipProfileAdapter(this, ubo_dataArrayList);
        ubo_recycler_view.setAdapter(ubo_Adapter);

        btn_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Form2Activity.this,CompanyOwnershipProfileFormActivity.class);
                startActivityForResult(intent,COMPANY_OWNERSHIP_PROFILE);
            }
        });

        btn_add_ubo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Form2Activity.this,UBOActivity.class);
                startActivityForResult(intent,UBO);
            }
        });

        btn_form3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Form2Activity.this,Form3Activity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results add nothing, and any other request code is ignored. The "result" extra
        // is cast straight to CompanyOwnershipProfile, so both entry screens must return one under
        // that key.
        if (requestCode == COMPANY_OWNERSHIP_PROFILE) {
            if(resultCode == Activity.RESULT_OK){
                CompanyOwnershipProfile result=(CompanyOwnershipProfile) data.getSerializableExtra("result");
                // The toast echoes the first name to confirm that the entry arrived.
                Toast.makeText(this, result.getFirst_name(), Toast.LENGTH_SHORT).show();

                dataArrayList.add(result);
                archivesAdapter.notifyDataSetChanged();
            }
        }

        else if(requestCode == UBO){
            if (resultCode == Activity.RESULT_OK) {
                CompanyOwnershipProfile result = (CompanyOwnershipProfile) data.getSerializableExtra("result");
                Toast.makeText(this, result.getFirst_name(), Toast.LENGTH_SHORT).show();

                ubo_dataArrayList.add(result);
                ubo_Adapter.notifyDataSetChanged();
            }
        }
    }
}
