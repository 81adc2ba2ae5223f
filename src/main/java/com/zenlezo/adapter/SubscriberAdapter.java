/*
 * Shows subscribers from the given list, each row with name, address and customer id, and decides
 * on a tap where the chosen subscriber goes. A non-empty fromReports sends the name and id to the
 * SubscriberDialogInterface callback; otherwise fromComplaint opens ComplaintTypesActivity, and
 * failing both, CustomerDetailActivity opens, each with the customer id. The constructor trims the
 * search text and runs searchData, which collects customer ids starting with that text into
 * filterData and copies of the matching subscribers into filteredData. The rows shown and counted
 * are taken from data.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.ComplaintTypesActivity;
import com.zenlezo.activity.CustomerDetailActivity;
import com.zenlezo.interfaces.SubscriberDialogInterface;
import com.zenlezo.model.SubscriberModel;

import java.util.ArrayList;

public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> filterData = new ArrayList<String>();
    private ArrayList<SubscriberModel> data;
    private ArrayList<SubscriberModel> filteredData = new ArrayList<SubscriberModel>();
    private String fromReports;
    private String searchText;
    private boolean fromComplaint;
    private int x = 0;
    private SubscriberDialogInterface subscriberDialogInterface;

    public SubscriberAdapter(Context context, boolean fromComplaint,ArrayList<SubscriberModel> data, String searchText,
                             String fromReports, SubscriberDialogInterface subscriberDialogInterface) {
        this.context = context;
        this.data = data;
        this.fromReports = fromReports;
        this.fromComplaint = fromComplaint;
        // searchText must be non-null, since it is trimmed before anything else; trimming means "
        // ab " searches for "ab".
        searchText = searchText.trim();
        this.searchText = searchText;
        this.subscriberDialogInterface =  subscriberDialogInterface;

        searchData();
    }

    /**
     * Matching is a case-insensitive prefix test on customer_id only: with search "ab1", the id
     * "AB123" gives prefix "AB1" and matches. An empty search has length 0, so every entry whose
     * id, name and mobile are non-null matches. Every entry needs a non-null customer_id, because
     * its length is read outside the try.
     */
    private void searchData() {

        int c = searchText.length();

        for (int i = 0; i < data.size(); i++) {
            if (c <= data.get(i).customer_id.length()
            ) {
                try {
                    String s2 = data.get(i).customer_id.substring(0, c);
                    // skips entries whose name or mobile is shorter than the search text
                    String s0 = data.get(i).name.substring(0, c);
                    String s1 = data.get(i).mobile.substring(0, c);
                    if (searchText.equalsIgnoreCase(s2)) {
                        filterData.add(data.get(i).customer_id);

                        // The copy carries only name, customer_id and address; mobile and any
                        // other fields are left unset.
                        SubscriberModel model = new SubscriberModel();
                        model.name = data.get(i).name;
                        model.customer_id = data.get(i).customer_id;
                        model.address = data.get(i).address;
                        filteredData.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new listener is set on every bind, replacing the one from the holder's previous row,
        // and it looks up the subscriber by the position captured here.
        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // fromReports takes precedence over fromComplaint; it counts as set only when it
                // is non-null and not empty.
                if (fromReports != null && !fromReports.equalsIgnoreCase("")) {
                    try {
                        subscriberDialogInterface.getPosition(data.get(position).name, data.get(position).customer_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(fromComplaint){
                    Intent intent = new Intent(context, ComplaintTypesActivity.class);
                    intent.putExtra("customer_id",data.get(position).customer_id);
                    context.startActivity(intent);
                }else {
                    try {
                        Intent intent = new Intent(context, CustomerDetailActivity.class);
                        intent.putExtra("customer_id", data.get(position).customer_id);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Each field falls back to an empty string so that a recycled row never keeps another
        // subscriber's text; the address goes into the view named for a transaction id.
        if (data.get(position).name != null) {
            holder.tvName.setText(data.get(position).name);
        } else {
            holder.tvName.setText("");
        }
        if (data.get(position).address != null) {
            holder.tvTransactionId.setText(data.get(position).address);
        } else {
            holder.tvTransactionId.setText("");
        }
        if (data.get(position).customer_id != null) {
            holder.tvCustomerId.setText(data.get(position).customer_id);
        } else {
            holder.tvCustomerId.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCustomerId;
        TextView tvTransactionId;

        LinearLayout llSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCustomerId = (TextView) itemView.findViewById(R.id.tvId);
            tvTransactionId = (TextView) itemView.findViewById(R.id.tv_transaction_id);
            llSelect = (LinearLayout) itemView.findViewById(R.id.llselect);
        }
    }
}
