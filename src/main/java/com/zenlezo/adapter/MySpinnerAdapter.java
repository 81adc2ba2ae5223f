/*
 * Spinner adapter for a list of strings that reports one item fewer than the list holds, so the
 * last string is never offered. Its main view takes its text directly from the list at the given
 * position.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;

    public MySpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text is set explicitly from items, the same list that was passed to the super
        // constructor.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(items.get(position));
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);

        return textView;
    }

    // the last item is hidden from the list
    @Override
    public int getCount() {
        int count = super.getCount();
        // For example, four items give a count of 3, so index 3 is never shown; an empty list
        // stays at 0 instead of going to -1.
        return count > 0 ? count - 1 : count;
    }
}
