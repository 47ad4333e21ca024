/*
 * Shared setup for fragments: on view creation it enables the options menu, locks the screen to
 * portrait and loads the stored user id into fields that subclasses use.
 */
package fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import services.Shared_Preferences_Class;
import services.Utility;

abstract class BaseFragment extends Fragment {

    /**
     * These fields are set only in onCreateView, so a subclass must call it before reading them.
     */
    protected Context context;
    protected Utility utility;
    protected String strUserId;
    protected Toolbar toolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        utility = new Utility(getActivity());
        context = getActivity();

        // Falls back to the given default when no user id has been saved.
        strUserId = Shared_Preferences_Class.readString(getActivity(),"userID","");

        return container;
    }


}
