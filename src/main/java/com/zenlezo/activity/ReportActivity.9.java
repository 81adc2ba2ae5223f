package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.LedgerDataModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.NearExpiryMosel;
import com.zenlezo.webServices.RetrofitExecuter;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports screen. It loads the partner's localities into spLocation and requests three reports
 * through one endpoint (general ledger, near expiry and recharges), reusing a single result card
 * for all three.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView tvLabel, tvLedgetList, tvTotalAmnt, tvRecAmnt, tvBalanceAmnt, tvGeneralLedger;
    private Spinner spEmployee, spLocation;
    private RadioButton rbCableTv;
    private boolean isChecked, isSelected;
    private ScrollView SvScrool;
    private LinearLayout llLedger, llBalance, llReceived;
    /**
     * isLocationAvailable is true only after the server returned at least one locality.
     * isCustomDate decides whether fromDate and toDate are sent.
     */
    private boolean isLocationAvailable, isCustomDate = false;
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    private Activity activity;
    private Context mContext;
    private String fromDate, toDate;
    private ArrayList<LedgerDataModel> ledgerList = new ArrayList<>();
    private ArrayList<NearExpiryMosel> nearExpiryMosels = new ArrayList<>();
    private ArrayList<String> locality = new ArrayList<>();

    /**
     * Loads localities for the current service type into spLocation. The report requests read
     * their location filter from that spinner.
     */
    private void callPartnerLocalityApi() {
        // Unlike the report calls, this request shows no progress dialog and gives no message when
        // offline. It reads the service type from rbCableTv, so it must be rerun when that choice
        // changes.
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
                        // A body with no code or an empty code is treated as the server not
                        // responding.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // An empty list is handled like a missing one, falling to the
                                // prompt branch below.
                                if (response.body().locality != null && response.body().locality.size() > 0) {
                                    locality.clear();
                                    // The localized "all" entry is placed first, so position 0
                                    // means every locality. The report requests compare the
                                    // selected item against this same string.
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
        }
    }

    /**
     * Requests the general ledger (reporttype "9") for the selected service, employee, location
     * and optional custom dates, then shows the billed, received and balance totals in rupees.
     */
    private void callGeneralLedgerApi() {
        if (CommonUtils.isOnline(mContext)) {
            // The progress dialog opened here is closed only in onResponse and onFailure.
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("reporttype", "9");
            jsonObject.addProperty("timeframe", "customeDate");
            // Filters that do not apply to this report are still sent, as empty strings. The keys
            // and values, including the "customeDate" spelling, are sent to the server exactly as
            // written.
            jsonObject.addProperty("stb", "");
            jsonObject.addProperty("company", "");
            jsonObject.addProperty("selectconn", "");
            jsonObject.addProperty("plan", "");
            jsonObject.addProperty("Cstatus", "");
            jsonObject.addProperty("selectSubscriber", "");
            // This request sends lowercase "cable" under "type", while the locality request sends
            // "Cable" under "service_type"; each is passed as written.
            if (rbCableTv.isChecked()) {
                jsonObject.addProperty("type", "cable");
            } else {
                jsonObject.addProperty("type", "Broadband");
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                // Index lookup assumes employeeList is filled in the same order as the spinner's
                // items. An empty list or a position outside it throws here. Only non-employee
                // sessions read the spinner; an employee always reports on its own UID.
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                jsonObject.addProperty("empID", session.getUID());
            }
            // spLocation must already hold an adapter with a selected item, or getSelectedItem()
            // returns null and toString() throws. The localized "all" entry is mapped back to the
            // literal "all" the server expects; any other entry is sent as its displayed text.
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }
            try {
                // Dates are sent only for a custom range with a value picked; otherwise both go as
                // empty strings, even though timeframe always says "customeDate".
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
                    // The dialog is closed first, so it goes away on every response, including
                    // ones with no body. Any new exit path added to this callback must close it
                    // too.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        // isSelected is set for any response that has a body, whatever its code;
                        // isChecked is set only when the report loads with code 200.
                        isSelected = true;
                        // A null or empty responseCode is handled the same way as a missing body.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                isChecked = true;
                                SvScrool.scrollTo(0, SvScrool.getBottom());
                                // The near-expiry and recharge reports hide the balance and
                                // received rows and relabel the card, so the ledger must restore
                                // all three rows and both labels on every success.
                                llLedger.setVisibility(View.VISIBLE);
                                llBalance.setVisibility(View.VISIBLE);
                                llReceived.setVisibility(View.VISIBLE);
                                tvGeneralLedger.setText(getString(R.string.general_ledger));
                                tvLabel.setText(getString(R.string.total_billing_amnt));
                                SvScrool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted so the scroll runs after the next layout pass;
                                        // llLedger has only just been made visible, so its
                                        // getBottom() is not yet up to date when read directly.
                                        SvScrool.scrollTo(0, llLedger.getBottom());
                                    }
                                });
                                // A missing total becomes an empty string before formatting, so
                                // getFormatPrice is never given null.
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
                                if (response.body().ledgerList != null && response.body().ledgerList.size() > 0) {
                                    ledgerList.clear();
                                    ledgerList.addAll(response.body().ledgerList);
                                    tvLedgetList.setVisibility(View.VISIBLE);
                                } else {
                                    tvLedgetList.setVisibility(View.GONE);
                                }
                            } else {
                                // Only 403 shows anything, as a toast, and only when the server
                                // supplied a message; any other non-200 code leaves the screen as
                                // it was.
                                if (response.body().responseCode.equalsIgnoreCase("403")) {
                                    if (response.body().responseMessage != null) {
                                        CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                                    }
                                } else {
                                    TextUtils.isEmpty(response.body().responseMessage);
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
                    // A transport failure also closes the dialog before the snackbar, so the
                    // screen is never left blocked.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            // When offline, no request is built and no dialog is shown.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Requests the near-expiry report (reporttype "10") with the same filters as the ledger and
     * shows the number of subscribers returned.
     */
    private void callNearExpiryApi() {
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
            // Near-expiry goes to the same endpoint as the general ledger; the server tells them
            // apart only by reporttype "10" against "9".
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
                                // The count reports reuse the ledger card: the heading and label
                                // are swapped, and the balance and received rows are hidden
                                // because only one figure applies.
                                tvGeneralLedger.setText(getString(R.string.near_by_expiry));
                                tvLabel.setText(R.string.total_expiry_count);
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
                                    TextUtils.isEmpty(response.body().responseMessage);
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

    /**
     * Requests the recharge report (reporttype "11") with the same filters as the ledger and shows
     * the number of recharges returned.
     */
    private void callRechargesApi() {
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
            // Recharges also use the ledger endpoint and are selected by reporttype "11". Their
            // rows come back in RechargereportView rather than reportView.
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
                                if (response.body().RechargereportView != null && response.body().RechargereportView.size() > 0) {
                                    // The near-expiry and recharge reports share nearExpiryMosels,
                                    // so it holds whichever of the two loaded rows most recently.
                                    nearExpiryMosels.clear();
                                    nearExpiryMosels.addAll(response.body().RechargereportView);
                                    tvLedgetList.setVisibility(View.VISIBLE);
                                    tvLedgetList.setText(getString(R.string.recharge_list));
                                    // The headline figure here is a row count, not money, so no
                                    // rupee sign is added. For example, 12 rows show as "12".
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
                                    TextUtils.isEmpty(response.body().responseMessage);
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
