/*
 * An Android screen for filing a complaint for one customer. The customer id and the complaint
 * nature arrive as intent extras, and the user types only a message. onCreate binds the views,
 * wires their listeners, hides or shows the employee row from the "is_employee" preference,
 * attaches the spinner adapters and then fetches the subscriber's details to show the name. Send
 * checks that the message is not blank and posts a JSON request to the create-complaint API; a
 * "200" reply stores the returned ticket id and opens ComplaintRecievedActivity. The static
 * isFromLetter flag mirrors whether the customer id text starts with a letter, and it is reset on
 * create and on destroy.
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
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.CustomerListResponse;
import com.zenlezo.webServices.NatureComplaintList;
import com.zenlezo.webServices.RetrofitExecuter;
import com.zenlezo.webServices.SubscriberDetailResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for send, back and the message field. It is also one TextWatcher
 * shared by the customer id and message fields, which clears error views on any edit.
 */
public class CreateComplaintNewActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Static, so other classes can read it without holding this activity. It is true only while
     * the trimmed customer id text starts with a letter, and it is set back to false in onCreate
     * and onDestroy.
     */
    public static boolean isFromLetter;
    private TextInputLayout textInputLayout1;
    LinearLayout.LayoutParams layoutParams;
    private Spinner spService, spComplaint;
    /**
     * The label views are recoloured between the highlight and grey colours as focus moves. The
     * *Error views are shown by validation or touch checks and hidden again by typing or by
     * touching a spinner.
     */
    private TextView tvService, tvNatureOfComplaint, tvEmployee, tvMessage, tvEmployeeTiv, tvCustomerId, tvUserName, tvNatureComplaint, tvCustomeridError, tvComplaintError, tvMessageError, tvServiceError, tvEmployeeError, tvHeader, tvRight;
    private LinearLayout llSpinnerNatureOfComplaint, llSpinnerEmployee;
    private Button btSend;
    private ImageView ivBack, ivNext, ivRight, ivHeader;
    private EditText etMessage;
    private AutoCompleteTextView etCustomerId;
    private Context mContext;
    private Activity activity;
    private String[] service;
    /**
     * Backs sessionAdapter and is changed in place by callComplaintNature. Reassigning this field
     * instead of clearing and refilling it would leave the adapter showing the old list.
     */
    private ArrayList<String> natureComplaint = new ArrayList<>();
    private ServixeAdapter sessionAdapter, serviceAdapter;
    private String customerId, username, complaintNature;
    private EmployeeListAdapter employeeAdapter;
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    private AutoCompleteAdapter customerListAdapter;
    /**
     * Filled in place from the customer list response and handed to each new AutoCompleteAdapter.
     */
    private List<CustomerListModel> customerListModels = new ArrayList<>();
    /**
     * Raw items from the nature-of-complaint response; only their nature strings are copied into
     * natureComplaint for display.
     */
    private List<NatureComplaintList> natureComplaintLists = new ArrayList<>();
    /**
     * Instance copy of the letter check. It is passed to AutoCompleteAdapter only when that
     * adapter is created.
     */
    private boolean isLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the service array and mContext must exist before setAdapter and the
        // listeners use them, and getIds must run first because every later step dereferences the
        // view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_complaint);
        service = getResources().getStringArray(R.array.service_type);
        mContext = this;
        activity = this;
        // Clears any value left in the static flag by an earlier instance, so this screen starts
        // from a digit-or-empty state.
        isFromLetter = false;
        getIds();
        setListeners();
        setVisibility();
        setAdapter();
        // Called last so that the async callback finds tvUserName already bound.
        callSubscriberCustomerDetailApi();

    }

    /**
     * Both spinners use ServixeAdapter with the same row layout. The service list is the
     * fixed-size list over the resource array. The complaint list starts empty and is only filled
     * when callComplaintNature succeeds.
     */
    private void setAdapter() {
        serviceAdapter = new ServixeAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(service));
        spService.setAdapter(serviceAdapter);
        // Selects the position equal to the adapter's reported count; what that position shows
        // depends on ServixeAdapter's getCount and getView.
        spService.setSelection(serviceAdapter.getCount());
        sessionAdapter = new ServixeAdapter(mContext, R.layout.row_sessionspinner, natureComplaint);
        spComplaint.setAdapter(sessionAdapter);
        spComplaint.setSelection(sessionAdapter.getCount());

    }

    /**
     * Header setup: only the back icon and the text title are visible, and the back icon is
     * replaced with the mipmap image.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.create_complaint);
        ivBack.setImageResource(R.mipmap.n);
        // When the "is_employee" preference reads true, the employee row is hidden; in every other
        // case it is shown.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            llSpinnerEmployee.setVisibility(View.GONE);
        } else {
            llSpinnerEmployee.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The customer id field gets two TextWatchers: this activity, which hides errors, and the
     * anonymous one below, which tracks the first letter. Both run on every edit, including
     * setText("") from the service spinner.
     */
    private void setListeners() {
        btSend.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etMessage.setOnClickListener(this);
        etCustomerId.addTextChangedListener(this);
        etMessage.addTextChangedListener(this);
        etCustomerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The length check must come before charAt(0), or an empty or all-space field
                // would throw. For example, "AB12" sets both flags true, while " 123" trims to
                // "123" and sets both false.
                if (etCustomerId.getText().toString().trim().length() == 0) {
                    isLetter = false;
                    isFromLetter = false;
                } else if (Character.isLetter(etCustomerId.getText().toString().trim().charAt(0))) {
                    isLetter = true;
                    isFromLetter = true;
                } else {
                    isLetter = false;
                    isFromLetter = false;
                }
                // Uses the untrimmed length, so the adapter is refreshed only at the moment the
                // text becomes exactly two characters, for example on typing the second character
                // of "AB". Nothing is refreshed before the customer list call has created the
                // adapter.
                if (etCustomerId.getText().toString().length() == 2 && customerListAdapter != null) {
                    customerListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Blocks typing until a service is chosen. While the service spinner's selected text
        // equals R.string.service (ignoring case), the field is made non-focusable and the service
        // error is shown. Otherwise both focus modes are restored, because setFocusable(false)
        // also clears focusable-in-touch-mode.
        etCustomerId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spService.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.service))) {
                    etCustomerId.setFocusable(false);
                    tvServiceError.setText(R.string.selectService);
                    tvServiceError.setVisibility(View.VISIBLE);
                } else {
                    etCustomerId.setFocusable(true);
                    etCustomerId.setFocusableInTouchMode(true);
                }
                // Returning false lets the touch fall through to the field's normal handling, such
                // as cursor placement and showing the dropdown.
                return false;
            }
        });

        // Touching the service spinner hides the keyboard, removes the service error set by the
        // customer id touch check, and highlights the service label while greying the complaint
        // label.
        spService.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hide_keyboard((Activity) mContext);
                tvServiceError.setVisibility(View.GONE);
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                return false;
            }
        });

        // The same pattern as the service spinner, with the label roles swapped.
        spComplaint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hide_keyboard((Activity) mContext);
                tvComplaintError.setVisibility(View.GONE);
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                return false;
            }
        });

        spService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 2 hides the service label. Any other position shows and highlights it
                // and empties the customer id. That setText("") runs both TextWatchers, which
                // resets the letter flags to false and hides the errors.
                if (position == 2) {
                    tvService.setVisibility(View.GONE);
                } else {
                    if (spService.getSelectedItemPosition() == 0) {
                        getResources().getString(R.string.cable_type);
                        etCustomerId.setText("");
                    } else {
                        getResources().getString(R.string.broadband_types);
                        etCustomerId.setText("");
                    }
                    tvService.setVisibility(View.VISIBLE);
                    tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spComplaint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 4 hides the complaint label. Any other position shows it, sets a top
                // margin of 2 on the spinner row and highlights the label.
                if (position == 4) {
                    tvNatureOfComplaint.setVisibility(View.GONE);
                } else {
                    tvNatureOfComplaint.setVisibility(View.VISIBLE);
                    // The cast holds only while the row's parent is a LinearLayout; a different
                    // parent in the layout file would throw ClassCastException here.
                    layoutParams = (LinearLayout.LayoutParams) llSpinnerNatureOfComplaint
                            .getLayoutParams();
                    // setMargins takes raw pixels, so this 2 is not scaled for screen density. The
                    // params must be set back on the view for the change to be laid out.
                    layoutParams.setMargins(0, 2, 0, 0);
                    llSpinnerNatureOfComplaint
                            .setLayoutParams(layoutParams);
                    tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Touching the message field highlights its label and greys the two spinner labels. It
        // returns false so the field still takes focus and opens the keyboard.
        etMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                return false;
            }
        });
        // Keeps the message label colour in step with focus: highlighted when focus is gained and
        // grey when it is lost, whether by touch, by the keyboard or by requestFocus in
        // validation.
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
        // Resets the static flag so other screens stop seeing a letter state left behind by this
        // one.
        isFromLetter = false;
    }

    /**
     * Binds every view field by id. It must run before any other setup method, because they all
     * use these fields.
     */
    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvCustomerId = (TextView) findViewById(R.id.tvCustomerId);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvNatureComplaint = (TextView) findViewById(R.id.tvNatureComplaint);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        textInputLayout1 = (TextInputLayout) findViewById(R.id.textInputLayout1);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvCustomeridError = (TextView) findViewById(R.id.tv_customer_id_error);
        tvComplaintError = (TextView) findViewById(R.id.tv_complaint_error);
        tvMessageError = (TextView) findViewById(R.id.tv_message_error);
        tvServiceError = (TextView) findViewById(R.id.tv_spinner_service_error);
        etCustomerId = (AutoCompleteTextView) findViewById(R.id.et_customer_id);
        spService = (Spinner) findViewById(R.id.sp_service);
        spComplaint = (Spinner) findViewById(R.id.sp_nature_of_complaint);
        btSend = (Button) findViewById(R.id.bt_send);
        etMessage = (EditText) findViewById(R.id.et_message);
        tvService = (TextView) findViewById(R.id.tv_spinner_service);
        tvNatureOfComplaint = (TextView) findViewById(R.id.tv_spinner_natuere_of_complaint);
        llSpinnerNatureOfComplaint = (LinearLayout) findViewById(R.id.ll_spinner_nature_of_complaint);
        llSpinnerEmployee = (LinearLayout) findViewById(R.id.ll_spinner_employee);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        // These two header texts come from the same intent extras that callCreateComplaintApi and
        // callSubscriberCustomerDetailApi send, so what is shown matches what is submitted.
        tvNatureComplaint.setText(getIntent().getStringExtra("complaintNature"));
        tvCustomerId.setText(getString(R.string.customer_id_space) + getIntent().getStringExtra("customerId"));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, since this one listener serves send, back and
        // the message field.
        switch (v.getId()) {
            case R.id.et_message:
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                break;
            case R.id.bt_send:
                // callCreateComplaintApi only enqueues the request, so the labels are greyed at
                // once rather than after the reply.
                if (validation()) {
                    callCreateComplaintApi();
                    tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                }
                break;
            case R.id.ivBack:
                // finish() only schedules closing, so the following lines still run on views that
                // are still attached.
                finish();
                tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                tvMessage.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                break;

        }
    }

    /**
     * Checks only the message. Trimmed text that is empty, for example "   ", shows the error,
     * moves focus to the message and clears focus from the customer id. Service, complaint and
     * customer id are not checked here because the request takes its customer and problem from the
     * intent.
     */
    private boolean validation() {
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
        // Shared by both text fields, so an edit in either one hides both the message error and
        // the customer id error.
        tvMessageError.setVisibility(View.GONE);
        tvCustomeridError.setVisibility(View.GONE);
        tvService.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
        tvNatureOfComplaint.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /* *Call create complaint Api*/
    private void callCreateComplaintApi() {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsonObject.addProperty("problem_type", getIntent().getStringExtra("complaintNature"));
            jsonObject.addProperty("customer_id", getIntent().getStringExtra("customerId"));
            // Exactly 1 sends "Cable"; any other value, including 0, sends "Broadband".
            // callSubscriberCustomerDetailApi uses the same rule.
            if (AppConstant.clickgetpaid == 1) {
                jsonObject.addProperty("type", "Cable");
            } else {
                jsonObject.addProperty("type", "Broadband");
            }
            jsonObject.addProperty("message", etMessage.getText().toString());
            // The preference reading false sends "p"; true sends "e".
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("who_complaint", "p");
            } else {
                jsonObject.addProperty("who_complaint", "e");
            }
            Call<ApiResponse> loginCall = RetrofitExecuter.getApiInterface().callCreateComplaint(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views directly.
            loginCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // A missing body or an empty responseCode shows the server-not-responding
                    // snackbar. "200" stores the ticket id, if there is one, and moves on. "403"
                    // shows a toast only when the message is non-null. Any other code shows
                    // nothing in this method.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().ticketId != null) {
                                    distributorSession.seTicketId(response.body().ticketId);
                                }
                                Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                                // With CLEAR_TOP, if ComplaintRecievedActivity is already in the
                                // task, the activities above it are finished instead of a new copy
                                // being stacked on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CreateComplaintNewActivity.this, response.body().responseMessage);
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
                    // Network or parse failure: the dialog is dismissed first, so the screen does
                    // not stay blocked, and then a generic snackbar is shown.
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
     * Builds a centred, dimmed, wrap-content dialog from dialog_pop_up and puts the message in
     * tvMsg. The back key can dismiss it but a touch outside cannot. Tapping tvYes opens
     * ComplaintRecievedActivity with CLEAR_TOP and then dismisses the dialog.
     */
    public void showAlert(Context context, String message) {
        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView mTvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView msg = (TextView) dialog.findViewById(R.id.tvMsg);
        msg.setText(message);
        mTvYes.setOnClickListener(new View.OnClickListener() {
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

    /* *Call customer list Api*/
    private void callCustomerListApi(String service) {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsonObject.addProperty("type", service);
            Call<CustomerListResponse> loginCall = RetrofitExecuter.getApiInterface().callCustomerList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            loginCall.enqueue(new Callback<CustomerListResponse>() {
                @Override
                public void onResponse(Call<CustomerListResponse> call, Response<CustomerListResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // An empty or missing data list leaves the earlier customers and
                                // adapter unchanged. A non-empty list replaces the contents in
                                // place and builds a fresh adapter.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    customerListModels.clear();
                                    customerListModels.addAll(response.body().data);
                                    // isLetter is passed by value, so this adapter keeps the
                                    // letter state from the moment the reply arrived. Later typing
                                    // changes only the field and the static isFromLetter.
                                    customerListAdapter = new AutoCompleteAdapter(mContext, R.layout.row_sessionspinner, customerListModels, isLetter);
                                    etCustomerId.setAdapter(customerListAdapter);
                                    customerListAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CreateComplaintNewActivity.this, response.body().responseMessage);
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
                public void onFailure(Call<CustomerListResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /* *Call nature complaint Api*/
    private void callComplaintNature() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            Call<CustomerListResponse> loginCall = RetrofitExecuter.getApiInterface().callNatureComplaint(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            loginCall.enqueue(new Callback<CustomerListResponse>() {
                @Override
                public void onResponse(Call<CustomerListResponse> call, Response<CustomerListResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().nature_complaint != null && response.body().nature_complaint.size() > 0) {
                                    natureComplaintLists.clear();
                                    natureComplaintLists.addAll(response.body().nature_complaint);
                                    // Rebuilds the spinner list with the nature_of_complaint
                                    // prompt at index 0 and then each nature in reply order; a
                                    // reply with three natures gives four entries. Clearing first
                                    // keeps a repeated call from adding duplicates.
                                    natureComplaint.clear();
                                    natureComplaint.add(0, getString(R.string.nature_of_complaint));
                                    for (int i = 0; i < natureComplaintLists.size(); i++)
                                        natureComplaint.add(natureComplaintLists.get(i).nature);
                                    // The list is the one bound to sessionAdapter, so notifying is
                                    // enough to redraw the spinner without setting a new adapter.
                                    sessionAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CreateComplaintNewActivity.this, response.body().responseMessage);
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
                public void onFailure(Call<CustomerListResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /* *Call subscriber customer detail Api*/
    private void callSubscriberCustomerDetailApi() {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", distributorSession.getPARTNER_ID());
            }
            jsonObject.addProperty("customer_id", getIntent().getStringExtra("customerId"));
            jsonObject.addProperty("role_id", distributorSession.getROLE_ID());
            if (AppConstant.clickgetpaid == 1) {
                jsonObject.addProperty("service_type", "Cable");
            } else {
                jsonObject.addProperty("service_type", "Broadband");
            }
            Call<SubscriberDetailResponse> loginCall = RetrofitExecuter.getApiInterface().callSubscriberCustomerDetail(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            loginCall.enqueue(new Callback<SubscriberDetailResponse>() {
                @Override
                public void onResponse(Call<SubscriberDetailResponse> call, Response<SubscriberDetailResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                // A "200" reply with null data leaves the username text as it was,
                                // without any message.
                                if (response.body().data != null) {
                                    tvUserName.setText(getString(R.string.username_space) + response.body().data.name);
                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CreateComplaintNewActivity.this, response.body().responseMessage);
                                }
                            } else {
                                // Codes other than 200 and 403, including a null message, are
                                // passed to showServerMessage.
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
                public void onFailure(Call<SubscriberDetailResponse> call, Throwable t) {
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
