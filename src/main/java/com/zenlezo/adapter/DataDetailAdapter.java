/*
 * Shows label/value pairs from DataDetailModel (keyName, keyData) in a RecyclerView with
 * alternating row colors. The row whose label equals the mobile_no string is styled as an
 * underlined, clickable link, and tapping it passes its trimmed value to Constants.renewDialog. A
 * status of "2" or "20" recolors the value after the link styling. A private dialog offers calling
 * or WhatsApp for a holder's value, and openWhatsAppConversation builds the intent for the
 * WhatsApp conversation screen.
 */
package com.zenlezo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.model.DataDetailModel;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.Constants;

import java.util.ArrayList;

public class DataDetailAdapter extends RecyclerView.Adapter<DataDetailAdapter.ViewHolder> {
    private Context context;
    private String searchText;
    private ArrayList<DataDetailModel> data;

    private LinearLayoutManager layoutManager;

    public DataDetailAdapter(Context context, ArrayList<DataDetailModel> data) {
        this.context = context;
        this.data = data;
        layoutManager = new LinearLayoutManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_data, parent, false);
        return new DataDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null keyData or keyName is shown as empty text, so a recycled row never keeps old
        // text.
        holder.tvDetail.setText(data.get(position).keyData != null ? data.get(position).keyData : "");
        holder.tvName.setText(data.get(position).keyName != null ? data.get(position).keyName : "");

        // Even positions use colorDetail and odd positions use lightbackground, so rows 0 and 2
        // match and row 1 differs. Both branches set a color, so recycled rows restripe correctly.
        if (position % 2 == 0) {
            holder.llData.setBackgroundColor(context.getResources().getColor(R.color.colorDetail));
        } else {
            holder.llData.setBackgroundColor(context.getResources().getColor(R.color.lightbackground));
        }

        // Calling equalsIgnoreCase on the resource string returns false for a null keyName. The
        // else branch resets text color, clickability and all paint flags, which a recycled holder
        // would otherwise keep from a mobile row.
        if (context.getResources().getString(R.string.mobile_no).equalsIgnoreCase(data.get(position).keyName)) {
            holder.tvDetail.setTextColor(ContextCompat.getColor(context, R.color.skyblues));
            holder.tvDetail.setPaintFlags(holder.tvDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.tvDetail.setClickable(true);
        } else {
            holder.tvDetail.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tvDetail.setPaintFlags(0);
            holder.tvDetail.setClickable(false);
        }

        // This runs after the link styling, so status "2" (blue) or "20" (red) overrides the
        // sky-blue or black color. Any other non-empty status leaves the color set above.
        if (data.get(position).status != null && !data.get(position).status.equalsIgnoreCase("")) {
            if (data.get(position).status.equalsIgnoreCase("2")) {
                holder.tvDetail.setTextColor(ContextCompat.getColor(context, R.color.blue));
            } else if (data.get(position).status.equalsIgnoreCase("20")) {
                holder.tvDetail.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
        }

        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the view at click time, so it is whatever was last bound
                // to this holder.
                Constants.renewDialog(context, holder.tvDetail.getText().toString().trim());
            }
        });
        // Setting a click listener makes a view clickable, so clickability is set again here,
        // after it. As a result, only the mobile row responds to taps.
        holder.tvDetail.setClickable(context.getResources().getString(R.string.mobile_no).equalsIgnoreCase(data.get(position).keyName));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDetail;
        LinearLayout llData;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            llData = itemView.findViewById(R.id.llData);
        }
    }

    /**
     * Builds a full-screen translucent dialog from dialog_renew, relabels its two text options for
     * calling and WhatsApp, and shows it. Each option dismisses the dialog before acting on the
     * holder's trimmed value.
     */
    private void renewDialog(Context context, ViewHolder holder) {
        final LayoutInflater inflater= LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // dimAmount takes effect only together with FLAG_DIM_BEHIND, added next, and only once lp
        // is written back through setAttributes.
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);

        final View view = inflater.inflate(R.layout.dialog_renew, null);
        mDialog.setContentView(view);
        Button btSave = (Button) view.findViewById(R.id.bt_save);
        TextView tvRenewToday = view.findViewById(R.id.tvRenewToday);
        tvRenewToday.setText("Connect Via Call");
        TextView tvRenewExisting = view.findViewById(R.id.tvRenewExisting);
        tvRenewExisting.setText("Connect Via Whats App");
        tvRenewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Without call permission, this click only requests it, with request code 124, and
                // does not go on to Constants.renewDialog. The cast requires the adapter's context
                // to be an Activity.
                if (!CheckPermission.checkCallPermission(DataDetailAdapter.this.context)) {
                    CheckPermission.requestCallPermission((Activity) DataDetailAdapter.this.context, 124);
                } else {
                    Constants.renewDialog(DataDetailAdapter.this.context, holder.tvDetail.getText().toString().trim());
                }
            }
        });
        tvRenewExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                openWhatsAppConversation(DataDetailAdapter.this.context,holder.tvDetail.getText().toString().trim());

            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    public static void openWhatsAppConversation(Context context, String number) {

        number = number.replace(" ", "").replace("+", "");

        Intent sendIntent = new Intent(Intent.ACTION_MAIN);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi There");
        sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
        context.startActivity(sendIntent);
    }
}
