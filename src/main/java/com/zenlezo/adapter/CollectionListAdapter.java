/*
 * Lists collection or transaction entries that match a search text, showing customer id,
 * transaction id, name and an online or offline mode icon. Tapping a row opens
 * TransactionDetailsActivity. The constructor filters once through searchData into filteredData,
 * which backs every count and bind, and reports the running match count through GetDatainterface
 * after each row. The isTransaction flag only decides which extra key carries the transaction id
 * to the details screen.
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
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.CollectionListModel;

import java.util.ArrayList;

public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.ViewHolder> {
    private ArrayList<CollectionListModel> data;
    private String searchText = "";
    private Context context;
    private ArrayList<CollectionListModel> filteredData = new ArrayList<>();
    private int x = 0;
    private boolean isTransaction;
    private GetDatainterface getDatainterface;
    private boolean isGetData = false;

    public CollectionListAdapter(Context context, ArrayList<CollectionListModel> data, String searchText,
                                 boolean isTransaction, GetDatainterface getDatainterface) {
        this.context = context;
        this.data = data;
        this.searchText = searchText;
        this.isTransaction = isTransaction;
        this.getDatainterface = getDatainterface;
        this.searchData();
    }

    /**
     * Matching is a case-insensitive prefix test on id or name: the search "ra" matches the name
     * "Ravi" through its prefix "Ra", and an empty search matches every row. searchText must be
     * non-null, as its length is read outside the try block.
     */
    private void searchData() {
        String customerId;
        String customerName;
        int length = this.searchText.length();

        try {
            customerId = "";
            customerName = customerId;

            for (int i = 0; i < this.data.size(); ++i) {
                // A null or short field leaves customerId or customerName empty for this row.
                customerId = "";
                customerName = customerId;
                if (this.data.get(i).customer_id != null && this.data.get(i).customer_id.length() >= length) {
                    customerId = this.data.get(i).customer_id.substring(0, length);
                }

                if (this.data.get(i).customer_name != null && this.data.get(i).customer_name.length() >= length) {
                    customerName = this.data.get(i).customer_name.substring(0, length);
                }

                // When the search text is longer than both fields, it is compared with the whole
                // name, not with a prefix left from an earlier row.
                if ((this.data.get(i).customer_id == null || length > this.data.get(i).customer_id.length())
                        && (this.data.get(i).customer_name == null || length > this.data.get(i).customer_name.length())) {
                    // customerName may become null here; equalsIgnoreCase(null) is false, so such
                    // a row cannot match by name. Example: search "abcd", id "12", name "Abc"
                    // gives "Abc", which does not equal "abcd".
                    customerName = this.data.get(i).customer_name;
                }

                // Each row, matched or not, triggers the callback with the number of matches so
                // far, so the last call gives the total.
                if (!this.searchText.equalsIgnoreCase(customerId) && !this.searchText.equalsIgnoreCase(customerName)) {
                    this.getDatainterface.getdata(this.filteredData.size());
                } else {
                    // The copy keeps only id, transaction id, name and mode, which are the fields
                    // the row and its click use.
                    CollectionListModel model = new CollectionListModel();
                    model.customer_id = this.data.get(i).customer_id;
                    model.transaction_id = this.data.get(i).transaction_id;
                    model.customer_name = this.data.get(i).customer_name;
                    model.mode = this.data.get(i).mode;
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

    public CollectionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_transaction_history, parent, false);
        CollectionListAdapter.ViewHolder viewHolder = new CollectionListAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(CollectionListAdapter.ViewHolder holder, final int position) {
        // Made visible on every bind, whatever visibility the inflated row_transaction_history
        // layout gives it.
        holder.ivMode.setVisibility(View.VISIBLE);
        CollectionListModel val = this.filteredData.get(position);
        if (val.mode != null) {
            // Mode is compared, ignoring case, with the localized online string, and any other
            // non-null mode counts as offline. A null mode clears the icon, so a recycled row
            // shows none.
            if (val.mode.equalsIgnoreCase(this.context.getString(R.string.online))) {
                holder.ivMode.setImageResource(R.drawable.bg_online);
            } else {
                holder.ivMode.setImageResource(R.drawable.bg_offline);
            }
        } else {
            holder.ivMode.setImageDrawable(null);
        }

        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both branches open the same screen with the same transaction id; only the extra
                // key differs, "transaction_id" or "collectionId".
                if (CollectionListAdapter.this.isTransaction) {
                    Intent intent = new Intent(CollectionListAdapter.this.context, TransactionDetailsActivity.class);
                    intent.putExtra("transaction_id", CollectionListAdapter.this.filteredData.get(position).transaction_id);
                    CollectionListAdapter.this.context.startActivity(intent);
                } else {
                    Intent intent = new Intent(CollectionListAdapter.this.context, TransactionDetailsActivity.class);
                    intent.putExtra("collectionId", CollectionListAdapter.this.filteredData.get(position).transaction_id);
                    CollectionListAdapter.this.context.startActivity(intent);
                }

            }
        });
        holder.tvCustomerId.setText(val.customer_id != null ? val.customer_id : "");
        // In this layout tvMode shows the transaction id.
        holder.tvMode.setText(val.transaction_id != null ? val.transaction_id : "");
        holder.tvName.setText(val.customer_name != null ? val.customer_name : "");
    }

    public int getItemCount() {
        return this.filteredData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSelect;
        TextView tvName;
        TextView tvCustomerId;
        TextView tvMode;
        ImageView ivMode;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCustomerId = (TextView) view.findViewById(R.id.tvId);
            tvMode = (TextView) view.findViewById(R.id.tv_transaction_id);
            llSelect = (LinearLayout) view.findViewById(R.id.llselect);
            ivMode = (ImageView) view.findViewById(R.id.ivMode);
        }
    }
}
