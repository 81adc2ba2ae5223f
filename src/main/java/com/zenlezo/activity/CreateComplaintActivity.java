/*
 * Lets a partner or employee file a complaint: the user picks a service type, enters or picks a
 * customer, chooses a nature of complaint and writes a message, and the form is then validated and
 * posted. onCreate binds the views, wires the listeners, fills the two spinners and requests the
 * complaint-nature list. Each service selection then requests that type's customer list and
 * installs a fresh autocomplete adapter on the customer field. The send button runs validation,
 * which stops at the first empty field; on success it posts the complaint and, on a 200 reply,
 * opens the received screen. The static isFromLetter flag records whether the customer field
 * starts with a letter and is reset on create and destroy.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.AutoCompleteAdapter;
import com.zenlezo.adapter.EmployeeListAdapter;
import com.zenlezo.adapter.ServixeAdapter;
import com.zenlezo.model.CustomerListModel;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.CustomerListResponse;
import com.zenlezo.webServices.NatureComplaintList;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener for the send, back and message-field taps. It also implements
 * TextWatcher, so this one instance clears the error labels whenever either text field changes.
 */
public class CreateComplaintActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Reused by the nature-of-complaint selection listener to hold the spinner container's params
     * while its top margin is changed.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Public and static, so it outlives any one instance and can be read without a reference to
     * it. It is set together with isLetter from the first trimmed character of the customer field,
     * and forced to false in onCreate and onDestroy.
     */
    public static boolean isFromLetter;
    private Button btSend;
    private TextView tvRight, tvHeader, tvServiceError, tvComplaintError;
    private ImageView ivRight, ivNext, ivBack, ivHeader;
    private Context mContext;
    private TextInputLayout textInputLayout1;
    private EditText etMessage;
    private TextView tvCustomeridError, tvMessageError, tvService, tvEmployee, tvNatureOfComplaint, tvMessage, tvEmployeeError, tvEmployeeTiv;
    private Activity activity;
    private Spinner spService, spEmployee, spComplaint;
    private AutoCompleteTextView etCustomerId;
    /**
     * Backing list for sessionAdapter. callComplaintNature refills this same object in place
     * rather than replacing it.
     */
    private ArrayList<String> natureComplaint = new ArrayList<>();
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    private String[] service;
    private ServixeAdapter serviceAdapter, sessionAdapter;
    private EmployeeListAdapter employeeAdapter;
    private LinearLayout llSpinnerEmployee, llSpinnerNatureOfComplaint;
    /**
     * Handed to each AutoCompleteAdapter as it is constructed, so a boolean copy of its value at
     * that moment is what the new adapter receives.
     */
    private boolean isLetter;
    /**
     * Shared with customerListAdapter; cleared and refilled just before each new adapter is built.
     */
    private List<CustomerListModel> customerListModels = new ArrayList<>();
    private AutoCompleteAdapter customerListAdapter;
    /**
     * Raw entries from the last successful nature reply; only their nature strings are copied into
     * natureComplaint.
     */
    private List<NatureComplaintList> natureComplaintLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_complaint_new);
        // Feeds spService. The item listener treats position 0 as cable, position 2 as the row
        // that hides the label, and any other position as broadband.
        service = getResources().getStringArray(R.array.service_type);
        mContext = this;
        activity = this;
        isFromLetter = false;
        // Order matters here. getIds must run first because every later step uses the bound views,
        // and setAdapter must run before callComplaintNature because that reply calls
        // notifyDataSetChanged on sessionAdapter.
        getIds();
        setListeners();
        setVisibility();
        setAdapter();
        callComplaintNature();
    }

    /**
     * Both spinners start with their selection set to the adapter's reported count rather than to
     * 0.
     */
    private void setAdapter() {
        serviceAdapter = new ServixeAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(service));
        spService.setAdapter(serviceAdapter);
        spService.setSelection(serviceAdapter.getCount());


        // Built over natureComplaint, which is still empty at this point; it fills only when the
        // callComplaintNature reply arrives.
        sessionAdapter = new ServixeAdapter(mContext, R.layout.row_sessionspinner, natureComplaint);
        spComplaint.setAdapter(sessionAdapter);
        spComplaint.setSelection(sessionAdapter.getCount());
    }

    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.create_complaint);
        ivBack.setImageResource(R.mipmap.n);
        // Employees do not see the employee spinner block; any other user does. The same
        // preference later picks who_complaint "e" or "p" in the create request.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            llSpinnerEmployee.setVisibility(View.GONE);
        } else {
            llSpinnerEmployee.setVisibility(View.VISIBLE);
        }

    }

    private void setListeners() {
        btSend.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etMessage.setOnClickListener(this);
        // Two watchers end up on the customer field: this activity, which clears errors and greys
        // labels, and the anonymous one below, which tracks the first character.
        etCustomerId.addTextChangedListener(this);
        etMessage.addTextChangedListener(this);
        etCustomerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty or whitespace-only text clears both flags. Otherwise the first non-space
                // character decides: " Ab12" sets both to true, and "12Ab" sets both to false.
                if (etCustomerId.getText().toString().trim().length() == 0) {
                    isLetter = false;
                    isFromLetter = false;
                } else {
                    char c = etCustomerId.getText().toString().trim().charAt(0);
                    if (Character.isLetter(c)) {
                        isLetter = true;
                        isFromLetter = true;
                    } else {
                        isLetter = false;
                        isFromLetter = false;
                    }
                }

                // Uses the untrimmed length, so this fires whenever the text becomes exactly two
                // characters. That happens on typing the second key of "AB" and also on deleting
                // back to "AB" from "ABC", and each time the suggestions are refreshed.
                if (etCustomerId.getText().toString().length() == 2 && customerListAdapter != null) {
                    customerListAdapter.notifyDataSetChanged();
                }
            }
        });
        etCustomerId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Until a real service is chosen, the selected item still equals the service hint
                // string, so the field is made unfocusable and the select-service error is shown.
                // The next touch after a service is picked restores both focus flags. Returning
                // false lets the touch continue to the view's own handling.
                if (spService.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.service))) {
                    etCustomerId.setFocusable(false);
                    tvServiceError.setText(R.string.selectService);
                    tvServiceError.setVisibility(View.VISIBLE);
                } else {
                    etCustomerId.setFocusable(true);
                    etCustomerId.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        spService.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the service spinner hides the keyboard, clears its error and highlights
                // its label while greying the complaint label. Returning false keeps the spinner's
                // own touch handling, so it still opens.
                CommonUtils.hide_keyboard((Activity) mContext);
                tvServiceError.setVisibility(View.GONE);
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                return false;
            }
        });

        spComplaint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pattern as the service spinner, with the two labels swapped.
                CommonUtils.hide_keyboard((Activity) mContext);
                tvComplaintError.setVisibility(View.GONE);
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                return false;
            }
        });


        spService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 is treated as the hint row: the label hides and no list is requested.
                // Any other position clears the customer field and requests the customer list for
                // the matching type, so changing service drops any customer typed for the old one.
                if (position == 2) {
                    tvService.setVisibility(View.GONE);
                } else {
                    String type;
                    if (spService.getSelectedItemPosition() == 0) {
//                        cable
                        type = getResources().getString(R.string.cable_type);
                        etCustomerId.setText("");
                    } else {
//                        broadband
                        type = getResources().getString(R.string.broadband_types);
                        etCustomerId.setText("");
                    }
                    // The reply replaces the autocomplete adapter only when it carries at least
                    // one customer.
                    callCustomerListApi(type);
                    tvService.setVisibility(View.VISIBLE);
                    tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spComplaint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The hint row hides the label. Any other position shows it and sets a top margin of
                // 2. setMargins takes pixels, and the params only apply once setLayoutParams is
                // called again.
                if (String.valueOf(parent.getItemAtPosition(position)).equalsIgnoreCase(getString(R.string.nature_of_complaint))) {
                    tvNatureOfComplaint.setVisibility(View.GONE);
                } else {
                    tvNatureOfComplaint.setVisibility(View.VISIBLE);
                    layoutParams = (LinearLayout.LayoutParams) llSpinnerNatureOfComplaint.getLayoutParams();
                    layoutParams.setMargins(0, 2, 0, 0);
                    llSpinnerNatureOfComplaint.setLayoutParams(layoutParams);
                    tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Touching the message field highlights only its own label. Returning false lets the
        // EditText take focus and place the cursor.
        etMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                return false;
            }
        });

        // Losing focus greys only the message label; the service and complaint labels are left as
        // they are.
        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                    tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                } else {
                    tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well as in onCreate, so the static flag does not carry a stale value
        // after this screen closes.
        isFromLetter = false;
    }

    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        ivHeader = findViewById(R.id.ivHeader);
        textInputLayout1 = findViewById(R.id.textInputLayout1);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        tvCustomeridError = findViewById(R.id.tv_customer_id_error);
        tvComplaintError = findViewById(R.id.tv_complaint_error);
        tvMessageError = findViewById(R.id.tv_message_error);
        tvServiceError = findViewById(R.id.tv_spinner_service_error);
        etCustomerId = findViewById(R.id.et_customer_id);
        spService = findViewById(R.id.sp_service);
        spComplaint = findViewById(R.id.sp_nature_of_complaint);
        btSend = findViewById(R.id.bt_send);
        etMessage = findViewById(R.id.et_message);
        tvService = findViewById(R.id.tv_spinner_service);
        tvNatureOfComplaint = findViewById(R.id.tv_spinner_natuere_of_complaint);
        llSpinnerNatureOfComplaint = findViewById(R.id.ll_spinner_nature_of_complaint);
        llSpinnerEmployee = findViewById(R.id.ll_spinner_employee);
        tvMessage = findViewById(R.id.tv_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                if (validation()) {
                    callCreateComplaintApi();
                    tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                }
                break;

            case R.id.ivBack:
                // finish only schedules the activity to close, so the colour calls after it still
                // run on the live views.
                finish();
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                break;

            case R.id.et_message:
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                break;
        }
    }

    /**
     * Checks run in the order service, customer, complaint, message and return at the first
     * failure, so at most one new error label appears per tap. Each error stays until something
     * hides it: the text watcher hides the customer and message errors, and touching a spinner
     * hides that spinner's own error.
     */
    private boolean validation() {

        //service spinner validation
        if (spService.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.service))) {
            tvServiceError.setText(R.string.selectService);
            tvServiceError.setVisibility(View.VISIBLE);
            return false;
        }

        // customer id validation
        if (etCustomerId.getText().toString().trim().equalsIgnoreCase("")) {
            tvCustomeridError.setText(R.string.enter_customer_ids_name);
            tvCustomeridError.setVisibility(View.VISIBLE);
            etCustomerId.requestFocus();
            return false;
        }

        // nature of complaint validation
        if (spComplaint.getSelectedItem() == null || spComplaint.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.nature_of_complaint))) {
            tvComplaintError.setText(R.string.select_complaint);
            tvComplaintError.setVisibility(View.VISIBLE);
            return false;
        }

        // message validation
        if (etMessage.getText().toString().trim().equalsIgnoreCase("")) {
            tvMessageError.setText(R.string.enetr_message);
            tvMessageError.setVisibility(View.VISIBLE);
            etMessage.requestFocus();
            etCustomerId.clearFocus();
            return false;
        }


        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs for edits in either field, so typing in the message field also hides the
        // customer-id error, and typing in the customer field hides the message error.
        tvMessageError.setVisibility(View.GONE);
        tvCustomeridError.setVisibility(View.GONE);
        tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
        tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Offline, nothing is sent and a check-internet snack bar appears. Online, a progress dialog
     * covers the call, and both callbacks dismiss it first, whatever the outcome.
     */
    private void callCreateComplaintApi() {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            // Captured by the callback, which stores the returned ticket id through it.
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject requestObject = new JsonObject();
            // type and problem_type are sent as the displayed spinner text, not as indexes.
            // customer_id is read from the adapter's customerId, or from the text typed into the
            // field when no customer list has loaded or no suggestion was picked.
            requestObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            requestObject.addProperty("type", spService.getSelectedItem().toString());
            requestObject.addProperty("customer_id", customerListAdapter != null && customerListAdapter.customerId != null ? customerListAdapter.customerId.trim() : etCustomerId.getText().toString().trim());
            requestObject.addProperty("problem_type", spComplaint.getSelectedItem().toString());
            // Sent untrimmed, although validation only required the trimmed text to be non-empty.
            requestObject.addProperty("message", etMessage.getText().toString());

            // Sends "p" when the is_employee preference reads false and "e" when it reads true.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                requestObject.addProperty("who_complaint", "p");
            } else {
                requestObject.addProperty("who_complaint", "e");
            }

            Call<ApiResponse> apiResponseCall = RetrofitExecuter.getApiInterface().callCreateComplaint(requestObject);
            PrintLog.printMsg(mContext, "API url ---" + apiResponseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + requestObject.toString());
            apiResponseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // A 200 code stores the ticket id if present and opens the received screen. A
                    // 403 with a message shows that message as a toast. A missing body, or a
                    // missing or empty code, shows the server-not-responding snack bar. Any other
                    // code shows nothing.
                    if ((response != null) && (response.body() != null)) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().ticketId != null) {
                                    // The ticket is stored only when the reply carries one; the
                                    // received screen opens either way.
                                    distributorSession.seTicketId(response.body().ticketId);
                                }
                                Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                                // With CLEAR_TOP, if the received screen is already in this task,
                                // the activities above it, including this one, are closed.
                                // Otherwise this screen stays behind the new one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if ((response.body().responseCode.equalsIgnoreCase("403")) && (response.body().responseMessage != null)) {
                                CommonUtils.showErrorToast(CreateComplaintActivity.this, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // Reached on network or conversion failures rather than on an error code, so
                    // no code-specific message is possible here.
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Builds a one-button dialog that shows msg. The back button can close it, but a touch outside
     * cannot. Pressing the button opens the received screen and then dismisses the dialog.
     */
    public void showAlert(Context context, String msg) {

        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed before the layout is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // WRAP_CONTENT in both directions, together with centre gravity, sizes the window to the
        // dialog_pop_up layout and centres it on screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvOkay = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvMsg);
        tvTitle.setText(msg);

        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * No progress dialog is shown here, so the form stays usable while the list loads. If the
     * service changes again before a reply arrives, whichever non-empty reply arrives last sets
     * the adapter.
     */
    private void callCustomerListApi(String type) {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            requestObject.addProperty("type", type);

            Call<CustomerListResponse> apiResponseCall = RetrofitExecuter.getApiInterface().callCustomerList(requestObject);
            PrintLog.printMsg(mContext, "API url ---" + apiResponseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + requestObject.toString());
            apiResponseCall.enqueue(new Callback<CustomerListResponse>() {
                @Override
                public void onResponse(@NonNull Call<CustomerListResponse> call, @NonNull Response<CustomerListResponse> response) {

                    if ((response != null) && (response.body() != null)) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // A null or empty data list leaves customerListModels and the
                                // current adapter untouched, so suggestions from the earlier
                                // service type remain in place.
                                if ((response.body().data != null) && (response.body().data.size() > 0)) {
                                    customerListModels.clear();
                                    customerListModels.addAll(response.body().data);
                                    // A new adapter is built for each reply rather than updating
                                    // the old one, and it receives isLetter as it stands when the
                                    // reply arrives.
                                    customerListAdapter = new AutoCompleteAdapter(mContext, R.layout.row_sessionspinner, customerListModels, isLetter);
                                    etCustomerId.setAdapter(customerListAdapter);
                                    customerListAdapter.notifyDataSetChanged();
                                }

                            } else if ((response.body().responseCode.equalsIgnoreCase("403")) && (response.body().responseMessage != null)) {
                                CommonUtils.showErrorToast(CreateComplaintActivity.this, response.body().responseMessage);
                            } else if (TextUtils.isEmpty(response.body().responseMessage)) {

                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CustomerListResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Called once, from onCreate. Offline, the complaint list stays empty, so validation stops at
     * the complaint check.
     */
    private void callComplaintNature() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("partner_id", distributorSession.getPARTNER_ID());

            Call<CustomerListResponse> apiResponseCall = RetrofitExecuter.getApiInterface().callNatureComplaint(requestObject);
            PrintLog.printMsg(mContext, "API url ---" + apiResponseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + requestObject.toString());
            apiResponseCall.enqueue(new Callback<CustomerListResponse>() {
                @Override
                public void onResponse(@NonNull Call<CustomerListResponse> call, @NonNull Response<CustomerListResponse> response) {

                    if ((response != null) && (response.body() != null)) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if ((response.body().nature_complaint != null) && (response.body().nature_complaint.size() > 0)) {
                                    natureComplaintLists.clear();
                                    natureComplaintLists.addAll(response.body().nature_complaint);
                                    natureComplaint.clear();
                                    // The hint string goes in at index 0, ahead of the server
                                    // entries; both validation and the selection listener compare
                                    // against it. For example, natures "Signal" and "Billing" give
                                    // the list [hint, Signal, Billing], three rows.
                                    natureComplaint.add(0, getString(R.string.nature_of_complaint));
                                    for (int i = 0; i < natureComplaintLists.size(); i++) {
                                        natureComplaint.add(natureComplaintLists.get(i).nature);
                                    }
                                    // sessionAdapter was built on this same list object, so
                                    // notifying it is enough and no new adapter is set.
                                    sessionAdapter.notifyDataSetChanged();
                                }

                            } else if ((response.body().responseCode.equalsIgnoreCase("403")) && (response.body().responseMessage != null)) {
                                CommonUtils.showErrorToast(CreateComplaintActivity.this, response.body().responseMessage);
                            } else if (TextUtils.isEmpty(response.body().responseMessage)) {

                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CustomerListResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

}
