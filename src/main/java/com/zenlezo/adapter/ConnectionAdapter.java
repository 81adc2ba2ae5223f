/*
 * Binds one row per connection in a customer's details, showing plan, period, set-top box number,
 * VC number and due date. The shared static flag AppConstant.clickgetpaid decides which block is
 * shown and which one gets the grey background. A value of 1 selects the cable block, highlights
 * the VC row and hides the plan name. Any other value shows the plan block, highlights the period
 * and hides the cable block. The fromScreen value given at construction can also hide the due-date
 * block.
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
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.utils.AppConstant;

import java.util.List;

public class ConnectionAdapter extends RecyclerView.Adapter<ConnectionAdapter.ViewHolder> {

    private Context context;
    private List<ConnectionListModel> data;
    /**
     * Screen tag; "fromPrint" in any letter case hides the due-date block. It must be non-null,
     * because bind calls equalsIgnoreCase on it.
     */
    private String fromScreen;

    public ConnectionAdapter(Context context, List<ConnectionListModel> itemsData, String fromScreen) {
        this.context = context;
        this.data = itemsData;
        this.fromScreen = fromScreen;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int j) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_connection_detail, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // fromScreen is fixed for the adapter, so every row of one list either hides the due-date
        // block or keeps it.
        if (fromScreen.equalsIgnoreCase("fromPrint")) {
            viewHolder.llDueDate.setVisibility(View.GONE);
        }
        // The flag is read again on each bind, so changing AppConstant.clickgetpaid only affects
        // rows bound after the change.
        if (AppConstant.clickgetpaid == 1) {
            viewHolder.llVc.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreys));
        } else {
            viewHolder.llPeriod.setBackgroundColor(context.getResources().getColor(R.color.colorLightGreys));
        }

        if (AppConstant.clickgetpaid == 1) {
            viewHolder.llPlanName.setVisibility(View.GONE);
            viewHolder.llCable.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llPlanName.setVisibility(View.VISIBLE);
            viewHolder.llCable.setVisibility(View.GONE);

        }

        // Each null field is shown as an empty string, so a recycled row never keeps text from a
        // previous connection.
        if (data.get(position).plan != null) {
            viewHolder.tvPlanName.setText(data.get(position).plan);
        } else {
            viewHolder.tvPlanName.setText("");
        }

        // The period is shown only when both dates exist, as start, " - ", then end. If either
        // date is missing, the period is blank.
        if (data.get(position).plan_end_date != null && data.get(position).plan_start_date != null) {
            viewHolder.tvDate.setText(data.get(position).plan_start_date + " - " + data.get(position).plan_end_date);
        } else {
            viewHolder.tvDate.setText("");
        }

        if (data.get(position).stb_no != null) {
            viewHolder.tvStbNo.setText(data.get(position).stb_no);
        } else {
            viewHolder.tvStbNo.setText("");
        }

        if (data.get(position).due_date != null) {
            viewHolder.tvDueDate.setText(data.get(position).due_date);
        } else {
            viewHolder.tvDueDate.setText("");
        }

        if (data.get(position).vcno != null) {
            viewHolder.tvVcNo.setText(data.get(position).vcno);
        } else {
            viewHolder.tvVcNo.setText("");
        }
        // Titles get a 1-based index only when the list holds more than one connection. For
        // example, the second of three rows reads the stb_no string, a space, then 2. With a
        // single connection the titles keep whatever text they already have.
        if (data.size() > 1) {
            viewHolder.tvStbNoTitle.setText(context.getResources().getString(R.string.stb_no) + " " + (position + 1));
            viewHolder.tvPlannameTitle.setText(context.getResources().getString(R.string.plan_name) + " " + (position + 1));
            viewHolder.tvVcnoTitle.setText(context.getResources().getString(R.string.vc_no) + " " + (position + 1));
            viewHolder.tvDateTitle.setText(context.getResources().getString(R.string.due_date) + " " + (position + 1));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvPlannameTitle, tvDateTitle, tvStbNoTitle, tvVcnoTitle, tvPlanName;
        LinearLayout llSelect, llPlanName, llCable, llDueDate, llVc, llPeriod, llStb;
        TextView tvStbNo, tvVcNo, tvDueDate;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvDate = itemLayoutView.findViewById(R.id.tvDate);
            tvVcNo = itemLayoutView.findViewById(R.id.tvVcNo);
            tvStbNo = itemLayoutView.findViewById(R.id.tvStbNo);
            tvDueDate = itemLayoutView.findViewById(R.id.tvDueDate);
            tvPlannameTitle = itemLayoutView.findViewById(R.id.tvPlannameTitle);
            tvDateTitle = itemLayoutView.findViewById(R.id.tvDateTitle);
            tvStbNoTitle = itemLayoutView.findViewById(R.id.tvStbNoTitle);
            tvVcnoTitle = itemLayoutView.findViewById(R.id.tvVcnoTitle);
            tvPlanName = itemLayoutView.findViewById(R.id.tvPlanName);
            llSelect = itemLayoutView.findViewById(R.id.llselect);
            llPlanName = itemLayoutView.findViewById(R.id.ll_plan_name);
            llCable = itemLayoutView.findViewById(R.id.llCable);
            llDueDate = itemLayoutView.findViewById(R.id.llDueDate);
            llVc = itemLayoutView.findViewById(R.id.llVc);
            llStb = itemLayoutView.findViewById(R.id.llStb);
            llPeriod = itemLayoutView.findViewById(R.id.llPeriod);
        }
    }


}
