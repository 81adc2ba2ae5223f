/*
 * Shows one complaint ticket, fetched from the server by the ticket id in the launching intent, as
 * a read-only form, and lets the user change its status, assign it to an employee, delete it, open
 * its comments or start a call to its mobile number. onCreate finds the views, sets up listeners,
 * and decides which rows show from intent extras, stored preferences and AppConstant.clickgetpaid.
 * It then sends the detail request, and onRestart sends it again. The detail response fills the
 * form and sets the status and employee_id fields; the click handlers read status to block actions
 * and pass employee_id to the comments screen. Update, assign and delete each post a JSON body
 * through RetrofitExecuter and, on success, return to ComplaintRecievedActivity with the back
 * stack cleared above it. The update button takes two presses, tracked by isSelected: the first
 * unlocks the status spinner, and the second sends the change, sometimes after an OTP dialog.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.BillDueSpinnerAdapter;
import com.zenlezo.adapter.CommentDialogAdapter;
import com.zenlezo.adapter.EmployeeListAdapter;
import com.zenlezo.model.CommentDialogModel;
import com.zenlezo.model.EmployeeListModel;
import com.zenlezo.model.EmployeeListResponse;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintRecievedDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack, ivHeader, iv_category;
    private Context mContext;
    private TextView tvHeader, tvRight, tvAddNew, tvNoData;
    private ImageView ivRight, ivNext;
    private Spinner spStatus, spEmployee;
    private EditText etCustomerId, etCustomerName, etAddress, etService, etTicketID, etNature;
    private TextView tvCustomerIdError, tvCustomerNameError, tvAddressError, tvServiceError;
    private TextView tvTicketIdError, tvNatureError, tvStatuserror, tvAssigneToError;
    private Button btUpdate, btAssigned, btDelete;
    private BillDueSpinnerAdapter sessionAdapter;
    /**
     * Status labels from R.array.item_complaint_statue shown in spStatus; positions 0, 1 and 2 map
     * to status codes "0", "1" and "2" in both the detail response and the update request.
     */
    private String[] itemArray;
    private Activity activity;
    private LinearLayout llStatus, llLocality, llAddres, llDescription, llUserName, llNature, llAssign, llDate, llCustName, llCustId, llComments, llMobNo, llTktId, llAssignEmployee;
    /**
     * One field shared by the delete, OTP and assign dialogs; each open replaces it, and the
     * button listeners read the field at click time, so they act on the most recently built
     * dialog.
     */
    private Dialog mDialog;
    private Dialog commentDialog;
    /**
     * Set once in setData from the "ticket_id" extra and sent as "ticketId" in the detail, update,
     * delete and assign bodies and to CommentsActivity.
     */
    private String ticketId;
    private RecyclerView rvList;
    private CommentDialogAdapter mAdapter;
    private List<CommentDialogModel> complaintDialogModels = new ArrayList<>();
    EmployeeListAdapter employeeListAdapter;
    private ArrayList<String> customerList = new ArrayList<>();
    private TextView tvComments, tvTrSrNo, tvDescription, tvAssignedTo;
    private EditText etLocality, etDateTime, etUserName;
    /**
     * False until a first press of the update button finds a valid status; while true, the next
     * press sends the update instead of unlocking the spinner.
     */
    private boolean isSelected = false;
    /**
     * Empty unless the OTP dialog was confirmed. It is always sent in the update body, and once
     * set it keeps its value for later updates from this screen.
     */
    private String otp = "";
    /**
     * Filled from the employee list response and used as the backing list of the assign spinner's
     * adapter, so a spinner position indexes this list directly when assigning.
     */
    private List<EmployeeListModel> employeeList = new ArrayList<>();
    /**
     * Id of the currently assigned employee from the detail response, "" when the response has
     * none; it stays null until a detail response arrives.
     */
    private String employee_id;
    /**
     * Raw status code from the last detail response. A value of "1" blocks update and assign;
     * while it is still null, neither action is blocked.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: views must be found before listeners and visibility are set,
        // and setData must read ticketId before the detail request uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_recieved_details);
        mContext = this;
        activity = this;
        // Loaded before the spinner adapter is built from it further down.
        itemArray = getResources().getStringArray(R.array.item_complaint_statue);
        // assign ids
        getIds();
        // setting clicklisteners
        setListeners();
        setVisibility();
        setText();
        //Edittext set to false
        setEditableFalse();
        //setting data
        setData();
        //set layout background
        setLayoutBackground();
        // The status spinner stays locked until the first update press unlocks it;
        // callUpdateComplaintApi locks it again.
        spStatus.setEnabled(false);
        //get call Api details
        callReceiveComplaintDetailApi();
        // set status
        sessionAdapter = new BillDueSpinnerAdapter(mContext, R.layout.row_bill_dues_spinner, Arrays.asList(itemArray));
        // The adapter is attached after the detail request is enqueued. This is safe because
        // Retrofit delivers Android callbacks on the main thread only after onCreate returns, so
        // onResponse always finds the adapter in place.
        spStatus.setAdapter(sessionAdapter);
        // Selects the position equal to the adapter's getCount(). A later detail response with
        // status "0", "1" or "2" moves the selection to the matching position.
        spStatus.setSelection(sessionAdapter.getCount());
    }

    /**
     * A "complaint_report" extra with any non-null value hides the comment-adding row and the
     * add-new link; without it both are shown.
     */
    private void setData() {
        if (getIntent() != null && getIntent().getStringExtra("complaint_report") != null) {
            llAssign.setVisibility(View.GONE);
            tvAddNew.setVisibility(View.GONE);
        } else {
            llAssign.setVisibility(View.VISIBLE);
            tvAddNew.setVisibility(View.VISIBLE);
        }
        if (getIntent() != null && getIntent().getStringExtra("ticket_id") != null) {
            // This value keys every request on this screen, which is why setData runs before
            // callReceiveComplaintDetailApi in onCreate.
            ticketId = getIntent().getStringExtra("ticket_id");
        } else {
            ticketId = getIntent().getStringExtra("");
        }
    }

    /**
     * Locks the fields that only display server data.
     */
    private void setEditableFalse() {
        etCustomerId.setEnabled(false);
        etCustomerName.setEnabled(false);
        etAddress.setEnabled(false);
        // The service field loses focus instead of being disabled, so its text cannot be edited
        // but it still receives clicks that start the call flow in onClick.
        etService.setFocusable(false);
        etService.setFocusableInTouchMode(false);
        etTicketID.setEnabled(false);
    }

    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.Complaint_header);
        ivBack.setImageResource(R.mipmap.n);
        // A stored "is_employee" flag hides the assign button, so employees cannot reassign
        // tickets from here.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            btAssigned.setVisibility(View.GONE);
        } else {
            btAssigned.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same detail color to two different sets of rows, chosen by
     * AppConstant.clickgetpaid; the rows colored when it is 1 match those left visible by getIds.
     */
    private void setLayoutBackground() {
        // With clickgetpaid equal to 1 the user name row is hidden in getIds, so it is not colored
        // here.
        if (AppConstant.clickgetpaid == 1) {
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llDate.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAddres.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llMobNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llNature.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llDescription.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        } else {
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llDate.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llUserName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llStatus.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llLocality.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAssignEmployee.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llComments.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        }
    }

    @Override
    protected void onRestart() {
        // Requests the details again whenever the screen comes back to the front, so the comment
        // count and other fields reflect changes made on screens opened from here, such as
        // CommentsActivity.
        super.onRestart();
        //get call Api details
        callReceiveComplaintDetailApi();
    }

    /**
     * Every listener routes to this activity's onClick switch; the status spinner has no listener
     * of its own, and its value is read only when the update is sent.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        btAssigned.setOnClickListener(this);
        etService.setOnClickListener(this);
        tvAddNew.setOnClickListener(this);
        btDelete.setOnClickListener(this);
    }

    /**
     * Must run before any other setup method, since they all use the views found here.
     */
    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        iv_category = findViewById(R.id.iv_category);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvAddNew = (TextView) findViewById(R.id.tvAddNew);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etCustomerId = findViewById(R.id.et_customer_id);
        etCustomerName = findViewById(R.id.et_customer_name);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etAddress = findViewById(R.id.et_address);
        etDateTime = (EditText) findViewById(R.id.etDateTime);
        etService = findViewById(R.id.et_service);
        etTicketID = findViewById(R.id.et_ticket_id);
        etLocality = (EditText) findViewById(R.id.etLocality);
        etNature = findViewById(R.id.et_nature);
        tvAssignedTo = (TextView) findViewById(R.id.tv_assigned_to);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvTrSrNo = (TextView) findViewById(R.id.tvTrSrNo);
        tvCustomerIdError = findViewById(R.id.tv_customer_id_error);
        tvCustomerNameError = findViewById(R.id.tv_customer_name_error);
        tvAddressError = findViewById(R.id.tv_address_error);
        tvServiceError = findViewById(R.id.tv_service_error);
        tvTicketIdError = findViewById(R.id.tv_ticket_id_error);
        tvNatureError = findViewById(R.id.tv_nature_error);
        tvStatuserror = findViewById(R.id.tv_status_error);
        tvAssigneToError = findViewById(R.id.tv_assigned_to_error);
        tvComments = (TextView) findViewById(R.id.tvComments);
        btDelete = (Button) findViewById(R.id.bt_delete);
        btAssigned = findViewById(R.id.bt_assign);
        btUpdate = findViewById(R.id.bt_update);
        spStatus = findViewById(R.id.sp_category);
        llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llAssign = (LinearLayout) findViewById(R.id.llAssign);
        llCustId = (LinearLayout) findViewById(R.id.llCustId);
        llCustName = (LinearLayout) findViewById(R.id.llCustName);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        llAddres = (LinearLayout) findViewById(R.id.llAddres);
        llLocality = (LinearLayout) findViewById(R.id.llLocality);
        llMobNo = (LinearLayout) findViewById(R.id.llMobNo);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        llNature = (LinearLayout) findViewById(R.id.llNature);
        llComments = (LinearLayout) findViewById(R.id.llComments);
        llTktId = (LinearLayout) findViewById(R.id.llTktId);
        llAssignEmployee = (LinearLayout) findViewById(R.id.llAssignEmployee);
        llDescription = (LinearLayout) findViewById(R.id.llDescription);
        // Tints the category icon black over its own pixels with SRC_ATOP.
        iv_category.setColorFilter(mContext.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);

        // Hides the user name row when clickgetpaid is 1, matching the row set that
        // setLayoutBackground colors in that case.
        if (AppConstant.clickgetpaid == 1) {
            llUserName.setVisibility(View.GONE);
        } else {
            llUserName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each case ends with break, so exactly one action
        // runs per click.
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
            }
            break;
            case R.id.bt_update: {
                // A status of "1" from the last detail response stops the update with the
                // complaint_resolved message; a null status, before any response, lets it through.
                if ("1".equalsIgnoreCase(status)) {
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.complaint_resolved));
                } else {
                    // Second press: the spinner is already unlocked and validated, so this branch
                    // sends the change.
                    if (isSelected) {
                        if (validation()) {
                            // When the "require_otp_to_resolve_complaint" preference is false, the
                            // update is sent at once without an OTP.
                            if (!CommonUtils.getPreferencesBoolean(mContext, "require_otp_to_resolve_complaint")) {
                                callUpdateComplaintApi();
                                // The label and flag are reset as soon as the request is enqueued,
                                // not when it finishes.
                                btUpdate.setText(R.string.update);
                                isSelected = false;
                            } else {
                                // When an OTP is required, spinner position 2 still skips it. Any
                                // other position opens the OTP dialog, which sends the update on
                                // confirm; for example, position 1 leads to dialogOTP.
                                if (spStatus.getSelectedItemPosition() == 2) {
                                    callUpdateComplaintApi();
                                    btUpdate.setText(R.string.update);
                                    isSelected = false;
                                } else {
                                    dialogOTP(mContext);
                                }
                            }
                        }
                    } else {
                        // First press: unlocks the spinner, relabels the button and opens the
                        // dropdown programmatically with performClick.
                        spStatus.setEnabled(true);
                        btUpdate.setText(R.string.save);
                        spStatus.performClick();
                        // Validation runs right away against the current selection, before the
                        // user picks from the dropdown, so isSelected becomes true only if the
                        // selected label is not already "Status".
                        if (validation()) {
                            isSelected = true;
                        }
                    }
                }
            }
            break;
            case R.id.bt_delete: {
                // Delete is offered only when the "complaint_delete_permission" preference is
                // true; otherwise an error snackbar explains why.
                if (CommonUtils.getPreferencesBoolean(mContext, "complaint_delete_permission")) {
                    dialogDelete(mContext);
                } else {
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.not_authorized_delete_complaint));
                }
            }
            break;
            case R.id.bt_assign: {
                // Uses the same resolved-status check as the update button before opening the
                // assign dialog.
                if ("1".equalsIgnoreCase(status)) {
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.complaint_resolved));
                } else {
                    dialogAssigned(mContext);
                }
            }
            break;
            case R.id.tvAddNew: {
                // Passes the ticket id and the assigned employee id to the comments screen;
                // employee_id is still null if no detail response has arrived yet.
                Intent intent = new Intent(mContext, CommentsActivity.class);
                intent.putExtra("ticketId", ticketId);
                intent.putExtra("employee_id", employee_id);
                startActivity(intent);
            }
            break;
            case R.id.et_service: {
                // Without the call permission, it requests it with request code 124. With the
                // permission, it passes the trimmed mobile number shown in etService to
                // Constants.renewDialog.
                if (!CheckPermission.checkCallPermission(mContext)) {
                    CheckPermission.requestCallPermission((Activity) mContext, 124);
                } else {
                    Constants.renewDialog(mContext, etService.getText().toString().trim());
                }
            }
            break;
        }
    }

    /**
     * Compares the selected spinner label, ignoring case, with the literal "Status". On a match it
     * shows the choose_status error and returns false; any other label passes.
     */
    private boolean validation() {
        if (spStatus.getSelectedItem().toString().equalsIgnoreCase("Status")) {
            tvStatuserror.setText(R.string.choose_status);
            tvStatuserror.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Builds a full-screen translucent confirmation dialog from dialog_exit with the
     * complaint_delete message. Yes closes it and sends the delete request; No just closes it.
     */
    private void dialogDelete(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        // Dims the activity behind the dialog to 75% once FLAG_DIM_BEHIND is added and the
        // attributes are written back.
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must be called before setContentView adds content, so it comes
        // before the layout is set below.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(wlmp);
        View layout = inflater.inflate(R.layout.dialog_exit, null);
        mDialog.setContentView(layout);
        Button btYes = (Button) layout.findViewById(R.id.btYes);
        Button btNo = (Button) layout.findViewById(R.id.btNo);
        TextView tvMsg = (TextView) layout.findViewById(R.id.tvMsg);
        tvMsg.setText(R.string.complaint_delete);
        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // The dialog is dismissed before the request starts, so only the progress dialog
                // from callReceiveComplaintDeleteApi stays on screen.
                callReceiveComplaintDeleteApi();
            }
        });

        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Shown only on the second update press when an OTP is required and the spinner is not at
     * position 2. It has no cancel button; a tap outside closes it and leaves isSelected true with
     * the save label still on the button.
     */
    private void dialogOTP(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(wlmp);
        View layout = inflater.inflate(R.layout.dialog_complaint_otp, null);
        mDialog.setContentView(layout);
        Button btYes = (Button) layout.findViewById(R.id.btYes);
        final EditText etOtp = (EditText) layout.findViewById(R.id.etRequireOTP);
        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only an exactly empty field is rejected with an inline error, and the dialog
                // stays open.
                if (etOtp.getText().toString().equalsIgnoreCase("")) {
                    etOtp.setError(getResources().getString(R.string.please_enter_otp));
                } else {
                    mDialog.dismiss();
                    // otp must be stored before callUpdateComplaintApi runs, because that method
                    // reads the field to build the request body.
                    otp = etOtp.getText().toString().trim();
                    callUpdateComplaintApi();
                    btUpdate.setText(R.string.update);
                    isSelected = false;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Builds the assign dialog but does not show it; callEmployeeListApi shows it only after a 200
     * response with a non-empty employee list. When offline, on an error or with an empty list, it
     * never appears.
     */
    private void dialogAssigned(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(wlmp);
        View layout = inflater.inflate(R.layout.dialog_assigned, null);
        mDialog.setContentView(layout);

        Button btSave = (Button) layout.findViewById(R.id.bt_save);
        Button btCancel = (Button) layout.findViewById(R.id.bt_cancel);
        // Replaces the spEmployee field on each open; callAssignComplaintApi reads this spinner's
        // selected position.
        spEmployee = (Spinner) layout.findViewById(R.id.sp_assign_employee);
        spEmployee.setPrompt(getString(R.string.employee));

        // the dialog is shown once the employee list has loaded
        callEmployeeListApi(mDialog);

        TextView tvAssignEmployeeError = (TextView) layout.findViewById(R.id.tv_spinner_assigned_error);
        // A touch hides the keyboard and the error line, then returns false so the spinner still
        // handles the touch and opens its dropdown.
        spEmployee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hide_keyboard((Activity) mContext);
                tvAssignEmployeeError.setVisibility(View.GONE);
                return false;
            }
        });

        // Save builds and enqueues the assign request, which reads the spinner position at once,
        // and only then dismisses the dialog.
        btSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (spEmployee.getSelectedItem().toString() == null) {
                    tvAssignEmployeeError.setText(R.string.please_assign_employee);
                    tvAssignEmployeeError.setVisibility(View.VISIBLE);
                } else {
                    callAssignComplaintApi();
                    mDialog.dismiss();
                }
            }
        });

        // Cancel only closes the dialog; the loaded employee list stays in employeeList until the
        // next open replaces it.
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void setText() {

    }

    /**
     * call Receive Complaint Detail API
     */

    private void callReceiveComplaintDetailApi() {
        // When offline, only the check_internet snackbar is shown and the form keeps its current
        // values.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            // The body carries only the ticket id; the server identifies the complaint from it.
            jsonObject.addProperty("ticketId", ticketId);
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callReceiveComplaintDetail(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            // The request runs asynchronously. Each callback first dismisses the progress dialog
            // shown above, on every path.
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // A null response or body falls through to the server_not_responding snackbar,
                    // and so does a missing or empty responseCode.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + (new Gson().toJsonTree(response.body()).toString()));
                                // Each field falls back to "" when the server omits it, so a
                                // missing value clears the field instead of leaving stale text
                                // from an earlier load.
                                etCustomerName.setText(response.body().customer_name != null ? response.body().customer_name : "");
                                etUserName.setText(response.body().user_name != null ? response.body().user_name : "");
                                etCustomerId.setText(response.body().customer_id != null ? response.body().customer_id : "");
                                etDateTime.setText(response.body().created_on != null ? response.body().created_on : "");
                                etAddress.setText(response.body().address != null ? response.body().address : "");
                                etTicketID.setText(response.body().ticketId != null ? response.body().ticketId : "");
                                etNature.setText(response.body().nature != null ? response.body().nature : "");
                                tvAssignedTo.setText(response.body().assigned_to != null ? response.body().assigned_to : "");
                                tvDescription.setText(response.body().problem_des != null ? response.body().problem_des : "");
                                etService.setText(response.body().mobile_no != null ? response.body().mobile_no : "");
                                etLocality.setText(response.body().localities != null ? response.body().localities : "");
                                // Styles the mobile number in sky blue with an underline, because
                                // tapping it starts the call flow. OR-ing in UNDERLINE_TEXT_FLAG
                                // keeps the paint flags already set.
                                etService.setTextColor(ContextCompat.getColor(mContext, R.color.skyblues));
                                etService.setPaintFlags(etService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                // Stored so the comments screen can receive the current assignee.
                                employee_id = response.body().assigned_to_employee_id != null ? response.body().assigned_to_employee_id : "";
                                // Codes "0", "1" and "2" select the same spinner positions the
                                // update request maps back to codes. Any other non-null code is
                                // still stored in status but leaves the selection unchanged.
                                if (response.body().status != null) {
                                    status = response.body().status;

                                    if (response.body().status.equalsIgnoreCase("0")) {
                                        spStatus.setSelection(0);
                                    } else if (response.body().status.equalsIgnoreCase("1")) {
                                        spStatus.setSelection(1);
                                    } else if (response.body().status.equalsIgnoreCase("2")) {
                                        spStatus.setSelection(2);
                                    }
                                }


                                // "0" shows the no_comment text, and any other value shows the
                                // count followed by the space_comment string; for example, "3"
                                // becomes "3" plus that string. The "1" branch and the final
                                // branch produce the same text.
                                if (response.body().commentCount != null) {
                                    if (response.body().commentCount.equalsIgnoreCase("0")) {
                                        tvComments.setText(R.string.no_comment);
                                    } else if (response.body().commentCount.equalsIgnoreCase("1")) {
                                        tvComments.setText(response.body().commentCount + getString(R.string.space_comment));
                                    } else {
                                        tvComments.setText(response.body().commentCount + getString(R.string.space_comment));
                                    }
                                } else {
                                    // A missing count clears the comment line.
                                    tvComments.setText("");
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null)
                                    CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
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
                    // A network or parsing failure leaves the form as it was and shows the
                    // server_not_responding snackbar.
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
     * call Receive Complaint Delete API
     */

    private void callReceiveComplaintDeleteApi() {
        // Same online check, progress dialog and body as the detail request, but sent to the
        // delete endpoint.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ticketId", ticketId);
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callReceiveComplaintDelete(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Any 200 returns to the list, whatever the message, unlike update and
                            // assign, which also need a non-empty message.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + (new Gson().toJsonTree(response.body()).toString()));
                                Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, an existing
                                // ComplaintRecievedActivity in the task is brought forward and the
                                // activities above it are closed; finish() also ends this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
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
     * call update complaint Detail API
     */

    private void callUpdateComplaintApi() {
        // Relocks the status spinner before anything else, even when offline and no request is
        // sent.
        spStatus.setEnabled(false);
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ticketId", ticketId);
            // Empty unless the OTP dialog set it, so updates that need no OTP send "otp" as "".
            jsonObject.addProperty("otp", otp);
            // Employees send their employee id as partner_id with role "3"; other users send the
            // partner id with role "2". Both cases read the same "is_employee" preference.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("partner_id", distributorSession.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            }
            // uid comes from the session in both cases.
            jsonObject.addProperty("uid", distributorSession.getUID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("role", "3");
            } else {
                jsonObject.addProperty("role", "2");
            }
            // Maps the spinner position to the status code; for example, position 1 sends
            // "status":"1". Any other position adds no status property to the body.
            if (spStatus.getSelectedItemPosition() == 0) {
                jsonObject.addProperty("status", "0");
            } else if (spStatus.getSelectedItemPosition() == 1) {
                jsonObject.addProperty("status", "1");
            } else if (spStatus.getSelectedItemPosition() == 2) {
                jsonObject.addProperty("status", "2");
            }

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callUpdateComplaint(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + (new Gson().toJsonTree(response.body()).toString()));
                                // On 200, this returns to the list only when the message is
                                // non-empty; a 200 with an empty message leaves the screen as it
                                // is.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null)
                                    CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
                            } else if (response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
                            }
                        } else {
                            // A missing or empty responseCode shows both an alert and a snackbar
                            // with the server_not_responding text.
                            CommonUtils.showAlert(mContext, getResources().getString(R.string.server_not_responding));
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
     * call assign complaint API
     */

    private void callAssignComplaintApi() {
        // Sends the assignment for the employee picked in the assign dialog's spinner.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ticketId", ticketId);
            // The spinner position indexes employeeList directly; the adapter was built from this
            // same list object, so positions and entries line up.
            jsonObject.addProperty("employee_id", employeeList.get(spEmployee.getSelectedItemPosition()).employee_id);
            // The assigning user is identified by the session's UID, sent as partnerUserID.
            jsonObject.addProperty("partnerUserID", distributorSession.getUID());
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callAssignComplaint(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + (new Gson().toJsonTree(response.body()).toString()));
                                // As with update, a 200 returns to the list only when it carries a
                                // non-empty message.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null)
                                    CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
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
     * call Employee List Api
     */


    private void callEmployeeListApi(final Dialog addMoneyDialog) {
        // The addMoneyDialog parameter is the assign dialog built by dialogAssigned; it is shown
        // only after its spinner has an adapter.
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);
            CommonUtils.showProgressDialog(mContext);
            JsonObject jsonObject = new JsonObject();
            // The list is always requested by the session's partner id, whatever the "is_employee"
            // preference says.
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());


            Call<EmployeeListResponse> call = RetrofitExecuter.getApiInterface().callEmployeeList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<EmployeeListResponse>() {
                @Override
                public void onResponse(Call<EmployeeListResponse> call, Response<EmployeeListResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + (new Gson().toJsonTree(response.body()).toString()));
                                // A null or empty data list skips the refresh and ends at the
                                // no_employee_available snackbar.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    // clear and addAll update the existing list in place, so
                                    // employeeList stays the same object that
                                    // callAssignComplaintApi indexes.
                                    employeeList.clear();
                                    employeeList.addAll(response.body().data);

                                    employeeListAdapter = new EmployeeListAdapter(ComplaintRecievedDetailsActivity.this, R.layout.row_sessionspinner_complaint, employeeList);
                                    spEmployee.setAdapter(employeeListAdapter);
                                    // Preselects position 1, the second employee in the list.
                                    spEmployee.setSelection(1);
                                    sessionAdapter.notifyDataSetChanged();
                                    // The dialog appears only here, after the employees are bound
                                    // to the spinner.
                                    addMoneyDialog.show();
                                } else if (response.body().responseCode.equalsIgnoreCase("403")
                                        && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.no_employee_available));
                                }
                            } else {
                                // Non-200 codes show a toast only when the message is non-empty.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorToast(ComplaintRecievedDetailsActivity.this, response.body().responseMessage);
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
                public void onFailure(Call<EmployeeListResponse> call, Throwable t) {
                    // On failure the assign dialog is never shown; only the progress dialog is
                    // dismissed and the error snackbar appears.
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
     * Shows a non-cancelable message with a single OK button. Pressing it closes the alert,
     * returns to ComplaintRecievedActivity with the stack above it cleared, and finishes this
     * screen.
     */
    public void showAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, ComplaintRecievedActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
        // builder.show() creates and displays the alert and returns it, so alert refers to the
        // dialog already on screen.
        AlertDialog alert = builder.show();
        alert.show();
    }
}
