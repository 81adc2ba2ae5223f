/*
 * Binds a list of TransactionDialogModel entries to row_transaction_dialog rows. Each row shows a
 * date, a transaction ID, an amount and an icon for the payment mode. The adapter keeps the
 * caller's list reference and does no filtering, so changes to that list appear after the caller
 * notifies the adapter.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.model.TransactionDialogModel;

import java.util.List;

public class TransactionDialogAdapter extends RecyclerView.Adapter<TransactionDialogAdapter.ViewHolder> {
    private List<TransactionDialogModel> myList;
    LayoutInflater inflater;
    Context context;
    Fragment fragment;

    public TransactionDialogAdapter(Context context, List<TransactionDialogModel> datas) {
        this.myList = datas;
        this.context = context;
        // The inflater is built once from the constructor context and reused for every row, not
        // taken from the parent view.
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_transaction_dialog, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final TransactionDialogModel selectedItem = myList.get(position);


        // A null field is shown as empty text, which also clears any value left from a recycled
        // row.
        if (selectedItem.date != null) {
            holder.tvDate.setText(selectedItem.date);
        } else {
            holder.tvDate.setText("");
        }


        // The comparison ignores case, so "online" or "ONLINE" gives the online icon and any other
        // non-null mode gives the offline one. When the mode is null no image is set, and the view
        // keeps its current image.
        if (selectedItem.mode != null) {
            if (selectedItem.mode.equalsIgnoreCase("Online")) {
                holder.ivMode.setImageResource(R.drawable.bg_online);

            } else {
                holder.ivMode.setImageResource(R.drawable.bg_offline);
            }
        }


        if (selectedItem.transactionID != null) {
            // The transaction ID goes into the view named tvEmployeeId, which is the
            // tv_employee_id view in the layout.
            holder.tvEmployeeId.setText(selectedItem.transactionID);
        } else {
            holder.tvEmployeeId.setText("");
        }

        if (selectedItem.transaction_amount != null) {
            // The amount is shown as stored, with no price formatting.
            holder.tvAmount.setText(selectedItem.transaction_amount);
        } else {
            holder.tvAmount.setText("");
        }


    }


    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvAmount, tvEmployeeId, tvDate;
        ImageView ivMode;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvEmployeeId = itemView.findViewById(R.id.tv_employee_id);
            tvDate = itemView.findViewById(R.id.tv_date);

            ivMode = itemView.findViewById(R.id.ivMode);
        }
    }
}
