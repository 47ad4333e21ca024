/*
 * Shows a list of users in a RecyclerView, with one inflated row per AddUser that shows id, full
 * name, contact, email and status. Rows get their data in onBindViewHolder. A delete button in
 * each row reports that row's user id to whichever OnDeleteClick was last registered through
 * deleteUser. The adapter keeps the list it is given and reads it on each bind and count, so the
 * list must not be null while rows are bound.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.R;

import interfaces.OnDeleteClick;

import java.util.List;

import models.AddUser;

import services.Utility;

public class AddUserListAdapter extends RecyclerView.Adapter<AddUserListAdapter.CustomViewHolder> {
    private List<AddUser> addUserList;
    private Context mContext;
    private Utility utility;
    /**
     * Null until deleteUser is called, and delete taps are ignored while it stays null.
     */
    OnDeleteClick onDeleteClick;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call replaces it.
     */
    View rootView;

    public AddUserListAdapter(Context context, List<AddUser> addUserList) {
        this.addUserList = addUserList;
        mContext = context;
        utility = new Utility(context);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row XML's root layout params are not applied, so explicit params
        // are set next to make the row span the full width and wrap its height.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_add_user_row, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        final AddUser addUser = addUserList.get(position);
        AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        // Tagging each view with its holder lets a click listener get the row back from the
        // clicked view alone.
        holder.tv_id.setTag(holder);
        holder.tv_cust_name.setTag(holder);
        holder.tv_contact.setTag(holder);
        holder.tv_email.setTag(holder);
        holder.tv_status.setTag(holder);
        holder.btn_block.setTag(holder);
        holder.btn_delete.setTag(holder);

        holder.tv_id.setText(addUser.getId());
        // First and last name are joined with one space, with no check for empty parts.
        holder.tv_cust_name.setText(addUser.getFname() + " " + addUser.getLname());
        holder.tv_contact.setText(addUser.getContact());
        holder.tv_email.setText(addUser.getEmail());
        holder.tv_status.setText(addUser.getStatus());

        // The id is captured at bind time, and rebinding a recycled row replaces this listener, so
        // a tap always reports the user now shown. The callback field is read at click time, so a
        // listener registered after binding still receives taps.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onDeleteClick != null)
                    onDeleteClick.deleteClick(addUser.getId());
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
     * Only stores the callback and deletes nothing itself, and a later call replaces the earlier
     * callback.
     */
    public void deleteUser(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return addUserList != null ? addUserList.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id, tv_cust_name, tv_contact, tv_email, tv_status;
        private Button btn_block, btn_delete;

        public CustomViewHolder(View view) {
            super(view);

            tv_id = (TextView) view.findViewById(R.id.tv_id);
            tv_cust_name = (TextView) view.findViewById(R.id.tv_cust_name);
            tv_contact = (TextView) view.findViewById(R.id.tv_contact);
            tv_email = (TextView) view.findViewById(R.id.tv_email);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            btn_block = (Button) view.findViewById(R.id.btn_block);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

}
