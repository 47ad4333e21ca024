/*
 * Walks the merchant application forms under Robolectric, which records started intents rather
 * than launching them. Helpers turn a recorded intent into a live activity, type into fields, and
 * run a sub-form to its done button. They also hand the sub-form's result to the parent by hand
 * and lay out a list so its first row can be read. One test chains submits from the first form to
 * the seventh, adding list entries on the way; the other checks that choosing Others among the
 * card brands reveals its text field.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MerchantFormsTest {

    /**
     * The class is loaded from the intent's component name, so the intent must be explicit; setup
     * runs create, start and resume before the activity is returned.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the button and opens the screen it starts. */
    private static Activity click(Activity activity, int button) throws ClassNotFoundException {
        activity.findViewById(button).performClick();
        return open(shadowOf(activity).getNextStartedActivity());
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Fills a sub-form, clicks done and hands its result back to the form that asked for it. */
    private static void addEntry(Activity form, int addButton, int... fieldsThenValues) throws ClassNotFoundException {
        form.findViewById(addButton).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        Activity entry = open(request);
        for (int i = 0; i < fieldsThenValues.length; i++) {
            // Field i gets "1" plus i, so an owner entry reads first name "10", last name "11" and
            // telephone "12". The UBO's fourth field, ownership, gets "13"; the assertions below
            // rely on this numbering.
            type(entry, fieldsThenValues[i], "1" + i);
        }
        entry.findViewById(R.id.btn_done).performClick();
        // The shadow delivers the sub-form's result code and intent to the parent's
        // onActivityResult, since nothing links the two activities on its own here.
        shadowOf(form).receiveResult(request, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    private static TextView row(Activity activity, int list, int field) {
        RecyclerView recycler = activity.findViewById(list);
        // A RecyclerView creates its rows during layout, so the list is measured and laid out in a
        // 1000 by 2000 box before child 0, the first row, is read.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler.getChildAt(0).findViewById(field);
    }

    @Test
    public void applicationRunsFromForm1ThroughForm7WithOwnersUbosAndHistory() throws Exception {
        Activity form2 = click(Robolectric.buildActivity(Form1Activity.class).setup().get(), R.id.btn_submit);

        addEntry(form2, R.id.btn_add_more, R.id.edt_first_name, R.id.edt_last_name, R.id.edt_telephone);
        addEntry(form2, R.id.btn_add_ubo, R.id.edt_first_name, R.id.edt_last_name, R.id.edt_telephone, R.id.edt_ownership);
        assertEquals("10 11", row(form2, R.id.on_hold_recycler_view, R.id.tv_name).getText().toString());
        assertEquals("13", row(form2, R.id.ubo_recycler_view, R.id.tv_ownership).getText().toString());

        Activity form4 = click(click(form2, R.id.btn_form3), R.id.btn_submit);
        addEntry(form4, R.id.btn_add_more, R.id.edt_no_of_transactions, R.id.edt_transaction_volume,
                R.id.edt_no_of_chargebacks, R.id.edt_chargeback_volume, R.id.edt_no_of_refund, R.id.edt_refund_volume);
        assertEquals("10", row(form4, R.id.recycler_view, R.id.tv_no_transactions).getText().toString());

        Activity form7 = click(click(click(form4, R.id.btn_submit), R.id.btn_submit), R.id.btn_submit);
        assertEquals(Form7Activity.class, form7.getClass());
    }

    @Test
    public void choosingOthersAmongCardBrandsShowsItsField() {
        Form4_2Activity form = Robolectric.buildActivity(Form4_2Activity.class).setup().get();
        View others = form.findViewById(R.id.edt_others);
        assertEquals(View.GONE, others.getVisibility());

        form.findViewById(R.id.spinnerMulti).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 9 is the item that the label assertion below expects to read Others.
        dialog.getListView().performItemClick(null, 9, 9);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the confirmed choice has reached the field
        // and the label before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, others.getVisibility());
        assertEquals("Others", ((TextView) form.findViewById(R.id.spinnerMulti)).getText().toString());
    }
}
