/*
 * Backs a RecyclerView of Form4CreditCardHistory entries, showing each entry's number of
 * transactions, transaction volume and number of chargebacks. onCreateViewHolder inflates a row
 * and caches its three text views and parent layout in a CustomViewHolder. onBindViewHolder fills
 * them from the item at the bound position, and getItemCount reports the list size. The list is
 * held by reference, so the caller's later edits show on the next rebind.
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

import models.Form4CreditCardHistory;

import services.Utility;

public class Form4CreditCardHistoryAdapter extends RecyclerView.Adapter<Form4CreditCardHistoryAdapter.CustomViewHolder> {

    public DisplayMetrics displayMetrics;

    /**
     * Reassigned on every onCreateViewHolder call, so it only ever points at the last inflated
     * row.
     */
    View rootView;

    private final Context mContext;
    private List<Form4CreditCardHistory> form4CreditCardHistoryList;
    private String siteUserID;
    private Utility utility;

    private String ischild = "";



    private LayoutInflater inflater;
    private PopupWindow feedMenuPW;
    private View popupView;


    public Form4CreditCardHistoryAdapter(Context context, List<Form4CreditCardHistory> form4CreditCardHistoryList) {
        this.form4CreditCardHistoryList = form4CreditCardHistoryList;
        mContext = context;

        utility = new Utility(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its XML root params are dropped. The
        // RecyclerView.LayoutParams set next make it fill the width and wrap its content height.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_form4_creditcard_history_row, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        CustomViewHolder customViewHolder = new CustomViewHolder(rootView);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        Form4CreditCardHistory form4CreditCardHistory = form4CreditCardHistoryList.get(i);

        Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);

        customViewHolder.tv_no_transactions.setText(form4CreditCardHistory.getNo_of_trasactions());
        customViewHolder.tv_transaction_volume.setText(form4CreditCardHistory.getTransaction_volume());
        // Each bind overwrites all three text views, so a recycled holder never keeps the previous
        // entry's values.
        customViewHolder.tv_no_of_chargeback.setText(form4CreditCardHistory.getNumber_of_chargeback());

        // The holder is attached as a tag to the parent layout and every text view, so a click on
        // any of them can find the row's holder, and its position, through getTag.
        customViewHolder.lay_parent.setTag(customViewHolder);
        customViewHolder.tv_no_transactions.setTag(customViewHolder);
        customViewHolder.tv_transaction_volume.setTag(customViewHolder);
        customViewHolder.tv_no_of_chargeback.setTag(customViewHolder);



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
        // A null history list yields zero rows rather than an exception.
        return (null != form4CreditCardHistoryList ? form4CreditCardHistoryList.size() : 0);
    }

    /**
     * Caches the row's child views once when the row is inflated, so binding only sets text and
     * tags.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView tv_no_transactions, tv_transaction_volume, tv_no_of_chargeback;
        LinearLayout lay_parent;


        public CustomViewHolder(View view) {
            super(view);
            this.tv_no_transactions = (TextView) view.findViewById(R.id.tv_no_transactions);
            this.lay_parent = (LinearLayout) view.findViewById(R.id.lay_parent);
            this.tv_transaction_volume = (TextView) view.findViewById(R.id.tv_transaction_volume);
            this.tv_no_of_chargeback = (TextView) view.findViewById(R.id.tv_no_of_chargeback);

        }
    }
}
