/*
 * Spinner adapter over a list of strings that reports one item fewer than the list holds, so the
 * final entry is never offered as a row, and colors the closed spinner's text by position.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlezo.R;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<String> {
    private List<String> items;
    private Context context;

    public ServiceAdapter(@NonNull Context context, int resource, List<String> list) {
        super(context, resource, list);
        this.context = context;
        this.items = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(items.get(position));
        // The entry at index 2 is shown in the error color and every other one in the normal text
        // color; both are set because the view may be reused.
        if (position == 2) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorError));
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }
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
        // Example: a list of 4 gives a count of 3, so index 3 is never shown; an empty list stays
        // 0 instead of going to -1.
        return count > 0 ? count - 1 : count;
    }
}
