/*
 * Shows one editable invoice line per InvoiceItem and keeps the line totals and the overall total
 * current as the user types. setList must run before any bind, because it supplies both the item
 * list and the TextView that calculateTotal writes the sum to. When quantity, price, discount, tax
 * or description changes, a TextWatcher calls calculateTotal. calculateTotal writes the row's
 * fields back into its InvoiceItem, recomputes that line, re-sums all lines and publishes the sum
 * to tv_total and GenerateInvoiceActivity.DBL_MAIN_TOTAL. Deleting a line is passed to the
 * OnRemoveInvoiceItemClick set through removeItem.
 */
package adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velderix.GenerateInvoiceActivity;
import com.velderix.R;

import interfaces.CalculatePrice;
import interfaces.OnRemoveInvoiceItemClick;

import java.util.ArrayList;

import models.InvoiceItem;

import services.Utility;

public class InvoiceItemAdapter extends RecyclerView.Adapter<InvoiceItemAdapter.CustomViewHolder> {

    private ArrayList<InvoiceItem> invoiceItemList;
    private final Context mContext;

    private Utility utility;
    private TextView tv_total;
    /**
     * Set at the start of every calculateTotal call to the row being edited and to its adapter
     * position.
     */
    private CustomViewHolder myCustomViewHolder;
    private int position;

    /**
     * These are scratch fields that each calculateTotal call overwrites. They hold the trimmed
     * text of the last edited row and are not per-row state.
     */
    String strQuantity;
    String strPrice;
    String strDiscount;
    String strTax;
    String strDesc;

    private OnRemoveInvoiceItemClick onRemoveInvoiceItemClick;
    private CalculatePrice calculatePrice;

    public InvoiceItemAdapter(Context context) {
        mContext = context;
        utility = new Utility(context);
    }

    /**
     * Replaces the backing list (by reference) and the total view, then redraws every row. The
     * adapter edits this same list in place as the user types.
     */
    public void setList(ArrayList<InvoiceItem> items, TextView text) {
        this.invoiceItemList = items;
        this.tv_total = text;
        notifyDataSetChanged();
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's params are ignored, so the row gets full width and
        // wrapped height through explicit RecyclerView.LayoutParams.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.list_invoice_item_row, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        CustomViewHolder customViewHolder = new CustomViewHolder(rootView);
        return customViewHolder;
    }

    View rootView;

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        InvoiceItem invoiceItem = invoiceItemList.get(i);

        Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        // The fields are filled before this bind attaches its watchers further down, so these
        // setText calls do not run the new watchers.
        customViewHolder.edt_item_name.setText(invoiceItem.getItem_name());
        customViewHolder.edt_quantity.setText(invoiceItem.getQantity());
        customViewHolder.edt_price.setText(invoiceItem.getPrice());
        customViewHolder.edt_discount.setText(invoiceItem.getDiscount());
        customViewHolder.edt_tax.setText(invoiceItem.getTax());
        customViewHolder.edt_total.setText(invoiceItem.getItem_total());
        customViewHolder.edt_item_desc.setText(invoiceItem.getItem_detail());

        customViewHolder.edt_item_name.setTag(customViewHolder);
        customViewHolder.edt_quantity.setTag(customViewHolder);
        customViewHolder.edt_price.setTag(customViewHolder);
        customViewHolder.edt_discount.setTag(customViewHolder);
        customViewHolder.edt_tax.setTag(customViewHolder);
        customViewHolder.edt_total.setTag(customViewHolder);
        customViewHolder.img_delete.setTag(customViewHolder);
        customViewHolder.edt_item_desc.setTag(customViewHolder);

