/*
 * Fetches FAQ question and answer pairs from the server and lists them, showing a text message in
 * place of the list when there are none. onCreate binds views, attaches CableAdapter to myList,
 * then starts the first load; pull-to-refresh calls the same faqService. Each successful response
 * clears and refills myList in place and notifies the adapter, so the list and the adapter's data
 * must remain the same object. The progress dialog and refresh spinner are dismissed in both
 * callbacks.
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
import com.zenlezo.adapter.CableAdapter;
import com.zenlezo.model.CableModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tvHeader;
    private ImageView ivBack;
    /**
     * Handed to CableAdapter once in setUI and refilled in place rather than replaced, so
     * notifyDataSetChanged sees the new items.
     */
    private List<CableModel> myList = new ArrayList<>();
    private RecyclerView rvCable;
    private RecyclerView.Adapter mAdapter;
    /**
     * Bound to the tvNoOffer view and used as the empty-state message.
     */
    private TextView tvQuestion;
    private ImageView ivRight, ivNext, ivHeader;
    private SwipeRefreshLayout swipeRefresh;
    private boolean fromSwipeRefresh;
    private ImageView ivSearch;

    /**
     * getIds must run before setUI, which uses rvCable, and setUI must run before getDataToList so
     * the adapter exists when data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        context = this;
        getIds();
        setUI();
        getDataToList();
    }

    private void setUI() {

        rvCable.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CableAdapter(context, myList);
        rvCable.setAdapter(mAdapter);
    }

    /**
     * The list is cleared either way; offline, only a toast is shown and no request is sent.
     */
    private void getDataToList() {
        myList.clear();
        if (CommonUtils.isOnline(context)) {
            faqService();
        } else {
            CommonUtils.showToast((Activity) context, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * The request runs asynchronously, so every UI change happens in the callbacks, not when this
     * method returns.
     */
    private void faqService() {
        CommonUtils.showProgressDialog(context);
        RetrofitExecuter.getApiInterface().callGetFaq().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                CommonUtils.disMissProgressDialog(context);
                swipeRefresh.setRefreshing(false);
                // A missing body or response code counts as the server not responding; a code
                // other than "200", compared as text ignoring case, shows the server's message.
                if (response.body() != null && response.body().responseCode != null) {
                    if (response.body().responseCode.equalsIgnoreCase("" + 200)) {

                        if (response.body().responseMessage != null) {
                            // The refresh spinner is stopped when any response arrives and in onFailure.
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }

                            // A null or empty faqData hides the list and shows the no-FAQ message;
                            // otherwise the list is cleared before refilling so a refresh does not
                            // duplicate entries.
                            if (response.body().faqData != null && response.body().faqData.size() > 0) {
                                tvQuestion.setVisibility(View.GONE);
                                rvCable.setVisibility(View.VISIBLE);
                                myList.clear();

                                for (int i = 0; i < response.body().faqData.size(); i++) {
                                    // Only the question and answer of each server item are copied
                                    // into a new CableModel.
                                    CableModel cableModel = new CableModel();
                                    cableModel.setQuestion(response.body().faqData.get(i).getQuestion());
                                    cableModel.setAnswer(response.body().faqData.get(i).getAnswer());
                                    myList.add(cableModel);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                tvQuestion.setText(R.string.no_faq_available);
                                tvQuestion.setVisibility(View.VISIBLE);
                                rvCable.setVisibility(View.GONE);
                            }
                        } else {
                            CommonUtils.showToast((Activity) context, response.body().responseMessage);
                        }
                    } else {
                        CommonUtils.showToast((Activity) context, response.body().responseMessage);
                    }
                } else {
                    CommonUtils.showToast((Activity) context, getResources().getString(R.string.server_not_responding));
                }
            }

            // On a failed call the dialog and spinner are dismissed and the server-not-responding
            // message is shown; myList is not changed.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                CommonUtils.disMissProgressDialog(context);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                CommonUtils.showToast((Activity) context, getResources().getString(R.string.server_not_responding));
            }
        });

    }

    /**
     * Binds views, sets the header title, and wires the back button and pull-to-refresh.
     */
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
        tvHeader.setText(getString(R.string.faqs));
        // Refresh calls faqService directly, so the current list stays visible until a response
        // replaces it; offline, the spinner is stopped at once so it does not keep spinning.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fromSwipeRefresh = true;
                if (CommonUtils.isOnline(context)) {
                    faqService();
                } else {
                    swipeRefresh.setRefreshing(false);
                    CommonUtils.showToast((Activity) context, getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    /**
     * Only ivBack is registered with this listener, and a tap on it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
