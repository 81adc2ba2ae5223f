/*
 * Shows a report screen with a two-slice pie chart comparing an offline amount with an online
 * amount, plus text fields for total, employee, locality and duration. The intent extras are read
 * into strings, and the two amounts with their colours go into the parallel lists getData and
 * getColors. generateDataMtd turns those lists into chart slices, reading the appearance flags
 * that toggleLabelsChart and explodeChart flip before they rebuild. Views must be bound in getIds
 * before any method that touches them runs, which the order in onCreate ensures.
 */
package com.zenlezo.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.R;
import com.zenlezo.adapter.ReportPieChartAdapetr;
import com.zenlezo.model.ReportStatisticsModel;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class ReportPieChartActivity extends BaseActivity{

    private TextView tvHeader,tvOnlineType,tvEmployeeName,tvChartname,tvLocationType,tvRight,tvDuration,tvOffline,tvOnline,
            tvEmployeeType,tvOfflinetype,tvChart,tvLocation,tvValue;
    /**
     * Filled by getData with the matching intent extra, or with "" when that extra is missing.
     */
    public String offline,online,total,location,employeename,duration;
    private ImageView ivHeader,ivRight,ivOnline,ivEmployee,ivOffline,ivLocation,ivNext,ivBack,ivCollection;
    private PieChartView chartMtd;
    private PieChartData dataMtd;
    private Context mContext;
    private String Fc;
    private double offlineValue=0,onlineValue=0;
    private RecyclerView rlViewMtd;
    private ReportPieChartAdapetr mAdapter;
    /**
     * Chart appearance flags read by generateDataMtd; hasLabels starts false and is flipped to
     * true once by toggleLabelsChart in onCreate.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = false;
    /**
     * Parallel lists where index 0 is offline and index 1 is online; generateDataMtd reads
     * getColors.get(i) for each getData index, so both must keep the same length.
     */
    private ArrayList<String> getData=new ArrayList<>();
    private ArrayList<Integer> getColors=new ArrayList<>();
    private boolean hasCenterText2 = true;
    private List<ReportStatisticsModel> reportStatisticsModels=new ArrayList<>();
    private boolean isOffline=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pie_chart);
        mContext=this;
        // getData must run before generateDataMtd, because the slices come from the lists that
        // getData fills.
        getData();
        getIds();
        setListeners();
        setVisibility();
        generateDataMtd();
        // This second build is the one that applies hasLabels as true, since toggleLabelsChart
        // flips the flag and then rebuilds the chart.
        toggleLabelsChart();
        setData();

    }

    /**
     * Only whether the "collection" extra is present matters, not its value: present selects the
     * collection captions, absent selects the subscription/transaction captions and shows
     * tvChartname.
     */
    private void setData() {
        if (getIntent() != null) {
            tvChartname.setVisibility(View.GONE);
            if (getIntent().getStringExtra("collection") != null) {
                tvChart.setText(R.string.collect);
                tvOfflinetype.setText(getString(R.string.office_collection));
                tvOnlineType.setText(getString(R.string.online_collectio));
            } else {
                tvChartname.setVisibility(View.VISIBLE);
                tvChart.setText(R.string.subscribe);
                tvChartname.setText(R.string.trans);
                tvOfflinetype.setText(getString(R.string.office_transaction));
                tvOnlineType.setText(getString(R.string.online_transaction));
            }
            // A missing amount became "" in getData, so the field then shows the currency symbol
            // alone.
            tvOffline.setText(getString(R.string.rupees)+offline);
            tvOnline.setText(getString(R.string.rupees)+online);
            tvEmployeeType.setText(getString(R.string.employee_name));
            tvEmployeeName.setText(employeename);
            tvLocation.setText(location);
            tvLocationType.setText(getString(R.string.locality));
            tvDuration.setText(duration);
            tvValue.setText(total);
        }
    }

    private void getData() {
        if (getIntent() != null) {

            if (getIntent().getStringExtra("offline") != null) {
                offline = getIntent().getStringExtra("offline");
            } else {
                offline ="";
            }

            if (getIntent().getStringExtra("online") != null) {
                online = getIntent().getStringExtra("online");
            } else {
                online ="";
            }
            if (getIntent().getStringExtra("location") != null) {
                location = getIntent().getStringExtra("location");
            } else {
                location ="";
            }
            if (getIntent().getStringExtra("employee") != null) {
                employeename = getIntent().getStringExtra("employee");
            } else {
                employeename ="";
            }

            if (getIntent().getStringExtra("total") != null) {
                total = getIntent().getStringExtra("total");
            } else {
                total ="";
            }
            if (getIntent().getStringExtra("duration") != null) {
                duration = getIntent().getStringExtra("duration");
            } else {
                duration ="";
            }
            // Each call appends, and onCreate calls this once, so the lists hold exactly the
            // offline entry then the online entry.
            getData.add(offline);
            getData.add(online);
            getColors.add(getResources().getColor(R.color.colorSkype));
            getColors.add(getResources().getColor(R.color.colorLightGreen));
        }
    }

    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.report);
        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * Each loop pass builds a new PieChartData from the slices gathered so far and sets it on the
     * chart, so after the last pass the chart holds every slice. For example, offline "1500" and
     * online "500" give slices of 1500 and 500, drawn as three quarters and one quarter of the
     * circle.
     */
    private void generateDataMtd() {

        List<SliceValue> valuesMtd = new ArrayList<SliceValue>();
        for (int i = 0; i < getData.size(); i++) {
            // An entry that is not a number, such as "", counts as zero.
            SliceValue sliceValue = new SliceValue(parseAmount(getData.get(i)), getColors.get(i));
            valuesMtd.add(sliceValue);
            // The empty label keeps amounts off the slices even when hasLabels is true; the
            // amounts appear in the text fields instead.
            sliceValue.setLabel("");
            ivOnline.setColorFilter(getResources().getColor(R.color.colorLightGreen));
            ivOffline.setColorFilter(getResources().getColor(R.color.colorSkype));
            chartMtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (isExploded) {
                dataMtd.setSlicesSpacing(24);
            }

            // Replaces the previous data object, so the flags below must be set again on each new
            // instance.
            dataMtd = new PieChartData(valuesMtd);
            dataMtd.setHasLabels(hasLabels);
            dataMtd.setHasLabelsOnlyForSelected(hasLabelForSelected);
            dataMtd.setHasCenterCircle(hasCenterCircle);
            if (isExploded) {
                dataMtd.setSlicesSpacing(24);
            }
            chartMtd.setPieChartData(dataMtd);
        }
    }

    /**
     * Float.valueOf accepts plain decimals such as "1250.50" → 1250.5f, while text such as "" or
     * "1,250" throws NumberFormatException and becomes 0. The list entries are never null, because
     * getData substitutes "".
     */
    private float parseAmount(String text) {
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Flips the spacing flag and rebuilds, because generateDataMtd reads the flag only while
     * building.
     */
    private void explodeChart() {
        isExploded = !isExploded;
        generateDataMtd();
    }

    private void setListeners() {
        chartMtd.setOnValueTouchListener(new ValueTouchListener());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIds()
    {
        tvHeader=findViewById(R.id.tvHeader);
        tvLocation=findViewById(R.id.tvLocation);
        tvEmployeeName=findViewById(R.id.tvEmployeeName);
        tvChartname=findViewById(R.id.tvChartname);
        tvDuration=findViewById(R.id.tvDuration);
        tvChart=findViewById(R.id.tvChart);
        tvOnline=findViewById(R.id.tvOnline);
        tvOffline=findViewById(R.id.tvOffline);
        tvOfflinetype=findViewById(R.id.tvOfflinetype);
        tvOnlineType=findViewById(R.id.tvOnlineType);
        tvValue=findViewById(R.id.tvValue);
        tvEmployeeType=findViewById(R.id.tvEmployeeType);
        tvLocationType=findViewById(R.id.tvLocationType);
        ivHeader=findViewById(R.id.ivHeader);
        ivLocation=findViewById(R.id.ivLocation);
        ivEmployee=findViewById(R.id.ivEmployee);
        tvRight=findViewById(R.id.tvRight);
        ivRight=findViewById(R.id.ivRight);
        ivOffline=findViewById(R.id.ivOffline);
        ivOnline=findViewById(R.id.ivOnline);
        ivNext=findViewById(R.id.ivNext);
        ivBack=findViewById(R.id.ivBack);
        chartMtd= findViewById(R.id.pie_chart_mtd);
        // SRC_ATOP tints the icon black while keeping its transparent areas.
        ivEmployee.setColorFilter(mContext.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        ivLocation.setColorFilter(mContext.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * When labels are switched on, value selection is turned off. The fill ratio is then 0.7 to
     * leave room for labels outside the circle, or 1.0 otherwise, which is the case here because
     * hasLabelsOutside stays false.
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

    /**
     * Registered on the chart in setListeners, but touching a slice currently does nothing.
     */
    private class ValueTouchListener implements PieChartOnValueSelectListener {
        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
        }
        @Override
        public void onValueDeselected() {
        }
    }
}
