/*
 * Lists the subscribers whose customer ID, customer name or mobile number starts with the search
 * text. Tapping a row opens CustomerDetailActivity for that customer. The constructor runs
 * searchData once to fill filteredData, and every RecyclerView callback reads only that list.
 * During the search the GetDatainterface gets the running count of matches after each row.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.CustomerDetailActivity;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.SubscriberModel;

import java.util.ArrayList;

public class TotalSubscribersListAdapter extends RecyclerView.Adapter<TotalSubscribersListAdapter.ViewHolder> {
    private ArrayList<SubscriberModel> data;
    private ArrayList<SubscriberModel> filteredData = new ArrayList<>();
    private Context context;
    private String searchText;
    private int x = 0;
    private GetDatainterface getDatainterface;


    public TotalSubscribersListAdapter(Context context, ArrayList<SubscriberModel> data, String searchText, GetDatainterface getDatainterface) {
        this.context = context;
        this.data = data;
        // Unlike the other adapters, the text is not trimmed, so spaces at the start or end must
        // match too.
        this.searchText = searchText;
        this.getDatainterface = getDatainterface;

        // searchText must be non-null. Its length is read outside the try in searchData, so null
        // throws from this constructor.
        searchData();

    }

    private void searchData() {
        // The search is case-insensitive. Each row is matched against prefixes of exactly the
        // text's length.
        int textLength = searchText.length();
        String name = "";
        String email = "";
        String id = "";
        try {
            for (int i = 0; i < data.size(); i++) {
                // Reset for each row so a prefix from an earlier row cannot match this one. As
                // named, name holds the customer_id prefix, id holds the customer_name prefix and
                // email holds the mobile prefix.
                name = null;
                id = null;
                email = null;
                if (data.get(i).customer_id != null && data.get(i).customer_id.length() >= textLength) {
                    name = data.get(i).customer_id.substring(0, textLength);
                }

                if (data.get(i).customer_name != null) {
                    if (data.get(i).customer_name.length() >= textLength) {
                        id = data.get(i).customer_name.substring(0, textLength);
                    }
                }

                if (data.get(i).mobile != null) {
                    if (data.get(i).mobile.length() >= textLength) {
                        // For example, with text "98" and mobile "9876", email becomes "98" and
                        // the row matches even if the ID and name do not.
                        email = data.get(i).mobile.substring(0, textLength);
                    }
                }

                // Search text longer than id, name and mobile: compare it with the whole name, not
                // with a prefix left from an earlier row.
                if ((data.get(i).customer_id == null || textLength > data.get(i).customer_id.length())
                        && (data.get(i).customer_name == null || textLength > data.get(i).customer_name.length())
                        && (data.get(i).mobile == null || textLength > data.get(i).mobile.length())) {
                    id = data.get(i).customer_name;
                }

                // equalsIgnoreCase(null) is false, so only fields long enough to give a prefix can
                // match.
                if (searchText.equalsIgnoreCase(name) || searchText.equalsIgnoreCase(id) || searchText.equalsIgnoreCase(email)) {
                    // Copies customer_id, address and customer_name into a new model, not the
                    // mobile number.
                    SubscriberModel subscriberModel = new SubscriberModel();
                    subscriberModel.customer_id = data.get(i).customer_id;
                    subscriberModel.address = data.get(i).address;
                    subscriberModel.customer_name = data.get(i).customer_name;

                    filteredData.add(subscriberModel);

                    if (getDatainterface != null) {
                        // The count is reported after every row, matched or not. The last call
                        // therefore carries the final number of matches.
                        getDatainterface.getdata(filteredData.size());
                    }
                } else {
                    getDatainterface.getdata(filteredData.size());
                }
            }
        } catch (Exception e) {
            // An exception ends the scan. Matches found before it stay in filteredData.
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
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SubscriberModel subscriberModel = filteredData.get(position);

        holder.tvCustomerId.setText(subscriberModel.customer_id != null ? subscriberModel.customer_id : "");
        holder.tvMode.setText(subscriberModel.address != null ? subscriberModel.address : "");
        holder.tvName.setText(subscriberModel.customer_name != null ? subscriberModel.customer_name : "");

        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CustomerDetailActivity.class);
                // position is captured when the row is bound and looked up in filteredData when
                // the row is tapped. The fixed "subscriber_data" extra goes along with the
                // customer ID.
                i.putExtra("customer_id", filteredData.get(position).customer_id);
                i.putExtra("subscriber_data", "subscriber_data");
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCustomerId, tvMode;
        LinearLayout llSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvCustomerId = itemView.findViewById(R.id.tvId);
            // tv_transaction_id is reused here to show the address.
            tvMode = itemView.findViewById(R.id.tv_transaction_id);
            llSelect = itemView.findViewById(R.id.llselect);
        }
    }
}
