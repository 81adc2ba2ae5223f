/*
 * Shows a list of complaint or enrollment records passed in through the launching intent, lets the
 * user filter it by typed text, and can email the records as a report. onCreate looks up the
 * views, then attaches listeners, then builds the list, and finally creates the callback the
 * adapter uses to switch between the list block and the empty-state text. The list, the report
 * type and the enrolled flag read from the intent are shared by the search watcher and the email
 * request. The email always sends the full list read from the intent, whatever filter is typed.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.ComplaintReportAdapter;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintReportActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Activity activity;
    private ImageView ivBack, ivRight, ivHeader, ivSearch;
    private TextView tvNoData, tvHeader, tvTransId, tvAmt, tvStatus, tvCustId;
    private LinearLayout llSearch, llMain, llGroup;
    private EditText etSearch;
    /**
     * Never reassigned here, so passing !isEnrolled gives the adapter true for the enrolled list,
     * while passing isEnrolled gives false for the complaint list.
     */
    private boolean isEnrolled = false;
    private RecyclerView rvCollectionReceivedList;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager mLayoutManager;
    private ComplaintReportAdapter mAdapter;
    /**
     * Starts empty and is replaced in setAdapter by the deserialized list from the intent; it is
     * also serialized whole into the email request's data field.
     */
    private ArrayList<ComplaintReportModel> complaintReportModels = new ArrayList<>();

    /**
     * Taken from the intent's type string extra and sent as the type property of the email
     * request; it stays null when that extra is absent.
     */
    private String reportType;

    /**
     * Handed to each adapter built by the search watcher so the adapter can toggle the list and
     * empty-state views through the callback created in onCreate.
     */
    private GetDatainterface getDatainterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_recieved);

        mContext = this;
        activity = (Activity) mContext;
        // setId must run first because setListener and setAdapter both use the views it looks up.
        setId();
        setListener();
        setAdapter();

        getDatainterface = new GetDatainterface() {
            @Override
            public void getdata(int position) {
                // A value above zero shows the list block and hides the empty text; for example 3
                // shows llMain, while 0 hides it and shows tvNoMoreComplains.
                if (position > 0) {
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        };

    }

    private void setId() {
        rvCollectionReceivedList = findViewById(R.id.rvList);
        tvHeader = findViewById(R.id.tvHeader);
        tvCustId = findViewById(R.id.tvCustId);
        llGroup = findViewById(R.id.llGroup);
        tvTransId = findViewById(R.id.tvTransId);
        tvStatus = findViewById(R.id.tvStatus);
        tvAmt = findViewById(R.id.tvAmt);
        llSearch = findViewById(R.id.llSearch);
        ivSearch = findViewById(R.id.ivSearch);
        ivHeader = findViewById(R.id.ivHeader);
        etSearch = findViewById(R.id.et_search);
        ivBack = findViewById(R.id.ivBack);
        ivRight = findViewById(R.id.ivRight);
        ivBack.setImageResource(R.mipmap.n);
        tvHeader.setVisibility(View.VISIBLE);
        llMain = findViewById(R.id.llMain);
        tvNoData = findViewById(R.id.tvNoMoreComplains);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is turned off because the list comes only from the intent and is never
        // reloaded here.
        swipeRefresh.setEnabled(false);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        llGroup.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.m_eight);
        // Tints the report icon white over its own pixels; tapping it opens the send-report dialog
        // through onClick.
        ivRight.setColorFilter(mContext.getResources().getColor(R.color.colorwhite), PorterDuff.Mode.SRC_ATOP);
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field switches the search bar to its focused look; the text watcher
                // below restores the grey look once the query becomes empty.
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Each edit builds a fresh adapter from the full list with the trimmed query
                // rather than updating the existing one, so every filter starts from all records.
                String query = etSearch.getText().toString().trim();
                if (etSearch.getText().toString().trim().equals("")) {
                    // An empty query forces the list block visible and the empty text hidden, and
                    // returns the bar, icon and hint to their grey unfocused style.
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                    // Uses the same enrolled-flag rule as setAdapter: true when the intent carries
                    // the enrolled bundle, false otherwise.
                    rvCollectionReceivedList.setAdapter(new ComplaintReportAdapter(mContext, complaintReportModels, query, getIntent().getBundleExtra("enrolled") != null ? !isEnrolled : isEnrolled, getDatainterface));

                } else {

                    if (getIntent().getBundleExtra("enrolled") != null) {
                        rvCollectionReceivedList.setAdapter(new ComplaintReportAdapter(mContext, complaintReportModels, query, !isEnrolled, getDatainterface));

                    } else {
                        rvCollectionReceivedList.setAdapter(new ComplaintReportAdapter(mContext, complaintReportModels, query, isEnrolled, getDatainterface));

                    }
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    @SuppressWarnings("unchecked")
    private void setAdapter() {
        // The extra bundle is checked first, so if the intent carries both bundles the complaint
        // layout is used; with neither, no layout manager or adapter is set and the list stays
        // empty.
        if (getIntent().getBundleExtra("extra") != null) {

            if (getIntent().getStringExtra("type") != null)
                reportType = getIntent().getStringExtra("type");

            tvHeader.setText(getString(R.string.complaint_list));
            tvAmt.setText(getString(R.string.name));
            tvTransId.setText(getString(R.string.tktid));
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(getString(R.string.status));
            // The complaintList entry is cast to a list of models; in this mode the column headers
            // read name, ticket id and status.
            complaintReportModels = (ArrayList<ComplaintReportModel>) getIntent().getBundleExtra("extra").getSerializable("complaintList");
            mLayoutManager = new LinearLayoutManager(mContext);
            rvCollectionReceivedList.setLayoutManager(mLayoutManager);
            mAdapter = new ComplaintReportAdapter(mContext, complaintReportModels, "", isEnrolled, getDatainterface);
            rvCollectionReceivedList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } else if (getIntent().getBundleExtra("enrolled") != null) {
            if (getIntent().getStringExtra("type") != null)
                reportType = getIntent().getStringExtra("type");
            tvHeader.setText(getString(R.string.enroll_List));
            tvAmt.setText(getString(R.string.name));
            // Enrolled mode reuses the columns for name and address and hides the status column.
            tvTransId.setText(getString(R.string.address));
            tvStatus.setVisibility(View.GONE);
            complaintReportModels = (ArrayList<ComplaintReportModel>) getIntent().getBundleExtra("enrolled").getSerializable("complaintList");
            mLayoutManager = new LinearLayoutManager(mContext);
            rvCollectionReceivedList.setLayoutManager(mLayoutManager);
            mAdapter = new ComplaintReportAdapter(mContext, complaintReportModels, "", !isEnrolled, getDatainterface);
            rvCollectionReceivedList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and report icons are registered with this listener.
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;

            case R.id.ivRight:
                ReportDialog((Activity) mContext);
                break;

        }
    }

    public void ReportDialog(Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A full-screen translucent dialog with a 0.75 dim behind it and no title; tapping outside
        // closes it without sending anything.
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        View view = inflater.inflate(R.layout.dialog_logout, null);
        mDialog.setContentView(view);

        TextView tvMessage = (TextView) mDialog.findViewById(R.id.tvMsg);
        tvMessage.setText(getString(R.string.send_report));
        Button btYes = (Button) mDialog.findViewById(R.id.btYes);
        Button btNo = (Button) mDialog.findViewById(R.id.btNo);
        // Yes starts the asynchronous email request and closes the dialog at once, so the result
        // appears later as a snackbar on the activity.
        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callSendEmailApi();
                mDialog.dismiss();
            }
        });
        mDialog.show();
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void callSendEmailApi() {
        // When offline, nothing is sent and only the check-internet message is shown.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            // Kept as a local so the success message in the callback can include the same stored
            // user email that was sent.
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("type", reportType);
            jsonObject.addProperty("email", distributorSession.getUSER_EMAIL());
            // Gson turns the whole current list, not just the filtered rows, into a JSON array
            // under data.
            jsonObject.add("data", new Gson().toJsonTree(complaintReportModels));

            Call<ApiResponse> apiResponseCall = RetrofitExecuter.getApiInterface().callSendEmailReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + apiResponseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            apiResponseCall.enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The progress dialog is dismissed first in both callbacks so it does not stay
                    // up after the request ends.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        // Success needs a non-empty responseCode equal to 200 ignoring case; any
                        // other code shows the server's message, or the generic not-responding
                        // text when that message is null.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.report_sent_successfully) + distributorSession.getUSER_EMAIL());
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().companyList != null && response.body().companyList.size() > 0) {

                                }
                            } else {
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage != null ? response.body().responseMessage : getResources().getString(R.string.server_not_responding));
                            }
                        } else {
                            // A missing body or an empty response code is handled the same way as
                            // a server failure.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }
}
