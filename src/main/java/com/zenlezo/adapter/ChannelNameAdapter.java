/*
 * Shows a list of channels in a RecyclerView, one row_selected_name row per ChannelNameListModel,
 * with the channel name as text and its logo loaded through Picasso. The adapter reads the list it
 * was given on every count and bind. That list field is the only source of rows, so changes made
 * to it appear once the RecyclerView is told to refresh.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.model.ChannelNameListModel;

import java.util.ArrayList;

public class ChannelNameAdapter extends RecyclerView.Adapter<ChannelNameAdapter.ViewHolder> {
        private Context context;
        /**
         * Public and kept as passed in, so callers may change it in place; getItemCount and
         * onBindViewHolder read it each time.
         */
        public ArrayList<ChannelNameListModel> channelNameListModels;
        private LayoutInflater inflater;
        private int selectedPosition = -1;

        public ChannelNameAdapter(Context context, ArrayList<ChannelNameListModel> channelNameListModels) {
            this.context = context;
            this.channelNameListModels = channelNameListModels;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.row_selected_name, viewGroup, false);
            ChannelNameAdapter.ViewHolder viewHolder = new ChannelNameAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i)
        {
            // A null name becomes an empty string, so a recycled row never keeps an earlier
            // channel's name.
            viewHolder.tvChannelName.setText(channelNameListModels.get(i).bouquet_channel_name != null ?
                    channelNameListModels.get(i).bouquet_channel_name : "");

            if (channelNameListModels.get(i).bouquet_channel_logo != null) {
                // Picasso shows cable_icon while the logo loads and again if loading fails, so the
                // image slot is not left blank.
                Picasso.with(context).load(channelNameListModels.get(i).bouquet_channel_logo)
                        .placeholder(R.mipmap.cable_icon)
                        .error(R.mipmap.cable_icon)
                        .into(viewHolder.ivChannel);
            } else {
                // Without a logo the icon is set directly, which also replaces any logo a recycled
                // row still shows.
                viewHolder.ivChannel.setImageResource(R.mipmap.cable_icon);
            }
        }

        @Override
        public int getItemCount() {
            return channelNameListModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView tvChannelName;
            private ImageView ivChannel;
            public ViewHolder(View view)
            {
                super(view);
                tvChannelName = view.findViewById(R.id.tvChannelName);
                ivChannel = view.findViewById(R.id.ivChannel);
            }
        }
    }
