/*
 * Lists channels with a logo, name, price and checkbox, and keeps the selection in static lists on
 * SelectChannelActivity so it survives rebinding and filtering. Each bind sets the checkbox from
 * the shared channelSubCategoryModels list, matched by name, and locks channels whose id is in
 * subscribeChannelList. Checking or unchecking a box reports price, a count and tax to
 * SelectedChannelInterface, updates the shared lists and rebinds every row.
 * channelSubCategoryModels and channelIds are kept index-aligned by adding and removing at the
 * same places. getFilter narrows the shown list by a substring of channel_name, and tapping the
 * name of a bouquet row opens ChannelNameActivity.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.activity.ChannelNameActivity;
import com.zenlezo.activity.ChannelViewActivity;
import com.zenlezo.activity.SelectChannelActivity;
import com.zenlezo.interfaces.SelectedChannelInterface;
import com.zenlezo.model.ChannelSubCategoryModel;
import com.zenlezo.utils.CircleTransform;
import com.zenlezo.utils.CommonUtils;

import java.util.ArrayList;

public class CategoryChannelAdapter extends RecyclerView.Adapter<CategoryChannelAdapter.ViewHolder> implements Filterable {
    /**
     * filterdChannelCategoryModels is the list that is shown and counted; channelCategoryModels is
     * the full list the filter searches.
     */
    private ArrayList<ChannelSubCategoryModel> channelCategoryModels = new ArrayList<>(), filterdChannelCategoryModels;
    private Context context;
    private String searchString;
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private SelectedChannelInterface selectedChannelInterface;
    /**
     * Set on each checkbox click, just before the callback that receives it.
     */
    private String bouqetCount;

    public CategoryChannelAdapter(Context context, ArrayList<ChannelSubCategoryModel> channelCategoryModels, SelectedChannelInterface selectedChannelInterface, String searchString) {
        filterdChannelCategoryModels = new ArrayList<>();
        this.context = context;
        this.searchString = searchString;
        this.channelCategoryModels = channelCategoryModels;
        // The shown list starts as the same object as the full list, not a copy, until a filter
        // publishes another list.
        this.filterdChannelCategoryModels = channelCategoryModels;
        this.selectedChannelInterface = selectedChannelInterface;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_expand_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ChannelSubCategoryModel channelSubCategoryModel = filterdChannelCategoryModels.get(position);


        // Rows have no checkbox when hosted in ChannelViewActivity.
        if (context instanceof ChannelViewActivity) {
            holder.cbSelect.setVisibility(View.GONE);
        } else {
            holder.cbSelect.setVisibility(View.VISIBLE);

        }


        // is_bouquet "1" marks a bouquet: its name is drawn in blue and a tap on it opens
        // ChannelNameActivity.
        if (channelSubCategoryModel.is_bouquet != null && channelSubCategoryModel.is_bouquet.equalsIgnoreCase("1")) {
            holder.tvChannelName.setTextColor(context.getResources().getColor(R.color.blue_text));
        } else {
            holder.tvChannelName.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (channelSubCategoryModel.channel_logo != null) {
            // NO_CACHE and NO_STORE make Picasso skip both reading and writing its memory cache,
            // so the logo is fetched again on each bind; cable_icon shows while loading and on
            // error.
            Picasso.with(context).load(channelSubCategoryModel.channel_logo).placeholder(R.mipmap.cable_icon).error(R.mipmap.cable_icon).transform(new CircleTransform()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.ivChannel);
        } else {
            // Cancelling stops an earlier load for a recycled holder from landing on this
            // logo-less row.
            Picasso.with(context).cancelRequest(holder.ivChannel);
            holder.ivChannel.setImageResource(R.mipmap.cable_icon);
        }


        // Reset first, because holders are reused and only a match below sets the box.
        holder.cbSelect.setChecked(false);

        if (SelectChannelActivity.channelSubCategoryModels != null && SelectChannelActivity.channelSubCategoryModels.size() > 0) {
            for (int i = 0; i < SelectChannelActivity.channelSubCategoryModels.size(); i++) {


                // Matches by channel_name ignoring case, not by id, and the last matching entry
                // decides the state; a null channel_name on a stored entry throws.
                if (SelectChannelActivity.channelSubCategoryModels.get(i).channel_name.equalsIgnoreCase
                        (channelSubCategoryModel.channel_name)) {

                    if (SelectChannelActivity.channelSubCategoryModels.get(i).isSelected) {
                        holder.cbSelect.setChecked(true);
                    } else {
                        holder.cbSelect.setChecked(false);
                    }
                }
            }

        }
        // For a channel that is not subscribed, each entry re-enables the box. For a subscribed
        // one, entries before the match enable it and the match then checks and disables it.
        if (SelectChannelActivity.subscribeChannelList != null && SelectChannelActivity.subscribeChannelList.size() > 0) {
            for (int i = 0; i < SelectChannelActivity.subscribeChannelList.size(); i++) {
                if (SelectChannelActivity.subscribeChannelList.get(i).equalsIgnoreCase(channelSubCategoryModel.channel_id)) {
                    holder.cbSelect.setChecked(true);
                    holder.cbSelect.setEnabled(false);
                    // an already subscribed channel stays locked
                    break;
                } else
                    holder.cbSelect.setEnabled(true);
            }
        }


        holder.tvChannelName.setText(channelSubCategoryModel.channel_name != null ? channelSubCategoryModel.channel_name : "");
        holder.tvPrice.setText(context.getResources().getString(R.string.rupees) + " " + (channelSubCategoryModel.channel_price != null ? channelSubCategoryModel.channel_price : ""));


        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: bouquet_count "5" gives "5"; a count of "0" or null with is_hd "1"
                // gives "2"; anything else gives "1".
                if (channelSubCategoryModel.bouquet_count != null && !channelSubCategoryModel.bouquet_count.equalsIgnoreCase("0")) {
                    bouqetCount = channelSubCategoryModel.bouquet_count;
                } else if (channelSubCategoryModel.is_hd != null && channelSubCategoryModel.is_hd.equalsIgnoreCase("1")) {
                    bouqetCount = "2";
                } else {
                    bouqetCount = "1";
                }

                // The box has already toggled when this runs. A null or empty channel_price or
                // total_tax counts as 0, as the row shows no price for it; other text must parse as
                // a double or parseDouble throws. Both go to the callback rounded by
                // CommonUtils.round to 2 places.
                if (holder.cbSelect.isChecked()) {
                    channelSubCategoryModel.isSelected = true;
                    // Both shared lists are appended together so that index i refers to the same
                    // channel in each, which the removal loop below depends on.
                    SelectChannelActivity.channelSubCategoryModels.add(channelSubCategoryModel);
                    SelectChannelActivity.channelIds.add(channelSubCategoryModel.channel_id);

                    selectedChannelInterface.selectedChannel(String.valueOf(CommonUtils.round(Double.parseDouble(TextUtils.isEmpty(channelSubCategoryModel.channel_price) ? "0" : channelSubCategoryModel.channel_price), 2)),
                            bouqetCount,
                            String.valueOf(CommonUtils.round(Double.parseDouble(TextUtils.isEmpty(channelSubCategoryModel.total_tax) ? "0" : channelSubCategoryModel.total_tax), 2)),
                            true);
                } else {
                    // The uncheck path runs only while the shared list exists and the adapter's
                    // full list is non-empty.
                    if (SelectChannelActivity.channelSubCategoryModels != null && channelCategoryModels.size() > 0) {



                        holder.cbSelect.setChecked(false);
                        channelSubCategoryModel.isSelected = false;
                        selectedChannelInterface.selectedChannel(String.valueOf(CommonUtils.round(Double.parseDouble(TextUtils.isEmpty(channelSubCategoryModel.channel_price) ? "0" : channelSubCategoryModel.channel_price), 2)),
                                bouqetCount,
                                String.valueOf(CommonUtils.round(Double.parseDouble(TextUtils.isEmpty(channelSubCategoryModel.total_tax) ? "0" : channelSubCategoryModel.total_tax), 2)),
                                false);
                        // Removes every stored entry with the same name, ignoring case. The i--
                        // steps back so the element that shifts into slot i is checked too;
                        // example: names [A, B, B, C] with B unchecked becomes [A, C]. channelIds
                        // loses the same indexes.
                        for (int i = 0; i < SelectChannelActivity.channelSubCategoryModels.size(); i++) {
                            if (SelectChannelActivity.channelSubCategoryModels.get(i).channel_name.equalsIgnoreCase(channelSubCategoryModel.channel_name)) {
                                SelectChannelActivity.channelSubCategoryModels.remove(i);
                                SelectChannelActivity.channelIds.remove(i);
                                i--;

                            }

                        }
                    }
                }
                // The full rebind refreshes every row's check and lock state from the shared
                // lists.
                notifyDataSetChanged();

            }
        });
        holder.tvChannelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (channelSubCategoryModel.is_bouquet != null && channelSubCategoryModel.is_bouquet.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(context, ChannelNameActivity.class);
                    // channel_id is sent when present, otherwise id, and "" if both are null.
                    if (channelSubCategoryModel.channel_id != null)
                        intent.putExtra("channelId", channelSubCategoryModel.channel_id != null ? channelSubCategoryModel.channel_id : "");
                    else
                        intent.putExtra("channelId", channelSubCategoryModel.id != null ? channelSubCategoryModel.id : "");

                    context.startActivity(intent);
                }
            }
        });
    }

    public void filterData(String s) {
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the count follows the last filter that was published.
        return filterdChannelCategoryModels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ChannelSubCategoryModel> results;
                // Empty text restores the full list object itself. Otherwise the match is a
                // case-insensitive substring, so "sport" keeps "Star Sports".
                if (charString.isEmpty()) {
                    results = channelCategoryModels;
                } else {


                    ArrayList<ChannelSubCategoryModel> filteredList = new ArrayList<>();
                    for (ChannelSubCategoryModel channelSubCategoryModel : channelCategoryModels) {

                        // A null channel_name on any row throws here.
                        if (channelSubCategoryModel.channel_name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(channelSubCategoryModel);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast assumes values is always the ArrayList built in performFiltering, which
                // it is for every path above.
                filterdChannelCategoryModels = (ArrayList<ChannelSubCategoryModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChannelName, tvPrice;
        private CheckBox cbSelect;
        private ImageView ivChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvChannelName = itemView.findViewById(R.id.tvChannelName);
            cbSelect = itemView.findViewById(R.id.ck_select);
            ivChannel = itemView.findViewById(R.id.ivChannel);

        }
    }
}
