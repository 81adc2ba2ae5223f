/*
 * Shows one of five reports as a pie chart plus a list: complaints, churns, enrollments, total
 * subscribers or dues. The report is chosen by which bundle extra the launching intent carries.
 * onCreate binds views, then setAdapter reads the matching serialized list, gives each item a
 * random color and passes the same list to the adapter. generateDataMtd then turns one numeric
 * field per item into a chart slice. The type string set in setAdapter is what generateDataMtd
 * compares against to pick that field, so setAdapter must run before any chart build. Label and
 * explode flags live in fields and are re-applied each time the chart data is rebuilt.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.adapter.ComplaintReportPieChartAdapetr;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ReportStatisticsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class CompliantReportChartActivity extends BaseActivity {
    private TextView tvHeader;
    private ImageView ivHeader;
    private ImageView ivRight, ivNext;
    private TextView tvRight;
    private ImageView ivBack;
    private GetDatainterface getDatainterface;
    private Context mContext;
    private Activity activity;
    private TextView tvChartname;
    /**
     * Holds the localized title of the chosen report; generateDataMtd compares it against the same
     * string resources to pick which model field becomes a slice value, and it stays null when no
     * known extra was supplied.
     */
    private String type;
    /**
     * Starts empty and is replaced by the deserialized list in setAdapter; the adapter is given
     * this same list, so the colors set on its items are the ones the chart slices use.
     */
    private List<ReportStatisticsModel> reportStatisticsModels = new ArrayList<>();
    private RecyclerView rlViewMtd;
    private LinearLayoutManager mLayoutManager;
    private ComplaintReportPieChartAdapetr mAdapter;
    /**
     * Starts false and is flipped to true by the toggleLabelsChart call in onCreate, so the chart
     * opens with labels on.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    /**
     * When true, generateDataMtd applies a slice spacing of 24; only explodeChart flips it.
     */
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;
    private PieChartView chartMtd;
    private PieChartData dataMtd;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = true;
    private TextView tvPieChart;
    private TextView tvLocation;
    private TextView tvValue;


    /**
     * Order matters: mContext must be set before getIds builds the layout manager with it, views
     * must be bound before setAdapter fills them, and setAdapter must set type and the list before
     * generateDataMtd reads them. The chart data is built twice here, once directly and again
     * inside toggleLabelsChart after labels are turned on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dues_report);
        mContext = this;
        activity = this;
        getIds();
        setListeners();
        setAdapter();
        setVisibility();
        generateDataMtd();
        toggleLabelsChart();
    }

    /**
     * Only the first matching extra is used, tested in the order complaint, churns, enrollments,
     * totalSubscribers, duesList, and each bundle holds its list under its own key. If none is
     * present nothing is set, the list stays empty and the chart receives no slices.
     */
    private void setAdapter() {

        if (getIntent().getBundleExtra("complaint") != null) {
            type = getString(R.string.complaint_report);
            tvHeader.setText(R.string.complaint_report);
            tvPieChart.setText(R.string.complaints);
            tvChartname.setVisibility(View.GONE);
            // Duration and total are shown only when both string extras are present; otherwise
            // both text views keep their layout text.
            if (getIntent() != null && getIntent().getStringExtra("duration") != null && getIntent().getStringExtra("total") != null) {
                tvLocation.setText(getIntent().getStringExtra("duration"));
                tvValue.setText(getIntent().getStringExtra("total"));
            }
            // The cast expects the sender to have stored an ArrayList of ReportStatisticsModel
            // under this key.
            reportStatisticsModels = (ArrayList<ReportStatisticsModel>) getIntent().getBundleExtra("complaint").getSerializable("complaintList");
            for (ReportStatisticsModel complint : reportStatisticsModels) {
                // Colors are assigned before the adapter and chart read them, so a list row and
                // its slice carry the same color; they differ on every launch.
                complint.setColor(getRandomColor());
            }
            mAdapter = new ComplaintReportPieChartAdapetr(mContext, reportStatisticsModels, type);
            rlViewMtd.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (getIntent().getBundleExtra("churns") != null) {
            type = getString(R.string.opt_out_churns);
            if (getIntent() != null && getIntent().getStringExtra("duration") != null && getIntent().getStringExtra("total") != null) {
                tvLocation.setText(getIntent().getStringExtra("duration"));
                tvValue.setText(getIntent().getStringExtra("total"));
            }
            tvHeader.setText(R.string.opt_out_churns);
            tvPieChart.setText(R.string.churns);
            tvChartname.setVisibility(View.GONE);
            reportStatisticsModels = (ArrayList<ReportStatisticsModel>) getIntent().getBundleExtra("churns").getSerializable("churnsList");
            for (ReportStatisticsModel churns : reportStatisticsModels) {
                churns.setColor(getRandomColor());
            }
            mAdapter = new ComplaintReportPieChartAdapetr(mContext, reportStatisticsModels, type);
            rlViewMtd.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (getIntent().getBundleExtra("enrollments") != null) {
            type = getString(R.string.enrollments_reports);
            if (getIntent() != null && getIntent().getStringExtra("duration") != null && getIntent().getStringExtra("total") != null) {
                tvLocation.setText(getIntent().getStringExtra("duration"));
                tvValue.setText(getIntent().getStringExtra("total"));
            }
            tvChartname.setVisibility(View.GONE);
            tvHeader.setText(R.string.enrollments_reports);
            tvPieChart.setText(R.string.enrollments);
            reportStatisticsModels = (ArrayList<ReportStatisticsModel>) getIntent().getBundleExtra("enrollments").getSerializable("enrollmentsList");
            for (ReportStatisticsModel enrollments : reportStatisticsModels) {
                enrollments.setColor(getRandomColor());
            }
            mAdapter = new ComplaintReportPieChartAdapetr(mContext, reportStatisticsModels, type);
            rlViewMtd.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (getIntent().getBundleExtra("totalSubscribers") != null) {
            type = getString(R.string.subscribe_report);
            tvHeader.setText(R.string.subscribe_report);
            // Only the subscriber report shows the second chart caption.
            tvChartname.setVisibility(View.VISIBLE);
            tvPieChart.setText("Total");
            tvChartname.setText("Subscribers");
            // Unlike the other branches, this one needs only the total extra and labels the
            // location as all locations instead of showing a duration.
            if (getIntent().getStringExtra("total") != null) {
                tvLocation.setText(R.string.all_location);
                tvValue.setText(getIntent().getStringExtra("total"));
            }

            reportStatisticsModels = (ArrayList<ReportStatisticsModel>) getIntent().getBundleExtra("totalSubscribers").getSerializable("totalSubscriberList");
            for (ReportStatisticsModel totalSubscriber : reportStatisticsModels) {
                totalSubscriber.setColor(getRandomColor());
            }
            mAdapter = new ComplaintReportPieChartAdapetr(mContext, reportStatisticsModels, type);
            rlViewMtd.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (getIntent().getBundleExtra("duesList") != null) {
            type = getString(R.string.dues_report);
            tvHeader.setText(R.string.dues_report);
            tvChartname.setVisibility(View.GONE);
            tvPieChart.setText(R.string.bill_dues);

            tvLocation.setText(R.string.all_location);
            // A missing total shows as empty text instead of leaving the layout text in place.
            tvValue.setText(getIntent().getStringExtra("total") != null ? getIntent().getStringExtra("total") : "");

            reportStatisticsModels = (ArrayList<ReportStatisticsModel>) getIntent().getBundleExtra("duesList").getSerializable("duesList");
            for (ReportStatisticsModel dues : reportStatisticsModels) {
                dues.setColor(getRandomColor());
            }
            mAdapter = new ComplaintReportPieChartAdapetr(mContext, reportStatisticsModels, type);
            rlViewMtd.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a fully opaque color with each RGB channel drawn independently from 0 to 255; for
     * example, draws of 12, 200 and 77 give argb(255, 12, 200, 77).
     */
    public int getRandomColor() {
        Random rand = new Random();
        return Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }


    /**
     * Configures the shared header bar so that only the back icon and the title text remain
     * visible.
     */
    private void setVisibility() {

        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.n);
    }


    /**
     * Builds one slice per model item from the field matching the report type and the color set in
     * setAdapter. The PieChartData is recreated and pushed to the view on every iteration with the
     * slices gathered so far, so after the loop the chart shows every item that parsed. An item
     * whose value fails to parse throws a caught NumberFormatException and adds no slice: values
     * 10, x, 30 yield two slices, 10 and 30.
     */
    private void generateDataMtd() {
        float valuesled;
        List<SliceValue> values = new ArrayList<>();
        for (int i = 0; i < reportStatisticsModels.size(); ++i) {
            try {
                SliceValue sliceValue;
                // type was set from these same resources, so the five named branches match every
                // report setAdapter can choose; the last branch handles any other value.
                if (type.equalsIgnoreCase(getResources().getString(R.string.dues_report))) {
                    valuesled = Float.valueOf(reportStatisticsModels.get(i).blance);
                    sliceValue = new SliceValue(valuesled, reportStatisticsModels.get(i).getColor());
                } else if (type.equalsIgnoreCase(getResources().getString(R.string.subscribe_report))) {
                    valuesled = Float.valueOf(reportStatisticsModels.get(i).subscriber);
                    sliceValue = new SliceValue(valuesled, reportStatisticsModels.get(i).getColor());
                } else if (type.equalsIgnoreCase(getResources().getString(R.string.complaint_report))) {
                    valuesled = Float.valueOf(reportStatisticsModels.get(i).complain);
                    sliceValue = new SliceValue(valuesled, reportStatisticsModels.get(i).getColor());
                } else if (type.equalsIgnoreCase(getResources().getString(R.string.enrollments_reports))) {
                    valuesled = Float.valueOf(reportStatisticsModels.get(i).Enrollments);
                    sliceValue = new SliceValue(valuesled, reportStatisticsModels.get(i).getColor());
                } else if (type.equalsIgnoreCase(getResources().getString(R.string.opt_out_churns))) {
                    valuesled = Float.valueOf(reportStatisticsModels.get(i).Deactive);
                    sliceValue = new SliceValue(valuesled, reportStatisticsModels.get(i).getColor());
                } else {
                    valuesled = Float.valueOf(reportStatisticsModels.get(i).count);
                    sliceValue = new SliceValue(valuesled, reportStatisticsModels.get(i).getColor());
                }
                values.add(sliceValue);

                sliceValue.setLabel("");
                chartMtd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                if (isExploded) {
                    dataMtd.setSlicesSpacing(24);
                }
                // A fresh PieChartData is built from the growing values list on each pass, so the
                // flags below must be re-applied every time.
                dataMtd = new PieChartData(values);
                dataMtd.setHasLabels(hasLabels);
                dataMtd.setHasLabelsOnlyForSelected(hasLabelForSelected);
                dataMtd.setHasCenterCircle(hasCenterCircle);
                if (isExploded) {
                    dataMtd.setSlicesSpacing(24);
                }

                chartMtd.setPieChartData(dataMtd);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Flips the spacing flag and rebuilds the chart so the new spacing is applied to fresh
     * PieChartData.
     */
    private void explodeChart() {
        isExploded = !isExploded;
        generateDataMtd();
    }

    /**
     * The back icon closes the screen.
     */
    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Binds all views from activity_dues_report and gives the list a vertical LinearLayoutManager,
     * which needs mContext to be set already.
     */
    private void getIds() {

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvPieChart = (TextView) findViewById(R.id.tvPieChart);
        tvChartname = (TextView) findViewById(R.id.tvChartname);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvValue = (TextView) findViewById(R.id.tvValue);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        chartMtd = (PieChartView) findViewById(R.id.pie_chart_mtd);
        rlViewMtd = (RecyclerView) findViewById(R.id.rvList);
        mLayoutManager = new LinearLayoutManager(mContext);
        rlViewMtd.setLayoutManager(mLayoutManager);
    }


    /**
     * Flips hasLabels. When labels turn on, per-selection labels and value selection are disabled,
     * and the circle fills 70% of the view if labels sit outside, otherwise 100%. The chart is
     * then rebuilt so the new flag reaches the PieChartData.
     */
    private void toggleLabelsChart() {
        hasLabels = !hasLabels;
        if (hasLabels) {
            hasLabelForSelected = false;
            chartMtd.setValueSelectionEnabled(hasLabelForSelected);

            if (hasLabelsOutside) {
                chartMtd.setCircleFillRatio(0.7f);
            } else {
                chartMtd.setCircleFillRatio(1.0f);
            }
        }
        generateDataMtd();
    }


}
