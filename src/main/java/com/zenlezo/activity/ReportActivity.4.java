package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import com.zenlezo.R;
import com.zenlezo.adapter.SpinnerurationAdapter;
import com.zenlezo.model.ChurnReportModel;
import com.zenlezo.model.CollectionListModel;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.BillDuesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Report screen. The user picks a report type, a duration (which may be a custom from-to range)
 * and employee, location or company filters. The choices are validated, and charts or lists are
 * then opened with the result lists passed as Serializable bundle extras.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private String[] ItemDurations;
    private Context mContext;
    private SpinnerurationAdapter SessionAdapterDuration;
    private boolean isChecked;
    private Activity activity;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout llCollection, llSubscribersList, llLedger, llSpinnerDuration;
    private TextView tvTypeError, tvSpinnerDuartion, tvSpinnerType, tvFrom, tvTo, tvDurationError, tvEmployeeError, tvLocationError, tvCompanyError, tvCompany, tvSubscriberhint, tvEmployeezhint, tvLocationhint, tvComapnyhint;
    private TextView tvComplaintList;
    private String total, offline, duration, location, online, employeename, customerId;
    private SimpleDateFormat sdf;
    private boolean isCustomDate, isDateselected, isPermission;
    private String stDateFrom;
    private String stDateTo;
    private boolean isSubscriber, isSelected;
    private ScrollView SvScrool;
    private Spinner spEmployee, spLocation, spCompany, spDuration, spType;
    private TextView tvEmployee, tvLocation, tvSubscribers;
    private ArrayList<CollectionListModel> arlCollectionList = new ArrayList<>();
    private ArrayList<BillDuesModel> billDuesModels = new ArrayList<>();
    private ArrayList<SubscriberModel> arlSubscriberModel = new ArrayList<>();
    private ArrayList<ComplaintReportModel> complaintReportModels = new ArrayList<>();
    private ArrayList<ChurnReportModel> churnReportModels = new ArrayList<>();

    private ArrayList<ReportStatisticsModel> arlReportStatisticsModel = new ArrayList<>();
    private boolean isGeneralLedger;
    private String[] ItemBroadbandConnection;
    private String[] ItemConnection;
    private RadioButton rbBroadband;
    private String[] ItemCustomDate;
    private int currentPage = 1;

    /**
     * Resets the form. It hides result sections, errors, hints and the location, employee and
     * company spinners, and restores placeholder labels. It then chooses the duration list for the
     * selected type.
     */
    private void setData() {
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

        // For total subscribers, the duration spinner lists connection choices, either broadband
        // or regular depending on the radio button.
        if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.total_subscribers))) {
            if (rbBroadband.isChecked()) {
                SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemBroadbandConnection));
                spDuration.setAdapter(SessionAdapterDuration);
                // The selected position is whatever the adapter's getCount() returns. Which entry
                // shows after a reset therefore depends on how that adapter counts its items. The
                // same applies to every setSelection(getCount()) call in this class.
                spDuration.setSelection(SessionAdapterDuration.getCount());

            } else {
                SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemConnection));
                spDuration.setAdapter(SessionAdapterDuration);
                spDuration.setSelection(SessionAdapterDuration.getCount());


            }
        }
        // For complaints, the company label is reused as a status prompt.
        if (spType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.complaints))) {
            tvCompany.setText(R.string.sel_sta);
        } else {
            tvCompany.setText(R.string.choose_company);

        }

        // This runs after the type-based choice, so for the general ledger the custom-date list
        // replaces any list set above.
        if (isGeneralLedger) {
            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
            spDuration.setAdapter(SessionAdapterDuration);
            spDuration.setSelection(SessionAdapterDuration.getCount());
        }
        tvSubscribers.setVisibility(View.VISIBLE);
        tvLocation.setVisibility(View.VISIBLE);
    }

    /**
     * The checks run in order, and only the first one that fails shows its error. Fetching and
     * navigation happen only when none of them fails. No employee is required when the
     * "is_employee" preference is true, and a location is required only when isSubscriber is set.
     */
    private void setValidation() {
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
            isSelected = false;
            // Data is fetched only with isPermission. The location spinner and hint still switch
            // on either way.
            if (isPermission) {
                getApiData();
            }
            tvLocationhint.setVisibility(View.VISIBLE);
            tvLocationError.setVisibility(View.GONE);
            setSelectColor();

            // For subscriber reports, "All" opens the full subscriber picker and resets paging to
            // page 1. Any other location is passed as statusLocality, together with the
            // "fromReportsLocality" marker. The broadband marker is added only when that radio
            // button is checked.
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
        // 1 is the request code both SubscriberActivity launches in setValidation() use. A missing
        // "name" or "id" extra becomes an empty string.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                data.getExtras();
                String productname = data.getExtras().getString("name") == null ? "" : data.getExtras().getString("name");
                tvSubscribers.setText(productname);
                customerId = data.getExtras().getString("id") == null ? "" : data.getExtras().getString("id");
                tvSubscriberhint.setVisibility(View.VISIBLE);
                tvSubscriberhint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));

                CommonUtils.hide_keyboard((Activity) mContext);
                // Picking a subscriber fetches that subscriber's report right away, with no
                // further confirmation.
                callSubscriberReportApi();

            }
        } else if (resultCode == RESULT_CANCELED) {
            System.out.println("RESULT CANCELLED");
        }
    }

    /**
     * Posted so the scroll runs after pending layout, so that getBottom() reads the laid-out
     * position of the section.
     */
    private final void focusOnView() {
        SvScrool.post(new Runnable() {
            @Override
            public void run() {
                SvScrool.scrollTo(0, llSubscribersList.getBottom());
            }
        });
    }

    /**
     * This is posted for the same reason as focusOnView(), but targets the collection section.
     */
    private final void focusSummary() {
        SvScrool.post(new Runnable() {
            @Override
            public void run() {
                SvScrool.scrollTo(0, llCollection.getBottom());
            }
        });
    }

    /**
     * Charts open only once isChecked is set. Each report type sends the shared statistics list
     * under its own bundle and extra keys, and those keys are how the chart screen tells the types
     * apart.
     */
    private void setViewChartList() {
        if (!isChecked) {
            CommonUtils.showErrorSnackBar(activity, getString(R.string.please_select_all_field));
        } else {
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

    /**
     * Dispatches on the list title text rather than the type spinner. The title must match one of
     * these strings, ignoring case.
     */
    private void setListItem() {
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
            mContext.startActivity(new Intent(mContext, ComplaintRecievedActivity.class));
            tvSpinnerType.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
            tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));

        }
    }

    /**
     * Builds a full-screen translucent dialog for a custom date range. OK checks From, then To,
     * then that both range strings are set, before it applies the range to the duration spinner.
     */
    private void customDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        // dimAmount set above only takes effect while FLAG_DIM_BEHIND is set.
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before setContentView(), which throws otherwise. Keep
        // this call above the setContentView() below.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        finishDialogOnBackPress(mDialog);
        mDialog.setContentView(inflater.inflate(R.layout.dialog_custom, null));
        Button btnOK = (Button) mDialog.findViewById(R.id.bt_ok);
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
                // If the From label still shows its placeholder, no date has been picked. A To
                // date can therefore only be chosen after From.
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
                if (tvFrom.getText().toString().equals(getString(R.string.from))) {
                    // The dialog is already showing, so show() only keeps it up while the toast
                    // names the missing date.
                    mDialog.show();
                    Toast.makeText(mContext, R.string.please_enter_date, Toast.LENGTH_SHORT).show();
                }
                else if (tvTo.getText().toString().equals(getString(R.string.to))) {
                    mDialog.show();
                    Toast.makeText(mContext, R.string.Please_enter_date_in_to, Toast.LENGTH_SHORT).show();
                }

                else if (stDateFrom != null && stDateTo != null) {
                    // isDateselected and isCustomDate are set here even when the ledger range is
                    // rejected below.
                    isDateselected = true;

                    // Number of days between the chosen dates; 0 if either cannot be parsed
                    long days = 0;
                    try {
                        Date date1 = sdf.parse(tvFrom.getText().toString());
                        Date date2 = sdf.parse(tvTo.getText().toString());

                        // The difference is in milliseconds and convert() truncates toward zero,
                        // so 36 hours counts as 1 day. A To date earlier than From gives a
                        // negative count, and a negative count never trips the 90-day check below.
                        long diff = date2.getTime() - date1.getTime();
                        days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    tvSpinnerDuartion.setVisibility(View.VISIBLE);
                    layoutParams = (LinearLayout.LayoutParams) llSpinnerDuration.getLayoutParams();
                    // setMargins takes pixels, so this gives a 2 px top margin once the duration
                    // label is visible.
                    layoutParams.setMargins(0, 2, 0, 0);
                    llSpinnerDuration.setLayoutParams(layoutParams);
                    isCustomDate = true;
                    // The general ledger uses its own list, ItemCustomDate, and caps the range.
                    // Every other report type writes the range into ItemDurations without a limit.
                    if (isGeneralLedger) {
                        // The limit is exclusive. From 1 January to 1 April of a non-leap year is
                        // 31 + 28 + 31 = 90 days and passes. Ending on 2 April gives 91 days and
                        // is rejected, which resets the list and hides the ledger section.
                        if (days > 90) {
                            CommonUtils.showErrorSnackBar(activity, getString(R.string.select_period));
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                            llLedger.setVisibility(View.GONE);
                        } else {
                            // This overwrites the last slot of the array in place with the "from -
                            // to" label. Arrays.asList is backed by that same array, and setData()
                            // builds later adapters from it, so the range stays in the list until
                            // another range replaces it.
                            ItemCustomDate[ItemCustomDate.length - 1] = stDateFrom + " - " + stDateTo;
                            SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemCustomDate));
                            spDuration.setAdapter(SessionAdapterDuration);
                            spDuration.setSelection(SessionAdapterDuration.getCount());
                        }
                    } else {
                        // This is the same in-place overwrite as above, applied to the non-ledger
                        // duration list.
                        ItemDurations[ItemDurations.length - 1] = stDateFrom + " - " + stDateTo;
                        SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                        spDuration.setAdapter(SessionAdapterDuration);
                        spDuration.setSelection(SessionAdapterDuration.getCount());
                    }


                    mDialog.dismiss();

                } else {
                    isCustomDate = false;
                    mDialog.show();
                    Toast.makeText(mContext, R.string.please_enter_valid_date, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mDialog.show();
    }

}
