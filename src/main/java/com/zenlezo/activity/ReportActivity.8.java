package com.zenlezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.model.CollectionListModel;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.ReportStatisticsModel;
import com.zenlezo.model.SubscriberModel;
import com.zenlezo.model.SubscriberResponse;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.PlanListModel;
import com.zenlezo.webServices.RetrofitExecuter;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen runs the report API calls and keeps their results in fields for later views. The
 * spinners must be filled before a call, because every request reads their current selection.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /*Global variable declaration*/
    private Context mContext;
    private Activity activity;

    private RadioButton rbCableTv;

    private Spinner spEmployee;

    private Spinner spDuration;

    private Spinner spCompany;

    private Spinner spLocation;

    private LinearLayout llCollection;

    private TextView tvType;

    private TextView tvCollection;

    private LinearLayout llDifference;

    private TextView tvLast;

    private TextView tvLastAmt;

    private TextView tvDifference;

    private TextView tvDifferAmt;

    private TextView tvSubscriberhint;

    private LinearLayout llSubscribersList;

    private TextView tvComplaintList;

    private Button btView;

    private String employeename;
    private String duration;
    private String location;
    private String customerId;
    private String total;
    private String offline;
    private String online;
    private String fromDate;
    private String toDate;

    private boolean isCustomDate;
    private boolean isChecked;
    private boolean isSelected;
    /**
     * Positions match spEmployee, which the report calls index directly.
     */
    private List<EmployeeListModel> employeeList = new ArrayList<>();

    private ArrayList<CollectionListModel> arlCollectionList = new ArrayList<>();
    /**
     * Positions match spCompany while the plan category is selected.
     */
    private ArrayList<PlanListModel> planListModels = new ArrayList<>();
    private ArrayList<SubscriberModel> arlSubscriberModel = new ArrayList<>();
    private ArrayList<ComplaintReportModel> complaintReportModels = new ArrayList<>();
    private ArrayList<ReportStatisticsModel> arlReportStatisticsModel = new ArrayList<>();


    /*call API for SubscriberCount */
    private void callTotalsubscribersReportApi() {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject contractObj = new JsonObject();
            contractObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            contractObj.addProperty("user_id", distributorSession.getUID());
            // Report type "5" is the subscriber count. Filters that do not apply are sent as empty
            // strings, not left out.
            contractObj.addProperty("reporttype", "5");
            contractObj.addProperty("timeframe", "");
            contractObj.addProperty("Cstatus", "");
            contractObj.addProperty("selectSubscriber", "");
            contractObj.addProperty("date1", "");
            contractObj.addProperty("date2", "");
            if (rbCableTv.isChecked()) {
                // selectconn is derived from the category spinner position and differs by service
                // type: cable sends position + 1 and broadband sends position + 2. Position 0
                // gives "1" for cable and "2" for broadband. Reordering the spinner entries
                // therefore changes the codes sent.
                contractObj.addProperty("selectconn", String.valueOf(spDuration.getSelectedItemPosition() + 1));
                contractObj.addProperty("type", "cable");
            } else {
                contractObj.addProperty("selectconn", String.valueOf(spDuration.getSelectedItemPosition() + 2));
                contractObj.addProperty("type", "broadband");
            }

            // The filters are chosen by comparing the displayed spinner text, case-insensitively,
            // with string resources. Renaming those strings changes which filter is sent.
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.no_of_stb))) {
                contractObj.addProperty("stb", spCompany.getSelectedItem().toString());
            } else {
                contractObj.addProperty("stb", "");
            }
            if (spDuration.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.plan_type))) {
                // spCompany positions must line up with planListModels whenever the plan category
                // is chosen. The index is used directly, so a shorter list throws
                // IndexOutOfBoundsException.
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

            // Non-employees pick the employee from the spinner, whose positions must match
            // employeeList. Employees always send their own uid.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                // An "All" entry is sent as the lowercase literal "all", not as its uid.
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    contractObj.addProperty("empID", "all");
                } else {
                    contractObj.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                contractObj.addProperty("empID", distributorSession.getUID());
            }
            // An "All" location is sent as the literal "all" whatever language the label shows.
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                contractObj.addProperty("location", "all");
            } else {
                contractObj.addProperty("location", spLocation.getSelectedItem().toString());
            }
            Call<SubscriberResponse> call = RetrofitExecuter.getApiInterface().callTotalSubscribersReport(contractObj);
            // The full URL and request body, including partner and user ids, go to the log.
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + contractObj.toString());
            call.enqueue(new Callback<SubscriberResponse>() {
                @Override
                public void onResponse(Call<SubscriberResponse> call, Response<SubscriberResponse> response) {
                    // Dismissed first, so every path, including error codes, closes the dialog.
                    CommonUtils.disMissProgressDialog(mContext);
                    // A missing body shows no message. Only the progress dialog is closed.
                    if (response != null && response.body() != null) {
                        // isSelected is set for any parsed body, before the code is checked.
                        // isChecked is set only when the code is 200.
                        isSelected = true;
                        // A missing or empty responseCode is reported the same way as a network
                        // failure.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                // The body is turned back into JSON only to log it.
                                String strResponse = new Gson().toJsonTree(response.body()).toString();
                                PrintLog.printMsg(mContext, "API response ---" + strResponse);
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                llDifference.setVisibility(View.GONE);
                                tvType.setText(R.string.total_subscribers);
                                if (response.body().subscriber_Count != null) {
                                    total = response.body().subscriber_Count;
                                    // The button hidden here for a count of "0" can be shown again
                                    // below when statistics arrive and the location is "All". This
                                    // order decides the final visibility.
                                    if (response.body().subscriber_Count.equalsIgnoreCase("0")) {
                                        btView.setVisibility(View.GONE);
                                    }
                                    // The label wording depends on the category. "All" plans and
                                    // companies use the plural resource, and a specific name uses
                                    // the one prefixed with a space.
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
                                    // Without a count, the label shows only the company spinner
                                    // text with no number.
                                    tvCollection.setText(spCompany.getSelectedItem().toString() + getString(R.string.space_subscribers));
                                }


                                // The stored subscriber list is replaced only by a non-empty one.
                                // An empty list clears the header but keeps the previous entries.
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
                                    // The statistics view button is offered only when the location
                                    // filter is "All".
                                    if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                                        btView.setVisibility(View.VISIBLE);
                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // Only a 403 that carries a message is shown to the user. Other
                                // non-200 codes show nothing.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                } else {
                                    TextUtils.isEmpty(response.body().responseMessage);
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
        if (CommonUtils.isOnline(mContext)) {
            Context context = mContext;
            // A local dialog is used here, and the callbacks close this exact instance through the
            // closure.
            ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.please_wait));
            progressDialog.show();
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject contractObj = new JsonObject();
            contractObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            // This report sends empty strings for the stb, company, connection, plan and status
            // filters.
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
            // Any duration other than the three fixed ones sends the literal "customeDate". date1
            // and date2 then carry the range.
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
                // The dates follow isCustomDate, not the timeframe chosen above. A null date is
                // sent as an empty string, and without isCustomDate both dates are empty.
                if (isCustomDate && fromDate != null) {
                    contractObj.addProperty("date1", fromDate);
                } else {
                    contractObj.addProperty("date1", "");
                }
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
                                btView.setVisibility(View.VISIBLE);
                                tvLast.setText(R.string.offline_collection);
                                tvDifference.setText(R.string.online_collection);
                                tvType.setText(R.string.subscrriber_transaction);


                                // A missing or empty Offline amount displays as rupees 0 and
                                // stores "0". Otherwise the formatted amount is both displayed and
                                // kept in offline.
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
                                // Online follows the same rule as Offline, with its own colour.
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
                                // The employee name, location and duration are read from the
                                // widgets when the response arrives, so they reflect the selection
                                // at that moment.
                                if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                    employeename = employeeList.get(spEmployee.getSelectedItemPosition()).name;
                                } else {
                                    employeename = distributorSession.getUSER_NAME();
                                }

                                location = spLocation.getSelectedItem().toString();
                                // total holds the rupee-prefixed formatted amount here. When the
                                // count is missing it becomes "", while offline and online fall
                                // back to "0".
                                if (response.body().transactionCount != null) {
                                    String finalAmt = CommonUtils.getFormatPrice(response.body().transactionCount);
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + getString(R.string.rupees) + finalAmt);
                                    duration = spDuration.getSelectedItem().toString();
                                    // A count of "0" hides the details button. Any other count
                                    // shows it.
                                    if (!response.body().transactionCount.equalsIgnoreCase("0")) {
                                        btView.setVisibility(View.VISIBLE);
                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                    total = getString(R.string.rupees) + finalAmt;
                                } else {
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + getString(R.string.rupees) + "0");
                                    // Without a count, the button stays available if either
                                    // Offline or Online is present, even as an empty string.
                                    if (response.body().Offline == null && response.body().Online == null) {
                                        btView.setVisibility(View.GONE);
                                    } else {
                                        btView.setVisibility(View.VISIBLE);
                                    }

                                    total = "";
                                }
                                // The stored transaction list is replaced only by a non-empty one,
                                // and the header text follows the same test.
                                if (response.body().transaction_list != null && response.body().transaction_list.size() > 0) {
                                    tvComplaintList.setText(R.string.subscriber_transaction_list);
                                    arlCollectionList.clear();
                                    arlCollectionList.addAll(response.body().transaction_list);
                                } else {
                                    tvComplaintList.setText("");
                                    complaintReportModels.clear();
                                }
                            } else {
                                // A 403 with a message is shown as a toast. Any other non-200 code
                                // that has a message hides the subscriber list instead.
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


}
