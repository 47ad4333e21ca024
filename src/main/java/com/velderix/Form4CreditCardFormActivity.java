/*
 * Collects one credit card history entry from six text fields and hands it back to the screen that
 * started it. When done is pressed, each field's text is copied as typed into a new
 * Form4CreditCardHistory, so an empty field gives an empty string. The entry is put in the result
 * intent under "result" with RESULT_OK, and then the activity finishes. Form4Activity reads that
 * extra in its onActivityResult.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import models.Form4CreditCardHistory;

public class Form4CreditCardFormActivity extends BaseActivity {

    private Button btn_done;
    private EditText
            edt_no_of_transactions, edt_transaction_volume,
            edt_no_of_chargebacks, edt_chargeback_volume,
            edt_no_of_refund, edt_refund_volume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form4_credit_card_history);

        setHeading(R.string.company_ownership_profile);

        btn_done = (Button) findViewById(R.id.btn_done);
        edt_no_of_transactions = (EditText) findViewById(R.id.edt_no_of_transactions);
        edt_transaction_volume = (EditText) findViewById(R.id.edt_transaction_volume);
        edt_no_of_chargebacks = (EditText) findViewById(R.id.edt_no_of_chargebacks);
        edt_chargeback_volume = (EditText) findViewById(R.id.edt_chargeback_volume);
        edt_no_of_refund = (EditText) findViewById(R.id.edt_no_of_refund);
        edt_refund_volume = (EditText) findViewById(R.id.edt_refund_volume);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh object per press, so the caller never shares an instance with this
                // screen.
                Form4CreditCardHistory form4CreditCardHistory = new Form4CreditCardHistory();
                form4CreditCardHistory.setNo_of_trasactions(edt_no_of_transactions.getText().toString());
                form4CreditCardHistory.setTransaction_volume(edt_transaction_volume.getText().toString());
                form4CreditCardHistory.setNumber_of_chargeback(edt_no_of_chargebacks.getText().toString());
                form4CreditCardHistory.setChargeback_volume(edt_chargeback_volume.getText().toString());
                form4CreditCardHistory.setNumber_of_refunds(edt_no_of_refund.getText().toString());
                form4CreditCardHistory.setRefund_volume(edt_refund_volume.getText().toString());

                Intent returnIntent = new Intent();
                // The entry travels as a Serializable extra, matching the getSerializableExtra
                // call on the receiving side, and the key must stay "result".
                returnIntent.putExtra("result",form4CreditCardHistory);
                // setResult must come before finish so the caller sees RESULT_OK; leaving with
                // back instead returns RESULT_CANCELED and the caller adds nothing.
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
    }
}
