/*
 * Lists churned customers that match a search text, showing id, churn-out date and name, and opens
 * customer details on tap. The constructor runs searchData once, copying matching rows from the
 * given data into filteredData. All later counts and binds use only filteredData, so a new search
 * needs a new adapter. After each row is checked, the GetDatainterface callback receives the
 * running match count.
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
import com.zenlezo.activity.CustomerDetailActivity;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ChurnReportModel;

import java.util.ArrayList;

public class ChurnsListAdapter extends RecyclerView.Adapter<ChurnsListAdapter.ViewHolder> {
    private ArrayList<ChurnReportModel> data;
    private String searchText = "";
    private Context context;
    /**
     * Holds copies of the matching rows with only id, churn-out date and name set; this is the
     * list the RecyclerView shows.
     */
    private ArrayList<ChurnReportModel> filteredData = new ArrayList<>();
    private int x = 0;
    private GetDatainterface getDatainterface;

    public ChurnsListAdapter(Context context, ArrayList<ChurnReportModel> data, String searchText,
                             GetDatainterface getDatainterface) {
        this.context = context;
        this.data = data;
        this.searchText = searchText;
        this.getDatainterface = getDatainterface;
        this.searchData();
    }

    /**
     * A row matches when the search text equals, ignoring case, the first characters of its id or
     * name of the same length; for example "ab" matches id "AB123" through the prefix "AB". An
     * empty search matches every row, since each prefix is then empty. searchText must not be
     * null, because its length is read before the try block.
     */
    private void searchData() {
        String customerId;
        String customerName;
        int length = this.searchText.length();

        try {
            customerId = "";
            customerName = customerId;

            // When an id or name is null or too short, customerId and customerName stay empty
            // for that row.
            for (int i = 0; i < this.data.size(); ++i) {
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
                if ((this.data.get(i).customer_id == null || length > this.data.get(i).customer_id.length())
                        && this.data.get(i).customer_name != null && length > this.data.get(i).customer_name.length()) {
                    customerName = this.data.get(i).customer_name;
                }

                // The callback runs for every row, matched or not, with the count so far; three
                // rows matching at the first and last give calls of 1, 1, 2, so the last call
                // carries the total.
                if (!this.searchText.equalsIgnoreCase(customerId) && !this.searchText.equalsIgnoreCase(customerName)) {
                    this.getDatainterface.getdata(this.filteredData.size());
                } else {
                    ChurnReportModel model = new ChurnReportModel();
                    model.customer_id = this.data.get(i).customer_id;
                    model.churn_out_date = this.data.get(i).churn_out_date;
                    model.customer_name = this.data.get(i).customer_name;
                    this.filteredData.add(model);

                    if (this.getDatainterface != null) {
                        this.getDatainterface.getdata(this.filteredData.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChurnsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_transaction_history, parent, false);
        ChurnsListAdapter.ViewHolder viewHolder = new ChurnsListAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(ChurnsListAdapter.ViewHolder holder, final int position) {
        // Positions index filteredData, not data, because getItemCount counts only the matches.
        ChurnReportModel val = this.filteredData.get(position);
        holder.tvCustomerId.setText(val.customer_id != null ? val.customer_id : "");
        holder.tvMode.setText(val.churn_out_date != null ? val.churn_out_date : "");
        holder.tvName.setText(val.customer_name != null ? val.customer_name : "");

        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ChurnsListAdapter.this.context, CustomerDetailActivity.class);
                // The listener looks up filteredData at the position captured when the row was
                // bound, and sends the extra "report_data" along with the customer id.
                intent.putExtra("customer_id", ChurnsListAdapter.this.filteredData.get(position).customer_id);
                intent.putExtra("report_data", "reportData");
                ChurnsListAdapter.this.context.startActivity(intent);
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

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCustomerId = (TextView) view.findViewById(R.id.tvId);
            // The churn-out date goes into the tv_transaction_id view because
            // row_transaction_history is shared with CollectionListAdapter.
            tvMode = (TextView) view.findViewById(R.id.tv_transaction_id);
            llSelect = (LinearLayout) view.findViewById(R.id.llselect);
        }
    }
}
