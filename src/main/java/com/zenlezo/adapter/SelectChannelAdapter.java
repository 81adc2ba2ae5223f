/*
 * Shows channel categories as a single-choice list of radio buttons and opens
 * SelectCategoryActivity for the category the user checks. The chosen index lives in
 * selectedPosition, which starts at -1 so that no row is checked. Binding derives every button's
 * checked state from it, and a click updates it and redraws the whole list so the previous choice
 * unchecks.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.activity.SelectCategoryActivity;
import com.zenlezo.model.ChannelCategoryModel;

import java.util.ArrayList;

public class SelectChannelAdapter extends RecyclerView.Adapter<SelectChannelAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the checked row, or -1 before any choice; binding reads it for every row, because
     * recycled row views would otherwise keep another row's check.
     */
    private int selectedPosition = -1;
    private ArrayList<ChannelCategoryModel> channelCategoryModels;

    public SelectChannelAdapter(Context context, ArrayList<ChannelCategoryModel> channelCategoryModels) {
        this.context = context;
        this.channelCategoryModels = channelCategoryModels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_selection_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.rbCustomerID.setText(channelCategoryModels.get(position).category_name != null ? channelCategoryModels.get(position).category_name : "");
        // Both branches are needed: a recycled holder may still be checked from the row it showed
        // before.
        if (selectedPosition == position)
            holder.rbCustomerID.setChecked(true);
        else
            holder.rbCustomerID.setChecked(false);
        holder.rbCustomerID.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A RadioButton is already checked by the time its click listener runs, so
                        // a tap passes this test; the category id is sent as an empty string when
                        // it is null.
                        if (holder.rbCustomerID.isChecked()){
                            selectedPosition = position;

                            Intent intent = new Intent(context, SelectCategoryActivity.class);
                            intent.putExtra("categoryId", channelCategoryModels.get(position).category_id != null ?
                                    channelCategoryModels.get(position).category_id : "");
                            context.startActivity(intent);

                            // A full redraw clears the old check, because the tap changed only the
                            // clicked row's button.
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return channelCategoryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RadioButton rbCustomerID;

        public ViewHolder(View itemView) {
            super(itemView);
            rbCustomerID = (RadioButton) itemView.findViewById(R.id.rbCustomerID);
        }
    }
}
