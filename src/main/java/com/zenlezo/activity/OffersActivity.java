/*
 * Shows a list of offers fetched from the server, requested once on creation and again on each
 * pull-to-refresh. getIds finds the views and wires the back button and swipe listener, and setUI
 * gives the RecyclerView a vertical linear layout. callOfferApi posts the paging fields; its
 * callback copies the returned list into myList and builds a new OfferAdapter with the two base
 * URLs from the same response. Responses other than 200 are reported as a toast or a snackbar.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.OfferAdapter;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.ListItems;
import com.zenlezo.webServices.OfferApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tvHeader, tvQuestion;
    private ImageView ivBack, ivNext, ivRight, ivSearch, ivHeader;
    private RecyclerView rvCable;
    private boolean fromSwipeRefresh;
    private RecyclerView.Adapter mAdapter;
    private List<ListItems> myList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the shared activity_faq resource, so every id looked up in getIds
        // (rvCable, tvNoOffer, swipeRefresh) must exist in it.
        setContentView(R.layout.activity_faq);
        context = this;

        getIds();
        setUI();
        getDataToList();

    }

    private void setUI() {
        rvCable.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * When offline this path shows a toast, so callOfferApi's own offline snackbar is reached only
     * from the swipe listener.
     */
    private void getDataToList() {
        myList.clear();
        if (CommonUtils.isOnline(context)) {
            callOfferApi();
        } else {
            CommonUtils.showToast((Activity) context, getResources().getString(R.string.check_internet));
        }
    }

    private void callOfferApi() {
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(context);

            JsonObject jsonObject = new JsonObject();
            // Both values are sent as strings, and only page 1 of at most 100 entries is ever
            // requested.
            jsonObject.addProperty("page", "1");
            jsonObject.addProperty("size", "100");
            final Call<OfferApiResponse> responseCall = RetrofitExecuter.getApiInterface().moreProductImages(jsonObject);
            responseCall.enqueue(new Callback<OfferApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<OfferApiResponse> call, @NonNull Response<OfferApiResponse> response) {
                    CommonUtils.disMissProgressDialog(context);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                // With an empty list nothing changes: the adapter already set, if
                                // any, stays on screen and tvQuestion is never touched.
                                if (response.body().dataClass != null && response.body().dataClass.list.size() > 0) {
                                    myList.clear();
                                    myList.addAll(response.body().dataClass.list);
                                    // A new adapter is built on each successful response, holding
                                    // the two base URLs from that response together with the
                                    // refilled myList.
                                    mAdapter = new OfferAdapter(context, response.body().dataClass.detailbaseUrl, response.body().dataClass.baseUrl, myList);
                                    rvCable.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();

                                }


                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast((Activity) context, response.body().responseMessage);
                                }
                            } else {
                                // Codes other than 200 and 403 use a snackbar, while a 403 uses a
                                // toast; an empty message shows nothing.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar((Activity) context, response.body().responseMessage);

                                }
                            }
                        } else {
                            CommonUtils.showErrorSnackBar((Activity) context, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar((Activity) context, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OfferApiResponse> call, @NonNull Throwable t) {
                    CommonUtils.disMissProgressDialog(context);

                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar((Activity) context, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            CommonUtils.showErrorSnackBar((Activity) context, getResources().getString(R.string.check_internet));
        }
    }


    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.n);
        ivBack.setOnClickListener(this);
        rvCable = findViewById(R.id.rvCable);
        tvQuestion = findViewById(R.id.tvNoOffer);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because callOfferApi shows its own progress
                // dialog instead.
                swipeRefresh.setRefreshing(false);
                callOfferApi();
            }
        });
        tvHeader.setText(R.string.best_deals);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            default:
                break;
        }
    }


}
