/*
 * Lists payments recorded while offline and pushes them to the server one at a time. onCreate
 * copies the rows of the offline store into membersList, which the adapter displays. The next
 * button starts syncOfflineTransaction, which reads one pending record and sends it through
 * callUpdateServiceApi. A 200 reply deletes that record, updates the matching cable or broadband
 * customer table and calls syncOfflineTransaction again. The run ends when no pending record is
 * left, or at the first incomplete record, error code or network failure, through stopSync. The
 * isSuccess field carries state across these asynchronous steps.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.TransactionHistoryAdapter;
import com.zenlezo.database.EmployeeGetPaidListCableTableDatabase;
import com.zenlezo.database.EmployeeGetPaidbroadbandDetailDatabase;
import com.zenlezo.database.GetPaidCustomerDetailDatabase;
import com.zenlezo.database.GetPaidListCableTableDatabase;
import com.zenlezo.database.GetPaidOfflineCustomerDetailDatabase;
import com.zenlezo.database.GetPaidbroadbandDetailDatabase;
import com.zenlezo.model.GetPaidCustomerDetailModel;
import com.zenlezo.model.TransactionHistoryModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks in onClick; setListeners attaches it to the back button, the next button
 * and both radio buttons.
 */
public class OfflineTransactionHistoryActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Activity activity;
    private ImageView ivRight, ivNext, ivBack, ivHeader, ivSearch;
    private TextView tvRight, tvNext, tvHeader, tvNoTransaction;
    private RadioButton rbBroadband, rbCableTv;
    private RecyclerView rvList;
    private LinearLayout llSearch, llMain;
    private EditText etSearch;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private RadioGroup rgSelector;
    private boolean isProgress;
    private ProgressDialog progressDialog;
    private LinearLayoutManager mLayoutManager;
    private TransactionHistoryAdapter transactionHistoryAdapter;
    /**
     * List passed to the adapter in setAdapter; the code changes it in place and then calls
     * notifyDataSetChanged, rather than handing the adapter a new list.
     */
    private ArrayList<TransactionHistoryModel> membersList = new ArrayList<>();
    private ArrayList<String> locality = new ArrayList<>();
    private ArrayList<String> localityBroadband = new ArrayList<>();
    private String searchText;
    private View view;
    private boolean isChecked;
    private String customerId;
    private int currentPage = 1;
    private int maxPage = 1;
    /**
     * Rows read from the offline store in setDBData; onCreate turns each one into a
     * TransactionHistoryModel for display, and nothing reads this field after that.
     */
    private ArrayList<GetPaidCustomerDetailModel> getPaidCustomerDetailModel = new ArrayList<>();
    private GetPaidOfflineCustomerDetailDatabase getPaidOfflineCustomerDetailDatabase;
    /**
     * True from the moment the first record of a sync run is queued until the run ends. While it
     * is true, later calls in the same run skip opening a new progress dialog, and the final call
     * shows the success dialog instead of the nothing-to-sync message. stopSync and the end of a
     * run reset it.
     */
    private boolean isSuccess;
    private boolean isTextChanged;
    private boolean fromSwipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_transaction);
        mContext = this;
        activity = this;

        //Initializing the variable
        getIds();
        // getIds has already bound every view these setup calls use, so it has to stay first.
        setVisibility();
        setListeners();
        // setAdapter must run before the loop below, which calls notifyDataSetChanged on the
        // adapter; setDBData fills the list that loop reads.
        setAdapter();
        setDBData();

        // Each offline row becomes a list item that carries only the customer id, transaction id,
        // amount and service type. With no rows, the list area and the next button are hidden, so
        // no sync can be started from this screen, and the empty message shows instead.
        if (getPaidCustomerDetailModel != null && getPaidCustomerDetailModel.size()>0) {
            for (int i = 0; i <getPaidCustomerDetailModel.size() ; i++) {
                TransactionHistoryModel transactionHistoryModel = new TransactionHistoryModel();
                transactionHistoryModel.customer_id = getPaidCustomerDetailModel.get(i).customerId;
                transactionHistoryModel.transactionID = getPaidCustomerDetailModel.get(i).transactionId;
                transactionHistoryModel.transaction_amount = getPaidCustomerDetailModel.get(i).paybleAmount;
                transactionHistoryModel.service_type = getPaidCustomerDetailModel.get(i).serviceType;
                membersList.add(transactionHistoryModel);
            }
            transactionHistoryAdapter.notifyDataSetChanged();

        }else {

            llMain.setVisibility(View.GONE);
            tvNoTransaction.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
        }

    }

    //get offline data from database
    private void setDBData() {
        // Opened only for this read and closed at once; syncOfflineTransaction opens its own
        // instance when it clears the store.
        getPaidOfflineCustomerDetailDatabase = new GetPaidOfflineCustomerDetailDatabase(mContext);

        getPaidCustomerDetailModel.addAll(getPaidOfflineCustomerDetailDatabase.getCustomerdetail());

        getPaidOfflineCustomerDetailDatabase.closeDB();
    }

    //Setting the adapter that will set data
    private void setAdapter() {
        // Built over membersList while it is still empty; onCreate fills the list afterwards.
        transactionHistoryAdapter = new TransactionHistoryAdapter(mContext, membersList, "");
        rvList.setAdapter(transactionHistoryAdapter);
    }

    //setting the visibility like if back button presnt then set it to visible
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);

        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * Click Listeners goes here
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);

        //For next button
        tvNext.setOnClickListener(this);
        rbCableTv.setOnClickListener(this);
        rbBroadband.setOnClickListener(this);
        // Restyles the search box as focused on any touch; returning false lets the EditText still
        // handle the touch itself, so it still takes focus.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llSearch.setBackgroundResource(R.drawable.bg_search_focus);
                ivSearch.setColorFilter(mContext.getResources().getColor(R.color.colorSkype), PorterDuff.Mode.SRC_ATOP);
                etSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
                return false;
            }
        });

    }

    //get and initialize the required views
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText(R.string.offline_transactions);
        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        tvNoTransaction = findViewById(R.id.tvNoTransactionRecord);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);
        rbBroadband = findViewById(R.id.rb_broadband);
        rbCableTv = findViewById(R.id.rb_cable_tv);
        rvList = findViewById(R.id.rvList);
        llSearch = findViewById(R.id.llSearch);
        llMain = findViewById(R.id.llMain);
        etSearch = findViewById(R.id.et_search);
        tvNext = findViewById(R.id.tv_next);
        rgSelector = findViewById(R.id.rg_selector);
        tvNext.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
    }

    //performing click operation on the clicked button viw
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //For back go to the previous screen
            case R.id.ivBack:
                // The casts work because mContext is this activity, set in onCreate.
                CommonUtils.hide_keyboard((Activity) mContext);
                ((Activity) mContext).onBackPressed();
                break;

            //This called when clicked on broadband
            case R.id.rb_broadband:
                // Switching to broadband stores 2 in the shared AppConstant.clickgetpaid (cable
                // stores 1) and resets paging, search and the list. The offline rows loaded in
                // onCreate are cleared from view and are not reloaded here. The scroll listener is
                // reset only when one has been set.
                AppConstant.clickgetpaid = 2;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                transactionHistoryAdapter.notifyDataSetChanged();
                fromSwipeRefresh = false;
                isTextChanged = false;
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.resetState();
                }
                isChecked = false;
                break;

            //This called when clicked on Cable tv button
            case R.id.rb_cable_tv:
                // Same reset as the broadband case, with clickgetpaid set to 1.
                AppConstant.clickgetpaid = 1;
                currentPage = 1;
                maxPage = 1;
                membersList.clear();
                transactionHistoryAdapter.notifyDataSetChanged();
                fromSwipeRefresh = false;
                isTextChanged = false;
                etSearch.setText("");
                CommonUtils.hideKeyPad((Activity) mContext);
                if (endlessRecyclerViewScrollListener != null) {
                    endlessRecyclerViewScrollListener.resetState();
                }
                isChecked = false;
                break;
            case R.id.tv_next:
                // Starts a sync run; each 200 reply calls syncOfflineTransaction again until no
                // pending record is read.
                syncOfflineTransaction();
                break;
            default:
                break;
        }
    }

    //code goes here to synce offline transaction
    public void syncOfflineTransaction() {
        DistributorSession distributorSession = new DistributorSession(mContext);
        // When offline, nothing is read or sent and only the no-network message shows.
        if (CommonUtils.isOnline(mContext)) {
            // Only the first call of a run opens the dialog; the recursive calls from a 200 reply
            // see isSuccess already true and keep the same dialog.
            if (!isSuccess) {
                progressDialog = ProgressDialog.show(this, "", getResources()
                        .getString(R.string.please_wait));
            }
            // Pending records come from this store, not from the offline store shown in the list,
            // and a null result is treated as no record left. The local model shadows the field of
            // the same name.
            GetPaidCustomerDetailDatabase getPaidCustomerDetailDatabase = new GetPaidCustomerDetailDatabase(mContext);
            GetPaidCustomerDetailModel getPaidCustomerDetailModel = getPaidCustomerDetailDatabase.getCustomerdetail();
            getPaidCustomerDetailDatabase.closeDB();
            if (getPaidCustomerDetailModel != null) {

                // All seven fields must be non-empty. An incomplete record halts the run through
                // stopSync, and this code does not delete it.
                if ((!TextUtils.isEmpty(getPaidCustomerDetailModel.customerId)) && (!TextUtils.isEmpty(getPaidCustomerDetailModel.partnerId))
                        && (!TextUtils.isEmpty(getPaidCustomerDetailModel.serviceType)) && (!TextUtils.isEmpty(getPaidCustomerDetailModel.balance))
                        && (!TextUtils.isEmpty(getPaidCustomerDetailModel.transactionId)) && (!TextUtils.isEmpty(getPaidCustomerDetailModel.paybleAmount))
                        && (!TextUtils.isEmpty(getPaidCustomerDetailModel.lastPayDate))) {
                    callUpdateServiceApi(mContext, getPaidCustomerDetailModel.customerId, getPaidCustomerDetailModel.partnerId,
                            distributorSession.getUID(), getPaidCustomerDetailModel.transactionId, getPaidCustomerDetailModel.serviceType,
                            getPaidCustomerDetailModel.balance, getPaidCustomerDetailModel.paybleAmount, getPaidCustomerDetailModel.lastPayDate);
                } else {
                    stopSync();
                    return;
                }
                // Set as soon as the request is queued, before any reply arrives; the reply
                // decides whether the run goes on.
                isSuccess = true;
            } else {
                // A null record means the run is over, so the dialog opened by the first call is
                // closed here.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Example: with two valid records A and B, the first call sends A and sets
                // isSuccess. A's 200 reply deletes A and calls back in to send B. B's 200 reply
                // calls back again, and this branch sees isSuccess true, shows the success dialog,
                // wipes the offline store and empties the list. Called with nothing pending,
                // isSuccess is still false and only the nothing-yet snackbar shows.
                if (isSuccess) {
                    showErrorSnackBar((Activity) mContext, getString(R.string.offline_transaction_successfully));
                    // The offline list store is cleared only here, after a run has sent records
                    // and then found none left.
                    new GetPaidOfflineCustomerDetailDatabase(mContext).onDelete();
                    membersList.clear();
                    transactionHistoryAdapter.notifyDataSetChanged();

                } else {
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.no_offline_transactiojn_yet));
                }
                // Reset so that the next tap on the next button opens a fresh progress dialog.
                isSuccess = false;
            }

        } else {
            CommonUtils.showErrorSnackBar((Activity) mContext, mContext.getResources().getString(R.string.no_network_connection));
        }
    }


    /**
     * Ends a run early: it closes the dialog, clears isSuccess so the next run starts fresh, and
     * asks the user to sync again. Records accepted earlier in the run were already deleted from
     * the pending store in their 200 replies.
     */
    private void stopSync() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        isSuccess = false;
        CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.sync_offline_transaction_again));
    }

    /**
     * Posts one record to the update service and, on a 200 reply, applies it locally and continues
     * the run. lastPayDate is not put in the request body; it is used only for the local customer
     * update.
     */
    private void callUpdateServiceApi(final Context mContext, final String customerId, final String partnerId, String uId,
                                      final String transaction_id, final String serviceType, final String balance, final String paybleAmout,
                                      final String lastPayDate) {

        // If the device is offline at this point, the method returns without a request, so no
        // callback runs.
        if (CommonUtils.isOnline(mContext)) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", partnerId);
            jsonObject.addProperty("uid", uId);
            jsonObject.addProperty("service_type", serviceType);
            jsonObject.addProperty("customer_id", customerId);
            jsonObject.addProperty("balance", balance);
            jsonObject.addProperty("transactionId", transaction_id);
            jsonObject.addProperty("payable_amount", paybleAmout);

            // Role is 2 when the is_employee preference is false and 3 when it is true; the same
            // flag picks which local tables are updated below.
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("role", "2");
            } else {
                jsonObject.addProperty("role", "3");
            }

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callUpdateService(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());


            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // A null body or an empty response code stops the run.
                    if (response != null && response.body() != null && response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                        // Only the code 200 counts as success; any other code ends the run through
                        // stopSync.
                        if (response.body().responseCode.equalsIgnoreCase("200")) {
                            PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                            if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                PrintLog.printMsg(mContext, "API response ---" + response.body().responseMessage);
                            }
                                // The next syncOfflineTransaction reads this store again, so the
                                // record just accepted is deleted by its transaction id before
                                // that call.
                                GetPaidCustomerDetailDatabase getPaidCustomerDetailDatabase = new GetPaidCustomerDetailDatabase(mContext);
                                getPaidCustomerDetailDatabase.deleteCustomerId(transaction_id);
                                getPaidCustomerDetailDatabase.closeDB();

                                // Example: a non-employee payment whose serviceType equals the
                                // cabless string, ignoring case, updates
                                // GetPaidListCableTableDatabase. An employee payment with any
                                // other serviceType goes to
                                // EmployeeGetPaidbroadbandDetailDatabase.
                                if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                    if (serviceType.equalsIgnoreCase(mContext.getString(R.string.cabless))) {
                                        GetPaidListCableTableDatabase cableDatabase = new GetPaidListCableTableDatabase(mContext);
                                        cableDatabase.updateCustomer(customerId, balance, paybleAmout, lastPayDate);
                                    } else {
                                        GetPaidbroadbandDetailDatabase broadbandDatabase = new GetPaidbroadbandDetailDatabase(mContext);
                                        broadbandDatabase.updateCustomer(customerId, balance, paybleAmout, lastPayDate);
                                    }

                                } else {
                                    if (serviceType.equalsIgnoreCase(mContext.getString(R.string.cabless))) {
                                        EmployeeGetPaidListCableTableDatabase cableDatabase = new EmployeeGetPaidListCableTableDatabase(mContext);
                                        cableDatabase.updateCustomer(customerId, balance, paybleAmout, lastPayDate);
                                    } else {
                                        EmployeeGetPaidbroadbandDetailDatabase broadbandDatabase = new EmployeeGetPaidbroadbandDetailDatabase(mContext);
                                        broadbandDatabase.updateCustomer(customerId, balance, paybleAmout, lastPayDate);
                                    }

                                }


                            // Recurses through the callback for the next record; isSuccess is
                            // already true, so no second dialog opens.
                            syncOfflineTransaction();
                        } else {

                            stopSync();
                            if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                PrintLog.printMsg(mContext, "API response ---" + response.body().responseMessage);
                            }


                        }
                    } else {
                        stopSync();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // A network failure is logged and stops the run.
                    t.printStackTrace();
                    PrintLog.printMsg(mContext, "API response ---" + t);
                    stopSync();
                }
            });
        }
    }

    /** When Transaction is successful then show errorsnackbar msg*/
    public void showErrorSnackBar(Activity activity, String string) {
        // Shows the message in a centred pop-up built from dialog_pop_up, whose tvYes button
        // closes this activity as well as the dialog. Touching outside does not dismiss it, but
        // the back key does, and that leaves the screen open.
        final Dialog dialog = new AppCompatDialog(activity, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView below, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(string);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the message also leaves this screen.
                finish();
                dialog.dismiss();

            }
        });
        dialog.show();

    }
}
