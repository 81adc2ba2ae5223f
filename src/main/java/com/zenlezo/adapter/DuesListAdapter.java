/*
 * Filters a list of BillDuesModel dues once, in the constructor, keeping rows whose customer id or
 * name starts with the search text, ignoring case. Matches are shown in row_transaction_history
 * rows with id, name and formatted balance. The matched rows are new copies held in filteredData,
 * which drives both the item count and binding. Tapping a row opens BillDuesDetailActivity with
 * that copy, and a GetDatainterface is told the filtered count as filtering proceeds.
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
import com.zenlezo.activity.BillDuesDetailActivity;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.BillDuesModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DuesListAdapter extends RecyclerView.Adapter<DuesListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<BillDuesModel> data;
    private String searchText;
    private ArrayList<BillDuesModel> filteredData = new ArrayList<>();
    private GetDatainterface getDatainterface;
    private int x = 0;

    public DuesListAdapter(Context context, ArrayList<BillDuesModel> data, String search, GetDatainterface getDatainterface) {
        this.context = context;
        this.data = data;
        searchText = search;
        this.getDatainterface = getDatainterface;
        // searchText must be non-null, because searchData reads its length before its try block.
        // Filtering runs only here, so a different search needs a new adapter.
        searchData();
    }

    private void searchData() {
        int textlength=searchText.length();
        // the prefixes are reset for every row, so a missing or short field matches nothing
        String b = "";
        String s = "";
        try {
            for (int i = 0; i < data.size(); i++) {
                b = "";
                s = "";
                // substring(0, textlength) takes a prefix as long as the search: search "ab"
                // against id "AB12" gives "AB", which matches ignoring case. An empty search gives
                // "" for every field, and because b and s start as "", every row matches.
                if (data.get(i).customer_id != null && data.get(i).customer_id.length() >= textlength) {
                    b = data.get(i).customer_id.substring(0, textlength);
                }
                if (data.get(i).customer_name != null && data.get(i).customer_name.length() >= textlength) {
                    s = data.get(i).customer_name.substring(0, textlength);
                }
                // When the search text is longer than both id and name, it is compared with the
                // whole name, not with a prefix left from an earlier row.
                if ((data.get(i).customer_id == null || textlength > data.get(i).customer_id.length())
                        && data.get(i).customer_name != null && textlength > data.get(i).customer_name.length()) {
                    s = data.get(i).customer_name;
                }

                if (searchText.equalsIgnoreCase(b) || searchText.equalsIgnoreCase(s)) {
                    // The copy carries only customer_id, customer_name and balance. Every other
                    // BillDuesModel field is unset in what the detail screen receives.
                    BillDuesModel billContact = new BillDuesModel();
                    billContact.customer_id = data.get(i).customer_id;
                    billContact.customer_name = data.get(i).customer_name;
                    billContact.balance = data.get(i).balance;
                    filteredData.add(billContact);
                    // With a non-null listener, getdata receives the running filtered count after
                    // every row, matched or not, so its last call carries the final count.
                    if (getDatainterface != null) {
                        getDatainterface.getdata(filteredData.size());
                    }
                } else {
                    getDatainterface.getdata(filteredData.size());
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, keeping the rows matched so far.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction_history, parent, false);
        return new DuesListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        BillDuesModel billDuesModel = filteredData.get(position);
        holder.tvCustomerId.setText(billDuesModel.customer_id != null ? billDuesModel.customer_id : "");
        holder.tvName.setText(billDuesModel.customer_name != null ? billDuesModel.customer_name : "");
        String balance = CommonUtils.getFormatPrice(billDuesModel.balance != null ? billDuesModel.balance : "");
        holder.tvMode.setText(balance);

        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDuesDetailActivity.class);
                // position is captured when the row is bound. The extra is the reduced copy made
                // in searchData, and the second extra is a fixed chartReport marker.
                intent.putExtra("biil_dues_data", (Serializable) filteredData.get(position));
                intent.putExtra("chartReport", "chartReport");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCustomerId;
        TextView tvMode;
        LinearLayout llSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvCustomerId = itemView.findViewById(R.id.tvId);
            tvMode = itemView.findViewById(R.id.tv_transaction_id);
            llSelect = itemView.findViewById(R.id.llselect);
        }

    }
}
