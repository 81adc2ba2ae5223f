/*
 * Shows a paged list of transactions for either the cable or the broadband service, and lets the
 * user narrow it by a customer id typed into the search box. Two request methods share one list,
 * one adapter and the paging fields. callTransactionHistoryApi loads the unfiltered history, and
 * callTransactionSearchApi loads rows matching the search text; each appends a page of up to 100
 * rows and advances currentPage while the server reports more pages. The checked radio button
 * decides which locality list and service_type each request carries, and the localities come from
 * the employee or partner databases according to the is_employee preference. Scrolling, swipe
 * refresh, the keyboard search action, clearing the text and switching service each reset or
 * advance the paging state before calling one of the two requests.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.TransactionHistoryAdapter;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the back icon, the next label and both service radio
 * buttons, dispatched by view id in onClick.
 */
public class TransactionHistoryActivity extends BaseActivity implements View.OnClickListener {

    //context of current class
    private Context mContext;
    private Activity activity;

    //view for widget
    private View view;
    private EditText etSearch;
    private ImageView ivBack, ivHeader, ivRight, ivSearch, ivNext;
    private TextView tvHeader, tvRight, tvNoTransaction,tvNext;
    /**
     * Created at the end of onCreate, after the first history call. The radio, refresh, search and
     * text handlers call its resetState so that its own page count restarts whenever currentPage
     * returns to 1.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    //layout manager
    private LinearLayoutManager mLayoutManager;

    //variable

    private boolean isProgress, isTextChanged, isChecked;
    /**
     * customerId is overwritten with each row's customer_id after every successful page, so it
     * ends up holding the last row received.
     */
    private String str, customerId;
    /**
     * currentPage is the page sent next as pageNumber, and maxPage is the server's page count. A
     * successful non-empty page raises currentPage by one only when maxPage is above 1, and
     * load-more requests stop once currentPage exceeds maxPage.
     */
    private int currentPage = 1, maxPage = 1;

    //list
    private ArrayList<TransactionHistoryModel> membersList = new ArrayList<>();
    /**
     * Locality names sent as assignedLocalities for cable requests; when this list is empty,
     * onCreate disables the cable option.
     */
    private ArrayList<String> locality = new ArrayList<>();
    /**
     * Locality names sent as assignedLocalities for broadband requests; when this list is empty
     * and the cable list is not, onCreate disables the broadband option.
     */
    private ArrayList<String> localityBroadband = new ArrayList<>();



    //reclerview
    private RecyclerView rvList;

    //adapter
    private TransactionHistoryAdapter transactionHistoryAdapter;


    //swipe refresh layout
    private SwipeRefreshLayout swipeRefresh;

    //linear layout
    private LinearLayout llSearch, llMain;
    /**
     * Set by pull-to-refresh so that callTransactionHistoryApi skips its progress dialog while the
     * refresh spinner shows; the other triggers set it back to false.
     */
    private boolean fromSwipeRefresh;

    //radio button
    private RadioButton rbBroadband, rbCableTv;
    private RadioGroup rgSelector;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        mContext = this;
        activity = this;

        // Employees and partners read their assigned cable and broadband localities from separate
        // local databases. Each getLocality result replaces the field's list, so the clear calls
        // before them only empty the initial lists.
        if (CommonUtils.getPreferencesBoolean(this,"is_employee")){
            EmployeeLocalityDatabase empLocality=new EmployeeLocalityDatabase(mContext);
            locality.clear();
            locality = empLocality.getLocality();

            EmployeeLocalityBroadbandDatabase empLocActivityBroadband=new EmployeeLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband=empLocActivityBroadband.getLocality();
        }
        else {
            PartnerLocalityDatabase partnerLoc=new PartnerLocalityDatabase(mContext);
            locality.clear();
            locality = partnerLoc.getLocality();

            PartnerLocalityBroadbandDatabase partnerLocBroadband=new PartnerLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband= partnerLocBroadband.getLocality();
          }



        //get all ids
        getIds();

        // The radio state must be set before the first request, because both requests read
        // rbCableTv.isChecked() to pick service_type and localities. clickgetpaid mirrors that
        // choice as 1 for cable and 2 for broadband.
        if(AppConstant.DEFAULT_SERVICE_TYPE == 1){
            AppConstant.clickgetpaid=1;
            rbCableTv.setChecked(true);
        }
        else {
            AppConstant.clickgetpaid=2;
            rbBroadband.setChecked(true);
        }

