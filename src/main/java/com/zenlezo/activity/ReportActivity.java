package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zenlezo.R;
import com.zenlezo.adapter.CustomerConnectinAdapter;
import com.zenlezo.adapter.CustomerPlanAdapter;
import com.zenlezo.adapter.EmployeeListAdapter;
import com.zenlezo.adapter.PlanListAdapter;
import com.zenlezo.adapter.SpinnerurationAdapter;
import com.zenlezo.adapter.SubscriberTransactionAdapter;
import com.zenlezo.interfaces.SubscriberDialogInterface;
import com.zenlezo.model.ChurnReportModel;
import com.zenlezo.model.CollectionListModel;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.LedgerDataModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.webServices.BillDuesModel;
import com.zenlezo.webServices.ConnectionCustomerListModel;
import com.zenlezo.webServices.NearExpiryMosel;
import com.zenlezo.webServices.PlanListModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Report screen that acts as its own click and touch listener, and keeps one backing list per
 * report type.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    //lists
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    private ArrayList<LedgerDataModel> ledgerList = new ArrayList<>();
    private ArrayList<NearExpiryMosel> nearExpiryMosels = new ArrayList<>();
    private ArrayList<String> locality = new ArrayList<>();
    private ArrayList<String> company = new ArrayList<>();
    private ArrayList<SubscriberModel> membersList = new ArrayList<>();
    private ArrayList<BillDuesModel> billDuesModels = new ArrayList<>();
    private ArrayList<PlanListModel> planListModels = new ArrayList<>();
    private ArrayList<ConnectionCustomerListModel> connectionCustomerListModels = new ArrayList<>();
    private ArrayList<CollectionListModel> arlCollectionList = new ArrayList<>();
    private ArrayList<SubscriberModel> arlSubscriberModel = new ArrayList<>();
    private ArrayList<TransactionHistoryModel> transactionHistoryModels = new ArrayList<>();
    private ArrayList<ComplaintReportModel> complaintReportModels = new ArrayList<>();
    private ArrayList<ChurnReportModel> churnReportModels = new ArrayList<>();
    private ArrayList<ReportStatisticsModel> arlReportStatisticsModel = new ArrayList<>();
    //context
    private Context mContext;
    private Activity activity;
    private ScrollView SvScrool;

    private LinearLayout llEmployee, llLedger, llCollection, llBalance, llDifference, llReceived, llSpinnerDuration;
    private TextView tvEmployee, tvHeader, tvGeneralLedger, tvFrom, tvTo, tvRight;
    private TextView tvSpinnerType, tvSpinnerDuartion, tvEmployeeError, tvDurationError, tvTypeError;
    private LinearLayout.LayoutParams layoutParams;
    private Spinner spType;
    private String employeename;
    private TextView tvComapnyhint, tvCompany;
    private Spinner spLocation, spCompany, spEmployee;
    private RecyclerView rvList;
    private RecyclerView rvPlanList;
    private LinearLayout llLocation, llSubscribers, llSubscribersList, llCompany;
    private EmployeeListAdapter employeeAdapter;
    private TextView tvLocationhint, tvLocation;
    private String duration;
    private Spinner spDuration;
    private SpinnerurationAdapter sessionAdapter, SessionAdapterDuration;
    private Calendar updatedDateStart;
    private String stDateFrom, stDateTo, fromDate, toDate;
    private PlanListAdapter planListAdapter;
    private CustomerPlanAdapter customerPlanAdapter;
    private CustomerConnectinAdapter customerConnectinAdapter;
    private SubscriberTransactionAdapter subscriberAdapter;
    private View view;
    private ImageView ivHeader, ivNext, ivBack, ivRight;
    private TextView tvLabel, tvLedgetList, tvLast;
    private String total, customerId;
    private EditText etSearch;
    /**
     * Paging starts at page 1, not 0.
     */
    private int currentPage = 1;
    private RadioButton rbCableTv, rbBroadband;
    private LinearLayoutManager linearLayoutManager;
    private String[] ItemArray, ItemConnection, ItemBroadbandConnection, ItemCustomDate, ItemType;
    private String[] ItemNoStb, ItemDurations, ItemComplaints;
    private String location;
    private Button btSend, btView;
    private Dialog subscriberDialog;
    private boolean isGeneralLedger, isLedgerSelected, isSelected, isDateselected, isCustomDate, isLocationAvailable, isEnrollment;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private Button btViewLedger;
    private TextView tvTotalSubs, tvRecAmnt, tvTotalAmnt, tvSubscribers, tvDifference, tvLastAmt, tvCollection;
    private TextView tvBalanceAmnt, tvDifferAmt, tvSubscribersError, tvSubscriberhint, tvCompanyError, tvEmployeezhint;
    private LinearLayoutManager mLayoutManager;
    private int maxPage = 10;
    private String offline, online;
    private boolean isChecked, isSubscriber, isStatus;
    private boolean isPermission;
    private TextView tvComplaintList, tvType, tvDuration, tvDurationTime, tvLocationError;
    private SubscriberDialogInterface subscriberDialogInterface;
    private SimpleDateFormat sdf, mdy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_fragment);
        mContext = this;
        activity = this;
        ItemArray = getResources().getStringArray(R.array.item_array);
        ItemType = getResources().getStringArray(R.array.item_type);
        ItemCustomDate = getResources().getStringArray(R.array.item_custom_date);
        ItemNoStb = getResources().getStringArray(R.array.item_stb);
        ItemConnection = getResources().getStringArray(R.array.item_connection);
        ItemBroadbandConnection = getResources().getStringArray(R.array.item_broadband_connection);
        ItemComplaints = getResources().getStringArray(R.array.item_complaint);
        ItemDurations = getResources().getStringArray(R.array.item_duration);
        // Index 0 of each spinner list is a prompt entry. It is added before setAdapter so the
        // prompt shows before the API results are appended.
        locality.add(getString(R.string.select_location));
        company.add(getString(R.string.choose_company));
        // getIds must run first because setListeners, setAdapter and the radio-button block below
        // all use the views it looks up.
        getIds();
        setListeners();
        setAdapter();

        // A value of 1 selects cable TV and any other value selects broadband.
        // AppConstant.clickgetpaid is static, so it is set to 1 or 2 here alongside the radio
        // button, and other screens reading it see this choice.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            rbCableTv.setChecked(true);
            AppConstant.clickgetpaid = 1;
        } else {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
        }


        setOnItemselectListener();
        setVisibility();
        // Users flagged "is_employee" do not pick an employee, so the employee row is hidden and
        // locations are loaded directly. Everyone else gets the employee list first.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            llEmployee.setVisibility(View.GONE);
            callLocationListApi();
        } else {
            llEmployee.setVisibility(View.VISIBLE);
            callEmployeeListApi();
        }
        callCompanyListApi();
        callPlanListApi();
        // Called when a subscriber is picked in the dialog. customerId is stored before
        // callSubscriberReportApi runs, so the report request uses the new selection.
        subscriberDialogInterface = new SubscriberDialogInterface() {
            @Override
            public void getPosition(String s, String id) {
                tvSubscribers.setText(s);
                customerId = id;
                tvSubscriberhint.setVisibility(View.VISIBLE);
                tvSubscriberhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                // This cast is valid because mContext is this activity.
                CommonUtils.hide_keyboard((Activity) mContext);
                callSubscriberReportApi();
            }
        };
        // Locale.US keeps digits and separators fixed whatever the device language is. sdf is
        // day-first with a two-digit year, so 5 March 2024 formats as "05/03/24"; mdy is
        // month-first and gives "03/05/24" for the same date.
        sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
        // Both formatters are assigned only here at the end of onCreate, so nothing that runs
        // earlier in onCreate may use sdf or mdy.
        mdy = new SimpleDateFormat("MM/dd/yy", Locale.US);
    }

}
