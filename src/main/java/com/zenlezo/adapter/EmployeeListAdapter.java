/*
 * Spinner adapter over EmployeeListModel items that shows each employee's name in both the
 * selected view and the drop-down. It reuses ArrayAdapter's inflation of the given resource and
 * replaces its default text.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlezo.R;
import com.zenlezo.model.EmployeeListModel;

import java.util.List;

public class EmployeeListAdapter extends ArrayAdapter<EmployeeListModel> {
    private Context context;
    private List<EmployeeListModel> items;

    public EmployeeListAdapter(Context context, int textViewResourceId,
                               List<EmployeeListModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the layout passed as textViewResourceId to have a TextView as its
        // root.
        TextView label = (TextView) super.getView(position, convertView, parent);

        // A negative position shows the select_employee prompt. Otherwise the name from items, the
        // same list given to super, replaces the default text, and the text color is forced to
        // black.
        if (position < 0) {
            label.setText(context.getString(R.string.select_employee));
        } else {
            label.setText(items.get(position).name);
        }
        label.setTextColor(ContextCompat.getColor(context,R.color.colorBlack));
        return label;
    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        TextView tv = (TextView) view;
        // Drop-down rows get the name but keep the layout's own text color.
        tv.setText(items.get(position).name);

        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
