/*
 * Shows a paged, searchable list of get-paid records for either cable or broadband, read from
 * local databases chosen by the "is_employee" preference, with a locality spinner as a filter.
 * Each load appends up to one page to getPaidModels, the same list the adapter holds, fills in
 * each row's connection list, and then calls setDynamicUI to redraw. currentPage, the spinner
 * position, the search text and the checked radio button are the shared state every loader reads.
 * Callers reset currentPage to 0 and clear the list before a fresh load, while the endless scroll
 * listener raises currentPage to append the next page. AppConstant.clickgetpaid records the active
 * tab (1 cable, 2 broadband) for the scroll listener.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.zenlezo.R;
import com.zenlezo.adapter.GetPaidAdapter;
import com.zenlezo.database.EmployeeGetPaidListCableTableDatabase;
import com.zenlezo.database.EmployeeGetPaidbroadbandDetailDatabase;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.GetConnectionBroadbandTableDatabase;
import com.zenlezo.database.GetConnectionTableDatabase;
import com.zenlezo.database.GetPaidListCableTableDatabase;
import com.zenlezo.database.GetPaidbroadbandDetailDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.interfaces.GetDatainterface;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * Taps on both radio buttons and on the back icon arrive through onClick. The search field, the
 * spinner and the radio group get their own anonymous listeners.
 */
