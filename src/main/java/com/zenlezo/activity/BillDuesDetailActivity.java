/*
 * Shows one customer's bill details for either cable or broadband service and lets the user record
 * a payment, stop a connection, page through past transactions and send WhatsApp reminders.
 * AppConstant.clickgetpaid picks the mode: 1 means cable and any other value means broadband.
 * onCreate binds the views, builds a receipt number from the clock and a stored counter, and reads
 * the BillDuesModel extra. It then loads the full detail from the server, which fills the fields,
 * the connection list and the stop/activate state. The update button toggles an edit mode: the
 * first press opens the received-amount field, and a second press validates and posts the payment
 * with the balance the text watcher computed. Every network method checks connectivity, shows
 * progress, posts a JsonObject through RetrofitExecuter's API interface and branches on the
 * response's responseCode string.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.BillDueSpinnerAdapter;
import com.zenlezo.adapter.ConnectionDialogAdapter;
import com.zenlezo.adapter.TransactionDialogAdapter;
import com.zenlezo.interfaces.SelectedStbConnection;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.TransactionDialogModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.BillDuesModel;
import com.zenlezo.webServices.RetrofitExecuter;
import com.zenlezo.webServices.SubscriberDetailResponse;
import com.zenlezo.webServices.TrasactionResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillDuesDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Entries for the status spinner, handed to BillDueSpinnerAdapter by setAdapter.
     */
    private String[] ItemArray = {"Active", "Stopped","Active"};
    private RecyclerView rvList,rvStb;
    private TextView tvHeader,tvCategory;
    private TextView tvReceiptNoError,tvStatuserror;
    private String customerId;
    private ImageView ivHeader, ivNext,ivBack;
    private TextView tvRight;
    private TextView tvAmountDueError, tvCustomerIdError, tvCustomerNameError, tvAddressError, tvExpiryError, tvRecievedAmountError, tvConnectionError;
    private EditText etExpiry, etRecievedAmount, etReceiptNo, etCustomerId, etCustomerName, etAddress, etAmountDue,etConnectionsPlanName,etUserName,etMobileNo, etNoConnection,etPeriod,etSTBNO,etVCNO,etCafNO,etIpAddress;
    private LinearLayout llStatuss,llStbNo,llVCNo,llCafNo,llExpDate,llPeriod,llAddres,llMobNo,llCustName,llCustId,llAmount,llReciept,llConnection,llPlanName,llUserName,llTransactions,llReceived,llStatus,llIPAddress;
    private ImageView ivRight;
    private Activity activity;
    private Context mContext;
    private boolean isUpdate;
    private BillDueSpinnerAdapter sessionAdapter;
    private Spinner spStatus;
    private Button btUpdate,btTransaction,btStop,btReminder;
    /**
     * Edit-mode flag for the update button. False means the next press enters edit mode; true
     * means the next press validates and submits. The back arrow and a successful submit both
     * reset it to false.
     */
    private boolean isSelected = false;
    private DistributorSession distributorSession;
    private Dialog mDialog,transDialog,stbDialog;
    private TransactionDialogAdapter mAdapter;
    /**
     * Paging state for the transaction dialog. currentPage is the next page to request and only
     * moves on after a 200 response. maxPage is the server's page count; it stays 1 until a
     * response sets it, and it becomes 0 when the server value cannot be parsed.
     */
    private int maxPage = 1;
    private int currentPage = 1;
    /**
     * Receipt counter read from the "receipt_no" preference. It is folded into receiptNo and is
     * incremented and saved only after a successful payment update.
     */
    private int receipt;
    /**
     * Connections from the bill detail response. The stop-service picker dialog lists them.
     */
    private ArrayList<ConnectionListModel> connectionListModels = new ArrayList<>();
    /**
     * Backing list for TransactionDialogAdapter. callTransactionDialogDetailApi clears it on page
     * 1 and appends to it on later pages, so the adapter sees changes only through
     * notifyDataSetChanged.
     */
    private List<TransactionDialogModel> arlTransactionDialogModels = new ArrayList<>();
    /**
     * Replaced in setData by the intent extra. Its customer_id keys every request, and its blance
     * is the base for the balance sent with a payment.
     */
    private BillDuesModel billDuesModel = new BillDuesModel();
    /**
     * Created at the end of onCreate and passed into ConnectionDialogAdapter so that a picked
     * connection reaches the stop-service confirmation.
     */
    private SelectedStbConnection selectedStbConnection;
    /**
     * serviceType and serviceTypeUpdate come from onCreate; stbNo and subscriberIds from the
     * picker; balanceamnt from the received-amount watcher; startDate and endDate from the detail
     * load; receiptNo from getCurrentTimeStamp.
     */
    private String stbNo,amountDue,serviceType,serviceTypeUpdate,balanceamnt,startDate,endDate,subscriberIds,receiptNo,status;
    private boolean isTextChanged;
    /**
     * Decides whether the stop button reads stop or activate, and is sent as "status" in the stop
     * request. It is an int field, so it is 0 until the detail load sets it.
     */
    private int connectionStatus;
    private ConnectionDialogAdapter mConnectionDialogAdapter;
    /**
     * Accumulate one value per connection, comma-separated, during the detail load, then become
     * the text of the STB, VC, CAF and IP fields.
     */
    private StringBuffer setUpBoxNo = new StringBuffer("");
    private StringBuffer cafNo = new StringBuffer("");
    private StringBuffer vCNO = new StringBuffer("");
    private StringBuffer ipAddress = new StringBuffer("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_dues_detail);
        mContext = this;
        activity = this;
        distributorSession = new DistributorSession(mContext);
        receipt = CommonUtils.getIntPreferences(mContext, "receipt_no");

        // getIds has to run first because every later setup step dereferences the view fields it
        // assigns. setData must precede callBillDueDetailApi, which sends the customerId that
        // setData extracts.
        getIds();
        setListeners();
        setVisibility();
        setText();
        getCurrentTimeStamp();
        setEditableFalse();
        setLayoutBackground();
        setData();
        callBillDueDetailApi();

        // Cable mode shows the connection row and the stop button and hides the broadband-only
        // rows; broadband mode does the reverse. serviceType and serviceTypeUpdate are resource
        // strings; the stop and transaction requests send the first, and the payment update sends
        // the second.
        if (AppConstant.clickgetpaid==1){
            serviceType=getString(R.string.cables);
            serviceTypeUpdate=getString(R.string.cabless);
            llConnection.setVisibility(View.VISIBLE);
            llPlanName.setVisibility(View.GONE);
            llUserName.setVisibility(View.GONE);
            llIPAddress.setVisibility(View.GONE);
            btStop.setVisibility(View.VISIBLE);
        }else {
            btStop.setVisibility(View.GONE);
            serviceType=getString(R.string.broadbands);
            serviceTypeUpdate=getString(R.string.broadbandss);
            llConnection.setVisibility(View.GONE);
            llStbNo.setVisibility(View.GONE);
            llVCNo.setVisibility(View.GONE);
            llPlanName.setVisibility(View.VISIBLE);
            llUserName.setVisibility(View.VISIBLE);
        }

        // Runs when a row in the connection picker is chosen. It keeps that row's STB number and
        // subscriber id for callStopServiceApi, closes the picker and asks for confirmation. The
        // amount and status arguments are not stored; the stop request sends the connectionStatus
        // field instead.
        selectedStbConnection = new SelectedStbConnection() {
            @Override
            public void SelectedStbConnection(String stbNo, String subscriberIds, String amount, String connectionStatus) {
                 BillDuesDetailActivity.this.stbNo = stbNo;
                 BillDuesDetailActivity.this.subscriberIds = subscriberIds;
                 stbDialog.dismiss();
                 dialogStopService(mContext);
            }
        };
    }

    /**
     * Builds the read-only receipt number that validation checks and callUpdateServiceApi sends as
     * transactionId. The "MMyy" date is only logged.
     */
    private void getCurrentTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMyy");
        Date date = new Date();
        Log.d("Month", dateFormat.format(date));

        DistributorSession distributorSession = new DistributorSession(mContext);

        String msg = String.valueOf(receipt);

        // Seconds since the epoch as a decimal string; only its last four digits are kept below.
        long unixTime = System.currentTimeMillis() / 1000L;
        String timeStamp = Long.valueOf(unixTime).toString();

        // Receipt number: last four digits of the Unix time followed by the zero-padded stored counter
        timeStamp = timeStamp.substring(timeStamp.length() - 4);
        // The padding width follows the digit count of the counter so the counter fills six
        // places. Example: Unix time ending in 5678 and counter 42 gives msg "42", length 2, so
        // "5678" + "0000" + "42" = "5678000042", ten characters, which meets validation's
        // ten-character minimum. A counter of six or more digits is appended without padding.
        if (msg.length() == 1) {
            receiptNo = timeStamp + "00000" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (msg.length() == 2) {
            receiptNo = timeStamp + "0000" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (msg.length() == 3) {
            receiptNo = timeStamp + "000" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (msg.length() == 4) {
            receiptNo = timeStamp + "00" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (msg.length() == 5) {
            receiptNo = timeStamp + "0" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else {
            receiptNo = timeStamp + CommonUtils.getIntPreferences(mContext, "receipt_no");
        }
        etReceiptNo.setText(receiptNo);

    }

    /**
     * Tints the detail rows of the active mode with colorDetail. Cable and broadband each tint
     * their own set of rows.
     */
    private void setLayoutBackground(){
        if (AppConstant.clickgetpaid==1){
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAddres.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llConnection.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llConnection.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llVCNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llPeriod.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAmount.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llReciept.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llStatus.setBackgroundColor(getResources().getColor(R.color.colorDetail));

        }else {
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llUserName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llMobNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llIPAddress.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAmount.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llStatus.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llPeriod.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        }
    }

    /**
     * Binds ItemArray to the status spinner through BillDueSpinnerAdapter.
     */
    private void setAdapter() {
        sessionAdapter = new BillDueSpinnerAdapter(mContext, R.layout.row_bill_dues_spinner, Arrays.asList(ItemArray));
        spStatus.setAdapter(sessionAdapter);
        spStatus.setSelection(sessionAdapter.getCount());
    }


    /**
     * Reads the launch extras. A "chartReport" extra puts the screen in view-only form by hiding
     * the transactions and received-amount rows and adjusting the status row's background per
     * mode.
     */
    private void setData() {
        if ( getIntent() != null) {
            if (getIntent().getStringExtra("chartReport")!=null){
                llTransactions.setVisibility(View.GONE);
                llReceived.setVisibility(View.GONE);

                if (AppConstant.clickgetpaid==1){
                    llStatus.setBackgroundColor(getResources().getColor(R.color.colorDetail));
                }else {
                    llStatus.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }else {
                llTransactions.setVisibility(View.VISIBLE);
                llReceived.setVisibility(View.VISIBLE);
            }

             // The BillDuesModel extra supplies customerId for the detail request and blance for
             // the balance computation in the received-amount watcher.
             billDuesModel = (BillDuesModel) getIntent().getSerializableExtra("biil_dues_data");
             customerId = billDuesModel.customer_id;
        }
    }

    /**
     * Detail fields are display-only. The mobile field stays clickable but never takes focus, so a
     * tap reaches onClick instead of opening the keyboard.
     */
    private void setEditableFalse() {
        etCustomerId.setEnabled(false);
        etCustomerName.setEnabled(false);
        etAddress.setEnabled(false);
        etExpiry.setEnabled(false);
        etAmountDue.setEnabled(false);
        etPeriod.setEnabled(false);
        etMobileNo.setFocusableInTouchMode(false);
        etMobileNo.setFocusable(false);
        etMobileNo.setClickable(true);
    }

    /**
     * Unlocks the received-amount field for edit mode; checkValidation calls it when entering edit
     * mode.
     */
    private boolean setEnable(){
        etRecievedAmount.setEnabled(true);
        return true;
    }
    /**
     * Locks the received-amount field again and keeps the generated receipt number uneditable;
     * used at startup and whenever edit mode ends.
     */
    private boolean setText() {
        etRecievedAmount.setEnabled(false);
        etReceiptNo.setEnabled(false);
        return true;
    }

    /**
     * Sets up the shared header for this screen: a back arrow and a text title, with the other
     * header widgets hidden.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.bill_detail);
        ivBack.setImageResource(R.mipmap.n);
    }


    /**
     * Routes the buttons and the mobile field through onClick, and attaches watchers to the
     * receipt and received-amount fields.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        btStop.setOnClickListener(this);
        btTransaction.setOnClickListener(this);
        etMobileNo.setOnClickListener(this);
        btReminder.setOnClickListener(this);
        etReceiptNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text clears all four error labels that validation may have shown,
                // not only the one for this field.
                if (s.length() != 0) {
                    tvStatuserror.setVisibility(View.GONE);
                    tvReceiptNoError.setVisibility(View.GONE);
                    tvRecievedAmountError.setVisibility(View.GONE);
                    tvAmountDueError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etRecievedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    tvStatuserror.setVisibility(View.GONE);
                    tvReceiptNoError.setVisibility(View.GONE);
                    tvRecievedAmountError.setVisibility(View.GONE);
                    tvAmountDueError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps balanceamnt as the model's blance minus the typed amount. Example: blance
                // "500" and input "200" give 300.0, stored as "300.0". Empty or non-numeric text,
                // including the rupee-prefixed text that validation can write back, throws
                // NumberFormatException, so balanceamnt keeps its last value.
                try {

                    double balance = Double.valueOf(billDuesModel.blance) - Double.valueOf(etRecievedAmount.getText().toString());
                    balanceamnt = String.valueOf(balance);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up every view used by the activity from activity_bill_dues_detail; each view field
     * stays null until this runs.
     */
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        tvCategory = findViewById(R.id.tvCategory);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        etCustomerId = findViewById(R.id.et_customer_id);
        etCustomerName = findViewById(R.id.et_customer_name);
        etMobileNo = findViewById(R.id.etMobie);
        etNoConnection = findViewById(R.id.et_connections_plan);
        etConnectionsPlanName = findViewById(R.id.et_connections_plan_name);
        etUserName = findViewById(R.id.etUserName);
        etAddress = findViewById(R.id.et_address);
        etExpiry = findViewById(R.id.et_expiry);
        etAmountDue = findViewById(R.id.et_amount_due);
        etRecievedAmount = findViewById(R.id.et_received_amount);
        etReceiptNo = findViewById(R.id.et_reciept_no);
        etPeriod=findViewById(R.id.etPeriod);
        etSTBNO=findViewById(R.id.etSTBNO);
        etVCNO=findViewById(R.id.etVCNO);
        etCafNO=findViewById(R.id.etCafNO);
        etIpAddress=findViewById(R.id.etIpAddress);
        tvAmountDueError = (TextView) findViewById(R.id.tv_amount_due);
        tvStatuserror = (TextView) findViewById(R.id.tv_spinner_status_error);
        tvReceiptNoError = (TextView) findViewById(R.id.tv_reciept_no_error);
        tvRecievedAmountError = (TextView) findViewById(R.id.tv_recieved_amount);
        llUserName=findViewById(R.id.ll_user_name);
        llPlanName=findViewById(R.id.llPlanName);
        llTransactions=findViewById(R.id.llTransactions);
         llConnection=findViewById(R.id.llConnection);
         llReceived=findViewById(R.id.llReceived);
         llStatus=findViewById(R.id.llStatus);
        llIPAddress=findViewById(R.id.llIPAddress);
        llExpDate=findViewById(R.id.llExpDate);
        llPeriod=findViewById(R.id.llPeriod);
        llAmount=findViewById(R.id.llAmount);
        llPeriod=findViewById(R.id.llPeriod);
        llAddres=findViewById(R.id.llAddres);
        llMobNo=findViewById(R.id.llMobNo);
        llCustName=findViewById(R.id.llCustName);
        llCustId=findViewById(R.id.llCustId);
        llStbNo=findViewById(R.id.llStbNo);
        llVCNo=findViewById(R.id.llVCNo);
        llCafNo=findViewById(R.id.llCafNo);
        btUpdate = findViewById(R.id.bt_update);
        btTransaction = findViewById(R.id.bt_transaction);
        btReminder=findViewById(R.id.btReminder);
        btStop = findViewById(R.id.bt_stop);
        llReciept=findViewById(R.id.ll_reciept);
    }


    @Override
    public void onClick(View v) {
        // Dispatch on the clicked view id. All cases except the back arrow show a message, open a
        // dialog or request a permission rather than changing screens.
        switch (v.getId()) {
            case R.id.bt_update:
                // Employees may update only when the session's BILL_UPDATE flag is "1";
                // non-employees always may. Either path goes through the two-step checkValidation.
                if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                    if (distributorSession.getBILL_UPDATE().equalsIgnoreCase("1")) {
                        checkValidation();
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getString(R.string.not_authorize));
                    }

                } else {

                    checkValidation();
                }


                break;
            case R.id.etMobie:
                // Without the call permission it is requested first. onRequestPermissionsResult
                // opens the same renew dialog with the number once the permission is granted.
                if (!CheckPermission.checkCallPermission(mContext)) {
                    CheckPermission.requestCallPermission((Activity) mContext, CheckPermission.REQUEST_CODE_ASK_CALL_PERMISSIONS);
                } else {
                    Constants.renewDialog(mContext,etMobileNo.getText().toString().trim());
                }
                break;
            case R.id.bt_stop:
                // Employees cannot stop a service. For others, the activate label means the
                // connection is already stopped, so only a message is shown; otherwise the
                // connection picker opens.
                if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                    CommonUtils.showErrorSnackBar(activity,getString(R.string.not_autorized) +btStop.getText().toString() +getString(R.string.this_service));
                }else {

                    if (btStop.getText().toString().equalsIgnoreCase(getString(R.string.activate))){
                        CommonUtils.showErrorSnackBar(activity, getString(R.string.service_not_start));

                    }else {
                        selectStbConnection(mContext);

                    }

                }



                break;

            case R.id.ivBack:
                // In edit mode, the save label is showing. Back then leaves edit mode, restores
                // the update label and locks the fields instead of closing the screen.
                if (btUpdate.getText().toString().equals(getString(R.string.save))) {
                    btUpdate.setText(R.string.update);
                    llReciept.setVisibility(View.GONE);
                    tvAmountDueError.setVisibility(View.GONE);

                    if (AppConstant.clickgetpaid==2){
                        llStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_data_detail));
                    }

                    setText();
                    isSelected = false;
                } else {
                    finish();
                }
                break;

            case R.id.bt_transaction:
                transactionDialog(mContext);
                break;
            case R.id.btReminder:
                // The reminder dialog needs the permissions CheckPermission.checkAllPermissions
                // tests. When any is missing it asks for them and the dialog opens from
                // onRequestPermissionsResult.
                if (!CheckPermission.checkAllPermissions(mContext)) {
                    CheckPermission.requestMediaPermissions(this, CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                } else {
                    reminderDialog(mContext);

                }

                break;


        }

    }

    /**
     * Continues the action that asked for a permission. Only the first grant result is checked, so
     * a request for several permissions proceeds if its first one was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                reminderDialog(mContext);
            } else {

                Toast.makeText(getApplicationContext(), R.string.allow_permission, Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == CheckPermission.REQUEST_CODE_ASK_CALL_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Constants.renewDialog(mContext, etMobileNo.getText().toString().trim());
            }
        } else if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                CommonUtils.openBluetooth((Activity) mContext);


            }
        }
    }

    /**
     * Two-step handler for the update button. The first call enters edit mode: save label, receipt
     * row visible and received amount editable. The second call submits only when validation
     * passes and then restores view mode; on failure edit mode stays and the error labels show.
     */
    private void checkValidation() {
        if (isSelected) {
            if (validation()) {
                btUpdate.setText(getString(R.string.update));
                llReciept.setVisibility(View.GONE);

                if (AppConstant.clickgetpaid==2){
                    llStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_data_detail));
                }
                setText();
                isSelected = false;
                // Runs after the fields are locked and isSelected is cleared. The request reads
                // the received amount text, which still holds the value that passed validation.
                callUpdateServiceApi();
            }
        } else {
            btUpdate.setText(getString(R.string.save));
            etRecievedAmount.requestFocus();

            if (AppConstant.clickgetpaid==2){
                llStatus.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            }


            etRecievedAmount.setFocusableInTouchMode(true);
            llReciept.setVisibility(View.VISIBLE);
            llReciept.setVisibility(View.VISIBLE);
            setEnable();
            isSelected = true;

        }
    }

    /**
     * Full-screen, dimmed confirmation before stopping the picked connection. The mDialog field is
     * reused by each call.
     */
    private void dialogStopService(Context mContext) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The no-title feature is requested before setContentView because Android rejects window
        // features requested after content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);

        View v = inflater.inflate(R.layout.dialog_exit, null);
        mDialog.setContentView(v);

        Button btYes = (Button) v.findViewById(R.id.btYes);
        Button btNo = (Button) v.findViewById(R.id.btNo);
        TextView tvMsg = v.findViewById(R.id.tvMsg);

        if (btStop.getText().toString().equalsIgnoreCase(getString(R.string.activate))){

            tvMsg.setText(getString(R.string.service_not_start));
        }else {

            tvMsg.setText(R.string.stop_service);
        }



        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop request is sent only while the button reads stop. With the activate
                // label, yes just closes the dialog.
                if (!btStop.getText().toString().equalsIgnoreCase(getString(R.string.activate))){
                    callStopServiceApi();
                }
                mDialog.dismiss();
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Checks run in order and stop at the first failure, showing one error and focusing its field.
     * Received amount must be non-empty and must not start with '0', so "0", "05" and "0.5" are
     * rejected. Receipt number must be non-empty and at least ten characters.
     */
    private boolean validation() {

        if (etRecievedAmount.getText().toString().trim().equalsIgnoreCase("")) {
            tvRecievedAmountError.setText(R.string.receive_amt);
            tvRecievedAmountError.setVisibility(View.VISIBLE);
            etRecievedAmount.requestFocus();
            return false;
        } else if (etRecievedAmount.getText().toString().charAt(0) == '0') {
            tvRecievedAmountError.setText(R.string.not_zero);
            tvRecievedAmountError.setVisibility(View.VISIBLE);
            etRecievedAmount.requestFocus();
            return false;
        }

        else if (etReceiptNo.getText().toString().trim().equalsIgnoreCase("")) {
            String formatedReceivedAmount = CommonUtils.getFormatPrice(etRecievedAmount.getText().toString());
            etRecievedAmount.setText(getResources().getString(R.string.rupees) +formatedReceivedAmount );
            tvReceiptNoError.setText(R.string.receipt_n);
            tvReceiptNoError.setVisibility(View.VISIBLE);
            etReceiptNo.requestFocus();
            return false;
        } else if (etReceiptNo.getText().length()<10) {
            tvReceiptNoError.setText(R.string.reciept_no_not_less_than_ten);
            tvReceiptNoError.setVisibility(View.VISIBLE);
            etReceiptNo.requestFocus();
            return false;
        }

        return true;
    }
    /**
     * Builds the transaction dialog but does not show it; callTransactionDialogDetailApi shows it
     * only when the first page returns rows. Opening it again resets paging to page 1, so the list
     * is cleared and reloaded.
     */
    private void transactionDialog(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        transDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        transDialog.setCanceledOnTouchOutside(true);
        transDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        transDialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = transDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        transDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        transDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        transDialog.getWindow();
        transDialog.getWindow().setAttributes(lp);

        View v = inflater.inflate(R.layout.dialog_transaction, null);
        transDialog.setContentView(v);

        Button btOk = (Button) v.findViewById(R.id.bt_ok);
        rvList = (RecyclerView) v.findViewById(R.id.rv_transaction_dialog_list);
        rvList.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        currentPage = 1;
        // The request is enqueued before mAdapter exists, and its callback runs later, after the
        // adapter below is attached.
        callTransactionDialogDetailApi(transDialog);
        mAdapter = new TransactionDialogAdapter(this.mContext, arlTransactionDialogModels);
        rvList.setAdapter(mAdapter);

        rvList.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads the next page while currentPage <= maxPage and the server reported more
                // than one page. Example: maxpage "3" loads pages 2 and 3 on scroll, and then
                // currentPage 4 stops it. A maxPage of 1 or 0 never loads more.
                if (currentPage <= maxPage && maxPage != 1) {
                    callTransactionDialogDetailApi(transDialog);
                }
            }
        });


        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transDialog.dismiss();
            }
        });


    }

    /**
     * Posts the stop request for the connection picked in the selector. On a 200 with a message,
     * showAlert shows it and then returns to BillDuesActivity; a 403 with a message shows an error
     * toast.
     */
    private void callStopServiceApi() {
        if (CommonUtils.isOnline(this)) {

            CommonUtils.showProgressDialog(mContext);

            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("customer_id",billDuesModel.customer_id);
            mJsonObject.addProperty("service_type", serviceType);
            mJsonObject.addProperty("setup_boxNo",stbNo);
            mJsonObject.addProperty("subscriber_id", subscriberIds);
            // The status sent is the one derived during the detail load, not the status of the
            // picked row.
            mJsonObject.addProperty("status",connectionStatus);
            Call<ApiResponse> api = RetrofitExecuter.getApiInterface().callStopServiceConnection(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + api.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            api.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {


                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    showAlert(mContext, response.body().responseMessage);
                                }


                            } else {
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(BillDuesDetailActivity.this, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    }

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
     * Fetches one page of the customer's transactions, 100 rows per page. The page number comes
     * from currentPage, which this callback advances.
     */
    private void callTransactionDialogDetailApi(Dialog transDialog) {
        if (CommonUtils.isOnline(mContext)) {

            CommonUtils.showProgressDialog(mContext);

            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("customer_id",billDuesModel.customer_id);
            mJsonObject.addProperty("service_type", serviceType);
            mJsonObject.addProperty("pageNumber", currentPage);
            mJsonObject.addProperty("pageSize", "100");
            Call<TrasactionResponse> api = RetrofitExecuter.getApiInterface().callCustomerTransactionDetail(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + api.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            api.enqueue(new Callback<TrasactionResponse>() {
                @Override
                public void onResponse(Call<TrasactionResponse> call, Response<TrasactionResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {


                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().data != null && response.body().data.size() > 0) {

                                        transDialog.show();
                                        // Page 1 replaces the list and later pages append to it.
                                        // The dialog is shown on every successful page with rows;
                                        // it is already open after the first.
                                        if (currentPage == 1) {
                                            arlTransactionDialogModels.clear();

                                        }

                                        arlTransactionDialogModels.addAll(response.body().data);
                                        mAdapter.notifyDataSetChanged();
                                       } else {
                                    // With no rows the dialog is not shown, but paging still
                                    // advances below.
                                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.no_transaction));
                                }
                                // maxPage follows the server value when present. An unparsable
                                // value sets it to 0, which ends further paging.
                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                    try {
                                        int max = Integer.parseInt(response.body().maxpage);
                                        maxPage = max;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }

                                // Advances only on a 200 response, so a failed page is requested
                                // again on the next scroll.
                                currentPage++;

                            }
                        } else {

                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {

                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }



                @Override
                public void onFailure(Call<TrasactionResponse> call, Throwable t) {

                    t.printStackTrace();
                    CommonUtils.disMissProgressDialog(mContext);
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {

            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }


    }


    /**
     * Lists the connections from the detail load in a dimmed full-screen dialog. A tap on a row
     * calls selectedStbConnection, which closes this dialog and opens the stop confirmation. The
     * prompt reads as a number choice in cable mode and a plan choice otherwise.
     */
    private void selectStbConnection(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        stbDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        stbDialog.setCanceledOnTouchOutside(true);
        stbDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stbDialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = stbDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        stbDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        stbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stbDialog.getWindow();
        stbDialog.getWindow().setAttributes(lp);

        View v = inflater.inflate(R.layout.dialog_subscriber_transaction, null);
        stbDialog.setContentView(v);
        TextView tvSelection = v.findViewById(R.id.tvSelection);
        if (AppConstant.clickgetpaid==1){
            tvSelection.setText(R.string.choose_no);
        }else {
            tvSelection.setText(R.string.choose_plan);
        }

        rvStb = (RecyclerView) v.findViewById(R.id.rvStb);
        rvStb.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvStb.setLayoutManager(mLayoutManager);


            mConnectionDialogAdapter = new ConnectionDialogAdapter(mContext,connectionListModels,selectedStbConnection,"");
            rvStb.setAdapter(mConnectionDialogAdapter);

        stbDialog.show();
    }


    /**
     * Posts the payment. The body carries session partner and user ids, customer id, the watcher's
     * balance, the generated receipt number as transactionId and the trimmed received amount. Role
     * is "2" for non-employees and "3" for employees.
     */
    private void callUpdateServiceApi() {
        if (CommonUtils.isOnline(this)) {

            CommonUtils.showProgressDialog(mContext);

            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("partner_id",distributorSession.getPARTNER_ID());
            mJsonObject.addProperty("uid",distributorSession.getUID());
            mJsonObject.addProperty("service_type",serviceTypeUpdate);
            mJsonObject.addProperty("customer_id",billDuesModel.customer_id);
            mJsonObject.addProperty("balance",balanceamnt);
            mJsonObject.addProperty("transactionId",receiptNo);
            mJsonObject.addProperty("payable_amount",etRecievedAmount.getText().toString().trim());
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                mJsonObject.addProperty("role","2");
            }else {
                mJsonObject.addProperty("role","3");
            }


            Call<ApiResponse> api = RetrofitExecuter.getApiInterface().callUpdateService(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + api.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            api.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {


                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // On success with a message the counter moves on and is saved with
                                // is_printed set. Example: receipt 42 becomes 43, so the next
                                // opening of this screen builds a receipt ending in 000043. A 200
                                // without a message leaves the counter unchanged.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    int recp = receipt + 1;
                                    receipt = recp;
                                    CommonUtils.savePreferencesBoolean(mContext, "is_printed", true);
                                    CommonUtils.savePreferencesInteger(mContext, "receipt_no", recp);
                                    showAlert(mContext, response.body().responseMessage);

                                }


                            } else {
                                // A 403 with a message shows an error toast. Any other code with a
                                // non-empty message shows a CommonUtils alert.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(BillDuesDetailActivity.this, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        CommonUtils.showAlert(mContext, response.body().responseMessage);
                                    }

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
     * Success popup used by the stop and update flows. It cannot be dismissed by touching outside,
     * but back still cancels it. OK goes to BillDuesActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * finishes the activities above an existing BillDuesActivity in the task.
     */
    public void showAlert(Context mContext, String message) {
        final Dialog mDialog = new AppCompatDialog(mContext, R.style.DialogSimple);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) mDialog.findViewById(R.id.tvYes);
        TextView tvMsg = mDialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent intent = new Intent(BillDuesDetailActivity.this.mContext, BillDuesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        mDialog.show();
    }

    /**
     * Posts an activate request for the customer and current service type. On a 200 with a message
     * it shows the message as a toast and returns to BillDuesActivity with the same clear-top
     * flag.
     */
    private void callActiveApi() {
        if (CommonUtils.isOnline(this)) {

            CommonUtils.showProgressDialog(mContext);

            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("customer_id", billDuesModel.customer_id);
            mJsonObject.addProperty("service_type", serviceType);

            Call<ApiResponse> api = RetrofitExecuter.getApiInterface().callActiveService(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + api.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            api.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {


                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showToast(mContext, response.body().responseMessage);

                                    Intent intent = new Intent(mContext, BillDuesActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }


                            } else {
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(BillDuesDetailActivity.this, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    }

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
     * Loads the full subscriber detail and fills the screen. The service type is sent as the
     * literal "Cable" or "Broadband", unlike the resource strings the other requests send.
     */
    private void callBillDueDetailApi(){

        if (CommonUtils.isOnline(mContext)) {

            CommonUtils.showProgressDialog(mContext);

            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("customer_id", customerId);
            if (AppConstant.clickgetpaid == 1) {
                mJsonObject.addProperty("service_type", "Cable");

            } else {
                mJsonObject.addProperty("service_type", "Broadband");

            }
            Call<SubscriberDetailResponse> api = RetrofitExecuter.getApiInterface().callBillDueDetail(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + api.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            api.enqueue(new Callback<SubscriberDetailResponse>() {
                @Override
                public void onResponse(Call<SubscriberDetailResponse> call, Response<SubscriberDetailResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {


                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                if (response.body().data != null) {

                                    // Each text field falls back to "" when its value is null. The
                                    // mobile number is drawn in link color and underlined because
                                    // tapping it opens the renew dialog.
                                    etCustomerId.setText(response.body().data.customer_id != null ? response.body().data.customer_id : "");
                                    etCustomerName.setText(response.body().data.name != null ? response.body().data.name : "");
                                    etAddress.setText(response.body().data.address != null ? response.body().data.address : "");
                                    etUserName.setText(response.body().data.user_name!= null ? response.body().data.user_name : "");
                                    etNoConnection.setText(response.body().data.noConnection != null ? response.body().data.noConnection : "");
                                    etConnectionsPlanName.setText(response.body().data.plan_name != null ? response.body().data.plan_name: "");
                                    etExpiry.setText(response.body().data.end_date != null ? response.body().data.end_date : "");
                                    String amountDue= CommonUtils.getFormatPrice(response.body().data.total_bill_amount != null ? response.body().data.total_bill_amount : "");
                                    etMobileNo.setText(response.body().data.mobile != null ? response.body().data.mobile : "");
                                    etMobileNo.setTextColor(ContextCompat.getColor(mContext, R.color.skyblues));
                                    etMobileNo.setPaintFlags(etMobileNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);



                                    // Amount due is the response's blance, rupee-prefixed and
                                    // formatted. The received-amount watcher subtracts from the
                                    // intent model's blance instead.
                                    String amount = getResources().getString(R.string.rupees) + CommonUtils.getFormatPrice(response.body().data.blance != null ? response.body().data.blance : "");
                                    etAmountDue.setText(amount);
                                    // The period is shown only when both dates are present. They
                                    // are also kept in startDate and endDate for the reminder
                                    // messages.
                                    if (response.body().data.start_date!=null && response.body().data.end_date!=null){
                                        startDate=response.body().data.start_date;
                                        endDate=response.body().data.end_date;
                                        etPeriod.setText(response.body().data.start_date+" - "+response.body().data.end_date);
                                    }else {
                                        etPeriod.setText("");
                                    }
                                    if (response.body().data.connections!=null && response.body().data.connections.size()>0){
                                        // Stops at the first connection with status 1, so
                                        // connectionStatus is 1 whenever any connection is active,
                                        // and otherwise the last connection's status. Example:
                                        // statuses "0","1","0" give 1; "0","2" give 2.
                                        for (int i=0;i<response.body().data.connections.size();i++){
                                             connectionStatus = Integer.valueOf(response.body().data.connections.get(i).status);
                                            if (connectionStatus==1){
                                                break;
                                            }
                                        }

                                        connectionListModels.clear();
                                        connectionListModels.addAll(response.body().data.connections);
                                        for (int i=0;i<response.body().data.connections.size();i++){
                                            setUpBoxNo.append(response.body().data.connections.get(i).setup_box);
                                            vCNO.append(response.body().data.connections.get(i).vcno);
                                            ipAddress.append(response.body().data.connections.get(i).ip_address);
                                            cafNo.append(response.body().data.connections.get(i).caf_no);

                                            // A separator follows every entry except the last.
                                            // Example: set-top boxes A and B give "A, B", and a
                                            // single connection gets no comma.
                                            if(response.body().data.connections.size()>1 && response.body().data.connections.size()!=i+1 ){
                                                setUpBoxNo.append(", ");
                                                vCNO.append(", ");
                                                ipAddress.append(", ");
                                                cafNo.append(", ");
                                            }
                                        }

                                    }

                                    // Status 0 shows the activate label and a stopped category.
                                    // Any other value shows the stop label. With no connections
                                    // the field keeps its current value, which is 0 on first load.
                                    if (connectionStatus==0){
                                        btStop.setText(getString(R.string.activate));
                                        tvCategory.setText(getString(R.string.stopped));
                                    }else {
                                        btStop.setText(getString(R.string.stop));
                                        tvCategory.setText(getString(R.string.activate));
                                    }

                                    etSTBNO.setText(setUpBoxNo);
                                    etVCNO.setText(vCNO);
                                    etCafNO.setText(cafNo);
                                    etIpAddress.setText(ipAddress);
                                }


                            } else {
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(BillDuesDetailActivity.this, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    }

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

    /**
     * Offers four actions on the customer's mobile number. Three send prefilled WhatsApp text
     * built from resource strings, the loaded fields, the network name and the stored
     * "network_mobile"; the fourth requests a payment link. Each action closes the dialog, and
     * save only closes it.
     */
    public void reminderDialog(Context mContext) {
        final DistributorSession distributorSession = new DistributorSession(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View v = inflater.inflate(R.layout.dialog_reminder, null);
        mDialog.setContentView(v);
        Button btSave = v.findViewById(R.id.bt_save);
        final TextView tvRenewReminder = v.findViewById(R.id.tvRenewReminder);
        final TextView tvBillDue = v.findViewById(R.id.tvBillDue);
        final TextView tvSendPaymentLink=v.findViewById(R.id.tvSendPaymnetLink);
        final TextView tvRecharge=v.findViewById(R.id.tvRecharge);
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;

                // Expiry reminder. Cable mode names the end date and set-top box number; broadband
                // names the plan, end date and user id.
                if (AppConstant.clickgetpaid==1){
                    message = getString(R.string.cable_tv_expires_on)  + endDate+ getString(R.string.for_setupbox)+ etSTBNO.getText().toString()+ getString(R.string.pay_online_message)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");
                }
                else {
                    message=getString(R.string.your) + etConnectionsPlanName.getText().toString() + getString(R.string.plan_expires_on) + endDate + getString(R.string.for_user_id) + etUserName.getText().toString() + getString(R.string.pay_online_message)+distributorSession.getNETWORK_NAME()+" - "+CommonUtils.getPreferencesString(mContext,"network_mobile");
                }

                Constants.openWhatsAppConversationReminder(BillDuesDetailActivity.this, etMobileNo.getText().toString(), message);
                mDialog.dismiss();
            }
        });
        tvRenewReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;

                // Renewal notice built from the start date: set-top box number in cable mode, plan
                // and user id in broadband.
                if (AppConstant.clickgetpaid==1){
                    message= getString(R.string.dear) + etCustomerName.getText().toString() + getString(R.string.seet_box_number)+ etSTBNO.getText().toString() + getString(R.string.has_renewed_from) + startDate + getString(R.string.pay_online_message)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");
                }else {
                    message= etConnectionsPlanName.getText().toString() + getString(R.string.plan_has_been_renewed) + etUserName.getText().toString() + getString(R.string.from) + startDate+ getString(R.string.pay_online_message)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");

                }
                Constants.openWhatsAppConversationReminder(BillDuesDetailActivity.this, etMobileNo.getText().toString(), message);
                mDialog.dismiss();
            }
        });
        tvBillDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;

                // Overdue notice quoting the amount-due field as displayed, with its rupee prefix
                // and formatting, and the set-top box or user id per mode.
                if (AppConstant.clickgetpaid==1){
                    message = getString(R.string.dear)+etCustomerName.getText().toString()+ getString(R.string.cable_tv_payment)  +etAmountDue.getText().toString()+getString(R.string.is_overdue_stb)
                            + etSTBNO.getText().toString() + getString(R.string.pay_online_message)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");
                }else {
                    message=getString(R.string.dear)+etCustomerName.getText().toString()+ getString(R.string.broadband_payment)+etAmountDue.getText().toString()+ getString(R.string.is_overdue_userid)
                            + etUserName.getText().toString() + getString(R.string.pay_online_message)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");
                }

                Constants.openWhatsAppConversationReminder(BillDuesDetailActivity.this, etMobileNo.getText().toString(), message);
                mDialog.dismiss();
            }
        });

        tvSendPaymentLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the WhatsApp message is sent only if the link request
                // succeeds.
                mDialog.dismiss();
                callNetworkLinkApi();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    /**
     * Requests a payment link for the customer and sends it on WhatsApp. It uses its own
     * ProgressDialog, dismissed in both callbacks, instead of the CommonUtils one.
     */
    private void callNetworkLinkApi(){

        if (CommonUtils.isOnline(mContext)) {

            final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", getString(R.string.please_wait));
            progressDialog.show();
            DistributorSession distributorSession = new DistributorSession(mContext);

            final JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("partner_id",distributorSession.getPARTNER_ID());
            mJsonObject.addProperty("user_id",distributorSession.getUID());
            // The customer id comes from the displayed field, which the detail load fills. Service
            // is sent in lower case.
            mJsonObject.addProperty("customer_id",etCustomerId.getText().toString());
            if (AppConstant.clickgetpaid==1){
                mJsonObject.addProperty("service","cable");

            }else {
                mJsonObject.addProperty("service","broadband");

            }

            Call<ApiResponse> api = RetrofitExecuter.getApiInterface().callPaymentLink(mJsonObject);
            PrintLog.printMsg(mContext, "API url ---" + api.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + mJsonObject.toString());
            api.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    progressDialog.dismiss();

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                // On 200, the link in responseData.url goes straight into the
                                // WhatsApp message.
                                sendpaymentMessage(response.body().responseData.url);
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                            } else {
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        CommonUtils.showAlert(mContext, response.body().responseMessage);
                                    }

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

                    progressDialog.dismiss();
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {

            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Composes the pay-your-bill text with the link, network name and stored network mobile, and
     * opens a WhatsApp conversation with the customer's displayed mobile number.
     */
    private void sendpaymentMessage(String paymentLink) {
        String message;

        if (AppConstant.clickgetpaid==1){
            message=getString(R.string.dear)+ etCustomerName.getText().toString()+  getString(R.string.please_pay_cable_tv_bill) +paymentLink+ getString(R.string.from)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");
        }else {
            message=getString(R.string.dear)+ etCustomerName.getText().toString()+  getString(R.string.please_pay_broadband_bill) +paymentLink+ getString(R.string.from)+distributorSession.getNETWORK_NAME()+" - "+ CommonUtils.getPreferencesString(mContext, "network_mobile");

        }
        Constants.openWhatsAppConversationReminder(BillDuesDetailActivity.this, etMobileNo.getText().toString(), message);
    }


}
