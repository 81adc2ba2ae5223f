/*
 * Spinner adapter over a list of strings that sets each closed-view row's text from the list and
 * reports one item fewer than the list holds, so the last entry never appears.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SpinnerurationAdapter extends ArrayAdapter<String> {
    private List<String> items;

    private Context context;

    public SpinnerurationAdapter(@NonNull Context context, int resource, List<String> list) {
        super(context, resource, list);
        this.context = context;
        this.items = list;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(items.get(position));
        return tv;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        return tv;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 3 strings give a count of 2; an empty list keeps 0 rather than -1.
        return count > 0 ? count - 1 : count;
    }

}
