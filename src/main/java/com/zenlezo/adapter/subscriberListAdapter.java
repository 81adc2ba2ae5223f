/*
 * Shows SubscriberModel names in a spinner-style ArrayAdapter. The base ArrayAdapter creates and
 * recycles each TextView, and this class then replaces its text with the subscriber's name. The
 * collapsed view is drawn in black, while the dropdown rows keep the layout's own color. The items
 * list is the same list passed to the base class, so positions match the base count.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlezo.R;
import com.zenlezo.model.SubscriberModel;

import java.util.List;

public class subscriberListAdapter extends ArrayAdapter<SubscriberModel> {

    private List<SubscriberModel> items;
    private Context context;

    public subscriberListAdapter(Context context, int textViewResourceId, List<SubscriberModel> subscriberList) {
        super(context, textViewResourceId, subscriberList);
        this.context = context;
        this.items = subscriberList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter inflates textViewResourceId, so that layout's root must be a
        // TextView or this cast fails.
        TextView v = (TextView) super.getView(position, convertView, parent);

        // A negative position shows the select_employee string instead of a name.
        if (position < 0) {
            v.setText(context.getString(R.string.select_employee));
        } else {
            v.setText(items.get(position).name);
        }
        // Black is set on every call, so recycled views never keep another color.
        v.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        TextView tv = ((TextView) v);
        // The dropdown has no negative-position branch and always shows the item's name.
        tv.setText(items.get(position).name);
        return v;
    }

    @Override
    public int getCount() {
        // The base count is the size of the list passed to the constructor, the same list as
        // items.
        int count = super.getCount();
        return count;
    }
}
