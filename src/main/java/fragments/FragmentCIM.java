/*
 * Shows a menu screen with two tappable rows, each of which opens its own activity: one for
 * creating a customer and one for generating an invoice.
 */
package fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velderix.CIMCreateNewCustomerActivity;
import com.velderix.GenerateInvoiceActivity;
import com.velderix.R;

public class FragmentCIM extends Fragment {
    View view;
    private LinearLayout lay_create_customer, lay_create_invoice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_cim, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both rows must exist in the layout, or the listener calls below throw a
        // NullPointerException.
        lay_create_customer = view.findViewById(R.id.lay_create_customer);
        lay_create_invoice = view.findViewById(R.id.lay_create_invoice);


        // Each tap starts a new activity, so repeated taps can stack several copies of it.
        lay_create_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CIMCreateNewCustomerActivity.class);
                startActivity(intent);
            }
        });

        lay_create_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GenerateInvoiceActivity.class);
                startActivity(intent);
            }
        });

        // The same view is kept in a field so it stays reachable after this method returns.
        return view;
    }

}
