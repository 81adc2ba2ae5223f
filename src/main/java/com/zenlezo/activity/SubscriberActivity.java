/*
 * Shows a paged list of subscribers for either the cable or the broadband service, narrowed by a
 * locality picked in a spinner or by a customer id typed into the search box. Three Retrofit
 * requests feed one shared membersList that backs SubscriberAdapter: a detail request over every
 * locality in the spinner list, a locality request for statusLocality, and a search request on the
 * box text, and all three read the service type from rbCableTv. Paging lives in currentPage and
 * maxPage. Responses advance them, and the spinner, radio, refresh and search handlers set
 * currentPage back to 1 before calling again. When the adapter calls getPosition, the chosen name
 * and id are returned as the activity result and the activity finishes.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.zenlezo.adapter.MySpinnerAdapter;
import com.zenlezo.adapter.SubscriberAdapter;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.interfaces.SubscriberDialogInterface;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.model.SubscriberResponse;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the back arrow and the two service radio buttons; every
 * other listener is an anonymous class wired in onCreate, setListeners or setEditorListener.
 */
public class SubscriberActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHeader, tvAmt, tvNoData, tvTransId, tvCustId, tvRight;
    private LinearLayout llSearch, llMain, llGroup;
    private EditText etSearch;
    private ImageView ivHeader, ivRight, ivNext, ivBack, ivSearch, ivCategory;
    private Context mContext;
    private Activity activity;
    private RecyclerView rvList;
    /**
     * fromComplaint changes the title and is handed to every adapter. isProgress is true while a
     * keyboard search is in flight and blocks a second one. fromSwipeRefresh hides the progress
     * dialog because the refresh indicator is already spinning. isTextChanged records that a
     * search ran, so that emptying the box reloads the unfiltered list.
     */
    private boolean fromComplaint, isProgress, fromSwipeRefresh, isTextChanged;
    private RadioGroup rgSelector;
    private RadioButton rbCableTv, rbBroadband;
    /**
     * membersList is the one list every adapter instance is built on. Callbacks change it in place
     * and then call notifyDataSetChanged, so swapping in a new list object would leave the adapter
     * showing the old one.
     */
    private ArrayList<SubscriberModel> membersList, zeroList;
    private SubscriberAdapter subscriberAdapter;
    private LinearLayoutManager mLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Localities currently shown in the spinner, reloaded by getLocation or getLocationBroadband.
     * The detail request sends this list as assignedLocalities, and the search request does the
     * same for employees, so it has to match the checked service.
     */
    private List<String> locality = new ArrayList<>();
    private MySpinnerAdapter sessionAdapter;
    private Spinner spStatus;
    private FrameLayout flstatus;
    /**
     * The reset paths set it back to 1, and successful responses move it forward.
     */
    private int currentPage = 1; //Starting index to fetch data
    /**
     * Last page reported by the server as maxpage; onLoadMore only fetches while currentPage <=
     * maxPage. Example: maxpage "3" allows pages 1, 2 and 3, after which currentPage becomes 4 and
     * scrolling stops fetching.
     */
    private int maxPage = 1;
    private ArrayList<String> name;
    private ArrayList<String> localities = new ArrayList<>();
    private List<String> localityParner = new ArrayList<>();
    private List<String> localityBroadband = new ArrayList<>();
    private List<String> localitiesList = new ArrayList<>();
    /**
     * Locality text chosen in the spinner (position above 1) or passed in the intent. An empty
     * value means no locality filter, and the locality and search requests send it as it stands.
     */
    private String statusLocality = "";

    /**
     * Assigned after the spinner listener in onCreate but called from inside it; resetState is
     * called whenever paging restarts at page 1.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Value of the fromReports extra, or empty when it is absent. Any non-empty value hides
     * llGroup and picks the service from the isBroadband extra, and the value fromReportsLocality
     * limits the listing to one passed locality.
     */
    private String fromReports;
    /**
     * Handed to every SubscriberAdapter. Its getPosition puts name and id into a RESULT_OK intent
     * and finishes, which is how a caller that started this screen for a result receives the
     * chosen subscriber.
     */
    private SubscriberDialogInterface subscriberDialogInterface;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mContext = SubscriberActivity.this;
        activity = this;

        subscriberDialogInterface = new SubscriberDialogInterface() {
            @Override
            public void getPosition(String name, String id) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("id", id);
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        // Views must be found before the listeners and header are set up, since those methods
        // dereference them. setVisibility sets the default subscribers title, which the complaint
        // branch below may overwrite.
        getIds();
        setListeners();
        setVisibility();
        // getStringExtra returns null when the extra is missing, so an absent extra becomes an
        // empty string and the later equalsIgnoreCase checks cannot throw.
        fromReports = getIntent().getStringExtra("fromReports") != null ? getIntent().getStringExtra("fromReports") : "";
        if (fromReports != null && !fromReports.equalsIgnoreCase("")) {
            llGroup.setVisibility(View.GONE);
        }
        // Only the presence of the fromComplaint extra counts, not its value; the flag switches
        // the title to the customer picker text and goes to each adapter.
        if (getIntent() != null && getIntent().getStringExtra("fromComplaint") != null) {
            fromComplaint = true;
            tvHeader.setText(getString(R.string.select_customer));
        } else {
            fromComplaint = false;
        }

        // The lists and the layout manager must exist before setAdapter binds the adapter to
        // membersList, and before the scroll listener is built on mLayoutManager.
        name = new ArrayList<>();
        membersList = new ArrayList<>();
        zeroList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
        setAdapter();
        setEditorListener();

        // check if cable_tv or broadband fetch locality accordingly.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            // clickgetpaid keeps the chosen service in AppConstant as 1 for cable and 2 for
            // broadband, and the matching spinner list is loaded with it.
            AppConstant.clickgetpaid = 1;
            rbCableTv.setChecked(true);
            getLocation();
        } else {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
            getLocationBroadband();
        }

        // set checked/uncheck mechanism for cable_tv or broadband.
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
            localityParner = partnerLocalityDatabase.getLocality();
            PartnerLocalityBroadbandDatabase partnerLocalityBroadbandDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            localityBroadband.clear();
            localityBroadband = partnerLocalityBroadbandDatabase.getLocality();
        }
        // An empty cable list locks the screen to broadband with the cable button disabled;
        // otherwise an empty broadband list locks it to cable. When both are empty the first
        // branch wins, so broadband is chosen. This overrides the default service picked above.
        if (localityParner.size() == 0) {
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

        // A report launch overrides everything above: the presence of the isBroadband extra,
        // whatever its value, selects broadband (2), otherwise cable (1), and the spinner list is
        // reloaded to match.
        if (!fromReports.equalsIgnoreCase("")) {
            AppConstant.clickgetpaid = getIntent().getStringExtra("isBroadband") != null ? 2 : 1;
            if (AppConstant.clickgetpaid == 2) {
                rbBroadband.setChecked(true);
                getLocationBroadband();
            } else {
                rbCableTv.setChecked(true);
                getLocation();
            }
        }
        // a single-locality listing loads its data further below.
        if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
            // The first load is page 1 of the all-localities detail request.
            callSubscriberDetailApi();
        }

        // Position 0 loads nothing and only restores the unfocused style. Position 1 reloads the
        // full list with no locality filter, and any higher position filters by the selected
        // item's text. The listener uses endlessRecyclerViewScrollListener, which is assigned
        // further down in onCreate, so it relies on the Spinner delivering its first selection
        // after onCreate returns.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                endlessRecyclerViewScrollListener.resetState();
                if (position == 1) {
                    currentPage = 1;
                    // isTextChanged is cleared before setText("") below, so the afterTextChanged
                    // it runs only resets paging fields and does not start a second load.
                    isTextChanged = false;
                    callSubscriberDetailApi();
                    // statusLocality is cleared after the detail request is built; that request
                    // does not read it, but later search and load-more calls do.
                    statusLocality = "";
                    etSearch.setText("");
                    CommonUtils.hideKeyPad((Activity) mContext);
                    endlessRecyclerViewScrollListener.resetState();
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                } else if (position > 1) {
                    currentPage = 1;
                    isTextChanged = false;
                    // The selected item's text becomes the locality sent by
                    // callSubscriberLocalitypi, so it must be set before that call.
                    statusLocality = spStatus.getSelectedItem().toString();
                    callSubscriberLocalitypi();
                    etSearch.setText("");
                    CommonUtils.hideKeyPad((Activity) mContext);
                    endlessRecyclerViewScrollListener.resetState();
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                } else {
                    flstatus.setBackgroundResource(R.drawable.bg_search);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // list scrollview behaviour
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Fetches only while currentPage has not passed maxPage. With the spinner at 0 or
                // 1 and an empty box, the unfiltered request is repeated, or the locality request
                // in a report locality listing. A chosen locality always uses the locality
                // request.
                if (currentPage <= maxPage) {
                    fromSwipeRefresh = false;
                    if (spStatus.getSelectedItemPosition() == 1 || spStatus.getSelectedItemPosition() == 0) {
                        if (etSearch.getText().toString().length() == 0) {
                            if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
                                callSubscriberDetailApi();
                            } else {
                                callSubscriberLocalitypi();
                            }
                        } else {
                            // With search text present, load-more repeats the search, as a
                            // pull-to-refresh does.
                            callSubscriberSearchApi();
                        }
                    } else {
                        callSubscriberLocalitypi();
                    }
                }
            }
        };
        rvList.addOnScrollListener(endlessRecyclerViewScrollListener);

        // listing restricted to the locality passed in the intent.
        if (fromReports.equalsIgnoreCase("fromReportsLocality")) {
            // The intent supplies the locality, and the spinner frame is hidden so it cannot be
            // changed. This block runs after the scroll listener exists because it calls
            // resetState.
            statusLocality = getIntent().getStringExtra("statusLocality") != null ? getIntent().getStringExtra("statusLocality") : "";
            flstatus.setVisibility(View.GONE);
            currentPage = 1;
            callSubscriberLocalitypi();
            endlessRecyclerViewScrollListener.resetState();
        }
    }

    /**
     * Starts a server search when the keyboard action fires with at least one character in the
     * box. isProgress blocks repeat actions until a search callback clears it, and it also makes
     * callSubscriberSearchApi show the progress dialog. Returning false leaves the editor's
     * default action handling in place.
     */
    private void setEditorListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                etSearch.getText().toString().trim();
                if (!isProgress) {
                    // The length check uses the untrimmed text, while the request sends the
                    // trimmed text as customer_id.
                    if (etSearch.getText().toString().length() >= 1) {
                        isTextChanged = true;
                        currentPage = 1;
                        // Clearing here means an empty result leaves an empty list, since the
                        // search callback only clears membersList when data arrives.
                        membersList.clear();
                        fromSwipeRefresh = false;
                        isProgress = true;
                        callSubscriberSearchApi();
                    }
                }
                return false;
            }
        });
    }

    /**
     * set visibility for Header
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.subscribers);
        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * set click Listeners for views
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        rbBroadband.setOnClickListener(this);
        rbCableTv.setOnClickListener(this);
        // Tapping the box switches it to the focused style; onTextChanged keeps that style while
        // text is present.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), android.graphics.PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });
        // A pull-to-refresh restarts at page 1 with an emptied list and picks the request the way
        // onLoadMore does. With the spinner at 0 or 1, an empty box gives the unfiltered or report
        // locality request and text gives a search; a chosen locality uses the locality request.
        // fromSwipeRefresh keeps the progress dialog hidden while the refresh indicator spins.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fromSwipeRefresh = true;
                // Offline, nothing is sent, so the indicator is stopped here because no callback
                // will stop it.
                if (CommonUtils.isOnline(mContext)) {
                    currentPage = 1;
                    membersList.clear();
                    if (spStatus.getSelectedItemPosition() == 1 || spStatus.getSelectedItemPosition() == 0) {
                        if (etSearch.getText().toString().equalsIgnoreCase("")) {
                            if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
                                isTextChanged = false;
                                callSubscriberDetailApi();
                            } else {
                                isTextChanged = false;
                                currentPage = 1;
                                callSubscriberLocalitypi();
                                etSearch.setText("");
                            }
                        } else {
                            // isTextChanged is cleared even for a search refresh, so emptying the
                            // box afterwards does not reload the unfiltered list.
                            isTextChanged = false;
                            callSubscriberSearchApi();
                        }
                        // Scroll paging state is reset only for spinner positions 0 and 1; the
                        // locality branch below gets its reset from the afterTextChanged that
                        // setText("") runs.
                        endlessRecyclerViewScrollListener.resetState();
                    } else {
                        isTextChanged = false;
                        currentPage = 1;
                        callSubscriberLocalitypi();
                        // The request is already enqueued; the afterTextChanged this runs sees
                        // isTextChanged false and only resets currentPage, fromSwipeRefresh and
                        // the scroll state.
                        etSearch.setText("");
                    }
                } else {
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });
        // onTextChanged only restyles the box; afterTextChanged decides whether anything reloads.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = etSearch.getText().toString().trim();

                // Emptying the box reloads only if a search actually ran (isTextChanged), and only
                // then empties membersList. When the code itself clears the text with the flag
                // false, this only resets paging state.
                if (etSearch.getText().toString().length() == 0) {
                    // Outside a report locality listing, paging is always reset, and any reload
                    // picks its request by spinner position, as onLoadMore does.
                    if (!fromReports.equalsIgnoreCase("fromReportsLocality")) {
                        currentPage = 1;
                        fromSwipeRefresh = false;
                        if (spStatus.getSelectedItemPosition() == 1 || spStatus.getSelectedItemPosition() == 0) {
                            if (isTextChanged) {
                                currentPage = 1;
                                membersList.clear();
                                callSubscriberDetailApi();
                                isTextChanged = false;
                            }
                        } else {
                            if (isTextChanged) {
                                currentPage = 1;
                                membersList.clear();
                                callSubscriberLocalitypi();
                                isTextChanged = false;
                            }
                        }
                        endlessRecyclerViewScrollListener.resetState();
                    } else {
                        // In a report locality listing, emptying the box after a search reloads
                        // page 1 of the passed locality. membersList is not cleared here, but the
                        // locality callback clears it on page 1.
                        if (isTextChanged) {
                            currentPage = 1;
                            callSubscriberLocalitypi();
                            endlessRecyclerViewScrollListener.resetState();
                            isTextChanged = false;
                        }
                    }
                } else {
                    // Each change that leaves text in the box builds a new adapter over the same
                    // membersList with the trimmed text, without any network call. The field is
                    // replaced, so later notifyDataSetChanged calls in the callbacks reach this
                    // adapter.
                    subscriberAdapter = new SubscriberAdapter(mContext, fromComplaint, membersList, searchText, fromReports, subscriberDialogInterface);
                    rvList.setAdapter(subscriberAdapter);
                    subscriberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * get reference for views
     */
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        tvAmt = findViewById(R.id.tvAmt);
        tvNoData = findViewById(R.id.tvNoTransactionRecord);
        llMain = findViewById(R.id.llMain);
        llSearch = findViewById(R.id.llSearch);
        tvTransId = findViewById(R.id.tvTransId);
        flstatus = findViewById(R.id.fl_status);
        llGroup = findViewById(R.id.llGroup);
        // The status spinner frame starts visible; a report locality listing hides it again in
        // onCreate.
        flstatus.setVisibility(View.VISIBLE);
        spStatus = findViewById(R.id.sp_category);
        tvCustId = findViewById(R.id.tvCustId);
        ivHeader = findViewById(R.id.ivHeader);
        ivSearch = findViewById(R.id.ivSearch);
        ivCategory = findViewById(R.id.iv_category);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.et_search);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);
        rbCableTv = findViewById(R.id.rb_cable_tv);
        rbBroadband = findViewById(R.id.rb_broadband);
        rvList = findViewById(R.id.rvList);
        rgSelector = findViewById(R.id.rg_selector);
        // Column headings are set in code to the customer name and address strings.
        tvAmt.setText(getString(R.string.cust_name));
        tvTransId.setText(getString(R.string.address));
    }

    /**
     * Loads the cable localities for the current user type, taken from the is_employee preference,
     * into both the locality field and a new spinner adapter. Because the detail request sends
     * this list, calling this is what points that request at cable localities. The spinner
     * position rules in onCreate apply to the list in the order the database returns it.
     */
    private void getLocation() {
        // set locality in spinner accordingly.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
            locality.clear();
            locality = employeeLocalityDatabase.getLocality();
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(arrayAdapter);
            arrayAdapter.notifyDataSetChanged();
        } else {
            PartnerLocalityDatabase partnerLocalityDatabase = new PartnerLocalityDatabase(mContext);
            locality.clear();
            locality = partnerLocalityDatabase.getLocality();
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(arrayAdapter);
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as getLocation, but reads the broadband locality tables for an employee or a partner.
     */
    private void getLocationBroadband() {
        // set locality in spinner accordingly.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = employeeLocalityBroadbandDatabase.getLocality();
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(arrayAdapter);
            arrayAdapter.notifyDataSetChanged();
        } else {
            PartnerLocalityBroadbandDatabase partnerLocalityBroadbandDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = partnerLocalityBroadbandDatabase.getLocality();
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(arrayAdapter);
            arrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The keyboard is hidden first, then the activity's normal back handling runs.
                CommonUtils.hide_keyboard((Activity) mContext);
                ((Activity) mContext).onBackPressed();
                break;
            case R.id.rb_broadband:
                // Switching service restarts the listing. The global flag is updated, the list is
                // emptied, and the spinner is refilled for the new service before the request, so
                // assignedLocalities matches. A RadioButton is already checked when its click
                // listener runs, so service_type follows the new choice.
                AppConstant.clickgetpaid = 2;
                currentPage = 1;
                membersList.clear();
                getLocationBroadband();
                fromSwipeRefresh = false;
                isTextChanged = false;
                callSubscriberDetailApi();
                // statusLocality and the box are cleared after the request is enqueued;
                // isTextChanged is already false, so the text change does not start another load.
                statusLocality = "";
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
            case R.id.rb_cable_tv:
                AppConstant.clickgetpaid = 1;
                currentPage = 1;
                membersList.clear();
                getLocation();
                fromSwipeRefresh = false;
                isTextChanged = false;
                callSubscriberDetailApi();
                statusLocality = "";
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                endlessRecyclerViewScrollListener.resetState();
                break;
        }
    }

    /**
     * Builds the first adapter over membersList with no search text; the callbacks later refresh
     * it through notifyDataSetChanged.
     */
    private void setAdapter() {
        subscriberAdapter = new SubscriberAdapter(mContext, fromComplaint, membersList, "", fromReports, subscriberDialogInterface);
        rvList.setAdapter(subscriberAdapter);
    }

    /**
     * Retrofit 2 API Call For SubscriberDetail
     */
    private void callSubscriberDetailApi() {
        // Requests one page of up to 100 subscribers across every locality in the locality list
        // for the checked service. The progress dialog appears only when the box is empty and the
        // call did not come from pull-to-refresh. Offline, it shows a snackbar and stops the
        // refresh indicator instead.
        if (CommonUtils.isOnline(mContext)) {
            ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(mContext);
            if (etSearch.getText().toString().length() < 1) {
                if (!fromSwipeRefresh) {
                    CommonUtils.showProgressDialog(mContext);
                }
            }
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            // Employees send their own EMPLOYEE_ID, while partners send PARTNER_ID in both
            // partner_id and employee_id.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", session.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", session.getPARTNER_ID());
            }
            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("pageNumber", currentPage);
            jsonObject.addProperty("role_id", session.getROLE_ID());
            // Gson turns the spinner list into a JSON array.
            jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            // service_type follows the radio button, not clickgetpaid.
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "cable");
            } else {
                jsonObject.addProperty("service_type", "Broadband");
            }
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callSubscriberDetail(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    // The dialog and the refresh indicator are stopped before any checks, so every
                    // response, an error included, ends the loading state.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Success means a body whose responseCode string equals "200", ignoring case;
                    // a missing or empty code is reported as the server not responding.
                    if (response != null && response.body() != null && response.body().responseCode != null) {
                        if (!response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                //Update the LoadMore
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    // maxpage arrives as a string. An unparsable value sets
                                    // maxPage to 0, which stops further load-more because
                                    // currentPage is at least 1.
                                    if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                        try {
                                            maxPage = Integer.parseInt(response.body().maxpage);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            maxPage = 0;
                                        }
                                    }
                                    // Page 1 replaces the list and later pages append. Example:
                                    // with maxpage "2", the first response fills the list and sets
                                    // currentPage to 2; the next scroll appends page 2 and
                                    // currentPage becomes 3, past maxPage.
                                    if (currentPage == 1) {
                                        membersList.clear();
                                    }
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    subscriberAdapter.notifyDataSetChanged();
                                    // When maxPage is 1, currentPage stays at 1, so a later
                                    // load-more asks for page 1 again and, being page 1, replaces
                                    // the list instead of appending.
                                    if (maxPage > 1) {
                                        currentPage++;
                                    }
                                } else {
                                    // An empty page shows the no-data view only when nothing is
                                    // listed and the body carries a message; otherwise the rows
                                    // already shown stay.
                                    if (membersList.size() == 0 && response.body().responseMessage != null) {
                                        llMain.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                        subscriberAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Other codes show the server message as a toast when one is
                                // present.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorToast(SubscriberActivity.this, response.body().responseMessage);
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
                public void onFailure(Call<SubscriberResponse> call, Throwable t) {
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
     * Retrofit 2 API Call For SubscriberSearch
     */
    private void callSubscriberSearchApi() {
        // Sends the trimmed box text as customer_id, with the selected locality or an empty string
        // and the service type; no page number is sent. The progress dialog appears only for
        // keyboard searches, where isProgress is set.
        if (CommonUtils.isOnline(mContext)) {
            if (isProgress) {
                CommonUtils.showProgressDialog(mContext);
            }
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", session.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", session.getPARTNER_ID());
            }
            jsonObject.addProperty("customer_id", etSearch.getText().toString().trim());
            // Only employees add the spinner locality list; partners search without it.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.add("assignedLocalities", new Gson().toJsonTree(locality));
            }
            if (statusLocality.equalsIgnoreCase("")) {
                jsonObject.addProperty("locality", "");
            } else {
                jsonObject.addProperty("locality", statusLocality);
            }
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "cable");
            } else {
                jsonObject.addProperty("service_type", "Broadband");
            }
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callSubscriberSearch(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    // isProgress is cleared first in both callbacks so the keyboard can start
                    // another search.
                    isProgress = false;
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    if (response != null && response.body() != null && response.body().responseCode != null) {
                        if (!response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                //Update the LoadMore
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    // A non-empty result always replaces membersList, whatever
                                    // currentPage is.
                                    membersList.clear();
                                    llMain.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    membersList.addAll(response.body().data);
                                    subscriberAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty result only hides the list; membersList keeps its
                                    // rows unless the caller cleared it first, as the keyboard
                                    // action and pull-to-refresh do.
                                    llMain.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                                // maxPage is updated even for an empty result. currentPage
                                // advances only when maxPage is above 1, and a bad number sets
                                // maxPage to 0.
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
                            } else {
                                // A 403 with a message shows that message as a toast.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(SubscriberActivity.this, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {

                                    }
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
                public void onFailure(Call<SubscriberResponse> call, Throwable t) {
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
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Retrofit 2 API Call For SubscriberLocality
     */
    private void callSubscriberLocalitypi() {
        // Requests one page of up to 100 subscribers in statusLocality for the checked service.
        // Unlike the other two calls, it sends neither employee_id nor the spinner locality list.
        // The progress dialog is skipped during pull-to-refresh.
        if (CommonUtils.isOnline(mContext)) {
            if (!fromSwipeRefresh) {
                CommonUtils.showProgressDialog(mContext);
            }
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("locality", statusLocality);
            jsonObject.addProperty("pageSize", "100");
            jsonObject.addProperty("pageNumber", currentPage);
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "cable");
            } else {
                jsonObject.addProperty("service_type", "Broadband");
            }
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callSubscriberLocality(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null) {
                            if (!response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    if (response.body().data != null && response.body().data.size() > 0) {
                                        // Page 1 replaces the list and later pages append. An
                                        // empty page clears the list and shows the no-data view,
                                        // even when it was a later page.
                                        if (currentPage == 1) {
                                            membersList.clear();
                                        }
                                        membersList.addAll(response.body().data);
                                        subscriberAdapter.notifyDataSetChanged();
                                        llMain.setVisibility(View.VISIBLE);
                                        tvNoData.setVisibility(View.GONE);
                                    } else {
                                        membersList.clear();
                                        subscriberAdapter.notifyDataSetChanged();
                                        llMain.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                    // An unparsable maxpage sets maxPage to 1 here; since
                                    // currentPage then advances past it, no further page is
                                    // fetched.
                                    if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                        try {
                                            maxPage = Integer.parseInt(response.body().maxpage);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            maxPage = 1;
                                        }
                                    }
                                    // currentPage advances after every 200 response, even when the
                                    // page was empty. Example: maxpage "1" on page 1 leaves
                                    // currentPage at 2, so onLoadMore stops fetching.
                                    currentPage++;
                                } else {
                                    if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(SubscriberActivity.this, response.body().responseMessage);
                                    } else {
                                        if (!TextUtils.isEmpty(response.body().responseMessage)) {

                                        }
                                    }
                                }
                            } else {
                                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<SubscriberResponse> call, Throwable t) {
                    // currentPage is not advanced on failure, so the next load-more or refresh
                    // repeats the same page.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        } else {
            // Offline, nothing is sent; the snackbar explains why and the refresh indicator is
            // stopped, since no callback will stop it.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
