/*
 * Shows one customer's dues for a cable or broadband collection, takes an amount and an optional
 * discount, and records the payment through the update-service API or, when offline, in local
 * tables. onCreate reads the GetPaidModel from the intent, binds the views, builds the detail rows
 * in setData and prepares a receipt number, while the amount and discount watchers keep amount and
 * balanceLeft current. When the renew-permission preference for the service is set, Pay now first
 * requires the customer to be in HomeActivity's static renewed lists, which the renew call fills;
 * validation then switches the screen to the confirm step. Confirm calls callUpdateServiceApi,
 * which on success hands the updated model to GetPaidPrintActivity, advances the stored receipt
 * counter and removes the customer from the renewed list, so the next payment needs a new renewal.
 * AppConstant.clickgetpaid selects the service throughout: 1 is cable and 2 is broadband.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.ConnectionAdapter;
import com.zenlezo.adapter.ConnectionDialogAdapter;
import com.zenlezo.adapter.DataDetailAdapter;
import com.zenlezo.adapter.PayItemAdapter;
import com.zenlezo.database.EmployeeGetPaidListCableTableDatabase;
import com.zenlezo.database.EmployeeGetPaidbroadbandDetailDatabase;
import com.zenlezo.database.GetPaidCustomerDetailDatabase;
import com.zenlezo.database.GetPaidListCableTableDatabase;
import com.zenlezo.database.GetPaidOfflineCustomerDetailDatabase;
import com.zenlezo.database.GetPaidbroadbandDetailDatabase;
import com.zenlezo.interfaces.SelectedStbConnection;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.DataDetailModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.model.PaymentDetailModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so every view registered in setListener is dispatched
 * through onClick by view id.
 */
