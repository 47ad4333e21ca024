/*
 * Displays archived settlement records in a RecyclerView. Each row shows the record id, a
 * reformatted date, the customer name and a set of amount and fee values copied as text from the
 * Archives model. onCreateViewHolder inflates the row and looks up its views once in the holder.
 * onBindViewHolder then fills those views for the record at the given position. The list passed to
 * the constructor is read directly on every bind and count.
 */
package adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import java.util.List;

import models.Archives;

import services.Utility;

public class ArchivesAdapter extends RecyclerView.Adapter<ArchivesAdapter.CustomViewHolder> {
    private List<Archives> archivesList;
    private Context mContext;
    private LayoutInflater inflater;
    private Utility utility;
    public DisplayMetrics displayMetrics;
    View rootView;
    private PopupWindow feedMenuPW;
    private String ischild = "";
    private View popupView;
    private String siteUserID;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the adapter is
     * notified.
     */
    public ArchivesAdapter(Context context, List<Archives> archivesList) {
        this.archivesList = archivesList;
        mContext = context;
        utility = new Utility(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent discards the root layout params, which is why full width and
        // wrap-content height are applied explicitly before the holder is built.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_archives_row, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        // The position comes from the RecyclerView and must be valid for archivesList.
        final Archives archives = archivesList.get(position);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        // Utility is asked to rewrite the stored date from the pattern yyyy-MM-dd hh:mm:ss into
        // dd/MM/yyyy. The row therefore shows only day, month and year, and the time part is not
        // displayed.
        String currentDate = utility.convertStringDateToAnotherStringDate(archives.getDate(), "yyyy-MM-dd hh:mm:ss", "dd/MM/yyyy");
        // The holder is attached to each view as its tag so a click on any of them can find its
        // row.
        holder.tv_id.setTag(holder);
        holder.tv_date.setTag(holder);
        holder.tv_cust_name.setTag(holder);
        holder.tv_amount.setTag(holder);
        holder.tv_mdr.setTag(holder);
        holder.tv_rr.setTag(holder);
        holder.tv_trans_fees.setTag(holder);
        holder.tv_refund_charge.setTag(holder);
        holder.tv_partial_refund_charge.setTag(holder);
        holder.tv_chargeback_charge.setTag(holder);
        holder.tv_total.setTag(holder);

        holder.tv_id.setText(archives.getId());
        holder.tv_date.setText(currentDate);
        // The name is first and last name with a single space between them.
        holder.tv_cust_name.setText(archives.getFname() + " " + archives.getLname());
        holder.tv_amount.setText(archives.getAmount());
        holder.tv_mdr.setText(archives.getMdr());
        holder.tv_rr.setText(archives.getRr());
        // The fee, refund, chargeback and total values are shown exactly as the model's strings,
        // with no formatting or arithmetic here.
        holder.tv_trans_fees.setText(archives.getTrans_fee());
        holder.tv_refund_charge.setText(archives.getRefund_fee());
        holder.tv_partial_refund_charge.setText(archives.getPartial_refund());
        holder.tv_chargeback_charge.setText(archives.getCb_fee());
        holder.tv_total.setText(archives.getTotal_pay());


        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return archivesList != null ? archivesList.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        /**
         * These view references are looked up once per inflated row and reused each time the
         * holder is rebound.
         */
        TextView tv_id, tv_date,tv_cust_name, tv_amount,tv_mdr,tv_rr,tv_trans_fees,tv_refund_charge,tv_partial_refund_charge,tv_chargeback_charge,tv_total;

        public CustomViewHolder(View view) {
            super(view);
            tv_id = (TextView) view.findViewById(R.id.tv_id);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_cust_name = (TextView) view.findViewById(R.id.tv_cust_name);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_mdr = (TextView) view.findViewById(R.id.tv_mdr);
            tv_mdr = (TextView) view.findViewById(R.id.tv_mdr);
            tv_rr = (TextView) view.findViewById(R.id.tv_rr);
            tv_trans_fees = (TextView) view.findViewById(R.id.tv_trans_fees);
            tv_refund_charge = (TextView) view.findViewById(R.id.tv_refund_charge);
            tv_partial_refund_charge = (TextView) view.findViewById(R.id.tv_partial_refund_charge);
            tv_chargeback_charge = (TextView) view.findViewById(R.id.tv_chargeback_charge);
            tv_total = (TextView) view.findViewById(R.id.tv_total);

        }
    }
}
