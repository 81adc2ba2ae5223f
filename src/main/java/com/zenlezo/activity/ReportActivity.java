/*
 * Drives a report-filter screen. A type spinner picks one of nine server reports (collections,
 * dues, complaints, enrollments, churns, total subscribers, general ledger, near expiry,
 * recharges) or a per-subscriber transaction report, and each permitted type rebuilds the duration
 * and company spinners with its own choices. The employee, location, company and plan lists come
 * from the server and are reloaded when the cable or broadband radio changes. Tapping the location
 * prompt runs setValidation, which reveals spLocation and dispatches through getApiData to one
 * call method. Each call builds a JsonObject from the current selections, and its Retrofit
 * callback fills a summary card and stores result lists in fields. Later taps hand those stored
 * lists to chart or list activities, and shared flags such as isPermission, isSelected,
 * isCustomDate and isGeneralLedger carry state between the listeners and the callbacks.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import com.zenlezo.model.EmployeeListResponse;
import com.zenlezo.model.LedgerDataModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.model.SubscriberResponse;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.BillDuesModel;
import com.zenlezo.webServices.CollectionListResponse;
import com.zenlezo.webServices.ComplaintReceivedResponse;
import com.zenlezo.webServices.ConnectionCustomerListModel;
import com.zenlezo.webServices.DuesReportResponse;
import com.zenlezo.webServices.NearExpiryMosel;
import com.zenlezo.webServices.PlanListModel;
import com.zenlezo.webServices.RetrofitExecuter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Report screen that acts as its own click and touch listener, and keeps one backing list per
 * report type.
 *
 * This is the report filter screen, where the chosen report type and the user's permission flags
 * decide which follow-up spinners appear and what they offer.
 *
 * Report screen: the user picks a report type, a duration and a location, and the matching report
 * API is called. It can also open LedgerReportActivity with the loaded rows.
 *
 * Report screen. The user picks a report type, a duration (which may be a custom from-to range)
 * and employee, location or company filters. The choices are validated, and charts or lists are
 * then opened with the result lists passed as Serializable bundle extras.
 *
 * Report screen that loads companies, plans and localities for the chosen service, then requests a
 * dues report with the current spinner filters. Retrofit delivers the callbacks on the main
 * thread, so they update views directly.
 *
 * This class is used for report activity
 *
 * This screen runs the report API calls and keeps their results in fields for later views. The
 * spinners must be filled before a call, because every request reads their current selection.
 *
 * Reports screen. It loads the partner's localities into spLocation and requests three reports
 * through one endpoint (general ledger, near expiry and recharges), reusing a single result card
 * for all three.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /*Global variable declaration*/
    //lists
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    /**
     * Rows of the last general-ledger response. They are replaced only when that response has a
     * non-empty ledgerList, and sent to LedgerReportActivity under the ledgerList key when
     * tvLedgetList is tapped while the general ledger type is selected.
     */
    private ArrayList<LedgerDataModel> ledgerList = new ArrayList<>();
    /**
     * Shared by the near-expiry and recharges reports. Each success refills it from reportView or
     * RechargereportView, so it holds the rows of whichever of the two last returned rows, and
     * tvLedgetList sends it for both types.
     */
    private ArrayList<NearExpiryMosel> nearExpiryMosels = new ArrayList<>();
    /**
     * Backs spLocation. It starts with only the select-location prompt. A locality response with
     * rows turns it into an All entry followed by those rows, and an empty response resets it to
     * the single prompt, which getApiData treats as no data.
     */
    private ArrayList<String> locality = new ArrayList<>();
    /**
     * Backs the company choices. It starts with the choose-company prompt and, after a non-empty
     * company response, becomes All followed by the server's names; the enrollment, churn and
     * total-subscriber requests send an empty company when All is chosen.
     */
    private ArrayList<String> company = new ArrayList<>();
    /**
     * Passed to every SubscriberTransactionAdapter that the search box builds, together with the
     * current query text.
     */
    private ArrayList<SubscriberModel> membersList = new ArrayList<>();
    /**
     * Due rows from the last dues report whose due_list had rows; setListItem passes them to
     * BillDuesReportActivity.
     */
    private ArrayList<BillDuesModel> billDuesModels = new ArrayList<>();
    /**
     * Backs planListAdapter, so while that adapter is set on spCompany its indexes line up with
     * spCompany's rows; the total-subscribers request reads planName at spCompany's selected
     * position.
     */
    private ArrayList<PlanListModel> planListModels = new ArrayList<>();
    private ArrayList<ConnectionCustomerListModel> connectionCustomerListModels = new ArrayList<>();
    /**
     * Filled by the collection report and by the subscriber transaction report, so it holds the
     * rows of whichever of the two filled it last; setListItem passes it to
     * CollectionReceivedActivity under a key chosen by the list label.
     */
    private ArrayList<CollectionListModel> arlCollectionList = new ArrayList<>();
    /**
     * Subscriber rows of the last total-subscribers report whose subscriber_list had rows, opened
     * in TotalSubscribersListActivity.
     */
    private ArrayList<SubscriberModel> arlSubscriberModel = new ArrayList<>();
    private ArrayList<TransactionHistoryModel> transactionHistoryModels = new ArrayList<>();
    /**
     * Filled by both the complaint and the enrollment reports; setListItem sends it under the
     * complaintList key for either, with a different outer extra name.
     */
    private ArrayList<ComplaintReportModel> complaintReportModels = new ArrayList<>();
    /**
     * Churned rows from the last churn report whose churn_out_list had rows, sent to
     * ChurnsReportListActivity.
     */
    private ArrayList<ChurnReportModel> churnReportModels = new ArrayList<>();
    /**
     * Statistics rows shared by the dues, complaint, enrollment, churn and total-subscriber
     * reports. The chart screens opened from btView all read this one list, so it reflects the
     * report that last filled it.
     */
    private ArrayList<ReportStatisticsModel> arlReportStatisticsModel = new ArrayList<>();
    //context
    private Context mContext;
    /**
     * Same object as mContext, kept with the Activity type for the snackbar helpers.
     */
    private Activity activity;
    /**
     * Outer scroll view. focusOnView, focusSummary and the ledger-style callbacks scroll it to
     * bring a card that was just shown into view.
     */
    private ScrollView SvScrool;

    /**
     * llCollection is the summary card of the count and amount reports, and llLedger the card of
     * the general ledger, near expiry and recharges; setResetData hides both before a filter
     * changes.
     */
    private LinearLayout llEmployee, llLedger, llCollection, llBalance, llDifference, llReceived, llSpinnerDuration;
    /**
     * tvFrom and tvTo are rebound each time customDialog inflates a new dialog, and their texts
     * are compared with the from and to placeholders to see whether dates have been picked.
     */
    private TextView tvEmployee, tvHeader, tvGeneralLedger, tvFrom, tvTo, tvRight;
    /**
     * Hint captions above the spinners and the per-spinner error labels; setValidation shows the
     * errors and onTouch hides them.
     */
    private TextView tvSpinnerType, tvSpinnerDuartion, tvEmployeeError, tvDurationError, tvTypeError;
    /**
     * Reused to give the duration row a small top margin once a custom range has been accepted.
     */
    private LinearLayout.LayoutParams layoutParams;
    private Spinner spType;
    /**
     * Employee name captured by the collection, churn and subscriber reports and passed to
     * ReportPieChartActivity.
     */
    private String employeename;
    private TextView tvComapnyhint, tvCompany;
    /**
     * spCompany's adapter changes with the report type and the duration choice: plans, complaint
     * statuses, box counts or company names. Code that reads its selection has to test which of
     * these modes is active.
     */
    private Spinner spLocation, spCompany, spEmployee;
    private RecyclerView rvList;
    private RecyclerView rvPlanList;
    /**
     * llSubscribers holds the subscriber picker, shown only for the subscriber transaction type;
     * llSubscribersList holds the search results.
     */
    private LinearLayout llLocation, llSubscribers, llSubscribersList, llCompany;
    private EmployeeListAdapter employeeAdapter;
    private TextView tvLocationhint, tvLocation;
    /**
     * Label of the duration the last count or amount report was made for, sent to the chart
     * screens; it is set only when the response carried a count or amount.
     */
    private String duration;
    private Spinner spDuration;
    /**
     * This holds whichever SpinnerurationAdapter was built last, which may belong to spDuration or
     * to spCompany.
     */
    //Sp session adapter
    private SpinnerurationAdapter sessionAdapter, SessionAdapterDuration;
    /**
     * From-date calendar. setToDateField opens at it, forbids earlier dates, and shows a toast
     * while it is still null.
     */
    private Calendar updatedDateStart;
    /**
     * stDateFrom and stDateTo hold day-first dd/MM/yy text shown in the dialog and in the spinner
     * label; fromDate and toDate hold month-first MM/dd/yy text sent as date1 and date2.
     */
    private String stDateFrom, stDateTo, fromDate, toDate;
    private PlanListAdapter planListAdapter;
    private CustomerPlanAdapter customerPlanAdapter;
    private CustomerConnectinAdapter customerConnectinAdapter;
    private SubscriberTransactionAdapter subscriberAdapter;
    private View view;
    /*XML Ids*/
    private ImageView ivHeader, ivNext, ivBack, ivRight;
    private TextView tvLabel, tvLedgetList, tvLast;
    private String total, customerId;
    private EditText etSearch;
    /**
     * Reset to 1 when the subscriber picker is opened for all locations.
     */
    private int currentPage = 1;
    private RadioButton rbCableTv, rbBroadband;
    private LinearLayoutManager linearLayoutManager;
    /**
     * String arrays loaded from resources in onCreate. ItemCustomDate and ItemDurations are
     * changed in place: their last slot is overwritten with a from-to label or the select-duration
     * hint, and every adapter built from them later shows that text.
     */
    private String[] ItemArray, ItemConnection, ItemBroadbandConnection, ItemCustomDate, ItemType;
    /**
     * ItemNoStb fills spCompany in box-count mode, ItemDurations is the default duration list, and
     * ItemComplaints holds the complaint statuses that the complaint request maps to Cstatus.
     */
    private String[] ItemNoStb, ItemDurations, ItemComplaints;
    /**
     * Location label captured by the collection, churn and subscriber reports for the pie chart
     * screen.
     */
    private String location;
    private Button btSend, btView;
    private Dialog subscriberDialog;
    /**
     * isCustomDate decides whether the stored fromDate and toDate are sent. isSelected and
     * isChecked are set by the report callbacks.
     *
     * isLocationAvailable is true only after the server returned at least one locality.
     * isCustomDate decides whether fromDate and toDate are sent.
     */
    private boolean isGeneralLedger, isLedgerSelected, isSelected, isDateselected, isCustomDate = false, isLocationAvailable, isEnrollment;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private Button btViewLedger;
    private TextView tvTotalSubs, tvRecAmnt, tvTotalAmnt, tvSubscribers, tvDifference, tvLastAmt, tvCollection;
    private TextView tvBalanceAmnt, tvDifferAmt, tvSubscribersError, tvSubscriberhint, tvCompanyError, tvEmployeezhint;
    private LinearLayoutManager mLayoutManager;
    private int maxPage = 10;
    /**
     * Offline and online amounts from the last collection or subscriber report, as returned by
     * CommonUtils.getFormatPrice, or "0" when the server sent none; passed to
     * ReportPieChartActivity.
     */
    private String offline, online;
    /**
     * isChecked is set by any successful report and gates setViewChartList. isSubscriber marks the
     * subscriber transaction type, which changes how location taps and location changes behave.
     * isStatus marks the total-subscribers type.
     */
    private boolean isChecked, isSubscriber, isStatus;
    /**
     * False when an employee picks a report type whose permission preference is off; location taps
     * and location changes skip fetching while it is false.
     */
    private boolean isPermission;
    private TextView tvComplaintList, tvType, tvDuration, tvDurationTime, tvLocationError;
    /**
     * Callback handed to SubscriberTransactionAdapter. A picked row sets the subscriber label and
     * customerId and runs the subscriber report, the same path onActivityResult takes after the
     * picker activity.
     */
    private SubscriberDialogInterface subscriberDialogInterface;
    /**
     * sdf formats and parses the day-first label text, and mdy formats the month-first dates sent
     * to the server. Both use Locale.US, so their text does not vary with the device's locale.
     */
    private SimpleDateFormat sdf, mdy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_fragment);
        mContext = this;
        activity = this;
        // Every spinner vocabulary comes from a string array. Their order matters, because the
        // dues and total-subscriber requests send spinner positions rather than texts.
        ItemArray = getResources().getStringArray(R.array.item_array);
        ItemType = getResources().getStringArray(R.array.item_type);
        ItemCustomDate = getResources().getStringArray(R.array.item_custom_date);
        ItemNoStb = getResources().getStringArray(R.array.item_stb);
        ItemConnection = getResources().getStringArray(R.array.item_connection);
        ItemBroadbandConnection = getResources().getStringArray(R.array.item_broadband_connection);
        ItemComplaints = getResources().getStringArray(R.array.item_complaint);
        ItemDurations = getResources().getStringArray(R.array.item_duration);
        // Seeds both lists with a prompt so spLocation and the company spinner have a row before
        // any response arrives.
        locality.add(getString(R.string.select_location));
        company.add(getString(R.string.choose_company));
        // getIds must run before setListeners and setAdapter, which use the view fields it binds.
        getIds();
        setListeners();
        setAdapter();

        // The initial service radio follows AppConstant.DEFAULT_SERVICE_TYPE, where 1 means cable;
        // AppConstant.clickgetpaid is kept in step with the radio here and in the radio click
        // handlers.
        if (AppConstant.DEFAULT_SERVICE_TYPE == 1) {
            rbCableTv.setChecked(true);
            AppConstant.clickgetpaid = 1;
        } else {
            AppConstant.clickgetpaid = 2;
            rbBroadband.setChecked(true);
        }


        // The selection listeners are attached after setAdapter has set each spinner's starting
        // selection.
        setOnItemselectListener();
        setVisibility();
        // An employee session hides the employee picker and loads its own locations at once.
        // Otherwise the employee list is fetched, and locations load when an employee row is
        // selected, through reloadLocalities.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            llEmployee.setVisibility(View.GONE);
            callLocationListApi();
        } else {
            llEmployee.setVisibility(View.VISIBLE);
            callEmployeeListApi();
        }
        // Companies and plans depend only on partner and service type, so they load here and again
        // whenever the service radio changes.
        callCompanyListApi();
        callPlanListApi();
        subscriberDialogInterface = new SubscriberDialogInterface() {
            @Override
            public void getPosition(String s, String id) {
                tvSubscribers.setText(s);
                customerId = id;
                tvSubscriberhint.setVisibility(View.VISIBLE);
                tvSubscriberhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                CommonUtils.hide_keyboard((Activity) mContext);
                // The report is requested straight after the pick, using the spinner selections as
                // they stand.
                callSubscriberReportApi();
            }
        };
        // Both formats are created at the end of onCreate; nothing reads them until a date is
        // picked or the dialog's OK button is pressed.
        sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
        mdy = new SimpleDateFormat("MM/dd/yy", Locale.US);
    }

    /**
     * Wires the selection listeners of the five spinners. The type listener rebuilds the duration
     * and company spinners for the chosen report and records mode flags. The employee, duration
     * and company listeners hide shown results, and the location listener refetches once a report
     * has already answered.
     */
    private void setOnItemselectListener() {
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any type change first hides the summary and collapses spLocation back to its
                // tappable text, so the new report is requested only after the location prompt is
                // tapped again.
                llCollection.setVisibility(View.GONE);
                spLocation.setVisibility(View.GONE);
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(getString(R.string.select_location));

                // Employees may only open a report when they hold the matching permission
                if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.collections))) {
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if(CommonUtils.getPreferencesBoolean(mContext,"collection_report_permission")){
                            isPermission = true;
                            isLedgerSelected = false;
                            // setLayoutVisibility runs before the branch shows its own views,
                            // because it hides llCompany and the subscriber rows and clears the
                            // mode flags.
                            setLayoutVisibility();
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            // Selects the position equal to the adapter's count, the same
                            // selection every branch makes after setting a spinner adapter; which
                            // row that is depends on SpinnerurationAdapter.
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_duration);
                        }
                        else {
                            CommonUtils.showErrorSnackBar((Activity) mContext,getString(R.string.not_authorzed_view_collection_report));
                            isPermission= false;
                        }
                    }else {
                        isPermission = true;
                        isLedgerSelected = false;
                        setLayoutVisibility();
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        tvSpinnerDuartion.setText(R.string.select_duration);
                    }
                } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.amount_dues))) {
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if(CommonUtils.getPreferencesBoolean(mContext,"billdues_report_permission")){
                            isPermission= true;
                            isLedgerSelected = false;
                            setLayoutVisibility();
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemType));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_type);
                        }
                        else {
                            isPermission= false;
                            CommonUtils.showErrorSnackBar((Activity) mContext,getString(R.string.not_authorized_view_billdue_report));

                        }
                    }else {
                        isPermission= true;
                        setLayoutVisibility();
                        isLedgerSelected = false;
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemType));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        tvSpinnerDuartion.setText(R.string.select_type);
                    }
                } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.complaints))) {
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"complaint_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = false;
                            // Complaints use spCompany as the status filter;
                            // callComplaintReportApi maps the chosen text to Cstatus.
                            spCompany.setVisibility(View.VISIBLE);
                            setLayoutVisibility();
                            // SessionAdapterDuration is assigned twice in this branch: first the
                            // status adapter for spCompany, then the duration adapter, so the
                            // field ends up holding spDuration's adapter.
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemComplaints));
                            spCompany.setAdapter(SessionAdapterDuration);
                            spCompany.setSelection(SessionAdapterDuration.getCount());
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            // llCompany is shown again here because setLayoutVisibility hid it
                            // above; without this the status spinner's row stays hidden.
                            llCompany.setVisibility(View.VISIBLE);
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            tvCompany.setVisibility(View.GONE);
                            spCompany.setVisibility(View.VISIBLE);
                            tvComapnyhint.setVisibility(View.VISIBLE);
                            tvComapnyhint.setText(R.string.select_status);
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_view_complaint_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = false;
                        spCompany.setVisibility(View.VISIBLE);
                        setLayoutVisibility();
                        // Same setup as the employee case above, without the permission check.
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemComplaints));
                        spCompany.setAdapter(SessionAdapterDuration);
                        spCompany.setSelection(SessionAdapterDuration.getCount());
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        llCompany.setVisibility(View.VISIBLE);
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        tvCompany.setVisibility(View.GONE);
                        spCompany.setVisibility(View.VISIBLE);
                        tvComapnyhint.setVisibility(View.VISIBLE);
                        tvComapnyhint.setText(R.string.select_status);
                    }
                } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.enrollments))) {
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"enrollment_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = false;
                            setLayoutVisibility();
                            spCompany.setVisibility(View.VISIBLE);
                            llCompany.setVisibility(View.VISIBLE);
                            // isEnrollment is set after setLayoutVisibility has cleared it;
                            // setting it earlier would be undone.
                            isEnrollment = true;
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, company);
                            spCompany.setAdapter(adapter1);
                            adapter1.notifyDataSetChanged();
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            tvComapnyhint.setVisibility(View.VISIBLE);
                            tvComapnyhint.setText(R.string.choose_company);
                            tvCompany.setText("");
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_view_enrollments_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = false;
                        setLayoutVisibility();
                        spCompany.setVisibility(View.VISIBLE);
                        llCompany.setVisibility(View.VISIBLE);
                        isEnrollment = true;
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, company);
                        spCompany.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        tvComapnyhint.setVisibility(View.VISIBLE);
                        tvComapnyhint.setText(R.string.choose_company);
                        tvCompany.setText("");
                    }
                } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.opt_churns))) {
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"churn_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = false;
                            setLayoutVisibility();
                            llCompany.setVisibility(View.VISIBLE);
                            isEnrollment = true;
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, company);
                            spCompany.setAdapter(adapter1);
                            adapter1.notifyDataSetChanged();
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            tvComapnyhint.setText(R.string.choose_company);
                            tvLocation.setText(getString(R.string.select_location));
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_opt_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = false;
                        setLayoutVisibility();
                        llCompany.setVisibility(View.VISIBLE);
                        isEnrollment = true;
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, company);
                        spCompany.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        tvComapnyhint.setText(R.string.choose_company);
                        tvLocation.setText(getString(R.string.select_location));
                    }
                } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.subscriber_transaction))) {
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"transaction_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = false;
                            setLayoutVisibility();

                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());

                            // llSubscribers is shown after setLayoutVisibility hid it, so the
                            // subscriber prompt appears only for this type.
                            llSubscribers.setVisibility(View.VISIBLE);
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            tvLocation.setText(getString(R.string.select_location));
                            isSubscriber = true;
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_transaction_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = false;
                        setLayoutVisibility();

                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());

                        llSubscribers.setVisibility(View.VISIBLE);
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        tvLocation.setText(getString(R.string.select_location));
                        isSubscriber = true;
                    }
                } else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.total_subscribers))){
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"subscriber_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = false;
                            setLayoutVisibility();
                            isStatus = true;
                            // Cable and broadband have separate category arrays; setData rebuilds
                            // this choice when the radio changes while this type is selected.
                            if (rbBroadband.isChecked()) {
                                SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemBroadbandConnection));
                                spDuration.setAdapter(SessionAdapterDuration);
                                spDuration.setSelection(SessionAdapterDuration.getCount());
                            } else {
                                SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemConnection));
                                spDuration.setAdapter(SessionAdapterDuration);
                                spDuration.setSelection(SessionAdapterDuration.getCount());
                            }
                            tvSpinnerDuartion.setText(R.string.select_conn);
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_subscriber_report));
                        }
                    }else {
                        isPermission= true;
                        isLedgerSelected = false;
                        setLayoutVisibility();
                        isStatus = true;
                        if (rbBroadband.isChecked()) {
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemBroadbandConnection));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                        } else {
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemConnection));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                        }
                        tvSpinnerDuartion.setText(R.string.select_conn);
                    }
                } else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.general_ledger))){
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"generalledger_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = false;
                            setLayoutVisibility();
                            llEmployee.setVisibility(View.GONE);
                            llLocation.setVisibility(View.VISIBLE);
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            // isGeneralLedger makes the custom-date dialog apply the 90-day limit
                            // and write its label into ItemCustomDate, and makes setData rebuild
                            // that list.
                            isGeneralLedger = true;
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_view_ledger_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = false;
                        setLayoutVisibility();
                        llEmployee.setVisibility(View.VISIBLE);
                        llLocation.setVisibility(View.VISIBLE);
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        isGeneralLedger = true;
                    }
                } else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.near_by_expiry))){
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext,"nearexpiry_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = true;
                            setLayoutVisibility();
                            llEmployee.setVisibility(View.GONE);
                            llLocation.setVisibility(View.VISIBLE);
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            isGeneralLedger = true;
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_near_store_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = true;
                        setLayoutVisibility();
                        llEmployee.setVisibility(View.VISIBLE);
                        llLocation.setVisibility(View.VISIBLE);
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        isGeneralLedger = true;
                    }
                } else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.recharges))){
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if (CommonUtils.getPreferencesBoolean(mContext, "recharge_report_permission")) {
                            isPermission = true;
                            isLedgerSelected = true;
                            setLayoutVisibility();
                            llEmployee.setVisibility(View.GONE);
                            llLocation.setVisibility(View.VISIBLE);
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_duration);
                            isGeneralLedger = true;
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_recharge_report));
                        }
                    }else {
                        isPermission= true;
                        isLedgerSelected = true;
                        setLayoutVisibility();
                        llEmployee.setVisibility(View.VISIBLE);
                        llLocation.setVisibility(View.VISIBLE);
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                        tvSpinnerDuartion.setText(R.string.select_duration);
                        isGeneralLedger = true;
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Changing employee hides shown results and reloads localities: the selected employee's,
        // or the partner's for the All row.
        spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                setResetData();
                reloadLocalities();
                tvEmployeezhint.setVisibility(View.VISIBLE);
                tvEmployeezhint.setTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A location choice resets the subscriber prompt, so a subscriber has to be picked again
        // for the new location.
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tvSubscribers.setVisibility(View.VISIBLE);
                tvSubscribers.setText(getString(R.string.select_subscriber));
                // isSelected is set by a report callback once a response has arrived, so location
                // changes refetch on their own after a report has answered; before that, fetching
                // starts from setValidation.
                if (isPermission) {
                    if (isSelected) {
                        getApiData();
                    }
                }
                // In subscriber mode a location change hides the previous subscriber's list and
                // summary.
                if(isSubscriber){
                    llSubscribersList.setVisibility(View.GONE);
                    llCollection.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Every duration choice hides the results first, so the summary of the old
                // duration is gone before any new fetch.
                setResetData();
                // Choosing the custom-date entry opens the range dialog; if a range had already
                // been accepted for a ledger-style type, the ledger card is hidden first.
                if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_custom_date))) {
                    if (isDateselected) {
                        if(isGeneralLedger){
                            llLedger.setVisibility(View.GONE);
                        }
                    }
                    customDialog();
                } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.today)) || spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_30_days)) || spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_7_days))) {
                    isCustomDate = false;
                } else {
                    isCustomDate = true;
                }

                // In total-subscribers mode the chosen category decides what spCompany lists: box
                // counts, plans or companies. callTotalsubscribersReportApi reads spCompany with
                // the same three text tests.
                if(spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.no_of_stb))) {
                    llCompany.setVisibility(View.VISIBLE);
                    tvCompany.setVisibility(View.GONE);
                    spCompany.setVisibility(View.VISIBLE);
                    tvComapnyhint.setVisibility(View.VISIBLE);
                    tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    tvComapnyhint.setText(R.string.select_stb);

                    // Box counts come from ItemNoStb; the request sends the chosen text as stb.
                    SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemNoStb));
                    spCompany.setAdapter(SessionAdapterDuration);
                    SessionAdapterDuration.notifyDataSetChanged();
                }
                else if(spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.plan_type))) {
                    llCompany.setVisibility(View.VISIBLE);
                    tvCompany.setVisibility(View.GONE);
                    tvComapnyhint.setVisibility(View.VISIBLE);
                    tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    tvComapnyhint.setText(R.string.select_plan);

                    spCompany.setVisibility(View.VISIBLE);

                    // planListAdapter is the one built in setAdapter over planListModels, so plans
                    // that have already loaded show at once.
                    spCompany.setAdapter(planListAdapter);
                    planListAdapter.notifyDataSetChanged();
                }
                else if(spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.company_Type))){
                    llCompany.setVisibility(View.VISIBLE);
                    tvCompany.setVisibility(View.GONE);
                    tvComapnyhint.setVisibility(View.VISIBLE);
                    tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    tvComapnyhint.setText(getString(R.string.choose_company));

                    spCompany.setVisibility(View.VISIBLE);

                    // A new adapter over the shared company list, which holds All and the server's
                    // companies once the company response has rows.
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, company);
                    spCompany.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a company or status hides the summary and collapses the location spinner
                // to its prompt, so the report is fetched again only after tapping the location
                // text.
                llCollection.setVisibility(View.GONE);
                spLocation.setVisibility(View.GONE);
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(getString(R.string.select_location));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

	private void setResetData() {

		// Hides every result card and returns the location and subscriber pickers to their text
		// prompts; callers run it when a filter changes, so the next fetch has to start from the
		// location prompt.
		llCollection.setVisibility(View.GONE);
		llLedger.setVisibility(View.GONE);
		llSubscribersList.setVisibility(View.GONE);
		spLocation.setVisibility(View.GONE);

		tvSubscribers.setVisibility(View.VISIBLE);
		tvLocation.setVisibility(View.VISIBLE);
		tvLocation.setText(getString(R.string.select_location));
		tvSubscribers.setText(getString(R.string.select_subscriber));
	}
	//Get API Data Method
	private void getApiData() {
		//For All and Individual Method Call
		if(spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_location))){
			// When spLocation still shows the select-location prompt, which happens when the
			// locality response had no rows, no report is requested and a no-data snackbar is
			// shown.
			llCollection.setVisibility(View.GONE);
			CommonUtils.showErrorSnackBar(activity, getString(R.string.no_data_found));

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.collections))){
			// Dispatch is by the type spinner's text. The subscriber transaction type and the type
			// prompt match no branch, so nothing is requested for them here.
			callReportCollectionApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.amount_dues))){
			callDuesReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.complaints))){
			callComplaintReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.enrollments))){
			callEnrolmentReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.opt_churns))){
			callChurnReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.total_subscribers))){
			callTotalsubscribersReportApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.general_ledger))){
			callGeneralLedgerApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.near_by_expiry))){
			callNearExpiryApi();

		}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.recharges))){
			callRechargesApi();
		}
	}
	//SetAdapter Method//
	private void setAdapter() {
		//Set Durations Adapter
		SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
		// The duration and type spinners both start on the position equal to their adapter's
		// count, the same selection each type branch makes later.
		spDuration.setAdapter(SessionAdapterDuration);
		spDuration.setSelection(SessionAdapterDuration.getCount());
		//Set Type Adapter
		sessionAdapter = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemArray));
		spType.setAdapter(sessionAdapter);
		spType.setSelection(sessionAdapter.getCount());
		//Set Employees Adapter
		employeeAdapter = new EmployeeListAdapter(mContext, R.layout.row_sessionspinner, employeeList);
		// employeeAdapter is built over employeeList, and callEmployeeListApi refills that same
		// list and notifies the adapter; the requests read employeeList at spEmployee's selected
		// position.
		spEmployee.setAdapter(employeeAdapter);
		//Set Company Adapter
		planListAdapter = new PlanListAdapter(mContext, R.layout.row_sessionspinner, planListModels);
		// spCompany starts on the plan adapter; the type and duration listeners swap it later.
		spCompany.setAdapter(planListAdapter);
		//Set Location Adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.row_sessionspinner, locality);
		// This first location adapter holds only the prompt; the locality callbacks replace it
		// with a new adapter each time rows arrive.
		spLocation.setAdapter(adapter);
	}
	//SetVisibility Methods
	private void setLayoutVisibility() {

		// Resets the optional rows and four mode flags to a neutral state; each type branch calls
		// it first and then shows its own rows and sets its own flag. isPermission and
		// isLedgerSelected are not touched here, so every permitted branch sets them itself.
		llCompany.setVisibility(View.GONE);
		llSubscribersList.setVisibility(View.GONE);
		llSubscribers.setVisibility(View.GONE);
		llLocation.setVisibility(View.VISIBLE);
		llCollection.setVisibility(View.GONE);
		llLedger.setVisibility(View.GONE);

		isEnrollment = false;
		isSubscriber = false;
		isStatus = false;
		isGeneralLedger = false;
	}

	private void setVisibility(){

		// Sets up the shared header bar for this screen: only the back icon and the title text are
		// shown.
		ivBack.setVisibility(View.VISIBLE);
		ivNext.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
		ivHeader.setVisibility(View.GONE);
		tvHeader.setVisibility(View.VISIBLE);
		tvHeader.setText(R.string.reportss);
		ivBack.setImageResource(R.mipmap.n);
	}
	private void setListeners() {
		// The activity handles clicks on the prompts, radios and buttons; the spinners get touch
		// listeners only, which recolour hints without consuming the touch.
		ivBack.setOnClickListener(this);
		tvLedgetList.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		rbCableTv.setOnClickListener(this);
		rbBroadband.setOnClickListener(this);
		rbCableTv.setOnClickListener(this);
		btView.setOnClickListener(this);
		spType.setOnTouchListener(this);
		spDuration.setOnTouchListener(this);
		spEmployee.setOnTouchListener(this);
		spLocation.setOnTouchListener(this);
		spCompany.setOnTouchListener(this);
		tvComplaintList.setOnClickListener(this);
		tvEmployee.setOnClickListener(this);
		tvCompany.setOnClickListener(this);
		tvSubscribers.setOnClickListener(this);
	}

	private void getIds() {
		// Binds every view field used by the screen; tvFrom and tvTo belong to the custom-date
		// dialog and are bound in customDialog instead.
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		tvCompanyError = (TextView) findViewById(R.id.tvCompanyError);
		tvComapnyhint = (TextView) findViewById(R.id.tvComapnyhint);
		tvLedgetList = (TextView) findViewById(R.id.tvLedgetList);

		tvDifference = (TextView) findViewById(R.id.tvDifference);
		tvDifferAmt = (TextView) findViewById(R.id.tvDifferAmt);
		tvLast = (TextView) findViewById(R.id.tvLast);
		tvLastAmt = (TextView) findViewById(R.id.tvLastAmt);

		tvEmployee = (TextView) findViewById(R.id.tvEmployee);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvEmployeeError = (TextView) findViewById(R.id.tvEmployeeError);
		tvLocationError = (TextView) findViewById(R.id.tvLocationError);

		ivHeader = (ImageView) findViewById(R.id.ivHeader);
		tvRight = (TextView) findViewById(R.id.tvRight);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivNext = (ImageView) findViewById(R.id.ivNext);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvComplaintList = (TextView) findViewById(R.id.tv_complaint_list);
		tvDurationTime = (TextView) findViewById(R.id.tvDuration);
		tvType = (TextView) findViewById(R.id.tvType);
		tvLocationhint = (TextView) findViewById(R.id.tvLocationhint);
		tvEmployeezhint = (TextView) findViewById(R.id.tvEmployeezhint);
		tvCollection = (TextView) findViewById(R.id.tvCollection);
		tvSubscribers = (TextView) findViewById(R.id.tvSubscribers);
		tvTotalAmnt = (TextView) findViewById(R.id.tvTotalAmnt);
		tvGeneralLedger = (TextView) findViewById(R.id.tvGeneralLedger);
		tvTotalSubs = (TextView) findViewById(R.id.tvTotalSubs);
		tvRecAmnt = (TextView) findViewById(R.id.tvRecAmnt);
		tvBalanceAmnt = (TextView) findViewById(R.id.tvBalanceAmnt);
		tvSubscribersError = (TextView) findViewById(R.id.tvSubscribersError);
		tvSubscriberhint = (TextView) findViewById(R.id.tvSubscriberhint);
		tvLabel = (TextView) findViewById(R.id.tvLabel);
		linearLayoutManager = new LinearLayoutManager(mContext);
		btView = (Button) findViewById(R.id.bt_View);
		btViewLedger = (Button) findViewById(R.id.btViewLedger);
		tvDurationError = (TextView) findViewById(R.id.tv_spinner_duration_error);
		tvTypeError = (TextView) findViewById(R.id.tv_spinner_type_error);
		spType = (Spinner) findViewById(R.id.sp_type);
		spCompany = (Spinner) findViewById(R.id.spCompany);
		spDuration = (Spinner) findViewById(R.id.sp_duration);
		spEmployee = (Spinner) findViewById(R.id.spEmployee);
		spLocation = (Spinner) findViewById(R.id.spLocation);
		tvSpinnerDuartion = (TextView) findViewById(R.id.tv_spinner_duaration);
		tvSpinnerType = (TextView) findViewById(R.id.tv_spinner_type);
		rbBroadband = (RadioButton) findViewById(R.id.rb_broadband);
		rbCableTv = (RadioButton) findViewById(R.id.rb_cable_tv);
		etSearch = (EditText) findViewById(R.id.etSearch);
		rvList = (RecyclerView) findViewById(R.id.rvList);
		llSpinnerDuration = (LinearLayout) findViewById(R.id.ll_spinner_duration);
		llBalance = (LinearLayout) findViewById(R.id.llBalance);
		llReceived = (LinearLayout) findViewById(R.id.llReceived);
		llSubscribersList = (LinearLayout) findViewById(R.id.llSubscribersList);
		llCollection = (LinearLayout) findViewById(R.id.llCollection);
		llCompany = (LinearLayout) findViewById(R.id.llCompany);
		llLedger = (LinearLayout) findViewById(R.id.llLedger);
		llDifference = (LinearLayout) findViewById(R.id.llDifference);
		llSubscribers = (LinearLayout) findViewById(R.id.llSubscribers);
		llLocation = (LinearLayout) findViewById(R.id.llLocation);
		llEmployee = (LinearLayout) findViewById(R.id.llEmployee);
		SvScrool = (ScrollView) findViewById(R.id.SvScrool);
		// The duration caption and the chart button stay hidden until a report response shows
		// them.
		tvDurationTime.setVisibility(View.GONE);
		btView.setVisibility(View.GONE);

		// rvList shows the subscriber search results in a vertical list.
		rvList.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		rvList.setLayoutManager(mLayoutManager);

		// Tapping the search box switches it to its focused look before any text is typed.
		etSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setBackgroundResource(R.drawable.bg_search_focus);
				etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search_image, 0, 0, 0);
				etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
			}
		});

		// Each edit rebuilds the subscriber adapter with the trimmed query and switches the box
		// between its empty and focused styles.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Scrolls so the bottom of the subscriber list is in view while typing.
				focusOnView();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etSearch.getText().toString().equalsIgnoreCase("")) {
					etSearch.setBackgroundResource(R.drawable.bg_search);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search, 0, 0, 0);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
				}else{
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search_image, 0, 0, 0);
					etSearch.setBackgroundResource(R.drawable.bg_search_focus);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = etSearch.getText().toString().trim();
				if (etSearch.getText().toString().trim().equals("")) {
					// A new adapter is built for every change, given the trimmed query; an empty
					// query passes an empty string and restores the idle style.
					subscriberAdapter = new SubscriberTransactionAdapter(mContext, membersList, text, subscriberDialogInterface);
					rvList.setAdapter(subscriberAdapter);
					etSearch.setBackgroundResource(R.drawable.bg_search);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search, 0, 0, 0);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorGreyview));
				} else {
					subscriberAdapter = new SubscriberTransactionAdapter(mContext, membersList, text, subscriberDialogInterface);
					rvList.setAdapter(subscriberAdapter);
					subscriberAdapter.notifyDataSetChanged();
					etSearch.setBackgroundResource(R.drawable.bg_search_focus);
					etSearch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search_image, 0, 0, 0);
					etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ivBack:
				// finish() only schedules the close, so the colour changes after it still run on
				// the live views.
				finish();
				tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				break;

			case R.id.tv_complaint_list:
				tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				// Opens the list activity that matches the label the last report left on
				// tvComplaintList.
				setListItem();
				break;

			case R.id.rb_broadband:
				// Switching to broadband updates the shared service flag, reloads companies, plans
				// and localities for broadband, and then resets the form so no selection made for
				// cable is reused.
				AppConstant.clickgetpaid = 2;
				callCompanyListApi();
				callPlanListApi();
				reloadLocalities();
				setData();
				break;

			case R.id.rb_cable_tv:
				// The cable case mirrors the broadband one with flag value 1.
				AppConstant.clickgetpaid = 1;
				callCompanyListApi();
				callPlanListApi();
				reloadLocalities();
				setData();
				break;

			case R.id.bt_View:
				// Opens the chart for the last report, once one has succeeded.
				setViewChartList();
				break;

			case R.id.tvLedgetList:
				tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
				// Near expiry and recharges send the same nearExpiryMosels list under the
				// ledgerList key and are told apart by a separate extra; every other type sends
				// ledgerList. The type text is sent as well.
				Bundle bundle = new Bundle();
				Intent intent = new Intent(this, LedgerReportActivity.class);
				if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.near_by_expiry))){
					bundle.putSerializable("ledgerList", nearExpiryMosels);
					intent.putExtra("newReport", "newReport");

				}else if(spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.recharges))) {
					bundle.putSerializable("ledgerList", nearExpiryMosels);
					intent.putExtra("rechargeReport", "rechargeReport");

				}else{
					bundle.putSerializable("ledgerList", ledgerList);
				}
				intent.putExtra("extra", bundle);
				intent.putExtra("type", spType.getSelectedItem().toString());
				startActivity(intent);
				break;

			case R.id.tvCompany:

				// Tapping the company text swaps it for the spinner and clears the company error.
				spCompany.setVisibility(View.VISIBLE);
				tvCompany.setText("");
				tvCompany.setVisibility(View.GONE);
				tvCompanyError.setVisibility(View.GONE);
				tvComapnyhint.setVisibility(View.VISIBLE);
				tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
				break;

			case R.id.tvEmployee:
				// Clearing tvEmployee's text also removes the select-employee prompt that
				// setValidation compares against, so a non-employee passes the employee check once
				// this text has been tapped.
				spEmployee.setVisibility(View.VISIBLE);
				tvEmployee.setVisibility(View.GONE);
				tvEmployee.setText("");
				tvEmployeeError.setVisibility(View.GONE);
				tvEmployeezhint.setVisibility(View.VISIBLE);
				break;

			case R.id.tvLocation:
				// Outside subscriber mode the tap runs the full validation, which is what starts
				// most reports. In subscriber mode it reveals spLocation and lets the location be
				// chosen; the report waits for a subscriber pick.
				if(!isSubscriber){
					setValidation();
				}else{
					tvLocation.setText("");
					tvLocation.setVisibility(View.GONE);
					spLocation.setVisibility(View.VISIBLE);

					if(isPermission){
						// getApiData has no branch for the subscriber type, so here it only warns
						// when no localities were loaded.
						getApiData();
					}
					tvLocationhint.setVisibility(View.VISIBLE);
					tvLocationError.setVisibility(View.GONE);
					setSelectColor();
				}
				break;

			case R.id.tvSubscribers:
				// A subscriber tap first hides the old summary and then validates; when every
				// filter passes, validation opens the subscriber picker.
				llCollection.setVisibility(View.GONE);
				setValidation();
				break;
		}
	}

    private void setData() {
        // Returns the form to its initial prompt state after the service radio changes: result
        // cards, hints and errors hidden, and each spinner replaced by its text prompt.
        llCollection.setVisibility(View.GONE);
        llSubscribersList.setVisibility(View.GONE);
        llLedger.setVisibility(View.GONE);
        tvLocation.setVisibility(View.VISIBLE);
        tvEmployee.setVisibility(View.VISIBLE);
        tvEmployeeError.setVisibility(View.GONE);
        tvCompanyError.setVisibility(View.GONE);
        tvLocationError.setVisibility(View.GONE);
        tvDurationError.setVisibility(View.GONE);
        tvTypeError.setVisibility(View.GONE);
        tvLocationhint.setVisibility(View.GONE);
        tvEmployeezhint.setVisibility(View.GONE);
        tvComapnyhint.setVisibility(View.GONE);
        tvSubscriberhint.setVisibility(View.GONE);
        spLocation.setVisibility(View.GONE);
        spEmployee.setVisibility(View.GONE);
        spCompany.setVisibility(View.GONE);
        tvEmployee.setVisibility(View.VISIBLE);
        tvEmployee.setText(R.string.select_employee);
        tvLocation.setText(getString(R.string.select_location));
        tvSubscribers.setText(R.string.select_subscriber);
        tvLocation.setVisibility(View.VISIBLE);
        tvCompany.setVisibility(View.VISIBLE);

        // Total subscribers need the category list of the newly chosen service, so it is rebuilt
        // here.
        if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.total_subscribers))) {
            if (rbBroadband.isChecked()) {
                SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemBroadbandConnection));
                spDuration.setAdapter(SessionAdapterDuration);
                spDuration.setSelection(SessionAdapterDuration.getCount());

            } else {
                SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemConnection));
                spDuration.setAdapter(SessionAdapterDuration);
                spDuration.setSelection(SessionAdapterDuration.getCount());


            }
        }
        // The company prompt reads as a status prompt for complaints, where spCompany lists
        // statuses.
        if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.complaints))) {
            tvCompany.setText(R.string.sel_sta);
        } else {
            tvCompany.setText(R.string.choose_company);

        }

        // Ledger-style types rebuild the date list from ItemCustomDate, which may still carry a
        // range label written by the dialog.
        if (isGeneralLedger) {
            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
            spDuration.setAdapter(SessionAdapterDuration);
            spDuration.setSelection(SessionAdapterDuration.getCount());
        }
        tvSubscribers.setVisibility(View.VISIBLE);
        tvLocation.setVisibility(View.VISIBLE);
    }

    private void setValidation() {
        // Checks run in order and only the first failure is shown; nothing is fetched until all
        // pass. The duration checks compare against each hint the duration list can show:
        // duration, type or connection.
        if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_type))) {
            tvTypeError.setText(getString(R.string.please_select_type));
            tvTypeError.setVisibility(View.VISIBLE);
        }
        else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_duration))) {
            tvDurationError.setText(getString(R.string.please_select_duration));
            tvDurationError.setVisibility(View.VISIBLE);

        }
        else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_type))) {
            tvDurationError.setText(getString(R.string.please_select_type));
            tvDurationError.setVisibility(View.VISIBLE);

        } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_connection))) {
            tvDurationError.setText(R.string.please_select_connection);
            tvDurationError.setVisibility(View.VISIBLE);

        } else if (tvEmployee.getText().toString().equalsIgnoreCase(getString(R.string.select_employee)) && !CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            tvEmployeeError.setText(getString(R.string.please_select_employee));
            tvEmployeeError.setVisibility(View.VISIBLE);
        }
        else if (isSubscriber && tvLocation.getText().toString().equalsIgnoreCase(getString(R.string.select_location))) {
            tvLocationError.setText(R.string.please_select_location);
            tvLocationError.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
            spLocation.setVisibility(View.VISIBLE);
            // isSelected is cleared before the fetch; the report callback sets it again, after
            // which location changes refetch on their own.
            isSelected = false;
            if (isPermission) {
                getApiData();
            }
            tvLocationhint.setVisibility(View.VISIBLE);
            tvLocationError.setVisibility(View.GONE);
            setSelectColor();

            // In subscriber mode the picker opens with request code 1, which onActivityResult
            // handles. For All it gets fromReports; otherwise fromReportsLocality plus the
            // location text as statusLocality. The isBroadband extra is added only for broadband.
            if (isSubscriber) {
                if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                    currentPage = 1;
                    Intent intent = new Intent(this, SubscriberActivity.class);
                    intent.putExtra("fromReports", "fromReports");
                    if (rbBroadband.isChecked()) {
                        intent.putExtra("isBroadband", "isBroadband");
                    }
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(this, SubscriberActivity.class);
                    intent.putExtra("fromReports", "fromReportsLocality");
                    if (rbBroadband.isChecked()) {
                        intent.putExtra("isBroadband", "isBroadband");
                    }
                    intent.putExtra("statusLocality", spLocation.getSelectedItem().toString());
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the subscriber picker. A null name or id becomes an empty string, and
        // the id is sent as selectSubscriber by the report that runs next.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                data.getExtras();
                String productname = data.getExtras().getString("name") == null ? "" : data.getExtras().getString("name");
                tvSubscribers.setText(productname);
                customerId = data.getExtras().getString("id") == null ? "" : data.getExtras().getString("id");
                tvSubscriberhint.setVisibility(View.VISIBLE);
                tvSubscriberhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));

                CommonUtils.hide_keyboard((Activity) mContext);
                callSubscriberReportApi();

            }
        } else if (resultCode == RESULT_CANCELED) {
            System.out.println("RESULT CANCELLED");
        }
    }

    private final void focusOnView() {
        // Posting defers the scroll until after the pending layout pass, so getBottom reflects the
        // list's current size.
        SvScrool.post(new Runnable() {
            @Override
            public void run() {
                SvScrool.scrollTo(0, llSubscribersList.getBottom());
            }
        });
    }

    private final void focusSummary() {
        // Called right after llCollection is made visible; the post lets layout place the card
        // before its bottom is read.
        SvScrool.post(new Runnable() {
            @Override
            public void run() {
                SvScrool.scrollTo(0, llCollection.getBottom());
            }
        });
    }

    private void setViewChartList() {
        // isChecked is only ever set true, by successful reports, so after one success the button
        // opens a chart built from whatever the stored fields hold.
        if (!isChecked) {
            CommonUtils.showErrorSnackBar(activity, getString(R.string.please_select_all_field));
        } else {
            // Dues, complaints, enrollments, total subscribers and churns all pass
            // arlReportStatisticsModel to CompliantReportChartActivity under a type-specific
            // bundle key and extra name; dues send no duration.
            if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.amount_dues))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("duesList", arlReportStatisticsModel);
                Intent intent = new Intent(mContext, CompliantReportChartActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("duesList", bundle);
                startActivity(intent);
            } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.complaints))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("complaintList", arlReportStatisticsModel);
                Intent intent = new Intent(mContext, CompliantReportChartActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("duration", duration);
                intent.putExtra("complaint", bundle);
                startActivity(intent);
            } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.subscriber_transaction))) {
                // The subscriber transaction report uses the pie chart with the offline and online
                // amounts, the total, the duration, the location and the employee name.
                Intent intent = new Intent(mContext, ReportPieChartActivity.class);
                intent.putExtra("offline", offline);
                intent.putExtra("online", online);
                intent.putExtra("total", total);
                intent.putExtra("duration", duration);
                intent.putExtra("location", location);
                intent.putExtra("employee", employeename);
                startActivity(intent);
            } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.enrollments))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("enrollmentsList", arlReportStatisticsModel);
                Intent intent = new Intent(mContext, CompliantReportChartActivity.class);
                intent.putExtra("enrollments", bundle);
                intent.putExtra("total", total);
                intent.putExtra("duration", duration);
                startActivity(intent);
            } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.total_subscribers))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("totalSubscriberList", arlReportStatisticsModel);
                Intent intent = new Intent(mContext, CompliantReportChartActivity.class);
                intent.putExtra("totalSubscribers", bundle);
                intent.putExtra("total", total);
                intent.putExtra("duration", duration);
                startActivity(intent);
            } else if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.opt_churns))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("churnsList", arlReportStatisticsModel);
                Intent intent = new Intent(mContext, CompliantReportChartActivity.class);
                intent.putExtra("churns", bundle);
                intent.putExtra("total", total);
                intent.putExtra("duration", duration);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ReportPieChartActivity.class);
                intent.putExtra("offline", offline);
                intent.putExtra("online", online);
                intent.putExtra("total", total);
                intent.putExtra("duration", duration);
                intent.putExtra("location", location);
                intent.putExtra("employee", employeename);
                intent.putExtra("collection", "collection");
                startActivity(intent);
            }
        }
    }

    private void setListItem() {
        // Routes by tvComplaintList's text, which each report callback sets to its list label or
        // clears when it had no rows; an empty label falls through to the last branch.
        if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.collection_list))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("collectionList", arlCollectionList);
            Intent intent = new Intent(mContext, CollectionReceivedActivity.class);
            intent.putExtra("extra", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);

        } else if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.dues_list))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("duesList", billDuesModels);
            Intent intent = new Intent(mContext, BillDuesReportActivity.class);
            intent.putExtra("extra", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);
        } else if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.complaint_list))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("complaintList", complaintReportModels);
            Intent intent = new Intent(mContext, ComplaintReportActivity.class);
            intent.putExtra("extra", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);
        } else if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.enroll_List))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("complaintList", complaintReportModels);
            Intent intent = new Intent(mContext, ComplaintReportActivity.class);
            intent.putExtra("enrolled", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);
        } else if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.subscriber_transaction_list))) {
            // The subscriber transaction list shares arlCollectionList with the collection report.
            Bundle bundle = new Bundle();
            bundle.putSerializable("subscribeList", arlCollectionList);
            Intent intent = new Intent(mContext, CollectionReceivedActivity.class);
            intent.putExtra("transaction", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);
        } else if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.subscriber_list))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("totalsubscribeList", arlSubscriberModel);
            Intent intent = new Intent(mContext, TotalSubscribersListActivity.class);
            intent.putExtra("subscribers", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);
        } else if (tvComplaintList.getText().toString().equalsIgnoreCase(getString(R.string.churn_list))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("churnsList", churnReportModels);
            Intent intent = new Intent(mContext, ChurnsReportListActivity.class);
            intent.putExtra("churns", bundle);
            intent.putExtra("type", spType.getSelectedItem().toString());
            startActivity(intent);
        } else {
            // Reached when the label matches no list, including the empty label a report leaves
            // when it had no rows.
            mContext.startActivity(new Intent(mContext, ComplaintRecievedActivity.class));
            tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
            tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));

        }
    }

    private void customDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A full-screen translucent dialog with a dimmed background hosts the from and to pickers;
        // a new dialog is built each time the custom-date entry is chosen.
        Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        // Back is intercepted so the duration spinner drops the custom choice before the dialog
        // closes.
        finishDialogOnBackPress(mDialog);
        mDialog.setContentView(inflater.inflate(R.layout.dialog_custom, null));
        Button btnOK = (Button) mDialog.findViewById(R.id.bt_ok);
        // tvFrom and tvTo are rebound to this dialog's views, and the date pickers and the OK
        // check read them through the fields.
        tvFrom = (TextView) mDialog.findViewById(R.id.tv_from);
        tvTo = (TextView) mDialog.findViewById(R.id.tv_to);
        LinearLayout llFrom = (LinearLayout) mDialog.findViewById(R.id.ll_from);
        LinearLayout llTo = (LinearLayout) mDialog.findViewById(R.id.ll_to);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar objNextCal = Calendar.getInstance();
        Calendar mcurrentDate = Calendar.getInstance();
        Calendar objYearCal = Calendar.getInstance();
        llFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFromDateField();
            }
        });
        llTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A to date can be chosen only after the from placeholder has been replaced by a
                // picked date.
                if (tvFrom.getText().toString().equals(getString(R.string.from))) {
                    Toast.makeText(mContext, getString(R.string.Please_enter_date_in_to), Toast.LENGTH_SHORT).show();
                } else {
                    setToDateField();
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK checks in order that a from date was picked, that a to date was picked, and
                // that both stored strings are present; each failure shows a toast and keeps the
                // dialog open.
                if (tvFrom.getText().toString().equals(getString(R.string.from))) {
                    mDialog.show();
                    Toast.makeText(mContext, R.string.please_enter_date, Toast.LENGTH_SHORT).show();
                }
                else if (tvTo.getText().toString().equals(getString(R.string.to))) {
                    mDialog.show();
                    Toast.makeText(mContext, R.string.Please_enter_date_in_to, Toast.LENGTH_SHORT).show();
                }

                else if (stDateFrom != null && stDateTo != null) {
                    // Records that a range was accepted; the duration listener uses it to hide the
                    // ledger card when the custom entry is chosen again.
                    isDateselected = true;

                    // Number of days between the chosen dates; 0 if either cannot be parsed
                    long days = 0;
                    try {
                        // Both labels are parsed back with the same dd/MM/yy pattern that wrote
                        // them. TimeUnit.DAYS.convert truncates, so a gap of 90 days and some
                        // hours still counts as 90.
                        Date date1 = sdf.parse(tvFrom.getText().toString());
                        Date date2 = sdf.parse(tvTo.getText().toString());

                        long diff = date2.getTime() - date1.getTime();
                        days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    tvSpinnerDuartion.setVisibility(View.VISIBLE);
                    // Gives the duration row a 2-pixel top margin now that a range label is shown.
                    layoutParams = (LinearLayout.LayoutParams) llSpinnerDuration.getLayoutParams();
                    layoutParams.setMargins(0, 2, 0, 0);
                    llSpinnerDuration.setLayoutParams(layoutParams);
                    isCustomDate = true;
                    // Ledger-style reports reject ranges longer than 90 days: a 91-day gap gives
                    // days = 91 > 90, so the last slot is reset to the hint and the ledger card
                    // hidden, while exactly 90 days passes.
                    if (isGeneralLedger) {
                        if (days > 90) {
                            CommonUtils.showErrorSnackBar(activity, getString(R.string.select_period));
                            // Writing the hint into the last slot removes any range label accepted
                            // earlier.
                            ItemCustomDate[ItemCustomDate.length - 1] = getString(R.string.select_duration);
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            llLedger.setVisibility(View.GONE);
                        } else {
                            // This overwrites the last slot of the array in place with the "from -
                            // to" label. Arrays.asList is backed by that same array, and setData()
                            // builds later adapters from it, so the range stays in the list until
                            // another range, or a rejected one, replaces it.
                            ItemCustomDate[ItemCustomDate.length - 1] = stDateFrom + " - " + stDateTo;
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                        }
                    } else {
                        // Other reports have no length limit; the range label goes into
                        // ItemDurations' last slot the same way.
                        ItemDurations[ItemDurations.length - 1] = stDateFrom + " - " + stDateTo;
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                    }


                    mDialog.dismiss();

                } else {
                    // Reached when the labels changed but a stored date string is still null;
                    // isCustomDate is cleared so no dates are sent.
                    isCustomDate = false;
                    mDialog.show();
                    Toast.makeText(mContext, R.string.please_enter_valid_date, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mDialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touched spinner hides its error, greys all hints through setSelectColor and then
        // highlights its own hint. Returning false lets the spinner handle the touch as usual and
        // open its list.
        switch (v.getId()) {
            case R.id.spCompany:
                tvCompanyError.setVisibility(View.GONE);
                setSelectColor();
                tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                break;
            case R.id.spEmployee:
                tvEmployeeError.setVisibility(View.GONE);
                setSelectColor();
                tvEmployeezhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                break;
            case R.id.sp_duration:
                // The keyboard is hidden before the duration list opens.
                CommonUtils.hide_keyboard((Activity) mContext);
                tvDurationError.setVisibility(View.GONE);
                tvSpinnerDuartion.setVisibility(View.VISIBLE);
                setSelectColor();
                tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                break;
            case R.id.spLocation:
                tvLocationError.setVisibility(View.GONE);
                setSelectColor();
                tvLocationhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                break;
            case R.id.sp_type:
                tvTypeError.setVisibility(View.GONE);
                tvSpinnerType.setVisibility(View.VISIBLE);
                setSelectColor();
                tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                break;
        }
        return false;
    }

    private void setSelectColor() {
        // Greys every hint caption; callers then recolour the one that is active.
        tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
        tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
        tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
        tvLocationhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
        tvEmployeezhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
    }

    private void finishDialogOnBackPress(final Dialog mDailog) {
        mDailog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back overwrites the last slot of the current duration list (ItemCustomDate
                    // for ledger-style reports, otherwise ItemDurations) with the "select duration"
                    // hint. The adapter is then rebuilt and
                    // position getCount() is selected, which clears the custom-date choice.
                    if (isGeneralLedger) {
                        ItemCustomDate[ItemCustomDate.length - 1] = getString(R.string.select_duration);
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                    } else {
                        ItemDurations[ItemDurations.length - 1] = getString(R.string.select_duration);
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                    }
                    spDuration.setAdapter(SessionAdapterDuration);
                    spDuration.setSelection(SessionAdapterDuration.getCount());
                    tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    // Any exception from dismiss is ignored; the spinner reset above has already
                    // been applied.
                    try {
                        mDailog.dismiss();
                    } catch (Exception e) {
                        // ignore
                    }

                }
                // Returning true marks every key event as handled, not only back.
                return true;
            }
        });
    }

    public void setFromDateField() {
        new SimpleDateFormat("dd/MM/yyyy");
        // The from picker opens on today and cannot go past the current time.
        final Calendar newCalendar = Calendar.getInstance();
        // updatedDateStart is set when the picker opens, before a date is chosen, so it holds
        // today until onDateSet runs.
        updatedDateStart = Calendar.getInstance();

        DatePickerDialog dateToDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked day is stored three ways: the dialog label and stDateFrom in
                // day-first form, and fromDate in month-first form for date1.
                updatedDateStart.set(year, monthOfYear, dayOfMonth);
                tvFrom.setText(sdf.format(updatedDateStart.getTime()));
                stDateFrom = sdf.format(updatedDateStart.getTime());
                fromDate = mdy.format(updatedDateStart.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        dateToDialog.getDatePicker().setMaxDate(new Date().getTime());
        dateToDialog.show();

    }

    public void setToDateField() {
        if (updatedDateStart != null) {
            DatePickerDialog dateToDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Calendar newUpdatedDateTo = Calendar.getInstance();
                    newUpdatedDateTo.set(year, monthOfYear, dayOfMonth);
                    tvTo.setText(sdf.format(newUpdatedDateTo.getTime()));
                    // The to date is stored the same three ways as the from date.
                    stDateTo = sdf.format(newUpdatedDateTo.getTime());
                    toDate = mdy.format(newUpdatedDateTo.getTime());
                }

            }, updatedDateStart.get(Calendar.YEAR), updatedDateStart.get(Calendar.MONTH), updatedDateStart.get(Calendar.DAY_OF_MONTH));
            // The to picker opens on the from date, and its minimum sits one second before it, so
            // the from day itself stays selectable.
            dateToDialog.getDatePicker().setMinDate(updatedDateStart.getTimeInMillis() - 1000);
            // Only near expiry and recharges set isLedgerSelected, so only they may pick a to date
            // after today.
            if (!isLedgerSelected) {
                dateToDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            dateToDialog.show();

        } else {
            CommonUtils.showToast(mContext, getString(R.string.please_select_from_date));
        }

    }

    private void callReportCollectionApi() {
        // Sends report type 2, the collection report. When CommonUtils.isOnline is false nothing
        // is requested and no message is shown.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);

            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("reporttype", "2");
            // A non-employee sends the uid of the row selected in spEmployee, or all for a row
            // whose uid is All; an employee always sends their own uid. employeeList must be
            // loaded and aligned with spEmployee for the get to succeed.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", session.getUID());
            }
            // Filters that do not apply to this report are still sent, as empty strings.
            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "broadband");
            }

            // timeframe: the today entry gives 1, last 7 days gives 7 and last 30 days gives 30;
            // any other label, such as an accepted from-to range, gives customeDate.
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.today))) {
                jsonObject.addProperty("timeframe", "1");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_7_days))) {
                jsonObject.addProperty("timeframe", "7");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_30_days))) {
                jsonObject.addProperty("timeframe", "30");
            } else {
                jsonObject.addProperty("timeframe", "customeDate");
            }
            try {
                // date1 and date2 carry the month-first custom dates only while isCustomDate is
                // set; otherwise both are empty strings.
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && tvTo.getText().toString() != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The All entry is sent as lower-case all; any other location goes as its display
            // text.
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }

            Call<CollectionListResponse> call = RetrofitExecuter.getApiInterface().callReportCollection(jsonObject);

            // The URL and request body are written through PrintLog before the call is queued.
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so they update views directly.
            call.enqueue(new Callback<CollectionListResponse>() {
                @Override
                public void onResponse(Call<CollectionListResponse> call, Response<CollectionListResponse> response) {
                    // The progress dialog is dismissed first on both the response and the failure
                    // path.
                    CommonUtils.disMissProgressDialog(mContext);

                    // A null response or body leaves the screen unchanged, with no message.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // isSelected is set for any non-empty response code, errors included,
                            // which turns on automatic refetch for later location changes.
                            isSelected = true;
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // A 200 reply shows the summary card with its offline and online
                                // rows and scrolls it into view.
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                llDifference.setVisibility(View.VISIBLE);
                                tvType.setText(R.string.collection);
                                tvLast.setText(R.string.offline_collection);
                                tvDifference.setText(R.string.online_collection);

                                // With a collection amount the card reads the duration, a dash and
                                // the rupee amount, and the chart button shows unless the amount
                                // is empty or 0. Without one the card shows 0, and the button
                                // shows only if an offline or online amount came back.
                                if (response.body().collection != null) {
                                    String getpric = CommonUtils.getFormatPrice(response.body().collection);
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + getString(R.string.rupees) +
                                            "" + getpric);
                                    duration = spDuration.getSelectedItem().toString();
                                    if (response.body().collection.equalsIgnoreCase("") || response.body().collection.equalsIgnoreCase("0")) {
                                        btView.setVisibility(View.GONE);

                                    } else {
                                        btView.setVisibility(View.VISIBLE);
                                    }
                                    total = getString(R.string.rupees) + getpric;

                                } else {
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " " +
                                            getString(R.string.rupees) + "0");
                                    if (response.body().offline != null || response.body().online != null) {
                                        btView.setVisibility(View.VISIBLE);

                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                    total = "";
                                }

                                // Absent or empty offline and online amounts are shown and stored
                                // as 0, so both pie chart values hold a string.
                                if (response.body().offline != null && !response.body().offline.equalsIgnoreCase("")) {
                                    tvLastAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                                    String stroffline = CommonUtils.getFormatPrice(response.body().offline);
                                    tvLastAmt.setText(getString(R.string.rupees) + stroffline);
                                    offline = stroffline;
                                } else {
                                    tvLastAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                                    tvLastAmt.setText(getString(R.string.rupees) + "0");
                                    offline = "0";
                                }

                                if (response.body().online != null && !response.body().online.equalsIgnoreCase("")) {
                                    tvDifferAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGreen));
                                    String stronline = CommonUtils.getFormatPrice(response.body().online);
                                    tvDifferAmt.setText(getString(R.string.rupees) + stronline);
                                    online = stronline;
                                } else {
                                    tvDifferAmt.setText(getString(R.string.rupees) + "0");
                                    tvDifferAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGreen));
                                    online = "0";
                                    online = "0";
                                }

                                if (response.body().collection_list != null) {
                                    tvComplaintList.setText(getString(R.string.rupees) + response.body().collection_list);
                                } else {
                                    tvComplaintList.setText("");
                                }

                                // The employee name for the pie chart comes from the selected
                                // spEmployee row, or from the session for an employee.
                                if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                    employeename = employeeList.get(spEmployee.getSelectedItemPosition()).name;
                                } else {
                                    employeename = session.getUSER_NAME();
                                }
                                location = spLocation.getSelectedItem().toString();

                                // The list label is set regardless of the rows, so setListItem
                                // routes to the collection list even when none came back.
                                tvComplaintList.setText(R.string.collection_list);
                                tvDurationTime.setText(getString(R.string.type) + spDuration.getSelectedItem());
                                // The stored collection list is replaced by the response's list. An
                                // empty or missing list leaves no rows.
                                arlCollectionList.clear();
                                if (response.body().collection_list != null && response.body().collection_list.size() > 0) {
                                    arlCollectionList.addAll(response.body().collection_list);
                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                            }
                        } else {
                            // An empty or null response code is treated as no server response.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                        }
                    }

                }

                @Override
                public void onFailure(Call<CollectionListResponse> call, Throwable t) {
                    // Network and conversion failures end here; the dialog is closed and a generic
                    // message shown.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        }
    }

    private void callEmployeeListApi() {
        // Loads the partner's employees into employeeList. No progress dialog is shown, and when
        // offline a connectivity snackbar appears instead.
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());

            Call<EmployeeListResponse> call = RetrofitExecuter.getApiInterface().callEmployeeList(jsonObject);

            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<EmployeeListResponse>() {
                @Override
                public void onResponse(Call<EmployeeListResponse> call, Response<EmployeeListResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // The list is replaced only when rows came back, so an empty reply
                                // keeps the previous employees; when spEmployee reports a
                                // selection, its listener loads the localities for the chosen row.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    employeeList.clear();
                                    employeeList.addAll(response.body().data);
                                    employeeAdapter.notifyDataSetChanged();
                                }

                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }


                }

                @Override
                public void onFailure(Call<EmployeeListResponse> call, Throwable t) {

                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callCompanyListApi() {
        // Loads company names for the partner and the current service type, without a progress
        // dialog.
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "broadband");
            }
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callCompanyList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Only "200" fills the spinner. "403" shows the server message as a
                            // toast when one is present, and other codes show a snackbar.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Only a non-empty list replaces company; it is rebuilt as All
                                // followed by the server's names, and a new adapter is set on
                                // spCompany right away.
                                if (response.body().companyList != null && response.body().companyList.size() > 0) {
                                    company.clear();
                                    company.add(getString(R.string.all));
                                    company.addAll(response.body().companyList);
                                    ArrayAdapter<String> selectArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, company);
                                    spCompany.setAdapter(selectArrayAdapter);
                                    selectArrayAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                }
                            } else {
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callPlanListApi() {
        // Loads plans for the partner and the current service type, without a progress dialog.
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            // The plan request names the service as service_type, while the company request uses
            // type.
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "cable");
            } else {
                jsonObject.addProperty("service_type", "broadband");
            }
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callPlanList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // planListModels is refilled in place and planListAdapter
                                // notified, so spCompany shows the rows whenever the plan adapter
                                // is set on it; an empty reply keeps the old plans.
                                if (response.body().planList != null && response.body().planList.size() > 0) {
                                    planListModels.clear();
                                    planListModels.addAll(response.body().planList);
                                    planListAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                }
                            } else {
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callLocationListApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            // employee_uid is the session uid for an employee, otherwise the uid of the row
            // selected in spEmployee; no partner or service type is sent.
            jsonObject.addProperty("employee_uid", CommonUtils.getPreferencesBoolean(mContext, "is_employee") ? distributorSession.getUID() : employeeList.get(spEmployee.getSelectedItemPosition()).uid);
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callLocationList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Rows become All followed by the server's localities. An empty
                                // reply leaves only the select-location prompt, and getApiData
                                // then shows no data instead of requesting.
                                if (response.body().locality != null && response.body().locality.size() > 0) {
                                    locality.clear();
                                    locality.add(getString(R.string.all));
                                    locality.addAll(response.body().locality);
                                    isLocationAvailable = true;
                                    ArrayAdapter<String> selectArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, locality);
                                    spLocation.setAdapter(selectArrayAdapter);
                                    selectArrayAdapter.notifyDataSetChanged();
                                } else {
                                    locality.clear();
                                    locality.add(getString(R.string.select_location));
                                    isLocationAvailable = false;
                                    ArrayAdapter<String> selectArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, locality);
                                    spLocation.setAdapter(selectArrayAdapter);
                                    selectArrayAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                }
                            } else {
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callDuesReportApi() {
        // Sends report type 3, the dues report. Dues have no time range: timeframe, date1 and
        // date2 are always empty strings.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsonObject.addProperty("user_id", distributorSession.getUID());
            jsonObject.addProperty("reporttype", "3");
            jsonObject.addProperty("timeframe", "");
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", distributorSession.getUID());
            }

            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            // spDuration holds the list-order choices here; position 1 asks for DESC and every
            // other position, the hint included, for ASC. For example, position 2 sends ASC.
            if (spDuration.getSelectedItemPosition() == 1) {
                jsonObject.addProperty("listorder", "DESC");
            } else {
                jsonObject.addProperty("listorder", "ASC");
            }
            jsonObject.addProperty("date1", "");
            jsonObject.addProperty("date2", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "broadband");
            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }
            Call<DuesReportResponse> call = RetrofitExecuter.getApiInterface().callDuesReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<DuesReportResponse>() {
                @Override
                public void onResponse(Call<DuesReportResponse> call, Response<DuesReportResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // isSelected is set for any non-empty code, as in the collection
                            // report.
                            isSelected = true;
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                llDifference.setVisibility(View.GONE);
                                tvType.setText(R.string.amount_dues);
                                // The card reads the location, the dues caption and the amount;
                                // with no total_dues it ends after the rupee sign and total is
                                // cleared.
                                if (response.body().total_dues != null) {
                                    String collectionAmt = CommonUtils.getFormatPrice(response.body().total_dues);
                                    tvCollection.setText(spLocation.getSelectedItem().toString() + getString(R.string.space_dues) + getString(R.string.rupees) + collectionAmt);
                                    total = getString(R.string.rupees) + collectionAmt;
                                } else {
                                    tvCollection.setText(spLocation.getSelectedItem().toString() + getString(R.string.space_dues) + getString(R.string.rupees));
                                    total = "";
                                }

                                // An empty due_list clears the list label, so setListItem does not
                                // route to the dues list.
                                if (response.body().due_list != null && response.body().due_list.size() > 0) {
                                    tvComplaintList.setText(R.string.dues_list);
                                    billDuesModels.clear();
                                    billDuesModels.addAll(response.body().due_list);
                                } else {
                                    tvComplaintList.setText("");
                                }

                                // The chart button is shown only when statistics came back and the
                                // location is All; statistics at a single location hide it, and an
                                // empty statistics list leaves it as it was.
                                if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                    arlReportStatisticsModel.clear();
                                    arlReportStatisticsModel.addAll(response.body().statistics);
                                    if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                        btView.setVisibility(View.VISIBLE);
                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                } else {
                                    arlReportStatisticsModel.clear();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                }
                            } else {
                                CommonUtils.showServerMessage(activity, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DuesReportResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        }
    }

    /**
     * method to call enrollment Report
     */
    private void callEnrolmentReportApi() {
        // Sends report type 6, the enrollment report, filtered by company, employee, location and
        // time range.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("user_id", distributorSession.getUID());
            jsonObject.addProperty("reporttype", "6");

            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", distributorSession.getUID());

            }
            // Both session kinds send an empty company for All and the company name otherwise.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                    jsonObject.addProperty("company", "");
                } else {
                    jsonObject.addProperty("company", spCompany.getSelectedItem().toString());
                }
            } else {
                // For employees the selected company is sent the same way.
                jsonObject.addProperty("company", spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all)) ? "" : spCompany.getSelectedItem().toString());
            }


            // Same timeframe and date rules as the collection report.
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.today))) {
                jsonObject.addProperty("timeframe", "1");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_7_days))) {
                jsonObject.addProperty("timeframe", "7");
            } else  if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_30_days))) {
                jsonObject.addProperty("timeframe", "30");
            } else {
                jsonObject.addProperty("timeframe", "customeDate");
            }
            try {
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && toDate != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }

            // Enrollments have their own endpoint, callEnrollmentReport.
            Call<ApiResponse> responseCall = RetrofitExecuter.getApiInterface().callEnrollmentReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            responseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null) {
                        if (response.body() != null) {
                            // Unlike the collection report, isSelected is set as soon as a body
                            // arrives, before the response code is checked.
                            isSelected = true;
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    isChecked = true;
                                    llCollection.setVisibility(View.VISIBLE);
                                    focusSummary();
                                    llDifference.setVisibility(View.GONE);
                                    tvType.setText(R.string.enrollments);
                                    // total and duration are updated only when enrollsCount is
                                    // present; otherwise they keep the previous report's values.
                                    if (response.body().enrollsCount != null) {
                                        total = response.body().enrollsCount;
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + response.body().enrollsCount);
                                        duration = spDuration.getSelectedItem().toString();
                                    } else {
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - ");

                                    }

                                    // The chart button needs both statistics and the All location;
                                    // with no statistics it is hidden and the list cleared.
                                    if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                        arlReportStatisticsModel.clear();
                                        arlReportStatisticsModel.addAll(response.body().statistics);
                                        if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                            btView.setVisibility(View.VISIBLE);
                                        } else {
                                            btView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        btView.setVisibility(View.GONE);
                                        arlReportStatisticsModel.clear();
                                    }

                                    // complaintReportModels is cleared when no enrolled rows came
                                    // back.
                                    if (response.body().enrolled_list != null && response.body().enrolled_list.size() > 0) {
                                        tvComplaintList.setText(R.string.enroll_List);
                                        complaintReportModels.clear();
                                        complaintReportModels.addAll(response.body().enrolled_list);

                                    } else {
                                        tvComplaintList.setText("");
                                        complaintReportModels.clear();
                                    }
                                } else if (response.body().responseCode.
                                        equalsIgnoreCase("403")) {
                                    // A 403 shows the server message as a toast, and only when a
                                    // message is present. Any other non-200 code shows its
                                    // message in a snackbar.
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                    }

                                }

                            } else {

                                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                }
            });
        }
    }

    /**
     * method to call Complaint Report
     */
    private void callComplaintReportApi() {
        // Sends report type 4, the complaint report, filtered by employee, location, status and
        // time range.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("user_id", distributorSession.getUID());
            jsonObject.addProperty("reporttype", "4");

            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", distributorSession.getUID());

            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }
            // spCompany holds the complaint statuses here. Pending sends Cstatus 0, resolved 1 and
            // in progress 2; anything else, the status hint included, sends a single space.
            if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.pending))) {
                jsonObject.addProperty("Cstatus", "0");
            } else if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.resolved))) {
                jsonObject.addProperty("Cstatus", "1");
            } else if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.in_progress))) {
                jsonObject.addProperty("Cstatus", "2");
            }else {
                jsonObject.addProperty("Cstatus", " ");
            }


            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.today))) {
                jsonObject.addProperty("timeframe", "1");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_7_days))) {
                jsonObject.addProperty("timeframe", "7");
            } else  if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_30_days))) {
                jsonObject.addProperty("timeframe", "30");
            } else {
                jsonObject.addProperty("timeframe", "customeDate");
            }
            try {
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && toDate != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Call<ComplaintReceivedResponse> responseCall = RetrofitExecuter.getApiInterface().callComplaintReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            responseCall.enqueue(new Callback<ComplaintReceivedResponse>() {
                @Override
                public void onResponse(Call<ComplaintReceivedResponse> call, Response<ComplaintReceivedResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null) {
                        if (response.body() != null) {
                            // isSelected is set as soon as a body arrives.
                            isSelected = true;
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    isChecked = true;
                                    llCollection.setVisibility(View.VISIBLE);
                                    focusSummary();
                                    llDifference.setVisibility(View.GONE);
                                    tvType.setText(R.string.complaints);
                                    // total and duration change only when complaintsCount is
                                    // present.
                                    if (response.body().complaintsCount != null) {
                                        total = response.body().complaintsCount;

                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + response.body().complaintsCount);
                                        duration = spDuration.getSelectedItem().toString();

                                    } else {
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - ");

                                    }

                                    // When no complaints came back only the list label is cleared,
                                    // so setListItem has no complaint list to route to.
                                    if (response.body().complaint_list != null && response.body().complaint_list.size() > 0) {
                                        tvComplaintList.setText(R.string.complaint_list);
                                        complaintReportModels.clear();
                                        complaintReportModels.addAll(response.body().complaint_list);

                                    }else {
                                        tvComplaintList.setText("");

                                    }

                                    // With no statistics the chart button is hidden.
                                    if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                        arlReportStatisticsModel.clear();
                                        arlReportStatisticsModel.addAll(response.body().statistics);
                                        if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                            btView.setVisibility(View.VISIBLE);
                                        } else {
                                            btView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                } else if (response.body().responseCode.
                                        equalsIgnoreCase("403")) {
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                    }

                                }

                            } else {
                                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<ComplaintReceivedResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                }
            });
        }
    }

    /**
     * method to call Churn Report
     */
    private void callChurnReportApi() {
        // Sends report type 7, the churn report, filtered by company, employee, location and time
        // range.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("user_id", distributorSession.getUID());
            jsonObject.addProperty("reporttype", "7");

            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "broadband");
            }
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.today))) {
                jsonObject.addProperty("timeframe", "1");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_7_days))) {
                jsonObject.addProperty("timeframe", "7");
            }
            else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_30_days))) {
                jsonObject.addProperty("timeframe", "30");
            }
            else {
                jsonObject.addProperty("timeframe", "customeDate");
            }
            try {
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && toDate != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // All is sent as an empty company, any other choice as its text.
            if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("company", "");
            } else {
                jsonObject.addProperty("company", spCompany.getSelectedItem().toString());
            }

            // As in the enrollment report, company is read for employees too, so spCompany needs
            // a selection in either role.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", distributorSession.getUID());

            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }

            Call <ApiResponse> responseCall = RetrofitExecuter.getApiInterface().callChurnReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            responseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null) {
                        if (response.body() != null) {
                            // isSelected is set as soon as a body arrives.
                            isSelected = true;
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    isChecked = true;
                                    llCollection.setVisibility(View.VISIBLE);
                                    focusSummary();
                                    llDifference.setVisibility(View.GONE);
                                    tvType.setText(R.string.opt_churns);
                                    // total and duration change only when churn_out_Count is
                                    // present.
                                    if (response.body().churn_out_Count != null) {
                                        total = response.body().churn_out_Count;

                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + response.body().churn_out_Count);
                                        duration = spDuration.getSelectedItem().toString();
                                    } else {
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - ");

                                    }

                                    // Churns also record the employee name, the location and a
                                    // type caption, though the churn chart is opened with the
                                    // statistics list, total and duration only.
                                    if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        employeename = employeeList.get(spEmployee.getSelectedItemPosition()).name;
                                    } else {
                                        employeename = distributorSession.getUSER_NAME();
                                    }
                                    location = spLocation.getSelectedItem().toString();
                                    tvDurationTime.setText(getString(R.string.type) + spType.getSelectedItem());

                                    if (response.body().churn_out_list != null && response.body().churn_out_list.size() > 0) {
                                        tvComplaintList.setText(R.string.churn_list);
                                        churnReportModels.clear();
                                        churnReportModels.addAll(response.body().churn_out_list);

                                    }else {
                                        tvComplaintList.setText("");

                                    }

                                    // The chart button needs both statistics and the All location;
                                    // with no statistics the list is cleared and the button
                                    // hidden.
                                    if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                        arlReportStatisticsModel.clear();
                                        arlReportStatisticsModel.addAll(response.body().statistics);
                                        if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                            btView.setVisibility(View.VISIBLE);
                                        } else {
                                            btView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        arlReportStatisticsModel.clear();
                                        btView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // The churn report has no 403 branch, so every non-200 code
                                    // with a message shows it in a snackbar.
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                    }

                                }

                            } else {

                         CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                }
            });
        }
    }

    /*call API for SubscriberCount */
    private void callTotalsubscribersReportApi() {
        // Sends report type 5, the subscriber count report. It has no time range; the filter comes
        // from the category in spDuration and the value in spCompany.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject contractObj = new JsonObject();
            contractObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            contractObj.addProperty("user_id", distributorSession.getUID());
            contractObj.addProperty("reporttype", "5");
            contractObj.addProperty("timeframe", "");
            contractObj.addProperty("Cstatus", "");
            contractObj.addProperty("selectSubscriber", "");
            contractObj.addProperty("date1", "");
            contractObj.addProperty("date2", "");
            // selectconn is the category position offset by service: cable adds 1 and broadband
            // adds 2. For example, the first cable category sends 1, the first broadband category
            // sends 2 and the second broadband category sends 3.
            if (rbCableTv.isChecked()) {
                contractObj.addProperty("selectconn", String.valueOf(spDuration.getSelectedItemPosition() + 1));
                contractObj.addProperty("type", "cable");
            } else {
                contractObj.addProperty("selectconn", String.valueOf(spDuration.getSelectedItemPosition() + 2));
                contractObj.addProperty("type", "broadband");
            }

            // Each filter is filled only when its own category is chosen and is sent empty
            // otherwise, so one request carries at most one of stb, plan or company.
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.no_of_stb))) {
                contractObj.addProperty("stb", spCompany.getSelectedItem().toString());
            } else {
                contractObj.addProperty("stb", "");
            }
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.plan_type))) {
                // planListModels is indexed by spCompany's position, which lines up only while
                // planListAdapter is spCompany's adapter, as the duration listener arranges in
                // plan mode.
                if (planListModels.get(spCompany.getSelectedItemPosition()).planName.equalsIgnoreCase(getString(R.string.all))) {
                    contractObj.addProperty("plan", "");
                } else {
                    contractObj.addProperty("plan", planListModels.get(spCompany.getSelectedItemPosition()).planName);
                }
            } else {
                contractObj.addProperty("plan", "");
            }

            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.company_Type))) {
                if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                    contractObj.addProperty("company", "");
                } else {
                    contractObj.addProperty("company", spCompany.getSelectedItem().toString());
                }
            } else {
                contractObj.addProperty("company", "");
            }

            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    contractObj.addProperty("empID", "all");
                } else {
                    contractObj.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                contractObj.addProperty("empID", distributorSession.getUID());
            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                contractObj.addProperty("location", "all");
            } else {
                contractObj.addProperty("location", spLocation.getSelectedItem().toString());
            }
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callTotalSubscribersReport(contractObj);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + contractObj.toString());
            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        // isSelected is set for any body, before the code check.
                        isSelected = true;
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                String strResponse = new Gson().toJsonTree(response.body()).toString();
                                PrintLog.printMsg(mContext, "API response ---" + strResponse);
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                llDifference.setVisibility(View.GONE);
                                tvType.setText(R.string.total_subscribers);
                                if (response.body().subscriber_Count != null) {
                                    total = response.body().subscriber_Count;
                                    // A count of 0 hides the chart button, but the statistics
                                    // check below runs afterwards and can show it again for the
                                    // All location.
                                    if (response.body().subscriber_Count.equalsIgnoreCase("0")) {
                                        btView.setVisibility(View.GONE);
                                    }
                                    // The card text pairs the chosen filter value with the count;
                                    // the All choice gets its own caption in plan and company
                                    // modes.
                                    if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.plan_type))) {
                                        if (planListModels.get(spCompany.getSelectedItemPosition()).planName.equalsIgnoreCase(getString(R.string.all))) {
                                            tvCollection.setText(planListModels.get(spCompany.getSelectedItemPosition()).planName + getString(R.string.plan_subscriber)
                                                    + response.body().subscriber_Count);
                                        } else {
                                            tvCollection.setText(planListModels.get(spCompany.getSelectedItemPosition()).planName + getString(R.string.space_subscriber)
                                                    + response.body().subscriber_Count);
                                        }
                                    } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.no_of_stb))) {
                                        tvCollection.setText(spCompany.getSelectedItem().toString() + getString(R.string.stb_subscribers)
                                                + response.body().subscriber_Count);
                                    } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.company_Type))) {
                                        if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                            tvCollection.setText(spCompany.getSelectedItem().toString() + getString(R.string.company_subscriber)
                                                    + response.body().subscriber_Count);
                                        } else {
                                            tvCollection.setText(spCompany.getSelectedItem().toString() + getString(R.string.space_subscribers)
                                                    + response.body().subscriber_Count);
                                        }
                                    }
                                } else {
                                    // Without a count the card shows only spCompany's text and a
                                    // caption, and total keeps its old value.
                                    tvCollection.setText(spCompany.getSelectedItem().toString() + getString(R.string.space_subscribers));
                                }


                                // An empty subscriber_list clears the list label;
                                // arlSubscriberModel is replaced only when rows came back.
                                if (response.body().subscriber_list != null && response.body().subscriber_list.size() > 0) {
                                    tvComplaintList.setText(R.string.subscriber_list);
                                    arlSubscriberModel.clear();
                                    arlSubscriberModel.addAll(response.body().subscriber_list);
                                } else {
                                    tvComplaintList.setText("");
                                }

                                if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                    arlReportStatisticsModel.clear();
                                    arlReportStatisticsModel.addAll(response.body().statistics);
                                    if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                        btView.setVisibility(View.VISIBLE);
                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                } else {
                                    arlReportStatisticsModel.clear();
                                    btView.setVisibility(View.GONE);
                                }

                            } else {
                                // A 403 that carries a message is shown as a toast. Other
                                // non-200 codes show a snackbar.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                } else {
                                    CommonUtils.showServerMessage(activity, response.body().responseMessage);
                                }
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    }
                }

                @Override
                public void onFailure(Call<SubscriberResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        }
    }

    /*call API for Subscriber Report*/
    private void callSubscriberReportApi() {
        // Sends report type 8 for one subscriber, whose id came from the picker as customerId.
        // This call shows its own ProgressDialog and dismisses that instance in both callbacks,
        // not the shared one.
        if (CommonUtils.isOnline(mContext)) {
            Context context = mContext;
            ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
            progressDialog.show();
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject contractObj = new JsonObject();
            // No user_id is sent for this report.
            contractObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            contractObj.addProperty("reporttype", "8");
            contractObj.addProperty("stb", "");
            contractObj.addProperty("company", "");
            contractObj.addProperty("selectconn", "");
            contractObj.addProperty("plan", "");
            contractObj.addProperty("Cstatus", "");
            if (rbCableTv.isChecked()) {
                contractObj.addProperty("type", "cable");
            } else {
                contractObj.addProperty("type", "broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    contractObj.addProperty("empID", "all");
                } else {
                    contractObj.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                contractObj.addProperty("empID", distributorSession.getUID());
            }
            contractObj.addProperty("selectSubscriber", customerId);
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                contractObj.addProperty("location", "all");
            } else {
                contractObj.addProperty("location", spLocation.getSelectedItem().toString());
            }
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.today))) { /*today =1 ,7,30*/
                contractObj.addProperty("timeframe", "1");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_7_days))) {
                contractObj.addProperty("timeframe", "7");
            } else if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.last_30_days))) {
                contractObj.addProperty("timeframe", "30");
            } else {
                contractObj.addProperty("timeframe", "customeDate");
            }
            try {
                if (isCustomDate && fromDate != null) {
                    contractObj.addProperty("date1", fromDate);
                } else {
                    contractObj.addProperty("date1", "");
                }
                // date2 is the stored to date only for a custom range with toDate set; every other
                // case sends an empty string.
                if (isCustomDate) {
                    if (toDate != null) {
                        contractObj.addProperty("date2", toDate);
                    } else {
                        contractObj.addProperty("date2", "");
                    }
                } else {
                    contractObj.addProperty("date2", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callSubscriberReport(contractObj);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + contractObj.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        // isSelected is set for any body, so later location changes go through
                        // getApiData, which has no branch for this type.
                        isSelected = true;
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                llSubscribersList.setVisibility(View.GONE);
                                String strResponse = new Gson().toJsonTree(response.body()).toString();
                                PrintLog.printMsg(mContext, "API response ---" + strResponse);
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                tvSubscriberhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                                llDifference.setVisibility(View.VISIBLE);
                                // The chart button is shown first and then narrowed by the
                                // transaction amount below.
                                btView.setVisibility(View.VISIBLE);
                                tvLast.setText(R.string.offline_collection);
                                tvDifference.setText(R.string.online_collection);
                                tvType.setText(R.string.subscrriber_transaction);


                                // This response names its amounts Offline and Online with
                                // capitals; absent or empty ones are shown and stored as 0.
                                if (response.body().Offline != null && !response.body().Offline.equalsIgnoreCase("")) {
                                    tvLastAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                                    String finalAmt = CommonUtils.getFormatPrice(response.body().Offline);
                                    tvLastAmt.setText(getString(R.string.rupees) + finalAmt);
                                    offline = finalAmt;

                                } else {
                                    tvLastAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                                    tvLastAmt.setText(getString(R.string.rupees) + "0");
                                    offline = "0";
                                }
                                if (response.body().Online != null && !response.body().Online.equalsIgnoreCase("")) {
                                    tvDifferAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGreen));
                                    String finalAmt = CommonUtils.getFormatPrice(response.body().Online);
                                    tvDifferAmt.setText(getString(R.string.rupees) + finalAmt);
                                    online = finalAmt;
                                } else {
                                    tvDifferAmt.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGreen));
                                    tvDifferAmt.setText(getString(R.string.rupees) + "0");
                                    online = "0";
                                }
                                if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                    employeename = employeeList.get(spEmployee.getSelectedItemPosition()).name;
                                } else {
                                    employeename = distributorSession.getUSER_NAME();
                                }

                                location = spLocation.getSelectedItem().toString();
                                // A transactionCount of 0 hides the chart button. A null one shows
                                // rupees 0 and keeps the button only if an offline or online
                                // amount came back.
                                if (response.body().transactionCount != null) {
                                    String finalAmt = CommonUtils.getFormatPrice(response.body().transactionCount);
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + getString(R.string.rupees) + finalAmt);
                                    duration = spDuration.getSelectedItem().toString();
                                    if (!response.body().transactionCount.equalsIgnoreCase("0")) {
                                        btView.setVisibility(View.VISIBLE);
                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                    total = getString(R.string.rupees) + finalAmt;
                                } else {
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + getString(R.string.rupees) + "0");
                                    if (response.body().Offline == null && response.body().Online == null) {
                                        btView.setVisibility(View.GONE);
                                    } else {
                                        btView.setVisibility(View.VISIBLE);
                                    }

                                    total = "";
                                }
                                // The stored transaction list is replaced by a non-empty one or
                                // emptied otherwise, and the header text follows the same test.
                                if (response.body().transaction_list != null && response.body().transaction_list.size() > 0) {
                                    tvComplaintList.setText(R.string.subscriber_transaction_list);
                                    arlCollectionList.clear();
                                    arlCollectionList.addAll(response.body().transaction_list);
                                } else {
                                    tvComplaintList.setText("");
                                    arlCollectionList.clear();
                                }
                            } else {
                                // A 403 with a message is shown as a toast. Any other code with a
                                // message only hides the subscriber list, and no message is shown.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        llSubscribersList.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        }
    }

    /**
     * Loads spLocation for the current service type: an employee session loads its own locations.
     * Otherwise nothing is loaded until an employee is picked, since that pick loads them.
     * employeeList must line up index for index with spEmployee's rows, or get() throws
     * IndexOutOfBoundsException. An "All" row, matched ignoring case, loads partner localities
     * instead of one employee's locations.
     */
    private void reloadLocalities() {
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            callLocationListApi();
        } else if (spEmployee.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            if (employeeList.get(spEmployee.getSelectedItemPosition()).name.equalsIgnoreCase("All")) {
                callPartnerLocalityApi();
            } else {
                callLocationListApi();
            }
        }
    }

    private void callPartnerLocalityApi() {
        // Loads the partner's localities, used for the All employee row. service_type is
        // capitalised here as Cable or Broadband, unlike the lower-case values the other requests
        // send.
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("service_type", "Cable");
            } else {
                jsonObject.addProperty("service_type", "Broadband");
            }
            Call<ApiResponse> callApi = RetrofitExecuter.getApiInterface().callPartnerLocalityList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + callApi.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            callApi.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Same handling as the employee locality reply: All plus the rows,
                                // or only the prompt when none came back.
                                if (response.body().locality != null && response.body().locality.size() > 0) {
                                    locality.clear();
                                    locality.add(getString(R.string.all));
                                    locality.addAll(response.body().locality);
                                    isLocationAvailable = true;
                                    ArrayAdapter spLocalityAdapter = new ArrayAdapter(
                                            mContext, R.layout.row_sessionspinner, locality);
                                    spLocation.setAdapter(spLocalityAdapter);
                                    spLocalityAdapter.notifyDataSetChanged();
                                } else {
                                    locality.clear();
                                    locality.add(getString(R.string.select_location));
                                    isLocationAvailable = false;
                                    ArrayAdapter spLocalityAdapter = new ArrayAdapter(
                                            mContext, R.layout.row_sessionspinner, locality);
                                    spLocation.setAdapter(spLocalityAdapter);
                                    spLocalityAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // This reply has no 403 branch; every non-200 code goes to
                                // showServerMessage.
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        }
    }

    private void callGeneralLedgerApi() {
        // Sends report type 9, the general ledger. timeframe is always customeDate, and the range
        // comes only from date1 and date2, which are empty unless a custom range is active.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("reporttype", "9");
            jsonObject.addProperty("timeframe", "customeDate");
            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                // Broadband is sent capitalised by the three ledger-style reports.
                jsonObject.addProperty("type", "Broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", session.getUID());
            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }
            try {
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && toDate != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<ApiResponse> callApi = RetrofitExecuter.getApiInterface().callGeneralLedgerReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + callApi.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            callApi.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        isSelected = true;
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                isChecked = true;
                                // The view scrolls at once and again in a posted runnable, which
                                // reads llLedger's bottom after layout has placed the card made
                                // visible here.
                                SvScrool.scrollTo(0, SvScrool.getBottom());
                                llLedger.setVisibility(View.VISIBLE);
                                // The balance and received rows are shown again because near
                                // expiry and recharges hide them on the same card.
                                llBalance.setVisibility(View.VISIBLE);
                                llReceived.setVisibility(View.VISIBLE);
                                tvGeneralLedger.setText(getString(R.string.general_ledger));
                                tvLabel.setText(getString(R.string.total_billing_amnt));
                                SvScrool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SvScrool.scrollTo(0, llLedger.getBottom());
                                    }
                                });
                                // An absent total becomes an empty string, so getFormatPrice is
                                // given an empty string instead of null; the received and balance
                                // totals are handled the same way.
                                String total_bill = (response.body().total_bill_Count != null)
                                        ? response.body().total_bill_Count : "";
                                String send = CommonUtils.getFormatPrice(total_bill);
                                tvTotalAmnt.setText(getString(R.string.rupees) + send);
                                String total_receive = (response.body().total_receive_Count != null)
                                        ? response.body().total_receive_Count : "";
                                String sendRec = CommonUtils.getFormatPrice(total_receive);
                                tvRecAmnt.setText(getString(R.string.rupees) + sendRec);
                                String total_balance = (response.body().total_balance_Count != null)
                                        ? response.body().total_balance_Count : "";
                                String sendBal = CommonUtils.getFormatPrice(total_balance);
                                tvBalanceAmnt.setText(getString(R.string.rupees) + sendBal);
                                // Hiding tvLedgetList on an empty reply keeps the earlier rows
                                // still in ledgerList from being opened.
                                if (response.body().ledgerList != null && response.body().ledgerList.size() > 0) {
                                    ledgerList.clear();
                                    ledgerList.addAll(response.body().ledgerList);
                                    tvLedgetList.setVisibility(View.VISIBLE);
                                } else {
                                    tvLedgetList.setVisibility(View.GONE);
                                }
                            } else {
                                // A 403 shows a toast, only when the server supplied a message;
                                // any other non-200 code shows a snackbar and leaves the screen as
                                // it was.
                                if (response.body().responseCode.equalsIgnoreCase("403")) {
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    CommonUtils.showServerMessage(activity, response.body().responseMessage);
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callNearExpiryApi() {
        // Sends report type 10 through the general ledger's endpoint, callGeneralLedgerReport, and
        // reuses the ledger card with a different title and label.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("reporttype", "10");
            jsonObject.addProperty("timeframe", "customeDate");
            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "Broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", session.getUID());
            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }
            try {
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && toDate != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<ApiResponse> callApi = RetrofitExecuter.getApiInterface().callGeneralLedgerReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + callApi.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            callApi.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        isSelected = true;
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                tvGeneralLedger.setText(getString(R.string.near_by_expiry));
                                tvLabel.setText(R.string.total_expiry_count);
                                // Only the total row is shown; the balance and received rows are
                                // hidden.
                                llBalance.setVisibility(View.GONE);
                                llReceived.setVisibility(View.GONE);
                                isChecked = true;
                                SvScrool.scrollTo(0, SvScrool.getBottom());
                                llLedger.setVisibility(View.VISIBLE);
                                SvScrool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SvScrool.scrollTo(0, llLedger.getBottom());
                                    }
                                });
                                // The count shown is the number of rows in reportView, not a
                                // server total: 12 rows show 12, while no rows show 0 and hide the
                                // list link.
                                if (response.body().reportView != null && response.body().reportView.size() > 0) {
                                    nearExpiryMosels.clear();
                                    nearExpiryMosels.addAll(response.body().reportView);
                                    tvLedgetList.setVisibility(View.VISIBLE);
                                    tvLedgetList.setText(getString(R.string.subscriber_list));
                                    String val = "" + response.body().reportView.size();
                                    tvTotalAmnt.setText(val);
                                } else {
                                    tvTotalAmnt.setText("0");
                                    tvLedgetList.setVisibility(View.GONE);
                                }
                            } else {
                                if (response.body().responseCode.equalsIgnoreCase("403")) {
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    CommonUtils.showServerMessage(activity, response.body().responseMessage);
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callRechargesApi() {
        // Sends report type 11, also through callGeneralLedgerReport, and reuses the ledger card
        // with the recharge title and label.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("reporttype", "11");
            jsonObject.addProperty("timeframe", "customeDate");
            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "Broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", session.getUID());
            }
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }
            try {
                if (isCustomDate && fromDate != null) {
                    jsonObject.addProperty("date1", fromDate);
                } else {
                    jsonObject.addProperty("date1", "");
                }
                if (isCustomDate && toDate != null) {
                    jsonObject.addProperty("date2", toDate);
                } else {
                    jsonObject.addProperty("date2", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<ApiResponse> callApi = RetrofitExecuter.getApiInterface().callGeneralLedgerReport(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + callApi.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            callApi.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        isSelected = true;
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                tvGeneralLedger.setText(getString(R.string.recharges));
                                tvLabel.setText(R.string.total_recharge_count);
                                llBalance.setVisibility(View.GONE);
                                llReceived.setVisibility(View.GONE);
                                isChecked = true;
                                SvScrool.scrollTo(0, SvScrool.getBottom());
                                llLedger.setVisibility(View.VISIBLE);
                                SvScrool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SvScrool.scrollTo(0, llLedger.getBottom());
                                    }
                                });
                                // Recharge rows come from RechargereportView and overwrite
                                // nearExpiryMosels, the list near expiry also fills; the count
                                // shown is the number of those rows.
                                if (response.body().RechargereportView != null && response.body().RechargereportView.size() > 0) {
                                    nearExpiryMosels.clear();
                                    nearExpiryMosels.addAll(response.body().RechargereportView);
                                    tvLedgetList.setVisibility(View.VISIBLE);
                                    tvLedgetList.setText(getString(R.string.recharge_list));
                                    String val = "" + response.body().RechargereportView.size();
                                    tvTotalAmnt.setText(val);
                                } else {
                                    tvTotalAmnt.setText("0");
                                    tvLedgetList.setVisibility(View.GONE);
                                }
                            } else {
                                if (response.body().responseCode.equalsIgnoreCase("403")) {
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    CommonUtils.showServerMessage(activity, response.body().responseMessage);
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
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

}
