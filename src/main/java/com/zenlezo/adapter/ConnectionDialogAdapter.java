/*
 * Lists a customer's connections in a chooser and reports the tapped one through the
 * SelectedStbConnection callback. Each row's content and the callback's first value depend on
 * AppConstant.clickgetpaid. When the flag is 1 a row shows its STB and VC numbers; otherwise it
 * shows only the plan name. A non-empty fromChannel makes a tap also open the channel view for
 * that STB. It also lets rows with status 0 be tapped, which otherwise are not clickable.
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
import com.zenlezo.activity.ChannelViewActivity;
import com.zenlezo.interfaces.SelectedStbConnection;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.utils.AppConstant;

import java.util.List;

public class ConnectionDialogAdapter extends RecyclerView.Adapter<ConnectionDialogAdapter.ViewHolder> {
    Context context;
    private List<ConnectionListModel> myList;
    private SelectedStbConnection selectedStbConnection;
    /**
     * Holds the status of the row bound most recently. It is rewritten at the start of every bind
     * and read only within that bind.
     */
    private int status;
    private String fromChannel;

    public ConnectionDialogAdapter(Context context, List<ConnectionListModel> myList, SelectedStbConnection selectedStbConnection, String fromChannel) {
        this.myList = myList;
        this.context = context;
        this.fromChannel = fromChannel;
        this.selectedStbConnection = selectedStbConnection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_choose_connection, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The model's status must be an integer string; Integer.valueOf throws
        // NumberFormatException on anything else, and nothing here catches it. Status 0 selects
        // the red indicator, and every other value selects the other drawable.
        status = Integer.valueOf(myList.get(position).getStatus());
        if (AppConstant.clickgetpaid == 1) {
            if (status == 0) {
                holder.ivMode.setImageResource(R.drawable.bg_bottom_red_btn);
            } else {
                holder.ivMode.setImageResource(R.drawable.bg_skype_color);
            }
            if (myList.get(position).stb_no != null) {
                holder.tvAmount.setText(myList.get(position).stb_no);
            } else {
                holder.tvAmount.setText("");
            }
            // vc_no is preferred over vcno. If either is present it fills the VC text; if neither
            // is, the text is blank.
            if (myList.get(position).vc_no != null) {
                holder.tvVcNo.setText(myList.get(position).vc_no);
            } else if (myList.get(position).vcno != null) {
                holder.tvVcNo.setText(myList.get(position).vcno);
            } else {
                holder.tvVcNo.setText("");
            }
        } else {
            holder.tvVcNo.setVisibility(View.GONE);
            holder.tvComma.setVisibility(View.GONE);
            if (status == 0) {
                holder.ivMode.setImageResource(R.drawable.bg_bottom_red_btn);
            } else {
                holder.ivMode.setImageResource(R.drawable.bg_skype_color);
            }
            if (myList.get(position).plan_name != null) {
                holder.tvAmount.setText(myList.get(position).plan_name);
            } else {
                holder.tvAmount.setText("");
            }
        }
        // The listener reads the list by the bound position at tap time. The channel path opens
        // the channel view with the STB number, clearing screens above an existing instance, and
        // still passes the plan name to the callback. Otherwise the first value is the STB number
        // in cable mode and the plan name in any other mode. Subscriber id, subscription id and
        // plan end date always follow.
        holder.llConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromChannel != null && !fromChannel.equalsIgnoreCase("")) {
                    context.startActivity(new Intent(context, ChannelViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("stbNo", myList.get(position).stb_no));
                    selectedStbConnection.SelectedStbConnection(myList.get(position).plan_name, myList.get(position).subscriber_id, myList.get(position).subscription_id, myList.get(position).plan_end_date);
                } else if (AppConstant.clickgetpaid == 1) {
                    selectedStbConnection.SelectedStbConnection(myList.get(position).stb_no, myList.get(position).subscriber_id, myList.get(position).subscription_id, myList.get(position).plan_end_date);
                } else {
                    selectedStbConnection.SelectedStbConnection(myList.get(position).plan_name, myList.get(position).subscriber_id, myList.get(position).subscription_id, myList.get(position).plan_end_date);
                }
            }
        });
        // Must run after setOnClickListener, which makes the view clickable; setting false before
        // it would be undone. As a result, status 0 rows cannot be tapped unless fromChannel is
        // non-empty.
        if (status != 0) {
            holder.llConnection.setClickable(true);
        } else {
            if (fromChannel != null && !fromChannel.equalsIgnoreCase("")) {
                holder.llConnection.setClickable(true);
            } else {
                holder.llConnection.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount, tvVcNo, tvComma;
        LinearLayout llConnection;
        ImageView ivMode;

        public ViewHolder(View convertView) {
            super(convertView);
            tvAmount = convertView.findViewById(R.id.tv_amount);
            tvVcNo = convertView.findViewById(R.id.tvVcNo);
            tvComma = convertView.findViewById(R.id.tvComma);
            llConnection = convertView.findViewById(R.id.llConnection);
            ivMode = convertView.findViewById(R.id.ivMode);
        }
    }
}
