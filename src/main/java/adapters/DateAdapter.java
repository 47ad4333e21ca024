/*
 * Feeds an AdapterView from a list of Date models, with one text view per entry showing getDate().
 * A row is inflated from grid_date_item only when no recycled view is passed in.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderix.R;

import java.util.ArrayList;

import models.Date;

public class DateAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Date> dateArrayList;

    public DateAdapter(Context context, ArrayList<Date> contactArrayList) {
        this.mContext = context;
        this.dateArrayList = contactArrayList;
    }

    @Override
    public int getCount() {
        // Unlike the RecyclerView adapters here, this has no null check, so the list given to the
        // constructor must not be null.
        return dateArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, and getItem always returns null, so entries can only be
        // read from the list itself.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Date date = dateArrayList.get(position);

        // convertView is a row the AdapterView recycles. Reusing it avoids inflating a new layout
        // for every scrolled position, and the lookups below then refresh its text.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.grid_date_item, null);
        }

        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.lay_date);
        tv_date.setText(date.getDate());
        return convertView;
    }
}
