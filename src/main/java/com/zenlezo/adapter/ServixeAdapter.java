/*
 * Spinner adapter over a list of strings that reports one item fewer than the list holds and shows
 * the text of the entry at the list's last index in grey.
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

public class ServixeAdapter extends ArrayAdapter<String> {
    private List<String> items;

    private Context context;

    public ServixeAdapter(@NonNull Context context, int resource, List<String> list) {
        super(context, resource, list);
        this.context = context;
        this.items = list;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(items.get(position));
        // The grey is applied only at the last list index; no color is set here for any other
        // position.
        if (position == items.size()-1) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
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
        // The last list entry is left out of the count, so 5 items give 4 rows; zero stays zero
        // rather than becoming -1.
        return count > 0 ? count - 1 : count;
    }

}