public class GetPaidActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created at the end of onCreate, after the first load has already run, which is why
     * setDynamicUI has to allow it to be null.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    EmployeeGetPaidListCableTableDatabase employeeGetPaidListCableTableDatabase;
    GetPaidListCableTableDatabase getPaidListCableTableDatabase;
    private TextView tvHeader, tvAmt, tvTransId,tvNoData;
    private TextView tvRight, tvCustId;
    private ImageView ivHeader, ivRight, ivSearch, ivBack, ivNext;
    private RecyclerView rvList;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private Spinner spStatus;
    private RadioGroup rgSelector;
    private RadioButton rbBroadband, rbCable;
    private SwipeRefreshLayout swipeRefresh;
    private EditText etSearch;
    private LinearLayout llMain, llSearch;
    private FrameLayout flstatus;
    private ImageView ivCategory;
    private ArrayList<String> locality = new ArrayList<>();
    private ArrayList<String> localities = new ArrayList<>();
    private GetPaidModel getPaidModel;
    /**
     * Holds every loaded page in order. The adapter receives this same list object in getIds, so
     * it is cleared and refilled in place; assigning a new list to the field would leave the
     * adapter showing the old one.
     */
    private ArrayList<GetPaidModel> getPaidModels = new ArrayList<>();
    private ArrayList<GetPaidModel> getPaidModelsNew = new ArrayList<>();
    private ArrayList<ConnectionListModel> connectionListModels = new ArrayList<>();
    /**
     * fromEndless is true only while a search page requested by scrolling is loading. An empty
     * page then keeps the existing rows on screen instead of switching to the no-data text.
     */
    private boolean fromSwipeRefresh, noLoadMore, fromEndless;
    private GetPaidAdapter mAdapter;
    /**
     * currentPage is a zero-based page index. Loaders pass currentPage * 10 as a string, so page 3
     * passes "30".
     */
    private int i = 0, currentPage = 0;
    /**
     * Each flag turns true after the first non-empty load of its kind: cable or broadband,
     * unfiltered or by locality. Nothing in this class resets them, and while a flag is true an
     * empty result leaves the list visible.
     */
    private boolean getCable,
            getLocalityCable,
            getBroadband,
            getLocalityBroadband;

    private GetDatainterface getDatainterface;
    private GetConnectionTableDatabase getConnectionTableDatabase;
    private GetConnectionBroadbandTableDatabase getBroadbandConnectionTableDatabase;
    private String TAG = GetPaidActivity.class.getSimpleName();
    /**
     * Set to the running instance in onCreate so that other code can reach this activity through a
     * static field.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        Log.e(TAG, "@@ onCreate");

        mContext = this;
        activity = this;
        // Passed to the adapter in getIds, so it must exist before getIds runs. A count above zero
        // shows the list; zero or less shows the no-data text.
        getDatainterface = new GetDatainterface() {
            @Override
            public void getdata(int count) {
                if (count>0){
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }else {
                    llMain.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        };
        // The cable connection table serves both partner and employee cable rows. The broadband
        // detail databases are instead created inside each loader call.
        getPaidListCableTableDatabase = new GetPaidListCableTableDatabase(mContext);
        getBroadbandConnectionTableDatabase = new GetConnectionBroadbandTableDatabase(mContext);
        employeeGetPaidListCableTableDatabase = new EmployeeGetPaidListCableTableDatabase(mContext);
        getConnectionTableDatabase = new GetConnectionTableDatabase(mContext);
        // getIds finds the views and builds the adapter, and setListeners and setVisibility then
        // use those views, so this order is required.
        getIds();
        setListeners();
        setVisibility();
        // setChecked does not fire the radio buttons' OnClickListener, so each branch repeats the
        // steps onClick takes for that tab. The spinner has no adapter yet at the first load, so
        // its selected position is not above 1 and the load is unfiltered.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            AppConstant.clickgetpaid = 1;
            rbCable.setChecked(true);
            tvAmt.setText(getString(R.string.cust_name));
            getGetPaidData();
            // The locality adapter is set after the first load. Its starting position 0 is ignored
            // by onItemSelected, so setting it does not trigger another load.
            getLocation();
        }else {
            AppConstant.clickgetpaid = 2;
            tvAmt.setText(getString(R.string.username));
            // Checking broadband clears the search, and the TextWatcher has already loaded page 0,
            // so the list is cleared first, as onClick does, to show that page once.
            rbBroadband.setChecked(true);
            getPaidModels.clear();
            getGetPaidBroadbandData();
            getLocationBroadband();
        }

        setEditorListener();

        // Position 0 does nothing. Any other position reloads page 0 of the checked tab. The
        // loaders filter by the chosen locality only when the position is above 1, so position 1
        // gives the unfiltered list. Clearing the search afterwards runs the TextWatcher, which
        // clears and loads page 0 again, so a single copy of the first page remains.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1){
                    if (rbCable.isChecked()) {
                        currentPage = 0;
                        getPaidModels.clear();
                        getGetPaidData();
                    }else {
                        currentPage = 0;
                        getPaidModels.clear();
                        getGetPaidBroadbandData();
                    }
                    etSearch.setText("");
                    // Leaves the filter frame and its icon in the focused colours once a locality
                    // position other than 0 has been chosen.
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                }else if (position > 1){
                    if (rbCable.isChecked()) {
                        currentPage = 0;
                        getPaidModels.clear();
                        getGetPaidData();
                    }else {
                        currentPage = 0;
                        getPaidModels.clear();
                        getGetPaidBroadbandData();
                    }
                    etSearch.setText("");
                    flstatus.setBackgroundResource(R.drawable.bg_search_focus);
                    ivCategory.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // Paging only happens once at least 10 rows are loaded, so a first page shorter
                // than 10 is treated as the whole list. Without search text it raises currentPage
                // and picks the loader by AppConstant.clickgetpaid. For example, with 20 rows
                // loaded, currentPage goes from 1 to 2 and the next load passes "20".
                if (getPaidModels.size() >= 10 && etSearch.getText().toString().length() == 0) {
                    currentPage++;
                    if (AppConstant.clickgetpaid == 1){
                        getGetPaidData();
                    }else {
                         getGetPaidBroadbandData();

                    }
                } else if (etSearch.getText().toString().length() > 0) {
                    if (getPaidModels.size() >= 10) {
                        // Set before the search loader runs, so an empty next page keeps the rows
                        // already shown instead of switching to the no-data text.
                        fromEndless = true;
                        currentPage++;
                        if (AppConstant.clickgetpaid == 1){
                            getSearchCableData(etSearch.getText().toString());
                        }else {
                            getPaidSearchBroadbandData(etSearch.getText().toString());
                        }

                    }
                }
            }
        };
        rvList.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void setEditorListener() {
        // Pressing the keyboard action restarts the search at page 0 with the trimmed text, also
        // after a search that found nothing. Returning false leaves the action unconsumed.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchString = etSearch.getText().toString().trim();

                if (getPaidModels != null) {
                    getPaidModels.clear();
                    currentPage = 0;
                    fromEndless = false;
                    // Here the checked radio button, not AppConstant.clickgetpaid, decides which
                    // search runs.
                    if(rbBroadband.isChecked()) {
                        getPaidSearchBroadbandData(searchString.toString());
                    }else {
                        getSearchCableData(searchString.toString());
                    }
                    // After a search the field keeps its focused style, whatever the result.
                    llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
                return false;
            }
        });
    }

    /**
     * Fills the spinner with cable localities from the employee or the partner table, chosen by
     * the "is_employee" preference. A new ArrayAdapter is built on each call around the newly
     * returned list, so the spinner does not keep the other tab's entries. Setting an adapter
     * moves the selection to position 0.
     */
    private void getLocation() {
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityDatabase localityDatabase = new EmployeeLocalityDatabase(mContext);
            locality.clear();
            locality = localityDatabase.getLocality();
            ArrayAdapter<String> adapterProduct = new ArrayAdapter<String>(mContext,
                    R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(adapterProduct);
            adapterProduct.notifyDataSetChanged();
        }else {
            PartnerLocalityDatabase localityDatabase = new PartnerLocalityDatabase(mContext);
            locality.clear();
            locality = localityDatabase.getLocality();
            ArrayAdapter<String> adapterProduct = new ArrayAdapter<String>(mContext,
                    R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(adapterProduct);
            adapterProduct.notifyDataSetChanged();
        }
    }
    /**
     * Broadband counterpart of getLocation. The partner branch keeps its list in localities, while
     * the employee branch shares locality with the cable lists.
     */
    private void getLocationBroadband() {
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            EmployeeLocalityBroadbandDatabase localityDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
            locality.clear();
            locality = localityDatabase.getLocality();
            ArrayAdapter<String> adapterProduct = new ArrayAdapter<String>(mContext,
                    R.layout.row_sessionspinner, locality);
            spStatus.setAdapter(adapterProduct);
            adapterProduct.notifyDataSetChanged();
        }else {
            PartnerLocalityBroadbandDatabase localityDatabase = new PartnerLocalityBroadbandDatabase(mContext);
            localities.clear();
            localities = localityDatabase.getLocality();
            ArrayAdapter<String> adapterProduct = new ArrayAdapter<String>(mContext,
                    R.layout.row_sessionspinner, localities);
            spStatus.setAdapter(adapterProduct);
            adapterProduct.notifyDataSetChanged();
        }
    }

    /**
     * Appends one cable page to getPaidModels without clearing the list, so callers clear it first
     * when they want a fresh list. The employee flag picks the table. A spinner position above 1
     * filters by the selected locality text, trimmed; otherwise the filter is empty and the
     * boolean argument is false. An empty or null page shows the no-data text only if no page of
     * the same kind has loaded before.
     */
    private void getGetPaidData() {
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = getPaidListCableTableDatabase.getPaidList(spStatus.getSelectedItem().toString().trim(),true,String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getLocalityCable = true;
                } else {
                    noLoadMore = true;
                    if (!getLocalityCable) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = getPaidListCableTableDatabase.getPaidList("",false, String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getCable = true;
                } else {
                    noLoadMore = true;
                    if (!getCable) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Re-reads the connection list for every row in getPaidModels, earlier pages included,
            // so after three pages of 10 this makes 30 lookups.
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            // Runs after every load, including an empty one, so the scroll listener is reset each
            // time.
            setDynamicUI();
        }else {
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = employeeGetPaidListCableTableDatabase.getPaidList(spStatus.getSelectedItem().toString().trim(),true,String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getLocalityCable = true;
                } else {
                    noLoadMore = true;
                    if (!getLocalityCable) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = employeeGetPaidListCableTableDatabase.getPaidList("",false, String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getCable = true;
                } else {
                    noLoadMore = true;
                    if (!getCable) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Same connection refresh as in the partner branch, from the same cable connection
            // table.
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }



    }
    /**
     * Broadband form of getGetPaidData, with the same paging, locality filter and visibility
     * rules. It reads a detail database created on each call, fills connections from the broadband
     * connection table, and uses getBroadband and getLocalityBroadband as its flags for data
     * already seen.
     */
    private void getGetPaidBroadbandData() {
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            GetPaidbroadbandDetailDatabase detailDatabase = new GetPaidbroadbandDetailDatabase(mContext);
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidList(spStatus.getSelectedItem().toString().trim(),true,String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getLocalityBroadband = true;
                } else {
                    noLoadMore = true;
                    if (!getLocalityBroadband) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidList("",false, String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getBroadband = true;
                } else {
                    noLoadMore = true;
                    if (!getBroadband) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Rows in both the partner and the employee branch take their connections from the
            // broadband connection table.
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getBroadbandConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }else {
            EmployeeGetPaidbroadbandDetailDatabase detailDatabase =new EmployeeGetPaidbroadbandDetailDatabase(mContext);
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidList(spStatus.getSelectedItem().toString().trim(),true,String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getLocalityBroadband = true;
                } else {
                    noLoadMore = true;
                    if (!getLocalityBroadband) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidList("",false, String.valueOf(currentPage * 10));
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    getBroadband = true;
                } else {
                    noLoadMore = true;
                    if (!getBroadband) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getBroadbandConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }



    }

    /**
     * Sets up the shared header layout for this screen: the title text and back icon are shown,
     * and the other header items are hidden. It needs the views that getIds has already found.
     */
    private void setVisibility(){
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.get_paid);
        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * Appends one page of broadband rows that match searchString, choosing the database and
     * locality filter the same way as getGetPaidBroadbandData. A non-empty page clears
     * fromEndless. An empty page shows the no-data text only when the request did not come from
     * scrolling. It reads and sets none of the getBroadband flags.
     */
    private void getPaidSearchBroadbandData(String searchString) {
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            GetPaidbroadbandDetailDatabase detailDatabase = new GetPaidbroadbandDetailDatabase(mContext);
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidSearchList(spStatus.getSelectedItem().toString().trim(),
                        true, String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    // For example, a first search with no match arrives with fromEndless false
                    // from the editor action, so the no-data text appears. An empty third page
                    // reached by scrolling arrives with it true, so the rows stay on screen.
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidSearchList("", false,
                        String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            }
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getBroadbandConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }else {
            EmployeeGetPaidbroadbandDetailDatabase detailDatabase = new EmployeeGetPaidbroadbandDetailDatabase(mContext);
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidSearchList(spStatus.getSelectedItem().toString().trim(),
                        true, String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = detailDatabase.getPaidSearchList("", false,
                        String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            }
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getBroadbandConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }
    }

    /**
     * Cable form of getPaidSearchBroadbandData. It reads the partner or employee cable list table
     * and fills connections from the cable connection table.
     */
    private void getSearchCableData(String searchString) {
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = getPaidListCableTableDatabase.getPaidSearchList(spStatus.getSelectedItem().toString().trim(),
                        true, String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = getPaidListCableTableDatabase.getPaidSearchList("", false,
                        String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            }
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }else {
            if (spStatus.getSelectedItemPosition() > 1) {
                ArrayList<GetPaidModel> getPaidModels1 = employeeGetPaidListCableTableDatabase.getPaidSearchList(spStatus.getSelectedItem().toString().trim(),
                        true, String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                ArrayList<GetPaidModel> getPaidModels1 = employeeGetPaidListCableTableDatabase.getPaidSearchList("", false,
                        String.valueOf(currentPage * 10), searchString);
                if (getPaidModels1 != null && getPaidModels1.size() > 0) {
                    getPaidModels.addAll(getPaidModels1);
                    llMain.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    fromEndless = false;
                } else {
                    if (!fromEndless) {
                        llMain.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            }
            for (int i = 0; i < getPaidModels.size(); i++) {
                getPaidModels.get(i).connection = getConnectionTableDatabase.getPaidList(getPaidModels.get(i).customer_id,true);
            }
            setDynamicUI();
        }
    }

    /**
     * Both radio buttons and the back icon go to onClick. While the user types, the search field
     * only changes its style; it reloads data only when its trimmed text becomes empty, and the
     * search itself runs from the editor action.
     */
    private void setListeners() {
        rbBroadband.setOnClickListener(this);
        rbCable.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Tapping the field shows the focused style before any text is typed.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches between the idle and the focused style depending on whether the raw
                // text is empty.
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
            public void afterTextChanged(Editable s) {
                // Only an empty trimmed text triggers any work. It restarts page 0 of the checked
                // tab without a search, so deleting the last letter, or typing only spaces, brings
                // back the full list. Non-empty text loads nothing here.
                String searchString = etSearch.getText().toString().trim();
                if (etSearch.getText().toString().trim().equals("")) {
                    if (rbCable.isChecked()) {
                        currentPage = 0;
                        getPaidModels.clear();
                        getGetPaidData();
                    }else {
                        currentPage = 0;
                        getPaidModels.clear();
                        getGetPaidBroadbandData();
                    }
                    llSearch.setBackgroundResource(R.drawable.bg_search);
                    ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorGreyview), PorterDuff.Mode.SRC_ATOP);
                    etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
                }
            }
        });
    }

    /**
     * On a user tap, a radio button fires the group's check listener before this method. That
     * listener clears the search, and the TextWatcher then reloads. Each case here clears
     * getPaidModels again before its own load, so only that load's first page remains. The
     * locality adapter is replaced before loading, which sets the spinner to position 0, so the
     * new tab's first page is not filtered by the other tab's locality.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_broadband:
                // The scroll listener reads this value to choose which loader fetches the next
                // page.
                AppConstant.clickgetpaid = 2;
                tvAmt.setText(getString(R.string.username));
                getLocationBroadband();
                currentPage = 0;
                getPaidModels.clear();
               getGetPaidBroadbandData();
                break;
            case R.id.rb_cable_tv:
                AppConstant.clickgetpaid = 1;
                tvAmt.setText(getString(R.string.cust_name));
                getLocation();
                currentPage = 0;
                getPaidModels.clear();
                getGetPaidData();
                break;
            case R.id.ivBack:
                // Hides the keyboard before the screen closes.
                CommonUtils.hide_keyboard((Activity) mContext);
                finish();
                break;
        }
    }

    /**
     * The adapter holds getPaidModels itself, so notifying it is enough to show appends and
     * clears. The null check covers the loads that run in onCreate before the scroll listener is
     * created.
     */
    private void setDynamicUI() {
        mAdapter.notifyDataSetChanged();
        if (endlessRecyclerViewScrollListener != null) {
            endlessRecyclerViewScrollListener.resetState();
        }
    }

    /**
     * Binds the views, turns off swipe-to-refresh and sets up the list. It must run after
     * getDatainterface has been assigned, because the adapter receives that interface here.
     */
    private void getIds() {

        tvHeader = findViewById(R.id.tvHeader);
        tvAmt = findViewById(R.id.tvAmt);
        tvTransId = findViewById(R.id.tvTransId);
        tvNoData = findViewById(R.id.tvNoTransactionRecord);
        tvCustId = findViewById(R.id.tvCustId);

        spStatus = findViewById(R.id.sp_category);
        flstatus =findViewById(R.id.fl_status);
        // The locality filter frame is always shown on this screen.
        flstatus.setVisibility(View.VISIBLE);
        ivHeader = findViewById(R.id.ivHeader);
        ivCategory=findViewById(R.id.iv_category);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivSearch = findViewById(R.id.ivSearch);
        llSearch = findViewById(R.id.llSearch);
        llMain = findViewById(R.id.llMain);
        ivNext = findViewById(R.id.ivNext);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorBlack, R.color.colorBlack);
        // Swipe-to-refresh is disabled, so no refresh gesture reaches this screen.
        swipeRefresh.setEnabled(false);

        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.et_search);
        rvList = findViewById(R.id.rvList);
        rgSelector = findViewById(R.id.rg_selector);
        rbBroadband = findViewById(R.id.rb_broadband);
        rbCable = findViewById(R.id.rb_cable_tv);

        tvTransId.setText(getString(R.string.address));

        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
        // The adapter gets getPaidModels itself and the empty-state callback, so each loader's
        // clear and addAll show up after notifyDataSetChanged.
        mAdapter = new GetPaidAdapter(mContext, getPaidModels,"",getDatainterface);
        rvList.setAdapter(mAdapter);
        // Any change of the checked button, including one made by setChecked in onCreate, hides
        // the keyboard and empties the search field. Emptying the field runs the TextWatcher
        // reload.
        rgSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommonUtils.hide_keyboard((Activity) mContext);
                etSearch.setText("");
            }
        });
    }

}
