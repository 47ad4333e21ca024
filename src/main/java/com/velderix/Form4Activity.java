/*
 * Shows a growing list of credit card history entries that the user adds one at a time on a
 * separate form screen, then moves on to the next screen. The add button starts
 * Form4CreditCardFormActivity for a result under CREDIT_CARD_HISTORY. onActivityResult takes the
 * returned entry, appends it to dataArrayList and refreshes the adapter that wraps that same list.
 * Submit opens Form5Activity with a plain intent.
 */
package com.velderix;

import adapters.Form4CreditCardHistoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.Form4CreditCardHistory;

public class Form4Activity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult, so both
     * places must use this constant.
     */
    static final int CREDIT_CARD_HISTORY = 1;

    private Button btn_add_more, btn_submit;
    private RecyclerView recycler_view;
    private Form4CreditCardHistoryAdapter form4CreditCardHistoryAdapter;

    /**
     * The adapter is built on this very list instance, so rows appear by appending here and
     * calling notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    ArrayList<Form4CreditCardHistory> dataArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form4);

        setHeading(R.string.processing_history);

        recycler_view  = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        btn_add_more = (Button) findViewById(R.id.btn_add_more);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        form4CreditCardHistoryAdapter = new Form4CreditCardHistoryAdapter(this, dataArrayList);
        recycler_view.setAdapter(form4CreditCardHistoryAdapter);

        btn_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Form4Activity.this, Form4CreditCardFormActivity.class);
                // The form's reply arrives in onActivityResult tagged with CREDIT_CARD_HISTORY.
                startActivityForResult(intent, CREDIT_CARD_HISTORY);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Form4Activity.this, Form5Activity.class);
                startActivity(intent);
            }
        });
    }

    // Receives the entry returned by the credit card history form
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // only handle a successful result of the credit card history request
        if(requestCode == CREDIT_CARD_HISTORY && resultCode == RESULT_OK)
        {
            // The key "result" must match the extra name Form4CreditCardFormActivity writes, and
            // the cast assumes that extra is a Form4CreditCardHistory.
            Form4CreditCardHistory result = (Form4CreditCardHistory) data.getSerializableExtra("result");
            Toast.makeText(Form4Activity.this, result.getNo_of_trasactions(), Toast.LENGTH_SHORT).show();
            dataArrayList.add(result);
            // A full refresh; the new entry is always last in the list.
            form4CreditCardHistoryAdapter.notifyDataSetChanged();
        }
    }
}
