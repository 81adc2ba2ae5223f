/*
 * Backs a suggestion list of customers that shows and matches either the name or the customer_id.
 * The choice comes from the static flag CreateComplaintActivity.isFromLetter, which is read again
 * on every bind, conversion and filter pass. mDepartments_All keeps the full list and mDepartments
 * holds the rows on show. performFiltering builds prefix matches from the full list, and
 * publishResults rewrites the shown list and refreshes. getCount, getItem and getView all read the
 * shown list. The public customerId field is overwritten by both getItem and
 * convertResultToString, so it holds the id of whichever row was last read or converted.
 */
package com.zenlezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zenlezo.R;
import com.zenlezo.activity.CreateComplaintActivity;
import com.zenlezo.model.CustomerListModel;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<CustomerListModel> {


    private final Context mContext;
    private final int mLayoutResourceId;
    public String customerId;
    private boolean isLetter;
    private final List<CustomerListModel> mDepartments;
    private final List<CustomerListModel> mDepartments_All;

    public AutoCompleteAdapter(Context context, int layoutResource, List<CustomerListModel> departments, boolean isLetter) {
        super(context, layoutResource, departments);
        mContext = context;
        this.isLetter = isLetter;
        mLayoutResourceId = layoutResource;
        // Both lists are new ArrayLists built from the caller's list, so filtering clears and
        // refills these copies and never changes the caller's list.
        mDepartments = new ArrayList<>(departments);
        mDepartments_All = new ArrayList<>(departments);
    }

    /**
     * Counts the filtered list, not the list handed to super, so the size follows the last
     * publishResults.
     */
    public int getCount() {
        return mDepartments.size();
    }

    public CustomerListModel getItem(int position) {
        // Side effect: customerId is set to the id of whichever row was read last by a caller of
        // this method.
        customerId = mDepartments.get(position).customer_id;
        return mDepartments.get(position);
    }

    /**
     * Ids are list positions, so the same customer can get a different id after each filter pass.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (convertView == null) {
                // mContext must be an Activity; any other Context fails the cast, the catch below
                // logs it, and convertView (null on first use) is returned.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                view = inflater.inflate(mLayoutResourceId, parent, false);
            }


            CustomerListModel departments = mDepartments.get(position);
            TextView name = (TextView) view
                    .findViewById(R.id.tvSpinnerItem);
            // Both branches set text, including "" for a null field, because a recycled view would
            // otherwise keep the previous row's text.
            if (CreateComplaintActivity.isFromLetter) {
                if (departments.name != null) {
                    name.setText(departments.name);

                } else {
                    name.setText("");
                }
            } else {
                if (departments.customer_id != null) {
                    name.setText(departments.customer_id);
                } else {
                    name.setText("");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            // Gives the text written back into the input when a suggestion is picked, and records
            // that row's customer_id in customerId in both modes.
            public String convertResultToString(Object resultValue) {
                if (CreateComplaintActivity.isFromLetter) {
                    customerId = ((CustomerListModel) resultValue).customer_id;
                    return ((CustomerListModel) resultValue).name;
                } else {
                    customerId = ((CustomerListModel) resultValue).customer_id;
                    return ((CustomerListModel) resultValue).customer_id;
                }

            }

            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                // A null constraint returns empty results with count 0, and publishResults then
                // restores the full list. An empty string matches every row, since every string
                // starts with "". Example: with the name flag set, "ab" keeps "Abdul" but not
                // "Sabir". A null name or customer_id on any row throws inside the loop.
                if (constraint != null) {
                    List<CustomerListModel> suggestions = new ArrayList<>();
                    for (CustomerListModel departments : mDepartments_All) {
                        if (CreateComplaintActivity.isFromLetter) {
                            if (departments.name.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                suggestions.add(departments);
                            }
                        } else {
                            if (departments.customer_id.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                suggestions.add(departments);
                            }
                        }

                    }
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new Filter.FilterResults();
                }
            }

            // results.values is the list built by one filter pass.
            // Its rows are copied into mDepartments here.
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                mDepartments.clear();
                // A non-null constraint with no matches leaves the shown list empty. Only a null
                // constraint refills it from mDepartments_All.
                if (results != null && results.count > 0) {
                    // copy element by element to avoid an unchecked cast
                    for (Object object : (List<?>) results.values) {
                        if (object instanceof CustomerListModel) {
                            mDepartments.add((CustomerListModel) object);
                        }
                    }
                } else if (constraint == null) {
                    // no filter, add entire original list back in
                    mDepartments.addAll(mDepartments_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
