/*
 * Lists stored transactions in a RecyclerView, one row per TransactionHistoryModel, showing
 * customer id, transaction id and a formatted amount. Binding swaps each null field for an empty
 * string before setting text or formatting. A tap on a row opens TransactionDetailsActivity with
 * that row's fields as extras. Rows are read straight from the list reference given to the
 * constructor, so its size and order decide what appears.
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

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.TransactionDetailsActivity;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.CommonUtils;

import java.util.ArrayList;

public class OfflineTransactionHistoryAdapter extends RecyclerView.Adapter<OfflineTransactionHistoryAdapter.ViewHolder> {
    private ArrayList<String> filterData = new ArrayList<>();
    private ArrayList<TransactionHistoryModel> data, filteredData = new ArrayList<>();
    private Context context;
    private String query;

    /**
     * haystack must not be null, because it is trimmed here; the trimmed text is stored in query.
     */
    public OfflineTransactionHistoryAdapter(Context context, ArrayList<TransactionHistoryModel> myList, String haystack) {
        this.context = context;
        this.data = myList;
        query = haystack.trim();
    }

    @Override
    public OfflineTransactionHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OfflineTransactionHistoryAdapter.ViewHolder holder, final int position) {

        // Rows are taken by position from data, so position must lie within the list that
        // getItemCount last reported.
        TransactionHistoryModel model = data.get(position);
        String customerName = "";
        String amount = "";
        String tranID = "";

        if (model.customer_id == null) {
            customerName = "";
        } else {
            customerName = model.customer_id;
        }
        holder.tvCustomerId.setText(customerName);

        if (model.transactionID == null) {
            tranID = "";
        } else {
            tranID = model.transactionID;
        }
        holder.tvTransaction.setText(tranID);

        // A missing amount becomes "" before formatting, so getFormatPrice always receives a
        // non-null string; what it shows for "" depends on that helper.
        if (model.transaction_amount == null) {
            amount = "";
        } else {
            amount = model.transaction_amount;
        }
        amount = CommonUtils.getFormatPrice(amount);
        holder.tvAmount.setText(amount);
        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the model's own fields, not the blanked copies above, so a null
                // field reaches the details screen as null. The mode field is passed on even
                // though the row does not show it. Any exception while building or starting the
                // intent is caught and printed, so a failed launch leaves the list on screen
                // instead of crashing.
                try {
                    Intent intent = new Intent(context, TransactionDetailsActivity.class);
                    intent.putExtra("customer_id", data.get(position).customer_id);
                    intent.putExtra("service_type", data.get(position).service_type);
                    intent.putExtra("transaction_id", data.get(position).transactionID);
                    intent.putExtra("transaction_amt", data.get(position).transaction_amount);
                    intent.putExtra("mode", data.get(position).mode);
                    context.startActivity(intent);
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

    // ViewHolder class
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCustomerId, tvTransaction, tvAmount;
        LinearLayout llSelect;
        ImageView ivMode;

        /**
         * The views are looked up once per holder, so each bind only sets text and a listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvCustomerId = itemView.findViewById(R.id.tvId);
            tvAmount = itemView.findViewById(R.id.tvName);
            tvTransaction = itemView.findViewById(R.id.tv_transaction_id);
            llSelect = itemView.findViewById(R.id.llselect);
            ivMode = itemView.findViewById(R.id.ivMode);
        }
    }
}
