/*
 * Shows the payment receipt for one customer, built from a GetPaidModel passed in the launching
 * intent. From it the user can print the receipt on a Bluetooth printer, renew a subscription
 * through the API, or download the receipt PDF and pass it to a chat app. onCreate fills the
 * receipt rows and the shared strings that the three print builders reuse. onClick picks a builder
 * from the paired device's info string, and printInBackground writes the resulting textToPrint on
 * a worker thread. AppConstant.clickgetpaid selects the cable layouts at value 1 and the other
 * layouts otherwise, and setData must run before any print because it produces the date, tax
 * labels, total and device lines the printouts use.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.DeviceListActivity;
import app.akexorcist.bluetotohspp.library.utils.BTConnector;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.ConnectionDialogAdapter;
import com.zenlezo.adapter.DataDetailAdapter;
import com.zenlezo.database.GetConnectionBroadbandTableDatabase;
import com.zenlezo.database.GetConnectionTableDatabase;
import com.zenlezo.interfaces.SelectedStbConnection;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.DataDetailModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.FileDownloader;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.utils.VisionTekBTNew;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.OfferApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;
import com.visiontek.app.bt.library.vtekbt.VisionTekBT;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through View.OnClickListener. The five views wired in setListeners all
 * arrive in onClick, which switches on the view id.
 */
public class GetPaidPrintActivity extends BaseActivity implements View.OnClickListener {




    /**
     * Header images from the layout. Of these, only ivBack gets an icon (set in getIds) and a
     * click listener.
     */
    private ImageView ivBack,ivNext,ivHeader,ivRight;

    /**
     * The receipt list. getIds gives it a vertical LinearLayoutManager, and that must happen
     * before any adapter is set, because a RecyclerView without a layout manager does not lay out
     * its rows.
     */
    private RecyclerView rvList;
    private LinearLayoutManager mLayoutManager;
    private DataDetailAdapter dataDetailAdapter;
    /**
     * Label/value rows shown in rvList. setData clears and refills this list, and setAdapter binds
     * a new DataDetailAdapter over the same list object. Rows added later therefore appear only
     * after another setAdapter call or a notify call.
     */
    private ArrayList<DataDetailModel> dataDetailModels = new ArrayList<DataDetailModel>();
    /**
     * Intent extra key. The caller must put a serializable GetPaidModel under it, because setData
     * and the click handlers read the model's fields directly without any fallback.
     */
    public static final String INTENT_PAID_DATA = "INTENT_PAID_DATA";
    /**
     * Action buttons. setData shows or hides btRenew from the model's renew permission; the other
     * buttons stay as the layout defines them and are wired in setListeners.
     */
    private Button btClose, btPrint, btRenew,btshare;
    private TextView tvHeader;
    /**
     * onCreate overwrites this with the intent extra, so the empty instance created here never
     * reaches the screen. If the extra is missing, the field becomes null.
     */
    private GetPaidModel getPaidModel = new GetPaidModel();
    private Context mContext;
    /**
     * renewDate and subscriptionsId together form the renew request. The picker callback,
     * getTodayDate or the existing-date option sets them just before callRenewConnectionApi reads
     * them.
     */
    private String  newDate,renewDate,pendingDate,subscriptionsId,serviceType;
    private LinearLayout llprinnt;
    /**
     * Receipt strings shared by the display rows and the three print builders. onCreate fills
     * partnerName and partnerAdderss. setData fills currentDateandTime, the three tax-rate labels
     * and totalAmntValue.
     */
    private String currentDate,currentDateandTime,cgstData,sgstData,igstData,cgstper,sgstper,igstPer,prevDue,partnerAdderss,partnerName,receiptNo,totalAmntValue;
    private Toolbar toolbar;


    /**
     * Assigned only by startConnection. Its listener keeps isConnected and btStatusMsg in step
     * with connection events, and settingBTServices queries it, so startConnection has to have run
     * before that fallback is reached.
     */
    private BTConnector mConnector;
    private boolean isFromDeviceList;
    /**
     * Gate for the three print builders: when it is false they call settingBTServices instead of
     * building text. onClick and onActivityResult set it to true from the saved isGetAddress
     * preference, and the connection listener sets it on each outcome.
     */
    private boolean isConnected;
    /**
     * Latest connection outcome as display text. The connection listener overwrites it on start,
     * success and failure.
     */
    private String btStatusMsg;
    /**
     * Created once in onCreate and handed to ConnectionDialogAdapter in selectStbConnection. The
     * adapter calls it when the user picks a connection to renew.
     */
    private SelectedStbConnection selectedStbConnection;
    private ConnectionDialogAdapter mConnectionDialogAdapter;
    /**
     * The picker dialog is held in a field so the selection callback can dismiss it. Each call to
     * selectStbConnection replaces it with a new dialog.
     */
    private Dialog stbDialog;
    /**
     * Chooses the printer API in printInBackground. When true, text goes through VisionTekBT; when
     * false, it goes through VisionTekBTNew. onClick sets this flag together with choosing the
     * text builder, so the layout and the API stay paired.
     */
    private boolean isNewPrinter;
    /**
     * Both printer helpers are created in onCreate. printInBackground uses only the one that
     * isNewPrinter selects at the moment the worker thread runs.
     */
    private VisionTekBT bt;
    private VisionTekBTNew visionTekBTNew;
    /**
     * getConnectionListData fills this from the local cable table when clickgetpaid is 1 and from
     * the broadband table otherwise. The list is cleared before each load.
     */
    private ArrayList<ConnectionListModel> connectionListModels = new ArrayList<>();
    Menu menu;
    /**
     * Receipt text produced by setup, setupPrinter or setUpNewPrinter and read by the worker
     * thread in printInBackground. Each builder assigns it completely before starting that thread.
     */
    private String textToPrint = "";
    /**
     * Broadband device lines appended by setData, one "label : value" line per non-empty field,
     * and spliced into every non-cable printout. setData only appends, so the buffer holds the
     * lines from every setData call made in this activity instance.
     */
    private StringBuffer sb = new StringBuffer("");
    /**
     * Set by the share-choice dialog. It decides which chat app opens after the download and which
     * package openPDFOnWhatsup targets when sending the PDF. It keeps its value between shares.
     */
    private boolean isFromWhatsAppBussiness = false;

    /**
     * onClick uses this to check that Bluetooth is enabled before printing. onPause and onDestroy
     * disconnect it and stop its service.
     */
    BluetoothSPP bluetoothSPP;

    /**
     * Session used in onCreate as the fallback source of the network name and address when the
     * model has no additional partner values.
     */
    DistributorSession session;




    /**
     * Setup runs in a fixed order. Bluetooth helpers and the receipt model come first, then the
     * views, then the rows, and last the picker callback used by the renew flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.row_get_data_print);
        // Created first so that onClick can check whether Bluetooth is enabled, and so that
        // onPause and onDestroy always have an instance to stop.
        bluetoothSPP = new BluetoothSPP(this);
        // mContext is this activity itself. Later code casts it to Activity, and that cast depends
        // on this assignment.
        mContext=this;
        session=new DistributorSession(mContext);
        // The cast gives null when the extra is absent. The partner fallbacks below tolerate that,
        // but setData reads the model's fields, so callers must always supply it.
        getPaidModel = (GetPaidModel) getIntent().getSerializableExtra(INTENT_PAID_DATA);
        // The partner address comes from the model's additional partner network address when that
        // is non-null and non-empty. Otherwise it comes from the session. For example, an empty
        // string from the server falls back to the session value.
        if (getPaidModel != null && getPaidModel.additional_partner_network_address != null && !getPaidModel.additional_partner_network_address.equalsIgnoreCase("")) {
            partnerAdderss=getPaidModel.additional_partner_network_address;
        } else {
            partnerAdderss=session.getNETWORK_ADDRESS();
        }

        // Same rule for the partner name: a non-empty additional network name takes precedence
        // over the session's network name.
        if (getPaidModel != null && getPaidModel.additional_partner_network_name != null && !getPaidModel.additional_partner_network_name.equalsIgnoreCase("")) {
            partnerName=getPaidModel.additional_partner_network_name;
        } else {
            partnerName=session.getNETWORK_NAME();
        }
        // Both printer helpers are built up front so the print thread never has to create one.
        // Only the instance chosen by isNewPrinter is used.
        bt = new VisionTekBT();
        visionTekBTNew=new VisionTekBTNew();
        // getIds must find the views before setListeners wires them and before setData toggles
        // btRenew. getConnectionListData also binds the adapter to rvList, so the layout manager
        // from getIds has to exist first.
        getIds();
        setListeners();
        // Loads connectionListModels and binds the adapter while dataDetailModels is still empty.
        // The setAdapter call two lines below binds it again after setData has filled the rows.
        getConnectionListData();
        setData();
        setAdapter();
        // Callback given to the connection picker. It records the chosen subscription and end
        // date, dismisses stbDialog and opens the renew-mode dialog. The picker opens only on a
        // later click, so the callback exists by then even though it is assigned last.
        selectedStbConnection =new SelectedStbConnection() {
            @Override
            public void SelectedStbConnection(String caf_no, String stb_no,String subscriptionId,String endDate) {
                subscriptionsId=subscriptionId;
                stbDialog.dismiss();
                renewDate=endDate;
                renewDialog(mContext);
            }
        };
    }

    /**
     * Asks how to renew. "Today" recomputes renewDate through getTodayDate. "Existing" keeps the
     * current end date. The save button only closes the dialog without renewing. With more than
     * one connection, subscriptionsId and renewDate were already set by the picker callback before
     * this dialog opened.
     */
    private void renewDialog(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Full-screen translucent dialog dimmed to 0.75 behind its content. requestWindowFeature
        // is called before setContentView because Android rejects feature requests once content
        // has been added to the window.
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View dialogView = inflater.inflate(R.layout.dialog_renew, null);
        mDialog.setContentView(dialogView);
        Button btSave = (Button) dialogView.findViewById(R.id.bt_save);
        TextView tvRenewToday = (TextView) dialogView.findViewById(R.id.tvRenewToday);
        TextView tvRenewExisting = (TextView) dialogView.findViewById(R.id.tvRenewExisting);
        // "Today" closes the dialog first and then hands over to getTodayDate, which replaces
        // renewDate before calling the API.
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
                // FOR GETTING END DATE
                if (getPaidModel.connection.size() == 1) {
                    renewDate=getPaidModel.connection.get(0).plan_end_date;
                    subscriptionsId=getPaidModel.connection.get(0).subscription_id;
                }
                // callRenewConnectionApi reads subscriptionsId and renewDate from the fields, so
                // both must be set before this call.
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
     * Sets renewDate to the day before today in dd-MM-yyyy form, then calls the renew API.
     * Calendar handles month and year rollover, so on the first day of a month the result is the
     * last day of the previous month. A parse failure skips the API call without any message.
     */
    private void getTodayDate() {
        // dd-MM-yyyy is the end_date format sent to the API. Formatting and parsing use the same
        // formatter, so the round trip is exact.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Calendar calendar = Calendar.getInstance();
            // Only a single connection sets the subscription here. With several connections, the
            // picker's choice stays in place.
            if (getPaidModel.connection.size() == 1) {
                subscriptionsId=getPaidModel.connection.get(0).subscription_id;
            }
            renewDate = formatter.format(calendar.getTime());

            // Parsing the formatted text drops the time of day, so this Calendar starts at
            // midnight of today before it is moved back.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(formatter.parse(renewDate));
            // A negative amount moves the Calendar back one day, rolling the month and year as
            // needed.
            calendar1.add(Calendar.DATE, -1); // number of days to add
            // SimpleDateFormat.format accepts the millisecond value as a Number and formats it as
            // the matching date.
            renewDate = formatter.format(calendar1.getTimeInMillis());
            callRenewConnectionApi();
        } catch (Exception e) {

        }
    }

