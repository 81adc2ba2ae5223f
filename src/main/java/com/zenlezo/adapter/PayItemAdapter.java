/*
 * Spinner adapter over a list of strings. The closed spinner shows the string at the chosen
 * position, drop-down rows use the base ArrayAdapter rendering, and the count follows the size of
 * the list passed in.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PayItemAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;

    public PayItemAdapter(Context context, int textViewResourceId,
                          List<String> spinnerlist) {
        super(context, textViewResourceId, spinnerlist);
        this.context = context;
        this.items = spinnerlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs textViewResourceId to name a layout whose view is a TextView; any other
        // layout fails with a ClassCastException here and in getDropDownView.
        TextView textView = (TextView) super.getView(position, convertView,
                parent);
        textView.setText(items.get(position));
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position,
                convertView, parent);
        return textView;
    }

    @Override
    public int getCount() {
        // The count is read from items on every call, so it tracks changes made to that same list.
        int count = items.size();
        return count;
    }

}
