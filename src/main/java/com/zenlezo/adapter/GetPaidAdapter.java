/*
 * Narrows a customer list for payment collection, once in the constructor, to customers whose id,
 * name, mobile or first connection's plan, STB or VC number starts with the trimmed search text,
 * ignoring case. STB and VC take part only when AppConstant.clickgetpaid is 1, and that flag also
 * decides whether name or user_name is shown. Matches are copied into filteredData and the
 * listener's getdata receives the running count. An empty search, or one longer than every field
 * of a row the loop reaches, shows the caller's list as is. Each row shows a balance icon and
 * opens GetPaidListActivity with its model.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.GetPaidListActivity;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.AppConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists customers for payment collection. Rows are bound from filteredData, which is data itself
 * for an empty search.
 */
public class GetPaidAdapter extends RecyclerView.Adapter<GetPaidAdapter.ViewHolder> {
    private Context context;
    private List<GetPaidModel> data;
    private List<GetPaidModel> filteredData = new ArrayList<>();
    private ArrayList<ConnectionListModel> connectionListModels = new ArrayList<>();
    private String searchText;
    private GetDatainterface getDatainterface;


    public GetPaidAdapter(Context context, List<GetPaidModel> data, String search, GetDatainterface getDatainterface) {
        this.context = context;
        this.data = data;
        // Trimming means "  ab " filters as "ab", and a search of only spaces counts as empty. A
        // null search throws here.
        searchText = search.trim();
        this.getDatainterface = getDatainterface;
        searchData();
    }

