/*
 * Shows a paged, searchable list of customers' bill dues for either the cable or the broadband
 * service, fetched from two web endpoints into a RecyclerView. onCreate picks the service from
 * AppConstant.DEFAULT_SERVICE_TYPE and the locally stored locality lists, fills the locality
 * spinner and loads page 1; a scroll listener then requests further pages. The list endpoint pages
 * by currentPage and maxPage, while the search endpoint filters by the typed customer id, the
 * spinner locality and the status chosen in the filter dialog. All paths share membersList,
 * currentPage, maxPage and a few flags, and user-driven reloads set currentPage to 1 before
 * calling so that the response replaces the rows rather than extending them.
 */
package com.zenlezo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.BillDuesAdapter;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.BillDuesModel;
import com.zenlezo.webServices.BillDuesResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity itself handles clicks for back, the filter icon and the two service radio buttons;
 * text, spinner, refresh, editor and scroll events use anonymous listeners set in setListeners,
 * setEditorListener and onCreate.
 */
public class BillDuesActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tvHeader, tvAmt, tvTransId, tvCustId;
    private FrameLayout flstatus;
    private ImageView ivBack, ivNext, ivRight, ivSearch, ivHeader, ivCategory;
    private LinearLayout llSearch, llMain;
    private EditText etSearch;
    private Dialog mDialog;
    /**
     * isAll, isActive and isInActive record which filter-dialog option was last tapped, so the
     * dialog reopens with it checked; they are never sent to the server, userStatus is.
     */
    private boolean isAll = false, isActive = false, isInActive = false;
    private Activity activity;
    private String TAG = "BillDuesActivity";
    private BillDuesAdapter mAdapter;
    private RecyclerView rvList;
    private TextView tvNoData, tvRight;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * currentPage is the page number the list endpoint will request next. It starts at 1; a
     * non-empty list response bumps it when maxPage > 1, and a search response moves it past
     * maxPage.
     */
    private int currentPage = 1;
    /**
     * maxPage comes from the response's maxpage string, and onLoadMore requests only while
     * currentPage <= maxPage. An unparseable value sets it to 0, which stops paging because
     * currentPage is at least 1.
     */
    private int maxPage = 1;
    private RadioGroup rgSelector;
    private RadioButton rbCable, rbBroadband;
    /**
     * isTextChanged is true once a search was submitted from the keyboard, so that clearing the
     * box knows to reload. fromSwipeRefresh hides the list endpoint's progress dialog behind the
     * refresh spinner and stays true until a keyboard search, an emptied box or a service switch
     * sets it false. isProgress marks a keyboard search in flight: it shows the search's progress
     * dialog and blocks another submit until the response, failure or offline branch clears it.
     */
    private boolean isTextChanged, fromSwipeRefresh, isProgress;
    private ArrayList<String> name;
    /**
     * The cable and broadband locality lists are read once in onCreate only to decide whether one
     * service has no localities and must be disabled.
     */
    private List<String> localityParner = new ArrayList<>();
    private List<String> localityBroadband = new ArrayList<>();
    /**
     * membersList is the list handed to the adapter; requests clear it or append to it in place
     * and then notify the adapter.
     */
    private ArrayList<BillDuesModel> membersList = new ArrayList<>();
    private Spinner spStatus;
    /**
     * statusLocality is the selected spinner text sent as "locality" to the search endpoint; it is
     * "" while position 0 or 1 is in use.
     */
    private String statusLocality = "";
    /**
     * userStatus is the status filter sent with every request: "" for all, "1" for active, "2" for
     * inactive, set by the filter dialog.
     */
    private String userStatus = "";
    /**
     * locality holds the localities of the current service, backs the spinner's adapter and is
     * sent as assignedLocalities; getLocation and getLocationBroadband replace it.
     */
    private List<String> locality = new ArrayList<>();
    /**
     * Kept in a field so that reloads can call resetState and the filter dialog's Save can call
     * onLoadMore directly.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the transaction-history layout; getIds relabels its column headers.
        setContentView(R.layout.activity_transaction_history);
        Log.e(TAG, "@@ onCreate");
        mContext = this;
        activity = this;
        // getIds must run first: it binds every view and attaches mLayoutManager, which
        // setListeners, setAdapter and the scroll listener below depend on.
        getIds();
        setListeners();
        setVisibility();
        setEditorListener();
        setAdapter();

        // DEFAULT_SERVICE_TYPE 1 starts on cable and any other value on broadband;
        // AppConstant.clickgetpaid is set to match (1 cable, 2 broadband) and the spinner is
        // filled with that service's localities.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            AppConstant.clickgetpaid = 1;
            rbCable.setChecked(true);
            getLocation();
        } else {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
            getLocationBroadband();
        }

        // The "is_employee" preference chooses between the employee and the partner locality
        // tables, the same choice getLocation and getLocationBroadband make.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
            localityParner.clear();
            localityParner = employeeLocalityDatabase.getLocality();

            EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband = employeeLocalityBroadbandDatabase.getLocality();
        } else {
            PartnerLocalityDatabase employeeLocalityDatabase = new PartnerLocalityDatabase(mContext);
            localityParner.clear();
            localityParner = employeeLocalityDatabase.getLocality();

            PartnerLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband = employeeLocalityBroadbandDatabase.getLocality();
        }

        // A service with no stored localities is switched off. With no cable localities the screen
        // is forced to broadband and the cable button disabled; otherwise, with no broadband
        // localities, the reverse. If both are empty the first branch runs, so broadband is
        // selected.
        if (localityParner.size() == 0) {
            getLocationBroadband();
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
            rbCable.setChecked(false);
            rbCable.setClickable(false);
            rbCable.setEnabled(false);
        } else if (localityBroadband.size() == 0) {
            getLocation();
            AppConstant.clickgetpaid = 1;
            rbCable.setChecked(true);
            rbBroadband.setChecked(false);
            rbBroadband.setClickable(false);
            rbBroadband.setEnabled(false);
        }
        // First load: page 1 of the list endpoint with userStatus "", so every status is included.
        callBillduesListApi(userStatus);
        // Built on mLayoutManager, which getIds created and attached to rvList.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads more only while currentPage <= maxPage. With maxpage "3": after the first
                // list response currentPage is 2, then 3, then 4, and the next call stops here.
                // After a search with maxPage above 1, currentPage is maxPage + 1, so it stops at
                // once.
                if (currentPage <= maxPage) {
                    // Spinner positions 0 and 1 carry no locality filter, so an empty box pages
                    // through the list endpoint; any later position always uses the search
                    // endpoint with that locality.
                    if (spStatus.getSelectedItemPosition() == 1 || spStatus.getSelectedItemPosition() == 0) {
                        if (etSearch.getText().toString().length() == 0) {
                            callBillduesListApi(userStatus);
                        } else {
                            // Text typed but not searched yet starts the search from page 1, as
                            // the keyboard search does, so its rows replace the list.
                            if (!isTextChanged) {
                                isTextChanged = true;
                                currentPage = 1;
                            }
                            callBillduesListSeasrchApi(userStatus);
                        }
                    } else {
                        callBillduesListSeasrchApi(userStatus);
                    }
                }

            }
        };

        rvList.addOnScrollListener(endlessRecyclerViewScrollListener);
    }


    /**
     * Handles the keyboard's submit action on the search box.
     */
    private void setEditorListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // searchtext goes only to a rebuilt adapter here; the search request reads the box
                // itself.
                String searchtext = etSearch.getText().toString().trim();
                // With a search already in flight or an empty box, no request is sent and the
                // adapter is rebuilt over the same membersList with the current text. Otherwise a
                // new search starts at page 1 with the list emptied, isProgress set so the dialog
                // shows and further submits wait, and scroll state reset.
                if (isProgress || etSearch.getText().toString().length() < 1) {
                    mAdapter = new BillDuesAdapter(mContext, membersList, searchtext);
                    rvList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    isTextChanged = true;
                    currentPage = 1;
                    membersList.clear();
                    fromSwipeRefresh = false;
                    isProgress = true;
                    callBillduesListSeasrchApi(userStatus);
                    Log.e(TAG, "@@ afterTextChanged else");
                    endlessRecyclerViewScrollListener.resetState();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
    }

    /**
     * Replaces locality with the employee cable locality table, whatever the service or the
     * is_employee flag; clear() empties the previous list object before the field is reassigned.
     */
    private void setLocalityData() {
        EmployeeLocalityDatabase database = new EmployeeLocalityDatabase(mContext);
        locality.clear();
        locality = database.getLocality();
    }


    /**
     * The adapter gets membersList itself, so in-place changes followed by notifyDataSetChanged
     * refresh the rows; "" is its initial search text.
     */
    private void setAdapter() {
        mAdapter = new BillDuesAdapter(mContext, membersList, "");
        rvList.setAdapter(mAdapter);

    }


    /**
     * Header shows back and next icons; ivNext opens the filter dialog through onClick.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.biil_due);
        ivNext.setImageResource(R.mipmap.n_sev);
        ivBack.setImageResource(R.mipmap.n);
        rvList.setVisibility(View.VISIBLE);
    }


    private void setListeners() {

        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        rbBroadband.setOnClickListener(this);
        rbCable.setOnClickListener(this);


        // Tapping the search box only restyles it as focused; loading happens on submit or when
        // the box is emptied.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });


        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Scroll state is reset for any selection, including position 0, which sends no
                // request.
                endlessRecyclerViewScrollListener.resetState();

                // Position 1 drops the locality filter and reloads from the list endpoint.
                // isTextChanged is set false before the box is cleared, so afterTextChanged only
                // resets the page instead of sending a second request. The list is not cleared
                // here; a non-empty response replaces it because currentPage is 1.
                if (pos == 1) {
                    currentPage = 1;
                    isTextChanged = false;
                    statusLocality = "";
                    etSearch.setText("");
                    callBillduesListApi(userStatus);
                    CommonUtils.hideKeyPad((Activity) mContext);
                    endlessRecyclerViewScrollListener.resetState();
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                } else if (pos > 1) {
                    currentPage = 1;
                    isTextChanged = false;
                    statusLocality = spStatus.getSelectedItem().toString();
                    etSearch.setText("");
                    callBillduesListSeasrchApi(userStatus);
                    CommonUtils.hideKeyPad((Activity) mContext);
                    endlessRecyclerViewScrollListener.resetState();
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Position 0 only greys the control.
                    flstatus.setBackgroundResource(R.drawable.bg_search);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Pull-to-refresh reloads page 1 of whichever view is current; fromSwipeRefresh keeps the
        // list endpoint's dialog hidden behind the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fromSwipeRefresh = true;
                if (CommonUtils.isOnline(mContext)) {
                    currentPage = 1;
                    membersList.clear();

                    if (spStatus.getSelectedItemPosition() == 1 || spStatus.getSelectedItemPosition() == 0) {
                        if (etSearch.getText().toString().equalsIgnoreCase("")) {
                            isTextChanged = false;
                            callBillduesListApi(userStatus);
                        } else {
                            // A typed customer id is searched again; isProgress is cleared so the
                            // search shows no progress dialog.
                            isTextChanged = false;
                            isProgress = false;
                            callBillduesListSeasrchApi(userStatus);
                        }
                        endlessRecyclerViewScrollListener.resetState();
                    } else {
                        // With a locality selected the search is sent first and the box cleared
                        // afterwards. The request has already read the box, so a typed id is still
                        // included, and afterTextChanged sees isTextChanged false and only resets
                        // the page.
                        isTextChanged = false;
                        currentPage = 1;
                        callBillduesListSeasrchApi(userStatus);
                        etSearch.setText("");
                    }
                } else {
                    // Offline, nothing is requested and membersList is left as it was; only the
                    // error shows and the spinner stops.
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Restyles the box grey when empty and highlighted otherwise; requests are made in
                // afterTextChanged and the editor action.
                if (etSearch.getText().toString().equalsIgnoreCase("")) {
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                } else {
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Emptying the box always restarts at page 1. The list is emptied only when a
                // reload follows.
                if (etSearch.getText().toString().length() == 0) {
                    currentPage = 1;
                    fromSwipeRefresh = false;
                    if (spStatus.getSelectedItemPosition() == 1 || spStatus.getSelectedItemPosition() == 0) {
                        // isTextChanged is true only after a search was submitted from the
                        // keyboard. Clearing the box then reloads the unfiltered or locality view
                        // once. Other ways of emptying the box only reset the page above.
                        if (isTextChanged) {
                            currentPage = 1;
                            membersList.clear();
                            callBillduesListApi(userStatus);
                            isTextChanged = false;
                        }
                    } else {
                        // With a locality selected, clearing a submitted search falls back to
                        // searching that locality alone.
                        if (isTextChanged) {
                            currentPage = 1;
                            membersList.clear();
                            callBillduesListSeasrchApi(userStatus);
                            isTextChanged = false;
                        }
                    }
                    // resetState runs whenever the box becomes empty, whether or not a reload was
                    // sent.
                    endlessRecyclerViewScrollListener.resetState();
                }
            }
        });

    }


    /**
     * Binds the views of the shared layout and relabels two column headers for customer name and
     * bill dues.
     */
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        flstatus = findViewById(R.id.fl_status);
        ivCategory = findViewById(R.id.iv_category);
        spStatus = findViewById(R.id.sp_category);
        tvAmt = findViewById(R.id.tvAmt);
        tvTransId = findViewById(R.id.tvTransId);
        tvCustId = findViewById(R.id.tvCustId);
        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);
        llSearch = findViewById(R.id.llSearch);
        llMain = findViewById(R.id.llMain);
        etSearch = findViewById(R.id.et_search);
        rvList = findViewById(R.id.rvList);
        rgSelector = findViewById(R.id.rg_selector);
        rbCable = findViewById(R.id.rb_cable_tv);
        rbBroadband = findViewById(R.id.rb_broadband);
        // The layout manager is kept in a field because the scroll listener in onCreate is built
        // on it.
        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
        tvNoData = findViewById(R.id.tvNoTransactionRecord);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Both refresh colours are black.
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);

        flstatus.setVisibility(View.VISIBLE);

        tvAmt.setText(getString(R.string.cust_name));
        tvTransId.setText(getString(R.string.bill_dues));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNext:
                filterDialog(mContext);
                break;
            // Switching service resets paging, locality, search text and status filter, loads the
            // new service's localities into the spinner and fetches page 1 from the list endpoint.
            // maxPage 1 keeps onLoadMore's guard open (1 <= 1) until the response sets it.
            case R.id.rb_broadband:
                AppConstant.clickgetpaid = 2;
                currentPage = 1;
                maxPage = 1;
                getLocationBroadband();
                membersList.clear();
                fromSwipeRefresh = false;
                etSearch.setText("");
                statusLocality = "";
                userStatus = "";
                callBillduesListApi(userStatus);
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
            case R.id.rb_cable_tv:
                // Same reset as broadband, with the cable localities and clickgetpaid 1.
                AppConstant.clickgetpaid = 1;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                fromSwipeRefresh = false;
                statusLocality = "";
                etSearch.setText("");
                userStatus = "";
                getLocation();
                callBillduesListApi(userStatus);
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
        }
    }


    /**
     * Opens a full-screen translucent dialog, dimmed at 0.75, offering all, active and inactive
     * users on the layout's three radio buttons.
     */
    private void filterDialog(Context mContext) {

        LayoutInflater factory = LayoutInflater.from(mContext);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = mDialog.getWindow().getAttributes();
        wlp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setAttributes(wlp);
        @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.dialog_filter, null);
        mDialog.setContentView(view);

        final Button bt_cancel, bt_save;
        final RadioButton rb_all, rb_active, rb_inactive;

        bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_save = view.findViewById(R.id.bt_save);

        // The layout's ids get new labels: rb_pending shows all, rb_resolved active, rbAll
        // inactive.
        rb_all = view.findViewById(R.id.rb_pending);
        rb_active = view.findViewById(R.id.rb_resolved);
        rb_inactive = view.findViewById(R.id.rbAll);
        rb_all.setText(R.string.all_user);
        rb_active.setText(R.string.active_user);
        rb_inactive.setText(R.string.inactive_user);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        tvMsg.setText(R.string.filter);

        // The filter state is copied so Cancel can undo taps. Touching outside also dismisses the
        // dialog but skips this restore, leaving the last tapped value in userStatus for the next
        // request.
        final String wasStatus = userStatus;
        final boolean wasAll = isAll, wasActive = isActive, wasInActive = isInActive;
        if (isAll) {
            rb_all.setChecked(true);
        }
        if (isActive) {
            rb_active.setChecked(true);
        }
        if (isInActive) {
            rb_inactive.setChecked(true);
        }

        rb_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option unchecks the other two by hand and sets the three flags so that only
                // its own is true.
                isAll = false;
                isActive = true;
                isInActive = false;
                rb_all.setChecked(false);
                rb_inactive.setChecked(false);
                // userStatus changes on tap, not on Save. Cancel restores the value the dialog
                // opened with. "1" is active, "2" inactive, "" all.
                userStatus = "1";
            }
        });
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAll = true;
                isActive = false;
                isInActive = false;
                rb_active.setChecked(false);
                rb_inactive.setChecked(false);
                userStatus = "";
            }
        });

        rb_inactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAll = false;
                isActive = false;
                isInActive = true;
                rb_active.setChecked(false);
                rb_all.setChecked(false);
                userStatus = "2";
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the copied status and flags and sends nothing.
                userStatus = wasStatus;
                isAll = wasAll;
                isActive = wasActive;
                isInActive = wasInActive;
                mDialog.dismiss();
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // membersList is emptied here. With currentPage back at 1, a non-empty response
                // replaces the list rather than appending.
                membersList.clear();
                etSearch.setText("");
                currentPage = 1;
                maxPage = 1;
                // onLoadMore is called directly rather than waiting for a scroll. With currentPage
                // 1 and maxPage 1 its guard passes; since the box is now empty, positions 0 and 1
                // use the list endpoint and later positions the search endpoint, both with the new
                // userStatus.
                endlessRecyclerViewScrollListener.onLoadMore(currentPage, 0);
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Fetches one page of bill dues, 100 rows per page, for the current service, localities and
     * status; offline it only shows an error and stops the refresh spinner.
     */
    private void callBillduesListApi(String loginStatus) {

        if (CommonUtils.isOnline(mContext)) {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            // The shared progress dialog shows only when the box is empty and the call did not
            // come from pull-to-refresh.
            if (etSearch.getText().toString().length() < 1 && !fromSwipeRefresh) {
                CommonUtils.showProgressDialog(mContext);
            }
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else {
                // Non-employees send their partner id as employee_id too.
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());

            }

            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("pageNumber", currentPage);
            jsonObject.addProperty("role_id", distributorSession.getROLE_ID());
            jsonObject.addProperty("status", loginStatus);
            // assignedLocalities is the spinner's current list; the list endpoint always receives
            // it.
            jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            // service_type is "cable" or "Broadband" after the checked button, and "" only if
            // neither is checked.
            if (rbCable.isChecked() || rbBroadband.isChecked()) {
                if (rbCable.isChecked()) {
                    jsonObject.addProperty("service_type", "cable");
                } else {
                    jsonObject.addProperty("service_type", "Broadband");
                }
            } else {
                jsonObject.addProperty("service_type", "");
            }


            RetrofitExecuter.getApiInterface().callBillduesList(jsonObject).enqueue(new Callback<BillDuesResponse>() {

                @Override
                public void onResponse(Call<BillDuesResponse> call, Response<BillDuesResponse> response) {
                    // The dialog and refresh spinner stop before the body is checked, so they stop
                    // on every response.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    // maxpage "3" sets maxPage 3; "x" throws and sets 0, which
                                    // ends paging. A null or empty maxpage keeps the previous
                                    // maxPage.
                                    if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                        try {
                                            maxPage = Integer.parseInt(response.body().maxpage);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            maxPage = 0;
                                        }
                                    }

                                    // Page 1 replaces the rows; later pages append.
                                    if (currentPage == 1) {
                                        membersList.clear();
                                    }

                                    tvNoData.setVisibility(View.GONE);
                                    llMain.setVisibility(View.VISIBLE);
                                    membersList.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();
                                    // currentPage advances only when there is more than one page.
                                    // With maxPage 1 it stays 1, so another onLoadMore requests
                                    // page 1 again and replaces the rows.
                                    if (maxPage > 1) {
                                        currentPage++;
                                    }
                                } else if (membersList.size() == 0 && response.body().responseMessage != null) {
                                    llMain.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // A non-200 code shows the server's message if it has one; a
                                // missing body or empty code shows the generic server error below.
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

                @Override
                public void onFailure(Call<BillDuesResponse> call, Throwable t) {
                    // Failure stops both dialogs and the spinner, then shows the generic server
                    // error; the rows stay as they were.
                    CommonUtils.disMissProgressDialog(mContext);
                    progressDialog.dismiss();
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
     * Loads the cable localities into locality from the employee or partner table and makes them
     * the spinner's items. clear() empties the old list object before the field is reassigned.
     */
    private void getLocation() {
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
            locality.clear();
            locality = employeeLocalityDatabase.getLocality();
            ArrayAdapter locatonAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(locatonAdapter);
            locatonAdapter.notifyDataSetChanged();
        } else {
            PartnerLocalityDatabase employeeLocalityDatabase = new PartnerLocalityDatabase(mContext);
            locality.clear();
            locality = employeeLocalityDatabase.getLocality();
            ArrayAdapter locatonAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(locatonAdapter);
            locatonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The broadband counterpart of getLocation, reading the broadband locality tables.
     */
    private void getLocationBroadband() {
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityBroadbandDatabase employeeLocalityDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = employeeLocalityDatabase.getLocality();
            ArrayAdapter locatonAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(locatonAdapter);
            locatonAdapter.notifyDataSetChanged();
        } else {
            PartnerLocalityBroadbandDatabase employeeLocalityDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = employeeLocalityDatabase.getLocality();
            ArrayAdapter locatonAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(locatonAdapter);
            locatonAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Searches by typed customer id, selected locality and status. The request carries no page
     * number; the response handling moves currentPage past maxPage when maxPage is above 1.
     */
    private void callBillduesListSeasrchApi(String loginStatus) {
        if (CommonUtils.isOnline(mContext)) {
            // Only keyboard-submitted searches set isProgress and so show the progress dialog.
            if (isProgress) {
                CommonUtils.showProgressDialog(mContext);
            }
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());

            }
            jsonObject.addProperty("locality", statusLocality);
            // The box is read when the request is built, so clearing it after this call does not
            // change the request.
            jsonObject.addProperty("customer_id", etSearch.getText().toString().trim());
            jsonObject.addProperty("role_id", distributorSession.getROLE_ID());
            jsonObject.addProperty("status", loginStatus);
            if (rbCable.isChecked() || rbBroadband.isChecked()) {
                if (rbCable.isChecked()) {
                    jsonObject.addProperty("service_type", "cable");
                } else {
                    jsonObject.addProperty("service_type", "Broadband");
                }
            } else {
                jsonObject.addProperty("service_type", "");
            }
            // assignedLocalities is sent to the search endpoint only for employees.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            }

            Call<BillDuesResponse> responseCall = RetrofitExecuter.getApiInterface().callBillduesListSearch(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            responseCall.enqueue(new Callback<BillDuesResponse>() {

                @Override
                public void onResponse(Call<BillDuesResponse> call, Response<BillDuesResponse> response) {
                    // isProgress is cleared first so the keyboard can submit again whatever the
                    // outcome.
                    isProgress = false;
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


                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                    try {
                                        maxPage = Integer.parseInt(response.body().maxpage);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }

                                // As with the list endpoint, currentPage 1 means the rows are
                                // replaced.
                                if (currentPage == 1) {
                                    membersList.clear();
                                }

                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Unlike the list endpoint, an empty result here always shows the
                                // no-data view, even if earlier rows were kept.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    llMain.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();
                                }


                                // maxPage is parsed again; above 1, currentPage jumps to maxPage +
                                // 1 so onLoadMore's guard fails. With maxpage "4" currentPage
                                // becomes 5, and 5 <= 4 is false. With maxPage 1 or less
                                // currentPage is unchanged, so at 1 a later onLoadMore repeats the
                                // search and replaces the rows.
                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                    try {
                                        maxPage = Integer.parseInt(response.body().maxpage);
                                        if (maxPage > 1) {
                                            currentPage = maxPage + 1;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }

                            } else {
                                // A non-200 code shows the server's message if present; a missing
                                // body or empty code shows nothing in this callback.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BillDuesResponse> call, Throwable t) {
                    // Failure clears isProgress, stops the dialog and spinner, and shows the
                    // generic server error.
                    isProgress = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            // Offline, isProgress is cleared so another submit is possible and the adapter is
            // refreshed over membersList, which a caller may already have emptied, so the list can
            // show empty; no request is sent.
            isProgress = false;
            mAdapter.notifyDataSetChanged();
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }
}
