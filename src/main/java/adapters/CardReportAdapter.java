/*
 * Shows card transaction reports in a RecyclerView and exposes capture, void, refund and resend
 * actions for each row. setList loads the Data entries from a Reports object, and each row shows
 * transaction fields with "-" in place of any empty value. The transaction status decides which
 * action buttons are visible. A tap looks up the row's Data at its current position and passes it,
 * together with an action constant, to the OnReportFunctionalityClick registered through
 * setOnReportsItemClick.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import interfaces.OnReportFunctionalityClick;

import java.util.ArrayList;

import models.Data;
import models.Reports;

import services.Application_Constants;

/**
 * Until setList is called the list is null and the adapter reports zero rows.
 */
public class CardReportAdapter extends RecyclerView.Adapter<CardReportAdapter.CustomViewHolder> {
    private ArrayList<Data> reportsArrayList;
    private Context mContext;


    private LayoutInflater inflater;
    private PopupWindow feedMenuPW;
    private View popupView;
    private String ischild = "";
    private String siteUserID;

    private OnReportFunctionalityClick onReportFunctionalityClick;

    public CardReportAdapter(Context context) {
        mContext = context;


    }

    /**
     * Replaces the list reference but does not notify the adapter, so the caller must trigger a
     * refresh for the new rows to appear.
     */
    public void setList(Reports list) {
        this.reportsArrayList = list.getData();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the XML root's params, which is why the full width
        // and wrap-content height are set explicitly.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.list_report_new_row, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        final Data data = reportsArrayList.get(position);
        // Tagging each view with the holder is what lets the button listeners below recover the
        // row position.
        holder.tv_trn_id.setTag(holder);
        holder.tv_date.setTag(holder);
        holder.tv_cust_name.setTag(holder);
        holder.tv_product.setTag(holder);
        holder.tv_amount.setTag(holder);
        holder.tv_contact.setTag(holder);
        holder.tv_remark.setTag(holder);
        holder.tv_card_no.setTag(holder);
        holder.btn_view.setTag(holder);
        holder.btn_capture.setTag(holder);
        holder.btn_void.setTag(holder);
        holder.btn_refund.setTag(holder);
        holder.btn_print.setTag(holder);

        // TextUtils.isEmpty is true for both null and "", so either case shows "-" instead of
        // blank or literal null text.
        if (!TextUtils.isEmpty(data.getHash_id()))
            holder.tv_trn_id.setText(data.getHash_id());
        else
            holder.tv_trn_id.setText("-");

        if (!TextUtils.isEmpty(data.getProcess_date()))
            holder.tv_date.setText(data.getProcess_date());
        else
            holder.tv_date.setText("-");

        // Only the first name is checked, and when it is present the last name is appended after a
        // space without its own check.
        if (!TextUtils.isEmpty(data.getFname()))
            holder.tv_cust_name.setText(data.getFname() + " " + data.getLname());
        else
            holder.tv_cust_name.setText("-");

        if (!TextUtils.isEmpty(data.getProduct()))
            holder.tv_product.setText(data.getProduct());
        else
            holder.tv_product.setText("-");

        if (!TextUtils.isEmpty(data.getContact_no()))
            holder.tv_contact.setText(data.getContact_no());
        else
            holder.tv_contact.setText("-");

        // The status fills the remark column and also selects the buttons below.
        if (!TextUtils.isEmpty(data.getStatus()))
            holder.tv_remark.setText(data.getStatus());
        else
            holder.tv_remark.setText("-");

        if (!TextUtils.isEmpty(data.getCard_no()))
            holder.tv_card_no.setText(data.getCard_no());
        else
            holder.tv_card_no.setText("-");

        if (!TextUtils.isEmpty(data.getAmount()))
            holder.tv_amount.setText(data.getAmount());
        else
            holder.tv_amount.setText("-");

        // The status is matched ignoring case, so "APPROVED" shows only refund, and "preauth"
        // shows void and capture. Any other or null status hides all three, because
        // equalsIgnoreCase with a null argument is false. Every branch sets all three buttons, so
        // a recycled row never keeps buttons from its previous status. The view and print buttons
        // are not changed here.
        if ("Approved".equalsIgnoreCase(data.getStatus())) {
            holder.btn_refund.setVisibility(View.VISIBLE);
            holder.btn_void.setVisibility(View.GONE);
            holder.btn_capture.setVisibility(View.GONE);
        } else if ("PreAuth".equalsIgnoreCase(data.getStatus())) {
            holder.btn_refund.setVisibility(View.GONE);
            holder.btn_void.setVisibility(View.VISIBLE);
            holder.btn_capture.setVisibility(View.VISIBLE);
        } else {
            holder.btn_refund.setVisibility(View.GONE);
            holder.btn_void.setVisibility(View.GONE);
            holder.btn_capture.setVisibility(View.GONE);
        }

        // The position is read from the holder when the tap happens rather than captured at bind
        // time, so the Data sent is the row's current item.
        holder.btn_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();

                final Data reportData = reportsArrayList.get(position);

                final String action = Application_Constants.CAPTURE;

                // Taps do nothing until a listener is registered.
                if (onReportFunctionalityClick != null) {
                    onReportFunctionalityClick.reportFunctionalityClick(reportData, action);
                }
            }
        });

        // Void is offered only for PreAuth rows and sends the VOID constant with that row's Data.
        holder.btn_void.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();

                final Data reportData = reportsArrayList.get(position);

                final String action = Application_Constants.VOID;

                if (onReportFunctionalityClick != null) {
                    onReportFunctionalityClick.reportFunctionalityClick(reportData, action);
                }
            }
        });

        // Refund is visible only for Approved rows and sends the REFUND constant.
        holder.btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();

                final Data reportData = reportsArrayList.get(position);

                final String action = Application_Constants.REFUND;

                if (onReportFunctionalityClick != null) {
                    onReportFunctionalityClick.reportFunctionalityClick(reportData, action);
                }
            }
        });


        // The print button is never hidden by the status checks and sends the RESEND constant.
        holder.btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();

                final Data reportData = reportsArrayList.get(position);

                final String action = Application_Constants.RESEND;

                if (onReportFunctionalityClick != null) {
                    onReportFunctionalityClick.reportFunctionalityClick(reportData, action);
                }
            }
        });
        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();
            }
        };
    }

    /**
     * Stores the callback that all four action buttons use, and a later call replaces the earlier
     * one.
     */
    public void setOnReportsItemClick(OnReportFunctionalityClick onReportFunctionalityClick) {
        this.onReportFunctionalityClick = onReportFunctionalityClick;
    }

    @Override
    public int getItemCount() {
        // A list not yet set, or null data from setList, counts as zero rows.
        return reportsArrayList != null ? reportsArrayList.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trn_id, tv_date, tv_cust_name, tv_product, tv_amount, tv_contact, tv_remark, tv_card_no;
        /**
         * btn_view is looked up and tagged but gets no click listener in this adapter.
         */
        Button btn_view, btn_capture, btn_void, btn_refund, btn_print;

        public CustomViewHolder(View view) {
            super(view);

            tv_trn_id = (TextView) view.findViewById(R.id.tv_trn_id);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_cust_name = (TextView) view.findViewById(R.id.tv_cust_name);
            tv_product = (TextView) view.findViewById(R.id.tv_product);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_contact = (TextView) view.findViewById(R.id.tv_contact);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_card_no = (TextView) view.findViewById(R.id.tv_card_no);
            btn_view = (Button) view.findViewById(R.id.btn_view);
            btn_capture = (Button) view.findViewById(R.id.btn_capture);
            btn_void = (Button) view.findViewById(R.id.btn_void);
            btn_refund = (Button) view.findViewById(R.id.btn_refund);
            btn_print = (Button) view.findViewById(R.id.btn_print);

        }
    }
}