    private void searchData() {
        int textlength = searchText.length();
        try {
            if (searchText.length() >= 1) {
                String b = "";
                String s = "";
                String mm = "";
                String stb = "";
                String vc = "";
                String plan = "";
                for (int i = 0; i < data.size(); i++) {
                    // All six prefixes are reset for each row, so a null or short field cannot
                    // match with a value left from an earlier row.
                    b = s = mm = stb = vc = plan = "";
                    if (data.get(i).customer_id != null && data.get(i).customer_id.length() >= textlength) {
                        b = data.get(i).customer_id.substring(0, textlength);
                    }
                    if (data.get(i).name != null && data.get(i).name.length() >= textlength) {
                        s = data.get(i).name.substring(0, textlength);
                    }
                    if (data.get(i).mobile != null && data.get(i).mobile.length() >= textlength) {
                        mm = data.get(i).mobile.substring(0, textlength);
                    }
                    // Only the first connection is examined, and its STB number only when
                    // clickgetpaid is 1.
                    if (AppConstant.clickgetpaid == 1) {
                        if (data.get(i).connection != null && data.get(i).connection.size() > 0 && data.get(i).connection.get(0).stb_no.length() >= textlength) {
                            stb = data.get(i).connection.get(0).stb_no.substring(0, textlength);
                        }
                    }
                    // The plan prefix is taken whenever this VC condition fails, including when
                    // clickgetpaid is 1 but the VC number is shorter than the search.
                    if (AppConstant.clickgetpaid == 1 && data.get(i).connection != null && data.get(i).connection.size() > 0 && data.get(i).connection.get(0).vcno.length() >= textlength) {
                        vc = data.get(i).connection.get(0).vcno.substring(0, textlength);
                    } else {
                        if (data.get(i).connection != null && data.get(i).connection.size() > 0 && data.get(i).connection.get(0).plan != null && data.get(i).connection.get(0).plan.length() >= textlength) {
                            plan = data.get(i).connection.get(0).plan.substring(0, textlength);
                        }
                    }

                    // If the search is longer than all six fields of this row, filtering is
                    // dropped: filteredData becomes the caller's list, earlier matches are
                    // discarded, and no getdata call follows. Breaking at once keeps later adds
                    // out of the shared list. This test reads every field directly, so it needs
                    // each one non-null and a first connection present; otherwise the exception
                    // ends filtering via the catch.
                    if (textlength > data.get(i).customer_id.length() && textlength > data.get(i).name.length() && textlength > data.get(i).mobile.length() && textlength > data.get(i).connection.get(0).stb_no.length() && textlength > data.get(i).connection.get(0).vcno.length() && textlength > data.get(i).connection.get(0).plan.length()) {
                        filteredData = data;
                        break;
                    }
                    // A match is any of the six prefixes equal to the search, ignoring case. An
                    // empty prefix never equals the non-empty search.
                    if (searchText.equalsIgnoreCase(b) || searchText.equalsIgnoreCase(s) || searchText.equalsIgnoreCase(mm) || searchText.equalsIgnoreCase(stb) || searchText.equalsIgnoreCase(vc) || searchText.equalsIgnoreCase(plan)) {
                        // The copy carries the fields the payment and receipt screens read, and
                        // shares the original's connection list rather than duplicating it.
                        GetPaidModel getPaidModel = new GetPaidModel();
                        getPaidModel.name = data.get(i).name;
                        getPaidModel.customer_id = data.get(i).customer_id;
                        getPaidModel.address = data.get(i).address;
                        getPaidModel.due_date = data.get(i).due_date;
                        getPaidModel.current_charge = data.get(i).current_charge;
                        getPaidModel.user_name = data.get(i).user_name;
                        getPaidModel.previous_dues = data.get(i).previous_dues;
                        getPaidModel.service_tax = data.get(i).service_tax;
                        getPaidModel.entertainment_tax = data.get(i).entertainment_tax;
                        getPaidModel.igst = data.get(i).igst;
                        getPaidModel.blance = data.get(i).blance;
                        getPaidModel.mobile = data.get(i).mobile;
                        getPaidModel.noConnection = data.get(i).noConnection;
                        getPaidModel.connection = data.get(i).connection;
                        getPaidModel.total_amount = data.get(i).total_amount;
                        getPaidModel.cgstper = data.get(i).cgstper;
                        getPaidModel.igstper = data.get(i).igstper;
                        getPaidModel.sgstper = data.get(i).sgstper;
                        getPaidModel.last_payment = data.get(i).last_payment;
                        getPaidModel.last_payment_date = data.get(i).last_payment_date;
                        getPaidModel.isRenewPermission = data.get(i).isRenewPermission;
                        getPaidModel.locality = data.get(i).locality;
                        getPaidModel.additional_partner_network_name = data.get(i).additional_partner_network_name;
                        getPaidModel.additional_partner_network_address = data.get(i).additional_partner_network_address;
                        filteredData.add(getPaidModel);

                        // Only matches trigger getdata here, each time with the running count, so
                        // the last call carries the final count.
                        getDatainterface.getdata(filteredData.size());
                    }
                }
            } else {
                // An empty search makes filteredData the caller's list itself, without copies or a
                // getdata call.
                filteredData = data;
            }
        } catch (Exception e) {
            // Any exception ends filtering, keeping the matches so far and reporting their count
            // to the listener.
            getDatainterface.getdata(filteredData.size());
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (data != null && data.size() > 0) {

            GetPaidModel getPaidModel = null;
            try {

                getPaidModel = filteredData.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // position is captured at bind time. FLAG_ACTIVITY_CLEAR_TOP brings back an existing
            // GetPaidListActivity, closing activities above it, instead of stacking a new one.
            holder.llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent intent1 = new Intent(context, GetPaidListActivity.class);
                        intent1.putExtra("INTENT_PAID_DATA", (Serializable) filteredData.get(position));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            // The name color comes from the status of a single connection: "20" is red, "2" is
            // blue, anything else is black. Customers with no connection or several connections
            // are shown in black. Every branch sets a color, so recycled rows are reset.
            if (getPaidModel.connection != null && getPaidModel.connection.size() == 1) {
                if (String.valueOf(getPaidModel.connection.get(0).status) != null) {
                    if (String.valueOf(getPaidModel.connection.get(0).status).equalsIgnoreCase("20")) {
                        holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    } else if (String.valueOf(getPaidModel.connection.get(0).status).equalsIgnoreCase("2")) {
                        holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    } else {
                        holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    }
                }
            } else {
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            }
            // The same flag that adds STB and VC matching also shows name instead of user_name.
            if (AppConstant.clickgetpaid == 1) {
                String name = getPaidModel.name != null ? getPaidModel.name : "";
                holder.tvName.setText(name);
            } else {
                String name = getPaidModel.user_name != null ? getPaidModel.user_name : "";
                holder.tvName.setText(name);
            }
            holder.ivMode.setVisibility(View.VISIBLE);
            // A balance above 10 shows bg_red, so "10.5" is red and "10" is bg_online.
            // A null or non-numeric blance shows bg_online.
            double balance = 0;
            try {
                balance = Double.valueOf(getPaidModel.blance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (balance > 10) {
                holder.ivMode.setImageResource(R.drawable.bg_red);
            } else {
                holder.ivMode.setImageResource(R.drawable.bg_online);
            }
            // The address is shown in the view named tvTransactionId.
            holder.tvTransactionId.setText(getPaidModel.address != null ? getPaidModel.address : "");
            holder.tvCustomerId.setText(getPaidModel.customer_id != null ? getPaidModel.customer_id : "");

        }

    }

    @Override
    public int getItemCount() {
        // The count comes from filteredData, matching what onBindViewHolder indexes.
        return filteredData.size();
    }

    /**
     * Uses the same row_transaction_history view ids as DuesListAdapter, plus ivMode for the
     * balance icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCustomerId;
        TextView tvTransactionId;
        LinearLayout llSelect;
        ImageView ivMode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvCustomerId = itemView.findViewById(R.id.tvId);
            tvTransactionId = itemView.findViewById(R.id.tv_transaction_id);
            llSelect = itemView.findViewById(R.id.llselect);
            ivMode = itemView.findViewById(R.id.ivMode);
        }
    }

}
