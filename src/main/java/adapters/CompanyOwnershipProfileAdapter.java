/*
 * Fills a RecyclerView with one row per CompanyOwnershipProfile, showing the person's full name,
 * telephone number and ownership value. onCreateViewHolder inflates a row and wraps its views in a
 * CustomViewHolder. onBindViewHolder copies the item at the given position into that holder's text
 * views. getItemCount limits which positions RecyclerView asks for. The profile list is kept by
 * reference, not copied.
 */
package adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import java.util.List;

import models.CompanyOwnershipProfile;

import services.Utility;

public class CompanyOwnershipProfileAdapter extends RecyclerView.Adapter<CompanyOwnershipProfileAdapter.CustomViewHolder> {

    public DisplayMetrics displayMetrics;

    /**
     * Every onCreateViewHolder call overwrites this, so it refers to the newest row only.
     */
    View rootView;

    private final Context mContext;
    private List<CompanyOwnershipProfile> archivesList;
    private String siteUserID;
    private Utility utility;

    private String ischild = "";



    private LayoutInflater inflater;
    private PopupWindow feedMenuPW;
    private View popupView;


    public CompanyOwnershipProfileAdapter(Context context, List<CompanyOwnershipProfile> archivesList) {
        this.archivesList = archivesList;
        mContext = context;

        utility = new Utility(context);



        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the layout params of the XML root. That is why the row's
        // MATCH_PARENT width and WRAP_CONTENT height are set by hand below.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_company_ownership_profile_row, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        CustomViewHolder customViewHolder = new CustomViewHolder(rootView);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        CompanyOwnershipProfile archives = archivesList.get(i);

        Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        // Joins first and last name with one space, so "X" and "Y" show as "X Y". Under Java
        // string concatenation, a null part shows as the text "null".
        customViewHolder.tv_name.setText(archives.getFirst_name()+" "+archives.getLast_name());
        customViewHolder.tv_telephone.setText(archives.getTelephone_number());
        customViewHolder.tv_ownership.setText(archives.getOwnership());


        // Every view in the row carries its holder as a tag, so a listener attached to any of them
        // can get back to the holder and its position.
        customViewHolder.lay_parent.setTag(customViewHolder);
        customViewHolder.tv_name.setTag(customViewHolder);
        customViewHolder.tv_telephone.setTag(customViewHolder);
        customViewHolder.tv_ownership.setTag(customViewHolder);





        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();
            }
        };

    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero rows.
        return (null != archivesList ? archivesList.size() : 0);
    }

    /**
     * Finds the four child views once per inflated row and keeps them for reuse across binds.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_telephone, tv_ownership;
        LinearLayout lay_parent;


        public CustomViewHolder(View view) {
            super(view);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.lay_parent = (LinearLayout) view.findViewById(R.id.lay_parent);
            this.tv_ownership = (TextView) view.findViewById(R.id.tv_ownership);
            this.tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);

        }
    }
}
