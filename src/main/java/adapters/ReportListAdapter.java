/*
 * Binds ReportList records to RecyclerView rows inflated from list_reportlist_row, showing seven
 * fields per row with the process date reformatted for display. A Utility built from the
 * constructor's context converts the date on every bind. The adapter reads the caller's list by
 * position, and getItemCount() treats a null list as empty.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import java.util.List;

import models.ReportList;

import services.Utility;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.CustomViewHolder> {

   private List<ReportList> reportList;
   private Context mContext;
   View rootView;
   private Utility utility;



   public ReportListAdapter(Context context, List<ReportList> reportList) {
       this.reportList = reportList;
       this.mContext = context;
       // Created once here and reused by every bind for the date conversion.
       utility = new Utility(context);
   }


   @Override
   public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflated without a parent, so the root's layout size is set by the explicit full-width,
       // wrap-height params below.
       rootView = LayoutInflater.from(mContext).inflate(R.layout.list_reportlist_row, null, false);
       RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
       rootView.setLayoutParams(lp);
       CustomViewHolder cvh = new CustomViewHolder(rootView);
       return cvh;
   }


   @Override
   public void onBindViewHolder(final CustomViewHolder holder, final int position) {
       final ReportList report = reportList.get(position);
       Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

       // Parses the stored value with the pattern yyyy-MM-dd hh:mm:ss and keeps only day, month
       // and year in dd/MM/yyyy form; the time part never reaches the screen.
       String process_date = utility.convertStringDateToAnotherStringDate(report.getProcess_date(), "yyyy-MM-dd hh:mm:ss", "dd/MM/yyyy");

       holder.tv_id.setText(report.getId());
       holder.tv_date.setText(process_date);
       // First and last name are joined by one space, e.g. fname "A" and lname "B" show as "A B".
       holder.tv_cust_name.setText(report.getFname() + " " + report.getLname());
       holder.tv_product.setText(report.getProduct());
       holder.tv_amount.setText(report.getAmount());
       holder.tv_contact.setText(report.getContact_no());
       holder.tv_remark.setText(report.getStatus_message());

       // Each text view holds its holder as its tag, so a shared listener can find the row from
       // the clicked view.
       holder.tv_id.setTag(holder);
       holder.tv_date.setTag(holder);
       holder.tv_cust_name.setTag(holder);
       holder.tv_product.setTag(holder);
       holder.tv_amount.setTag(holder);
       holder.tv_contact.setTag(holder);
       holder.tv_remark.setTag(holder);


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






   @Override
   public int getItemCount() {
       // A null list counts as zero rows instead of throwing.
       return (null != reportList ? reportList.size() : 0);
   }

    /**
     * Caches the row's seven text views once per inflated row; an id missing from the layout
     * leaves its field null.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tv_date;
        TextView tv_cust_name;
        TextView tv_product;
        TextView tv_amount;
        TextView tv_contact;
        TextView tv_remark;

        public CustomViewHolder(final View convertView) {
            super(convertView);
            tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_cust_name = (TextView) convertView.findViewById(R.id.tv_cust_name);
            tv_product = (TextView) convertView.findViewById(R.id.tv_product);
            tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);


        }
    }


}
