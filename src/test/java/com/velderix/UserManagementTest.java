/*
 * Manages users from the main screen's users list. The list is opened from the menu and waited on
 * until its adapter holds an expected count. A user is added with one privilege through
 * AddUserActivity and checked in the gateway store, then deleted from its row. The list is
 * reopened after the add so the new row is loaded.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class UserManagementTest extends GatewayTest {

    private Activity main;

    /** Opens the users list from the menu and waits until it shows the given number of rows. */
    private RecyclerView openUsers(int rows) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_users);
        return awaitRows(rows);
    }

    private RecyclerView awaitRows(int rows) throws Exception {
        await(() -> {
            RecyclerView list = main.findViewById(R.id.user_list_recycler_view);
            // The list and its adapter are null-checked because either may not exist yet when the
            // wait first checks.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        // The extra 100 ms lets the looper finish pending layout, so view holders can be looked up
        // once the count matches.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.findViewById(R.id.user_list_recycler_view);
    }

    /**
     * A linear search of the stored users by username; it returns null when none matches, which
     * the final assertion relies on.
     */
    private static JsonObject storedUser(String username) {
        for (JsonElement user : Gateway.state().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void usersAreListedAddedWithAPrivilegeAndDeleted() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openUsers(2);
        TextView email = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_email);
        assertEquals("dana@harborcoffee.example", email.getText().toString());

        main.findViewById(R.id.lay_add_user).performClick();
        Activity add = Robolectric.buildActivity(AddUserActivity.class, nextScreen(main)).setup().get();
        ((TextView) add.findViewById(R.id.edt_first_name)).setText("Kim");
        ((TextView) add.findViewById(R.id.edt_last_name)).setText("Reyes");
        ((TextView) add.findViewById(R.id.edt_email)).setText("kim@harborcoffee.example");
        ((TextView) add.findViewById(R.id.edt_contact)).setText("5555550155");
        ((TextView) add.findViewById(R.id.edt_user_name)).setText("kim");
        ((TextView) add.findViewById(R.id.edt_password)).setText("kim-pass");
        add.findViewById(R.id.rb_repports).performClick();
        add.findViewById(R.id.btn_add).performClick();
        await(() -> "User added successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kim = storedUser("kim");
        // Only the reports radio button was chosen, so the four flags, joined in admin, billing,
        // report, tech order, read 0/0/1/0.
        assertEquals("0/0/1/0", kim.get("is_admin").getAsString() + "/" + kim.get("is_billing").getAsString()
                + "/" + kim.get("is_report").getAsString() + "/" + kim.get("is_tech").getAsString());

        list = openUsers(3);
        // A holder exists only for a row that has been laid out, so the list is scrolled to the
        // third row and the looper idled before the holder is fetched.
        list.scrollToPosition(2);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("Kim Reyes", ((TextView) row.itemView.findViewById(R.id.tv_cust_name)).getText().toString());
        row.itemView.findViewById(R.id.btn_delete).performClick();
        await(() -> "User deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The list must shrink back to two rows, confirming the delete reached the screen as well
        // as the store.
        awaitRows(2);
        assertNull(storedUser("kim"));
    }
}
