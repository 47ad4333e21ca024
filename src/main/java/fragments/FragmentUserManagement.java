/*
 * Fetches the user list for the user ID kept in shared preferences, shows it in a RecyclerView
 * through AddUserListAdapter, and offers an add-user screen and a per-row delete. onCreateView
 * must run first, because it creates the Utility helper, looks up the views and reads userId, and
 * both network methods depend on all three. Control goes from onCreateView to getUserListList,
 * which posts to show_user and replaces the adapter. A delete click in the adapter calls
 * deleteUser, which posts to delete_user and, on success, calls getUserListList again with the
 * same stored userId.
 */
package fragments;

import adapters.AddUserListAdapter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velderix.AddUserActivity;
import com.velderix.R;

import interfaces.OnDeleteClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.AddUser;

import org.json.JSONArray;
import org.json.JSONObject;

import services.Application_Constants;
import services.ServiceHandler;
import services.Shared_Preferences_Class;
import services.Utility;

public class FragmentUserManagement extends Fragment {
    /**
     * Root view inflated in onCreateView; the three widget fields below are looked up inside it.
     */
    View view;
    private RecyclerView user_list_recycler_view;
    private LinearLayout lay_add_user;
    private TextView data_not_fount;
    private Utility utility;
    private AddUserListAdapter addUserListAdapter;
    /**
     * Both endpoint URLs are built once per fragment instance from BaseURL when the fields are
     * initialised.
     */
    private String strShowUserUrl = Application_Constants.BaseURL + "show_user";
    private String strDeleteUserUrl = Application_Constants.BaseURL + "delete_user";
    /**
     * ID of the logged-in user, read once in onCreateView; deleteUser reuses it to reload the list
     * after a removal.
     */
    private String userId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Opts this fragment into the host's options-menu callbacks.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_user_managment, container, false);
        // The orientation request applies to the whole host activity, and nothing here resets it
        // when the fragment goes away.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        utility = new Utility(getActivity());
        lay_add_user=(LinearLayout)view.findViewById(R.id.lay_add_user);
        data_not_fount=(TextView)view.findViewById(R.id.data_not_fount);
        user_list_recycler_view=(RecyclerView)view.findViewById(R.id.user_list_recycler_view);
        // A RecyclerView lays out no rows without a layout manager, so it is set before any
        // adapter arrives from the network.
        user_list_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        lay_add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list here reloads only when the view is recreated or after a delete
                // succeeds, not on return from this activity.
                Intent intent = new Intent(getActivity(), AddUserActivity.class);
                startActivity(intent);
            }
        });
        // Falls back to an empty string when no ID is saved, and that empty value is still sent as
        // the userid parameter.
        userId = Shared_Preferences_Class.readString(getActivity(), "userID", "");
        getUserListList(userId);
        return view;
    }

    /**
     * Does nothing, and shows nothing, when checkInternet reports no connection. For example, a
     * reply of {"status":"success","message":"ok","data":[{…},{…}]} passes the case-insensitive
     * check and yields two AddUser rows, a fresh adapter and a hidden no-data text.
     */
    private void getUserListList(final String userid){
        if(utility.checkInternet()) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userid);
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            // Only the success path is handled here; the callback receives the raw response body
            // as a string.
            serviceHandler.registerUser(params, strShowUserUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jobject = new JSONObject(result);
                        ArrayList<AddUser> dataArrayList = new ArrayList<>();
                        // getString throws when status or message is missing, which lands in the
                        // catch below and leaves the screen unchanged.
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        if (status.equalsIgnoreCase("Success")) {
                            JSONArray data = jobject.getJSONArray("data");
                            Gson gson = new Gson();
                            // An empty "data" array empties the list and shows the no-data text;
                            // a status other than Success leaves the current adapter in place.
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    // Each array element is turned back into a JSON string so Gson
                                    // can map it onto an AddUser.
                                    AddUser objData = gson.fromJson(jsonObject.toString(), AddUser.class);
                                    dataArrayList.add(objData);
                                }
                                addUserListAdapter = new AddUserListAdapter(getActivity(), dataArrayList);
                                user_list_recycler_view.setAdapter(addUserListAdapter);
                                // The delete listener is attached only in the non-empty branch,
                                // because an empty list has no rows to click.
                                addUserListAdapter.deleteUser(new OnDeleteClick() {
                                    @Override
                                    public void deleteClick(String user_id) {
                                        // Passes the row's user ID, not the logged-in userId, on
                                        // to the delete request.
                                        deleteUser(user_id);
                                    }
                                });
                            } else {
                                addUserListAdapter = new AddUserListAdapter(getActivity(), dataArrayList);
                                user_list_recycler_view.setAdapter(addUserListAdapter);
                            }
                            // Uses the same length test as the branch above, so the no-data text
                            // shows exactly when the new adapter is empty.
                            data_not_fount.setVisibility(data.length() > 0 ? View.GONE : View.VISIBLE);
                        }

                    } catch (Exception e) {
                        // Any parse or JSON error is only printed, so the previous list and
                        // no-data state stay as they were.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the key user_id (list loading uses userid). It shows the server's message as a toast
     * on every parsed reply, and reloads the list only when status equals Success in any letter
     * case.
     */
    private void deleteUser(String user_id){
        if(utility.checkInternet()) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", user_id);
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.registerUser(params, strDeleteUserUrl, new ServiceHandler.VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jobject = new JSONObject(result);
                        ArrayList<AddUser> dataArrayList = new ArrayList<>();
                        String status = jobject.getString("status");
                        String message = jobject.getString("message");
                        if (status.equalsIgnoreCase("Success")) {
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                            // Reloads with the stored logged-in userId, so the removed row
                            // disappears once the new response replaces the adapter.
                            getUserListList(userId);
                        }else {
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
