/*
 * Shows a paged list of complaints for either cable TV or broadband service, fetched from a server
 * through Retrofit and shown by an adapter over membersList. onCreate loads the assigned
 * localities from the employee or partner databases, chosen by the "is_employee" preference, picks
 * the service radio button and requests page 1. Scrolling, swipe refresh, the service radio
 * buttons, the status filter dialog and the search box each reset the shared paging state
 * (currentPage, maxPage, membersList, isTextChanged, fromSwipeRefresh) before calling
 * callComplaintReceivedApi or callComplaintSearchApi. Both methods append reply rows to
 * membersList and then notify the adapter, so each reset has to clear the list before its request
 * goes out.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.zenlezo.adapter.ComplaintRecievedAdapter;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.model.ComplaintRecievedModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ComplaintReceivedResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the header icons and the two service radio buttons share one
 * onClick switch keyed on the view id.
 */
public class ComplaintRecievedActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCustId, tvAmt, tvStatus, tvTransId, tvNoMoreComplain, tvHeader, tvRight;
    private RecyclerView rvList;
    /**
     * Cable TV localities, sent as assignedLocalities when cable is selected. If this list is
     * empty, onCreate locks the screen to broadband.
     */
    private ArrayList<String> locality = new ArrayList<>();
    /**
     * Broadband localities, sent when broadband is selected. If this list is empty and the cable
     * list is not, onCreate locks the screen to cable TV.
     */
    private ArrayList<String> localityBroarband = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private ComplaintRecievedAdapter mAdapter;
    /**
     * currentPage is sent as pageNumber. maxPage is replaced by the server's maxpage, and
     * scrolling loads more only while currentPage <= maxPage. Example: after a reset (1, 1), a
     * reply with maxpage "3" sets maxPage to 3 and advances currentPage to 2. Scrolling then loads
     * pages 2 and 3, after which currentPage is 4 and loading stops.
     */
    private int currentPage = 1, maxPage = 10;
    /**
     * Rows shown by the adapter. It is handed over once in setAdapter, and every later change
     * mutates this same list in place and is followed by notifyDataSetChanged.
     */
    private ArrayList<ComplaintRecievedModel> membersList;
    private ArrayList<ComplaintRecievedModel> zeroList;
    private ImageView ivBack, ivNext, ivRight, ivHeader, ivSearch;
    private Context mContext;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private Dialog mDialog;
    /**
     * Status filter chosen in the filter dialog. Each flag becomes the request's status field:
     * resolved "1", pending "0", progress "2". Resolved is checked first. When all three are
     * false, an empty status is sent.
     */
    private boolean isPending, isResolved, isProgress;
    private boolean isBothType;
    private RadioGroup rgSelector;
    private RadioButton rbBroadband, rbCableTv;
    private EditText etSearch;
    private Activity activity;
    private boolean isChecked;
    private LinearLayout llSearch, llMain;
    /**
     * True while a search started from the keyboard is in flight. It stops the keyboard from
     * starting a second search and decides whether callComplaintSearchApi shows the progress
     * dialog. Both callbacks of that search reset it to false.
     */
    private boolean isProgressBar;
    /**
     * Set when a keyboard search runs, or a scroll starts the search for typed text, so that
     * clearing the search text afterwards reloads the full list exactly once.
     */
    private boolean isTextChanged;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True only for loads started by pulling to refresh. It keeps callComplaintReceivedApi from
     * opening the progress dialog, because the swipe spinner already shows progress. Every other
     * trigger sets it back to false.
     */
    private boolean fromSwipeRefresh;
    /**
     * The latest list request. Replies to older list requests are ignored.
     */
    private Call<ComplaintReceivedResponse> listCall;

    /**
     * This method is use to prepare ui of the activity.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_recieved);
        mContext = this;
        activity = this;
        membersList = new ArrayList<>();

        // The employee or partner database pair is chosen by the same "is_employee" preference
        // that later decides which id goes into employee_id.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
            locality.clear();
            locality = employeeLocalityDatabase.getLocality();

            EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            localityBroarband.clear();
            localityBroarband = employeeLocalityBroadbandDatabase.getLocality();
        } else {

            PartnerLocalityDatabase partnerLocalityDatabase = new PartnerLocalityDatabase(mContext);
            locality.clear();
            locality = partnerLocalityDatabase.getLocality();

            PartnerLocalityBroadbandDatabase partnerLocalityBroadbandDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            localityBroarband.clear();
            localityBroarband = partnerLocalityBroadbandDatabase.getLocality();
        }


        getIds();
        setListeners();
        setVisibility();
        setAdapter();
        setEditorListener();

        // The starting service follows AppConstant.DEFAULT_SERVICE_TYPE: 1 selects cable TV, any
        // other value selects broadband. AppConstant.clickgetpaid is kept in step, with 1 for
        // cable and 2 for broadband.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            AppConstant.clickgetpaid = 1;
            rbCableTv.setChecked(true);
        } else {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
        }

        // A service with no localities is locked out. If both lists are empty, the first branch
        // wins and broadband is selected even though its list is empty too.
        if (locality.size() == 0) {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
            rbCableTv.setChecked(false);
            rbCableTv.setClickable(false);
            rbCableTv.setEnabled(false);
        } else if (localityBroarband.size() == 0) {
            AppConstant.clickgetpaid = 1;
            rbCableTv.setChecked(true);
            rbBroadband.setChecked(false);
            rbBroadband.setClickable(false);
            rbBroadband.setEnabled(false);
        }
        // The first load must run after the radio buttons are set, because the request reads their
        // checked state to choose service_type and the matching locality list.
        callComplaintReceivedApi();

        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging stops once currentPage passes maxPage. With text in the box, scrolling
                // pages the search instead of the list, and isProgressBar is set false so no
                // progress dialog covers the scroll.
                if (currentPage <= maxPage) {
                    fromSwipeRefresh = false;
                    if (etSearch.getText().toString().length() > 0) {
                        isProgressBar = false;
                        // Text typed but not searched yet starts the search from page 1, as the
                        // keyboard search does, so its rows replace the full list.
                        if (!isTextChanged) {
                            isTextChanged = true;
                            currentPage = 1;
                        }
                        callComplaintSearchApi();
                    } else {
                        callComplaintReceivedApi();
                    }
                }
            }
        };
        // The listener is attached only after the first request has been sent, so the first page
        // comes from onCreate and not from a scroll callback.
        rvList.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    /**
     * This method is use to set the list data to theadapter.
     */
    private void setAdapter() {
        // The adapter gets the same membersList instance that the request callbacks fill.
        mAdapter = new ComplaintRecievedAdapter(mContext, membersList, "");
        rvList.setAdapter(mAdapter);
    }

    /**
     * Sets up the header: back finishes the screen, ivNext opens the filter dialog and ivRight
     * opens SubscriberActivity, as dispatched in onClick.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.complaint_received);
        ivBack.setImageResource(R.mipmap.n);
        ivNext.setImageResource(R.mipmap.n_sev);
        ivRight.setImageResource(R.mipmap.n_six);
    }

    /**
     * This method used for to make the enter
     * button perform the functionality of search.
     */
    public void setEditorListener() {
        // Runs for any editor action id once the box holds at least one character and no keyboard
        // search is in flight. It resets to page 1, clears the rows and resets the scroll listener
        // so paging starts over. Setting isTextChanged lets a later clearing of the box restore
        // the full list. Returning false leaves the keyboard's default handling in place.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!isProgressBar && etSearch.getText().toString().length() >= 1) {
                    isTextChanged = true;
                    currentPage = 1;
                    membersList.clear();
                    fromSwipeRefresh = false;
                    isProgressBar = true;
                    callComplaintSearchApi();
                    endlessRecyclerViewScrollListener.resetState();
                }
                return false;
            }
        });

    }

    /**
     * This method is use to perform on click functionality.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        rbBroadband.setOnClickListener(this);
        rbCableTv.setOnClickListener(this);
        // Any touch gives the search box its focused look. Returning false lets the touch still
        // reach the EditText, so it gains focus and places the cursor.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                return false;
            }
        });

        // Offline, this only shows a message and stops the spinner, leaving the rows as they are.
        // Online, it restarts from page 1 with an empty list. An empty search box also clears all
        // filter flags and reloads the full list. Otherwise the current text is searched again
        // without a progress dialog, and isTextChanged goes back to false.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fromSwipeRefresh = true;
                if (CommonUtils.isOnline(mContext)) {
                    currentPage = 1;
                    membersList.clear();
                    if (etSearch.getText().toString().equalsIgnoreCase("")) {
                        isTextChanged = false;
                        isPending = false;
                        isResolved = false;
                        isProgress = false;
                        callComplaintReceivedApi();
                        endlessRecyclerViewScrollListener.resetState();
                    } else {
                        isTextChanged = false;
                        isProgressBar = false;
                        callComplaintSearchApi();
                        endlessRecyclerViewScrollListener.resetState();
                    }
                } else {
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });

        // onTextChanged only switches the search box between its idle and focused styles.
        // afterTextChanged decides whether to reload data.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (etSearch.getText().toString().equalsIgnoreCase("")) {

                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));

                } else {
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                etSearch.getText().toString().trim();

                // An empty box always resets paging to page 1 with maxPage 1. The full list is
                // reloaded only when isTextChanged shows a search has run. Clearing text that was
                // never searched therefore sends no request, and resetting the flag keeps repeated
                // empty edits from reloading again.
                if (etSearch.getText().toString().length() == 0) {
                    currentPage = 1;
                    maxPage = 1;
                    fromSwipeRefresh = false;
                    if (isTextChanged) {
                        membersList.clear();
                        callComplaintReceivedApi();
                        isTextChanged = false;
                        endlessRecyclerViewScrollListener.resetState();
                    }
                }
            }
        });

    }

    /**
     * Binds all views and sets the layout manager. onCreate has to call this first, because the
     * listeners, the adapter and the scroll listener all use the fields it sets.
     */
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        tvTransId = findViewById(R.id.tvTransId);
        tvAmt = findViewById(R.id.tvAmt);
        tvNoMoreComplain = findViewById(R.id.tvNoMoreComplains);
        tvStatus = findViewById(R.id.tvStatus);
        tvTransId = findViewById(R.id.tvTransId);
        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);
        rvList = findViewById(R.id.rvList);
        llSearch = findViewById(R.id.llSearch);
        llMain = findViewById(R.id.llMain);
        etSearch = findViewById(R.id.et_search);
        rgSelector = findViewById(R.id.rg_selector);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);
        rbBroadband = findViewById(R.id.rb_broadband);
        rbCableTv = findViewById(R.id.rb_cable_tv);
        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
        tvTransId.setText(R.string.tktid);
        tvAmt.setText(getString(R.string.name));
        tvStatus.setText(R.string.status);

    }

    /**
     * This method is use to handle click functionality.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Both radio branches switch the service, reset paging and reload before clearing the
        // search text. isTextChanged is set false first, so the afterTextChanged run caused by
        // setText("") sends no second request. The call is made while the old text is still in the
        // box, so the progress dialog appears only if the box was already empty.
        switch (view.getId()) {
            case R.id.ivBack:
                CommonUtils.hide_keyboard((Activity) mContext);
                finish();
                break;
            case R.id.ivNext:
                filterDialog(mContext);
                break;
            case R.id.ivRight:
                startActivity(new Intent(mContext, SubscriberActivity.class)
                        .putExtra("fromComplaint", "fromComplaint"));
                break;
            case R.id.rb_broadband:
                AppConstant.clickgetpaid = 2;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                fromSwipeRefresh = false;
                isTextChanged = false;
                callComplaintReceivedApi();
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
            case R.id.rb_cable_tv:
                AppConstant.clickgetpaid = 1;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                fromSwipeRefresh = false;
                isTextChanged = false;
                callComplaintReceivedApi();
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
        }
    }

    /**
     * This method is used to start filter dialog.
     *
     * @param context
     */
    private void filterDialog(Context context) {
        // Builds a full-screen translucent dialog, dimmed behind at 0.75, with three status
        // options. The radio buttons mirror the current filter flags. Their click listeners toggle
        // the flags while the dialog is open, and Save and Cancel settle them.
        LayoutInflater aLayoutInflater = LayoutInflater.from(context);
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;

        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View mView = aLayoutInflater.inflate(R.layout.dialog_filter, null);
        mDialog.setContentView(mView);
        final Button btnCancel = mView.findViewById(R.id.bt_cancel);
        final Button btnSave = mView.findViewById(R.id.bt_save);
        final RadioButton rbPending = mView.findViewById(R.id.rb_pending);
        final RadioButton rbResolve = mView.findViewById(R.id.rb_resolved);
        final RadioButton rbAll = mView.findViewById(R.id.rbAll);
        TextView tvMsg = mView.findViewById(R.id.tvMsg);
        tvMsg.setText(R.string.filter);
        // Snapshot of the flags as the dialog opened. Cancel restores it, undoing the toggles made
        // by the radio clicks below.
        final boolean wasPending = isPending, wasResolved = isResolved, wasProgress = isProgress;
        if (isPending) {
            rbPending.setChecked(true);
        } else {
            rbPending.setChecked(false);
        }
        if (isProgress) {
            rbAll.setChecked(true);
        } else {
            rbAll.setChecked(false);
        }
        if (isResolved) {
            rbResolve.setChecked(true);
        } else {
            rbResolve.setChecked(false);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = wasPending;
                isResolved = wasResolved;
                isProgress = wasProgress;
                // Cancel restores the flags the dialog opened with, then reloads the unfiltered list
                // only when no filter flag is set. Otherwise it just closes the dialog and keeps the
                // filter.
                if (!isPending && !isResolved && !isProgress) {
                    isPending = false;
                    isResolved = false;
                    isProgress = false;
                    currentPage = 1;
                    maxPage = 1;
                    membersList.clear();
                    callComplaintReceivedApi();
                }
                mDialog.dismiss();
            }
        });

        // Save reads the radio buttons' checked state, not the toggled flags. Pending wins over
        // resolved, and resolved over rbAll. The chosen flag is set on its own, with the other two
        // cleared, and the list reloads from page 1. The search text stays in the box, but
        // isTextChanged is cleared, so emptying the box later does not reload again. If nothing is
        // checked, a message is shown and the dialog stays open.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rbPending.isChecked()) {
                    isPending = true;
                    isResolved = false;
                    isProgress = false;
                    currentPage = 1;
                    maxPage = 1;
                    membersList.clear();
                    isTextChanged = false;
                    callComplaintReceivedApi();
                    mDialog.dismiss();
                } else if (rbResolve.isChecked()) {
                    isResolved = true;
                    isPending = false;
                    isProgress = false;
                    currentPage = 1;
                    maxPage = 1;
                    membersList.clear();
                    isTextChanged = false;
                    callComplaintReceivedApi();
                    mDialog.dismiss();
                } else if (rbAll.isChecked()) {
                    isResolved = false;
                    isPending = false;
                    isProgress = true;
                    currentPage = 1;
                    maxPage = 1;
                    isTextChanged = false;
                    membersList.clear();
                    callComplaintReceivedApi();
                    mDialog.dismiss();
                } else {
                    CommonUtils.showErrorSnackBar(activity, getString(R.string.choose_one_option));
                    mDialog.show();
                }
            }
        });
        // Each click flips its flag, which keeps the flags in line with the buttons while the
        // dialog is open. Save then overwrites them, and Cancel restores the snapshot.
        rbPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPending = !isPending;
            }
        });
        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isProgress = !isProgress;
            }
        });
        rbResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isResolved = !isResolved;
            }
        });
        mDialog.show();
    }

    /**
     * Offline, this shows a message and stops the swipe spinner, changing no state. Online, it
     * builds the request from the session and the screen state: partner_id and role_id from the
     * session, employee_id (the employee id for employees, the partner id otherwise), pageSize
     * "100", pageNumber from currentPage, the status derived from the filter flags, and
     * service_type with its locality list taken from the checked radio button. A progress dialog
     * shows only when the search box is empty and the load did not come from a swipe.
     */
    private void callComplaintReceivedApi() {
        if (CommonUtils.isOnline(mContext)) {
            new ProgressDialog(mContext);
            if (etSearch.getText().toString().length() < 1 && !fromSwipeRefresh) {
                CommonUtils.showProgressDialog(mContext);
            }
            DistributorSession session = new DistributorSession(mContext);

            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("partner_id", session.getPARTNER_ID());

            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                mJsonObject.addProperty("employee_id", session.getEMPLOYEE_ID());
            } else {
                mJsonObject.addProperty("employee_id", session.getPARTNER_ID());
            }

            mJsonObject.addProperty("pageSize", "100");
            mJsonObject.addProperty("role_id", session.getROLE_ID());
            mJsonObject.addProperty("pageNumber", currentPage);
            if (isResolved) {
                mJsonObject.addProperty("status", "1");
            } else if (isPending) {
                mJsonObject.addProperty("status", "0");
            } else if (isProgress) {
                mJsonObject.addProperty("status", "2");
            } else {
                mJsonObject.addProperty("status", "");
            }
            if (rbCableTv.isChecked() || rbBroadband.isChecked()) {
                if (rbCableTv.isChecked()) {
                    mJsonObject.addProperty("service_type", "cable");
                    mJsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
                } else {
                    mJsonObject.addProperty("service_type", "Broadband");
                    mJsonObject.add("assignedLocalities", new Gson().toJsonTree(localityBroarband));
                }
            } else {
                mJsonObject.addProperty("service_type", "");
            }
            Call<ComplaintReceivedResponse> call = RetrofitExecuter.getApiInterface().callComplaintReceived(mJsonObject);
            // Stored before enqueue, so the identity check in onResponse recognises this call as
            // the latest one.
            listCall = call;
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            call.enqueue(new Callback<ComplaintReceivedResponse>() {
                @Override
                public void onResponse(Call<ComplaintReceivedResponse> call, Response<ComplaintReceivedResponse> response) {
                    if (call != listCall) {
                        return;
                    }
                    // Every response to the latest request, whatever its content, closes the
                    // progress dialog and the swipe spinner.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().data != null && response.body().data.size() > 0) {

                                    // A maxpage that cannot be parsed sets maxPage to 0. Scrolling
                                    // then stops loading, because currentPage is at least 1.
                                    if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                        try {
                                            maxPage = Integer.parseInt(response.body().maxpage);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            maxPage = 0;
                                        }
                                    }

                                    // A first page replaces whatever the list holds, so its rows
                                    // never follow rows left over from an earlier load.
                                    if (currentPage == 1) {
                                        membersList.clear();

                                    }
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoMoreComplain.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();

                                    // currentPage advances only when the server reports more than
                                    // one page. Example: at page 2 with maxpage "5", the next
                                    // scroll asks for page 3.
                                    if (maxPage > 1) {
                                        currentPage++;
                                    }
                                } else {
                                    // An empty page shows the empty-state text only when no rows
                                    // are loaded yet and the server sent a message. An empty later
                                    // page leaves the loaded rows on screen.
                                    if (membersList.size() == 0) {
                                        if (response.body().responseMessage != null) {
                                            membersList.clear();
                                            mAdapter.notifyDataSetChanged();
                                            tvNoMoreComplain.setVisibility(View.VISIBLE);
                                            llMain.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // A reply with a non-200 code leaves the rows and paging unchanged
                                // and only shows the server's message.
                                CommonUtils.showServerMessage(activity, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ComplaintReceivedResponse> call, Throwable t) {
                    // A failed request keeps the current rows and paging state and only reports
                    // the error.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Searches by customer: the trimmed search text is sent as customer_id, together with
     * partner_id, employee_id and role_id, chosen as in the list request. Unlike the list request,
     * it sends no page number, page size or status, and it adds assignedLocalities only for
     * employees. Offline, it shows a message and stops the spinner.
     */
    private void callComplaintSearchApi() {
        if (CommonUtils.isOnline(mContext)) {
            if (isProgressBar) {
                CommonUtils.showProgressDialog(mContext);
            }
            DistributorSession session = new DistributorSession(mContext);

            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("customer_id", etSearch.getText().toString().trim());
            mJsonObject.addProperty("partner_id", session.getPARTNER_ID());

            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                mJsonObject.addProperty("employee_id", session.getEMPLOYEE_ID());
            } else {
                mJsonObject.addProperty("employee_id", session.getPARTNER_ID());
            }

            mJsonObject.addProperty("role_id", session.getROLE_ID());
            if (rbCableTv.isChecked() || rbBroadband.isChecked()) {
                if (rbCableTv.isChecked()) {
                    mJsonObject.addProperty("service_type", "cable");
                    if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                        mJsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
                    }
                } else {
                    mJsonObject.addProperty("service_type", "broadband");
                    if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                        mJsonObject.add("assignedLocalities", new Gson().toJsonTree(localityBroarband));
                    }
                }
            } else {
                mJsonObject.addProperty("service_type", "");
            }
            // This call is not stored in listCall, so a search reply is applied even when a list
            // request was sent after it.
            Call<ComplaintReceivedResponse> call = RetrofitExecuter.getApiInterface().callSearchComplaint(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            call.enqueue(new Callback<ComplaintReceivedResponse>() {
                @Override
                public void onResponse(Call<ComplaintReceivedResponse> call, Response<ComplaintReceivedResponse> response) {
                    // Cleared first, so the keyboard can start a new search whatever this reply
                    // contains.
                    isProgressBar = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                // maxpage is read as in the list request, with 0 on a parse error.
                                // This method does not change currentPage, so on page 1 every
                                // reply replaces the rows.
                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                    try {
                                        maxPage = Integer.parseInt(response.body().maxpage);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }

                                if (currentPage == 1) {
                                    membersList.clear();

                                }

                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // When the reply has no rows, the adapter is still notified, so a
                                // list cleared on page 1 shows as empty. The empty-state text
                                // replaces the list only when the server sent a message.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoMoreComplain.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    if (response.body().responseMessage != null) {
                                        tvNoMoreComplain.setVisibility(View.VISIBLE);
                                        llMain.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A non-200 reply shows the server's message and leaves the
                                // current rows in place.
                                CommonUtils.showServerMessage(activity, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ComplaintReceivedResponse> call, Throwable t) {
                    // Clearing isProgressBar on failure too lets the keyboard start another search
                    // after an error.
                    isProgressBar = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

}
