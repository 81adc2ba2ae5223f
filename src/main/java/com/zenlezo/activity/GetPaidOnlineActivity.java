/*
 * Shows a paged list of subscribers for collecting payment, fetched from a remote endpoint and
 * filtered by service type, locality, due window and a search text. The cable and broadband radio
 * buttons choose which locality list fills the status spinner. That list is also sent as
 * assignedLocalities when no single locality is picked. Every trigger (radio click, spinner pick,
 * search submit, cleared search, swipe refresh, scroll to end, restart) resets or advances
 * currentPage and then calls callSubscriberDetailApi. That call appends results to getPaidModels,
 * which the adapter renders directly, and advances currentPage while maxPage allows. isTextChanged
 * and fromSwipeRefresh carry state between the search box, the refresh gesture and the request so
 * that each action sends one request and shows the right progress indicator.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.BillDueSpinnerAdapter;
import com.zenlezo.adapter.GetPaidOnlineAdapter;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.interfaces.SubscriberDialogInterface;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.model.SubscriberResponse;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.GetPaidListResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets AppConstant.clickgetpaid to 1 for cable and 2 for broadband whenever the service type
 * changes, and reads AppConstant.DEFAULT_SERVICE_TYPE to choose the starting type.
 */
public class GetPaidOnlineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy so the static
     * field does not keep a finished activity reachable.
     */
    public static Activity activityContext = null;
    private ImageView ivNext, ivHeader, ivBack, ivRight, ivSearch;
    private TextView tvHeader, tvRight, tvNoData, tvCustId, tvAmt, tvTransId;
    private FrameLayout flstatus, fl_duration;
    private RecyclerView rvList;
    private RadioGroup rgSelector;
    private RadioButton rbBroadband, rbCableTv;
    /**
     * isTextChanged marks that a search was submitted, so a later empty search box reloads the
     * unfiltered list. fromSwipeRefresh suppresses the blocking progress dialog while the refresh
     * spinner is already visible.
     */
    private boolean isProgress, isTextChanged, fromSwipeRefresh;
    private Context mContext;
    private Activity activity;
    private GetDatainterface getDatainterface;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Locality names for the selected service type; these feed the status spinner and the
     * assignedLocalities request field, and getLocation and getLocationBroadband replace the list
     * object each time.
     */
    private List<String> locality = new ArrayList<>();
    /**
     * Cable localities read in onCreate; when this list is empty the cable radio button is
     * disabled.
     */
    private List<String> localityParner = new ArrayList<>();
    /**
     * Broadband localities read in onCreate; when this list is empty the broadband radio button is
     * disabled.
     */
    private List<String> localityBroadband = new ArrayList<>();
    private GetPaidOnlineAdapter subscriberAdapter;
    private SubscriberDialogInterface subscriberDialogInterface;
    private LinearLayoutManager mLayoutManager;
    /**
     * Filled only by callSubscriberSearchApi and callSubscriberLocalitypi; callSubscriberDetailApi
     * writes to getPaidModels instead.
     */
    private ArrayList<SubscriberModel> membersList;
    private ArrayList<SubscriberModel> zeroList;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private LinearLayout llMain, llSearch, llGroup;
    private EditText etSearch;
    private Spinner spStatus, spDuration;
    private BillDueSpinnerAdapter sessionAdapter;
    /**
     * Next page number to request, starting at 1. A successful non-empty response advances it when
     * maxPage is above 1.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server. Scroll loading continues while currentPage <= maxPage,
     * and a maxpage value that cannot be parsed sets it to 0, which stops further loads.
     */
    private int maxPage = 1;
    private String[] itemArray;
    private String fromReports;
    private ImageView ivCategory;
    private ArrayList<String> localities = new ArrayList<>();
    private ArrayList<String> labelNames = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared by reference with GetPaidOnlineAdapter, so clearing or appending here followed by
     * notifyDataSetChanged is how the list on screen changes.
     */
    private ArrayList<GetPaidModel> getPaidModels = new ArrayList<GetPaidModel>();
    private List<String> localitiesList = new ArrayList<>();
    /**
     * Locality chosen in the status spinner; an empty string means no single locality, and
     * requests then send the whole locality list.
     */
    private String statusLocality = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before getIds, because getIds looks up every view used by the
        // listeners and requests below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        activityContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GetPaidOnlineActivity.this);
        mContext = GetPaidOnlineActivity.this;
        activity = GetPaidOnlineActivity.this;
        // The adapter reports its item count through this callback: a positive count shows the
        // list and hides the no-data text, and zero or below does the reverse.
        getDatainterface = new GetDatainterface() {
            @Override
            public void getdata(int i) {
                if (i > 0) {
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        };

        // Order matters: views are looked up, then listeners attached, then header visibility set,
        // and the adapter is bound before any request can append to getPaidModels.
        getIds();
        setListeners();
        setVisibility();

        // A missing extra becomes "", so later equalsIgnoreCase checks on fromReports never meet
        // null. Any non-empty value hides llGroup.
        fromReports = getIntent().getStringExtra("fromReports") != null ? getIntent().getStringExtra("fromReports") : "";
        if (fromReports != null && (!fromReports.equalsIgnoreCase("")))
            llGroup.setVisibility(View.GONE);
        // Duration options: callSubscriberDetailApi maps positions 2, 3 and 4 to the
        // expiring_today, expiring_tomorrow and unpaid filters, and any other position sends an
        // empty filter.
        itemArray = getResources().getStringArray(R.array.item_time_duration);
        ArrayAdapter sessionSpinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, Arrays.asList(itemArray));
        spDuration.setAdapter(sessionSpinnerArrayAdapter);
        membersList = new ArrayList<>();
        zeroList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
        setAdapter();
        setEditorListener();

        // Picks the starting service type and fills the status spinner for it. The block after the
        // locality reads can still override this when one type has no localities.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            AppConstant.clickgetpaid = 1;
            rbCableTv.setChecked(true);
            getLocation();

        } else {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
            getLocationBroadband();

        }
        // Employees read localities from the employee tables and partners from the partner tables;
        // the same session flag chooses the employee_id sent with each request.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
            localityParner.clear();
            localityParner = employeeLocalityDatabase.getLocality();

            EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband = employeeLocalityBroadbandDatabase.getLocality();

        } else {
            PartnerLocalityDatabase partnerLocalityDatabase = new PartnerLocalityDatabase(mContext);
            localityParner.clear();
            localityParner = (List<String>) partnerLocalityDatabase.getLocality();

            PartnerLocalityBroadbandDatabase partnerLocalityBroadbandDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband = (List<String>) partnerLocalityBroadbandDatabase.getLocality();
        }

        // Disable the service type that has no assigned localities
        if (localityParner.size() == 0) {
            // When both lists are empty this branch also runs, so broadband ends up selected and
            // cable disabled.
            getLocationBroadband();
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
            rbCableTv.setChecked(false);
            rbCableTv.setClickable(false);
            rbCableTv.setEnabled(false);
        } else if (localityBroadband.size() == 0) {
            getLocation();
            AppConstant.clickgetpaid = 1;
            rbCableTv.setChecked(true);
            rbBroadband.setChecked(false);
            rbBroadband.setClickable(false);
            rbBroadband.setEnabled(false);
        }
        // In fromReportsLocality mode no initial load is made here; the list is filled only after
        // a locality is picked in the status spinner.
        if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
            callSubscriberDetailApi("", etSearch.getText().toString().trim());
        }

        // Position 0 of the duration spinner does nothing, so the automatic first selection does
        // not send a duplicate request. Other positions restart from page 1 with the current
        // locality and search text.
        spDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    currentPage = 1;
                    getPaidModels.clear();
                    callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                    CommonUtils.hideKeyPad((Activity) mContext);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Position 0 only restyles the filter box as unfocused. Position 1 clears the locality
        // filter and reloads every assigned locality. A higher position filters by that locality
        // name.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This uses endlessRecyclerViewScrollListener, which is assigned further down in
                // onCreate, so it must exist before any selection callback runs.
                endlessRecyclerViewScrollListener.resetState();
                // Example: picking position 1 after a locality sets statusLocality to "", and the
                // request sends assignedLocalities instead of a single locality.
                if (position == 1) {
                    currentPage = 1;
                    getPaidModels.clear();
                    // isTextChanged is cleared before setText("") because clearing the box runs
                    // afterTextChanged right away. With the flag already false, the watcher sends
                    // no request of its own. Outside fromReportsLocality mode it only resets
                    // the scroll state, so one request goes out here instead of two.
                    isTextChanged = false;
                    etSearch.setText("");
                    callSubscriberDetailApi("", etSearch.getText().toString().trim());
                    statusLocality = "";
                    CommonUtils.hideKeyPad((Activity) mContext);
                    endlessRecyclerViewScrollListener.resetState();
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                } else if (position > 1) {
                    currentPage = 1;
                    getPaidModels.clear();
                    isTextChanged = false;
                    // statusLocality is set before the request, so later scroll loads and
                    // refreshes keep filtering by this locality.
                    statusLocality = spStatus.getSelectedItem().toString();
                    etSearch.setText("");
                    callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                    CommonUtils.hideKeyPad((Activity) mContext);
                    endlessRecyclerViewScrollListener.resetState();
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // The grey tint and plain background mark that no locality filter is applied.
                    flstatus.setBackgroundResource(R.drawable.bg_search);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Called by the scroll listener near the end of the list. When a specific locality is
        // selected (position above 1), it and the search text are always sent. Otherwise an empty
        // search box sends no locality filter, except in fromReportsLocality mode where
        // statusLocality is sent.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: with maxPage 3 the first response moves currentPage to 2, then scroll
                // loads fetch pages 2 and 3 and leave it at 4, after which 4 <= 3 fails and
                // loading stops.
                if (currentPage <= maxPage) {
                    fromSwipeRefresh = false;
                    if (spStatus.getSelectedItemPosition() != 1 && spStatus.getSelectedItemPosition() != 0)
                        callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                    else {
                        if (etSearch.getText().toString().length() == 0) {
                            if (!fromReports.equalsIgnoreCase("fromReportsLocality"))
                                callSubscriberDetailApi("", etSearch.getText().toString().trim());
                            else {
                                callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                            }
                        } else {
                            callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                        }
                    }
                }
            }
        };

        // Attached last, after the spinner and refresh listeners that call resetState on it are
        // set up.
        rvList.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field here stops it from referring to a destroyed activity.
        activityContext = null;
    }

    /**
     * Handles the keyboard search action: a non-empty query restarts paging from page 1 with the
     * current locality, and an empty query is ignored.
     */
    private void setEditorListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isProgress = false;
                    String str = etSearch.getText().toString().trim();
                    if (!isProgress) {
                        if (etSearch.getText().toString().length() >= 1) {
                            // Setting isTextChanged here lets afterTextChanged reload the
                            // unfiltered list once the user later empties the box.
                            isTextChanged = true;
                            currentPage = 1;
                            getPaidModels.clear();
                            fromSwipeRefresh = false;
                            isProgress = true;
                            callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default keyboard handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Header setup: only the back icon and the title text stay visible, and the title shows the
     * get_paid string.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.get_paid);
        ivBack.setImageResource(R.mipmap.n);
    }

    private void setListeners() {
        ivBack.setOnClickListener(this);
        rbBroadband.setOnClickListener(this);
        rbCableTv.setOnClickListener(this);
        // Tapping the search box gives it the focused colours before any text is typed.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });
        // A pull-to-refresh restarts from page 1. fromSwipeRefresh is set first so
        // callSubscriberDetailApi skips its progress dialog while the refresh spinner shows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fromSwipeRefresh = true;
                // When offline no request is made, so the refresh spinner is stopped here;
                // otherwise it would keep spinning.
                if (CommonUtils.isOnline(mContext)) {
                    currentPage = 1;
                    getPaidModels.clear();
                    isTextChanged = false;
                    // isTextChanged is cleared on the line before, so this setText("") does not
                    // make the text watcher send its own reload.
                    etSearch.setText("");
                    // A specific locality keeps its filter on refresh. Positions 0 and 1 reload
                    // every assigned locality, or reload by statusLocality in fromReportsLocality
                    // mode.
                    if (spStatus.getSelectedItemPosition() != 1 && spStatus.getSelectedItemPosition() != 0) {
                        isTextChanged = false;
                        currentPage = 1;
                        callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                        etSearch.setText("");
                    } else {
                        if (etSearch.getText().toString().equalsIgnoreCase("")) {
                            if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
                                isTextChanged = false;
                                callSubscriberDetailApi("", etSearch.getText().toString().trim());
                            } else {
                                isTextChanged = false;
                                currentPage = 1;
                                callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                                etSearch.setText("");
                            }
                        } else {
                            isTextChanged = false;
                            callSubscriberDetailApi("", etSearch.getText().toString().trim());
                        }

                        // Resets the scroll listener so that load-more can fire again from the top
                        // of the refreshed list.
                        endlessRecyclerViewScrollListener.resetState();

                    }
                } else {
                    // Offline refresh shows the no-internet message and leaves the current list
                    // unchanged.
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                }
            }
        });

        // Restyles the search box as the text changes and reloads the list when a submitted search
        // is cleared.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                // An empty box gets grey styling and any text gets the focus colour; no request is
                // sent from this callback.
                if (etSearch.getText().toString().equalsIgnoreCase("")) {
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                } else {
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
                // Runs after every edit, including programmatic setText("") calls, which is why
                // callers clear isTextChanged beforehand when they send their own request.
                String str = etSearch.getText().toString().trim();

                // Reload the unfiltered list once a previous search has been cleared
                if (etSearch.getText().toString().length() == 0) {
                    // Outside fromReportsLocality mode, an empty box always resets the scroll
                    // state. The page and the list are reset and a request goes out only when
                    // isTextChanged marks a submitted search, and the flag is then cleared so later
                    // empty states do not reload again. In fromReportsLocality mode the list is
                    // kept and only a submitted search causes a reload with statusLocality.
                    if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
                        if (isTextChanged) {
                            currentPage = 1;
                            getPaidModels.clear();
                            fromSwipeRefresh = false;
                        }

                        // Like onLoadMore, a specific locality selection keeps statusLocality,
                        // while positions 0 and 1 reload without a locality filter.
                        if (spStatus.getSelectedItemPosition() != 1 && spStatus.getSelectedItemPosition() != 0) {
                            if (isTextChanged) {
                                currentPage = 1;
                                callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                                isTextChanged = false;
                            }
                        } else {
                            if (isTextChanged) {
                                currentPage = 1;
                                callSubscriberDetailApi("", etSearch.getText().toString().trim());
                                isTextChanged = false;
                            }
                        }
                        // This reset runs even when no reload was sent.
                        endlessRecyclerViewScrollListener.resetState();
                    } else {
                        // fromReportsLocality mode keeps the current list when the box empties.
                        // Only a previously submitted search triggers a reload here, and it keeps
                        // statusLocality.
                        if (isTextChanged) {
                            currentPage = 1;
                            callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
                            endlessRecyclerViewScrollListener.resetState();
                            isTextChanged = false;
                        }

                    }
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts at page 1 when the user comes back to this screen. getPaidModels is not cleared
        // here, but the page-1 response clears it before adding the new rows.
        currentPage = 1;
        endlessRecyclerViewScrollListener.resetState();
        callSubscriberDetailApi(statusLocality, etSearch.getText().toString().trim());
    }

    /**
     * Binds every view field and sets initial header text and visibility. It must run before
     * setListeners and setVisibility, which use these fields.
     */
    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvAmt = (TextView) findViewById(R.id.tvAmt);
        tvNoData = (TextView) findViewById(R.id.tvNoTransactionRecord);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);

        tvTransId = (TextView) findViewById(R.id.tvTransId);
        flstatus = (FrameLayout) findViewById(R.id.fl_status);
        fl_duration = (FrameLayout) findViewById(R.id.fl_duration);
        llGroup = (LinearLayout) findViewById(R.id.llGroup);
        // The status and duration filter boxes are forced visible on this screen.
        flstatus.setVisibility(View.VISIBLE);
        spStatus = (Spinner) findViewById(R.id.sp_category);

        spDuration = (Spinner) findViewById(R.id.sp_duration);
        tvCustId = (TextView) findViewById(R.id.tvCustId);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivCategory = (ImageView) findViewById(R.id.iv_category);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etSearch = (EditText) findViewById(R.id.et_search);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);
        rbCableTv = findViewById(R.id.rb_cable_tv);
        rbBroadband = findViewById(R.id.rb_broadband);
        rvList = findViewById(R.id.rvList);
        rgSelector = findViewById(R.id.rg_selector);
        // Column header labels start empty and are filled from the server's three label fields
        // after the first successful response.
        tvCustId.setText("");
        tvAmt.setText("");
        tvTransId.setText("");
        fl_duration.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the status spinner with cable localities from the employee or partner table. The list
     * it creates becomes the locality field, so later requests send the same list as
     * assignedLocalities.
     */
    private void getLocation() {

        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
            locality.clear();
            // The locality field is replaced with the list returned here rather than filled in
            // place. Anything holding the old list, such as an earlier spinner adapter, does not
            // see this one.
            locality = employeeLocalityDatabase.getLocality();
            ArrayAdapter sessionSpinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(sessionSpinnerArrayAdapter);
            sessionSpinnerArrayAdapter.notifyDataSetChanged();
        } else {
            PartnerLocalityDatabase partnerLocalityDatabase = new PartnerLocalityDatabase(mContext);
            locality.clear();
            locality = (List<String>) partnerLocalityDatabase.getLocality();
            ArrayAdapter sessionSpinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(sessionSpinnerArrayAdapter);
            sessionSpinnerArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Broadband counterpart of getLocation; it also replaces the locality field and gives the
     * spinner a new adapter.
     */
    private void getLocationBroadband() {

        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = employeeLocalityBroadbandDatabase.getLocality();
            ArrayAdapter sessionSpinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(sessionSpinnerArrayAdapter);
            sessionSpinnerArrayAdapter.notifyDataSetChanged();
        } else {
            PartnerLocalityBroadbandDatabase partnerLocalityBroadbandDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = (List<String>) partnerLocalityBroadbandDatabase.getLocality();
            ArrayAdapter sessionSpinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(sessionSpinnerArrayAdapter);
            sessionSpinnerArrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back icon and the two service-type radio buttons.
        switch (v.getId()) {
            case R.id.ivBack:
                CommonUtils.hide_keyboard((Activity) mContext);
                ((Activity) mContext).onBackPressed();
                break;
            case R.id.rb_cable_tv:
                // Switching to cable resets paging and the locality filter, loads cable localities
                // into the spinner, clears the search without a watcher reload, and fetches page
                // 1.
                AppConstant.clickgetpaid = 1;
                currentPage = 1;
                getPaidModels.clear();
                // This must run before the request so that assignedLocalities carries the cable
                // list, not the broadband one.
                getLocation();
                fromSwipeRefresh = false;
                isTextChanged = false;
                etSearch.setText("");
                callSubscriberDetailApi("", etSearch.getText().toString().trim());
                // statusLocality is cleared after the call; the request already got "" as its
                // locality argument.
                statusLocality = "";
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
            case R.id.rb_broadband:
                // Broadband counterpart of the cable case, with the same order: swap the locality
                // list, then request page 1.
                AppConstant.clickgetpaid = 2;
                currentPage = 1;
                getPaidModels.clear();
                getLocationBroadband();
                fromSwipeRefresh = false;
                isTextChanged = false;
                etSearch.setText("");
                callSubscriberDetailApi("", etSearch.getText().toString().trim());
                statusLocality = "";
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
        }
    }

    private void setAdapter() {
        // The adapter keeps references to getPaidModels and labelNames, so the response handler's
        // updates to both reach it.
        subscriberAdapter = new GetPaidOnlineAdapter(mContext, getPaidModels, "", getDatainterface, labelNames);
        rvList.setAdapter(subscriberAdapter);
    }

    /**
     * Builds the get-paid list request from the spinner positions, the radio selection,
     * currentPage and the given locality and search. Its callback merges the page into
     * getPaidModels, updates maxPage and currentPage, and sets the column labels.
     */
    private void callSubscriberDetailApi(String localityStatus, String search) {
        if (CommonUtils.isOnline(mContext)) {
            new ProgressDialog(mContext);
            // The blocking dialog is shown only for unfiltered, non-refresh loads. Searches and
            // pull-to-refresh rely on their own feedback.
            if (etSearch.getText().toString().length() < 1 && !fromSwipeRefresh)
                CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            // Employees send their own employee id; partners send the partner id in both
            // partner_id and employee_id.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());
            }
            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("pageNumber", currentPage);
            jsonObject.addProperty("role_id", distributorSession.getROLE_ID());
            jsonObject.addProperty("search", search.trim());
            // Positions 0 and 1 mean no single locality is selected
            if (spStatus.getSelectedItemPosition() != 1 && spStatus.getSelectedItemPosition() != 0) {
                // Only a selected locality above position 1 sends a single locality;
                // localityStatus is normally statusLocality at these call sites.
                jsonObject.addProperty("locality", localityStatus.trim());
            } else {
                // Gson turns the locality list into a JSON array, so the server receives every
                // name currently in the status spinner.
                jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            }
            // Maps the duration spinner: position 2 sends expiring_today, 3 sends
            // expiring_tomorrow, 4 sends unpaid, and positions 0, 1 or any other send an empty
            // filter.
            if (spDuration.getSelectedItemPosition() == 2)
                jsonObject.addProperty("filter", "expiring_today");
            else if (spDuration.getSelectedItemPosition() == 3)
                jsonObject.addProperty("filter", "expiring_tomorrow");
            else if (spDuration.getSelectedItemPosition() == 4)
                jsonObject.addProperty("filter", "unpaid");
            else
                jsonObject.addProperty("filter", "");
            // status is always sent as "0" by this request.
            jsonObject.addProperty("status", "0");
            // The service type text follows the radio button that is checked at send time, not
            // AppConstant.clickgetpaid.
            if (rbCableTv.isChecked())
                jsonObject.addProperty("service_type", "Cable");
            else
                jsonObject.addProperty("service_type", "Broadband");

            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("pageNumber", currentPage);
            // The request runs asynchronously, so the callback sees currentPage and the spinner
            // state as they are when the response arrives.
            Call<GetPaidListResponse> call = RetrofitExecuter.getApiInterface().callGetPaidOnline(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<GetPaidListResponse>() {
                @Override
                public void onResponse(Call<GetPaidListResponse> call, Response<GetPaidListResponse> response) {
                    // Both outcomes first close the dialog and stop the refresh spinner so the
                    // screen never stays blocked.
                    CommonUtils.disMissProgressDialog(mContext);
                    CommonUtils.hideKeyPad((Activity) mContext);
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    if (response.body().data != null && response.body().data.size() > 0) {
                                        // maxPage changes only when the response carries a
                                        // non-empty maxpage; otherwise the previous value stays.
                                        if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                            try {
                                                maxPage = Integer.parseInt(response.body().maxpage);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                // An unparsable maxpage sets 0, and since
                                                // currentPage is at least 1, onLoadMore stops
                                                // requesting pages.
                                                maxPage = 0;
                                            }
                                        }
                                        // Page 1 replaces the list and later pages append. Callers
                                        // that reset currentPage to 1 therefore get a fresh list
                                        // even if they did not clear it.
                                        if (currentPage == 1) {
                                            getPaidModels.clear();
                                        }
                                        llMain.setVisibility(View.VISIBLE);
                                        tvNoData.setVisibility(View.GONE);
                                        if (response.body().data != null && response.body().data.size() > 0) {
                                            getPaidModels.addAll(response.body().data);
                                        }
                                        // The permission flag from this response is copied onto
                                        // every row, including rows loaded from earlier pages.
                                        for (int i = 0; i < getPaidModels.size(); i++) {
                                            getPaidModels.get(i).isRenewPermission = response.body().isRenewPermission;
                                        }
                                        subscriberAdapter.notifyDataSetChanged();
                                        // Example: with maxPage 1 currentPage stays 1, so a later
                                        // scroll load asks for page 1 again and the clear above
                                        // replaces the list instead of duplicating it.
                                        if (maxPage > 1) {
                                            currentPage++;
                                        }
                                    } else {
                                        // An empty page keeps rows already shown. The no-data view
                                        // appears only when nothing is loaded and the server sent
                                        // a message.
                                        if (getPaidModels.size() == 0) {
                                            if (response.body().responseMessage != null) {
                                                llMain.setVisibility(View.GONE);
                                                tvNoData.setVisibility(View.VISIBLE);
                                                subscriberAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    // Column labels come from the server and must be exactly three
                                    if (rbCableTv.isChecked()) {
                                        // A list of any size other than three leaves the previous
                                        // headers and labelNames as they were.
                                        if (response.body().default_fields_for_get_paid != null) {
                                            if (response.body().default_fields_for_get_paid.size() == 3) {
                                                labelNames.clear();
                                                labelNames.addAll(response.body().default_fields_for_get_paid);
                                                tvCustId.setText(response.body().default_fields_for_get_paid.get(0));
                                                tvAmt.setText(response.body().default_fields_for_get_paid.get(1));
                                                tvTransId.setText(response.body().default_fields_for_get_paid.get(2));
                                            }
                                        }
                                    } else {
                                        if (response.body().default_fields_for_get_paid_broadband != null) {
                                            if (response.body().default_fields_for_get_paid_broadband.size() == 3) {
                                                labelNames.clear();
                                                labelNames.addAll(response.body().default_fields_for_get_paid_broadband);
                                                tvCustId.setText(response.body().default_fields_for_get_paid_broadband.get(0));
                                                tvAmt.setText(response.body().default_fields_for_get_paid_broadband.get(1));
                                                tvTransId.setText(response.body().default_fields_for_get_paid_broadband.get(2));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Non-200 codes show the server's message and leave the list
                                // unchanged.
                                CommonUtils.showServerMessage(activity, response.body().responseMessage);
                            }
                        } else {
                            // A missing or empty response code is treated like no response.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }

                @Override
                public void onFailure(Call<GetPaidListResponse> call, Throwable t) {
                    // Network failure keeps the current list and page so that the same load can be
                    // retried by scrolling or refreshing.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            // Offline requests are not sent; the refresh spinner is stopped so it does not hang.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }

    }

    /**
     * Looks up subscribers by customer id taken from the search box and replaces membersList with
     * the result. Its callback also updates maxPage and advances currentPage.
     */
    private void callSubscriberSearchApi() {
        if (CommonUtils.isOnline(mContext)) {
            // The dialog depends on isProgress, which both callbacks set back to false.
            if (isProgress)
                CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());
            }
            // The whole trimmed search text is sent as customer_id.
            jsonObject.addProperty("customer_id", etSearch.getText().toString().trim());
            // Only employees send assignedLocalities here; partners send only the locality field.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            }
            // Both branches end up sending statusLocality as it is; an empty value means no single
            // locality.
            if (statusLocality.equalsIgnoreCase("")) {
                jsonObject.addProperty("locality", "");
            } else {
                jsonObject.addProperty("locality", statusLocality);
            }
            // This request sends lowercase "cable" for the cable service type.
            if (rbCableTv.isChecked())
                jsonObject.addProperty("service_type", "cable");
            else
                jsonObject.addProperty("service_type", "Broadband");
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callSubscriberSearch(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    // isProgress is cleared first so that a later search can show the dialog
                    // again.
                    isProgress = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (swipeRefresh.isRefreshing())
                                swipeRefresh.setRefreshing(false);
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                if (swipeRefresh.isRefreshing())
                                    swipeRefresh.setRefreshing(false);
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    // membersList is replaced, not appended, for each non-empty
                                    // response.
                                    membersList.clear();
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    subscriberAdapter.notifyDataSetChanged();
                                } else {
                                    llMain.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                                // The page advances only when maxPage is above 1, the same rule as
                                // in callSubscriberDetailApi.
                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                    try {
                                        maxPage = Integer.parseInt(response.body().maxpage);
                                        if (maxPage > 1) {
                                            currentPage++;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                // A 403 shows the server message as a toast only when that message
                                // is present.
                                if (response.body().responseMessage != null)
                                    CommonUtils.showErrorToast(GetPaidOnlineActivity.this, response.body().responseMessage);
                            } else {
                                TextUtils.isEmpty(response.body().responseMessage);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SubscriberResponse> call, Throwable t) {
                    // Failure clears isProgress and the dialog just as a response does, then shows
                    // the server error message.
                    isProgress = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }

    }

    /**
     * Fetches subscribers of statusLocality page by page into membersList. Unlike the other
     * requests, it advances currentPage after every 200 response.
     */
    private void callSubscriberLocalitypi() {
        if (CommonUtils.isOnline(mContext)) {
            // Pull-to-refresh suppresses the blocking dialog here too, through fromSwipeRefresh.
            if (!fromSwipeRefresh)
                CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            // Only the partner id and the selected locality identify the request; no employee id
            // or locality list is sent.
            jsonObject.addProperty("locality", statusLocality);
            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("pageNumber", currentPage);
            if (rbCableTv.isChecked())
                jsonObject.addProperty("service_type", "cable");
            else
                jsonObject.addProperty("service_type", "Broadband");

            // Runs asynchronously, and the callback checks currentPage as it is when the response
            // arrives.
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callSubscriberLocality(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    // The dialog is closed before any check, so it never stays open after a reply.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    if (response.body().data != null && response.body().data.size() > 0) {
                                        // Page 1 replaces membersList and later pages append to
                                        // it.
                                        if (currentPage == 1) {
                                            membersList.clear();
                                        }
                                        membersList.addAll(response.body().data);
                                        subscriberAdapter.notifyDataSetChanged();
                                        llMain.setVisibility(View.VISIBLE);
                                        tvNoData.setVisibility(View.GONE);
                                    } else {
                                        // An empty page clears all rows loaded so far and shows
                                        // the no-data view, even when earlier pages had rows.
                                        membersList.clear();
                                        subscriberAdapter.notifyDataSetChanged();
                                        llMain.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                    if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                        try {
                                            maxPage = Integer.parseInt(response.body().maxpage);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            // An unparsable maxpage falls back to 1 here, not 0 as
                                            // in the other two requests.
                                            maxPage = 1;
                                        }
                                    }
                                    // Example: a 200 reply for page 2 moves currentPage to 3
                                    // whether or not that page had rows.
                                    currentPage++;
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                // 403 shows the server message as a toast; other non-200 codes
                                // show nothing.
                                if (response.body().responseMessage != null)
                                    CommonUtils.showErrorToast(GetPaidOnlineActivity.this, response.body().responseMessage);
                            } else {
                                TextUtils.isEmpty(response.body().responseMessage);
                            }
                        } else
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    } else
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }

                @Override
                public void onFailure(Call<SubscriberResponse> call, Throwable t) {
                    // Failure closes the dialog, shows the server error and stops any refresh
                    // spinner, keeping membersList as it was.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                }
            });

        } else {
            // No request is made while offline, and the refresh spinner is stopped.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }

    }

}
