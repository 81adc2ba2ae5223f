/*
 * Shows a list of subscribers handed in through the launching intent, lets the user narrow it with
 * a search box, and can email the list as a report through a web API. onCreate binds the views,
 * attaches listeners, builds the empty-state callback and only then builds the adapter, because
 * the adapter receives that callback. Each search edit swaps in a fresh adapter built from the
 * same full list plus the trimmed query. The right header icon opens a confirmation dialog whose
 * Yes button posts the report type, the session email and the whole list, then reports the outcome
 * in a snackbar.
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
import com.zenlezo.adapter.TotalSubscribersListAdapter;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalSubscribersListActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Activity activity;
    private ImageView ivBack, ivHeader, ivSearch, ivRight;
    private TextView tvHeader, tvCustId, tvTransId, tvAmt, tvNoData;
    private RecyclerView rvCollectionReceivedList;
    private boolean isTransaction = false;
    private LinearLayoutManager mLayoutManager;
    private TotalSubscribersListAdapter mAdapter;
    private LinearLayout llSearch, llMain, llGroup;
    private EditText etSearch;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Starts empty and is replaced by the list from the intent bundle; it is never modified here,
     * so search adapters and the emailed report both see the complete list.
     */
    private ArrayList<SubscriberModel> arlSubscriberModel = new ArrayList<>();
    private GetDatainterface getDatainterface;
    /**
     * Stays null unless the intent carries a "type" string inside the subscribers branch; it is
     * sent as-is in the report request.
     */
    private String reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        mContext = this;
        activity = this;

        // Views must be looked up before setListener and setAdapter touch them.
        setId();

        setListener();

        // Given an item count, shows the list container when the count is positive and the no-data
        // text otherwise; every adapter created here gets this same instance.
        getDatainterface = new GetDatainterface() {
            @Override
            public void getdata(int TotalItems) {
                if (TotalItems > 0) {
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);

                } else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);

                }
            }

        };

        // Runs after getDatainterface is assigned so the first adapter is not handed a null
        // callback.
        setAdapter();

    }

    private void setAdapter() {
        // Without the "subscribers" bundle no adapter is installed and the header text is left
        // unchanged; the search listener then builds adapters over the empty starting list.
        if (getIntent().getBundleExtra("subscribers") != null) {
            if (getIntent().getStringExtra("type") != null) {
                reportType = getIntent().getStringExtra("type");
            }
            tvHeader.setText(getString(R.string.subscriber_list));
            // Reads the Serializable stored under "totalsubscribeList" and casts it unchecked to a
            // list of SubscriberModel.
            arlSubscriberModel = (ArrayList<SubscriberModel>) getIntent().getBundleExtra("subscribers").getSerializable("totalsubscribeList");
            mLayoutManager = new LinearLayoutManager(mContext);
            rvCollectionReceivedList.setLayoutManager(mLayoutManager);
            // An empty query is passed so the full list is shown at first.
            mAdapter = new TotalSubscribersListAdapter(mContext, arlSubscriberModel, "", getDatainterface);
            rvCollectionReceivedList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // A tap only switches the search box to its focused look; filtering happens in
        // afterTextChanged.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text is what the adapter receives, so typing "ab " searches for "ab" and
                // whitespace-only input counts as empty.
                String etSearchString = etSearch.getText().toString().trim();
                if (!etSearch.getText().toString().trim().equals("")) {
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    // A new adapter replaces the current one on every non-empty edit, built from
                    // the full list rather than from the previous result, so deleting characters
                    // widens the match again.
                    TotalSubscribersListAdapter adaptermrp = new TotalSubscribersListAdapter(mContext, arlSubscriberModel, etSearchString, getDatainterface);
                    rvCollectionReceivedList.setAdapter(adaptermrp);

                } else {
                    // Empty query restores the grey idle styling and an adapter over the full list
                    // with query "".
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                    TotalSubscribersListAdapter adaptermrp = new TotalSubscribersListAdapter(mContext, arlSubscriberModel, etSearchString, getDatainterface);
                    rvCollectionReceivedList.setAdapter(adaptermrp);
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
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is turned off because this screen has no reload; the data arrives only
        // through the intent.
        swipeRefresh.setEnabled(false);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivBack.setImageResource(R.mipmap.n);
        tvHeader.setVisibility(View.VISIBLE);

        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        llMain = (LinearLayout) findViewById(R.id.llMain);
        tvNoData = (TextView) findViewById(R.id.tvNoTransactionRecord);
        // The shared layout's column headings are relabelled to name and address for subscriber
        // rows, and the grouping row is hidden.
        tvAmt.setText(getString(R.string.name));
        tvTransId.setText(getString(R.string.address));
        llGroup.setVisibility(View.GONE);


        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.m_eight);
        // The right icon is tinted white over its own colours with SRC_ATOP; it is the report
        // trigger handled in onClick.
        ivRight.setColorFilter(mContext.getResources().getColor(R.color.colorwhite), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View view) {
        // Only the back and right header icons are registered to this listener; back closes the
        // screen and right opens the report confirmation.
        switch (view.getId()) {

            case R.id.ivBack:

                finish();
                break;


            case R.id.ivRight:

                ReportDialog((Activity) mContext);

                break;


        }
    }

    /**
     * Builds a full-screen translucent dialog with a 0.75 background dim, reusing the
     * dialog_logout layout with its message replaced by the send-report prompt.
     */
    public void ReportDialog(Activity activity) {
        LayoutInflater layInflater = LayoutInflater.from(activity);

        final Dialog mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Touching outside the content closes the dialog without sending anything.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        mDialog.getWindow().getAttributes().dimAmount = (float) 0.75;
        mDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();

        // Inflated with no parent because the dialog window becomes its container in
        // setContentView.
        View mView = layInflater.inflate(R.layout.dialog_logout, null);

        mDialog.setContentView(mView);

        TextView tvMsg = (TextView) mDialog.findViewById(R.id.tvMsg);

        tvMsg.setText(getString(R.string.send_report));

        Button yes = (Button) mDialog.findViewById(R.id.btYes);
        Button no = (Button) mDialog.findViewById(R.id.btNo);


        // Starts the send first and then dismisses, so the progress dialog from callSendEmailApi
        // is shown while this dialog closes.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSendEmailApi();
                mDialog.dismiss();
            }
        });

        mDialog.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    private void callSendEmailApi() {
        // When offline no request is made and only the check-internet message is shown.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            // The request body is a JSON object with "type" from the intent, "email" from the
            // distributor session and "data" holding the subscriber list serialised by Gson.
            JsonObject request = new JsonObject();
            request.addProperty("type", reportType);
            request.addProperty("email", distributorSession.getUSER_EMAIL());
            request.add("data", new Gson().toJsonTree(arlSubscriberModel));
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callSendEmailReport(request);

            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + request.toString());

            // The call runs asynchronously; both onResponse and onFailure dismiss the progress
            // dialog first, so it closes on every outcome.
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // A missing response or body falls through to the generic
                    // server-not-responding message.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Success is a responseCode of "200", compared without case; the
                            // message names the email address the report went to.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.report_sent_successfully) + distributorSession.getUSER_EMAIL());
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                // The count read from companyList is not used further in this
                                // method.
                                if (response.body().companyList != null) {
                                    int iSize = response.body().companyList.size();
                                }
                            } else {
                                // Any other non-empty code shows the server's responseMessage, or
                                // the generic text when that message is null.
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage != null ? response.body().responseMessage : getResources().getString(R.string.server_not_responding));
                            }
                        } else {
                            // A null or empty responseCode is treated like a missing body.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }

                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Network or parsing failures log the stack trace and show the generic server
                    // message.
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
