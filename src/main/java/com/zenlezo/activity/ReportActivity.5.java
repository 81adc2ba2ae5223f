package com.zenlezo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.EmployeeListAdapter;
import com.zenlezo.adapter.SpinnerurationAdapter;
import com.zenlezo.model.CollectionListModel;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.EmployeeListResponse;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.CollectionListResponse;
import com.zenlezo.webServices.RetrofitExecuter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private Activity activity;
    private TextView tvComapnyhint, tvEmployeezhint;
    private Spinner spDuration, spEmployee, spLocation;
    private RadioButton rbCableTv;
    private SimpleDateFormat mdy;

    private Button btView;
    private String fromDate;
    private String[] ItemDurations;
    private boolean isCustomDate;
    private SpinnerurationAdapter SessionAdapterDuration;
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    private ArrayList<CollectionListModel> arlCollectionList = new ArrayList<>();

    private Calendar updatedDateStart;
    private TextView tvSpinnerDuartion;
    private TextView tvFrom;
    private TextView tvTo;
    private SimpleDateFormat sdf;
    private String stDateFrom;
    private String stDateTo;
    private boolean isSelected;
    private boolean isChecked;
    private boolean isLedgerSelected;
    private TextView tvCollection;
    private TextView tvCompanyError;
    private TextView tvEmployeeError;
    private TextView tvDurationError;
    private TextView tvLocationError;
    private TextView tvSpinnerType;
    private TextView tvTypeError;
    private String total;
    private String duration;
    private String offline;
    private String online;
    private String employeename;
    private String toDate;
    private String location;
    private TextView tvType;
    private TextView tvLast;
    private TextView tvDifference;
    private TextView tvLastAmt;
    private TextView tvDifferAmt;
    private TextView tvComplaintList;
    private LinearLayout llCollection;
    private LinearLayout llDifference;
    private TextView tvDurationTime;
    private TextView tvLocationhint;
    private EmployeeListAdapter employeeAdapter;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching a field hides its error text and highlights its hint. All other hints are
        // greyed first, so only one hint is highlighted at a time.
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
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown.
        return false;
    }

    /**
     * Resets every hint to grey. The caller then colours the one that was touched.
     */
    private void setSelectColor() {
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
                    // Back overwrites slot 4 of ItemDurations with the "select duration" hint, so
                    // the array must hold at least five items. The adapter is then rebuilt and
                    // position getCount() is selected, which clears the custom-date choice.
                    ItemDurations[4] = getString(R.string.select_duration);
                    SessionAdapterDuration = new SpinnerurationAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemDurations));
                    spDuration.setAdapter(SessionAdapterDuration);
                    spDuration.setSelection(SessionAdapterDuration.getCount());
                    tvSpinnerDuartion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    // A failure while dismissing is swallowed so the Back handling still
                    // completes.
                    try {
                        mDailog.dismiss();
                    } catch (Exception e) {
                        // ignore
                    }

                }
                // Returning true for every key means the dialog consumes all key events, not only
                // Back.
                return true;
            }
        });
    }

    /**
     * Opens the start-date picker on today. Only today and earlier can be picked.
     */
    public void setFromDateField() {
        new SimpleDateFormat("dd/MM/yyyy");
        final Calendar newCalendar = Calendar.getInstance();
        updatedDateStart = Calendar.getInstance();

        DatePickerDialog dateToDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // One picked date is stored three ways: tvFrom and stDateFrom use sdf for display,
                // and fromDate uses mdy for the request.
                updatedDateStart.set(year, monthOfYear, dayOfMonth);
                tvFrom.setText(sdf.format(updatedDateStart.getTime()));
                stDateFrom = sdf.format(updatedDateStart.getTime());
                fromDate = mdy.format(updatedDateStart.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        dateToDialog.getDatePicker().setMaxDate(new Date().getTime());
        dateToDialog.show();

    }

    /**
     * The end-date picker needs a start date first; without one, a toast asks for it. The picker
     * opens on the start date.
     */
    public void setToDateField() {
        if (updatedDateStart != null) {
            DatePickerDialog dateToDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Calendar newUpdatedDateTo = Calendar.getInstance();
                    newUpdatedDateTo.set(year, monthOfYear, dayOfMonth);
                    tvTo.setText(sdf.format(newUpdatedDateTo.getTime()));
                    stDateTo = sdf.format(newUpdatedDateTo.getTime());
                    toDate = mdy.format(newUpdatedDateTo.getTime());
                }

            }, updatedDateStart.get(Calendar.YEAR), updatedDateStart.get(Calendar.MONTH), updatedDateStart.get(Calendar.DAY_OF_MONTH));
            // Subtracting one second keeps the start day itself selectable when the minimum and
            // the chosen day share the same millisecond.
            dateToDialog.getDatePicker().setMinDate(updatedDateStart.getTimeInMillis() - 1000);
            // For the ledger the end date may lie in the future. Otherwise it is capped at now.
            if (!isLedgerSelected) {
                dateToDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            dateToDialog.show();

        } else {
            CommonUtils.showToast(mContext, getString(R.string.please_select_from_date));
        }

    }

    /**
     * Builds and sends the collection report request. When the device is offline it does nothing
     * and shows no message.
     */
    private void callReportCollectionApi() {
        if (CommonUtils.isOnline(mContext)) {
            // The progress dialog is dismissed first thing in both onResponse and onFailure, so
            // neither path leaves it showing.
            CommonUtils.showProgressDialog(mContext);

            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("reporttype", "2");
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                // The employee spinner's selected position must be a valid index into
                // employeeList. The spinner's "All" entry is sent as the lowercase "all"; any
                // other entry sends its uid.
                if (employeeList.get(spEmployee.getSelectedItemPosition()).uid.equalsIgnoreCase("All")) {
                    jsonObject.addProperty("empID", "all");
                } else {
                    jsonObject.addProperty("empID", employeeList.get(spEmployee.getSelectedItemPosition()).uid);
                }
            } else {
                // Employees can only report on themselves, so their own session UID is sent and
                // the spinner is ignored.
                jsonObject.addProperty("empID", session.getUID());
            }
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

            // The timeframe is chosen by matching the spinner's displayed text against localized
            // strings. For example, "Last 7 days" sends "7". Any text that is not one of the three
            // presets sends "customeDate".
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
                // Dates are sent only in custom-date mode. Otherwise the fields go as empty
                // strings so the server falls back to the timeframe. The dates use the mdy format,
                // not the display format.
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
            // Location works like employee: the localized "All" entry becomes "all", and any other
            // entry is sent as its display text.
            if (spLocation.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.all))) {
                jsonObject.addProperty("location", "all");
            } else {
                jsonObject.addProperty("location", spLocation.getSelectedItem().toString());
            }

            Call<CollectionListResponse> call = RetrofitExecuter.getApiInterface().callReportCollection(jsonObject);

            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<CollectionListResponse>() {
                @Override
                public void onResponse(Call<CollectionListResponse> call, Response<CollectionListResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // isSelected is set for any non-empty response code, error codes
                            // included. isChecked is set only on success.
                            isSelected = true;
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                isChecked = true;
                                llCollection.setVisibility(View.VISIBLE);
                                focusSummary();
                                llDifference.setVisibility(View.VISIBLE);
                                tvType.setText(R.string.collection);
                                tvLast.setText(R.string.offline_collection);
                                tvDifference.setText(R.string.online_collection);

                                if (response.body().collection != null) {
                                    String getpric = CommonUtils.getFormatPrice(response.body().collection);
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " - " + getString(R.string.rupees) +
                                            "" + getpric);
                                    duration = spDuration.getSelectedItem().toString();
                                    // The view button is offered only when the collection is
                                    // neither "" nor "0".
                                    if (response.body().collection.equalsIgnoreCase("") || response.body().collection.equalsIgnoreCase("0")) {
                                        btView.setVisibility(View.GONE);

                                    } else {
                                        btView.setVisibility(View.VISIBLE);
                                    }
                                    // total keeps the rupee symbol plus the formatted price, for
                                    // example the symbol followed by the formatted "1500". When
                                    // there is no collection, total becomes the empty string.
                                    total = getString(R.string.rupees) + getpric;

                                } else {
                                    tvCollection.setText(spDuration.getSelectedItem().toString() + " " +
                                            getString(R.string.rupees) + "0");
                                    if (response.body().offline != null || response.body().offline != null) {
                                        btView.setVisibility(View.VISIBLE);

                                    } else {
                                        btView.setVisibility(View.GONE);
                                    }
                                    total = "";
                                }

                                // Missing or empty offline and online amounts are shown and stored
                                // as "0", so both fields always hold a value after a successful
                                // response.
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

                                // The employee name is taken the same way as empID: from the
                                // spinner for distributors, or from the session for employees.
                                if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                    employeename = employeeList.get(spEmployee.getSelectedItemPosition()).name;
                                } else {
                                    employeename = session.getUSER_NAME();
                                }
                                location = spLocation.getSelectedItem().toString();

                                tvComplaintList.setText(R.string.collection_list);
                                tvDurationTime.setText(getString(R.string.type) + spDuration.getSelectedItem());
                                // The stored collection list is replaced only when the response
                                // carries a non-empty list. An empty or missing list keeps the
                                // previous rows.
                                if (response.body().collection_list != null && response.body().collection_list.size() > 0) {
                                    arlCollectionList.clear();
                                    arlCollectionList.addAll(response.body().collection_list);
                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(ReportActivity.this, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                            }
                        } else {
                            // An empty or null response code is treated as no response from the
                            // server. A null body shows no message here.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                        }
                    }

                }

                @Override
                public void onFailure(Call<CollectionListResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        }
    }

    /**
     * Fetches the partner's employees to fill the employee spinner. Only partner_id is sent.
     */
    private void callEmployeeListApi() {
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
                                // An empty or missing list leaves the current employees and
                                // adapter untouched, so a spinner position picked earlier stays
                                // valid.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    employeeList.clear();
                                    employeeList.addAll(response.body().data);
                                    employeeAdapter.notifyDataSetChanged();
                                }

                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                            }
                        } else {
                            // A missing code or a null body both show the same "server not
                            // responding" message.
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
            // Unlike the report call, this call tells the user when there is no connection.
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }
}