public class GetPaidListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same extra key is used to read the customer model in onCreate and to pass the updated
     * model on to the print screen in sendIntent.
     */
    public static final String INTENT_PAID_DATA = "INTENT_PAID_DATA";
    private List<GetPaidModel> getPaidModels = new ArrayList<>();
    private RecyclerView rvDetailAmt;
    private TextInputLayout TextInputLayout3;

    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private ConnectionAdapter mAdapter;
    private TextView tvDaysLeft, tvRenew, tvTerms, tvHeader;
    /**
     * Numeric balance after this payment, prevDue minus amount; only updateBalanceLeft assigns it,
     * and it starts at 0.0.
     */
    private Double leftBalance = 0.0;
    private String currentDate, newDate;
    private Button btPayNow, btCancel, btConfirm, btClose, btPrint;
    private EditText etAmount, etRemarks, et_discount;
    private ImageView ivNext, ivBack, ivHeader, ivRight;
    private DataDetailAdapter dataDetailAdapter;
    private LinearLayout llAmount, llTotalAmnt, llPayNow, llConfirm;
    /**
     * balanceLeft is the text form of leftBalance, sent as "balance" and stored locally;
     * enterAmount is the formatted entered amount shown on the button and passed on as the paid
     * amount; receiptNo is built once in getCurrentTimeStamp; amount is entered amount plus
     * discount and is used only to work out the balance.
     */
    private String balanceLeft, totalAmntValue, enterAmount, receiptNo, amount;
    /**
     * Payment-time records added after each recorded payment and then written to shared
     * preferences; the list itself starts empty in each instance of this activity.
     */
    private ArrayList<PaymentDetailModel> paymentDetailModels = new ArrayList<>();
    /**
     * Date part of the model's due_date with any time portion removed, used for the days-left text
     * in setData.
     */
    private String pendingDate;
    /**
     * underline and less are the HTML labels of the more/less toggle; the three percent strings
     * label the CGST, SGST and IGST rows in setData.
     */
    private String underline, less, cgstper, sgstPer, igstPer;
    private TextView tvMore, tvAmountError;
    /**
     * isSelected adds the address, connection and charge rows to the detail list; isConfirm
     * becomes true once validation has moved the screen to the confirm step.
     */
    private boolean isSelected = false, isConfirm = false;
    private ArrayList<DataDetailModel> dataDetailModels = new ArrayList<>();
    /**
     * Copy of the customer's connections; sendIntent puts this list back on the model before it
     * goes to the print screen.
     */
    private ArrayList<ConnectionListModel> connectionListModels = new ArrayList<>();
    /**
     * Today's date as dd/MM/yyyy, set once in getIds and stored with every local payment record.
     */
    private String currentDateTimeString = "";
    /**
     * Captured once in onCreate; setData measures days left from this moment, so the count does
     * not move while the screen stays open.
     */
    private Calendar c;
    private Activity activity;
    /**
     * Sent as transaction_type; it stays "service" unless the payment type dialog sets "product",
     * and it keeps the last choice across later dialogs.
     */
    private String transactType = "service";

    private DistributorSession distributorSession;
    /**
     * The customer being paid, replaced by the intent extra in onCreate; nearly every method reads
     * it, and sendIntent writes the computed payment values into it before forwarding.
     */
    private GetPaidModel getPaidModel = new GetPaidModel();
    /**
     * Formatted balance due: the base from which updateBalanceLeft subtracts and the figure quoted
     * in the bill-due reminder.
     */
    private String prevDue = "";
    /**
     * Receipt counter read from the "receipt_no" preference; it is incremented and saved back
     * after each payment this screen records.
     */
    private int receipt;
    private ConnectionDialogAdapter mConnectionDialogAdapter;
    /**
     * Callback given to the connection picker adapter; it carries the chosen connection's
     * subscription id and end date back here.
     */
    private SelectedStbConnection selectedStbConnection;
    /**
     * Kept as a field so the picker callback can dismiss it; selectStbConnection creates it, so
     * the callback must not fire before that.
     */
    private Dialog stbDialog;
    /**
     * End date sent with the renew call: the picker's end date, the single connection's plan end
     * date, or yesterday from getTodayDate.
     */
    private String renewDate;
    /**
     * Subscription to renew, set by the picker or, for a customer with one connection, from that
     * connection.
     */
    private String subscriptionsId;
    /**
     * Localized service name sent as service_type in the payment call and stored with offline
     * records; set at the end of the setup in onCreate.
     */
    private String serviceType;
    private Spinner sp_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one catch-all, so a failure partway, for example a null model from
        // a missing extra, leaves the later steps undone while the activity stays open.
        try {
            setContentView(R.layout.row_get_paid_data);
            mContext = this;
            activity = this;
            if (getIntent() != null) {
                getPaidModel = (GetPaidModel) getIntent().getSerializableExtra(INTENT_PAID_DATA);
                // Keeps only the text before the first whitespace, so a value such as "dd-MM-yyyy
                // HH:mm:ss" is reduced to its date part.
                pendingDate = getPaidModel.due_date.split("\\s+")[0];

            }
            c = Calendar.getInstance();
            underline = getString(R.string.more_underline);
            less = getString(R.string.less_underline);
            // Read before getCurrentTimeStamp, which pads the receipt number according to the
            // length of this counter.
            receipt = CommonUtils.getIntPreferences(mContext, "receipt_no");
            // Created before setListener runs because the amount watcher reads the user name from
            // the session.
            distributorSession = new DistributorSession(mContext);
            // Order matters: views are bound before listeners attach to them, the connection copy
            // is made before setData reads it, and setData runs while the amount box is still
            // empty, so the first list has no amount-paid row.
            getIds();
            setListener();
            getConnectionListData();
            setData();
            getCurrentTimeStamp();
            // Set after the watchers are attached so the amount watcher fires: with no discount,
            // amount becomes the whole balance, balanceLeft is worked out (balance 500 gives 0.0),
            // and the button label and terms text are filled in.
            etAmount.setText(CommonUtils.getFormatPrice(getPaidModel.blance));
            tvMore.setText(Html.fromHtml(underline));
            // Any clickgetpaid value other than 1 gets the broadband name here.
            if (AppConstant.clickgetpaid != 1) {
                serviceType = getString(R.string.broadbandss);
            } else {
                serviceType = getString(R.string.cabless);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Choosing a connection in the picker stores its subscription id and end date, closes the
        // picker and opens the renew-date dialog; assigned after setup, before any user tap can
        // open the picker.
        selectedStbConnection = new SelectedStbConnection() {
            @Override
            public void SelectedStbConnection(String value1, String value2, String subscription_id, String endDate) {
                subscriptionsId = subscription_id;
                stbDialog.dismiss();
                renewDate = endDate;
                renewDialog(mContext);
            }
        };
    }

    /**
     * Renews up to yesterday: today is formatted as dd-MM-yyyy, parsed back to midnight and moved
     * back one day, so on the 1st of a month the calendar rolls to the last day of the previous
     * month. For a single connection its subscription id is taken here; with several, the id
     * chosen in the picker stays. Any exception is swallowed and then no call is made.
     */
    private void getTodayDate() {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            final Calendar c = Calendar.getInstance();
            if (getPaidModel.connection.size() == 1) {
                subscriptionsId = getPaidModel.connection.get(0).subscription_id;
            }
            renewDate = sdf.format(c.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(renewDate));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            renewDate = sdf.format(calendar.getTimeInMillis());
            callRenewConnectionApi();
        } catch (Exception e) {

        }
    }

    /**
     * Sends a renewal of subscriptionsId ending on renewDate. On code 200 the customer id joins
     * the static renewed list for the current service, which is what the Pay now check looks for,
     * and the Activity overload of showAlert then closes this screen. Code 403 with a message
     * shows a toast, any other non-empty message an alert, and an empty code or body a
     * server-not-responding snackbar. Nothing is sent when the device is offline.
     */
    private void callRenewConnectionApi() {
        if (CommonUtils.isOnline(mContext)) {

            // The progress dialog is dismissed in both callbacks, so success and failure each
            // clear it.
            final ProgressDialog pDialog = ProgressDialog.show(mContext, "", getString(R.string.please_wait));
            pDialog.show();
            final DistributorSession distributorSession = new DistributorSession(mContext);
            final JsonObject jsObj = new JsonObject();

            jsObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsObj.addProperty("uid", distributorSession.getUID());
            jsObj.addProperty("subscription_id", subscriptionsId);
            jsObj.addProperty("customer_id", getPaidModel.customer_id);
            jsObj.addProperty("end_date", renewDate);
            // The API takes the English service names, unlike serviceType, which holds a localized
            // string.
            if (AppConstant.clickgetpaid == 1) {
                jsObj.addProperty("service_type", "cable");
            } else {
                jsObj.addProperty("service_type", "broadband");
            }


            final Call<ApiResponse> callRenew = RetrofitExecuter.getApiInterface().callRenewCustomer(jsObj);
            PrintLog.printMsg(mContext, "API url ---" + callRenew.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsObj.toString());
            callRenew.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    pDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                Gson gson = new Gson();
                                JsonElement je = gson.toJsonTree(response.body());
                                PrintLog.printMsg(mContext, "API response ---" + je.toString());
                                // Only values 1 and 2 add the customer to a list; any other
                                // clickgetpaid value records the renewal nowhere.
                                if (AppConstant.clickgetpaid == 1) {
                                    HomeActivity.renewCustomerCable.add(getPaidModel.customer_id);
                                } else {
                                    if (AppConstant.clickgetpaid == 2) {
                                        HomeActivity.renewCustomerBroadband.add(getPaidModel.customer_id);
                                    }
                                }


                                // The cast makes Java pick the Activity overload, whose button
                                // returns to GetPaidOnlineActivity instead of opening the print
                                // screen.
                                showAlert((Activity) mContext, response.body().responseMessage);
                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showAlert(mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(GetPaidListActivity.this, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(GetPaidListActivity.this, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    pDialog.dismiss();
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(GetPaidListActivity.this, getResources().getString(R.string.server_not_responding));
                }

            });

        } else {
            CommonUtils.showErrorSnackBar(this, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Single-button message dialog shown after a successful renewal. Its button brings
     * GetPaidOnlineActivity back to the top with FLAG_ACTIVITY_CLEAR_TOP when that screen's static
     * context is set, then dismisses and finishes this activity in either case.
     */
    public void showAlert(final Activity context, String message) {

        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (GetPaidOnlineActivity.activityContext != null) {
                    Intent i = new Intent(context, GetPaidOnlineActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                dialog.dismiss();
                finish();
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Offers two renewal end dates: the today choice goes through getTodayDate and renews up to
     * yesterday, the existing choice keeps the plan end date. Both close the dialog before the API
     * call; btSave only closes it.
     */
    private void renewDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        mDialog.getWindow().setAttributes(wlmp);
        final View dialogView = inflater.inflate(R.layout.dialog_renew, null);
        mDialog.setContentView(dialogView);


        Button btSave = (Button) dialogView.findViewById(R.id.bt_save);
        TextView tvRenewToday = (TextView) dialogView.findViewById(R.id.tvRenewToday);
        TextView tvRenewExisting = (TextView) dialogView.findViewById(R.id.tvRenewExisting);


        tvRenewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                getTodayDate();
            }
        });

        tvRenewExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Only a single connection is read here; with several, renewDate and
                // subscriptionsId keep what the picker set, and with none they keep their earlier
                // values.
                if (getPaidModel.connection.size() == 1) {
                    renewDate = getPaidModel.connection.get(0).plan_end_date;
                    subscriptionsId = getPaidModel.connection.get(0).subscription_id;
                }
                callRenewConnectionApi();
            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

            }
        });

        mDialog.show();
    }

    /**
     * Lists every connection of the customer in a full-screen dialog; tapping one reaches
     * selectedStbConnection. fromChannel only changes the tag string given to the adapter, and
     * both callers in this class pass false.
     */
    private void selectStbConnection(Context context, boolean fromChannel) {
        LayoutInflater inflater = LayoutInflater.from(context);
        stbDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        stbDialog.setCanceledOnTouchOutside(true);
        stbDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        stbDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = stbDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        stbDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        stbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = stbDialog.getWindow();
        stbDialog.getWindow().setAttributes(wlmp);
        final View dialogView = inflater.inflate(R.layout.dialog_subscriber_transaction, null);
        stbDialog.setContentView(dialogView);
        TextView tvSelection = (TextView) dialogView.findViewById(R.id.tvSelection);
        // Cable asks for a set-top box, every other service for a plan.
        if (AppConstant.clickgetpaid == 1) {
            tvSelection.setText(R.string.choose_stb);

        } else {

            tvSelection.setText(R.string.choose_pla);
        }

        RecyclerView rvStb = (RecyclerView) dialogView.findViewById(R.id.rvStb);
        rvStb.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvStb.setLayoutManager(manager);

        if (fromChannel) {
            mConnectionDialogAdapter = new ConnectionDialogAdapter(context, getPaidModel.connection, selectedStbConnection, "fromChannel");
        } else {
            mConnectionDialogAdapter = new ConnectionDialogAdapter(context, getPaidModel.connection, selectedStbConnection, "");

        }
        rvStb.setAdapter(mConnectionDialogAdapter);
        mConnectionDialogAdapter.notifyDataSetChanged();
        stbDialog.show();
    }

    /**
     * Method to copy the customer's connection list
     */


    private void getConnectionListData() {
        // Cleared first so repeated calls do not duplicate rows; getPaidModel.connection must be
        // non-null here, since addAll of null throws and onCreate's catch then ends the setup.
        connectionListModels.clear();
        connectionListModels.addAll(getPaidModel.connection);
    }

    /**
     * Method to set the click and text change listeners
     */
    private void setListener() {
        ivBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        btPayNow.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvRenew.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        ivRight.setOnClickListener(this);


        // Recomputes the payment figures on each edit of the amount box.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text updates values; clearing the box resets the button label but
                // leaves amount, enterAmount and the balance at their last values.
                if (s.length() != 0) {
                    try {
                        // amount is entered plus discount: 450 entered with 50 discount gives 500,
                        // so against a due of 500 the balance left is 0 although only 450 is
                        // collected.
                        if (!et_discount.getText().toString().equalsIgnoreCase("")) {
                            amount = CommonUtils.getFormatPrice((String.valueOf(Double.valueOf(etAmount.getText().toString().trim()) + Double.valueOf(et_discount.getText().toString().trim()))));
                        } else {
                            amount = CommonUtils.getFormatPrice(etAmount.getText().toString().trim());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // enterAmount excludes the discount: it is the cash actually collected, shown
                    // on the button and in the terms line.
                    enterAmount = CommonUtils.getFormatPrice(etAmount.getText().toString().trim());
                    btPayNow.setText(getString(R.string.pay_now) + " " + getString(R.string.rupees) + enterAmount);
                    tvAmountError.setVisibility(View.GONE);


                    // Must follow the amount assignment above, since the balance is computed from
                    // amount.
                    updateBalanceLeft();

                    // Without a stored user name the terms text is blanked rather than showing a
                    // partial sentence.
                    if (distributorSession.getUSER_NAME() != null) {
                        tvTerms.setText(getString(R.string.space_I) + distributorSession.getUSER_NAME() + " " + getString(R.string.confirmed_that_I_received) + enterAmount + getString(R.string.cash_payment));
                    } else {
                        tvTerms.setText("");
                    }
                } else {
                    btPayNow.setText(getString(R.string.pay_now));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher mirrors the amount watcher but leaves the button label and terms
                // text alone. Clearing the discount recalculates from the entered amount alone.
                if (s.length() != 0) {
                    try {
                        // With an empty amount box, amount is the discount alone: a discount of 50
                        // gives a balance of prevDue minus 50.
                        if (!etAmount.getText().toString().equalsIgnoreCase("")) {
                            amount = CommonUtils.getFormatPrice((String.valueOf(Double.valueOf(etAmount.getText().toString().trim()) + Double.valueOf(et_discount.getText().toString().trim()))));
                        } else {
                            amount = CommonUtils.getFormatPrice(et_discount.getText().toString().trim());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    tvAmountError.setVisibility(View.GONE);


                    updateBalanceLeft();


                } else if (!etAmount.getText().toString().equalsIgnoreCase("")) {
                    // If both boxes are empty nothing is recomputed and the last amount and
                    // balance stay.
                    amount = CommonUtils.getFormatPrice(etAmount.getText().toString().trim());
                    updateBalanceLeft();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Method to set the data adapter
     */
    private void setAdapter() {
        // A new layout manager and adapter are made on every call; setData ends by calling this,
        // so the list shown is the freshly built dataDetailModels.
        mLayoutManager = new LinearLayoutManager(mContext);
        rvDetailAmt.setLayoutManager(mLayoutManager);
        dataDetailAdapter = new DataDetailAdapter(mContext, dataDetailModels);
        rvDetailAmt.setAdapter(dataDetailAdapter);
        dataDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Method to build the detail rows and the days left text
     */
    private void setData() {
        // Only Resources.NotFoundException is caught here; other exceptions pass to the caller.
        try {

            // Rebuilt from scratch on each call, so the rows follow the current isSelected flag
            // and amount box.
            dataDetailModels.clear();
            // Recomputed on each rebuild; updateBalanceLeft subtracts from this value.
            prevDue = CommonUtils.getFormatPrice(getPaidModel.blance);
            cgstper = getString(R.string.space_cgst) + getPaidModel.cgstper + "%";
            sgstPer = getString(R.string.space_sgst) + getPaidModel.sgstper + "%";
            igstPer = getString(R.string.space_igst) + getPaidModel.igstper + "%";

            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.total_due),
                    getResources().getString(R.string.rupees) +
                            prevDue, ""));

            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.customer_id),
                    getPaidModel.customer_id, ""));
            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.cust_name),
                    getPaidModel.name, ""));
            // The user-name row appears only for broadband.
            if (AppConstant.clickgetpaid == 2) {
                dataDetailModels.add(new DataDetailModel(
                        getResources().getString(R.string.username),
                        getPaidModel.user_name, ""));
            }
            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.last_payment),
                    getResources().getString(R.string.rupees) +
                            getPaidModel.last_payment, ""));
            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.last_payment_date),
                    getPaidModel.last_payment_date, ""));
            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.mobile_no),
                    getPaidModel.mobile != null ? getPaidModel.mobile : "N/A", ""));

            // The set-top box count row appears only for cable.
            if (AppConstant.clickgetpaid == 1) {
                dataDetailModels.add(new DataDetailModel(
                        getResources().getString(R.string.no_of_stb),
                        getPaidModel.noConnection, ""));
            }


            // Rows below appear only while the list is expanded by the more toggle.
            if (isSelected) {
                dataDetailModels.add(new DataDetailModel(
                        getResources().getString(R.string.address),
                        getPaidModel.address, ""));
                dataDetailModels.add(new DataDetailModel(
                        getString(R.string.locality),
                        getPaidModel.locality, ""));

                if (getPaidModel.connection != null && getPaidModel.connection.size() > 0) {
                    // Refills the copy only when it is empty, so an already filled list is not
                    // duplicated.
                    if (connectionListModels != null && connectionListModels.size() == 0) {
                        connectionListModels.clear();
                        connectionListModels.addAll(getPaidModel.connection);
                    }
                    for (int i = 0; i < getPaidModel.connection.size(); i++) {


                        // Shown as "start - end" for each connection.
                        String period = getPaidModel.connection.get(i).plan_start_date + " - " + getPaidModel.connection.get(i).plan_end_date;

                        // Cable shows STB, CAF and VC rows with the connection status as third
                        // column, then the period. Other services show, for clickgetpaid 2 only,
                        // whichever of CAF, IP, MAC and modem fields are non-empty, then plan name
                        // and period.
                        if (AppConstant.clickgetpaid == 1) {
                            dataDetailModels.add(new DataDetailModel(
                                    getResources().getString(R.string.stb_no),
                                    getPaidModel.connection.get(i).stb_no, getPaidModel.connection.get(i).status));

                            dataDetailModels.add(new DataDetailModel(
                                    getString(R.string.caf_no),
                                    getPaidModel.connection.get(i).caf_no, getPaidModel.connection.get(i).status));

                            dataDetailModels.add(new DataDetailModel(
                                    getResources().getString(R.string.vc_no),
                                    getPaidModel.connection.get(i).vcno, getPaidModel.connection.get(i).status));


                            dataDetailModels.add(new DataDetailModel(
                                    getResources().getString(R.string.period),
                                    period,
                                    ""));
                        } else {
                            if (AppConstant.clickgetpaid == 2) {
                                if (getPaidModel.connection.get(i).caf_no != null && !getPaidModel.connection.get(i).caf_no.equalsIgnoreCase("")) {
                                    dataDetailModels.add(new DataDetailModel(
                                            getResources().getString(R.string.caf_no),
                                            getPaidModel.connection.get(i).caf_no,
                                            ""));
                                }
                                if (getPaidModel.connection.get(i).ip_address != null && !getPaidModel.connection.get(i).ip_address.equalsIgnoreCase("")) {
                                    dataDetailModels.add(new DataDetailModel(
                                            getResources().getString(R.string.ip_address),
                                            getPaidModel.connection.get(i).ip_address,
                                            ""));
                                }

                                if (getPaidModel.connection.get(i).mac_address != null && !getPaidModel.connection.get(i).mac_address.equalsIgnoreCase("")) {
                                    dataDetailModels.add(new DataDetailModel(
                                            getResources().getString(R.string.mac_adress),
                                            getPaidModel.connection.get(i).mac_address,
                                            ""));
                                }
                                if (getPaidModel.connection.get(i).mac_address_detail != null && !getPaidModel.connection.get(i).mac_address_detail.equalsIgnoreCase("")) {
                                    dataDetailModels.add(new DataDetailModel(
                                            getResources().getString(R.string.mac_address_detail),
                                            getPaidModel.connection.get(i).mac_address_detail,
                                            ""));
                                }

                                if (getPaidModel.connection.get(i).modem_no != null && !getPaidModel.connection.get(i).modem_no.equalsIgnoreCase("")) {
                                    dataDetailModels.add(new DataDetailModel(
                                            getResources().getString(R.string.modem_no),
                                            getPaidModel.connection.get(i).modem_no,
                                            ""));
                                }
                                if (getPaidModel.connection.get(i).modem_no_detail != null && !getPaidModel.connection.get(i).modem_no_detail.equalsIgnoreCase("")) {
                                    dataDetailModels.add(new DataDetailModel(
                                            getResources().getString(R.string.modem_no_detail),
                                            getPaidModel.connection.get(i).modem_no_detail,
                                            ""));
                                }
                            }
                            dataDetailModels.add(new DataDetailModel(
                                    getResources().getString(R.string.plan_name),
                                    getPaidModel.connection.get(i).plan,
                                    ""));
                            dataDetailModels.add(new DataDetailModel(
                                    getResources().getString(R.string.period),
                                    period,
                                    ""));

                        }
                    }
                }
                // These checks compare text, so a row is hidden only for null or the exact string
                // "0"; a value such as "0.00" is still shown.
                if (getPaidModel.previous_dues != null && !getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                    dataDetailModels.add(new DataDetailModel(
                            getResources().getString(R.string.previous_due),
                            getResources().getString(R.string.rupees) + getPaidModel.previous_dues,
                            ""));
                }
                dataDetailModels.add(new DataDetailModel(
                        getResources().getString(R.string.current_charge),
                        getResources().getString(R.string.rupees) + getPaidModel.current_charge,
                        ""));


                if (getPaidModel.service_tax != null && !getPaidModel.service_tax.equalsIgnoreCase("0")) {
                    dataDetailModels.add(new DataDetailModel(
                            cgstper,
                            getResources().getString(R.string.rupees) +
                                    getPaidModel.service_tax,
                            ""));
                }
                if (getPaidModel.entertainment_tax != null && !getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
                    dataDetailModels.add(new DataDetailModel(
                            sgstPer,
                            getResources().getString(R.string.rupees) +
                                    getPaidModel.entertainment_tax,
                            ""));
                }

                if (getPaidModel.igst != null && !getPaidModel.igst.equalsIgnoreCase("0")) {
                    dataDetailModels.add(new DataDetailModel(
                            igstPer,
                            getResources().getString(R.string.rupees) +
                                    getPaidModel.igst,
                            ""));
                }

            }
            // The total amount row is shown in both the collapsed and expanded lists.
            dataDetailModels.add(new DataDetailModel(
                    getResources().getString(R.string.total_amount),
                    getResources().getString(R.string.rupees) +
                            getPaidModel.total_amount,
                    ""));

            // When isRenewPermission is null the renew link keeps the visibility it already has.
            if (getPaidModel.isRenewPermission != null) {
                if (getPaidModel.isRenewPermission.equalsIgnoreCase("1")) {
                    tvRenew.setVisibility(View.VISIBLE);
                } else {
                    tvRenew.setVisibility(View.GONE);
                }
            }

            // enterAmount comes from the amount watcher, so this row shows only once the box has
            // been filled; the first call from onCreate runs before that.
            if (!etAmount.getText().toString().equalsIgnoreCase("")) {
                dataDetailModels.add(new DataDetailModel(
                        getResources().getString(R.string.amount_paid),
                        getResources().getString(R.string.rupees) + enterAmount,
                        ""));
            }

            if (!TextUtils.isEmpty(pendingDate)) {
                SimpleDateFormat pendingDateformat = null;
                // The due date may use slashes or dashes; both are rewritten as yyyy/MM/dd before
                // comparing.
                if (pendingDate.contains("/")) {
                    pendingDateformat = new SimpleDateFormat("dd/MM/yyyy");
                } else {
                    pendingDateformat = new SimpleDateFormat("dd-MM-yyyy");
                }
                final SimpleDateFormat changedateFormat = new SimpleDateFormat("yyyy/MM/dd");

                final String CURRENT_FORMAT = "yyyy/MM/dd";
                try {

                    newDate = changedateFormat.format(pendingDateformat.parse(pendingDate));
                    // Both dates are formatted without time and parsed back, so each is midnight
                    // and the difference counts whole days: a due date three days ahead shows 3,
                    // today shows 0 as days left, and any earlier date shows the expired text.
                    currentDate = changedateFormat.format(c.getTime());
                    final SimpleDateFormat sdf = new SimpleDateFormat(CURRENT_FORMAT);
                    Date date1 = null;
                    try {
                        date1 = sdf.parse(currentDate);
                        Date date2 = sdf.parse(newDate);
                        long difference = date2.getTime() - date1.getTime();
                        // TimeUnit.DAYS.convert drops any fractional day toward zero.
                        int days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                        if (days >= 0) {
                            tvDaysLeft.setText(getString(R.string.days_left) + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                        } else {
                            tvDaysLeft.setText(R.string.date_expired);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            setAdapter();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to initialise the UI view
     */
    private void getIds() {
        tvMore = (TextView) findViewById(R.id.tv_more);
        llPayNow = (LinearLayout) findViewById(R.id.llPayNow);
        btPayNow = (Button) findViewById(R.id.bt_pay_now);
        btCancel = (Button) findViewById(R.id.bt_cancel);
        llTotalAmnt = (LinearLayout) findViewById(R.id.llTotalAmnt);
        llAmount = (LinearLayout) findViewById(R.id.llAmount);
        tvDaysLeft = (TextView) findViewById(R.id.tv_day_left);
        rvDetailAmt = (RecyclerView) findViewById(R.id.rvDetailAmt);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvRenew = (TextView) findViewById(R.id.tvRenew);
        tvTerms = (TextView) findViewById(R.id.tv_terms);
        tvAmountError = (TextView) findViewById(R.id.tv_amount_error);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        etAmount = (EditText) findViewById(R.id.et_amount);
        et_discount = (EditText) findViewById(R.id.et_discount);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        TextInputLayout3 = (TextInputLayout) findViewById(R.id.TextInputLayout3);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        // The shared header is set up for this screen: back arrow, title and a WhatsApp icon on
        // the right, which opens the reminder options.
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(getString(R.string.get_paid));
        ivBack.setImageResource(R.mipmap.n);
        ivRight.setImageResource(R.drawable.whatsapp_103);
        // LinearLayout.LayoutParams takes pixels, so the icon is 80 by 80 pixels whatever the
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
        ivRight.setLayoutParams(layoutParams);
        llConfirm = (LinearLayout) findViewById(R.id.llConfirm);
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
        // Recorded once when the screen opens; every local update and insert uses this date.
        currentDateTimeString = s.format(new Date());
        // The discount field and its container show only when the "accept_get_paid_discount"
        // preference is set; when hidden, the discount stays empty and amount equals the entered
        // amount.
        if (CommonUtils.getPreferencesBoolean(mContext, "accept_get_paid_discount"))
        {
            et_discount.setVisibility(View.VISIBLE);
            TextInputLayout3.setVisibility(View.VISIBLE);
            llAmount.setVisibility(View.VISIBLE);
        } else {
            et_discount.setVisibility(View.GONE);
            TextInputLayout3.setVisibility(View.GONE);
            llAmount.setVisibility(View.GONE);
        }

        // The selected spinner text is sent as get_paid_mode in callUpdateServiceApi.
        PayItemAdapter adapterSideMenu = new PayItemAdapter(mContext, R.layout.row_pay_spinner,
                Arrays.asList(mContext.getResources().getStringArray(R.array.pay_item)));


        sp_type.setAdapter(adapterSideMenu);
    }

    /**
     * Method to handle the click events
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the confirm step: hides the confirm panel, clears remarks, shows Pay now
            // again and rebuilds a collapsed list.
            case R.id.bt_cancel:
                llConfirm.setVisibility(View.GONE);
                etRemarks.setText("");
                llPayNow.setVisibility(View.VISIBLE);
                tvMore.setText(Html.fromHtml(underline));
                isConfirm = false;
                if (isSelected) {
                    isSelected = false;
                }
                setData();
                dataDetailAdapter.notifyDataSetChanged();
                break;
            // With product transactions allowed the payment type dialog comes first; otherwise a
            // plain confirmation. Both paths end in callUpdateServiceApi.
            case R.id.bt_confirm:
                if (CommonUtils.getPreferencesBoolean(mContext, "Allow_product_transaction")) {
                    paymentTypeDialog(mContext);

                } else {
                    showUpdatePaymentAlert(mContext);
                }

                break;
            // When the renew preference for the current service is on, the customer must be in
            // HomeActivity's renewed list; an empty list or no match shows the renew prompt, whose
            // button starts renewal. With the preference off, validation runs at once. A
            // clickgetpaid value other than 1 or 2 does nothing here.
            case R.id.bt_pay_now:

                if (AppConstant.clickgetpaid == 1) {
                    if (CommonUtils.getPreferencesBoolean(mContext, "renewPermissionCable")) {
                        if (HomeActivity.renewCustomerCable.size() == 0) {
                            showErrorSnackBar(activity, getString(R.string.renew_user_before_payment));

                        } else {
                            // true when the customer is not in the renewed list
                            boolean isCustomerMatch = false;
                            // Trace with list [A, B] and customer B: A sets the flag true, B sets
                            // it back to false and breaks, so validation runs; with customer C the
                            // flag ends true and the prompt shows.
                            for (int i = 0; i < HomeActivity.renewCustomerCable.size(); i++) {

                                if (HomeActivity.renewCustomerCable.get(i).equalsIgnoreCase(getPaidModel.customer_id)) {
                                    isCustomerMatch = false;
                                    break;
                                } else {
                                    isCustomerMatch = true;
                                }
                            }

                            if (isCustomerMatch) {
                                showErrorSnackBar(activity, getString(R.string.renew_user_before_payment));
                            } else {
                                validation();
                            }

                        }

                    } else {
                        validation();
                    }
                } else {
                    if (AppConstant.clickgetpaid == 2) {
                        if (CommonUtils.getPreferencesBoolean(mContext, "renewPermissionBroadband")) {
                            if (HomeActivity.renewCustomerBroadband.size() == 0) {
                                showErrorSnackBar(activity, getString(R.string.renew_user_before_payment));

                            } else {
                                boolean isCustomerMatch = false;
                                // Same search as the cable branch, against the broadband renewed
                                // list.
                                for (int i = 0; i < HomeActivity.renewCustomerBroadband.size(); i++) {

                                    if (HomeActivity.renewCustomerBroadband.get(i).equalsIgnoreCase(getPaidModel.customer_id)) {
                                        isCustomerMatch = false;
                                        break;
                                    } else {
                                        isCustomerMatch = true;
                                    }
                                }

                                if (isCustomerMatch) {
                                    showErrorSnackBar(activity, getString(R.string.renew_user_before_payment));
                                } else {
                                    validation();
                                }

                            }

                        } else {
                            validation();
                        }
                    }
                }
                break;
            case R.id.ivBack:
                CommonUtils.hide_keyboard((Activity) mContext);
                finish();
                break;
            // The reminder dialog opens only once the media permissions are held; otherwise they
            // are requested and onRequestPermissionsResult opens it when granted.
            case R.id.ivRight:
                if (!CheckPermission.checkAllPermissions(mContext)) {
                    CheckPermission.requestMediaPermissions(this, CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } else {
                    reminderDialog(mContext);
                }
                break;
            // Several connections go through the picker first so one subscription is renewed;
            // exactly one goes straight to the date dialog, and none shows a toast.
            case R.id.tvRenew:
                if (getPaidModel.connection.size() != 0) {
                    if (getPaidModel.connection.size() > 1) {
                        selectStbConnection(mContext, false);
                    } else {
                        renewDialog(mContext);
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.no_connection_found), Toast.LENGTH_SHORT).show();
                }

                break;

            // Each tap flips the label between more and less, flips isSelected and rebuilds the
            // list to match.
            case R.id.tv_more:
                if (!isSelected) {
                    if (isConfirm) {
                        tvMore.setText(Html.fromHtml(less));
                        isSelected = true;
                        setData();
                        dataDetailAdapter.notifyDataSetChanged();
                    } else {

                        tvMore.setText(Html.fromHtml(less));
                        isSelected = true;
                        setData();
                        dataDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isConfirm) {
                        tvMore.setText(Html.fromHtml(underline));
                        isSelected = false;
                        setData();
                        dataDetailAdapter.notifyDataSetChanged();
                    } else {
                        tvMore.setText(Html.fromHtml(underline));
                        isSelected = false;
                        setData();
                        dataDetailAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation used when product transactions are not allowed; OK sends the payment with
     * transactType at its current value, "service" unless changed earlier.
     */
    public void showUpdatePaymentAlert(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.confirm_payment))
                .setMessage(R.string.do_you_want_confirm_payment)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                callUpdateServiceApi();
                            }
                        });
        AlertDialog alert = builder.show();
        alert.show();
    }

    /**
     * leftBalance and balanceLeft are prevDue less amount. If prevDue or amount does not parse as
     * a number, they keep their previous values.
     */
    private void updateBalanceLeft() {
        try {
            if (amount != null) {
                // Example: prevDue 500 and amount 450 give leftBalance 50.0 and balanceLeft
                // "50.0".
                leftBalance = Double.valueOf(prevDue) - Double.valueOf(amount);
                balanceLeft = String.valueOf(leftBalance);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name this shows a dialog. Its OK button opens the renew dialog, going through
     * the connection picker first when there are several connections.
     */
    public void showErrorSnackBar(final Activity context, String message) {

        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // With zero or one connection the date dialog opens directly, skipping the picker.
                if (getPaidModel.connection.size() > 1) {
                    selectStbConnection(context, false);
                } else {
                    renewDialog(context);
                }
            }
        });


        dialog.show();
    }

    /**
     * Method to validate the entered amount
     */
    private boolean validation() {

        // Empty input shows the error and stops. If the first character is a digit, amounts below
        // 1 show the invalid-amount error, while 1 or more hide Pay now, show the confirm panel
        // and rebuild a collapsed list. Input starting with any other character returns true with
        // the screen unchanged. No caller in this class reads the result.
        if (etAmount.getText().toString().trim().equalsIgnoreCase("")) {
            tvAmountError.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            return false;
        }
        if (Character.isDigit(etAmount.getText().toString().trim().charAt(0))) {
            if (Double.valueOf(Double.parseDouble(etAmount.getText().toString())) < 1) {
                tvAmountError.setText(R.string.enetr_valid_amnt);
                tvAmountError.setVisibility(View.VISIBLE);
                etAmount.requestFocus();
                return false;
            } else {
                llPayNow.setVisibility(View.GONE);
                tvAmountError.setVisibility(View.GONE);
                llConfirm.setVisibility(View.VISIBLE);
                tvMore.setText(Html.fromHtml(underline));
                setData();
                dataDetailAdapter.notifyDataSetChanged();
                isConfirm = true;
                if (isSelected) {
                    isSelected = false;
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so the reminder dialog opens when the first
        // requested permission is granted.
        if (requestCode == CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reminderDialog(mContext);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_allow_permission), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.openBluetooth((Activity) mContext);
            }
        }
    }
    /**
     * Records the payment. Online, it posts the payment and on success forwards to the print
     * screen, advances the receipt counter, logs the payment time, drops the customer from the
     * renewed list and updates the local customer table. Offline with the "is_online" preference
     * false, it records the payment in two local tables and shows a notice whose button opens the
     * print screen. Offline with that preference true, it only shows a no-internet snackbar.
     */
    private void callUpdateServiceApi() {
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);

            final JsonObject jsObj = new JsonObject();
            jsObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsObj.addProperty("uid", distributorSession.getUID());
            jsObj.addProperty("service_type", serviceType);
            jsObj.addProperty("customer_id", getPaidModel.customer_id);
            // balanceLeft is what the amount and discount watchers last computed.
            jsObj.addProperty("balance", balanceLeft);
            // The receipt number built in onCreate; one screen visit sends one receipt number.
            jsObj.addProperty("transactionId", receiptNo);
            jsObj.addProperty("discount", et_discount.getText().toString().trim());
            jsObj.addProperty("payable_amount", etAmount.getText().toString().trim());
            jsObj.addProperty("remark", etRemarks.getText().toString().trim());
            jsObj.addProperty("transaction_type", transactType);
            jsObj.addProperty("get_paid_mode", sp_type.getSelectedItem().toString());



            // Role 2 is sent for a non-employee login and 3 for an employee.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {

                jsObj.addProperty("role", "2");

            } else {
                jsObj.addProperty("role", "3");
            }
            final Call<ApiResponse> callUpdate = RetrofitExecuter.getApiInterface().callUpdateService(jsObj);
            PrintLog.printMsg(mContext, "API url ---" + callUpdate.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsObj.toString());
            callUpdate.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                final Gson gson = new Gson();
                                PrintLog.printMsg(mContext, "API response ---" + gson.toJsonTree(response.body()).toString());
                                // The steps below run only for a non-empty message, so a 200 with
                                // an empty message records nothing locally and the screen stays
                                // open.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {


                                    // sendIntent starts the print screen and calls finish, which
                                    // only schedules this activity's end, so the bookkeeping below
                                    // still runs.
                                    sendIntent();
                                    // The saved counter is what the next opening of this screen
                                    // reads to build the next receipt number.
                                    receipt++;
                                    CommonUtils.savePreferencesBoolean(mContext, "is_printed", true);
                                    CommonUtils.savePreferencesInteger(mContext, "receipt_no", receipt);

                                    PaymentDetailModel paymentDetailModel = new PaymentDetailModel();
                                    String paymentTime = "";
                                    Calendar calender = Calendar.getInstance();
                                    System.out.println("Current time => " + calender.getTime());
                                    // Only hour and minute are kept, for example 14:05.
                                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                                    paymentTime = formatter.format(calender.getTime());

                                    paymentDetailModel.customerId = getPaidModel.customer_id;
                                    paymentDetailModel.paymentTime = paymentTime;
                                    paymentDetailModels.add(paymentDetailModel);
                                    CommonUtils.setDataFromSharedPreferences(mContext, paymentDetailModels);
                                    // Removes every copy of the customer from the renewed list, so
                                    // a new renewal is needed before the next payment when the
                                    // preference is on. The i-- keeps the index on the element
                                    // that moved down: [A, A, B] minus A removes index 0 twice and
                                    // then checks B.
                                    if (AppConstant.clickgetpaid == 1) {
                                        if (CommonUtils.getPreferencesBoolean(mContext, "renewPermissionCable")) {

                                            if (HomeActivity.renewCustomerCable.size() > 0) {
                                                for (int i = 0; i < HomeActivity.renewCustomerCable.size(); i++) {

                                                    if (HomeActivity.renewCustomerCable.get(i).equalsIgnoreCase(getPaidModel.customer_id)) {
                                                        HomeActivity.renewCustomerCable.remove(i);
                                                        i--;
                                                    }

                                                }

                                            }

                                        }
                                    } else {
                                        if (AppConstant.clickgetpaid == 2) {
                                            if (CommonUtils.getPreferencesBoolean(mContext, "renewPermissionBroadband")) {
                                                if (HomeActivity.renewCustomerBroadband.size() > 0) {

                                                    for (int i = 0; i < HomeActivity.renewCustomerBroadband.size(); i++) {

                                                        if (HomeActivity.renewCustomerBroadband.get(i).equalsIgnoreCase(getPaidModel.customer_id)) {
                                                            HomeActivity.renewCustomerBroadband.remove(i);
                                                            i--;
                                                        }

                                                    }

                                                }
                                            }
                                        }


                                    }


                                    // The local table is chosen by login role and service; any
                                    // clickgetpaid value other than 1 updates the broadband table.
                                    if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        if (AppConstant.clickgetpaid == 1) {
                                            GetPaidListCableTableDatabase getPaidListCableTableDatabase = new GetPaidListCableTableDatabase(mContext);
                                            getPaidListCableTableDatabase.updateCustomer(getPaidModel.customer_id, balanceLeft, etAmount.getText().toString().trim(), currentDateTimeString);
                                        } else {
                                            GetPaidbroadbandDetailDatabase getPaidbroadbandDetailDatabase = new GetPaidbroadbandDetailDatabase(mContext);
                                            getPaidbroadbandDetailDatabase.updateCustomer(getPaidModel.customer_id, balanceLeft, etAmount.getText().toString().trim(), currentDateTimeString);

                                        }
                                    } else {
                                        if (AppConstant.clickgetpaid == 1) {
                                            EmployeeGetPaidListCableTableDatabase getPaidListCableTableDatabase = new EmployeeGetPaidListCableTableDatabase(mContext);
                                            getPaidListCableTableDatabase.updateCustomer(getPaidModel.customer_id, balanceLeft, etAmount.getText().toString().trim(), currentDateTimeString);
                                        } else {
                                            EmployeeGetPaidbroadbandDetailDatabase getPaidbroadbandDetailDatabase = new EmployeeGetPaidbroadbandDetailDatabase(mContext);
                                            getPaidbroadbandDetailDatabase.updateCustomer(getPaidModel.customer_id, balanceLeft, etAmount.getText().toString().trim(), currentDateTimeString);

                                        }
                                    }


                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(GetPaidListActivity.this, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showAlert(mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                        // The confirm button is left clickable after any response or failure so
                        // the user can try again.
                        btConfirm.setClickable(true);
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        btConfirm.setClickable(true);

                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    btConfirm.setClickable(true);
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            // Offline recording runs only when the "is_online" preference is false.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_online")) {


                // The same renewed-list removal as the online path, so an offline payment also
                // uses up the renewal.
                if (AppConstant.clickgetpaid == 1) {
                    if (CommonUtils.getPreferencesBoolean(mContext, "renewPermissionCable")) {
                        if (HomeActivity.renewCustomerCable.size() > 0) {

                            for (int i = 0; i < HomeActivity.renewCustomerCable.size(); i++) {

                                if (HomeActivity.renewCustomerCable.get(i).equalsIgnoreCase(getPaidModel.customer_id)) {
                                    HomeActivity.renewCustomerCable.remove(i);
                                    i--;
                                }

                            }

                        }

                    }
                } else {
                    if (AppConstant.clickgetpaid == 2) {
                        if (CommonUtils.getPreferencesBoolean(mContext, "renewPermissionBroadband")) {
                            if (HomeActivity.renewCustomerBroadband.size() > 0) {

                                for (int i = 0; i < HomeActivity.renewCustomerBroadband.size(); i++) {

                                    if (HomeActivity.renewCustomerBroadband.get(i).equalsIgnoreCase(getPaidModel.customer_id)) {
                                        HomeActivity.renewCustomerBroadband.remove(i);
                                        i--;
                                    }

                                }

                            }
                        }
                    }


                }

                // The argument's static type is Context, so the overload that opens the print
                // screen is used; the inserts below run at once, not after the tap.
                showAlert(mContext, getString(R.string.network_problem));

                PaymentDetailModel paymentDetailModel = new PaymentDetailModel();
                String paymentTime = "";
                Calendar calender = Calendar.getInstance();
                System.out.println("Current time => " + calender.getTime());
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                paymentTime = formatter.format(calender.getTime());
                paymentDetailModel.customerId = getPaidModel.customer_id;
                paymentDetailModel.paymentTime = paymentTime;
                paymentDetailModels.add(paymentDetailModel);
                CommonUtils.setDataFromSharedPreferences(mContext, paymentDetailModels);

                final GetPaidCustomerDetailDatabase getPaidCustomerDetailDatabase = new GetPaidCustomerDetailDatabase(mContext);
                // Both tables get the same record, including the receipt number and the amount box
                // text.
                getPaidCustomerDetailDatabase.insertGetPaidCustomer(getPaidModel.customer_id, distributorSession.getPARTNER_ID(), serviceType, balanceLeft, receiptNo, etAmount.getText().toString(), currentDateTimeString);
                getPaidCustomerDetailDatabase.closeDB();

                final GetPaidOfflineCustomerDetailDatabase getPaidOfflineCustomerDetailDatabase = new GetPaidOfflineCustomerDetailDatabase(mContext);
                getPaidOfflineCustomerDetailDatabase.insertGetPaidCustomer(getPaidModel.customer_id, distributorSession.getPARTNER_ID(), serviceType, balanceLeft, receiptNo, etAmount.getText().toString(), currentDateTimeString);
                getPaidOfflineCustomerDetailDatabase.closeDB();
                // Advanced after the offline record so the next receipt number differs.
                receipt++;

                CommonUtils.savePreferencesBoolean(mContext, "is_printed", true);
                CommonUtils.savePreferencesInteger(mContext, "receipt_no", receipt);

            } else {
                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
            }
        }
    }
    /**
     * Method to build the receipt number from the timestamp and the stored receipt counter
     */
    private void getCurrentTimeStamp() {
        // The month string is only written to the log.
        SimpleDateFormat sdf = new SimpleDateFormat("MMyy");
        String currentDateandTime = sdf.format(new Date());
        Log.d("Month", currentDateandTime);
        new DistributorSession(mContext);
        long epoch = System.currentTimeMillis() / 1000;
        String timeStamp = Long.valueOf(epoch).toString();
        // Last four digits of the current epoch seconds form the prefix of the receipt number.
        String lastFourtimeStamp = timeStamp.substring(timeStamp.length() - 4);
        String receipt = String.valueOf(this.receipt);
        // The counter is zero-padded to six digits: prefix 5821 with counter 7 gives 5821000007,
        // with 123 gives 5821000123; counters of seven or more digits are appended as they are.
        if (receipt.length() == 1) {
            receiptNo = lastFourtimeStamp + "00000" + CommonUtils.getIntPreferences(mContext, "receipt_no");

        } else if (receipt.length() == 2) {
            receiptNo = lastFourtimeStamp + "0000" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (receipt.length() == 3) {
            receiptNo = lastFourtimeStamp + "000" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (receipt.length() == 4) {
            receiptNo = lastFourtimeStamp + "00" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (receipt.length() == 5) {
            receiptNo = lastFourtimeStamp + "0" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else {
            receiptNo = lastFourtimeStamp + "" + CommonUtils.getIntPreferences(mContext, "receipt_no");

        }

    }

    /**
     * Method to move      next activity
     */
    private void sendIntent() {
        // Copies the computed balance, paid amount, receipt number and connection list into the
        // model so the print screen receives them, then finishes this activity. Reached after a
        // successful online payment and from the offline notice.
        final Intent intent = new Intent(mContext, GetPaidPrintActivity.class);
        getPaidModel.balanceLeft = balanceLeft;
        getPaidModel.amount = enterAmount;
        getPaidModel.receiptNo = receiptNo;
        getPaidModel.totalAnntValue = totalAmntValue;
        getPaidModel.connection = connectionListModels;
        intent.putExtra(INTENT_PAID_DATA, getPaidModel);
        startActivity(intent);
        finish();
    }

    /**
     * Overload chosen when the argument's static type is Context; its button forwards to the print
     * screen through sendIntent instead of going back to the online list.
     */
    public void showAlert(Context context, String message) {


        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                sendIntent();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Method to request the payment link and share it with the customer
     */

    private void callNetworkLinkApi() {
        // Asks the server for a payment link for this customer and service; on code 200 the
        // returned url is sent over WhatsApp through sendpaymentMessage, and other codes are
        // reported as in the renew call.
        if (CommonUtils.isOnline(mContext)) {
            final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", getString(R.string.please_wait));
            progressDialog.show();
            final DistributorSession distributorSession = new DistributorSession(mContext);
            final JsonObject jsObj = new JsonObject();

            jsObj.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsObj.addProperty("user_id", distributorSession.getUID());
            jsObj.addProperty("customer_id", getPaidModel.customer_id);
            if (AppConstant.clickgetpaid == 1) {
                jsObj.addProperty("service", "cable");
            } else {
                jsObj.addProperty("service", "broadband");
            }


            final Call<ApiResponse> callRenew = RetrofitExecuter.getApiInterface().callPaymentLink(jsObj);
            PrintLog.printMsg(mContext, "API url ---" + callRenew.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsObj.toString());
            callRenew.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                sendpaymentMessage(response.body().responseData.url);
                                Gson gson = new Gson();
                                JsonElement je = gson.toJsonTree(response.body());
                                PrintLog.printMsg(mContext, "API response ---" + je.toString());
                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showAlert(mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(GetPaidListActivity.this, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(GetPaidListActivity.this, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(GetPaidListActivity.this, getResources().getString(R.string.server_not_responding));
                }

            });

        } else {
            CommonUtils.showErrorSnackBar(this, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Builds the message from localized fragments, customer name, link, network name and the
     * stored "network_mobile" preference, and opens a WhatsApp chat with the customer's mobile
     * number.
     */
    private void sendpaymentMessage(String url) {
        String msgs = "";
        if (AppConstant.clickgetpaid == 1) {
            msgs = getString(R.string.dear) + getPaidModel.name + getString(R.string.please_pay_cable_tv_bill) + url + getString(R.string.from) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");
        } else {
            msgs = getString(R.string.dear) + getPaidModel.name + getString(R.string.please_pay_broadband_bill) + url + getString(R.string.from) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");
        }
        Constants.openWhatsAppConversationReminder(this, getPaidModel.mobile, msgs);

    }
    /**
     * Lets the user mark the payment as service or product before sending; save sends with
     * whatever transactType holds, so saving without tapping a choice keeps the previous value or
     * the default "service".
     */
    private void paymentTypeDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        mDialog.getWindow().setAttributes(wlmp);
        final View dialogView = inflater.inflate(R.layout.dialog_payment_type, null);
        mDialog.setContentView(dialogView);

        Button btCancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        Button btSave = (Button) dialogView.findViewById(R.id.bt_save);
        RadioButton rbSubscriber = (RadioButton) dialogView.findViewById(R.id.rb_pending);
        RadioButton rbProduct = (RadioButton) dialogView.findViewById(R.id.rb_resolved);
        RadioButton rbAll = (RadioButton) dialogView.findViewById(R.id.rbAll);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tvMsg);


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                callUpdateServiceApi();
            }
        });

        rbSubscriber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactType = "service";

            }
        });
        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactType = "product";
            }
        });


        mDialog.show();
    }

    /**
     * Method to show the reminder options dialog
     */
    public void reminderDialog(Context context) {
        // Offers three prefilled WhatsApp messages and a payment-link option. The messages read
        // only the first connection; with no connections get(0) throws, the catch swallows it and
        // the dialog stays open.
        final DistributorSession distributorSession = new DistributorSession(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        mDialog.getWindow().setAttributes(wlmp);
        final View dialogView = inflater.inflate(R.layout.dialog_reminder, null);
        mDialog.setContentView(dialogView);

        Button btSave = (Button) dialogView.findViewById(R.id.bt_save);
        TextView tvRenewReminder = (TextView) dialogView.findViewById(R.id.tvRenewReminder);
        TextView tvBillDue = (TextView) dialogView.findViewById(R.id.tvBillDue);
        TextView tvSendPaymnetLink = (TextView) dialogView.findViewById(R.id.tvSendPaymnetLink);
        TextView tvRecharge = (TextView) dialogView.findViewById(R.id.tvRecharge);


        // Expiry message: cable names the first set-top box and its end date, broadband the first
        // plan and the user name.
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String msg = "";
                    if (AppConstant.clickgetpaid == 1) {
                        msg = getString(R.string.cable_tv_expires_on) + getPaidModel.connection.get(0).plan_end_date + getString(R.string.for_setupbox) + getPaidModel.connection.get(0).stb_no + getString(R.string.pay_online_message) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");

                    } else {
                        msg = getString(R.string.your) + getPaidModel.connection.get(0).plan + getString(R.string.plan_expires_on) + getPaidModel.connection.get(0).plan_end_date + getString(R.string.for_user_id) + getPaidModel.user_name + getString(R.string.pay_online_message) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");
                    }

                    Constants.openWhatsAppConversationReminder(GetPaidListActivity.this, getPaidModel.mobile, msg);
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Renewal message built from the first connection's start date.
        tvRenewReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String msg = "";
                    if (AppConstant.clickgetpaid == 1) {
                        msg = getString(R.string.dear) + getPaidModel.name + getString(R.string.seet_box_number) + getPaidModel.connection.get(0).stb_no + getString(R.string.has_renewed_from) + getPaidModel.connection.get(0).plan_start_date + getString(R.string.pay_online_message) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");

                    } else {
                        msg = getString(R.string.your) + getPaidModel.connection.get(0).plan + getString(R.string.plan_has_been_renewed) + getPaidModel.user_name + getString(R.string.from) + getPaidModel.connection.get(0).plan_start_date + getString(R.string.pay_online_message) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");
                    }


                    Constants.openWhatsAppConversationReminder(GetPaidListActivity.this, getPaidModel.mobile, msg);
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Overdue message quoting prevDue, the formatted balance shown as total due.
        tvBillDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String msg = "";
                    if (AppConstant.clickgetpaid == 1) {
                        msg = getString(R.string.dear) + getPaidModel.name + getString(R.string.cable_tv_payment) + getResources().getString(R.string.rupees) + prevDue + getString(R.string.is_overdue_stb) + getPaidModel.connection.get(0).stb_no + getString(R.string.pay_online_message) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");

                    } else {
                        msg = getString(R.string.dear) + getPaidModel.name + getString(R.string.broadband_payment) + getResources().getString(R.string.rupees) + prevDue + getString(R.string.is_overdue_userid) + getPaidModel.user_name + getString(R.string.pay_online_message) + distributorSession.getNETWORK_NAME() + " - " + CommonUtils.getPreferencesString(mContext, "network_mobile");

                    }

                    Constants.openWhatsAppConversationReminder(GetPaidListActivity.this, getPaidModel.mobile, msg);
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Closes this dialog first, then requests the link; the share happens only after the
        // server replies.
        tvSendPaymnetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                callNetworkLinkApi();
            }
        });
        // The save button only closes the dialog.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

            }
        });

        mDialog.show();
    }
}
