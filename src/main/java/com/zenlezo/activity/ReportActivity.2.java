package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.zenlezo.R;
import com.zenlezo.adapter.PlanListAdapter;
import com.zenlezo.adapter.SpinnerurationAdapter;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is the report filter screen, where the chosen report type and the user's permission flags
 * decide which follow-up spinners appear and what they offer.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    private Spinner spType, spEmployee, spLocation, spDuration, spCompany;
    private LinearLayout llSubscribersList;
    private Context mContext;
    /**
     * This holds whichever SpinnerurationAdapter was built last, which may belong to spDuration or
     * to spCompany.
     */
    private  SpinnerurationAdapter SessionAdapterDuration;
    private PlanListAdapter planListAdapter;
    private RadioButton rbBroadband;
    /**
     * These arrays feed the spinners' adapters. spDuration shows durations, custom-date options,
     * bill-due types or connection kinds depending on the report type.
     */
    private String ItemType[] , ItemNoStb[],ItemCustomDate[], ItemDurations[] ,ItemBroadbandConnection[] ,ItemComplaints[],ItemConnection[];
    private boolean isSelected, isDateselected, isLedgerSelected, isPermission, isStatus,
            isSubscriber, isEnrollment, isChecked,isGeneralLedger,isCustomDate;
    private TextView tvLocation, tvSpinnerDuartion, tvEmployeezhint, tvComapnyhint, tvSubscribers, tvCompany;
    private LinearLayout llEmployee, llLocation, llCompany, llLedger, llCollection, llSubscribers;
    private View view;
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    /**
     * This backs the company spinner directly through the ArrayAdapters built in the listeners.
     */
    private ArrayList<String> company = new ArrayList<>();


    /**
     * This wires the filter spinners. The report-type spinner decides what the duration and
     * company spinners list, and the later spinners reset the screen or load data based on the
     * flags it leaves behind.
     */
    private void setOnItemselectListener() {
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // This runs before the permission check, so even a denied report type hides the
                // location spinner and shows the location prompt.
                llCollection.setVisibility(View.GONE);
                spLocation.setVisibility(View.GONE);
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(getString(R.string.select_location));

                // Employees may only open a report when they hold the matching permission
                if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.collections))) {
                    // Only users flagged as employees are checked against a per-report permission
                    // key. Everyone else gets the same setup with no check, so each branch below
                    // has an employee copy and a non-employee copy that must be kept in step.
                    if(CommonUtils.getPreferencesBoolean(mContext,"is_employee")) {
                        if(CommonUtils.getPreferencesBoolean(mContext,"collection_report_permission")){
                            isPermission = true;
                            isLedgerSelected = false;
                            setLayoutVisibility();
                            // Replacing spDuration's adapter makes that spinner report a selection
                            // again, so the spDuration listener below runs again, including its
                            // setResetData call.
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            // The row index passed is the adapter's own getCount(), so which row
                            // starts selected depends on how SpinnerurationAdapter counts its
                            // rows. Every adapter swap in this listener repeats this call and
                            // keeps the same pattern.
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_duration);
                        }
                        else {
                            // mContext must be an Activity for this cast. The denied path clears
                            // only isPermission and leaves the earlier spinner adapters and the
                            // other flags as they were.
                            CommonUtils.showErrorSnackBar((Activity) mContext,getString(R.string.not_authorzed_view_collection_report));
                            // With isPermission false, picking a location does not load report
                            // data.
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
                            // For bill dues, spDuration lists ItemType rather than durations, and
                            // its prompt switches to select_type to match.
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
                            spCompany.setVisibility(View.VISIBLE);
                            setLayoutVisibility();
                            // The status list goes to spCompany first. SessionAdapterDuration is
                            // then reassigned to the duration adapter, so the field ends up
                            // holding spDuration's adapter.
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
                        } else {
                            isPermission = false;
                            CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_view_complaint_report));
                        }
                    }else{
                        isPermission= true;
                        isLedgerSelected = false;
                        spCompany.setVisibility(View.VISIBLE);
                        setLayoutVisibility();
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
                            isEnrollment = true;
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            // ArrayAdapter keeps the company list itself as its data, so the
                            // spinner shows whatever that list holds. A later change needs another
                            // notifyDataSetChanged to appear.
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
                            // Churns reuse isEnrollment and the company list. Unlike enrollments,
                            // this branch does not itself make spCompany or the company hint
                            // visible, and it does not clear tvCompany.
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
                            // The connection list is chosen from rbBroadband's state when the
                            // report type is picked. This listener does not rebuild it if the
                            // radio button changes later.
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
                            // Employees get no employee picker for ledger-style reports, while
                            // non-employees have it shown. The near-expiry and recharge branches
                            // follow the same rule.
                            llEmployee.setVisibility(View.GONE);
                            llLocation.setVisibility(View.VISIBLE);
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            tvSpinnerDuartion.setText(R.string.select_duration);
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
                            // isLedgerSelected is true only for near-expiry and recharges, and
                            // every other permitted type sets it false. isGeneralLedger is set by
                            // these two as well as by the general ledger.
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

        spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                setResetData();
                // employeeList must line up index for index with spEmployee's rows, or get()
                // throws IndexOutOfBoundsException. An "All" row, matched ignoring case, loads
                // partner localities instead of one employee's locations.
                if (employeeList.get(spEmployee.getSelectedItemPosition()).name.equalsIgnoreCase("All")) {
                    callPartnerLocalityApi();
                } else {
                    callLocationListApi();
                }
                tvEmployeezhint.setVisibility(View.VISIBLE);
                tvEmployeezhint.setTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tvSubscribers.setVisibility(View.VISIBLE);
                tvSubscribers.setText(getString(R.string.select_subscriber));
                // Report data loads only when the current type was permitted and isSelected is
                // set. Otherwise a location pick only restores the subscriber prompt.
                if (isPermission) {
                    if (isSelected) {
                        getApiData();
                    }
                }
                // For subscriber transactions, a new location hides the previous subscriber list
                // and the collection panel.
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
                setResetData();
                // Picking the custom-date row opens the date dialog every time, even when a range
                // was already chosen. For ledger-style reports that already have a date, the
                // ledger panel is hidden first.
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

                // This chain is separate from the date check above, so both run for every pick.
                // These rows come from the bill-due type list and refill spCompany with a
                // second-level choice.
                if(spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.no_of_stb))) {
                    llCompany.setVisibility(View.VISIBLE);
                    tvCompany.setVisibility(View.GONE);
                    spCompany.setVisibility(View.VISIBLE);
                    tvComapnyhint.setVisibility(View.VISIBLE);
                    tvComapnyhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    tvComapnyhint.setText(R.string.select_stb);

                    // Unlike the report-type branches, this adapter swap sets no initial
                    // selection.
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

                    // planListAdapter is reused as it stands and must already be built before a
                    // plan-type row can be picked.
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
                // A new company pick invalidates the chosen location. The location spinner is
                // hidden and its prompt restored, the same reset the report-type listener does
                // first.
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

}