    /**
     * Posts the renew request for subscriptionsId with renewDate as end_date. Response code 200
     * shows the success dialog, 403 shows an error toast, and other codes show the server message
     * if there is one. A missing body or code, or a failed call, shows the server-not-responding
     * snack bar.
     */
    private void callRenewConnectionApi() {
        // When offline, only the check-internet snack bar is shown and no request is made.
        if (CommonUtils.isOnline(mContext)) {
            // ProgressDialog.show already displays the dialog; the extra show call is redundant.
            // Both Retrofit callbacks dismiss it, so every outcome of the request clears it.
            ProgressDialog progressDialog = ProgressDialog.show(mContext, "", getString(R.string.please_wait));
            progressDialog.show();
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jo = new JsonObject();
            // partner_id and uid come from the stored session, and customer_id comes from the
            // receipt model.
            jo.addProperty("partner_id", session.getPARTNER_ID());
            jo.addProperty("uid", session.getUID());
            jo.addProperty("subscription_id", subscriptionsId);
            jo.addProperty("customer_id", getPaidModel.customer_id);
            jo.addProperty("end_date", renewDate);
            // service_type is "cable" for clickgetpaid 1 and "broadband" for any other value, the
            // same split setData uses for its rows.
            if (AppConstant.clickgetpaid == 1) {
                jo.addProperty("service_type", "cable");
            }else {
                jo.addProperty("service_type", "broadband");
            }
            Call<ApiResponse> callApi = RetrofitExecuter.getApiInterface().callRenewCustomer(jo);
            PrintLog.printMsg(mContext, "API url ---" + callApi.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jo.toString());
            // enqueue runs the request off the main thread. On Android, Retrofit delivers these
            // callbacks on the main thread, which is why they can touch dialogs directly.
            callApi.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        // An empty or missing responseCode is treated the same as no response.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // mContext is this activity, so the cast holds. The dialog's
                                // button decides which screen the user returns to.
                                showAlert((Activity) mContext, response.body().responseMessage);
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage))
                                    CommonUtils.showAlert(mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Builds the BTConnector with a listener that shows a progress dialog while connecting and
     * records each outcome in isConnected and btStatusMsg. Success also saves the isGetAddress
     * preference that onClick checks before printing. Failure disconnects bluetoothSPP and shows
     * this class's pop-up, whose button calls CommonUtils.openBluetooth.
     */
    private void startConnection() {
        mConnector = new BTConnector(new BTConnector.P25ConnectionListener() {
            @Override
            public void onStartConnecting() {
                // The other four callbacks all close this progress dialog, whether the connection
                // succeeds, fails, is cancelled or drops.
                CommonUtils.showProgressDialog(mContext);
                btStatusMsg = getString(R.string.printer_not_connect);
                isConnected = false;
            }

            @Override
            public void onConnectionSuccess() {
                CommonUtils.disMissProgressDialog(mContext);
                // Saving isGetAddress lets later print clicks go straight to building the receipt,
                // even in a later session of this screen.
                CommonUtils.savePreferencesBoolean(GetPaidPrintActivity.this, "isGetAddress", true);
                // Reads the paired device from DeviceListActivity's static field, so a device must
                // already have been chosen there.
                btStatusMsg = getString(R.string.printer_connected_to) + DeviceListActivity.mPairedDevice.getAddress();
                isConnected = true;
            }

            @Override
            public void onConnectionFailed(String error) {
                CommonUtils.disMissProgressDialog(mContext);
                // Calls this class's own showErrorSnackBar rather than the CommonUtils one,
                // because the call is unqualified.
                showErrorSnackBar(GetPaidPrintActivity.this, getString(R.string.printerFailed));
                bluetoothSPP.disconnect();
                btStatusMsg = getString(R.string.printerFailed);
                isConnected = false;
            }

            @Override
            public void onConnectionCancelled() {
                CommonUtils.disMissProgressDialog(mContext);
            }

            @Override
            public void onDisconnected() {
                CommonUtils.disMissProgressDialog(mContext);
            }
        });
    }

    /**
     * Lists the model's connections in a full-screen dialog so the user can choose which one to
     * renew. The adapter reports the choice through selectedStbConnection, which closes stbDialog
     * and opens renewDialog. The flag ab only changes the mode string given to the adapter, and
     * onClick always passes false.
     */
    private void selectStbConnection(Context context, boolean ab) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Stored in stbDialog so the selection callback can close it. Its window setup matches
        // renewDialog's full-screen dimmed dialog.
        stbDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        stbDialog.setCanceledOnTouchOutside(true);
        stbDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        stbDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = stbDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        stbDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        stbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stbDialog.getWindow();
        stbDialog.getWindow().setAttributes(lp);
        View dialogView = inflater.inflate(R.layout.dialog_subscriber_transaction, null);
        stbDialog.setContentView(dialogView);
        TextView tvSelection = (TextView) dialogView.findViewById(R.id.tvSelection);
        // The heading text follows the same clickgetpaid split as the rest of the screen: value 1
        // gets one prompt, any other value gets the other.
        if (AppConstant.clickgetpaid == 1) {
            tvSelection.setText(R.string.choose_stb);
        } else {
            tvSelection.setText(R.string.choose_pla);
        }
        RecyclerView rvStb = (RecyclerView) dialogView.findViewById(R.id.rvStb);
        rvStb.setHasFixedSize(true);
        rvStb.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The same connection list backs both modes. Only the last argument differs: "fromChannel"
        // when ab is true, an empty string otherwise.
        if (ab) {
            mConnectionDialogAdapter = new ConnectionDialogAdapter(context, getPaidModel.connection, selectedStbConnection, "fromChannel");
        } else {
            mConnectionDialogAdapter = new ConnectionDialogAdapter(context, getPaidModel.connection, selectedStbConnection, "");
        }
        rvStb.setAdapter(mConnectionDialogAdapter);
        mConnectionDialogAdapter.notifyDataSetChanged();
        stbDialog.show();
    }


