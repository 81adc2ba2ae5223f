/*
 * Spinner adapter over PlanListModel items that shows each plan's planName. The name appears both
 * in the closed spinner and in the drop-down rows, and the closed view also forces black text
 * color.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlezo.R;
import com.zenlezo.webServices.PlanListModel;

import java.util.List;

public class PlanListAdapter extends ArrayAdapter<PlanListModel> {
    private Context context;
    private List<PlanListModel> items;

    public PlanListAdapter(Context context, int textViewResourceId,
                           List<PlanListModel> spinnerlist) {
        super(context, textViewResourceId, spinnerlist);
        this.context = context;
        this.items = spinnerlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView,
                parent);
        // A negative position shows the fixed prompt "Select Plan" without touching the list. Any
        // other position must be inside items, or get throws.
        if (position < 0)
            textView.setText("Select Plan");
        else
            textView.setText(items.get(position).planName);
        // The color is set on every call because the base view may be recycled, so each returned
        // view ends up black.
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(items.get(position).planName);
        return textView;
    }

    @Override
    public int getCount() {
        // The count comes from the base adapter, not from items, so it reflects what the base
        // class holds.
        int count = super.getCount();
        return count;
    }

}
