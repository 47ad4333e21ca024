// Stand-in for the MultiSpinner widget library (com.ixrerix.widget.MultiSpinner), which is not
// available. Only what Form1Activity and Form4_2Activity call: a text view showing the chosen items
// of its adapter that opens a multi-choice dialog when tapped.
package com.ixrerix.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

public class MultiSpinner extends AppCompatTextView {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private ArrayAdapter<String> adapter;
    private boolean[] selected = new boolean[0];
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (getHint() == null) {
            setHint("Select");
        }
    }

    /** Shows the adapter's items, all or none of them chosen; listener hears each confirmed choice. */
    public void setAdapter(ArrayAdapter<String> adapter, boolean selectAll, MultiSpinnerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        selected = new boolean[adapter.getCount()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = selectAll;
        }
        refreshText();
    }

    public void setSelected(boolean[] selected) {
        this.selected = selected.clone();
        refreshText();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (adapter != null) {
            showDialog();
        }
        return true;
    }

    private void showDialog() {
        CharSequence[] items = new CharSequence[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        final boolean[] checked = new boolean[items.length];
        System.arraycopy(selected, 0, checked, 0, Math.min(selected.length, checked.length));

        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = checked;
                        refreshText();
                        if (listener != null) {
                            listener.onItemsSelected(selected.clone());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The chosen items joined by ", "; empty (so the hint shows) when none is chosen. */
    private void refreshText() {
        StringBuilder sb = new StringBuilder();
        if (adapter != null) {
            for (int i = 0; i < selected.length && i < adapter.getCount(); i++) {
                if (selected[i]) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(adapter.getItem(i));
                }
            }
        }
        setText(sb.toString());
    }
}