    /**
     * Fallback used by the three print builders when isConnected is false. Both branches set
     * isConnected to true without printing, so the next print click goes on to build and send the
     * text.
     */
    private void settingBTServices() {
        // When mConnector is not connected, the user is also shown the paired device's address
        // read from DeviceListActivity.
        if (!mConnector.isConnected()) {
            isConnected = true;
            CommonUtils.showErrorSnackBar(this, getString(R.string.printer_connected_to) + DeviceListActivity.mPairedDevice.getAddress());
        } else {
            try {

                isConnected = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces connectionListModels with the customer's rows from the local cable table when
     * clickgetpaid is 1, or from the broadband table otherwise, passing true in both cases. It
     * then rebinds the receipt adapter.
     */
    private void getConnectionListData() {
        if (AppConstant.clickgetpaid == 1) {
            GetConnectionTableDatabase mGetConnectionTableDatabase = new GetConnectionTableDatabase(mContext);
            // Clearing first keeps repeated calls from stacking duplicate rows in the shared list.
            connectionListModels.clear();
            connectionListModels.addAll(mGetConnectionTableDatabase.getPaidList(getPaidModel.customer_id, true));
        } else {
            GetConnectionBroadbandTableDatabase mGetConnectionTableDatabase = new GetConnectionBroadbandTableDatabase(mContext);
            connectionListModels.clear();
            connectionListModels.addAll(mGetConnectionTableDatabase.getPaidList(getPaidModel.customer_id, true));
        }
        // Rebinding here shows whatever receipt rows exist at that moment. In onCreate that list
        // is still empty, which is why setAdapter runs again after setData.
        setAdapter();
    }

    /**
     * Builds the receipt rows in display order. As side effects it also builds the strings the
     * print builders need: the date and time, the three tax labels, the formatted total and the
     * device lines in sb. btRenew is shown when isRenewPermission is "1", hidden for any other
     * non-null value, and left as the layout sets it when the value is null.
     */
    private void setData() {
        // Captured once, so the screen and every printed copy carry the time the screen opened,
        // not the time of printing. "hh" with "a" gives 12-hour time, such as 03:45 PM.
        currentDateandTime = new SimpleDateFormat("dd/MM/yy hh:mm a").format(new Date());
        dataDetailModels.clear();
        prevDue = CommonUtils.getFormatPrice(getPaidModel.blance);
        // A one-character rate gets a space after the percent sign, so one- and two-digit rates
        // give labels of equal length. Rate "5" gives label + "5% ", and "18" gives label + "18%".
        // All three rate fields must be non-null.
        if (getPaidModel.cgstper.length() > 1) {
            cgstper = getString(R.string.space_cgst) + getPaidModel.cgstper + "%";
        } else {
            cgstper = getString(R.string.space_cgst) + getPaidModel.cgstper + "% ";
        }

        if (getPaidModel.sgstper.length() > 1) {
            sgstper = getString(R.string.space_sgst) + getPaidModel.sgstper + "%";
        } else {
            sgstper = getString(R.string.space_sgst) + getPaidModel.sgstper + "% ";
        }

        if (getPaidModel.igstper.length() > 1) {
            igstPer = getString(R.string.space_igst) + getPaidModel.igstper + "%";
        } else {
            igstPer = getString(R.string.space_igst) + getPaidModel.igstper + "% ";
        }

        // Rows follow receipt order: partner and date, receipt and customer details, then one
        // block per connection, then the amounts and the last payment.
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.partner_network_name), partnerName, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.partner_address), partnerAdderss, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.date_time), currentDateandTime, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.receipt_no), getPaidModel.receiptNo, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.customer_id), getPaidModel.customer_id, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.cust_name), getPaidModel.name, ""));

        // The username row appears only for value 2, placed between the name and the address.
        if (AppConstant.clickgetpaid == 2) {
            dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.username), getPaidModel.user_name, ""));
        }

        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.address), getPaidModel.address, ""));
        // A null mobile is shown as "N/A". Every printout uses the same substitution.
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.mobile_no), getPaidModel.mobile != null ? getPaidModel.mobile : "N/A", ""));

        // The connection count row appears only in cable mode (value 1).
        if (AppConstant.clickgetpaid == 1) {
            dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.no_of_stb), getPaidModel.noConnection, ""));
        }
        // One block per connection. The period text is "start - end" from that connection's dates,
        // so start A and end B give "A - B".
        for (int i = 0; i < getPaidModel.connection.size(); i++) {
            String plan = getPaidModel.connection.get(i).plan_start_date + " - " + getPaidModel.connection.get(i).plan_end_date;

            // Cable rows pass the connection's status as the third field, while other rows pass an
            // empty string. The adapter receives that field for each row.
            if (AppConstant.clickgetpaid == 1) {
                dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.stb_no), getPaidModel.connection.get(i).stb_no, getPaidModel.connection.get(i).status));
                dataDetailModels.add(new DataDetailModel(getString(R.string.caf_no), getPaidModel.connection.get(i).caf_no, getPaidModel.connection.get(i).status));
                dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.vc_no), getPaidModel.connection.get(i).vcno, getPaidModel.connection.get(i).status));
                dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.period), plan, ""));
            } else {
                // For value 2, each broadband device field is added only if it is non-null and
                // non-empty. Each added row is mirrored into sb as "label : value" plus a newline,
                // so the printouts list the same fields.
                if (AppConstant.clickgetpaid == 2) {
                    if (getPaidModel.connection.get(i).caf_no != null && !getPaidModel.connection.get(i).caf_no.equalsIgnoreCase("") ) {
                        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.caf_no), getPaidModel.connection.get(i).caf_no, ""));
                        sb.append(getResources().getString(R.string.caf_no) + " : " + getPaidModel.connection.get(i).caf_no);
                        sb.append("\n");
                    }
                    if (getPaidModel.connection.get(i).ip_address != null && !getPaidModel.connection.get(i).ip_address.equalsIgnoreCase("")) {
                        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.ip_address), getPaidModel.connection.get(i).ip_address, ""));
                        sb.append(getResources().getString(R.string.ip_address) + " : " + getPaidModel.connection.get(i).ip_address);
                        sb.append("\n");
                    }
                    if (getPaidModel.connection.get(i).mac_address != null && !getPaidModel.connection.get(i).mac_address.equalsIgnoreCase("")) {
                        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.mac_adress), getPaidModel.connection.get(i).mac_address, ""));
                        sb.append(getResources().getString(R.string.mac_adress) + " : " + getPaidModel.connection.get(i).mac_address);
                        sb.append("\n");
                    }
                    if (getPaidModel.connection.get(i).mac_address_detail != null && !getPaidModel.connection.get(i).mac_address_detail.equalsIgnoreCase("")) {
                        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.mac_address_detail), getPaidModel.connection.get(i).mac_address_detail, ""));
                        sb.append(getResources().getString(R.string.mac_address_detail) + " : " + getPaidModel.connection.get(i).mac_address_detail);
                        sb.append("\n");
                    }
                    if (getPaidModel.connection.get(i).modem_no != null && !getPaidModel.connection.get(i).modem_no.equalsIgnoreCase("")) {
                        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.modem_no), getPaidModel.connection.get(i).modem_no, ""));
                        sb.append(getResources().getString(R.string.modem_no) + " : " + getPaidModel.connection.get(i).modem_no);
                        sb.append("\n");
                    }
                    if (getPaidModel.connection.get(i).modem_no_detail != null && !getPaidModel.connection.get(i).modem_no_detail.equalsIgnoreCase("")) {
                        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.modem_no_detail), getPaidModel.connection.get(i).modem_no_detail, ""));
                        sb.append(getResources().getString(R.string.modem_no_detail) + " : " + getPaidModel.connection.get(i).modem_no_detail);
                        sb.append("\n");
                    }
                }
                // Plan name and period are added for every non-cable connection, whether or not
                // any device fields were present.
                dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.plan_name), getPaidModel.connection.get(i).plan, ""));
                dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.period), plan, ""));
            }
        }
        // Previous dues show only when non-null and not exactly "0". A value such as "0.00" still
        // shows.
        if (getPaidModel.previous_dues != null && !getPaidModel.previous_dues.equalsIgnoreCase("0")) {
            dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.previous_due), getResources().getString(R.string.rupees) + getPaidModel.previous_dues, ""));
        }
        // The current charge always shows, even when it is zero.
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.current_charge), getResources().getString(R.string.rupees) + getPaidModel.current_charge, ""));
        // Each tax row uses the rate label built above: service_tax with cgstper,
        // entertainment_tax with sgstper, and igst with igstPer. Each row is skipped when its
        // amount is exactly "0".
        if (getPaidModel.service_tax != null && !getPaidModel.service_tax.equalsIgnoreCase("0")) {
            dataDetailModels.add(new DataDetailModel(cgstper, getResources().getString(R.string.rupees) + getPaidModel.service_tax, ""));
        }
        if (getPaidModel.entertainment_tax != null && !getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
            dataDetailModels.add(new DataDetailModel(sgstper, getResources().getString(R.string.rupees) + getPaidModel.entertainment_tax, ""));
        }
        if (getPaidModel.igst != null && !getPaidModel.igst.equalsIgnoreCase("0")) {
            dataDetailModels.add(new DataDetailModel(igstPer, getResources().getString(R.string.rupees) + getPaidModel.igst, ""));
        }
        // The formatted total is kept in totalAmntValue because every printout repeats it, and it
        // must not be reformatted differently there.
        totalAmntValue = CommonUtils.getFormatPrice(String.valueOf(getPaidModel.total_amount));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.total_amount), getResources().getString(R.string.rupees) + totalAmntValue, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.amount_paid), getResources().getString(R.string.rupees) + getPaidModel.amount, ""));
        // balanceLeft must parse as a double, otherwise Double.parseDouble throws. It is rounded
        // to two places for display only; the printouts use the raw string.
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.balance_after_payment), getResources().getString(R.string.rupees) + CommonUtils.round(Double.parseDouble(getPaidModel.balanceLeft), 2), ""));
        // Last payment and its date are shown exactly as the model holds them, without formatting.
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.last_payment), getResources().getString(R.string.rupees) + getPaidModel.last_payment, ""));
        dataDetailModels.add(new DataDetailModel(getResources().getString(R.string.last_payment_date), getPaidModel.last_payment_date, ""));
        // A null permission leaves btRenew at the layout's visibility. Any other value than "1"
        // hides it.
        if (getPaidModel.isRenewPermission != null) {
            if (getPaidModel.isRenewPermission.equalsIgnoreCase("1")) {
                btRenew.setVisibility(View.VISIBLE);
            } else {
                btRenew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a new adapter over dataDetailModels on every call. The list object is shared, so later
     * changes to it need a notify call or another call to this method.
     */
    private void setAdapter() {
        dataDetailAdapter = new DataDetailAdapter(mContext, dataDetailModels);
        rvList.setAdapter(dataDetailAdapter);
        dataDetailAdapter.notifyDataSetChanged();
    }

    /**
     * All five clickable views route to onClick. getIds must have run first, or these calls would
     * hit null views.
     */
    private void setListeners() {
        btClose.setOnClickListener(this);
        btPrint.setOnClickListener(this);
        btRenew.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btshare.setOnClickListener(this);
    }

    /**
     * Looks up the views from row_get_data_print, then sets the header text, the back icon and the
     * layout manager the receipt list needs before any adapter is bound.
     */
    private void getIds() {
        btClose = (Button) findViewById(R.id.bt_close);
        btshare = (Button) findViewById(R.id.btshare);
        btPrint = (Button) findViewById(R.id.bt_print);
        ivRight=(ImageView) findViewById(R.id.ivRight);
        tvHeader=(TextView) findViewById(R.id.tvHeader);
        btRenew = (Button) findViewById(R.id.bt_renew);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rvList = (RecyclerView) findViewById(R.id.rvDetailAmt);
        llprinnt = (LinearLayout) findViewById(R.id.llprinnt);


        //RECYCLER VIEW SET
        mLayoutManager = new LinearLayoutManager(mContext);
        // The layout manager is attached here, before getConnectionListData and setAdapter bind
        // adapters to this list.
        rvList.setLayoutManager(mLayoutManager);
        tvHeader.setText(getString(R.string.get_paid));
        ivBack.setImageResource(R.mipmap.n);

    }

    /**
     * Single dispatcher for the five wired views, keyed by view id. Ids that are not wired fall to
     * the empty default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                // Close just finishes the screen; nothing is saved or sent.
                finish();
                break;
            case R.id.bt_print:
                // If Bluetooth is off, asks the system to enable it under request code 385.
                // onActivityResult then only marks the printer as connected, so the user has to
                // click print again to actually print.
                if (!bluetoothSPP.isBluetoothEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 385);
                } else {
                    // The isGetAddress preference, saved when a printer connection succeeded,
                    // stands for a known printer. Without it, the user is told to connect one and
                    // nothing is built.
                    if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                        isConnected = true;
                        // The builder is chosen from the device-list info string. "MP57" uses
                        // setUpNewPrinter, "97BT" uses setupPrinter, and anything else, including
                        // null info, uses setup. "MP57" is tested first, so info containing both
                        // strings uses setUpNewPrinter.
                        if (DeviceListActivity.info != null && DeviceListActivity.info.contains("MP57")) {
                            isNewPrinter = false;
                            setUpNewPrinter();
                        } else if (DeviceListActivity.info != null && DeviceListActivity.info.contains("97BT")) {
                            isNewPrinter = true;
                            setupPrinter();
                        } else{
                            isNewPrinter = false;
                            setup();
                        }

                    } else {
                        showErrorSnackBar((Activity) mContext, getString(R.string.please_connect_printer));
                    }
                }
                break;
            case R.id.bt_renew:
                // With no connections a toast is shown. With several, the picker opens and then
                // leads to renewDialog. With exactly one, renewDialog opens directly and reads
                // that connection itself.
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
            case R.id.btshare:
                // Sharing needs the media permissions first. The answer comes back in
                // onRequestPermissionsResult, which continues with checkWhatsAppStatus once the
                // permission is granted.
                if (!CheckPermission.checkAllPermissions(mContext)) {
                    CheckPermission.requestMediaPermissions(GetPaidPrintActivity.this, CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }else {
                    checkWhatsAppStatus();
                }
                break;
            case R.id.ivBack:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                CommonUtils.hide_keyboard((Activity) mContext);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The default back handling already finishes the activity. The keyboard is then hidden and
     * finish is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hide_keyboard((Activity) mContext);
        finish();
    }

    /**
     * Despite its name, this shows a modal pop-up with the message, not a snack bar. Its confirm
     * text calls CommonUtils.openBluetooth and leaves the pop-up open. Unqualified calls in this
     * class resolve to this method, not to the CommonUtils one.
     */
    public void showErrorSnackBar(final Activity activity, String message) {
        final Dialog dialog = new AppCompatDialog(activity, R.style.DialogSimple);
        // Touching outside does not dismiss the pop-up, but the back key does, because
        // setCancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvmsg.setText(message);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.openBluetooth((Activity) mContext);
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Success pop-up after a renewal. Its button brings back GetPaidOnlineActivity with
     * FLAG_ACTIVITY_CLEAR_TOP when that activity's static context is set, and finishes this screen
     * in every case.
     */
    public void showAlert(final Activity context, String msg) {
        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvmsg.setText(msg);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null static context is treated as that screen still being in the task.
                // CLEAR_TOP then removes the screens above it instead of opening a second copy.
                if (GetPaidOnlineActivity.activityContext != null) {
                    Intent intent = new Intent(context, GetPaidOnlineActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // finish runs even when no earlier screen is brought back, so the user always
                // leaves the receipt after a successful renewal.
                finish();
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Builds plain text with no per-line suffixes for devices other than the two named in onClick,
     * and sends it through VisionTekBTNew. Cable mode lists STB, CAF, VC and period for each
     * connection. Other modes list sb's device lines and then plan and period.
     */
    public void setup() {
        List<String> listData = new ArrayList<>();
        // Without a known connection, this falls back to settingBTServices and prints nothing on
        // this click.
        if (isConnected) {
            try {

                if (AppConstant.clickgetpaid == 1) {
                    List<String> listConnection = new ArrayList<String>();
                    listConnection.clear();
                    // Each connection becomes a four-line block. Joining the list with toString
                    // and stripping brackets and commas separates the blocks with a single space,
                    // so blocks X and Y give "X Y". Any commas inside the values are removed as
                    // well.
                    for (ConnectionListModel getResponse : getPaidModel.connection) {
                        listConnection.add("STB No.    : " + getResponse.stb_no + "\n"+"CAF No.    : " + getResponse.caf_no + "\n"+"VC No.     : " + getResponse.vcno + "\n" + "Period     : " + getResponse.plan_start_date + " to " + getResponse.plan_end_date );
                    }
                    String modifiedSptring = listConnection.toString().replace("[" , "").replace("]" , "").replace("," , "");


                    textToPrint = "";
                    DistributorSession session=new DistributorSession(mContext);


                    // The tax lines printed depend on which of these four fields equal "0", tested
                    // in a fixed order. All four zero prints none of them. Otherwise the first
                    // match wins, in the order entertainment_tax, previous_dues, igst,
                    // service_tax, and only that field's line is left out. All four fields must be
                    // non-null.
                    if (getPaidModel.entertainment_tax.equalsIgnoreCase("0") && getPaidModel.previous_dues.equalsIgnoreCase("0") && getPaidModel.service_tax.equalsIgnoreCase("0") && getPaidModel.igst.equalsIgnoreCase("0")) {
                        // The GSTIN line reads the cable_gst_no preference, while the non-cable
                        // layouts read broadband_gst_no. "Mobile No" is the network mobile from
                        // preferences, not the customer's number.
                        textToPrint = "\n"
                                + partnerName
                                + "\n" + partnerAdderss
                                + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "cable_gst_no")
                                + " \n============================"
                                + "\nDate       : " + currentDateandTime
                                + "\nRec No     : " + getPaidModel.receiptNo
                                + "\nCust ID    : " + getPaidModel.customer_id
                                + "\nCust Name  : " + getPaidModel.name
                                + "\nAddress    : " + getPaidModel.address
                                + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                + "\nNo of STB  : " + getPaidModel.noConnection
                                + "\n" + modifiedSptring
                                + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                + "\n============================"
                                + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                + "\n============================"
                                + "\n       Thanks !!!       "
                                + "\n";

                    } else {
                        // entertainment_tax is "0": the SGST line is left out and the other charge
                        // lines print. Previous_dues is still printed here even if it is also "0",
                        // because this branch is tested first.
                        if (getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "cable_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                            // previous_dues is "0" while entertainment_tax is not: "Prev Due" is
                            // left out and all three tax lines print.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "cable_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            // igst is "0" and the two earlier tests failed: the IGST line is left
                            // out, and "Prev Due", CGST and SGST print.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "cable_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
                            // service_tax is "0" and every earlier test failed: the CGST line is
                            // left out, and SGST and IGST print.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "cable_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else {
                            // None of the four fields is "0": "Prev Due" and all three tax lines
                            // print.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "cable_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        }
                    }

                    // Printing starts only after textToPrint is fully assigned, because the worker
                    // thread reads the field when it runs.
                    printInBackground();

                } else {
                    // In non-cable mode each connection contributes only plan and period here.
                    // Device details come from sb, which comes before these blocks in the text.
                    List<String> listConnection = new ArrayList<String>();
                    listConnection.clear();
                    for (ConnectionListModel getResponse : getPaidModel.connection) {
                        listConnection.add("Plan Name  : " +getResponse.plan + "\n" + "Period     : " + getResponse.plan_start_date + " to " + getResponse.plan_end_date);
                    }
                    String modifiedSptring = listConnection.toString().replace("[", "").replace("]", "").replace(",", "");
                    textToPrint = "";
                    // In non-cable text, sb follows directly after a newline and each of its lines
                    // ends in a newline, so the plan blocks follow immediately after it. This
                    // all-zero layout prints "No of STB" and no Username line, unlike the other
                    // non-cable layouts.
                    if (getPaidModel.entertainment_tax.equalsIgnoreCase("0") && getPaidModel.previous_dues.equalsIgnoreCase("0") && getPaidModel.service_tax.equalsIgnoreCase("0") && getPaidModel.igst.equalsIgnoreCase("0")) {
                        textToPrint = "\n"
                                + partnerName
                                + " \n"+partnerAdderss
                                + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "broadband_gst_no")
                                + " \n============================"
                                + "\nDate       : " + currentDateandTime
                                + "\nRec No     : " + getPaidModel.receiptNo
                                + "\nCust ID    : " + getPaidModel.customer_id
                                + "\nCust Name  : " + getPaidModel.name
                                + "\nAddress    : " + getPaidModel.address
                                + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                + "\nNo of STB  : " + getPaidModel.noConnection
                                + "\n" + sb
                                + "" + modifiedSptring
                                + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                + "\n============================"
                                + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                + "\n============================"
                                + "\n       Thanks !!!       "
                                + "\n";

                    } else {
                        // This order tests previous_dues, then service_tax, then igst.
                        // entertainment_tax is not tested on its own, so a zero entertainment_tax
                        // with non-zero others reaches the full layout and prints a zero SGST
                        // line.
                        if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                            // previous_dues is "0": "Prev Due" is left out and all three tax lines
                            // print, followed by the totals.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "broadband_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nUsername   : " + getPaidModel.user_name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
                            // service_tax is "0" and previous_dues is not: the CGST line is left
                            // out, and "Prev Due", SGST and IGST print.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "broadband_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nUsername   : " + getPaidModel.user_name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + sgstper + " :" + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            // igst is "0" and both earlier tests failed: the IGST line is left
                            // out, and "Prev Due", CGST and SGST print.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "broadband_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nUsername   : " + getPaidModel.user_name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n" + partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "broadband_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nUsername   : " + getPaidModel.user_name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        } else {
                            // No tested field is "0": the full layout with "Prev Due" and all
                            // three tax lines.
                            textToPrint = "\n"
                                    + partnerName
                                    + " \n"+partnerAdderss
                                    + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile")
                                    + " \nGSTIN      : " + CommonUtils.getPreferencesString(mContext, "broadband_gst_no")
                                    + " \n============================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + getPaidModel.name
                                    + "\nUsername   : " + getPaidModel.user_name
                                    + "\nAddress    : " + getPaidModel.address
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n============================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n============================"
                                    + "\n       Thanks !!!       "
                                    + "\n";

                        }
                    }

                    printInBackground();
                }

            } catch (Exception e) {
                // Any failure while building, such as a null tax field or name, is logged here and
                // this click prints nothing.
                e.printStackTrace();
            }

        } else {
            // Without a known connection, the fallback only updates the connection flag. The user
            // prints with another click.
            settingBTServices();
        }

    }

    /**
     * Sends textToPrint on a new thread so the Bluetooth write does not block the UI thread. It
     * writes to BTConnector's static streams, so a printer connection must already be open. Any
     * exception is logged and reported with a toast.
     */
    private void printInBackground() {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    // isNewPrinter is read on the worker thread. onClick sets it before calling
                    // the builder, so it matches the text just built.
                    if (isNewPrinter) {
                        // The VisionTekBT path sends the whole bill string, then calls
                        // printerLineFeed with argument 1 on the same two streams.
                        bt.printBillString(BTConnector.mOutputStream, BTConnector.mInputStream, textToPrint);
                        bt.printerLineFeed(BTConnector.mOutputStream, BTConnector.mInputStream, 1);
                    } else {
                        // The VisionTekBTNew path also receives the context in addition to both
                        // streams.
                        visionTekBTNew.printText(mContext, BTConnector.mOutputStream, BTConnector.mInputStream, textToPrint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown for any failure on either printer path, including streams that
                            // were never opened.
                            Toast.makeText(mContext, "CPrinter connection error", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        };
        mThread.start();
    }

    /**
     * Builds the layout for devices whose info contains "97BT" and sends it through VisionTekBT.
     * Long values are cut into 26-character pieces joined by a run of spaces. Each line ends in a
     * tilde-separated suffix before its newline, which this class passes on unchanged. Tax lines
     * are chosen in the same order as in setup.
     */
    public void setupPrinter() {
        // Scratch lists for cutting long values into pieces. Several are reused for different
        // fields and cleared before each reuse.
        List<String> listAddressData = new ArrayList<>();
        List<String> listAddressData2 = new ArrayList<>();
        List<String> listNameData = new ArrayList<>();
        List<String> listAddressData1 = new ArrayList<>();
        List<String> listAddressData0 = new ArrayList<>();
        List<String> listAddressData5 = new ArrayList<>();
        List<String> listAddressData6 = new ArrayList<>();
        String partnerNameNew, partnerAddressNew, userNameNew, custNameNew, addressNew, stbNoNew, vcNoNew;

        // Without a known connection, no splitting or building happens and the fallback at the end
        // runs instead.
        if (isConnected) {
            // A partner name of up to 26 characters prints whole. Longer names keep only the first
            // two pieces, so a 60-character name prints 26 + 26 and drops the last 8 characters.
            if (partnerName.length() <= 26) {
                partnerNameNew = partnerName;
            } else {
                listNameData.clear();
                for (int i = 0; i < partnerName.length(); i += 26) {
                    listNameData.add(partnerName.substring(i, Math.min(i + 26, partnerName.length())));
                }
                partnerNameNew = listNameData.get(0) + "                " + listNameData.get(1);
            }

            // The partner address follows the same two-piece rule. For example, a 30-character
            // address prints 26 + 4.
            if (partnerAdderss.length() <= 26) {
                partnerAddressNew = partnerAdderss;
            } else {
                listAddressData.clear();
                for (int i = 0; i < partnerAdderss.length(); i += 26) {
                    listAddressData.add(partnerAdderss.substring(i, Math.min(i + 26, partnerAdderss.length())));
                }
                partnerAddressNew = listAddressData.get(0) + "                " + listAddressData.get(1);
            }

            // Customer address is cut into 26-character pieces. Up to 26 characters prints whole,
            // and 27–52 prints two pieces. 53–62 prints three pieces, and the 63–80 branch joins
            // three or four. Beyond 80 the address line prints empty. For example, 60 characters
            // give 26 + 26 + 8, and 80 give 26 + 26 + 26 + 2.
            if (getPaidModel.address.length() <= 26) {
                addressNew = getPaidModel.address;
            } else if (getPaidModel.address.length() > 26 && getPaidModel.address.length() <= 44) {
                listAddressData1.clear();
                for (int i = 0; i < getPaidModel.address.length(); i += 26) {
                    listAddressData1.add(getPaidModel.address.substring(i, Math.min(i + 26, getPaidModel.address.length())));
                }
                addressNew = listAddressData1.get(0) + "                " + listAddressData1.get(1);
            } else if (getPaidModel.address.length() > 44 && getPaidModel.address.length() <= 62) {
                listAddressData5.clear();
                for (int i = 0; i < getPaidModel.address.length(); i += 26) {
                    listAddressData5.add(getPaidModel.address.substring(i, Math.min(i + 26, getPaidModel.address.length())));
                }
                if (getPaidModel.address.length() <= 52) {
                    addressNew = listAddressData5.get(0) + "                " + listAddressData5.get(1);
                } else {
                    addressNew = listAddressData5.get(0) + "                " + listAddressData5.get(1) + "                " + listAddressData5.get(2);
                }
            } else if (getPaidModel.address.length() > 62 && getPaidModel.address.length() <= 80) {
                listAddressData6.clear();
                for (int i = 0; i < getPaidModel.address.length(); i += 26) {
                    listAddressData6.add(getPaidModel.address.substring(i, Math.min(i + 26, getPaidModel.address.length())));
                }
                addressNew = listAddressData6.get(0) + "                " + listAddressData6.get(1) + "                " + listAddressData6.get(2) + (listAddressData6.size() > 3 ? "                " + listAddressData6.get(3) : "");
            } else {
                addressNew = "";
            }


            // Customer name: up to 26 characters print whole, 27 to 44 print as two pieces, and
            // longer names print up to three pieces. A 70-character name gives 26 + 26 + 18, and
            // anything past 78 characters is dropped.
            if (getPaidModel.name.length() <= 26) {
                custNameNew = getPaidModel.name;
            } else if (getPaidModel.name.length() > 26 && getPaidModel.name.length() <= 44) {
                listAddressData2.clear();
                for (int i = 0; i < getPaidModel.name.length(); i += 26) {
                    listAddressData2.add(getPaidModel.name.substring(i, Math.min(i + 26, getPaidModel.name.length())));
                }
                custNameNew = listAddressData2.get(0) + "                " + listAddressData2.get(1);
            } else {
                listAddressData2.clear();
                for (int i = 0; i < getPaidModel.name.length(); i += 26) {
                    listAddressData2.add(getPaidModel.name.substring(i, Math.min(i + 26, getPaidModel.name.length())));
                }
                custNameNew = listAddressData2.get(0) + "                " + listAddressData2.get(1) + (listAddressData2.size() > 2 ? "                " + listAddressData2.get(2) : "");
            }


            // The user name follows the same rule and reuses listAddressData6, which is cleared
            // first so address pieces do not mix in. It is computed in cable mode too, so
            // user_name must be non-null even when it is not printed.
            if (getPaidModel.user_name.length() <= 26) {
                userNameNew = getPaidModel.user_name;
            } else if (getPaidModel.user_name.length() > 26 && getPaidModel.user_name.length() <= 44) {
                listAddressData6.clear();
                for (int i = 0; i < getPaidModel.user_name.length(); i += 26) {
                    listAddressData6.add(getPaidModel.user_name.substring(i, Math.min(i + 26, getPaidModel.user_name.length())));
                }
                userNameNew = listAddressData6.get(0) + "                " + listAddressData6.get(1);
            } else {
                listAddressData6.clear();
                for (int i = 0; i < getPaidModel.user_name.length(); i += 26) {
                    listAddressData6.add(getPaidModel.user_name.substring(i, Math.min(i + 26, getPaidModel.user_name.length())));
                }
                userNameNew = listAddressData6.get(0) + "                " + listAddressData6.get(1) + (listAddressData6.size() > 2 ? "                " + listAddressData6.get(2) : "");
            }

            try {


                // Cable branch: one block per connection with STB, VC and a two-line period. CAF
                // is not printed in this layout.
                if (AppConstant.clickgetpaid == 1) {
                    List<String> listConnection = new ArrayList<String>();
                    listConnection.clear();
                    for (ConnectionListModel getResponse : getPaidModel.connection) {
                        // VC and STB numbers of up to 44 characters print in one or two pieces.
                        // Longer numbers print as an empty string instead of being cut. A
                        // 30-character number gives 26 + 4.
                        if (getResponse.vcno.length() <= 26) {
                            vcNoNew = getResponse.vcno;
                        } else if (getResponse.vcno.length() > 26 && getResponse.vcno.length() <= 44) {
                            listAddressData0.clear();
                            for (int i = 0; i < getResponse.vcno.length(); i += 26) {
                                listAddressData0.add(getResponse.vcno.substring(i, Math.min(i + 26, getResponse.vcno.length())));
                            }
                            vcNoNew = listAddressData0.get(0) + "                " + listAddressData0.get(1);
                        } else {
                            vcNoNew = "";
                        }
                        if (getResponse.stb_no.length() <= 26) {
                            stbNoNew = getResponse.stb_no;
                        } else if (getResponse.stb_no.length() > 26 && getResponse.stb_no.length() <= 44) {
                            // listAddressData was used for the partner address above. Clearing it
                            // keeps those pieces out of the STB number.
                            listAddressData.clear();
                            for (int i = 0; i < getResponse.stb_no.length(); i += 26) {
                                listAddressData.add(getResponse.stb_no.substring(i, Math.min(i + 26, getResponse.stb_no.length())));
                            }
                            stbNoNew = listAddressData.get(0) + "                " + listAddressData.get(1);
                        } else {
                            stbNoNew = "";
                        }
                        // Each block puts the end date on its own line, indented to sit under the
                        // start date after the "Period" label.
                        listConnection.add("STB No.    : " + stbNoNew + "~30~6~1~1~1~2\n"+ "VC No.     : " + vcNoNew + "~30~6~1~1~1~2\n" +"Period     : " + getResponse.plan_start_date + "~30~6~1~1~1~2\n             " + getResponse.plan_end_date);
                    }
                    // Blocks are joined as in setup. The comma-space separator leaves one space
                    // before each later block's label.
                    String modifiedSptring = listConnection.toString().replace("[", "").replace("]", "").replace(",", "");


                    textToPrint = "";
                    // The two header lines are indented and carry different suffixes from the body
                    // lines. Body labels are padded to one width so the values line up.
                    if (getPaidModel.entertainment_tax.equalsIgnoreCase("0") && getPaidModel.previous_dues.equalsIgnoreCase("0") && getPaidModel.service_tax.equalsIgnoreCase("0") && getPaidModel.igst.equalsIgnoreCase("0")) {
                        textToPrint = "          " + partnerNameNew
                                + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                + "~100~6~1~1~1~2\n======================================"
                                + "~50~6~1~1~1~2\nDate       : " + currentDateandTime
                                + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                + "~30~6~1~1~1~2\n" + modifiedSptring
                                + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                + "~30~6~1~1~1~2\n======================================"
                                + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                + "~30~6~1~1~1~2\n======================================"
                                + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                + "~40~6~1~1~1~2\n";
                    } else {
                        // entertainment_tax is "0": the SGST line is left out, and "Prev Due" is
                        // not printed in this layout.
                        if (getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                    + "~30~6~1~1~1~2\n" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                            // previous_dues is "0" while entertainment_tax is not: all three tax
                            // lines print with no "Prev Due" line.
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                    + "~30~6~1~1~1~2\n" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            // igst is "0" and both earlier tests failed: CGST and SGST print and
                            // the IGST line is left out.
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                    + "~30~6~1~1~1~2\n" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
                            // service_tax is "0" and all earlier tests failed: SGST and IGST print
                            // and the CGST line is left out.
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                    + "~30~6~1~1~1~2\n" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else {
                            // No tested field is "0": "Prev Due" and all three tax lines print.
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~40~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                    + "~30~6~1~1~1~2\n" + modifiedSptring
                                    + "~30~6~1~1~1~2\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        }
                    }

                    // Sent only after textToPrint is complete. isNewPrinter is already true from
                    // onClick, so VisionTekBT is used.
                    printInBackground();
                } else {
                    // Non-cable blocks hold plan name and period. Device lines come from sb,
                    // placed after the STB count in the all-zero layout and after the mobile line
                    // in the others.
                    List<String> listConnection = new ArrayList<String>();
                    listConnection.clear();
                    for (ConnectionListModel getResponse : getPaidModel.connection) {
                        String planNew;
                        // Plans of up to 26 characters print whole. Longer plans keep only the
                        // first two 26-character pieces, so 40 characters give 26 + 14, and text
                        // past 52 characters is dropped.
                        if (getResponse.plan.length() <= 26) {
                            planNew = getResponse.plan;
                        } else {
                            listAddressData1.clear();
                            for (int i = 0; i < getResponse.plan.length(); i += 26) {
                                listAddressData1.add(getResponse.plan.substring(i, Math.min(i + 26, getResponse.plan.length())));
                            }
                            planNew = listAddressData1.get(0) + "                " + listAddressData1.get(1);
                        }
                        // Each plan block ends with the end date indented under the start date, as
                        // in the cable blocks.
                        listConnection.add("Plan Name  : " + planNew + "~30~6~1~1~1~2\n" + "Period     : " + getResponse.plan_start_date + "~30~6~1~1~1~2\n             " + getResponse.plan_end_date);
                    }


                    // The same bracket and comma stripping as in the cable branch joins the plan
                    // blocks with single spaces.
                    String modifiedSptring = listConnection.toString().replace("[", "").replace("]", "").replace(",", "");
                    textToPrint = "";

                    // The all-zero layout prints "No of STB" and no Username, unlike the non-cable
                    // layouts below, which print Username.
                    if (getPaidModel.entertainment_tax.equalsIgnoreCase("0") && getPaidModel.previous_dues.equalsIgnoreCase("0") && getPaidModel.service_tax.equalsIgnoreCase("0") && getPaidModel.igst.equalsIgnoreCase("0")) {
                        textToPrint = "          " + partnerNameNew
                                + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                + "~100~6~1~1~1~2\n======================================"
                                + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                + "~30~6~1~1~1~2\nNo of STB  : " + getPaidModel.noConnection
                                + "~30~6~1~1~1~2\n" + sb
                                + "" + modifiedSptring
                                + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                + "~30~6~1~1~1~2\n======================================"
                                + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                + "~30~6~1~1~1~2\n======================================"
                                + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                + "~40~6~1~1~1~2\n";

                    } else {
                        // Tested in the order previous_dues, service_tax, igst. A zero
                        // entertainment_tax alone reaches the full layout at the end.
                        if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nUsername   : " + userNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\n" + sb
                                    + "" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
                            // service_tax is "0" and previous_dues is not: the CGST line is left
                            // out. This layout also omits "Prev Due".
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nUsername   : " + userNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\n" + sb
                                    + "" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            // igst is "0" and both earlier tests failed: CGST and SGST print and
                            // the IGST line is left out.
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nUsername   : " + userNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\n" + sb
                                    + "" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nUsername   : " + userNameNew
                                    + "~50~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\n" + sb
                                    + "" + modifiedSptring
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        } else {
                            // No tested field is "0": the full layout with Username, "Prev Due"
                            // and all three tax lines.
                            textToPrint = "          " + partnerNameNew
                                    + "~50~6~1~1~1~2\n" + "          " + partnerAddressNew
                                    + "~100~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nDate       : " + currentDateandTime
                                    + "~30~6~1~1~1~2\nRec No     : " + getPaidModel.receiptNo
                                    + "~30~6~1~1~1~2\nCust ID    : " + getPaidModel.customer_id
                                    + "~30~6~1~1~1~2\nCust Name  : " + custNameNew
                                    + "~50~6~1~1~1~2\nUsername   : " + userNameNew
                                    + "~50~6~1~1~1~2\nAddress    : " + addressNew
                                    + "~100~6~1~1~1~2\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "~30~6~1~1~1~2\n" + sb
                                    + "" + modifiedSptring
                                    + "~30~6~1~1~1~2\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "~30~6~1~1~1~2\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "~30~6~1~1~1~2\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "~30~6~1~1~1~2\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "~30~6~1~1~1~2\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "~30~6~1~1~1~2\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "~30~6~1~1~1~2\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "~30~6~1~1~1~2\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "~30~6~1~1~1~2\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "~30~6~1~1~1~2\n======================================"
                                    + "~40~6~1~1~1~2\n" + "                " + "Thanks !!!"
                                    + "~40~6~1~1~1~2\n";
                        }
                    }

                    printInBackground();
                }
            } catch (Exception e) {
                // A failure while building is logged and this click prints nothing.
                e.printStackTrace();
            }

        } else {
            settingBTServices();
        }
    }

    /**
     * Builds the layout for devices whose info contains "MP57" and sends it through
     * VisionTekBTNew. It mirrors setupPrinter, but uses 18-character pieces and no per-line
     * suffixes. Tax lines are chosen in the same order as in setup.
     */
    public void setUpNewPrinter() {
        List<String> listAddressData = new ArrayList<>();
        List<String> listAddressData2 = new ArrayList<>();
        List<String> listNameData = new ArrayList<>();
        List<String> listAddressData1 = new ArrayList<>();
        List<String> listAddressData0 = new ArrayList<>();
        List<String> listAddressData5 = new ArrayList<>();
        List<String> listAddressData6 = new ArrayList<>();
        String partnerNameNew, partnerAddressNew, userNameNew, custNameNew, addressNew, stbNoNew, vcNoNew;

        if (isConnected) {
            // A partner name over 18 characters keeps its first two pieces joined by a run of
            // spaces. A 25-character name prints 18 + 7, and text past 36 characters is dropped.
            if (partnerName.length() <= 18) {
                partnerNameNew = partnerName;
            } else {
                listNameData.clear();
                for (int i = 0; i < partnerName.length(); i += 18) {
                    listNameData.add(partnerName.substring(i, Math.min(i + 18, partnerName.length())));
                }
                partnerNameNew = listNameData.get(0) + "          " + listNameData.get(1);
            }

            // The partner address follows the same two-piece rule with its own spacing. A
            // 20-character address prints 18 + 2.
            if (partnerAdderss.length() <= 18) {
                partnerAddressNew = partnerAdderss;
            } else {
                listAddressData.clear();
                for (int i = 0; i < partnerAdderss.length(); i += 18) {
                    listAddressData.add(partnerAdderss.substring(i, Math.min(i + 18, partnerAdderss.length())));
                }
                partnerAddressNew = listAddressData.get(0) + "            " + listAddressData.get(1);
            }

            // Address: up to 18 characters print whole, 19 to 36 as two pieces, 37 to 54 as three,
            // and 55 to 72 as four. Longer addresses print empty. A 40-character address gives 18
            // + 18 + 4.
            if (getPaidModel.address.length() <= 18) {
                addressNew = getPaidModel.address;
            } else if (getPaidModel.address.length() > 18 && getPaidModel.address.length() <= 36) {
                listAddressData1.clear();
                for (int i = 0; i < getPaidModel.address.length(); i += 18) {
                    listAddressData1.add(getPaidModel.address.substring(i, Math.min(i + 18, getPaidModel.address.length())));
                }
                addressNew = listAddressData1.get(0) + "              " + listAddressData1.get(1);
            } else if (getPaidModel.address.length() > 36 && getPaidModel.address.length() <= 54) {
                listAddressData5.clear();
                for (int i = 0; i < getPaidModel.address.length(); i += 18) {
                    listAddressData5.add(getPaidModel.address.substring(i, Math.min(i + 18, getPaidModel.address.length())));
                }
                addressNew = listAddressData5.get(0) + "              " + listAddressData5.get(1) + "              " + listAddressData5.get(2);
            } else if (getPaidModel.address.length() > 54 && getPaidModel.address.length() <= 72) {
                listAddressData6.clear();
                for (int i = 0; i < getPaidModel.address.length(); i += 18) {
                    listAddressData6.add(getPaidModel.address.substring(i, Math.min(i + 18, getPaidModel.address.length())));
                }
                addressNew = listAddressData6.get(0) + "              " + listAddressData6.get(1) + "              " + listAddressData6.get(2) + "              " + listAddressData6.get(3);
            } else {
                addressNew = "";
            }


            // Customer name: up to 18 characters print whole, 19 to 36 as two pieces, and longer
            // names as three pieces. A 50-character name gives 18 + 18 + 14, and anything past 54
            // characters is dropped.
            if (getPaidModel.name.length() <= 18) {
                custNameNew = getPaidModel.name;
            } else if (getPaidModel.name.length() > 18 && getPaidModel.name.length() <= 36) {
                listAddressData2.clear();
                for (int i = 0; i < getPaidModel.name.length(); i += 18) {
                    listAddressData2.add(getPaidModel.name.substring(i, Math.min(i + 18, getPaidModel.name.length())));
                }
                custNameNew = listAddressData2.get(0) + "              " + listAddressData2.get(1);
            } else {
                listAddressData2.clear();
                for (int i = 0; i < getPaidModel.name.length(); i += 18) {
                    listAddressData2.add(getPaidModel.name.substring(i, Math.min(i + 18, getPaidModel.name.length())));
                }
                custNameNew = listAddressData2.get(0) + "              " + listAddressData2.get(1) + "              " + listAddressData2.get(2);
            }


            // The user name follows the same 18-character rule, reusing listAddressData6 after
            // clearing it. It must be non-null in cable mode too.
            if (getPaidModel.user_name.length() <= 18) {
                userNameNew = getPaidModel.user_name;
            } else if (getPaidModel.user_name.length() > 18 && getPaidModel.user_name.length() <= 36) {
                listAddressData6.clear();
                for (int i = 0; i < getPaidModel.user_name.length(); i += 18) {
                    listAddressData6.add(getPaidModel.user_name.substring(i, Math.min(i + 18, getPaidModel.user_name.length())));
                }
                userNameNew = listAddressData6.get(0) + "              " + listAddressData6.get(1);
            } else {
                listAddressData6.clear();
                for (int i = 0; i < getPaidModel.user_name.length(); i += 18) {
                    listAddressData6.add(getPaidModel.user_name.substring(i, Math.min(i + 18, getPaidModel.user_name.length())));
                }
                userNameNew = listAddressData6.get(0) + "              " + listAddressData6.get(1) + "              " + listAddressData6.get(2);
            }

            try {


                // Cable branch: STB, VC and a two-line period per connection, without per-line
                // suffixes.
                if (AppConstant.clickgetpaid == 1) {
                    List<String> listConnection = new ArrayList<String>();
                    listConnection.clear();
                    for (ConnectionListModel getResponse : getPaidModel.connection) {
                        // VC and STB numbers of up to 36 characters print in one or two pieces.
                        // Longer ones print as an empty string.
                        if (getResponse.vcno.length() <= 18) {
                            vcNoNew = getResponse.vcno;
                        } else if (getResponse.vcno.length() > 18 && getResponse.vcno.length() <= 36) {
                            listAddressData0.clear();
                            for (int i = 0; i < getResponse.vcno.length(); i += 18) {
                                listAddressData0.add(getResponse.vcno.substring(i, Math.min(i + 18, getResponse.vcno.length())));
                            }
                            vcNoNew = listAddressData0.get(0) + "              " + listAddressData0.get(1);
                        } else {
                            vcNoNew = "";
                        }
                        if (getResponse.stb_no.length() <= 18) {
                            stbNoNew = getResponse.stb_no;
                        } else if (getResponse.stb_no.length() > 18 && getResponse.stb_no.length() <= 36) {
                            listAddressData.clear();
                            for (int i = 0; i < getResponse.stb_no.length(); i += 18) {
                                listAddressData.add(getResponse.stb_no.substring(i, Math.min(i + 18, getResponse.stb_no.length())));
                            }
                            stbNoNew = listAddressData.get(0) + "              " + listAddressData.get(1);
                        } else {
                            stbNoNew = "";
                        }
                        // Each block ends with a run of spaces after the end date. The list join
                        // then adds one more space before the next block's label.
                        listConnection.add("STB No.    : " + stbNoNew + "\nVC No.     : " + vcNoNew + "\nPeriod     : " + getResponse.plan_start_date + "\n             " + getResponse.plan_end_date + "        ");
                    }
                    String modifiedSptring = listConnection.toString().replace("[", "").replace("]", "").replace(",", "");


                    textToPrint = "";

                    // All four fields "0": no "Prev Due" and no tax lines, only current charge,
                    // total, paid and balance.
                    if (getPaidModel.entertainment_tax.equalsIgnoreCase("0") && getPaidModel.previous_dues.equalsIgnoreCase("0") && getPaidModel.service_tax.equalsIgnoreCase("0") && getPaidModel.igst.equalsIgnoreCase("0")) {
                        textToPrint = "\n          " + partnerNameNew
                                + " \n          " + partnerAddressNew
                                + " \n================================"
                                + "\nDate       : " + currentDateandTime
                                + "\nRec No     : " + getPaidModel.receiptNo
                                + "\nCust ID    : " + getPaidModel.customer_id
                                + "\nCust Name  : " + custNameNew
                                + "\nAddress    : " + addressNew
                                + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                + "\nNo of STB  : " + getPaidModel.noConnection
                                + "\n" + modifiedSptring
                                + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                + "\n================================"
                                + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                + "\n================================"
                                + "\n          Thanks !!!       "
                                + "\n";

                    } else {
                        // entertainment_tax is "0": "Prev Due", CGST and IGST print and the SGST
                        // line is left out.
                        if (getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";
                        } else if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                            // previous_dues is "0" while entertainment_tax is not: all three tax
                            // lines print without "Prev Due".
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay    : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt : " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";
                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            // igst is "0" and both earlier tests failed: "Prev Due", CGST and SGST
                            // print.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";
                        } else if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
                            // service_tax is "0" and all earlier tests failed: "Prev Due", SGST
                            // and IGST print.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";
                        } else {
                            // No tested field is "0": every charge line prints.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\nNo of STB  : " + getPaidModel.noConnection
                                    + "\n" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";
                        }
                    }
                    printInBackground();

                } else {
                    // Non-cable branch: plan and period per connection, with device lines taken
                    // from sb.
                    List<String> listConnection = new ArrayList<String>();
                    listConnection.clear();
                    for (ConnectionListModel getResponse : getPaidModel.connection) {
                        String planNew;
                        // A plan shorter than 19 characters prints whole. Otherwise only the first
                        // two 18-character pieces print, so a 30-character plan gives 18 + 12 and
                        // text past 36 characters is dropped.
                        if (getResponse.plan.length() < 19) {
                            planNew = getResponse.plan;
                        } else {
                            listAddressData1.clear();
                            for (int i = 0; i < getResponse.plan.length(); i += 18) {
                                listAddressData1.add(getResponse.plan.substring(i, Math.min(i + 18, getResponse.plan.length())));
                            }
                            planNew = listAddressData1.get(0) + "              " + listAddressData1.get(1);
                        }
                        listConnection.add("Plan Name  : " + planNew + "\n" + "Period     : " + getResponse.plan_start_date + "\n             " + getResponse.plan_end_date + "        ");
                    }
                    String modifiedSptring = listConnection.toString().replace("[", "").replace("]", "").replace(",", "");
                    textToPrint = "";
                    // In this all-zero layout, sb comes right after the mobile line and "No of
                    // STB" follows it directly. sb's trailing newline is what separates them.
                    if (getPaidModel.entertainment_tax.equalsIgnoreCase("0") && getPaidModel.previous_dues.equalsIgnoreCase("0") && getPaidModel.service_tax.equalsIgnoreCase("0") && getPaidModel.igst.equalsIgnoreCase("0")) {
                        textToPrint = "\n          " + partnerNameNew
                                + " \n          " + partnerAddressNew
                                + " \n================================"
                                + "\nDate       : " + currentDateandTime
                                + "\nRec No     : " + getPaidModel.receiptNo
                                + "\nCust ID    : " + getPaidModel.customer_id
                                + "\nCust Name  : " + custNameNew
                                + "\nAddress    : " + addressNew
                                + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                + "\n" + sb
                                + "No of STB  : " + getPaidModel.noConnection
                                + "\n" + modifiedSptring
                                + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                + "\n================================"
                                + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                + "\n================================"
                                + "\n          Thanks !!!       "
                                + "\n";

                    } else {
                        // Same test order as setup's non-cable text. Username prints in each of
                        // these layouts.
                        if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                            // previous_dues is "0": all three tax lines print with no "Prev Due"
                            // line.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nUsername   : " + userNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";
                        } else if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
                            // service_tax is "0" and previous_dues is not: "Prev Due", SGST and
                            // IGST print.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nUsername   : " + userNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + sgstper + " :" + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            // igst is "0" and both earlier tests failed: "Prev Due", CGST and SGST
                            // print.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nUsername   : " + userNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";

                        } else if (getPaidModel.igst.equalsIgnoreCase("0")) {
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nUsername   : " + userNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";

                        } else {
                            // No tested field is "0": the full layout with "Prev Due" and all
                            // three tax lines.
                            textToPrint = "\n          " + partnerNameNew
                                    + " \n          " + partnerAddressNew
                                    + " \n================================"
                                    + "\nDate       : " + currentDateandTime
                                    + "\nRec No     : " + getPaidModel.receiptNo
                                    + "\nCust ID    : " + getPaidModel.customer_id
                                    + "\nCust Name  : " + custNameNew
                                    + "\nUsername   : " + userNameNew
                                    + "\nAddress    : " + addressNew
                                    + "\nMobile     : " + (getPaidModel.mobile != null ? getPaidModel.mobile : "N/A")
                                    + "\n" + sb
                                    + "" + modifiedSptring
                                    + "\nPrev Due   : " + getResources().getString(R.string.rs) + getPaidModel.previous_dues
                                    + "\nCur Charge : " + getResources().getString(R.string.rs) + getPaidModel.current_charge
                                    + "\n" + cgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.service_tax
                                    + "\n" + sgstper + " : " + getResources().getString(R.string.rs) + getPaidModel.entertainment_tax
                                    + "\n" + igstPer + " : " + getResources().getString(R.string.rs) + getPaidModel.igst
                                    + "\nTotal Amt  : " + getResources().getString(R.string.rs) + totalAmntValue
                                    + "\nAmt Paid   : " + getResources().getString(R.string.rs) + getPaidModel.amount
                                    + "\nBal Aft Pay: " + getResources().getString(R.string.rs) + getPaidModel.balanceLeft
                                    + "\n================================"
                                    + "\nLast Pay   : " + getResources().getString(R.string.rs) + getPaidModel.last_payment
                                    + "\nLast Pay Dt: " + getPaidModel.last_payment_date
                                    + "\n================================"
                                    + "\n          Thanks !!!       "
                                    + "\n";

                        }
                    }

                    printInBackground();
                }
            } catch (Exception e) {
                // A failure while building is logged and this click prints nothing.
                e.printStackTrace();
            }

        } else {
            settingBTServices();
        }
    }

    /**
     * Disconnects and stops the bluetoothSPP service whenever the screen leaves the foreground,
     * including while an activity started from here, such as the Bluetooth enable request or the
     * chat app, is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bluetoothSPP != null) {
            bluetoothSPP.disconnect();
            bluetoothSPP.stopService();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 385 is the enable-Bluetooth request from onClick. On RESULT_OK with a saved printer, it
        // only marks the printer as connected, so the user prints with another click. Other result
        // codes do nothing.
        if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                    if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                        isConnected = true;
                    } else {
                        showErrorSnackBar((Activity) mContext, getString(R.string.please_connect_printer));
                    }
                }
            }
        }
        else if (requestCode == 211) {
            // 211 is the return from the chat screen opened by shareFileOnWhatsApp or
            // shareFileOnWhatsAppBusiness. Whatever the result code, the downloaded PDF is then
            // sent to the app chosen earlier.
            openPDFOnWhatsup();
        }else {
            // Any other request code shows the Bluetooth-not-enabled toast.
            Toast.makeText(getApplicationContext()
                    , R.string.bluetooth_not_enabled
                    , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the same Bluetooth service as onPause when the activity is destroyed.
        if (bluetoothSPP != null) {
            bluetoothSPP.disconnect();
            bluetoothSPP.stopService();
        }

    }

    /**
     * Asks the offer API for the receipt PDF of receiptNo, with customer_id in the body. On a 200
     * reply with a URL, DownloadFile saves it as PaymentReceipt.pdf and continues the share flow.
     * 403 shows an error toast, other codes show the server message, and a missing reply or failed
     * call shows a snack bar.
     */
    private void callTransactionDownloadApi() {
        if (CommonUtils.isOnline(mContext)) {
            // Both callbacks close this shared progress dialog, and DownloadFile opens it again
            // for the download itself.
            CommonUtils.showProgressDialog(mContext);

            JsonObject jo = new JsonObject();
            jo.addProperty("customer_id", getPaidModel.customer_id);

            // The receipt number goes in the request path and customer_id in the JSON body.
            Call<OfferApiResponse> offerApiResponseCall = RetrofitExecuter.getApiInterfaceForOffer().transactionReceipt(getPaidModel.receiptNo,jo);

            offerApiResponseCall.enqueue(new Callback<OfferApiResponse>() {
                @Override
                public void onResponse(Call<OfferApiResponse> call, Response<OfferApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                // A 200 reply without dataClass or url ends silently after the
                                // progress dialog closes.
                                if (response.body().dataClass != null && response.body().dataClass.url != null) {
                                    // The file name must match the one openPDFOnWhatsup looks for,
                                    // because that method finds the file again by name.
                                    new GetPaidPrintActivity.DownloadFile().execute(response.body().dataClass.url, "PaymentReceipt.pdf");
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(GetPaidPrintActivity.this, response.body().responseMessage);
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage))
                                    CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<OfferApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Downloads the receipt PDF into the app-specific external files directory, replacing any
     * earlier copy, and once the download succeeds opens the chat for the customer's number. The
     * first argument is the URL and the second the file name.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes background writes
         * visible to onPostExecute on the main thread.
         */
        private boolean isDownloadFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the download starts, and closed in onPostExecute
            // whatever the outcome.
            CommonUtils.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                String fileUrl = strings[0];
                String fileName = strings[1];
                // getExternalFilesDir(null) is this app's own external folder, which Android lets
                // the app write to without a storage permission.
                String folder = mContext.getExternalFilesDir(null) + "/";
                File directory = new File(folder);

                // mkdirs also creates any missing parent folders. If the folder cannot be created,
                // the later length check or an exception marks the download as failed.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File pdfFile = new File(directory, fileName);

                try {
                    // Any old copy is deleted and an empty file created, so a length of zero
                    // afterwards means this download wrote nothing. A failed create is only
                    // logged, and the download still runs.
                    if (pdfFile.exists()) {
                        pdfFile.delete();
                        pdfFile.createNewFile();

                    } else {
                        pdfFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed or empty download is flagged, and onPostExecute then reports it instead
                // of opening the chat.
                FileDownloader.downloadFile(fileUrl, pdfFile);
                isDownloadFailed = pdfFile.length() == 0;
            } catch (final Exception e) {
                e.printStackTrace();
                isDownloadFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // The dialog is closed before the outcome is checked, so it never stays up after a
                // failure.
                CommonUtils.disMissProgressDialog(mContext);

                // On failure the method stops here, so the chat is never opened without a file to
                // send.
                if (isDownloadFailed) {
                    CommonUtils.showErrorSnackBar(GetPaidPrintActivity.this, getResources().getString(R.string.server_not_responding));
                    return;
                }

                // Spaces and plus signs are removed from the customer's mobile, so "+12 345"
                // becomes "12345". The share methods then add the 91 prefix. A null mobile throws
                // here, and the catch below logs it.
                String mNo = getPaidModel.mobile.replace(" ", "").replace("+", "");
                // The flag set in the share dialog decides which chat app opens. Both paths return
                // through request code 211.
                if (isFromWhatsAppBussiness) {
                    shareFileOnWhatsAppBusiness(mNo);
                }else {
                    shareFileOnWhatsApp(mNo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the downloaded PaymentReceipt.pdf with ACTION_SEND directly to the chat app package
     * chosen by isFromWhatsAppBussiness, addressed to the customer through the jid extra. The file
     * goes out as a FileProvider content URI, because a plain file path cannot be passed to
     * another app.
     */
    private void openPDFOnWhatsup() {
        try {
            String folder = mContext.getExternalFilesDir(null) + "/";
            // The slash added after the folder's own trailing slash gives a double separator,
            // which java.io.File normalises away.
            File fileWithinMyDir = new File(folder + "/PaymentReceipt.pdf");

            // If the file is missing, a toast is shown and nothing is shared.
            if (!fileWithinMyDir.exists()) {
                Toast.makeText(mContext, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }

            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared for the app, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", fileWithinMyDir);

            if (fileWithinMyDir.exists()) {
                Intent openFile = new Intent(Intent.ACTION_SEND);
                openFile.setDataAndType(photoURI, "application/pdf");
                openFile.setAction(Intent.ACTION_SEND);
                openFile.putExtra(Intent.EXTRA_STREAM, photoURI);
                // The read grant lets the chat app open the content URI. NO_HISTORY keeps the
                // launched screen out of the back stack once the user leaves it.
                openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The jid is 91 plus the trimmed mobile with separators stripped, followed by the
                // chat service's suffix. A mobile of " 12-34 " gives "911234" before the suffix.
                openFile.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + getPaidModel.mobile.toString().trim()) + "@s.whatsapp.net");
                if (isFromWhatsAppBussiness) {
                    openFile.setPackage("com.whatsapp.w4b");
                }else {
                    openFile.setPackage("com.whatsapp");
                }
                try {
                    // If the target package is missing, the exception is caught and reported with
                    // a toast instead of ending the activity.
                    startActivity(openFile);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.no_application_to_view_pdf, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so the share flow continues when the first
        // requested permission was granted.
        if (requestCode == CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkWhatsAppStatus();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_allow_permission), Toast.LENGTH_LONG).show();
            }
        }  else if (requestCode == 111) {
            // Request code 111 runs CommonUtils.openBluetooth again once its permission is
            // granted. A denial is ignored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.openBluetooth((Activity) mContext);
            }
        }
    }

    /**
     * Opens the chat app's conversation screen for 91 plus mNo, with greeting text, under request
     * code 211. When the user comes back, onActivityResult sends the PDF, which is why the toast
     * tells the user to press back.
     */
    private void shareFileOnWhatsApp(String mNo) {
        Intent sendIntent = new Intent(Intent.ACTION_MAIN);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi There");
        // The component names the app's conversation screen directly instead of letting the system
        // choose a handler.
        sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        // The 91 prefix is always added, so mNo must be the local number without it. mNo "12345"
        // gives "9112345" before the suffix.
        String number = "91" + mNo;
        sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
        CommonUtils.showToast(mContext,"Hi There, Press back to share file");
        startActivityForResult(sendIntent, 211);
    }

    /**
     * Business variant. It starts from the package's launch intent, which
     * getLaunchIntentForPackage returns as null when there is none, so the business app must be
     * installed before this runs. checkWhatsAppStatus offers this path only after its install
     * check.
     */
    private void shareFileOnWhatsAppBusiness(String mobile) {
        Intent sendIntent = mContext.getPackageManager()
                .getLaunchIntentForPackage("com.whatsapp.w4b");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi There");
        sendIntent.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.w4b.Conversation"));
        String number = "91" + mobile;
        // The jid here uses a different domain suffix from the regular app's.
        sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number)+"@s.whatsapp.w4b.net");
        CommonUtils.showToast(mContext,"Hi There, Press back to share file");
        startActivityForResult(sendIntent, 211);
    }

    /**
     * Reuses the renew dialog layout with its two options relabelled to choose between the regular
     * and business chat apps. Each choice sets isFromWhatsAppBussiness before starting the receipt
     * download, so the flag is in place when DownloadFile finishes.
     */
    private void appInstalledChekDialog(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View dialogView = inflater.inflate(R.layout.dialog_renew, null);
        mDialog.setContentView(dialogView);
        Button btSave = (Button) dialogView.findViewById(R.id.bt_save);
        TextView tvRenewToday = (TextView) dialogView.findViewById(R.id.tvRenewToday);
        // The first option becomes the regular app and the second the business app. The save
        // button still only closes the dialog.
        tvRenewToday.setText(getString(R.string.share_via_Whatsapp));
        TextView tvRenewExisting = (TextView) dialogView.findViewById(R.id.tvRenewExisting);
        tvRenewExisting.setText(getString(R.string.share_via_wb_bussineess));
        tvRenewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isFromWhatsAppBussiness = false;
                callTransactionDownloadApi();
            }
        });
        tvRenewExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isFromWhatsAppBussiness = true;
                callTransactionDownloadApi();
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
     * When Constants.isWhatsbussinessAppInstalled returns true for the business package, the user
     * picks an app in a dialog. Otherwise the download starts at once with isFromWhatsAppBussiness
     * as it stands, which is false unless an earlier choice set it.
     */
    private void checkWhatsAppStatus() {
        if (Constants.isWhatsbussinessAppInstalled("com.whatsapp.w4b",mContext)) {
            appInstalledChekDialog(mContext);
        }else {
            callTransactionDownloadApi();
        }
    }
}
