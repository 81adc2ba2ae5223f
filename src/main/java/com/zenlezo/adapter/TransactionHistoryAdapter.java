/*
 * Shows transaction history rows straight from the data list and opens TransactionDetailsActivity
 * for the tapped row. Which views a row shows depends on the hosting context:
 * OfflineTransactionHistoryActivity shows the service type, and any other context shows the
 * payment-mode icon. The list reference is kept as given, and positions index it directly.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.OfflineTransactionHistoryActivity;
import com.zenlezo.activity.TransactionDetailsActivity;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.CommonUtils;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {
    private ArrayList<TransactionHistoryModel> data;
    private ArrayList<TransactionHistoryModel> filteredData = new ArrayList<>();
    private ArrayList<String> filterData = new ArrayList<>();
    private Context context;
    private String searchText;

    public TransactionHistoryAdapter(Context context, ArrayList<TransactionHistoryModel> data, String searchText) {
        this.context = context;
        this.data = data;
        // The search text must not be null, or trim throws in the constructor.
        this.searchText = searchText.trim();
    }

    private void searchData() {
        int textLength = searchText.length();

        for (int i = 0; i < data.size(); i++) {
            if (textLength <= data.get(i).transactionID.length()) {
                String name = data.get(i).transactionID.substring(0, textLength);

                if (searchText.equalsIgnoreCase(name)) {
                    filterData.add(data.get(i).transactionID);
                    TransactionHistoryModel transactionHistoryModel = new TransactionHistoryModel();
                    transactionHistoryModel.customer_id = data.get(i).customer_id;
                    transactionHistoryModel.transaction_amount = data.get(i).transaction_amount;
                    transactionHistoryModel.transactionID = data.get(i).transactionID;
                    filteredData.add(transactionHistoryModel);
                }
            } else {
                filteredData = data;
                break;
            }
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
        // Made visible first, then shown or hidden again below depending on the context.
        holder.ivMode.setVisibility(View.VISIBLE);
        // Rows read data, not filteredData, so getItemCount must also count data to keep positions
        // in range.
        TransactionHistoryModel historyModel = data.get(position);
        holder.tvCustomerId.setText(historyModel.customer_id != null ? historyModel.customer_id : "");
        holder.tvService.setText(historyModel.service_type != null ? historyModel.service_type : "");
        holder.tvTransaction.setText(historyModel.transactionID != null ? historyModel.transactionID : "");
        // A null amount is passed as "" to CommonUtils.getFormatPrice instead of null.
        String nAmount = CommonUtils.getFormatPrice((historyModel.transaction_amount != null ? historyModel.transaction_amount : ""));
        holder.tvAmount.setText(nAmount);
        holder.tvAmount.setText(nAmount);

        if (historyModel.mode != null) {
            // Matching ignores case: "Online" gives the online icon and any other non-null mode
            // the offline one. A null mode leaves the image as it was.
            if (historyModel.mode.equalsIgnoreCase("Online")) {
                holder.ivMode.setImageResource(R.drawable.bg_online);

            } else {
                holder.ivMode.setImageResource(R.drawable.bg_offline);
            }
        }
        // Only the context's class is checked, so each row in one list gets the same choice. The
        // offline screen hides the mode icon and shows the service type.
        if (context instanceof OfflineTransactionHistoryActivity) {
            holder.ivMode.setVisibility(View.GONE);
            holder.tvService.setVisibility(View.VISIBLE);

        } else {
            holder.ivMode.setVisibility(View.VISIBLE);
            holder.tvService.setVisibility(View.GONE);
        }


        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(context, TransactionDetailsActivity.class);
                    // position is fixed at bind time and is read from data when the row is tapped.
                    // All five fields go as string extras under the keys the details screen reads.
                    i.putExtra("customer_id", data.get(position).customer_id);
                    i.putExtra("service_type", data.get(position).service_type);
                    i.putExtra("transaction_id", data.get(position).transactionID);
                    i.putExtra("transaction_amt", data.get(position).transaction_amount);
                    i.putExtra("mode", data.get(position).mode);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCustomerId, tvService, tvAmount, tvTransaction;
        LinearLayout llSelect;
        ImageView ivMode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCustomerId = itemView.findViewById(R.id.tvId);
            tvService = itemView.findViewById(R.id.tvService);
            // The amount uses the layout's tvName view, because this row layout is shared with the
            // subscriber adapters.
            tvAmount = itemView.findViewById(R.id.tvName);
            tvTransaction = itemView.findViewById(R.id.tv_transaction_id);
            llSelect = itemView.findViewById(R.id.llselect);
            ivMode = itemView.findViewById(R.id.ivMode);
        }
    }
}
