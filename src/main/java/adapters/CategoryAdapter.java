/*
 * Supplies a RecyclerView with one row per Category from the list given to the constructor. Each
 * row shows the category's title and paints a strip in the category's colour. RecyclerView calls
 * getItemCount to size the list, then onCreateViewHolder to inflate a row and cache its views in a
 * CustomViewHolder. It then calls onBindViewHolder to fill that holder for a position. The list is
 * kept by reference, so changes the caller makes to it appear once RecyclerView rebinds.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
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

import models.Category;

import services.Application_Constants;
import services.Utility;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CustomViewHolder> {

    public DisplayMetrics displayMetrics;

    /**
     * Holds only the row most recently inflated by onCreateViewHolder, because each call
     * overwrites it.
     */
    View rootView;

    private final Context mContext;
    private List<Category> feedList;
    private String siteUserID;
    private Utility utility;

    private String ischild = "";

    private String strTokLike = Application_Constants.Main_URL + "xAction=tokeLike";
    private String strTokDelete = Application_Constants.Main_URL + "xAction=tokDelete";
    private String strTokShare = Application_Constants.Main_URL + "xAction=tokShare";

    private LayoutInflater inflater;
    private PopupWindow feedMenuPW;
    private View popupView;


    public CategoryAdapter(Context context, List<Category> feedList) {
        this.feedList = feedList;
        mContext = context;

        DisplayMetrics dimension = context.getResources().getDisplayMetrics();
        displayMetrics = dimension;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops any layout params from the XML root. That is why the
        // next lines give the row full width and content height explicitly.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_category_row, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        CustomViewHolder customViewHolder = new CustomViewHolder(rootView);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        Category archives = feedList.get(i);
        Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for other formats. A Category with a malformed colour string
        // therefore fails while its row is bound.
        customViewHolder.lay_color.setBackgroundColor(Color.parseColor(archives.getColor()));
        customViewHolder.tv_title.setText(archives.getTitle());

        // Storing the holder as each view's tag lets a click handler on either view recover the
        // row's holder, and through it the position, with getTag.
        customViewHolder.tv_title.setTag(customViewHolder);
        customViewHolder.lay_parent.setTag(customViewHolder);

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
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return (null != feedList ? feedList.size() : 0);
    }

    /**
     * Looks up the title text and the two LinearLayouts once per inflated row, so later binds
     * reuse them without searching the view tree again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        LinearLayout lay_parent, lay_color;


        public CustomViewHolder(View view) {
            super(view);
            this.tv_title = (TextView) view.findViewById(R.id.tv_title);
            this.lay_parent = (LinearLayout) view.findViewById(R.id.lay_parent);
            this.lay_color = (LinearLayout) view.findViewById(R.id.lay_color);

        }
    }
}
