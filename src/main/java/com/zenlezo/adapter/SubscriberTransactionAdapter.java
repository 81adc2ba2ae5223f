/*
 * Shows the subscribers whose customer ID or name starts with a search text, and reports the one a
 * user taps. The constructor trims the text and fills filteredData once, and every RecyclerView
 * callback reads only that list. A tap copies the row's name and ID into the row's model and
 * passes them to the SubscriberDialogInterface.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.interfaces.SubscriberDialogInterface;
import com.zenlezo.model.SubscriberModel;

import java.util.ArrayList;

public class SubscriberTransactionAdapter extends RecyclerView.Adapter<SubscriberTransactionAdapter.ViewHolder> {
    private ArrayList<SubscriberModel> data;
    /**
     * Holds new SubscriberModel copies, not the objects from data. It is filled once in the
     * constructor, so a different search needs a new adapter.
     */
    private ArrayList<SubscriberModel> filteredData = new ArrayList<>();
    private Context context;
    private String searchText;
    private SubscriberDialogInterface subscriberDialogInterface;

    private int x = 0;

    public SubscriberTransactionAdapter(Context context, ArrayList<SubscriberModel> data, String searchText, SubscriberDialogInterface subscriberDialogInterface) {
        this.context = context;
        this.data = data;
        // The search text must not be null, or trim throws here in the constructor. Trimming means
        // " ab " searches as "ab".
        this.searchText = searchText.trim();
        this.subscriberDialogInterface = subscriberDialogInterface;

        // Runs last, after data and searchText are set, because searchData reads both.
        searchData();
    }

    private void searchData() {
        int textLength = searchText.length();
        // Any exception ends the scan. Rows matched before it stay in filteredData.
        try {
            for (int i = 0; i < data.size(); i++) {
                String id = data.get(i).customer_id;
                String nm = data.get(i).name;
                // Search text longer than both id and name (or they are null): the row cannot match
                if ((id == null || textLength > id.length()) && (nm == null || textLength > nm.length())) {
                    continue;
                }
                // Takes a case-insensitive prefix of each field that is long enough and uses null
                // otherwise. For example, with text "ab", id "AB12" gives "AB" and name "X" gives
                // null.
                String name = id != null && textLength <= id.length() ? id.substring(0, textLength) : null;
                String name1 = nm != null && textLength <= nm.length() ? nm.substring(0, textLength) : null;

                // equalsIgnoreCase returns false for a null argument, so a field that is too short
                // cannot match. One matching field is enough to keep the row.
                if (searchText.equalsIgnoreCase(name) || searchText.equalsIgnoreCase(name1)) {
                    // Copies only name, customer_id and address. The click handler's setters
                    // therefore change this copy, never the caller's objects in data.
                    SubscriberModel subscriberModel = new SubscriberModel();
                    subscriberModel.name = data.get(i).name;
                    subscriberModel.customer_id = data.get(i).customer_id;
                    subscriberModel.address = data.get(i).address;

                    filteredData.add(subscriberModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions index filteredData, which matches the count returned by getItemCount.
        SubscriberModel subscriberModel = filteredData.get(position);
        holder.tvName.setText(subscriberModel.name != null ? subscriberModel.name : "");
        holder.tvCustomerId.setText(subscriberModel.customer_id != null ? subscriberModel.customer_id : "");
        holder.tvTransactionId.setText(subscriberModel.address != null ? subscriberModel.address : "");

        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null name or ID is turned into "" before the callback, so the listener never
                // gets null.
                subscriberModel.setSelectedName(subscriberModel.name != null ? subscriberModel.name : "");
                subscriberModel.setId(subscriberModel.customer_id != null ? subscriberModel.customer_id : "");
                // The listener gets the selected name and customer ID, not a list position.
                subscriberDialogInterface.getPosition(subscriberModel.getSelectedName(), subscriberModel.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCustomerId, tvTransactionId;
        LinearLayout llSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            // The layout row is shared with other adapters: tv_transaction_id shows the subscriber
            // address here.
            tvCustomerId = itemView.findViewById(R.id.tvId);
            tvTransactionId = itemView.findViewById(R.id.tv_transaction_id);
            llSelect = itemView.findViewById(R.id.llselect);
        }
    }
}
