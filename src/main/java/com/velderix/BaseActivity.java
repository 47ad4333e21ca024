/*
 * Base screen for the app's activities. onCreate stores the context, a Utility and the user id
 * saved under "userID" (empty when none). setHeading puts the layout's toolbar up as the action
 * bar. Subclasses must call super.onCreate before using these fields.
 */
package com.velderix;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import services.Shared_Preferences_Class;
import services.Utility;

public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Utility utility;
    protected String strUserId;
    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        utility = new Utility(this);
        // Read again on every create, so a login saved after an earlier screen was opened is seen
        // by the next one.
        strUserId = Shared_Preferences_Class.readString(getApplicationContext(), "userID", "");
    }

    /**
     * Shows the string as the screen's title on the layout's Toolbar; call it after setContentView.
     */
    public void setHeading(int heading) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(heading);
    }
}
