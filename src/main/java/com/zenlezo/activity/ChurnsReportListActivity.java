/*
 * Shows a list of churn report records passed in through the launching intent, lets the user
 * filter it from a search box, and can send the whole list as an email report through a web
 * service. onCreate finds the views, attaches listeners, then reads the intent extras and builds
 * the list adapter. Every change to the search text builds a new ChurnsListAdapter over the same
 * full list with the typed text. The adapter is handed a GetDatainterface callback whose list size
 * switches between the list and the no-data text. The right header icon opens a confirm dialog,
 * and confirming posts the report type, the session email and the full list as JSON.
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
import com.zenlezo.adapter.ChurnsListAdapter;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ChurnReportModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChurnsReportListActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Activity activity;
    private RecyclerView rvCollectionReceivedList;
    private ChurnsListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView tvHeader, tvCustId, tvTransId, tvAmt;
    private LinearLayout llGroup, llMain, llSearch;
    private ImageView ivHeader, ivSearch;
    private TextView tvNoData;
    private boolean isTransaction = false;
    private SwipeRefreshLayout swipeRefresh;
    private EditText etSearch;
    private ImageView ivBack, ivRight;
    /**
     * Records read from the intent. This is the source list for every adapter the search watcher
     * builds, and it is serialized as the email payload. It starts empty, so without a churns
     * bundle both the search and the send use an empty list.
     */
    private ArrayList<ChurnReportModel> arlChurnReportModel = new ArrayList<>();
    private TextView tvOk, tvNo;
    /**
     * Callback passed into each ChurnsListAdapter. It is assigned at the end of onCreate.
     */
    private GetDatainterface getDatainterface;

    /**
     * Value of the "type" extra, sent as "type" in the email request. It stays null when the extra
     * is absent.
     */
    private String reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        mContext = this;
        activity = this;

        // setId must run first, because setListener and setAdapter use the views it looks up.
        setId();
        setListener();
        setAdapter();

        // Shows the list or the "no data" text depending on the filtered item count
        getDatainterface = new GetDatainterface() {
            @Override
            public void getdata(int listSize) {
                // For example, a listSize of 0 hides llMain and shows the no-data text instead.
                if (listSize > 0) {
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void setAdapter() {
        // The list is loaded only when the launcher supplied a "churns" bundle. Otherwise the
        // RecyclerView gets no adapter here.
        if (getIntent().getBundleExtra("churns") != null) {
            if (getIntent().getStringExtra("type") != null) {
                reportType = getIntent().getStringExtra("type");
            }
            tvHeader.setText(getString(R.string.opt_out_churns_list));
            // The "churnsList" value must really be an ArrayList of ChurnReportModel, or this cast
            // throws a ClassCastException.
            arlChurnReportModel = (ArrayList<ChurnReportModel>) getIntent().getBundleExtra("churns").getSerializable("churnsList");
            mLayoutManager = new LinearLayoutManager(mContext);
            rvCollectionReceivedList.setLayoutManager(mLayoutManager);
            // An empty search string is passed, the same as the watcher passes when the box is
            // cleared.
            mAdapter = new ChurnsListAdapter(mContext, arlChurnReportModel, "",getDatainterface);
            rvCollectionReceivedList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // Tapping the box switches it to the focused look. The watcher below switches it back once
        // the text is empty.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so a box holding only spaces, such as "  ", counts as empty
                // and resets the style.
                String et = etSearch.getText().toString().trim();
                if (etSearch.getText().toString().trim().equals("")) {
                    // Clearing the search shows the list and hides the no-data text directly,
                    // without waiting for the callback.
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                    // Both branches replace the adapter with a new one over the full list and the
                    // current text, so each edit rebuilds the list.
                    rvCollectionReceivedList.setAdapter(new ChurnsListAdapter(mContext, arlChurnReportModel, et,getDatainterface));
                } else {
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    rvCollectionReceivedList.setAdapter(new ChurnsListAdapter(mContext, arlChurnReportModel, et,getDatainterface));
                }
            }
        });
    }

    private void setId() {
        rvCollectionReceivedList = (RecyclerView) findViewById(R.id.rvList);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvCustId = (TextView) findViewById(R.id.tvCustId);
        llGroup = (LinearLayout) findViewById(R.id.llGroup);
        tvTransId = (TextView) findViewById(R.id.tvTransId);
        tvAmt = (TextView) findViewById(R.id.tvAmt);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        // The header icons are set in code, which overrides what the layout gives them.
        ivBack.setImageResource(R.mipmap.n);

        tvHeader.setVisibility(View.VISIBLE);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is turned off, because the list comes only from the intent and there is
        // nothing to reload.
        swipeRefresh.setEnabled(false);

        llMain = (LinearLayout) findViewById(R.id.llMain);
        tvNoData = (TextView) findViewById(R.id.tvNoTransactionRecord);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);


        ivBack.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        // Relabels tvAmt and tvTransId with the name and date-time strings, and hides llGroup.
        tvAmt.setText(R.string.name);
        tvTransId.setText(R.string.datetime);
        llGroup.setVisibility(View.GONE);

        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.m_eight);
        // Tints the right icon white with SRC_ATOP, so its shape keeps the tint colour.
        ivRight.setColorFilter(mContext.getResources().getColor(R.color.colorwhite), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the two header icons registered in setListener.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.ivRight:
                // mContext is this activity, so the cast always holds.
                ReportDialog((Activity) mContext);
                break;
        }
    }

    /**
     * Builds a full-screen translucent yes/no dialog from the dialog_logout layout, showing the
     * send-report message. Yes starts the email request and then dismisses the dialog; No only
     * dismisses it.
     */
    public void ReportDialog(Activity activity) {

        LayoutInflater mInflater = LayoutInflater.from(activity);
        final Dialog mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // With FLAG_DIM_BEHIND set, a dimAmount of 0.75 darkens the screen behind the dialog most
        // of the way toward black.
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView, or Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.setContentView(mInflater.inflate(R.layout.dialog_logout, null));

        TextView tvMsg = (TextView) mDialog.findViewById(R.id.tvMsg);

        tvMsg.setText(getString(R.string.send_report));

        Button btYes = (Button) mDialog.findViewById(R.id.btYes);
        Button btNo = (Button) mDialog.findViewById(R.id.btNo);

        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes at once while the progress
                // dialog stays up.
                callSendEmailApi();
                mDialog.dismiss();
            }
        });
        mDialog.show();
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void callSendEmailApi() {
        // When offline, only a snackbar is shown and no request is made.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            final DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject requestObj = new JsonObject();
            // The body looks like {"type": reportType, "email": session email, "data": [all
            // records]}. The whole unfiltered list is sent, whatever the search text is.
            requestObj.addProperty("type", reportType);
            requestObj.addProperty("email", distributorSession.getUSER_EMAIL());
            requestObj.add("data", new Gson().toJsonTree(arlChurnReportModel));

            Call<ApiResponse> responseCall = RetrofitExecuter.getApiInterface().callSendEmailReport(requestObj);
            // Logs the URL and the request body through PrintLog before the call is queued.
            PrintLog.printMsg(mContext, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + requestObj.toString());
            responseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The progress dialog is dismissed first on both the response path and the
                    // failure path, so it does not outlive the call.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        // A null or empty responseCode is treated like a missing body, and the
                        // generic server message is shown.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Only a responseCode of "200" (compared case-insensitively) counts as
                            // success. The success text gets the session email appended to it.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.report_sent_successfully) + distributorSession.getUSER_EMAIL());
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().companyList != null) {
                                    response.body().companyList.size();
                                }
                            } else {
                                // Any other code shows the server's responseMessage, or the
                                // generic message if that is null.
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage != null ? response.body().responseMessage : getResources().getString(R.string.server_not_responding));
                            }
                        } else {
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
            // No connection, so the user is asked to check their internet.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }
}
