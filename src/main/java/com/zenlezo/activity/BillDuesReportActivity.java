/*
 * Shows a list of bill dues handed in through the launching intent, lets the user narrow it with a
 * search box, and can email the whole list to the logged-in user's address. onCreate looks up the
 * views, sets the listeners and builds the first adapter. It then creates the count callback that
 * switches between the list and the no-data text. Each search edit builds a fresh DuesListAdapter
 * over the same billDuesModel list with the trimmed query. The right header icon opens a
 * confirmation dialog whose Yes button posts the type, email and list to the report endpoint and
 * reports the outcome in a snackbar.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.DuesListAdapter;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.BillDuesModel;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillDuesReportActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvCollectionReceivedList;
    private TextView tvHeader, tvCustId, tvTransId, tvAmt, tvNoData;
    private ImageView ivRight, ivBack, ivHeader;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private Activity activity;
    private LinearLayout llMain, llSearch;
    /**
     * Replaced in setAdapter by the list read from the intent; that same list is given to every
     * adapter and serialized into the email request.
     */
    private ArrayList<BillDuesModel> billDuesModel = new ArrayList<>();
    private ImageView ivSearch;
    private EditText etSearch;
    /**
     * Taken from the "type" intent extra and sent as the report type; it stays null if the extra
     * is absent.
     */
    private String reportType;
    /**
     * Receives an item count and shows llMain for a count above zero; a count of 0 hides the list
     * and shows the no-data text instead.
     */
    private GetDatainterface getDatainterface;
    private DuesListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout llGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        mContext = this;
        activity = this;

        // setId must run first because the listeners and the adapter use the views it looks up.
        setId();
        setListener();
        setAdapter();

        // Assigned after setAdapter, so the first adapter is built while this field is still null;
        // only adapters created by the search watcher receive the callback.
        getDatainterface = new GetDatainterface() {
            @Override
            public void getdata(int count) {
                if (count > 0) {
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
                else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        };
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
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivRight = (ImageView) findViewById(R.id.ivRight);

        ivBack.setImageResource(R.mipmap.n);
        tvHeader.setVisibility(View.VISIBLE);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        tvNoData = (TextView) findViewById(R.id.tvNoTransactionRecord);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is switched off; the list only ever comes from the intent extra.
        swipeRefresh.setEnabled(false);

        ivBack.setVisibility(View.VISIBLE);
        tvHeader.setText(getString(R.string.bill_dues_list));
        ivBack.setVisibility(View.VISIBLE);
        // The transaction-history layout is reused with its column titles relabeled for dues: the
        // amount column shows the name and the transaction-id column shows the due.
        tvAmt.setText(R.string.name);
        tvTransId.setText(R.string.due);

        llGroup.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.m_eight);
        // SRC_ATOP tints the report icon's opaque pixels white while keeping its transparent
        // areas.
        ivRight.setColorFilter(mContext.getResources().getColor(R.color.colorwhite), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // Tapping the field switches the search bar to its focused background and tints the icon
        // and hint with the highlight color; clearing the text in the watcher below restores the
        // grey look.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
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
                // Trimming means a query of only spaces counts as empty, e.g. "  " becomes "" and
                // takes the reset branch.
                String searchedString = etSearch.getText().toString().trim();
                if (etSearch.getText().toString().trim().equals("")) {
                    // With an empty query the list and no-data visibility are reset directly, and
                    // the adapter is rebuilt with "" as the search string.
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                    rvCollectionReceivedList.setAdapter(new DuesListAdapter(mContext, billDuesModel, searchedString, getDatainterface));
                } else {
                    // A new adapter is created on every text change rather than updating mAdapter,
                    // so mAdapter keeps pointing at the first one.
                    rvCollectionReceivedList.setAdapter(new DuesListAdapter(mContext, billDuesModel, searchedString, getDatainterface));
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }
        });
    }

    private void setAdapter() {
        // Requires the intent to carry a Bundle under "extra" holding a serializable ArrayList of
        // BillDuesModel under "duesList"; the unchecked cast assumes that element type.
        Bundle bundleArray = getIntent().getBundleExtra("extra");
        if (getIntent().getStringExtra("type") != null) {
            reportType = getIntent().getStringExtra("type");
        }
        billDuesModel = (ArrayList<BillDuesModel>) bundleArray.getSerializable("duesList");
        mLayoutManager = new LinearLayoutManager(mContext);
        rvCollectionReceivedList.setLayoutManager(mLayoutManager);
        mAdapter = new DuesListAdapter(mContext, billDuesModel, "", getDatainterface);
        rvCollectionReceivedList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only ivBack and ivRight register this activity as their click listener.
        switch (v.getId()) {

            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.ivRight: {
                // mContext is this activity, so the cast holds.
                ReportDialog((Activity) mContext);
                break;
            }
        }
    }

    public void ReportDialog(final Activity act) {
        LayoutInflater inflater = LayoutInflater.from(act);
        // A translucent, title-less full-screen dialog; tapping outside its content dismisses it.
        final Dialog mDialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // A dimAmount of 0.75 together with FLAG_DIM_BEHIND darkens the screen behind the dialog
        // by 0.75 on the 0 to 1 scale.
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        // The confirm layout is reused and only its message text is replaced with the send-report
        // prompt.
        mDialog.setContentView(inflater.inflate(R.layout.dialog_logout, null));
        TextView tv = (TextView) mDialog.findViewById(R.id.tvMsg);
        tv.setText(R.string.send_report);

        Button btYes = (Button) mDialog.findViewById(R.id.btYes);
        Button btNo = (Button) mDialog.findViewById(R.id.btNo);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The API call is asynchronous, so the dialog closes at once and the progress
                // dialog shown by callSendEmailApi takes over.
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
        // When offline, nothing is sent and only the check-internet snackbar appears.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);

            final DistributorSession session = new DistributorSession(mContext);
            JsonObject params = new JsonObject();
            params.addProperty("type", reportType);
            params.addProperty("email", session.getUSER_EMAIL());
            // Gson turns the whole dues list into a JSON array, so two dues give a body like
            // {"type":..., "email":..., "data":[{...},{...}]}; a null reportType is written as
            // JSON null.
            JsonElement je = new Gson().toJsonTree(billDuesModel);
            params.add("data", je);

            Call<ApiResponse> apiCall = RetrofitExecuter.getApiInterface().callSendEmailReport(params);
            PrintLog.printMsg(mContext, "API url ---" + apiCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + params.toString());

            // Retrofit runs the request off the main thread and delivers both callbacks back on
            // it; each callback dismisses the progress dialog first so it does not stay up.
            apiCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Only a responseCode of "200", compared case-insensitively, counts as
                            // success; the success message is the string resource followed
                            // directly by the session email.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.report_sent_successfully)+ session.getUSER_EMAIL());
                                if (response.body().companyList != null) {
                                    response.body().companyList.size();
                                }
                            } else {
                                // Any other non-empty code shows the server's responseMessage, or
                                // the generic server text when that message is null.
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage != null ? response.body().responseMessage : getResources().getString(R.string.server_not_responding));
                            }
                        } else {
                            // A null or empty responseCode, like a null body below, falls back to
                            // the generic server-not-responding text.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                    // Network or conversion failures land here and show the same generic text.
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
