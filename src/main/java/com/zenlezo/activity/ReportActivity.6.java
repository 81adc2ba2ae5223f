package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.PlanListAdapter;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.BillDuesModel;
import com.zenlezo.webServices.DuesReportResponse;
import com.zenlezo.webServices.PlanListModel;
import com.zenlezo.webServices.RetrofitExecuter;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Report screen that loads companies, plans and localities for the chosen service, then requests a
 * dues report with the current spinner filters. Retrofit delivers the callbacks on the main
 * thread, so they update views directly.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Activity activity;
    private Context mContext;
    private Button btView;
    private Spinner spDuration, spEmployee, spLocation, spCompany;
    private ArrayList<String> locality = new ArrayList<>();
    private ArrayList<String> company = new ArrayList<>();
    private TextView tvType, tvCollection, tvComplaintList;
    private LinearLayout llDifference, llCollection;
    private boolean isSelected, isLocationAvailable, isChecked;
    private PlanListAdapter planListAdapter;
    private ArrayList<BillDuesModel> billDuesModels = new ArrayList<>();
    private ArrayList<PlanListModel> planListModels = new ArrayList<>();
    private ArrayList<ReportStatisticsModel> arlReportStatisticsModel = new ArrayList<>();
    private RadioButton rbCableTv;
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    private String total;

    /**
     * Loads the partner's companies for the selected service into spCompany. Offline, it shows a
     * snackbar and sends nothing.
     */
    private void callCompanyListApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            // This endpoint takes the service under the key "type", while the plan list uses
            // "service_type". Both pick "cable" or "broadband" from rbCableTv, so the RadioButton
            // must be set before calling.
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
                            // toast when one is present, and other codes show nothing.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // The company list is replaced only on a non-empty result, so an
                                // empty reply keeps the spinner as it was. R.string.all is put at
                                // index 0, so spinner positions sit one ahead of companyList
                                // indices.
                                if (response.body().companyList != null && response.body().companyList.size() > 0) {
                                    company.clear();
                                    company.add(getString(R.string.all));
                                    company.addAll(response.body().companyList);
                                    // A new adapter is set on every successful load, so the
                                    // spinner always reflects the current contents of company.
                                    ArrayAdapter<String> selectArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.row_sessionspinner, company);
                                    spCompany.setAdapter(selectArrayAdapter);
                                    selectArrayAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                }
                            } else {
                                TextUtils.isEmpty(response.body().responseMessage);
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
                    // Any transport failure is reported with the same "server not responding"
                    // snackbar as an empty or malformed reply.
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Loads the partner's plans for the selected service into planListModels.
     */
    private void callPlanListApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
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
                                // Plans are replaced only on a non-empty list, so an empty reply
                                // keeps the previous plans shown through planListAdapter.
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
                                TextUtils.isEmpty(response.body().responseMessage);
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

    /**
     * Loads the localities for one employee into spLocation. For a non-employee session this needs
     * employeeList filled first, or the lookup by spinner position fails.
     */
    private void callLocationListApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            // An employee session always sends its own UID. Otherwise the UID comes from
            // employeeList at the spinner's selected position, so employeeList must stay
            // index-aligned with the entries in spEmployee.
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
                                // isLocationAvailable records whether real localities were loaded.
                                // When none come back, the spinner gets a single
                                // R.string.select_location placeholder instead of "All".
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
                                TextUtils.isEmpty(response.body().responseMessage);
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

    /**
     * Builds the dues report request from the session and the current spinners, then fills the
     * summary, the dues list and the statistics from the reply. With no connection it returns
     * without any message.
     */
    private void callDuesReportApi() {
        if (CommonUtils.isOnline(mContext)) {
            // The progress dialog opened here is closed first thing in both onResponse and
            // onFailure, so every path through the callback dismisses it.
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsonObject.addProperty("user_id", distributorSession.getUID());
            // reporttype is fixed at "3", and the filters this screen does not offer are sent as
            // empty strings.
            jsonObject.addProperty("reporttype", "3");
            jsonObject.addProperty("timeframe", "");
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                // The "All" entry is matched without regard to case, and the lower-case literal
                // "all" is sent as empID in its place.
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
            // Only position 1 of spDuration asks for DESC order, and every other position sends
            // ASC.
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
            // The location spinner's first entry is the localized R.string.all text, so the
            // comparison uses that same string and the fixed "all" is sent. Any other entry is
            // sent as shown, including the R.string.select_location placeholder left when no
            // localities came back.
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
                    // The dialog is dismissed before any checks on the response, so an empty body
                    // still closes it.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // isSelected is set for any non-empty response code, including 403 and
                            // other failures. isChecked below is set only on 200.
                            isSelected = true;
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                llDifference.setVisibility(View.GONE);
                                tvType.setText(R.string.amount_dues);
                                // With no total_dues, the text ends with the bare rupee string and
                                // total becomes "" instead of a formatted amount.
                                if (response.body().total_dues != null) {
                                    String collectionAmt = CommonUtils.getFormatPrice(response.body().total_dues);
                                    // The location name shown comes from the spinner's current
                                    // selection at response time, not at request time.
                                    tvCollection.setText(spLocation.getSelectedItem().toString() + getString(R.string.space_dues) + getString(R.string.rupees) + collectionAmt);
                                    total = getString(R.string.rupees) + collectionAmt;
                                } else {
                                    tvCollection.setText(spLocation.getSelectedItem().toString() + getString(R.string.space_dues) + getString(R.string.rupees));
                                    total = "";
                                }

                                // billDuesModels is replaced only when the new list is non-empty.
                                // An empty or null due_list blanks the heading but leaves the
                                // previous rows in the list.
                                if (response.body().due_list != null && response.body().due_list.size() > 0) {
                                    tvComplaintList.setText(R.string.dues_list);
                                    billDuesModels.clear();
                                    billDuesModels.addAll(response.body().due_list);
                                } else {
                                    tvComplaintList.setText("");
                                }

                                // Statistics are cleared whatever comes back. btView is shown only
                                // when the report covers the "All" location.
                                if (response.body().statistics != null && response.body().statistics.size() > 0) {
                                    arlReportStatisticsModel.clear();
                                    arlReportStatisticsModel.addAll(response.body().statistics);
                                    if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                        // Hiding btView for a single location keeps it from being
                                        // offered when the statistics belong to only that
                                        // location.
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
                                TextUtils.isEmpty(response.body().responseMessage);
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

}
