/*
 * Binds one row per connection in a RecyclerView, showing its CAF, STB and VC numbers, its plan
 * name and its formatted start to end period. Edits to the STB and VC fields are written straight
 * back into the bound ConnectionListModel through per-row text watchers, and all three number
 * fields are enabled only when the connection has edit permission. A plan spinner is filled from
 * the shared plan list with the connection's plan preselected, and choosing a plan passes that
 * plan's id and amount, together with the connection's period data, to InterfaceUpdatePLan. The
 * isBroadband flag is fixed at construction and decides, in each ViewHolder, which detail rows are
 * tinted and which are hidden.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.interfaces.GetDateInterface;
import com.zenlezo.interfaces.InterfaceUpdatePLan;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.CustomDialog;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.PlanListModel;

import java.util.List;

public class MutiplePlanAdapter extends RecyclerView.Adapter<MutiplePlanAdapter.ViewHolder> {
    private List<ConnectionListModel> arlList;
    private List<PlanListModel> arlPlanList;
    private Context mContext;
    private InterfaceUpdatePLan interfaceUpdatePLans;
    private int selectedPos = 0;
    private String selectedPlanID;
    private String TAG = "MutiplePlanAdapter";
    private boolean isBroadband;

    public MutiplePlanAdapter(Context mContext, List<ConnectionListModel> arlList, List<PlanListModel> arlPlanList, InterfaceUpdatePLan interfaceUpdatePLans, boolean isBroadband) {
        this.mContext = mContext;
        this.arlList = arlList;
        this.arlPlanList = arlPlanList;
        this.interfaceUpdatePLans = interfaceUpdatePLans;
        this.isBroadband = isBroadband;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_plan_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConnectionListModel model = arlList.get(position);

        // Old watchers are detached before setText, so filling a recycled row with this item's
        // values cannot write them into the model that was bound to the row before.
        holder.etSTB.removeTextChangedListener(holder.stbWatcher);
        holder.etVCno.removeTextChangedListener(holder.vcWatcher);
        holder.etVCno.setText(model.vc_no != null ? model.vc_no : "");
        holder.etSTB.setText(model.stb_no != null ? model.stb_no : "");
        holder.etcafno.setText(model.caf_no != null ? model.caf_no : "");
        if (model.isEditPermission) {
            holder.etSTB.setEnabled(true);
            holder.etVCno.setEnabled(true);
            holder.etcafno.setEnabled(true);
        } else {
            holder.etSTB.setEnabled(false);
            holder.etVCno.setEnabled(false);
            holder.etcafno.setEnabled(false);
        }

        // A new watcher is built on each bind and kept on the holder so the next bind can remove
        // it; it captures this position's model, so typing updates only this connection.
        holder.etSTB.addTextChangedListener(holder.stbWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the typed STB number on the bound connection, keeping the
                // list in step with the screen.
                model.stb_no = editable.toString();

            }
        });


        holder.etVCno.addTextChangedListener(holder.vcWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the typed VC number on the bound connection, the same way
                // as the STB field.
                model.vc_no = editable.toString();

            }
        });


        // Both branches hide the spinner and show the plan name as text, so here edit permission
        // only affects whether the three number fields are enabled.
        PrintLog.printMsg(mContext, "@@ isEditPermission : " + model.isEditPermission);
        if (model.isEditPermission) {
            holder.spPlan.setVisibility(View.GONE);
            holder.tvPlan.setVisibility(View.VISIBLE);
        } else {
            holder.spPlan.setVisibility(View.GONE);
            holder.tvPlan.setVisibility(View.VISIBLE);
        }

        holder.tvPlan.setText(model.plan_name != null ? model.plan_name : "");
        // The period reads "start - end", each side formatted by CommonUtils.parseDate; a null
        // start_date leaves the period blank.
        if (model.start_date != null && model.start_date != null) {
            holder.tvPeriod.setText(CommonUtils.parseDate(model.start_date) + " - " + CommonUtils.parseDate((model.end_date)));
        } else {
            holder.tvPeriod.setText("");
        }

        // The spinner gets a fresh PlanListAdapter only when the connection has a non-empty plan
        // id. The match ignores case and falls back to index 0 when nothing matches; for example,
        // plan ids "A", "B", "A" with plan_id "a" select index 2.
        if (!TextUtils.isEmpty(model.plan_id)) {
            holder.planListAdapter = new PlanListAdapter(mContext, R.layout.row_sessionspinner, arlPlanList);
            holder.spPlan.setAdapter(holder.planListAdapter);
            int selectedPos = 0;
            // the last plan matching the connection's plan id is preselected
            for (int pos = 0; pos < arlPlanList.size(); pos++) {
                if (arlPlanList.get(pos).planId.equalsIgnoreCase(model.plan_id)) {
                    selectedPos = pos;
                }
            }
            holder.spPlan.setSelection(selectedPos);

        }
        // A selection reports the connection id, the holder's current adapter position, the chosen
        // plan's id and amount, and the connection's existing period, start and end dates.
        holder.spPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                interfaceUpdatePLans.getUpdatePlans(model.connection_id, holder.getAdapterPosition(), arlPlanList.get(position).planId, arlPlanList.get(position).plan_amount, model.period, model.start_date, model.end_date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Opens the custom date dialog. When it returns, the row's period text shows the display
     * dates, while the raw period, start and end dates go to getUpdatePeriod along with the given
     * plan id.
     */
    private void openPlanDialog(String mConnectionId, int adapterPos, TextView tvPeriod, String plan_id) {
        new CustomDialog().customContactDialog(mContext, "", new GetDateInterface() {
            @Override
            public void getDate(String period, String startDate, String endDate, String showStartDate, String showEndDate) {
                Log.e(TAG, "period: " + period + "start Date : " + startDate + "End Date : " + endDate);
                Log.e(TAG, "period: " + period + "showStrtDate Date : " + showStartDate + "showEndDate Date : " + showEndDate);
                tvPeriod.setText(showStartDate + " - " + showEndDate);
                interfaceUpdatePLans.getUpdatePeriod(mConnectionId, adapterPos, period, startDate, endDate, plan_id);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arlList.size();
    }

    /**
     * Layout tinting and row hiding are decided once, when the holder is created, from the
     * adapter's isBroadband flag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        EditText etcafno, etSTB, etVCno;
        TextView tvPlan, tvPeriod;
        LinearLayout llSelect, llCafNo, llPlanName, llPeriod, llStb, llVcNo;
        Spinner spPlan;
        private PlanListAdapter planListAdapter;
        /**
         * Kept so onBindViewHolder can detach the previous bind's watchers before reusing this
         * holder.
         */
        TextWatcher stbWatcher, vcWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            etcafno = itemView.findViewById(R.id.etcafno);
            etSTB = itemView.findViewById(R.id.etSTB);
            tvPlan = itemView.findViewById(R.id.tvPlan);
            spPlan = itemView.findViewById(R.id.spPlan);
            tvPeriod = itemView.findViewById(R.id.tvPeriod);
            etVCno = itemView.findViewById(R.id.etVCno);
            llPlanName = itemView.findViewById(R.id.llPlanName);
            llVcNo = itemView.findViewById(R.id.llVcNo);
            llCafNo = itemView.findViewById(R.id.llCafNo);
            llPeriod = itemView.findViewById(R.id.llPeriod);
            llStb = itemView.findViewById(R.id.llStb);


            // Non-broadband rows tint the STB, VC and plan name rows. Broadband rows tint only the
            // period row and hide the STB, VC and CAF rows entirely.
            if (!isBroadband) {
                llStb.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDetail));
                llVcNo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDetail));
                llPlanName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDetail));

            } else {
                llPeriod.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDetail));

                llStb.setVisibility(View.GONE);
                llVcNo.setVisibility(View.GONE);
                llCafNo.setVisibility(View.GONE);
            }
        }
    }


}
