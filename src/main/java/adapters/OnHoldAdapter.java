/*
 * Binds a list of OnHold records to RecyclerView rows inflated from list_onhold_row, filling seven
 * text fields per row and sending the row's view-button click to an OnViewClick listener. The
 * constructor keeps the caller's list reference, so later changes to that list show once the
 * adapter is notified. Clicks on btn_view do nothing until viewClick() has registered a listener.
 * getItemCount() treats a null list as empty.
 */
package adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import interfaces.OnViewClick;

import java.util.List;

import models.OnHold;

import services.Application_Constants;
import services.Utility;

public class OnHoldAdapter extends RecyclerView.Adapter<OnHoldAdapter.CustomViewHolder> {

   /**
    * Rows are read from this list by adapter position; it is the caller's list, not a copy.
    */
   private List<OnHold> onHoldList;
   private Context mContext;
   private LayoutInflater inflater;
   private String ischild = "", siteUserID;
   View rootView;
   private PopupWindow feedMenuPW;
   /**
    * Null until viewClick() is called; the btn_view handler checks for null, so clicks before
    * registration are ignored.
    */
   private OnViewClick onViewClick;
   private Utility utility;
   private String strTokLike = services.Application_Constants.Main_URL + "xAction=tokeLike",
            strTokDelete = services.Application_Constants.Main_URL + "xAction=tokDelete", strTokShare = services.Application_Constants.Main_URL + "xAction=tokShare";
   public DisplayMetrics displayMetrics;
   private View popupView;


   public OnHoldAdapter(Context context, List<OnHold> onHoldList) {
       this.onHoldList = onHoldList;
       this.mContext = context;
       this.inflater = (LayoutInflater) (context).getSystemService(context.LAYOUT_INFLATER_SERVICE);
   }


   @Override
   public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflated without a parent, so the root's own layout width and height are dropped; the
       // next two lines give each row full width and content height instead.
       rootView = LayoutInflater.from(mContext).inflate(R.layout.list_onhold_row, null, false);
       RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
       rootView.setLayoutParams(lp);
       CustomViewHolder cvh = new CustomViewHolder(rootView);
       return cvh;
   }


   @Override
   public void onBindViewHolder(final CustomViewHolder holder, final int position) {
       // The record is captured for this bind only; when a recycled holder is rebound, a new click
       // listener is set that refers to the new position's record.
       final OnHold onHold = onHoldList.get(position);
       Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

       holder.tv_id.setText(onHold.getId());
       holder.tv_date.setText(onHold.getProcess_date());
       // First and last name are joined by one space, e.g. fname "A" and lname "B" show as "A B".
       holder.tv_cust_name.setText(onHold.getFname() + " " + onHold.getLname());
       holder.tv_product.setText(onHold.getProduct());
       holder.tv_amount.setText(onHold.getAmount());
       holder.tv_contact.setText(onHold.getContact_no());
       holder.tv_remark.setText(onHold.getStatus_message());

       // Each text view carries its holder as its tag, so a listener shared by several views can
       // recover the row from whichever view was clicked.
       holder.tv_id.setTag(holder);
       holder.tv_date.setTag(holder);
       holder.tv_cust_name.setTag(holder);
       holder.tv_product.setTag(holder);
       holder.tv_amount.setTag(holder);
       holder.tv_contact.setTag(holder);
       holder.tv_remark.setTag(holder);

       holder.btn_view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (onViewClick != null) {
                   onViewClick.viewClick(onHold);
               }
           }
       });


       // Gets the holder back through the tag set above and reads that row's position from it.
       final View.OnClickListener onClickListener = new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               // get the tag set to acess holder values
               CustomViewHolder holder = (CustomViewHolder) v.getTag();
               int clickedICON = holder.getPosition();


           }
       };


   }


   /**
    * Method:viewClick
    * desc: sets the listener whose viewClick() method is called when a row's view button is clicked
    */
   public void viewClick(OnViewClick onViewClick) {
       this.onViewClick = onViewClick;
   }





   @Override
   public int getItemCount() {
       // A null list counts as zero rows instead of throwing.
       return (null != onHoldList ? onHoldList.size() : 0);
   }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the
     * hierarchy again; an id missing from the layout leaves its field null.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tv_date;
        TextView tv_cust_name;
        TextView tv_product;
        TextView tv_amount;
        TextView tv_contact;
        TextView tv_remark;
        Button btn_cancel;
        Button btn_reprocess;
        Button btn_view;

        public CustomViewHolder(final View convertView) {
            super(convertView);
            tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_cust_name = (TextView) convertView.findViewById(R.id.tv_cust_name);
            tv_product = (TextView) convertView.findViewById(R.id.tv_product);
            tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            btn_reprocess = (Button) convertView.findViewById(R.id.btn_reprocess);
            btn_view = (Button) convertView.findViewById(R.id.btn_view);


        }
    }

}
