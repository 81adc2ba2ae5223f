/*
 * Lists complaint report or enrollment entries that match a search text and opens the matching
 * detail screen on tap. The constructor runs searchData once, copying rows whose customer id or
 * name starts with the search text, ignoring case, into filteredData. That list then backs every
 * count and bind, and the running match count goes to GetDatainterface after each row. The
 * isEnrolled flag switches the adapter between two modes: address with no status and customer
 * details on tap, or ticket id with status and complaint details on tap.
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
import com.zenlezo.activity.ComplaintRecievedDetailsActivity;
import com.zenlezo.activity.CustomerDetailActivity;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ComplaintReportModel;

import java.util.ArrayList;

public class ComplaintReportAdapter extends RecyclerView.Adapter<ComplaintReportAdapter.ViewHolder> {
    private ArrayList<ComplaintReportModel> data;
    private String searchText = "";
    private Context context;
    private ArrayList<ComplaintReportModel> filteredData = new ArrayList<>();
    private int x = 0;
    private boolean isEnrolled;
    private GetDatainterface getDatainterface;

    public ComplaintReportAdapter(Context context, ArrayList<ComplaintReportModel> data, String searchText,
                                  boolean isEnrolled, GetDatainterface getDatainterface) {
        this.context = context;
        this.data = data;
        this.searchText = searchText;
        this.isEnrolled = isEnrolled;
        this.getDatainterface = getDatainterface;
        this.searchData();
    }

    /**
     * Example: the search "cu" against id "CU01" gives the prefix "CU", which matches. An empty
     * search matches every row. searchText must not be null, as its length is read before the try
     * block.
     */
    private void searchData() {
        String customerId;
        String customerName;
        int length = this.searchText.length();

        try {
            customerId = "";
            customerName = customerId;

            for (int i = 0; i < this.data.size(); ++i) {
                // If a field is null or shorter than the search, its prefix stays empty for this
                // row.
                customerId = "";
                customerName = "";
                if (this.data.get(i).customer_id != null && this.data.get(i).customer_id.length() >= length) {
                    customerId = this.data.get(i).customer_id.substring(0, length);
                }

                if (this.data.get(i).customer_name != null && this.data.get(i).customer_name.length() >= length) {
                    customerName = this.data.get(i).customer_name.substring(0, length);
                }

                // A search longer than both fields is compared with the whole name, not with a
                // prefix left from an earlier row.
                if (this.data.get(i).customer_id != null && this.data.get(i).customer_name != null
                        && length > this.data.get(i).customer_id.length() && length > this.data.get(i).customer_name.length()) {
                    customerName = this.data.get(i).customer_name;
                }

                // The callback fires for every row, matched or not, with the count of matches so
                // far, so the final call holds the total.
                if (!this.searchText.equalsIgnoreCase(customerId) && !this.searchText.equalsIgnoreCase(customerName)) {
                    this.getDatainterface.getdata(this.filteredData.size());
                } else {
                    // The copy keeps id, name, address, ticket id and status, which are enough for
                    // both display modes.
                    ComplaintReportModel dataModel = new ComplaintReportModel();
                    dataModel.customer_id = this.data.get(i).customer_id;
                    dataModel.customer_name = this.data.get(i).customer_name;
                    dataModel.address = this.data.get(i).address;
                    dataModel.ticket_id = this.data.get(i).ticket_id;
                    dataModel.status = this.data.get(i).status;
                    this.filteredData.add(dataModel);

                    if (this.getDatainterface != null) {
                        this.getDatainterface.getdata(this.filteredData.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComplaintReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complaint_recieved, parent, false);
        ComplaintReportAdapter.ViewHolder viewHolder = new ComplaintReportAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(ComplaintReportAdapter.ViewHolder holder, final int position) {
        ComplaintReportModel val = this.filteredData.get(position);
        // In enrolled mode the middle text shows the address and the status is hidden; otherwise
        // it shows the ticket id and the status view is made visible. Each mode sets the
        // visibility itself.
        if (this.isEnrolled) {
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvMode.setText(val.address != null ? val.address : "");
        } else {
            holder.tvMode.setText(val.ticket_id != null ? val.ticket_id : "");
            holder.tvStatus.setVisibility(View.VISIBLE);
            if (val.status != null) {
                // Status "1" shows resolved, "0" pending, and "2" the literal text "InProgress".
                if (val.status.equalsIgnoreCase("1")) {
                    holder.tvStatus.setText(R.string.resolved);
                } else if (val.status.equalsIgnoreCase("0")) {
                    holder.tvStatus.setText(R.string.pending);
                } else if (val.status.equalsIgnoreCase("2")) {
                    holder.tvStatus.setText("InProgress");
                }
            }
        }

        holder.tvCustomerId.setText(val.customer_id != null ? val.customer_id : "");
        holder.tvName.setText(val.customer_name != null ? val.customer_name : "");
        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // Enrolled mode sends the customer id with "enrollData" to CustomerDetailActivity;
                // otherwise the ticket id goes with "complaint_report" to
                // ComplaintRecievedDetailsActivity. In both cases a null id is sent as an empty
                // string, read from filteredData at the position captured at bind time.
                if (ComplaintReportAdapter.this.isEnrolled) {
                    intent = new Intent(ComplaintReportAdapter.this.context, CustomerDetailActivity.class);
                    intent.putExtra("customer_id", ComplaintReportAdapter.this.filteredData.get(position).customer_id != null ? ((ComplaintReportModel) ComplaintReportAdapter.this.filteredData.get(position)).customer_id : "");
                    intent.putExtra("enrollData", "enrollData");
                    context.startActivity(intent);
                } else {
                    intent = new Intent(ComplaintReportAdapter.this.context, ComplaintRecievedDetailsActivity.class);
                    intent.putExtra("ticket_id", ComplaintReportAdapter.this.filteredData.get(position).ticket_id != null ? ((ComplaintReportModel) ComplaintReportAdapter.this.filteredData.get(position)).ticket_id : "");
                    intent.putExtra("complaint_report", "complaintReport");
                    ComplaintReportAdapter.this.context.startActivity(intent);
                }

            }
        });
    }

    public int getItemCount() {
        return this.filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSelect;
        TextView tvName;
        TextView tvCustomerId;
        TextView tvMode;
        TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_customer_name);
            tvCustomerId = (TextView) view.findViewById(R.id.tv_customer_id);
            // tvMode is the ticket-id view of row_complaint_recieved, which in enrolled mode shows
            // the address instead.
            tvMode = (TextView) view.findViewById(R.id.tv_ticket_id);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
        }
    }
}
