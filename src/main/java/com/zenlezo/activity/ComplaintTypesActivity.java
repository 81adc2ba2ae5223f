/*
 * Fetches the list of complaint types from the offers API and shows it in a list, with an
 * empty-state message when none come back. The customer id from the launching intent is handed to
 * the adapter, which shares the same list instance that the network callback refills and then
 * notifies. Pull-to-refresh and the first load both go through getDataToList, which clears the
 * list before checking connectivity.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlezo.R;
import com.zenlezo.adapter.ComplaintTypeAdapter;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintTypesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty string unless the intent carries customer_id; it is passed unchanged to the adapter.
     */
    public String customerId = "";
    private Context context;
    private ImageView ivBack, ivRight, ivHeader, ivSearch, ivNext;
    private TextView tvHeader, tvQuestion;
    private RecyclerView rvCable;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shared by reference with the adapter, so it is changed only through clear and addAll
     * followed by notifyDataSetChanged.
     */
    private List<TransactionHistoryModel> myList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private boolean fromSwipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        context = this;

        if (getIntent() != null)
            if (getIntent().getStringExtra("customer_id") != null)
                customerId = getIntent().getStringExtra("customer_id");

        // getIds must come before setUI, and setUI before getDataToList, because the load notifies
        // mAdapter and touches rvCable.
        getIds();

        setUI();

        getDataToList();
    }

    private void setUI() {
        rvCable.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ComplaintTypeAdapter(context, customerId, myList);
        rvCable.setAdapter(mAdapter);
    }

    private void getDataToList() {
        // Clearing before the connectivity check means an offline refresh leaves an empty list
        // behind, with only the toast shown.
        myList.clear();
        mAdapter.notifyDataSetChanged();
        if (CommonUtils.isOnline(context)) {

            complaintTypeService();
        } else {
            CommonUtils.showToast((Activity) context, getResources().getString(R.string.check_internet));
        }
    }

    private void complaintTypeService() {
        CommonUtils.showProgressDialog(context);

        Call<ApiResponse> apiResponseCall = RetrofitExecuter.getApiInterfaceForOffer().complaintType();
        apiResponseCall.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> apiResponseResponse) {
                CommonUtils.disMissProgressDialog(context);
                if (apiResponseResponse.body() != null && apiResponseResponse.body().responseCode != null) {
                    // A 200 code alone is not enough: the response message must also be non-null
                    // before data is read.
                    if (apiResponseResponse.body().responseCode.equalsIgnoreCase("200")
                            && apiResponseResponse.body().responseMessage != null) {

                        // Null or empty data swaps the list for the no-complaint-types text;
                        // non-empty data replaces the contents, so for example 4 types from the
                        // server become exactly 4 rows.
                        if (apiResponseResponse.body().data != null && apiResponseResponse.body().data.size() > 0) {
                            tvQuestion.setVisibility(View.GONE);
                            rvCable.setVisibility(View.VISIBLE);
                            myList.clear();
                            myList.addAll(apiResponseResponse.body().data);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            tvQuestion.setText(R.string.no_complaint_type_here);
                            tvQuestion.setVisibility(View.VISIBLE);
                            rvCable.setVisibility(View.GONE);
                        }

                    } else {
                        // Any code other than 200, or a null message, shows the server's message
                        // as a toast.
                        CommonUtils.showToast((Activity) context, apiResponseResponse.body().responseMessage);
                    }
                } else {
                    CommonUtils.showToast((Activity) context, getResources().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                CommonUtils.disMissProgressDialog(context);
                CommonUtils.showToast((Activity) context, getResources().getString(R.string.server_not_responding));
            }
        });
    }

    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.n);
        ivBack.setOnClickListener(this);
        rvCable = (RecyclerView) findViewById(R.id.rvCable);
        tvQuestion = (TextView) findViewById(R.id.tvNoOffer);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack,
                R.color.colorBlack);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the progress dialog from
                // complaintTypeService shows the load instead.
                swipeRefresh.setRefreshing(false);
                getDataToList();
            }
        });
        tvHeader.setText(R.string.complaint_types);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

}
