/*
 * Lists the legend rows of a report pie chart. Each row shows a model's locality, one figure
 * chosen by the report type given at construction, and a swatch tinted with that model's color.
 * The type is matched against string resources on every bind, so it must equal one of those
 * resources' text, ignoring case, for a row to get its label and figure.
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

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.utils.CommonUtils;

import java.util.List;
import java.util.Random;

public class ComplaintReportPieChartAdapetr extends RecyclerView.Adapter<ComplaintReportPieChartAdapetr.MyViewHolder> {

    private List<ReportStatisticsModel> alChartViewData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared case-insensitively with the complaint, subscriber, opt-out, enrollment and dues
     * string resources. A value that matches none of them leaves both text views untouched.
     */
    private String type;

    public ComplaintReportPieChartAdapetr(Context context, List<ReportStatisticsModel> alChartViewData, String type) {
        this.context = context;
        this.alChartViewData = alChartViewData;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pie_chart, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ReportStatisticsModel reportStatisticsModel = alChartViewData.get(position);
        try {
            // Only the first matching branch runs. A null locality leaves the label holding
            // whatever the recycled view showed before.
            if (type.equalsIgnoreCase(context.getString(R.string.complaint_report))) {
                if (reportStatisticsModel.locality != null) {
                    holder.tvXAxisValue.setText(reportStatisticsModel.locality);
                }
                holder.tvDetail.setText(alChartViewData.get(position).complain != null ? alChartViewData.get(position).complain : "");

            } else if (type.equalsIgnoreCase(context.getString(R.string.subscribe_report))) {
                if (reportStatisticsModel.locality != null) {
                    // Subscriber rows append the space_subscribers resource text directly after
                    // the locality, so that resource supplies any separator.
                    holder.tvXAxisValue.setText(reportStatisticsModel.locality + context.getString(R.string.space_subscribers));
                }
                holder.tvDetail.setText(alChartViewData.get(position).subscriber != null ? alChartViewData.get(position).subscriber : "");

            } else if (type.equalsIgnoreCase(context.getString(R.string.opt_out_churns))) {
                if (reportStatisticsModel.locality != null) {
                    holder.tvXAxisValue.setText(reportStatisticsModel.locality);
                }
                holder.tvDetail.setText(alChartViewData.get(position).Deactive != null ? alChartViewData.get(position).Deactive : "");

            } else if (type.equalsIgnoreCase(context.getString(R.string.enrollments_reports))) {
                if (reportStatisticsModel.locality != null) {
                    holder.tvXAxisValue.setText(reportStatisticsModel.locality);
                }
                holder.tvDetail.setText(alChartViewData.get(position).Enrollments != null ? alChartViewData.get(position).Enrollments : "");

            } else if (type.equalsIgnoreCase(context.getString(R.string.dues_report))) {
                if (reportStatisticsModel.locality != null) {
                    holder.tvXAxisValue.setText(reportStatisticsModel.locality);
                }
                // A null balance becomes an empty string before formatting. The result of
                // getFormatPrice is then shown after the rupees resource text, with nothing
                // between them.
                String price = reportStatisticsModel.blance != null ? reportStatisticsModel.blance : "";
                price = CommonUtils.getFormatPrice(price);
                holder.tvDetail.setText(context.getString(R.string.rupees) + price);

            }
            // Runs for every type, including an unmatched one. SRC_ATOP paints the model's color
            // only over the image's opaque pixels, so the icon keeps its shape and only changes
            // color.
            holder.ivGraphColor.setColorFilter(alChartViewData.get(position).getColor(), PorterDuff.Mode.SRC_ATOP);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fully opaque color, with red, green and blue each drawn from 0 to 255 by a fresh
     * Random.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                rnd.nextInt(256));
    }

    @Override
    public int getItemCount() {
        return alChartViewData.size();
    }


    /**
     * Caches the row's label, detail text, swatch and container, so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llItem;
        TextView tvXAxisValue, tvDetail;
        ImageView ivGraphColor;


        public MyViewHolder(View convertView) {
            super(convertView);
            tvXAxisValue = (TextView) convertView.findViewById(R.id.tv_xAxis_value);
            tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
            ivGraphColor = (ImageView) convertView.findViewById(R.id.iv_piechart_color);
            llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
        }
    }
}
