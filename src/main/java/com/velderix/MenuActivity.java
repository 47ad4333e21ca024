/*
 * Presents a menu of card transaction types. Sale and pre-auth open BluetoothMainActivity with
 * is_type false, an action code of "1" or "4", and the cardType received from the launching
 * intent. Refund, void and capture record is_type true and an action from Application_Constants in
 * fields, then open CardReportsActivity with a slide animation and no extras. In the sale and
 * pre-auth handlers, both branches of the cardType check start the same intent.
 */
package com.velderix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import services.Application_Constants;

public class MenuActivity extends AppCompatActivity {

    private LinearLayout lay_sale, lay_preauth, lay_refund, lay_void, lay_capture;
    /**
     * Card type codes 1 and 2 that are compared with the cardType extra.
     */
    private static int MAGNETIC_CARD = 1;
    private static int IC_CARD = 2;
    private String action;
    private boolean is_type = false;
    /**
     * Stays 0, matching neither card constant, when the launching intent carries no extras or no
     * "cardType" key.
     */
    private int cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        lay_sale = findViewById(R.id.lay_sale);
        lay_preauth = findViewById(R.id.lay_preauth);
        lay_refund = findViewById(R.id.lay_refund);
        lay_void = findViewById(R.id.lay_void);
        lay_capture = findViewById(R.id.lay_capture);

        Intent intent = getIntent();
        // getExtras() is null when the launching intent has no extras at all; getIntExtra falls
        // back to 0 when the key alone is absent.
        if (intent.getExtras() != null) {
            cardType = intent.getIntExtra("cardType", 0);
        }
        lay_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_type = false;
                // The action is sent as a String extra, so the receiver must read it with
                // getStringExtra rather than as an int.
                action = "1";
                if (cardType == MAGNETIC_CARD) {
                    Intent intent = new Intent(MenuActivity.this, BluetoothMainActivity.class);
                    intent.putExtra("is_type",is_type);
                    intent.putExtra("action",action);
                    intent.putExtra("cardType", cardType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MenuActivity.this, BluetoothMainActivity.class);
                    intent.putExtra("is_type",is_type);
                    intent.putExtra("action",action);
                    intent.putExtra("cardType", cardType);
                    startActivity(intent);
                }
            }
        });

        lay_preauth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_type = false;
                // Pre-auth uses action "4" and otherwise builds the same extras as sale.
                action = "4";
                if (cardType == MAGNETIC_CARD) {
                    Intent intent = new Intent(MenuActivity.this, BluetoothMainActivity.class);
                    intent.putExtra("is_type",is_type);
                    intent.putExtra("action",action);
                    intent.putExtra("cardType", cardType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MenuActivity.this, BluetoothMainActivity.class);
                    intent.putExtra("is_type",is_type);
                    intent.putExtra("action",action);
                    intent.putExtra("cardType", cardType);
                    startActivity(intent);
                }
            }
        });

        lay_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_type = true;
                action = Application_Constants.REFUND;
                Intent intent = new Intent(MenuActivity.this, CardReportsActivity.class);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        lay_void.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_type = true;
                action = Application_Constants.VOID;
                Intent intent = new Intent(MenuActivity.this, CardReportsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        lay_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_type = true;
                action = Application_Constants.CAPTURE;
                Intent intent = new Intent(MenuActivity.this, CardReportsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}
