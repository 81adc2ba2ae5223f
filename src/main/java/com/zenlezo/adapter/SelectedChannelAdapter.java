/*
 * Lists the channels a subscriber has picked, with logo, name and price, and lets each one be
 * removed. Tapping the remove icon works out how many slots the channel counts for, then reports
 * its price, that count and its tax to the SelectedChannelInterface callback. It then deletes the
 * entry at the same index from SelectChannelActivity's static channelSubCategoryModels and
 * channelIds lists and from this adapter's list, so all three must stay index-aligned. Bouquet
 * rows, marked by is_bouquet "1", are drawn in blue, and tapping their name opens
 * ChannelNameActivity for that channel's id.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.activity.ChannelNameActivity;
import com.zenlezo.activity.SelectChannelActivity;
import com.zenlezo.interfaces.SelectedChannelInterface;
import com.zenlezo.model.ChannelSubCategoryModel;
import com.zenlezo.utils.CircleTransform;
import com.zenlezo.utils.CommonUtils;

import java.util.ArrayList;

public class SelectedChannelAdapter extends RecyclerView.Adapter<SelectedChannelAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set by each remove click just before it is passed to the callback; it carries nothing from
     * one click to the next.
     */
    private String bouqetCount;
    private int selectedPosition = -1;
    private ArrayList<ChannelSubCategoryModel> channelCategoryModels;

    private SelectedChannelInterface selectedChannelInterface;

    public SelectedChannelAdapter(Context context, ArrayList<ChannelSubCategoryModel> channelCategoryModels, SelectedChannelInterface selectedChannelInterface) {
        this.context = context;
        this.channelCategoryModels = channelCategoryModels;
        inflater = LayoutInflater.from(context);
        this.selectedChannelInterface = selectedChannelInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_selected_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The color is set in both branches because holders are reused and would otherwise keep a
        // previous row's blue.
        if (channelCategoryModels.get(position).is_bouquet != null &&
                channelCategoryModels.get(position).is_bouquet.equalsIgnoreCase("1")) {
            holder.tvChannelName.setTextColor(context.getResources().getColor(R.color.blue_text));
        } else {
            holder.tvChannelName.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The logo is fetched with the in-memory cache neither read nor written, and cropped to a
        // circle; the cable icon shows while loading and on failure.
        if (channelCategoryModels.get(position).channel_logo != null) {
            // picasso to load image
            Picasso.with(context)
                    .load(channelCategoryModels.get(position).channel_logo)
                    .placeholder(R.mipmap.cable_icon)
                    .error(R.mipmap.cable_icon)
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(holder.ivChannel);
        } else {
            // Cancelling matters for a recycled holder: a load started for its previous row could
            // otherwise finish later and replace the default icon.
            Picasso.with(context).cancelRequest(holder.ivChannel);
            holder.ivChannel.setImageResource(R.mipmap.cable_icon);
        }
        holder.tvChannelName.setText(channelCategoryModels.get(position).channel_name != null ?
                channelCategoryModels.get(position).channel_name : "");
        // A null price still shows the rupee sign followed by a space and nothing else.
        holder.tvPrice.setText(context.getResources().getString(R.string.rupees) + " "
                + (channelCategoryModels.get(position).channel_price != null ?
                channelCategoryModels.get(position).channel_price : ""));
        holder.ivSelect.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count rule is checked in order: a bouquet_count that is neither null
                        // nor "0" is used as is, else an HD channel counts "2", else "1". Example:
                        // bouquet_count "4" gives "4"; bouquet_count "0" with is_hd "1" gives "2";
                        // both null gives "1".
                        if (channelCategoryModels.get(position).bouquet_count != null &&
                                !channelCategoryModels.get(position).bouquet_count.equalsIgnoreCase("0")) {
                            bouqetCount = channelCategoryModels.get(position).bouquet_count;
                        } else if (channelCategoryModels.get(position).is_hd != null
                                && channelCategoryModels.get(position).is_hd.equalsIgnoreCase("1")) {
                            bouqetCount = "2";
                        } else {
                            bouqetCount = "1";
                        }

                        // Nothing is reported or removed when the static list is null or this list
                        // is empty; the redraw below still runs.
                        if (SelectChannelActivity.channelSubCategoryModels != null &&
                                channelCategoryModels.size() > 0) {
                            // Price and tax are parsed and rounded to 2 places before being passed
                            // as strings. A null or empty channel_price or total_tax counts as 0, as
                            // the row shows no price for it; other non-numeric text throws here,
                            // before anything is removed.
                            selectedChannelInterface.selectedChannel(String.valueOf(CommonUtils.round(Double.parseDouble
                                    (TextUtils.isEmpty(channelCategoryModels.get(position).channel_price) ? "0" : channelCategoryModels.get(position).channel_price), 2)), bouqetCount,
                                    String.valueOf(CommonUtils.round(Double.parseDouble(TextUtils.isEmpty(channelCategoryModels.get(position).total_tax) ? "0" : channelCategoryModels.get(position).total_tax), 2))
                                    , false);
                            // The same index is removed from all three lists after the callback;
                            // removing from one without the others would pair later rows with the
                            // wrong ids.
                            SelectChannelActivity.channelSubCategoryModels.remove(position);
                            SelectChannelActivity.channelIds.remove(position);
                            channelCategoryModels.remove(position);
                        }

                        // The whole list is redrawn so every row rebinds with its new index,
                        // because each listener holds the position it was bound with.
                        notifyDataSetChanged();
                    }
                });

        holder.tvChannelName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only bouquet rows react to a name tap; the channel id is sent as an
                        // empty string when it is null.
                        if (channelCategoryModels.get(position).is_bouquet != null &&
                                channelCategoryModels.get(position).is_bouquet.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, ChannelNameActivity.class);
                            intent.putExtra("channelId", channelCategoryModels.get(position).channel_id != null ?
                                    channelCategoryModels.get(position).channel_id : "");
                            context.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return channelCategoryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tvPrice, tvChannelName;
        private ImageView ivSelect, ivChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvChannelName = (TextView) itemView.findViewById(R.id.tvChannelName);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            ivChannel = (ImageView) itemView.findViewById(R.id.ivChannel);
        }
    }
}
