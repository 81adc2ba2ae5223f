/*
 * Lists received complaints exactly as given, each row showing customer id, ticket id, name and a
 * colored status. Tapping a row opens ComplaintRecievedDetailsActivity for that ticket. No search
 * is applied: the trimmed search text is only stored, and counts and binds read data directly.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.ComplaintRecievedDetailsActivity;
import com.zenlezo.model.ComplaintRecievedModel;

import java.util.ArrayList;

public class ComplaintRecievedAdapter extends RecyclerView.Adapter<ComplaintRecievedAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ComplaintRecievedModel> data;
    private String searchText = "";
    private ArrayList<ComplaintRecievedModel> filteredData = new ArrayList<>();
    private ArrayList<String> filterData = new ArrayList<>();
    private int x = 0;

    public ComplaintRecievedAdapter(Context context, ArrayList<ComplaintRecievedModel> data, String searchText) {
        this.context = context;
        this.data = data;
        // searchText must not be null, since trim is called on it here.
        this.searchText = searchText.trim();
    }

    public ComplaintRecievedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complaint_recieved, parent, false);
        ComplaintRecievedAdapter.ViewHolder viewHolder = new ComplaintRecievedAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(ComplaintRecievedAdapter.ViewHolder holder, final int position) {
        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ComplaintRecievedAdapter.this.context, ComplaintRecievedDetailsActivity.class);
                    // A null ticket id is sent as an empty string; any exception while building or
                    // starting the intent is printed, and no screen opens.
                    intent.putExtra("ticket_id", ComplaintRecievedAdapter.this.data.get(position).ticketId != null ? ComplaintRecievedAdapter.this.data.get(position).ticketId : "");
                    ComplaintRecievedAdapter.this.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Positions index data directly, matching getItemCount.
        ComplaintRecievedModel val = this.data.get(position);
        holder.tvCustomerId.setText(val.customer_id != null ? val.customer_id : "");
        holder.tvTicketId.setText(val.ticketId != null ? val.ticketId : "");
        holder.tvCustomerName.setText(val.name != null ? val.name : "");
        // Status codes map as "0" to pending in dull_red, "1" to resolved in colorPrimary and "2"
        // to in progress in colorSkype; any other value, or null, leaves the text empty.
        if (val.status != null) {

            if (val.status.equalsIgnoreCase("0")) {
                holder.tvStatus.setTextColor(ContextCompat.getColor(this.context, R.color.dull_red));
                holder.tvStatus.setText(this.context.getString(R.string.pending));
            }
            else if (val.status.equalsIgnoreCase("1")) {
                holder.tvStatus.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                holder.tvStatus.setText(this.context.getString(R.string.resolved));
            }
            else if (val.status.equalsIgnoreCase("2")) {
                holder.tvStatus.setTextColor(ContextCompat.getColor(this.context, R.color.colorSkype));
                // The string resource id is passed straight to setText, which resolves it the same
                // way getString does above.
                holder.tvStatus.setText(R.string.in_progress);
            }

            else {
                holder.tvStatus.setText("");
            }
        } else {
            holder.tvStatus.setText("");
        }

    }

    public int getItemCount() {
        return this.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSelect;
        TextView tvCustomerName;
        TextView tvCustomerId;
        TextView tvTicketId;
        TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            // ComplaintReportAdapter inflates the same row_complaint_recieved layout and looks up
            // these same ids.
            tvCustomerId = view.findViewById(R.id.tv_customer_id);
            tvCustomerName = view.findViewById(R.id.tv_customer_name);
            tvTicketId = view.findViewById(R.id.tv_ticket_id);
            tvStatus = view.findViewById(R.id.tv_status);
            llSelect = view.findViewById(R.id.ll_select);
        }
    }
}
