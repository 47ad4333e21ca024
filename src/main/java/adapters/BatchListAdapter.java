/*
 * Lists the records of one Batch in a RecyclerView, reading them through batch.getRecords() on
 * every bind and count. Each row shows serial number, customer name, product, amount, phone and
 * card number. It also shows a payment label that reads approved or declined depending on whether
 * the record's payment is marked done. updateRecords swaps the record list inside the held Batch
 * and refreshes every row. The Batch given to the constructor must not be null, because every
 * count and bind dereferences it.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import java.util.ArrayList;

import models.Batch;
import models.Records;

import services.Utility;

public class BatchListAdapter extends RecyclerView.Adapter<BatchListAdapter.CustomViewHolder> {
    private Batch batch;
    private Context mContext;
    private Utility utility;
    View rootView;

    /**
     * The Batch is kept by reference, and updateRecords later changes its records in place.
     */
    public BatchListAdapter(Context context, Batch batch) {
        this.batch = batch;
        mContext = context;
        utility = new Utility(context);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row has no parent at inflation, so its width and height are set here as full width
        // and wrap content.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_batch_row, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }

    /**
     * Writes the new list into the shared Batch, so any other holder of that Batch sees it too.
     * notifyDataSetChanged then rebinds all rows and takes the count again.
     */
    public void updateRecords(ArrayList<Records> batch) {
        this.batch.setRecords(batch);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        // Records are fetched from the Batch at bind time, so the count and the bound rows always
        // come from the same current list.
        final Records report = this.batch.getRecords().get(position);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        // Each view gets its holder as a tag so a click handler can get back to its row.
        holder.tv_id.setTag(holder);
        holder.tv_date.setTag(holder);
        holder.tv_cust_name.setTag(holder);
        holder.tv_product.setTag(holder);
        holder.tv_amount.setTag(holder);
        holder.tv_contact.setTag(holder);
        holder.tv_remark.setTag(holder);
        holder.tv_card_number.setTag(holder);
        holder.tv_payment.setTag(holder);

        holder.tv_id.setText(report.getSr_no());
        // The date is cleared explicitly so a recycled row never keeps text from an earlier
        // binding.
        holder.tv_date.setText("");
        holder.tv_cust_name.setText(report.getFname() + " " + report.getLname());
        holder.tv_product.setText(report.getProduct());
        holder.tv_amount.setText(report.getAmount());
        holder.tv_contact.setText(report.getPhone());
        holder.tv_remark.setText(report.getProduct());
        holder.tv_card_number.setText(report.getCc_number());
        // Both branches set text and color, because a recycled holder would otherwise keep the
        // color of the record it showed before. For example, a declined row reused for an approved
        // record is repainted with the approved color.
        if (report.isIs_payment_done()){
            holder.tv_payment.setText(R.string.approved);
            holder.tv_payment.setTextColor(Color.parseColor("#46c35f"));
        }
        else {
            holder.tv_payment.setText(R.string.declined);
            holder.tv_payment.setTextColor(Color.parseColor("#fa424a"));
        }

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
        // Zero rows are reported when the Batch holds no record list.
        return this.batch.getRecords() != null ? this.batch.getRecords().size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id, tv_date, tv_cust_name, tv_product, tv_amount, tv_contact, tv_remark, tv_card_number, tv_payment;

        public CustomViewHolder(View view) {
            super(view);

            tv_id = (TextView) view.findViewById(R.id.tv_id);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_cust_name = (TextView) view.findViewById(R.id.tv_cust_name);
            tv_product = (TextView) view.findViewById(R.id.tv_product);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_contact = (TextView) view.findViewById(R.id.tv_contact);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
            tv_payment = (TextView) view.findViewById(R.id.tv_payment);
        }
    }

}
