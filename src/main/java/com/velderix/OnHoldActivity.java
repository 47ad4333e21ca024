/*
 * Shows the on-hold entries handed over by the launching intent, or a not-found message when none
 * arrived. onCreate reads a serialized Approved object under "list_data" and a title resource id
 * under "title", picks which of the two views is visible, and only then calls setData to bind the
 * OnHold list to the RecyclerView through OnHoldAdapter. Tapping a row opens MainActivity on its
 * virtual_terminal fragment with that row's OnHold as "data".
 */
package com.velderix;

import adapters.OnHoldAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import interfaces.OnViewClick;

import java.util.ArrayList;
import java.util.List;

import models.Approved;
import models.OnHold;

import services.Utility;

public class OnHoldActivity extends BaseActivity {

    private RecyclerView on_hold_recycler_view;
    private TextView tv_data_not_foound;

    /**
     * Stays null when the intent lacks "list_data", which sends onCreate to the empty-state
     * branch.
     */
    private Approved onHold;
    private OnHoldAdapter onHoldAdapter;
    private List<String> list_color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_hold);

        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both calls sit behind this check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        on_hold_recycler_view = findViewById(R.id.on_hold_recycler_view);
        on_hold_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        tv_data_not_foound = findViewById(R.id.tv_data_not_foound);

        utility = new Utility(this);

        Intent intent = getIntent();

        // The heading is set only when list data is present, and "title" falls back to 0 when that
        // extra is missing.
        if (intent.getExtras() != null && intent.getSerializableExtra("list_data") != null) {

            int title = intent.getIntExtra("title", 0);
            setHeading(title);

            onHold = (Approved) intent.getSerializableExtra("list_data");

        }

        // A non-null but empty list still takes this branch, so it shows an empty list rather than
        // tv_data_not_foound.
        if (onHold != null && onHold.getData() != null) {

            on_hold_recycler_view.setVisibility(View.VISIBLE);
            tv_data_not_foound.setVisibility(View.GONE);

            // Runs only after the null checks above, because setData reads onHold.getData()
            // without checking it.
            setData();

        } else {
            on_hold_recycler_view.setVisibility(View.GONE);
            tv_data_not_foound.setVisibility(View.VISIBLE);
        }

    }

    private void setData() {

        try {

            ArrayList<String> type_lst = new ArrayList<>();
            ArrayList<String> charge_lst = new ArrayList<>();
            ArrayList<OnHold> data_list = onHold.getData();
            onHoldAdapter = new OnHoldAdapter(OnHoldActivity.this, data_list);
            on_hold_recycler_view.setAdapter(onHoldAdapter);

            // The callback's onHold parameter is the tapped row's item and hides the field of the
            // same name inside this method.
            onHoldAdapter.viewClick(new OnViewClick() {
                @Override
                public void viewClick(OnHold onHold) {

                    Intent intent = new Intent(OnHoldActivity.this, MainActivity.class);
                    intent.putExtra("fragment", "virtual_terminal");
                    intent.putExtra("data", onHold);
                    startActivity(intent);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