        //set all click listener
        setListeners();


        //set editor listener
        setEditorListener();

        //set visibility
        setVisibility();


        // The adapter wraps membersList itself, so later adds and clears on that list appear after
        // notifyDataSetChanged. It must exist before any response arrives, because the callbacks
        // notify it.
        setAdapter();
        // A service with no localities is disabled and the other one is forced on, which overrides
        // the default chosen above. With both lists empty, only this first branch runs, leaving
        // broadband selected and cable disabled.
        if(locality.size()==0){
            AppConstant.clickgetpaid=2;
            rbBroadband.setChecked(true);
            rbCableTv.setChecked(false);
            rbCableTv.setClickable(false);
            rbCableTv.setEnabled(false);
        }else if (localityBroadband.size()==0){

            AppConstant.clickgetpaid=1;
            rbCableTv.setChecked(true);
            rbBroadband.setChecked(false);
            rbBroadband.setClickable(false);
            rbBroadband.setEnabled(false);
        }

        // Loads page 1 of the history. The response arrives asynchronously and fills membersList.
        callTransactionHistoryApi();

        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: with maxPage 3, pages 1 to 3 advance currentPage to 4, and further
                // scrolling sends nothing. When maxPage is 1, currentPage stays at 1, so a
                // load-more fetches page 1 again and that response replaces the list. A maxpage
                // that fails to parse sets maxPage to 0, which stops loads from here.
                if (currentPage <= maxPage) {
                    if (etSearch.getText().length() > 0) {
                        // A false isProgress keeps the search request from showing a progress
                        // dialog while paging.
                        isProgress = false;
                        // Text typed but not searched yet starts the search from page 1, as the
                        // keyboard search does, so its rows replace the history.
                        if (!isTextChanged) {
                            isTextChanged = true;
                            currentPage = 1;
                            resetState();
                        }
                        callTransactionSearchApi();
                    } else {
                        // Clearing fromSwipeRefresh lets the history request show its dialog,
                        // since the search box is empty on this branch.
                        fromSwipeRefresh = false;
                        callTransactionHistoryApi();
                        CommonUtils.hideKeyPad((Activity) mContext);
                    }
                }
            }
        };

        rvList.addOnScrollListener(endlessRecyclerViewScrollListener);

    }

    private void setEditorListener() {
        // The keyboard action starts a fresh search from page 1 with an emptied list. isProgress
        // blocks a second search until the first one's response or failure clears it, and an empty
        // box does nothing.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                etSearch.getText().toString().trim();
                if (!isProgress) {
                    if (etSearch.getText().toString().length() >= 1) {
                        isTextChanged = true;
                        currentPage = 1;
                        maxPage = 1;
                        //clear list data
                        membersList.clear();
                        fromSwipeRefresh = false;
                        isProgress = true;
                        callTransactionSearchApi();
                        // resetState runs alongside the page reset so that the scroll listener's
                        // counts restart together with currentPage.
                        endlessRecyclerViewScrollListener.resetState();
                    }
                }
                // Returning false leaves the action to the platform's default handling.
                return false;
            }
        });
    }

    private void setAdapter() {
        transactionHistoryAdapter = new TransactionHistoryAdapter(mContext, membersList,"");
        rvList.setAdapter(transactionHistoryAdapter);
    }


    /**
     * The header shows only the back icon and the title text.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.trans_history);
        ivBack.setImageResource(R.mipmap.n);
    }

    private void setListeners() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        rbCableTv.setOnClickListener(this);
        rbBroadband.setOnClickListener(this);
        // Touching the box highlights it. Returning false does not consume the touch, so the
        // EditText still handles it itself.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                return false;
            }
        });

        // Pull-to-refresh reloads page 1 of whichever list is showing: the history when the box is
        // empty, or otherwise the search for its text.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the online check so that the history request skips its dialog. When
                // offline, the spinner is stopped here because no callback will stop it.
                fromSwipeRefresh = true;
                if (CommonUtils.isOnline(mContext)) {
                    currentPage = 1;
                    membersList.clear();
                    if (etSearch.getText().toString().equalsIgnoreCase("")) {
                        callTransactionHistoryApi();
                        endlessRecyclerViewScrollListener.resetState();
                    } else {
                        callTransactionSearchApi();
                        endlessRecyclerViewScrollListener.resetState();
                    }
                } else {
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Styles the box by whether it holds text: grey when empty, highlighted otherwise.
                if (etSearch.getText().toString().equalsIgnoreCase("")) {

                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));

                } else {
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box after a search (isTextChanged true) drops the search rows and
                // reloads the history from page 1. Emptying text that was never searched only
                // resets currentPage and fromSwipeRefresh.
                if (etSearch.getText().toString().length() == 0) {
                    currentPage = 1;
                    fromSwipeRefresh = false;
                    if (isTextChanged) {
                        membersList.clear();
                        transactionHistoryAdapter.notifyDataSetChanged();
                        callTransactionHistoryApi();
                        isTextChanged = false;
                        endlessRecyclerViewScrollListener.resetState();
                    }
                }
            }
        });
    }

    /**
     * Looks up every widget. It must run before any listener or radio call in onCreate, because
     * those use the fields set here.
     */
    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvNoTransaction = (TextView) findViewById(R.id.tvNoTransactionRecord);

        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);


        rbBroadband=  findViewById(R.id.rb_broadband);
        rbCableTv =  findViewById(R.id.rb_cable_tv);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        etSearch = (EditText) findViewById(R.id.et_search);

        tvNext=findViewById(R.id.tv_next);

        rgSelector=findViewById(R.id.rg_selector);

        // swipe refresh layout
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);

        tvNext.setVisibility(View.GONE);

        //swipe refresh layout
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        // The endless scroll listener measures this same layout manager, so it is created here,
        // before onCreate builds that listener.
        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Switching service empties the list and the search box and reloads page 1 of the
            // history. The clicked radio button is already checked when onClick runs, so the
            // request reads the new service. isTextChanged is cleared before setText(""), so the
            // text watcher that fires on the emptied box does not start a second history load.
            case R.id.rb_cable_tv:
                AppConstant.clickgetpaid=1;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                fromSwipeRefresh = false;
                isTextChanged = false;
                callTransactionHistoryApi();
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                isChecked =false;
                break;

            // Same steps as the cable case, with clickgetpaid set to 2.
            case R.id.rb_broadband:
                AppConstant.clickgetpaid=2;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                fromSwipeRefresh = false;
                isTextChanged = false;
                callTransactionHistoryApi();
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                isChecked =false;
                break;

            // Hides the keyboard before leaving through the normal back handling.
            case R.id.ivBack:
                CommonUtils.hide_keyboard((Activity) mContext);
                ((Activity) (mContext)).onBackPressed();
                break;

            // getIds hides the next label; a click only shows a placeholder message.
            case R.id.tv_next:
                CommonUtils.showSnackBar(tvHeader, getString(R.string.work_in_progress));
                break;
        }
    }

    /**
     * Requests one page of unfiltered history for the checked service and, on success, appends the
     * rows and advances the page. Page 1 replaces the list only when it brings rows, so an empty
     * page 1 keeps any rows already shown.
     */
    private void callTransactionHistoryApi() {

        new ProgressDialog(mContext);

        if (CommonUtils.isOnline(mContext)) {

            // The dialog shows only for a plain history load: not while text is in the box, and
            // not during pull-to-refresh, which has its own spinner.
            if (etSearch.getText().toString().length() < 1 && !fromSwipeRefresh)
                CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            // A partner sends its own partner id as employee_id.
            if (CommonUtils.getPreferencesBoolean(mContext,"is_employee"))
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            else
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("pageNumber", currentPage);
            // pageSize is sent as a string, while pageNumber is sent as a number.
            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("role_id", distributorSession.getROLE_ID());

            // The checked radio button, not clickgetpaid, decides service_type and which locality
            // list is sent.
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "cable");
                jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            } else {
                jsonObject.addProperty("service_type", "Broadband");
                jsonObject.add("assignedLocalities", new Gson().toJsonTree(localityBroadband));
            }

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callTransactionHistory(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url() + "");
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    // The dialog and the refresh spinner are stopped first, whatever the response.
                    CommonUtils.disMissProgressDialog(mContext);

                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {

                            // Outcomes: a 200 with rows appends them. A 200 without rows shows the
                            // empty message only if nothing is listed yet and the body has a
                            // message. A 403 shows a toast, any other code shows a snackbar, and a
                            // null body or an empty code shows the generic server message.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                tvNoTransaction.setVisibility(View.INVISIBLE);
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                if ((response.body().data != null && response.body().data.size() > 0)) {

                                    // Example: a maxpage of "4" sets maxPage to 4. A non-number
                                    // sets it to 0, which ends further load-more, and a missing
                                    // value keeps the previous maxPage.
                                    if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                        try {
                                            maxPage = Integer.parseInt(response.body().maxpage);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            maxPage = 0;
                                        }
                                    }

                                    // Page 1 replaces earlier rows; later pages append.
                                    if (currentPage == 1) {
                                        membersList.clear();
                                    }

                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoTransaction.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);

                                    if (maxPage > 1) {
                                        currentPage++;
                                    }
                                    transactionHistoryAdapter.notifyDataSetChanged();
                                    // customerId ends with the last row's customer_id.
                                    for (int i = 0; i < response.body().data.size(); i++) {

                                        customerId = response.body().data.get(i).customer_id;

                                    }

                                } else {
                                    // No record found
                                    if (membersList.size() == 0) {
                                        if (response.body().responseMessage != null) {
                                            transactionHistoryAdapter.notifyDataSetChanged();
                                            tvNoTransaction.setVisibility(View.VISIBLE);
                                            llMain.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                }
                            }
                        } else {

                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }

                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                // A failure only stops the spinners and reports an error; the list and the page
                // fields stay as they were.
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            // When offline no request is sent, so the refresh spinner is stopped here.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Requests one page of rows matching the trimmed search text as customer_id. Unlike the
     * history request, it sends no role_id and sends localities only for employees. It also clears
     * the list on page 1 even when the page is empty, so a search with no match empties the list.
     */
    private void callTransactionSearchApi() {

        if (CommonUtils.isOnline(mContext)) {

            // isProgress is true only for a search started from the keyboard, so paging and
            // refresh searches run without the dialog.
            if (isProgress)
                CommonUtils.showProgressDialog(mContext);

            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            if (CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("pageNumber", currentPage);
            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("customer_id", etSearch.getText().toString().trim());

            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "cable");
                // Partners send no assignedLocalities in a search; employees send the list for the
                // checked service.
                if (CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                    jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
                }

            } else {
                jsonObject.addProperty("service_type", "Broadband");
                if (CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                    jsonObject.add("assignedLocalities", new Gson().toJsonTree(localityBroadband));
                }
            }


            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callTransactionSearch(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url() + "");
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    // Clearing isProgress re-enables the keyboard search action.
                    isProgress = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {

                                    try {
                                        maxPage = Integer.parseInt(response.body().maxpage);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }

                                // This clear happens before the data check, unlike in the history
                                // request.
                                if (currentPage == 1)
                                    membersList.clear();

                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                if ((response.body().data != null && response.body().data.size() > 0)) {
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoTransaction.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    if (maxPage > 1) {
                                        currentPage++;
                                    }
                                    transactionHistoryAdapter.notifyDataSetChanged();
                                    for (int i = 0; i < response.body().data.size(); i++) {

                                        customerId = response.body().data.get(i).customer_id;

                                    }

                                } else {
                                    // No record found
                                    transactionHistoryAdapter.notifyDataSetChanged();
                                    // The empty message shows only when the body carries a
                                    // message.
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        tvNoTransaction.setVisibility(View.VISIBLE);
                                        llMain.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                // Any non-200 code shows the server's message; there is no
                                // separate 403 case here.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                }
                            }

                        } else {
                            // A null body or a missing code empties the list without a message.
                            membersList.clear();
                            transactionHistoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        membersList.clear();
                        transactionHistoryAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    // A failure also clears isProgress and empties the list, so the earlier rows
                    // do not stay on screen.
                    isProgress = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    t.printStackTrace();
                    membersList.clear();
                    transactionHistoryAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // When offline, isProgress is cleared so the keyboard search can be tried again.
            isProgress = false;
            transactionHistoryAdapter.notifyDataSetChanged();
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

}
