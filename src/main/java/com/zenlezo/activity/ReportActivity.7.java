package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.model.ChurnReportModel;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.ComplaintReceivedResponse;
import com.zenlezo.webServices.RetrofitExecuter;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used for report activity
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Context mContext;
    private Spinner spCompany, spEmployee, spType, spDuration, spLocation;
    private TextView tvCollection, tvType, tvComplaintList, tvDurationTime;
    private RadioButton rbCableTv;
    /**
     * isCustomDate decides whether the stored fromDate and toDate are sent. isSelected and
     * isChecked are set by the report callbacks.
     */
    private boolean isSelected, isChecked, isCustomDate;
    /**
     * total and duration hold the count and duration label from the last response that carried a
     * count. location and employeename are set only by the churn report.
     */
    private String fromDate, toDate, total, duration, location, employeename;
    private Button btView;
    private List<EmployeeListModel> employeeList = new ArrayList<>();

    /**
     * Shared by the enrollment and complaint reports, so only one of them is held at a time.
     */
    private ArrayList<ComplaintReportModel> complaintReportModels = new ArrayList<>();
    private ArrayList<ChurnReportModel> churnReportModels = new ArrayList<>();
    private LinearLayout llDifference, llCollection;
    private Activity activity;
    /**
     * Replaced on each successful response that carries statistics. The View button is only shown
     * while this holds data for the All location.
     */
    private ArrayList<ReportStatisticsModel> arlReportStatisticsModel = new ArrayList<>();


    /**
     * method to call enrollment Report
     */
    private void callEnrolmentReportApi() {
        // Builds the enrollment report request from the current filter selections and shows the
        // result in the summary views. When offline, nothing is sent and no dialog or message
        // appears.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("user_id", distributorSession.getUID());
            // Each report method sends its own fixed reporttype. Filters a report does not use are
            // still sent, as empty strings.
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
                // The employee is read by spinner position, so employeeList must hold the same
                // items in the same order as the spinner adapter. An empty list or a shifted index
                // throws IndexOutOfBoundsException here. A uid of "All", in any letter case, is
                // sent as lowercase "all".
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", distributorSession.getUID());

            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                // A company choice of All is sent as an empty string, while All for location is
                // sent as "all". The two filters use different wildcard values.
                if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                    jsonObject.addProperty("company", "");
                } else {
                    jsonObject.addProperty("company", spCompany.getSelectedItem().toString());
                }
            } else {
                // For employees this branch writes empID again with the same session UID, so the
                // enrollment request then carries no company key at all.
                jsonObject.addProperty("empID", distributorSession.getUID());
            }


            // Preset durations are sent as day counts: "1", "7" or "30". Every other entry,
            // including a custom range, is sent as the literal token "customeDate" with that
            // spelling. Matching compares against the resource strings, so spinner entries must
            // come from the same resources.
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
                // Dates are sent only when a custom range is active and the date was set. With a
                // preset duration both date1 and date2 still go out, as empty strings, so the keys
                // are always present.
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

            Call<ApiResponse> responseCall = RetrofitExecuter.getApiInterface().callEnrollmentReport(jsonObject);
            // The URL is read from the built request before enqueue, so it is logged even if the
            // call later fails.
            PrintLog.printMsg(mContext, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            // Retrofit on Android delivers these callbacks on the main thread, which is why views
            // are updated directly inside them.
            responseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The progress dialog is dismissed before any checks, so it closes on every
                    // path. A null response body leaves the screen unchanged.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null) {
                        if (response.body() != null) {
                            // isSelected is set for any parsed body, even one carrying an error
                            // code, while isChecked is set only on success.
                            isSelected = true;
                            // A body with a null or empty responseCode is treated as a server
                            // failure and shows the snackbar. Only "200" updates the report views.
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    isChecked = true;
                                    llCollection.setVisibility(View.VISIBLE);
                                    focusSummary();
                                    llDifference.setVisibility(View.GONE);
                                    tvType.setText(R.string.enrollments);
                                    // total and duration change only when the count is present.
                                    // With a null count the header shows just the duration label,
                                    // and the earlier total and duration are kept.
                                    if (response.body().enrollsCount != null) {
                                        total = response.body().enrollsCount;
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + response.body().enrollsCount);
                                        // The duration label is read from the spinner when the
                                        // response arrives, not when the request was sent. A
                                        // change made while the call is in flight is what gets
                                        // stored.
                                        duration = spDuration.getSelectedItem().toString();
                                    } else {
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - ");

                                    }

                                    if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                        arlReportStatisticsModel.clear();
                                        arlReportStatisticsModel.addAll(response.body().statistics);
                                        // The View button appears only when statistics came back
                                        // and the location filter is All. With a single location
                                        // the breakdown stays hidden even if statistics exist.
                                        if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                            btView.setVisibility(View.VISIBLE);
                                        } else {
                                            btView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        btView.setVisibility(View.GONE);
                                        arlReportStatisticsModel.clear();
                                    }

                                    if (response.body().enrolled_list != null && response.body().enrolled_list.size() > 0) {
                                        tvComplaintList.setText(R.string.enroll_List);
                                        complaintReportModels.clear();
                                        // Enrolled entries go into complaintReportModels, the same
                                        // list the complaint report fills, so the list holds
                                        // whichever of the two reports loaded last.
                                        complaintReportModels.addAll(response.body().enrolled_list);

                                    } else {
                                        tvComplaintList.setText("");
                                        complaintReportModels.clear();
                                    }
                                } else if (response.body().responseCode.
                                        equalsIgnoreCase("403")) {
                                    // A 403 shows the server message as a toast, and only when a
                                    // message is present. Any other non-200 code produces no
                                    // message.
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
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
                    // On a network or parsing failure the dialog closes and the generic
                    // server-not-responding snackbar appears. Views from the previous report stay
                    // as they were.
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
        // Builds the complaint report request and fills the complaint list and statistics from a
        // successful response. When offline, nothing is sent.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            jsonObject.addProperty("user_id", distributorSession.getUID());
            jsonObject.addProperty("reporttype", "4");

            jsonObject.addProperty("stb", "");
            // Company is always empty here because spCompany is used for the complaint status
            // filter below.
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
            // In the complaint report spCompany holds complaint statuses rather than companies.
            // Pending maps to "0", Resolved to "1" and In progress to "2". Any other choice maps
            // to a single space, not an empty string.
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
                            isSelected = true;
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    isChecked = true;
                                    llCollection.setVisibility(View.VISIBLE);
                                    focusSummary();
                                    llDifference.setVisibility(View.GONE);
                                    tvType.setText(R.string.complaints);
                                    if (response.body().complaintsCount != null) {
                                        total = response.body().complaintsCount;

                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + response.body().complaintsCount);
                                        duration = spDuration.getSelectedItem().toString();

                                    } else {
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - ");

                                    }

                                    if (response.body().complaint_list != null && response.body().complaint_list.size() > 0) {
                                        tvComplaintList.setText(R.string.complaint_list);
                                        complaintReportModels.clear();
                                        complaintReportModels.addAll(response.body().complaint_list);

                                    }else {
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
                                        btView.setVisibility(View.GONE);
                                    }
                                } else if (response.body().responseCode.
                                        equalsIgnoreCase("403")) {
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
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
        // Builds the churn report request. A successful response fills churnReportModels and also
        // records the employee name and location used for the report.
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

            if (spCompany.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("company", "");
            } else {
                jsonObject.addProperty("company", spCompany.getSelectedItem().toString());
            }

            // Unlike the enrollment report, company is read for employees too, so spCompany needs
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
                            isSelected = true;
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    isChecked = true;
                                    llCollection.setVisibility(View.VISIBLE);
                                    focusSummary();
                                    llDifference.setVisibility(View.GONE);
                                    tvType.setText(R.string.opt_churns);
                                    if (response.body().churn_out_Count != null) {
                                        total = response.body().churn_out_Count;

                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + response.body().churn_out_Count);
                                        duration = spDuration.getSelectedItem().toString();
                                    } else {
                                        tvCollection.setText(spDuration.getSelectedItem().toString() + " - ");

                                    }

                                    // The employee name and location are taken from the spinners
                                    // at response time. Non-employees get the name of the selected
                                    // list entry, and employees get the session user name.
                                    if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        employeename = employeeList.get(spEmployee.getSelectedItemPosition()).name;
                                    } else {
                                        employeename = distributorSession.getUSER_NAME();
                                    }
                                    location = spLocation.getSelectedItem().toString();
                                    // The type label shows the current spType selection, appended
                                    // to the localized prefix without a separator.
                                    tvDurationTime.setText(getString(R.string.type) + spType.getSelectedItem());

                                    // An empty or missing churn list clears only the heading text
                                    // and leaves churnReportModels as it was.
                                    if (response.body().churn_out_list != null && response.body().churn_out_list.size() > 0) {
                                        tvComplaintList.setText(R.string.churn_list);
                                        churnReportModels.clear();
                                        churnReportModels.addAll(response.body().churn_out_list);

                                    }else {
                                        tvComplaintList.setText("");

                                    }

                                    // With no statistics the list is emptied and the View button
                                    // hidden, so a stale breakdown cannot be opened.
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
                                    // passes without a message.
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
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
}
