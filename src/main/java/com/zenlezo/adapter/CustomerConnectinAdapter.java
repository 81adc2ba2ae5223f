/*
 * Shows customer ledger rows (id, name, total amount, balance), filtered by a search prefix. The
 * filter runs only once, in the constructor, so the rows reflect searchText and the source list as
 * they were then. A new search therefore needs a new adapter. During the scan, the
 * GetDatainterface callback receives the running match count.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.LedgerDataModel;

import java.util.ArrayList;

public class CustomerConnectinAdapter extends RecyclerView.Adapter<CustomerConnectinAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LedgerDataModel> connectionCustomerListModels;
    private GetDatainterface getDatainterface;
    private String searchText;
    /**
     * Starts empty and receives copies of the matching entries. The branch in searchData can
     * instead point it at the source list itself, and then binding shows the original entries.
     */
    private ArrayList<LedgerDataModel> filteredData = new ArrayList<>();

    public CustomerConnectinAdapter(Context context, ArrayList<LedgerDataModel> connectionCustomerListModels, GetDatainterface getDatainterface, String searchText) {
        this.context = context;
        this.connectionCustomerListModels = connectionCustomerListModels;
        this.getDatainterface = getDatainterface;
        this.searchText = searchText;
        searchData();
    }

    /**
     * Collects entries whose id or name starts with searchText, ignoring case. Each match is added
     * as a new model holding the shown id, name, amount and balance. Each non-match reports the
     * current match count.
     */
    private void searchData() {
        // A null searchText throws here, outside the try, so the constructor fails. An empty
        // searchText has length 0, so every prefix is empty and matches, and each entry is copied.
        int textLength = searchText.length();
        try {
            for (int i = 0; i < connectionCustomerListModels.size(); i++) {
                // An id or name shorter than searchText is taken whole, so it cannot match. A null
                // id or name throws, and the catch below then ends the scan at that entry, keeping
                // the matches found so far.
                String customerid = connectionCustomerListModels.get(i).customer_id.substring(0, Math.min(textLength, connectionCustomerListModels.get(i).customer_id.length()));
                String customername = connectionCustomerListModels.get(i).customer_name.substring(0, Math.min(textLength, connectionCustomerListModels.get(i).customer_name.length()));
                // When searchText is longer than both this entry's id and its name, the whole
                // source list replaces the matches and the scan stops. Matches found earlier are
                // dropped. For example, "ABCDEF" against id "C12" and name "Xy" makes every source
                // entry show.
                if (textLength > connectionCustomerListModels.get(i).customer_id.length() && textLength > connectionCustomerListModels.get(i).customer_name.length()) {
                    filteredData = connectionCustomerListModels;
                    break;
                } else {
                    if (searchText.equalsIgnoreCase(customerid) || searchText.equalsIgnoreCase(customername)) {
                        LedgerDataModel ledgerDataModel = new LedgerDataModel();
                        ledgerDataModel.customer_id = connectionCustomerListModels.get(i).customer_id;
                        ledgerDataModel.customer_name = connectionCustomerListModels.get(i).customer_name;
                        ledgerDataModel.total_amount = connectionCustomerListModels.get(i).total_amount;
                        ledgerDataModel.balance = connectionCustomerListModels.get(i).balance;
                        filteredData.add(ledgerDataModel);
                    } else {
                        // Called once for each entry that does not match, with the count so far.
                        // For example, a match followed by two misses reports 1 and then 1 again.
                        getDatainterface.getdata(filteredData.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int j) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_complaint_recieved, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Positions index filteredData, not the source list, so binding stays consistent with
        // getItemCount.
        LedgerDataModel ledgerDataModel = filteredData.get(position);
        viewHolder.tvCustomerId.setText(ledgerDataModel.customer_id != null ? ledgerDataModel.customer_id : "");
        viewHolder.tvName.setText(ledgerDataModel.customer_name != null ? ledgerDataModel.customer_name : "");
        viewHolder.tvMode.setText(ledgerDataModel.total_amount != null ? ledgerDataModel.total_amount : "");
        viewHolder.tvStatus.setText(ledgerDataModel.customer_id != null ? ledgerDataModel.balance : "");
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCustomerId, tvMode, tvStatus;
        LinearLayout llSelect;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvName = itemLayoutView.findViewById(R.id.tv_customer_name);
            tvCustomerId = itemLayoutView.findViewById(R.id.tv_customer_id);
            tvMode = itemLayoutView.findViewById(R.id.tv_ticket_id);
            tvStatus = itemLayoutView.findViewById(R.id.tv_status);
            llSelect = itemLayoutView.findViewById(R.id.ll_select);
        }
    }
}
