/*
 * Spinner adapter over a list of strings whose last item is never offered, because getCount
 * reports one fewer than the list holds. Each closed-state view is recoloured by position and gets
 * a background tint while AppConstant.clickgetpaid is 1.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlezo.R;
import com.zenlezo.utils.AppConstant;

import java.util.List;

public class BillDueSpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;

    public BillDueSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        TextView textView = (TextView) super.getView(position, convertView, parent);

        textView.setText(items.get(position));

        // The background is only ever set here, never cleared, so a recycled view keeps the tint
        // after the flag changes.
        if (AppConstant.clickgetpaid == 1) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDetail));
        }



        // Position 0 is shown in dull_red, position 2 in colorSkype and every other position in
        // colorPrimary.
        if(position == 0) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.dull_red));
        } else if(position == 2) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorSkype));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Dropdown rows keep the default look, with none of the colours applied in getView.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);

        return textView;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: a list of 4 strings reports 3, which hides the last one; an empty list stays at
        // 0 rather than going to -1.
        return count>0 ? count-1 : count;
    }




}
