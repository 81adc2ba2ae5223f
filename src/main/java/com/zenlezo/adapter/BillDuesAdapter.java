/*
 * Lists bill-due rows, each with a name, a formatted balance and a customer id, and opens
 * BillDuesDetailActivity with the row that was tapped. The constructor trims str and runs
 * searchData, which fills filteredData and filterData. getItemCount, onBindViewHolder and the
 * click handler all read data.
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
import com.zenlezo.activity.BillDuesDetailActivity;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.BillDuesModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BillDuesAdapter extends RecyclerView.Adapter<BillDuesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<BillDuesModel> filteredData = new ArrayList<>();
    private String str;
    private ArrayList<String> filterData = new ArrayList<>();
    private int x = 0;
    private ArrayList<BillDuesModel> data;

    public BillDuesAdapter(Context context, ArrayList<BillDuesModel> data, String str) {
        this.context = context;
        this.data = data;

        // str must be non-null. Trimming lets " ab " match the same way as "ab".
        this.str = str.trim();
        searchData();
    }

    /**
     * Keeps rows whose customer_id starts with str, ignoring case, e.g. "ab" keeps "AB204".
     * customer_id must be non-null on every row. When str is longer than an id, filteredData
     * becomes a copy of the whole data list.
     */
    private void searchData() {

        int strLength = str.length();

        for (int i = 0; i < data.size(); i++) {

            int customerIdLength = data.get(i).customer_id.length();


            if (strLength <= customerIdLength) {
                String checkCustomerId = data.get(i).customer_id.substring(0, strLength);
                if (str.equalsIgnoreCase(checkCustomerId)) {
                    filterData.add(data.get(i).customer_id);
                    // The new model copies only name, customer_id and blance from the source row.
                    BillDuesModel customerModel = new BillDuesModel();

                    customerModel.name = data.get(i).name;
                    customerModel.customer_id = data.get(i).customer_id;
                    customerModel.blance = data.get(i).blance;

                    filteredData.add(customerModel);
                }
            } else {
                // Replaces filteredData, including any matches added so far, with a copy of data;
                // matches found on later rows are appended to that copy.
                filteredData = new ArrayList<>(data);
            }

        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_transaction_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // A new listener is set on every bind and captures the position i, so the click reads
        // whatever row is at that index in data when it fires.
        viewHolder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent in = new Intent(context, BillDuesDetailActivity.class);
                    // The row must be Serializable or the cast throws; the catch below logs the
                    // failure and no activity is started.
                    in.putExtra("biil_dues_data", (Serializable) data.get(i));
                    context.startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        viewHolder.tvName.setText(data.get(i).name != null ? data.get(i).name : "");
        // A null balance is passed to getFormatPrice as "".
        String blance = CommonUtils.getFormatPrice(data.get(i).blance != null ? data.get(i).blance : "");

        viewHolder.tvTransactionId.setText(blance);
        viewHolder.tvCustomerId.setText(data.get(i).customer_id != null ? data.get(i).customer_id : "");






    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTransactionId, tvCustomerId;
        LinearLayout llSelect;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCustomerId = (TextView) view.findViewById(R.id.tvId);
            // tvTransactionId is filled with the formatted balance, not an id.
            tvTransactionId = (TextView) view.findViewById(R.id.tv_transaction_id);
            llSelect = (LinearLayout) view.findViewById(R.id.llselect);
        }
    }
}