        // The listener captures i, the row's position at bind time, and passes it to the
        // registered callback. With no callback registered, a tap does nothing.
        customViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveInvoiceItemClick != null)
                    onRemoveInvoiceItemClick.removeInvoiceItemClick(i);
            }
        });
        // Every keystroke in quantity, price, tax, discount or description reruns calculateTotal
        // for this holder. edt_item_name and edt_total get no watcher, so the line total that
        // calculateTotal writes does not start another recalculation.
        customViewHolder.edt_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        customViewHolder.edt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        customViewHolder.edt_tax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        customViewHolder.edt_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The description takes no part in the arithmetic, but calculateTotal still copies the new
        // text into the item's detail.
        customViewHolder.edt_item_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal(customViewHolder);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomViewHolder viewHolder = (CustomViewHolder) v.getTag();
                final int position = viewHolder.getPosition();
            }
        };

    }

    /**
     * Copies the edited row's fields into its item, recomputes the line total when quantity and
     * price are both present, then sums every line into tv_total and the static main total.
     */
    private void calculateTotal(CustomViewHolder holder) {
        myCustomViewHolder = holder;
        // The current adapter position, not the index from bind time, selects which InvoiceItem
        // receives the edits.
        position = holder.getAdapterPosition();
        strQuantity = myCustomViewHolder.edt_quantity.getText().toString().trim();
        strPrice = myCustomViewHolder.edt_price.getText().toString().trim();
        strDiscount = myCustomViewHolder.edt_discount.getText().toString().trim();
        strTax = myCustomViewHolder.edt_tax.getText().toString().trim();
        strDesc = myCustomViewHolder.edt_item_desc.getText().toString().trim();
        double dbl_main_total = 0.0;
        // The item receives the trimmed texts before a blank discount or tax is replaced by "0".
        // The model therefore keeps empty strings for any field the user left blank.
        invoiceItemList.get(position).setItem_name(myCustomViewHolder.edt_item_name.getText().toString().trim());
        invoiceItemList.get(position).setQantity(strQuantity);
        invoiceItemList.get(position).setPrice(strPrice);
        invoiceItemList.get(position).setDiscount(strDiscount);
        invoiceItemList.get(position).setTax(strTax);
        invoiceItemList.get(position).setItem_detail(strDesc);

        // A blank discount or tax counts as zero only in the arithmetic. A blank quantity or price
        // skips the line computation and keeps the previous line total.
        if (strDiscount.isEmpty())
            strDiscount = "0";
        if (strTax.isEmpty())
            strTax = "0";

        // line total = quantity * price - discount + tax
        if (!strQuantity.isEmpty() && !strPrice.isEmpty()) {

            // Discount and tax are absolute amounts, so quantity "2", price "10.5", discount "1"
            // and tax "0.5" give 2 * 10.5 - 1 + 0.5 = 20.5, shown as "20.5". Text that
            // Double.parseDouble rejects, such as "." alone while typing, leaves the line total as it was.
            try {
                myCustomViewHolder.edt_total.setText(String.valueOf((((Double.parseDouble(invoiceItemList.get(position).getQantity()))
                        * (Double.parseDouble(invoiceItemList.get(position).getPrice())) -
                        (Double.parseDouble(strDiscount)) + (Double.parseDouble(strTax))))));

                // The item total is read back from the view, so it stores exactly the string
                // shown, for example "20.5".
                invoiceItemList.get(position).setItem_total(myCustomViewHolder.edt_total.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The sum covers every item, not just the edited one, and skips empty totals. For example,
        // totals "20.5", "" and "4" give 24.5.
        for (int i = 0; i < invoiceItemList.size(); i++) {
            if (!invoiceItemList.get(i).getItem_total().isEmpty()) {
                dbl_main_total = dbl_main_total + Double.parseDouble(invoiceItemList.get(i).getItem_total());

            }
         }

        // The view and the static field receive the same sum, so code reading
        // GenerateInvoiceActivity.DBL_MAIN_TOTAL sees the last computed total.
        tv_total.setText(String.valueOf(dbl_main_total));
        GenerateInvoiceActivity.DBL_MAIN_TOTAL=dbl_main_total;
    }


    /**
     * Registers the callback the delete icon calls. It can be set before or after binding, because
     * the click handler reads the field only when tapped.
     */
    public void removeItem(OnRemoveInvoiceItemClick onRemoveInvoiceItemClick) {
        this.onRemoveInvoiceItemClick = onRemoveInvoiceItemClick;

    }

    public void calculatePrice(CalculatePrice calculatePrice) {
        this.calculatePrice = calculatePrice;
    }

    /**
     * Returns the live list, not a copy, so it reflects every edit calculateTotal has written into
     * the items.
     */
    public ArrayList<InvoiceItem> getItemList() {
        return this.invoiceItemList;
    }

    @Override
    public int getItemCount() {
        return (null != invoiceItemList ? invoiceItemList.size() : 0);
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView then reuses a holder
     * only for the position it was created for, and creates a separate holder for each distinct
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's edit fields and delete icon. edt_total is also an EditText, and
     * calculateTotal overwrites it whenever both quantity and price parse.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_delete;
        private EditText edt_item_name, edt_quantity, edt_price, edt_discount, edt_tax, edt_total, edt_item_desc;


        public CustomViewHolder(View view) {
            super(view);

            this.edt_item_name = (EditText) view.findViewById(R.id.edt_item_name);
            this.edt_quantity = (EditText) view.findViewById(R.id.edt_quantity);
            this.edt_price = (EditText) view.findViewById(R.id.edt_price);
            this.edt_discount = (EditText) view.findViewById(R.id.edt_discount);
            this.edt_tax = (EditText) view.findViewById(R.id.edt_tax);

            this.edt_total = (EditText) view.findViewById(R.id.edt_total);
            this.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            this.edt_item_desc = (EditText) view.findViewById(R.id.edt_item_desc);

        }
    }
}
