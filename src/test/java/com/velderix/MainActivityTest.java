/*
 * Checks the main screen's navigation, running without the gateway runner or a stored login. Some
 * menu items swap fragments in the container, while others start activities. Each started intent
 * is checked for its target and the extras that target reads. A second test opens the PDF screen
 * and checks the URL its web view loads.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import fragments.FragmentCIM;
import fragments.FragmentUserManagement;
import fragments.FragmentVirtualTerminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent opened(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        // Each call takes one intent off the queue of started activities, so every click is paired
        // with exactly one read.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuOpensEachScreenWithTheExtrasItReads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The virtual terminal fragment is the one shown on start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentVirtualTerminal);

        shadowOf(main).clickMenuItem(R.id.menu_cim);
        // Fragment transactions are committed asynchronously, so pending ones are run before the
        // container is checked.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentCIM);
        shadowOf(main).clickMenuItem(R.id.menu_users);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentUserManagement);

        // The magnetic and chip items differ only in cardType, 1 or 2; the default 0 passed to
        // getIntExtra would show if the extra were missing.
        assertEquals(1, opened(main, R.id.menu_card_magnetic).getIntExtra("cardType", 0));
        Intent chip = opened(main, R.id.menu_card_chip);
        assertEquals(MenuActivity.class.getName(), chip.getComponent().getClassName());
        assertEquals(2, chip.getIntExtra("cardType", 0));
        // Archives and statement both open ArchivesActivity and are told apart by transactionType.
        assertEquals("Archives", opened(main, R.id.menu_archives).getStringExtra("transactionType"));
        Intent statement = opened(main, R.id.menu_statement);
        assertEquals(ArchivesActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("Statement", statement.getStringExtra("transactionType"));
        assertEquals(ProfileActivity.class.getName(), opened(main, R.id.menu_profile).getComponent().getClassName());
        assertEquals(AddCashActivity.class.getName(), opened(main, R.id.menu_add_cash).getComponent().getClassName());
        assertEquals(CollectCashActivity.class.getName(), opened(main, R.id.menu_collect_cash).getComponent().getClassName());
        assertEquals(Form1Activity.class.getName(), opened(main, R.id.menu_merchant_application).getComponent().getClassName());
        assertEquals(Form4_2Activity.class.getName(), opened(main, R.id.menu_card_brands).getComponent().getClassName());
    }

    @Test
    public void pdfIsShownInTheWebView() {
        Intent intent = new Intent().putExtra("pdf", "http://api.velderix.example/api/receipts/1.pdf");
        ShowPdfWebviewActivity screen = Robolectric.buildActivity(ShowPdfWebviewActivity.class, intent).setup().get();
        WebView view = screen.findViewById(R.id.wvPdf);
        // The PDF address is URL-encoded into the url parameter of an embedding document viewer,
        // so : and / appear as %3A and %2F.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fapi.velderix.example%2Fapi%2Freceipts%2F1.pdf",
                shadowOf(view).getLastLoadedUrl());
    }
}
