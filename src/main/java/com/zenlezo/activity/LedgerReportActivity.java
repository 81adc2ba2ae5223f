/*
 * Shows a list handed in through the launching Intent and lets the user filter it or e-mail it.
 * onCreate looks up the views (setId), attaches listeners (setListener), then setAdapter picks one
 * of three modes from the Intent extras: "newReport", then "rechargeReport", else a ledger list.
 * Each edit to the search text builds a new adapter over the same list with the typed filter. The
 * right header icon opens a confirmation dialog whose yes button posts the held list, the "type"
 * extra and the session e-mail to the e-mail report endpoint.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.zenlezo.adapter.CustomerConnectinAdapter;
import com.zenlezo.adapter.NearExpiryAdapter;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.LedgerDataModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.NearExpiryMosel;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LedgerReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Adapter for the ledger mode; set only in setAdapter's fallback branch.
     */
    private CustomerConnectinAdapter mAdapter;
    private NearExpiryAdapter nearExpiryAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced in setAdapter by the list deserialized from the Intent; in ledger mode this is also
     * what the search adapters show and what callSendEmailApi posts as "data".
     */
    private ArrayList<LedgerDataModel> complaintReportModels = new ArrayList<>();
    /**
     * Replaced in setAdapter in both near-expiry and recharge modes; shared by the search adapters
     * and by callSendEmailApi in those modes.
     */
    private ArrayList<NearExpiryMosel> nearExpiryMosels = new ArrayList<>();

    private RecyclerView rvCollectionReceivedList;
    private TextView tvHeader, tvCustId, tvTransId, tvAmt, tvStatus;
    private LinearLayout llGroup, llSearch ;
    private Activity activity;
    private LinearLayout llMain;
    private Context mContext;
    /**
     * Taken from the "type" extra and sent unchanged as the "type" field of the e-mail request, so
     * it is null there if the extra is absent.
     */
    private String reportType;
    private TextView tvNoData;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Assigned in onCreate only after setAdapter has run, so only adapters built later by the
     * search watcher receive this callback.
     */
    private GetDatainterface getDatainterface;
    private boolean isEnrolled;
    private EditText etSearch;

    private ImageView ivBack,ivRight,ivHeader,ivSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_recieved);
        mContext = this;
        activity = this;

        // setId must run first because setListener and setAdapter both dereference the views it
        // looks up.
        setId();
        setListener();
        setAdapter();
        // Adapters report an int here: above zero shows the list and hides the empty message, zero
        // or below does the reverse; for example 3 shows llMain and 0 shows tvNoData.
        getDatainterface=new GetDatainterface() {
            @Override
            public void getdata(int pos) {
                if (pos>0){
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }

            }
        };

    }
    /**
     * Binds views from activity_complaint_recieved and sets the starting state: the group header
     * and search bar are hidden, and the back and right icons are shown.
     */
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
         ivRight= findViewById(R.id.ivRight);


        ivBack.setImageResource(R.mipmap.n);
        tvHeader.setVisibility(View.VISIBLE);
        llMain = findViewById(R.id.llMain);
        tvNoData = findViewById(R.id.tvNoMoreComplains);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is turned off because no refresh listener is set; the list comes only
        // from the Intent.
        swipeRefresh.setEnabled(false);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        llGroup.setVisibility(View.GONE);
        llSearch.setVisibility(View.GONE);

            // The right icon opens the e-mail dialog through onClick; its tint is forced to white
            // with SRC_ATOP.
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.mipmap.m_eight);
            ivRight.setColorFilter(mContext.getResources().getColor(R.color.colorwhite), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        // Tapping the field switches the search bar, icon and hint to the focused colours.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));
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
                // Runs after every edit and works on the trimmed text, so "   " is treated the
                // same as an empty field.
                String searchText = etSearch.getText().toString().trim();

                // On an empty filter the list is made visible at once and the search styling goes
                // back to grey before a new adapter is built with an empty filter.
                if (etSearch.getText().toString().trim().equals("")){
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);

                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext,R.color.colorGreyview));


                    // Extras are checked in the same order as in setAdapter so the rebuilt adapter
                    // matches the mode; when both extras are present "newReport" wins.
                    if (getIntent() != null && getIntent().getStringExtra("newReport") != null) {

                        // The last boolean is the only difference between near-expiry mode (false)
                        // and recharge mode (true).
                        rvCollectionReceivedList.setAdapter(new NearExpiryAdapter(mContext, nearExpiryMosels, getDatainterface,"",false));
                    } else if (getIntent() != null && getIntent().getStringExtra("rechargeReport") != null) {

                        rvCollectionReceivedList.setAdapter(new NearExpiryAdapter(mContext, nearExpiryMosels, getDatainterface,"",true));
                    } else {

                        rvCollectionReceivedList.setAdapter(new CustomerConnectinAdapter(mContext, complaintReportModels, getDatainterface,""));
                    }

                }else {

                    // A non-empty filter builds a fresh adapter with the search text each time,
                    // rather than filtering the existing adapter, and keeps the focused styling.
                    if (getIntent() != null && getIntent().getStringExtra("newReport") != null) {
                        rvCollectionReceivedList.setAdapter(new NearExpiryAdapter(mContext, nearExpiryMosels, getDatainterface, searchText,false));
                    } else if (getIntent() != null && getIntent().getStringExtra("rechargeReport") != null) {
                        rvCollectionReceivedList.setAdapter(new NearExpiryAdapter(mContext, nearExpiryMosels, getDatainterface, searchText,true));
                    }else {
                        rvCollectionReceivedList.setAdapter(new CustomerConnectinAdapter(mContext, complaintReportModels, getDatainterface, searchText));
                    }

                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));
                }

            }
        });
    }

    /**
     * Sets the header and column titles, then loads the list for the chosen mode and attaches its
     * adapter.
     */
    private void setAdapter() {
        tvHeader.setText(getString(R.string.subscriber_list));
        tvAmt.setText(getString(R.string.name));
        tvStatus.setVisibility(View.VISIBLE);
        // The launcher must supply a bundle under "extra" holding a serializable list under
        // "ledgerList"; with no bundle the getSerializable calls below throw a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("extra");
        reportType = getIntent().getStringExtra("type");
        mLayoutManager = new LinearLayoutManager(mContext);
        rvCollectionReceivedList.setLayoutManager(mLayoutManager);
        // Column titles change per mode: address and expiry date, start and end date, or amount
        // and balance.
        if (getIntent() != null && getIntent().getStringExtra("newReport") != null) {
            tvTransId.setText(getString(R.string.address));
            tvStatus.setText(getString(R.string.exp_dt));
            // Unchecked cast: in the two near-expiry modes the serialized list must hold
            // NearExpiryMosel items, and in ledger mode LedgerDataModel items.
            nearExpiryMosels = (ArrayList<NearExpiryMosel>) bundle.getSerializable("ledgerList");
            nearExpiryAdapter = new NearExpiryAdapter(mContext, nearExpiryMosels, getDatainterface,"",false);
            rvCollectionReceivedList.setAdapter(nearExpiryAdapter);
            nearExpiryAdapter.notifyDataSetChanged();
        }else if (getIntent() != null && getIntent().getStringExtra("rechargeReport") != null) {
            tvTransId.setText(getString(R.string.start_date));
            tvStatus.setText(getString(R.string.end_date));
            nearExpiryMosels = (ArrayList<NearExpiryMosel>) bundle.getSerializable("ledgerList");
            nearExpiryAdapter = new NearExpiryAdapter(mContext, nearExpiryMosels, getDatainterface,"",true);
            rvCollectionReceivedList.setAdapter(nearExpiryAdapter);
            nearExpiryAdapter.notifyDataSetChanged();
        } else {
            tvTransId.setText(getString(R.string.amount));
            tvStatus.setText(getString(R.string.balance));
            complaintReportModels = (ArrayList<LedgerDataModel>) bundle.getSerializable("ledgerList");
            mAdapter = new CustomerConnectinAdapter(mContext, complaintReportModels, getDatainterface,"");
            rvCollectionReceivedList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; the right icon asks for confirmation before e-mailing.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivRight:
                // The cast holds because mContext is this activity.
                ReportDialog((Activity) mContext);
                break;

        }
    }

    /**
     * Confirmation dialog for e-mailing the report.
     */
    public void ReportDialog(final Activity mActivity) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        Dialog mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);

        // Full-screen, centered, dimmed background
        Window window = mDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay ahead of the inflate below.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = mDialog.getWindow();
        mDialog.setContentView(inflater
                .inflate(R.layout.dialog_logout, null));
        TextView tvMsg = mDialog.findViewById(R.id.tvMsg);
        tvMsg.setText(this.getString(R.string.send_report));
        Button btYes = (Button) mDialog.findViewById(R.id.btYes);
        Button btNo = (Button) mDialog.findViewById(R.id.btNo);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent asynchronously, so dismissing the dialog right after does
                // not cancel it; the progress dialog shown by callSendEmailApi takes over.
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

    /**
     * Posts a JSON body shaped as {"type", "email", "data"}, where "data" is the current list
     * serialized by Gson into an array, and reports the outcome in a snackbar.
     */
    private void callSendEmailApi() {

        // When offline, only the check-internet message is shown; no progress dialog is opened and
        // no request is made.
        if (CommonUtils.isOnline(mContext)) {

            // Every callback branch below dismisses this progress dialog, so any new branch must
            // do the same.
            CommonUtils.showProgressDialog(mContext);
            final DistributorSession session = new DistributorSession(mContext);
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("type", reportType);
            jsonObject.addProperty("email", session.getUSER_EMAIL());

            // Both near-expiry modes send nearExpiryMosels; ledger mode sends
            // complaintReportModels, which is the full list and not the search-filtered view.
            if (getIntent() != null && (getIntent().getStringExtra("newReport") != null || getIntent().getStringExtra("rechargeReport") != null)) {
                jsonObject.add("data", new Gson().toJsonTree(nearExpiryMosels));

            } else {
                jsonObject.add("data", new Gson().toJsonTree(complaintReportModels));
            }

            Call<ApiResponse> apiResponseCall = RetrofitExecuter.getApiInterface().callSendEmailReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + apiResponseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());


            // Retrofit on Android delivers these callbacks on the main thread, so they can update
            // the UI directly.
            apiResponseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);
                    // A missing body, or a null or empty responseCode, falls through to the
                    // generic server-not-responding message.
                    if (response != null && response.body() != null) {

                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {

                            // Only "200" counts as success, compared without regard to case; the
                            // success message has the session e-mail appended to it.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.report_sent_successfully) + session.getUSER_EMAIL());
                                if (response.body().companyList != null) {

                                    int size = response.body().companyList.size();
                                }

                            } else {

                                // For other codes the server's responseMessage is shown when
                                // present, otherwise the generic message.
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

            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));

        }
    }
}
