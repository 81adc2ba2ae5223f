/*
 * Shows one row per complaint nature and, on tap, opens the complaint-creation screen for the
 * customer given at construction. Each row's text is the model's nature. The tap sends that
 * nature's id and text, plus the customer id, as intent extras, so the opened screen learns which
 * nature was picked without another lookup.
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
import com.zenlezo.activity.CreateComplaintNewActivity;
import com.zenlezo.model.TransactionHistoryModel;

import java.util.List;

public class ComplaintTypeAdapter extends RecyclerView.Adapter<ComplaintTypeAdapter.ViewHolder> {
    private int clickPosition = -1;
    private Context context;
    private List<TransactionHistoryModel> myList;
    private String isClick;
    private String customerID;
    private LayoutInflater inflater;

    public ComplaintTypeAdapter(Context context, String customerID, List<TransactionHistoryModel> myList) {
        this.context = context;
        this.myList = myList;
        this.customerID = customerID;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.complaint_type, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvTypes.setText(myList.get(position).nature);

        // A new listener is set on every bind and replaces the one left from the view's previous
        // position. It reads the list at tap time, so the entry must still be at that index when
        // the row is tapped.
        holder.llTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys are the contract with the opened screen. Renaming one here
                // means that screen no longer finds the value.
                Intent intent = new Intent(context, CreateComplaintNewActivity.class);
                intent.putExtra("natureid", myList.get(position).id);
                intent.putExtra("customerId", customerID);
                intent.putExtra("complaintNature", myList.get(position).nature);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTypes;
        private TextView tvTypes;

        public ViewHolder(View convertView) {
            super(convertView);
            tvTypes = convertView.findViewById(R.id.tvTypes);
            llTypes = convertView.findViewById(R.id.llTypes);
        }
    }
}
