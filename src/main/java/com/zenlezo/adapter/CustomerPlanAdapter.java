/*
 * Binds each PlanListModel in a list to a row_plans_name row in a RecyclerView. tvPlanName gets
 * the customer count followed by the space_subscribers string, and tvCount gets the plan name
 * followed by space_connections. The list is kept by reference, so the row count is its size at
 * the moment the RecyclerView asks.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.webServices.PlanListModel;

import java.util.ArrayList;

public class CustomerPlanAdapter extends RecyclerView.Adapter<CustomerPlanAdapter.ViewHolder> {
    private ArrayList<PlanListModel> planListModels;
    private Context context;

    public CustomerPlanAdapter(Context context, ArrayList<PlanListModel> planListModels) {
        this.context = context;
        this.planListModels = planListModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plans_name, parent, false);
        return new CustomerPlanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlanListModel planListModel = planListModels.get(position);
        // Both fields must be non-null to fill the row; otherwise both views are set to empty
        // text, so a recycled holder never keeps an earlier item's values.
        if (planListModel.planName!=null && planListModel.customerCOunt!=null) {
            holder.tvPlanName.setText(planListModel.customerCOunt+context.getString(R.string.space_subscribers));
            holder.tvCount.setText(planListModel.planName+context.getString(R.string.space_connections));
        } else {
            holder.tvPlanName.setText("");
            holder.tvCount.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return planListModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlanName,tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every later bind.
            tvPlanName=itemView.findViewById(R.id.tvPlanName);
            tvCount=itemView.findViewById(R.id.tvCount);
        }
    }
}
