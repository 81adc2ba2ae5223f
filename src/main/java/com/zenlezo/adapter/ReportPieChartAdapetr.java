/*
 * Fills a RecyclerView legend for a pie chart, with one row per ReportStatisticsModel in the list
 * passed in, which the adapter keeps by reference and does not change. Each row shows the model's
 * locality followed by a dues suffix string, the dues amount formatted with a rupee prefix, and a
 * color swatch tinted with the model's own color. Any exception raised while binding a row is
 * caught and printed, so that row keeps whatever was set before the failure.
 */
package com.zenlezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.utils.CommonUtils;

import java.util.List;
import java.util.Random;

public class ReportPieChartAdapetr extends RecyclerView.Adapter<ReportPieChartAdapetr.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<ReportStatisticsModel> alChartViewData;

    public ReportPieChartAdapetr(Context context, List<ReportStatisticsModel> alChartViewData) {
        this.context = context;
        this.alChartViewData = alChartViewData;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pie_chart, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Returns an opaque color (alpha 255) with red, green and blue each drawn from 0 to 255 by a
     * fresh Random on every call, so two calls give unrelated colors.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ReportStatisticsModel chartViewData = alChartViewData.get(position);

        try {
            holder.tvXAxisValue.setText(chartViewData.locality + context.getString(R.string.space_dues));
            // A null dues leaves the detail blank instead of showing a bare currency sign; the
            // text is reset explicitly because holders are reused for other rows.
            if (chartViewData.dues != null) {
                String rs = CommonUtils.getFormatPrice(chartViewData.dues);
                holder.tvDetail.setText(context.getString(R.string.rupees) + rs);
            } else {
                holder.tvDetail.setText("");
            }

            // SRC_ATOP paints the color only over the image's non-transparent pixels, so the
            // swatch keeps its drawn shape but takes the model's color.
            holder.ivGraphColor.setColorFilter(alChartViewData.get(position).getColor(), PorterDuff.Mode.SRC_ATOP);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return alChartViewData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvXAxisValue, tvDetail;
        ImageView ivGraphColor;
        public LinearLayout llItem;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvXAxisValue = (TextView) itemView.findViewById(R.id.tv_xAxis_value);
            tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
            ivGraphColor = (ImageView) itemView.findViewById(R.id.iv_piechart_color);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);

        }
    }
}
