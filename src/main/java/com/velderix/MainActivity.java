/*
 * The virtual terminal fragment is shown on the first create, with the "data" extra handed to it
 * when the fragment extra is "virtual_terminal". After that, each menu item either swaps one of
 * three fragments into the container or starts another screen with the extras that screen needs.
 */
package com.velderix;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import fragments.FragmentCIM;
import fragments.FragmentUserManagement;
import fragments.FragmentVirtualTerminal;

/**
 * The main screen after login: its menu opens each screen; the fragments show in its container.
 */
public class MainActivity extends BaseActivity {

    /**
     * Sent as the cardType extra to MenuActivity: 1 for the magnetic menu item, 2 for the chip
     * item.
     */
    private static final int MAGNETIC_CARD = 1;
    private static final int IC_CARD = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setHeading(R.string.app_name);

        // A saved state means the fragment manager has already restored the fragment that was
        // showing, so it is not replaced with a new one.
        if (savedInstanceState == null) {
            // OnHoldActivity opens the virtual terminal here with the chosen OnHold as "data".
            FragmentVirtualTerminal fragment = new FragmentVirtualTerminal();
            Intent intent = getIntent();
            if ("virtual_terminal".equals(intent.getStringExtra("fragment"))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", intent.getSerializableExtra("data"));
                fragment.setArguments(bundle);
            }
            showFragment(fragment);
        }
    }

    /**
     * replace drops whatever fragment the container held. The transaction is not added to the back
     * stack, so Back leaves the screen instead of returning to the previous fragment.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Fragment items return at once, while screen items set intent and share the startActivity
        // below. Unknown ids go to the superclass, so intent is always set when that line is
        // reached.
        if (id == R.id.menu_virtual_terminal) {
            showFragment(new FragmentVirtualTerminal());
            return true;
        } else if (id == R.id.menu_cim) {
            showFragment(new FragmentCIM());
            return true;
        } else if (id == R.id.menu_users) {
            showFragment(new FragmentUserManagement());
            return true;
        } else if (id == R.id.menu_card_magnetic) {
            intent = new Intent(this, MenuActivity.class).putExtra("cardType", MAGNETIC_CARD);
        } else if (id == R.id.menu_card_chip) {
            intent = new Intent(this, MenuActivity.class).putExtra("cardType", IC_CARD);
        } else if (id == R.id.menu_archives) {
            // Archives and statement open the same screen and differ only by the transactionType
            // extra.
            intent = new Intent(this, ArchivesActivity.class).putExtra("transactionType", "Archives");
        } else if (id == R.id.menu_statement) {
            intent = new Intent(this, ArchivesActivity.class).putExtra("transactionType", "Statement");
        } else if (id == R.id.menu_profile) {
            intent = new Intent(this, ProfileActivity.class);
        } else if (id == R.id.menu_add_cash) {
            intent = new Intent(this, AddCashActivity.class);
        } else if (id == R.id.menu_collect_cash) {
            intent = new Intent(this, CollectCashActivity.class);
        } else if (id == R.id.menu_merchant_application) {
            intent = new Intent(this, Form1Activity.class);
        } else if (id == R.id.menu_card_brands) {
            intent = new Intent(this, Form4_2Activity.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
}
