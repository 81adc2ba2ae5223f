/*
 * Shows and edits one customer's record for either the cable or the broadband service, chosen by
 * AppConstant.clickgetpaid, and runs the actions tied to that customer. onCreate binds the views,
 * wires the listeners, reads the customer id from the launching intent, asks for the device
 * location and fetches the customer detail. That response fills the form and the shared connection
 * list, then starts the plan list request. The connection list is shared by the plan adapter and
 * by the connection picker dialog. The edit flag, the three Base64 image strings and the period
 * values reported by adapter callbacks are all sent together when an edit is saved. Other buttons
 * open a paged transaction history, a stop-service flow (connection picker, then confirm dialog),
 * map directions, a location upload, photo capture and an encrypted web view of connections.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.adapter.ConnectionDialogAdapter;
import com.zenlezo.adapter.MutiplePlanAdapter;
import com.zenlezo.adapter.TransactionDialogAdapter;
import com.zenlezo.imageutils.CropImage;
import com.zenlezo.imageutils.TakePictureUtils;
import com.zenlezo.interfaces.InterfaceUpdatePLan;
import com.zenlezo.interfaces.SelectedStbConnection;
import com.zenlezo.location.MyLocation;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.SubscriberDetailModel;
import com.zenlezo.model.TransactionDialogModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.EndlessRecyclerViewScrollListener;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.utils.TouchImageView;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.PlanListModel;
import com.zenlezo.webServices.RetrofitExecuter;
import com.zenlezo.webServices.SubscriberDetailResponse;
import com.zenlezo.webServices.TrasactionResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements InterfaceUpdatePLan so that MutiplePlanAdapter can report period and plan choices
 * back through getUpdatePeriod and getUpdatePlans. It is also the click listener for every view
 * wired in setListeners.
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener, InterfaceUpdatePLan {

    private Activity activity;
    /**
     * Set by the ivPhotograph, ivIdProof and ivAddressProof clicks just before the photo chooser
     * opens. onActivityResult draws the picture into it and compares it by identity to decide
     * which of the three Base64 fields receives the image.
     */
    public ImageView clickedView;
    private EditText etAddress, etLocality, etMobileNo, etUserName, etCustomerName, etRecievedAmt;
    private ImageView ivBack, ivRight, ivNext, ivHeader, ivIdProof, ivPhotograph, ivAddressProof;
    private RecyclerView rvPlan, rvList, rvStb;
    private Button btTransaction, btnViewConnection, btStopService, btGetLocation, btDirection;
    private TextView tvHeader, tvRight, tvBillingAmt, tvBalance, tvPeriod, tvCustomerId, tvConnection, tvStatus, tvStatusDetail, tvCafNoDetail,
            tvIpAddressDetail, tvMacAddressData, tvModemnoData, tvMacAddressDetailData, tvModemnoDataDetail, tvPlan, tvSTB, tvViewPhoto, tvViewIdProof, tvViewAddress, tvChannel, tvNoConnection;
    private LinearLayout llBilling, llBalance, llTransaction, llAssignEmployee, llReceiveAmt, llStb, llPeriod, llUserName, llConnection, llStatus, llPhotograph,
            llCameras, llIdProof, llCafNo, llIpAddress, llMacAddress, llMacAddressDetail, llModemno, llModemnoDetail, llAddressProof, llCustId, llCustName, llMobNo, llAddres,
            llLocality, llPlanName, llComments;
    /**
     * Kept as fields because the paging scroll listener and the connection-picker callback reach
     * these dialogs after the method that built them has returned.
     */
    private Dialog transDialog, stbDialog;

    private TransactionDialogAdapter mAdapter;
    /**
     * 1-based index of the next transaction page to request. It is reset to 1 each time the
     * transaction dialog opens and incremented after every 200 response.
     */
    private int currentPage = 1;
    /**
     * Last page number reported by the server. It starts at 1, and a value of 1 keeps onLoadMore
     * from requesting more pages.
     */
    private int maxPage = 1;
    /**
     * Holds the customer's connections. The same list instance is given to MutiplePlanAdapter and
     * to each ConnectionDialogAdapter, so it is cleared and refilled in place rather than
     * replaced. It is also sent whole in the update request.
     */
    private ArrayList<ConnectionListModel> arlConnectionListModels = new ArrayList<>();
    private List<TransactionDialogModel> arlTransactionDialogModels = new ArrayList<>();
    private String customerId;
    /**
     * stbNo, subscriberIds and subscriptionsId are set by the connection picker callback. stbNo
     * and subscriberIds go into the stop-service request.
     */
    private String stbNo, status, receivedAmt, subscriberIds, subscriptionsId;
    private String serviceType;
    /**
     * Derived from the connections' status values in the detail response. A value of 0 makes the
     * stop button show the activate text. The value is sent as status in the stop-service request,
     * and it stays 0 when the status loop does not run.
     */
    private int connectionStatus;
    private String mStartDate;
    private String mEndDate;
    private ConnectionDialogAdapter mConnectionDialogAdapter;
    private String TAG = "CustomerDetailActivity";
    private Dialog mDialog;
    /**
     * isEdit switches the form between view mode and edit mode. isFromSelectChannel tells the
     * shared picker callback whether a pick should lead on to the stop-service confirmation.
     */
    private boolean isEdit, isFirstTime, isFromSelectChannel;
    private double balAmt;
    private String billingAmt;
    /**
     * Refers to the same object as activity; both are set at the start of onCreate, before
     * anything uses them.
     */
    private Context mContext;
    private Double totalAmt = 0.0;
    /**
     * Session created in onCreate and read by callUpdateDetailsApi; the other request builders
     * create their own local session instead.
     */
    private DistributorSession distributorSession;
    /**
     * destLat and destLng are the customer's coordinates from the detail response, used only as
     * the destination of the directions intent. They stay null when the response has no lat.
     */
    private String destLat, destLng, renewDate, mPlanAmount, IDProofImage, AddressImage;
    /**
     * Device coordinates written by getCurrentLatLong when a fix arrives. Until then both stay
     * 0.0, and 0.0 is what the directions intent and the location upload send.
     */
    private Double longitude = 0.0, latitude = 0.0;
    /**
     * Defaults to "1" and is replaced by each getUpdatePeriod callback; it is sent as period in
     * the update request.
     */
    private String mPeriod = 1 + "";
    private byte[] byteArrayImage;
    private String imageName, uploadPhotographImage;
    private MutiplePlanAdapter multiplanAdapter;
    private Uri outputFileUri;
    private String selectedPlanID, isUpdatePermission;
    int selectedPos = 0;
    /**
     * Built at the end of onCreate and passed to every ConnectionDialogAdapter, so a single
     * callback handles both the stop-service pick and the channel pick.
     */
    private SelectedStbConnection selectedStbConnection;
    /**
     * Holds this activity so that the plan-list callback can hand it to a rebuilt
     * MutiplePlanAdapter; inside that anonymous Callback, this would refer to the Callback rather
     * than the activity.
     */
    private InterfaceUpdatePLan interfaceUpdatePlan;
    private List<PlanListModel> arlPlanList = new ArrayList<>();
    /**
     * These three fields hold Base64 JPEG strings set by onActivityResult for the matching image
     * view. They start empty, so an update saved without a new picture sends empty strings.
     */
    public String photographImagefile = "";
    public String idProofImageFIle = "";
    public String addressImageFile = "";
    /**
     * Size in pixels above which getBitmap downsamples a gallery picture. Because the sample size
     * is rounded to a power of two, the decoded side can still end up somewhat above this value.
     */
    final int IMAGE_MAX_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        Log.e(TAG, "@#@#@#  onCreate");
        mContext = this;
        activity = this;
        interfaceUpdatePlan = this;
        distributorSession = new DistributorSession(mContext);
        isFirstTime = true;

        // getIds must run first because every later step touches the bound views. setListeners
        // must run before setVisibility because manageEditViews calls notifyDataSetChanged on the
        // adapter that setListeners creates.
        getIds();
        setListeners();
        setVisibility();
        // getCustomerId must fill customerId before callSubscriberCustomerDetailApi puts it into
        // the request body.
        getCustomerId();
        setLayoutBackground();
        getLatLong();
        callSubscriberCustomerDetailApi();


        // serviceType holds the localized label string, and it is what the transaction and
        // stop-service requests send. The detail, plan and update requests send fixed strings
        // instead.
        if (AppConstant.clickgetpaid == 1){
            serviceType = getString(R.string.cable_type);
            llUserName.setVisibility(View.GONE);
            llConnection.setVisibility(View.VISIBLE);
            llPlanName.setVisibility(View.VISIBLE);
            tvChannel.setVisibility(View.VISIBLE);
        }else {
            serviceType = getString(R.string.broadband_type);
            llUserName.setVisibility(View.VISIBLE);
            llConnection.setVisibility(View.GONE);
            tvChannel.setVisibility(View.GONE);
            llPlanName.setVisibility(View.VISIBLE);
        }

        // Each ConnectionDialogAdapter built in selectStbConnection receives this callback. It
        // reads the isFromSelectChannel field, not the parameter of selectStbConnection, so
        // bt_stop_services (which sets false) and tvChannel (which sets true) decide what a pick
        // does. It is assigned before any click can open the picker.
        selectedStbConnection = new SelectedStbConnection() {
            @Override
            public void SelectedStbConnection(String stbConnectionNo, String subscriberId, String connectionId, String vcConnection) {
                // On the stop-service path, the chosen connection's identifiers are stored for
                // callStopServiceApi, the picker closes and the confirmation dialog opens. The
                // connectionId argument is stored in subscriptionsId.
                if (!isFromSelectChannel){
                    stbNo = stbConnectionNo;
                    subscriberIds = subscriberId;
                    subscriptionsId = connectionId;
                    stbDialog.dismiss();
                    dialogActivate(mContext);
                }else {
                    stbDialog.dismiss();
                }
            }
        };
    }

    /**
     * Tints the rows that belong to the current service mode with colorDetail. Cable mode tints
     * the connection, locality, plan, modem, CAF and MAC rows; broadband mode tints the user name,
     * address, IP, detail modem, detail MAC and status rows. Both modes show the stop button.
     */
    private void setLayoutBackground() {
        if (AppConstant.clickgetpaid == 1) {
            btStopService.setVisibility(View.VISIBLE);
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llMobNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llConnection.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llBilling.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llBalance.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llLocality.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llPlanName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llModemno.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llCafNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llMacAddress.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        } else {
            btStopService.setVisibility(View.VISIBLE);
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llUserName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAddres.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llIpAddress.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llModemnoDetail.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llMacAddressDetail.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llBalance.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llBilling.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llStatus.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        }
    }

    /**
     * A missing customer_id extra leaves customerId as an empty string, which is then sent
     * unchanged in every request. A launch carrying any of the report_data, enrollData or
     * subscriber_data extras hides the transaction section. The detail callback checks the first
     * two extras again to choose which date the status row shows.
     */
    private void getCustomerId() {
        if ((getIntent() != null) && (getIntent().getStringExtra("customer_id") != null)) {
            customerId = getIntent().getStringExtra("customer_id");
        } else {
            customerId = "";
        }

        if ((getIntent() != null && getIntent().getStringExtra("report_data") != null) || (getIntent() != null && getIntent().getStringExtra("enrollData") != null)
                || (getIntent() != null && getIntent().getStringExtra("subscriber_data") != null)) {
            llTransaction.setVisibility(View.GONE);
        } else {
            llTransaction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The edit icon (ivRight) and the camera row appear only when the app_edit_permission
     * preference is true; the detail response applies the same rule again when it arrives. The
     * method ends in manageEditViews, which, with isEdit still false, puts the form into view
     * mode.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);

        PrintLog.printMsg(mContext, "APP_EDIT_PERMISSION:: " + CommonUtils.getPreferencesBoolean(mContext, "app_edit_permission"));

        if (CommonUtils.getPreferencesBoolean(mContext, "app_edit_permission")) {
            ivRight.setVisibility(View.VISIBLE);
            llCameras.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
            llCameras.setVisibility(View.GONE);
        }
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.customer_detail);
        ivBack.setImageResource(R.mipmap.n);
        ivRight.setImageResource(R.mipmap.n_two);
        manageEditViews();
    }

    /**
     * Applies isEdit to the form. In view mode the mobile field stays clickable but cannot take
     * focus, and it is drawn blue and underlined because onClick turns a tap on it into a call
     * prompt. Edit mode restores focus and black text so the number can be typed. The received
     * amount stays disabled in both modes.
     */
    private void manageEditViews() {
        if (!isEdit) {
            etCustomerName.setEnabled(false);
            etUserName.setEnabled(false);
            etMobileNo.setFocusable(false);
            etMobileNo.setFocusableInTouchMode(false);
            etMobileNo.setTextColor(ContextCompat.getColor(mContext, R.color.skyblues));
            etMobileNo.setPaintFlags(etMobileNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            etRecievedAmt.setEnabled(false);
            etAddress.setEnabled(false);
            etLocality.setEnabled(false);
            // Each connection model carries isEditPermission so that its row in MutiplePlanAdapter
            // follows the same mode. The notifyDataSetChanged call at the end of the method
            // rebinds the rows with the new flag.
            for (int i = 0; i < arlConnectionListModels.size(); i++) {
                arlConnectionListModels.get(i).isEditPermission = false;
            }
        } else {
            etCustomerName.setEnabled(true);
            etUserName.setEnabled(true);
            etMobileNo.setFocusable(true);
            etMobileNo.setFocusableInTouchMode(true);
            etMobileNo.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            // setPaintFlags(0) clears every paint flag on the field, not only the underline added
            // for view mode.
            etMobileNo.setPaintFlags(0);
            etRecievedAmt.setEnabled(false);
            etAddress.setEnabled(true);
            etLocality.setEnabled(true);
            etUserName.requestFocus(etUserName.getText().toString().trim().length());
            etMobileNo.requestFocus(etMobileNo.getText().toString().trim().length());
            etAddress.requestFocus(etAddress.getText().toString().trim().length());
            etLocality.requestFocus(etLocality.getText().toString().trim().length());
            etCustomerName.requestFocus(etCustomerName.getText().toString().trim().length());
            for (int i = 0; i < arlConnectionListModels.size(); i++) {
                arlConnectionListModels.get(i).isEditPermission = true;
            }
        }
        multiplanAdapter.notifyDataSetChanged();
    }

    private void setListeners() {

        // The plan adapter is built over arlConnectionListModels and arlPlanList, so later
        // in-place changes to those lists need only notifyDataSetChanged. Its last argument is
        // false when clickgetpaid is 1 and true otherwise; in the second case the STB row is also
        // hidden.
        rvPlan.setLayoutManager(new LinearLayoutManager(mContext));
        boolean fromCabel;
        if (AppConstant.clickgetpaid == 1){
            fromCabel = false;
        }else {
            llStb.setVisibility(View.GONE);
            fromCabel = true;
        }
        multiplanAdapter = new MutiplePlanAdapter(mContext, arlConnectionListModels, arlPlanList, this, fromCabel);
        rvPlan.setNestedScrollingEnabled(false);
        rvPlan.setAdapter(multiplanAdapter);
        ivBack.setOnClickListener(this);
        tvChannel.setOnClickListener(this);
        btTransaction.setOnClickListener(this);
        btStopService.setOnClickListener(this);
        btDirection.setOnClickListener(this);
        btGetLocation.setOnClickListener(this);
        btnViewConnection.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvPeriod.setOnClickListener(this);
        etMobileNo.setOnClickListener(this);
        llAddressProof.setOnClickListener(this);
        llPhotograph.setOnClickListener(this);
        llIdProof.setOnClickListener(this);
        ivIdProof.setOnClickListener(this);
        ivPhotograph.setOnClickListener(this);
        ivAddressProof.setOnClickListener(this);
        tvViewAddress.setOnClickListener(this);
        tvViewIdProof.setOnClickListener(this);
        tvViewPhoto.setOnClickListener(this);
    }

    private void callTextWatcherOfReceivedItem() {

        etRecievedAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable Amount) {

            }
        });
    }

    private void updateBalance(String Amount) {
        totalAmt = 0.0;

        for (int i = 0; i < arlConnectionListModels.size(); i++) {
            if (!TextUtils.isEmpty(arlConnectionListModels.get(i).plan_amount)) {
                totalAmt = totalAmt + Double.parseDouble(arlConnectionListModels.get(i).plan_amount);
            }
        }
        tvBillingAmt.setText(getResources().getString(R.string.rupees) + String.format("%.2f", totalAmt));
        if (!Amount.isEmpty()) {
            balAmt = totalAmt - Double.parseDouble(Amount);
            tvBalance.setText(String.format("%.2f", balAmt));
        }
    }

    private void updateBalanceAfterUpdateRecAmt(String Amount) {
        totalAmt = 0.0;

        for (int i = 0; i < arlConnectionListModels.size(); i++) {
            if (!TextUtils.isEmpty(arlConnectionListModels.get(i).plan_amount)) {
                totalAmt = totalAmt + Double.parseDouble(arlConnectionListModels.get(i).plan_amount);
            }
                billingAmt = String.valueOf(totalAmt);
        }
        tvBillingAmt.setText(getResources().getString(R.string.rupees) + String.format("%.2f", Double.parseDouble(billingAmt)));
        if (!TextUtils.isEmpty(Amount)) {
            balAmt = totalAmt - Double.parseDouble(Amount);
            tvBalance.setText(String.format("%.2f", balAmt));
        }
    }

    /**
     * Binds every view of activity_customer_detail to its field; each cast assumes the widget type
     * declared in that layout.
     */
    private void getIds() {

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvChannel = (TextView) findViewById(R.id.tvChannel);
        tvStatusDetail = (TextView) findViewById(R.id.tvStatusDetail);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etLocality = (EditText) findViewById(R.id.etLocality);
        rvPlan = (RecyclerView) findViewById(R.id.rvPlan);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        etUserName = (EditText) findViewById(R.id.etUserName);
        llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llIdProof = (LinearLayout) findViewById(R.id.llIdProof);
        llCameras = (LinearLayout) findViewById(R.id.llCameras);
        llPhotograph = (LinearLayout) findViewById(R.id.llPhotograph);
        llAddressProof = (LinearLayout) findViewById(R.id.llAddressProof);
        etCustomerName = (EditText) findViewById(R.id.etCustomerName);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        tvCustomerId = (TextView) findViewById(R.id.tvCustomerId);
        tvConnection = (TextView) findViewById(R.id.tvConnection);
        tvNoConnection = (TextView) findViewById(R.id.tvNoConnection);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvCafNoDetail = (TextView) findViewById(R.id.tvCafNoDetail);
        tvIpAddressDetail = (TextView) findViewById(R.id.tvIpAddressDetail);
        tvMacAddressData = (TextView) findViewById(R.id.tvMacAddressData);
        tvMacAddressDetailData = (TextView) findViewById(R.id.tvMacAddressDetailData);
        tvModemnoDataDetail = (TextView) findViewById(R.id.tvModemnoDataDetail);
        tvModemnoData = (TextView) findViewById(R.id.tvModemnoData);
        tvBillingAmt = (TextView) findViewById(R.id.tvBillingAmt);
        etRecievedAmt = (EditText) findViewById(R.id.etRecievedAmt);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        ivIdProof = (ImageView) findViewById(R.id.ivIdProof);
        ivPhotograph = (ImageView) findViewById(R.id.ivPhotograph);
        ivAddressProof = (ImageView) findViewById(R.id.ivAddressProof);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        llTransaction = (LinearLayout) findViewById(R.id.llTransaction);
        llReceiveAmt = (LinearLayout) findViewById(R.id.llReceiveAmt);
        llStb = (LinearLayout) findViewById(R.id.llStb);
        llPlanName = (LinearLayout) findViewById(R.id.llPlanName);
        llPeriod = (LinearLayout) findViewById(R.id.llPeriod);
        llBalance = (LinearLayout) findViewById(R.id.llBalance);
        llCustName = (LinearLayout) findViewById(R.id.llCustName);
        llMobNo = (LinearLayout) findViewById(R.id.llMobNo);
        llAddres = (LinearLayout) findViewById(R.id.llAddres);
        llLocality = (LinearLayout) findViewById(R.id.llLocality);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        llCustId = (LinearLayout) findViewById(R.id.llCustId);
        llBilling = (LinearLayout) findViewById(R.id.llBilling);
        llConnection = (LinearLayout) findViewById(R.id.llConnection);
        llCafNo = (LinearLayout) findViewById(R.id.llCafNo);
        llIpAddress = (LinearLayout) findViewById(R.id.llIpAddress);
        llMacAddress = (LinearLayout) findViewById(R.id.llMacAddress);
        llMacAddressDetail = (LinearLayout) findViewById(R.id.llMacAddressDetail);
        llModemno = (LinearLayout) findViewById(R.id.llModemno);
        llModemnoDetail = (LinearLayout) findViewById(R.id.llModemnoDetail);
        btTransaction = (Button) findViewById(R.id.bt_transaction);
        btStopService = (Button) findViewById(R.id.bt_stop_services);
        btGetLocation = (Button) findViewById(R.id.btGetLocation);
        btnViewConnection = (Button) findViewById(R.id.btnViewConnection);
        btDirection = (Button) findViewById(R.id.btDirection);
        tvPlan = (TextView) findViewById(R.id.tvPlan);
        tvSTB = (TextView) findViewById(R.id.tvSTB);
        tvViewPhoto = (TextView) findViewById(R.id.tvViewPhoto);
        tvViewIdProof = (TextView) findViewById(R.id.tvViewIdProof);
        tvViewAddress = (TextView) findViewById(R.id.tvViewAddressPhoto);

        // ivRight and tvChannel are shown here unconditionally. setVisibility and onCreate hide
        // them again later, depending on the edit permission and the service mode.
        ivRight.setVisibility(View.VISIBLE);
        tvChannel.setVisibility(View.VISIBLE);

        // The view-connection button appears only when the Allow_view_connection preference is
        // true.
        if (CommonUtils.getPreferencesBoolean(mContext, "Allow_view_connection")) {
            btnViewConnection.setVisibility(View.VISIBLE);
        } else {
            btnViewConnection.setVisibility(View.GONE);
        }
    }

    /**
     * Single dispatcher, chosen by view id, for the clicks wired in setListeners. Every case ends
     * in a break, so exactly one action runs per click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.btnViewConnection:
                // The path passed on is customerId followed by "/Cable" or "/Broadband"; for
                // example, customer 42 in cable mode gives "42/Cable". encryptMethod places it in
                // the uri field of the token.
                if (AppConstant.clickgetpaid == 1) {
                    encryptMethod(this,customerId+"/"+"Cable");
                }else {
                    encryptMethod(this,customerId+"/"+"Broadband");
                }
                break;

            case R.id.bt_transaction:

                isFromSelectChannel = false;
                transactionDialog(mContext);
                break;

            // Employees are refused outright. For anyone else, a button reading the active string
            // is refused as well. Any other text opens the connection picker in stop-service mode,
            // whose callback leads to dialogActivate and then to callStopServiceApi.
            case R.id.bt_stop_services:
                isFromSelectChannel = false;
                if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                    if (btStopService.getText().toString().equalsIgnoreCase(getString(R.string.active))) {
                        CommonUtils.showErrorSnackBar(activity, getString(R.string.cant_start_service));
                    } else {
                        selectStbConnection(mContext, false);
                    }
                } else {
                    CommonUtils.showErrorSnackBar(activity, getString(R.string.you_are_not_authorized) + btStopService.getText().toString());
                }

                break;

            case R.id.btDirection:
                try {
                    // Builds a maps directions URI from the device position (0.0, 0.0 until a fix
                    // arrives) to destLat and destLng. If no app can handle it,
                    // ActivityNotFoundException shows the install-maps toast; any other exception
                    // is swallowed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
                            + latitude + "," + longitude + "&daddr=" + destLat + "," + destLng));
                    this.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(activity, R.string.please_install_google_map, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.getMessage();
                }
                break;

            case R.id.btGetLocation:
                callUpdateLocation();
                break;

            // The first tap enters edit mode, swaps the icon, hides the directions button and
            // shows or hides the location button according to isUpdatePermission (left unchanged
            // when that is null). A tap while editing validates the form and saves. Edit mode ends
            // only after a successful save, which also finishes the activity.
            case R.id.ivRight:
                if (!isEdit){
                    isEdit = true;
                    ivRight.setImageResource(R.mipmap.n_three);
                    manageEditViews();
                    btDirection.setVisibility(View.GONE);
                    if (isUpdatePermission != null){
                        if (isUpdatePermission.equalsIgnoreCase("1")){
                            btGetLocation.setVisibility(View.VISIBLE);
                        }else {
                            btGetLocation.setVisibility(View.GONE);
                        }
                    }

                } else {
                    if (isValidate()) {
                        callUpdateDetailsApi();
                    }
                }
                break;

            case R.id.etMobileNo:
                // In view mode, a tap on the number first checks call permission; when permission
                // is granted later, onRequestPermissionsResult opens the same renewDialog with the
                // number. In edit mode the tap only places the cursor.
                if (!isEdit) {
                    if (!CheckPermission.checkCallPermission(mContext)) {
                        CheckPermission.requestCallPermission((Activity) mContext, CheckPermission.REQUEST_CODE_ASK_CALL_PERMISSIONS);
                    } else {
                        Constants.renewDialog(mContext, etMobileNo.getText().toString().trim());
                    }
                }
                break;

            // Each image view records itself in clickedView before the chooser opens, because
            // onActivityResult has no other way to know which document the picture is for. Outside
            // edit mode a toast is shown instead.
            case R.id.ivPhotograph:
                if (isEdit) {
                    clickedView = ivPhotograph;
                    marshMellow();
                } else {
                    CommonUtils.showToast(mContext, getString(R.string.please_allow_edit_permission));
                }
                break;

            case R.id.ivIdProof:
                if (isEdit) {
                    clickedView = ivIdProof;
                    marshMellow();
                } else {
                    CommonUtils.showToast(mContext, getString(R.string.please_allow_edit_permission));
                }
                break;

            case R.id.ivAddressProof:
                if (isEdit) {
                    clickedView = ivAddressProof;
                    marshMellow();
                } else {
                    CommonUtils.showToast(mContext, getString(R.string.please_allow_edit_permission));
                }
                break;
            // These open the server copy of a document. Each link is made visible only when the
            // detail response carried a non-empty URL for it.
            case R.id.tvViewPhoto:
                viewImageDialog(mContext, uploadPhotographImage);
                break;
            case R.id.tvViewIdProof:
                viewImageDialog(mContext, IDProofImage);
                break;
            case R.id.tvViewAddressPhoto:
                viewImageDialog(mContext, AddressImage);
                break;
            // Opens the same connection picker with isFromSelectChannel set to true, so a pick
            // only dismisses it.
            case R.id.tvChannel:
                isFromSelectChannel = true;
                selectStbConnection(mContext, true);
                break;
        }
    }

    /**
     * Checks the fields in on-screen order and stops at the first failure, showing that field's
     * toast. The user name is required only when clickgetpaid is not 1. The mobile number is
     * judged on trimmed length alone: "98765" fails, while "98765 43210" (11 characters) passes.
     * Locality is not checked.
     */
    private boolean isValidate() {
        if (TextUtils.isEmpty(etCustomerName.getText().toString().trim())) {
            CommonUtils.showToast(mContext, getString(R.string.please_enter_customer_name));
            return false;
        }
        if (AppConstant.clickgetpaid != 1){
            if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                CommonUtils.showToast(mContext, getString(R.string.please_enter_user_name));
                return false;
            }
        }
        if (TextUtils.isEmpty(etMobileNo.getText().toString().trim())) {
            CommonUtils.showToast(mContext, getString(R.string.pleadse_enter_mobile_number));
            return false;
        } else if (etMobileNo.getText().toString().trim().length() < 10) {
            CommonUtils.showToast(mContext, getString(R.string.please_enter_valid_mobile_number));
            return false;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            CommonUtils.showToast(mContext, getString(R.string.please_enter_address));
            return false;
        }

        return true;
    }

    /**
     * Builds the history dialog but does not show it. callTransactionDialogDetailApi shows it only
     * when the first page returns rows; otherwise a no-transaction snackbar appears and the dialog
     * stays hidden. A new dialog and adapter are built on every open, while
     * arlTransactionDialogModels is reused and cleared when page 1 arrives.
     */
    private void transactionDialog(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        transDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        transDialog.setCanceledOnTouchOutside(true);
        transDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        transDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = transDialog.getWindow().getAttributes();
        // dimAmount takes effect only together with FLAG_DIM_BEHIND, and only once setAttributes
        // writes lp back to the window.
        lp.dimAmount = 0.75f;
        transDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to be called before setContentView; Android throws if the
        // feature is requested after content has been added.
        transDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        transDialog.getWindow();
        transDialog.getWindow().setAttributes(lp);
        View layout = inflater.inflate(R.layout.dialog_transaction, null);
        transDialog.setContentView(layout);
        Button btOk = (Button) layout.findViewById(R.id.bt_ok);
        rvList = (RecyclerView) layout.findViewById(R.id.rv_transaction_dialog_list);
        rvList.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        // Page 1 is requested first. enqueue returns at once and its callback runs later on the
        // main thread, so mAdapter is assigned before any response uses it.
        currentPage = 1;
        callTransactionDialogDetailApi(transDialog);
        mAdapter = new TransactionDialogAdapter(mContext, arlTransactionDialogModels);
        rvList.setAdapter(mAdapter);

        // Fetches the next page while currentPage has not passed maxPage. A maxPage of 1 (the
        // initial value, or a one-page history) never loads more. With maxpage "3", pages 2 and 3
        // load on scroll, after which currentPage is 4 and loading stops. The page number supplied
        // by the scroll listener is not used.
        rvList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (currentPage <= maxPage && maxPage != 1) {
                    callTransactionDialogDetailApi(transDialog);
                }
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transDialog.dismiss();
            }
        });
    }

    /**
     * Shows one remote document image full screen in a zoomable TouchImageView. The Picasso
     * request neither reads nor writes the memory cache, so each open fetches the image again. The
     * images placeholder shows while loading and the user icon shows on error.
     */
    private void viewImageDialog(final Context context, String imageUrl) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View layout = inflater.inflate(R.layout.dialog_image, null);
        mDialog.setContentView(layout);
        TouchImageView ivView = (TouchImageView) layout.findViewById(R.id.iVViewImage);
        Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.images).error(R.mipmap.user).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivView);
        ImageView ivCross = (ImageView) layout.findViewById(R.id.ivCross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Lists arlConnectionListModels in a picker titled with choose_stb in cable mode and
     * choose_pla otherwise. The adapter gets the "fromChannel" tag when opened from tvChannel and
     * an empty tag otherwise. The pick arrives at selectedStbConnection, which decides the
     * follow-up from the isFromSelectChannel field.
     */
    private void selectStbConnection(final Context context, boolean isFromSelectChannel) {
        LayoutInflater inflater = LayoutInflater.from(context);
        stbDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        stbDialog.setCanceledOnTouchOutside(true);
        stbDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        stbDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = stbDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        stbDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        stbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stbDialog.getWindow();
        stbDialog.getWindow().setAttributes(lp);
        View layout = inflater.inflate(R.layout.dialog_subscriber_transaction, null);
        stbDialog.setContentView(layout);
        TextView tvSelction = (TextView) layout.findViewById(R.id.tvSelection);
        if (AppConstant.clickgetpaid == 1) {
            tvSelction.setText(R.string.choose_stb);
        } else {
            tvSelction.setText(R.string.choose_pla);
        }
        rvStb = (RecyclerView) layout.findViewById(R.id.rvStb);
        rvStb.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvStb.setLayoutManager(linearLayoutManager);
        if (isFromSelectChannel) {
            mConnectionDialogAdapter = new ConnectionDialogAdapter(context, arlConnectionListModels, selectedStbConnection, "fromChannel");
        } else {
            mConnectionDialogAdapter = new ConnectionDialogAdapter(context, arlConnectionListModels, selectedStbConnection, "");
        }

        rvStb.setAdapter(mConnectionDialogAdapter);
        mConnectionDialogAdapter.notifyDataSetChanged();
        stbDialog.show();

    }


    /**
     * Confirmation step of the stop-service flow, reached only from the picker callback. Yes calls
     * callStopServiceApi unless the stop button's text equals the active string, then closes the
     * dialog; No only closes it.
     */
    private void dialogActivate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View layout = inflater.inflate(R.layout.dialog_exit, null);
        mDialog.setContentView(layout);
        Button btYes = (Button) layout.findViewById(R.id.btYes);
        Button btNo = (Button) layout.findViewById(R.id.btNo);
        final TextView tvMsg = (TextView) layout.findViewById(R.id.tvMsg);

        if (btStopService.getText().toString().equalsIgnoreCase(getString(R.string.active))) {
            tvMsg.setText(getString(R.string.stop_service));
        } else {
            tvMsg.setText(R.string.stop_service);
        }
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btStopService.getText().toString().equalsIgnoreCase(getString(R.string.active))) {
                    callStopServiceApi();
                }
                mDialog.dismiss();
            }
        });

        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }


    /*callSubscriberCustomerDetailApi*/
    private void callSubscriberCustomerDetailApi() {
        // Loads the customer record. employee_id carries the employee id for employees and the
        // partner id for partners. service_type is capitalised here, unlike in the plan request. A
        // progress dialog covers the call and is dismissed first in both callbacks. Without a
        // network only a snackbar appears and the form stays empty.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject param = new JsonObject();
            param.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                param.addProperty("employee_id", distributorSession.getEMPLOYEE_ID());
            } else {
                param.addProperty("employee_id", distributorSession.getPARTNER_ID());
            }
            param.addProperty("customer_id", customerId);
            param.addProperty("role_id", distributorSession.getROLE_ID());
            if (AppConstant.clickgetpaid == 1) {
                param.addProperty("service_type", "Cable");
            } else {
                param.addProperty("service_type", "Broadband");
            }

            Call<SubscriberDetailResponse> call = RetrofitExecuter.getApiInterface().callSubscriberCustomerDetail(param);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + param.toString());

            call.enqueue(new Callback<SubscriberDetailResponse>() {
                @Override
                public void onResponse(Call<SubscriberDetailResponse> call, Response<SubscriberDetailResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            // The plan list is requested as soon as the detail succeeds, before
                            // the form is filled. Its callback refreshes the same adapter, so the
                            // two results can arrive in either order.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                callPlanListApi();
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().data != null) {
                                    tvCustomerId.setText(response.body().data.customer_id != null ? response.body().data.customer_id : "");
                                    etCustomerName.setText(response.body().data.name != null ? response.body().data.name : "");
                                    etAddress.setText(response.body().data.address != null ? response.body().data.address : "");
                                    etLocality.setText(response.body().data.locality != null ? response.body().data.locality : "");
                                    etUserName.setText(response.body().data.user_name != null ? response.body().data.user_name : "");
                                    tvPlan.setText(response.body().data.plan_name != null ? response.body().data.plan_name : "");
                                    if (!TextUtils.isEmpty(response.body().data.upload_address_proof)) {
                                        tvViewAddress.setVisibility(View.VISIBLE);
                                        AddressImage = response.body().data.upload_address_proof;
                                    }
                                    if (!TextUtils.isEmpty(response.body().data.upload_photograph)) {
                                        tvViewPhoto.setVisibility(View.VISIBLE);
                                        uploadPhotographImage = response.body().data.upload_photograph;
                                    }
                                    if (!TextUtils.isEmpty(response.body().data.upload_customer_id)) {
                                        tvViewIdProof.setVisibility(View.VISIBLE);
                                        IDProofImage = response.body().data.upload_customer_id;
                                    }
                                    // The list is refilled in place so that both adapters keep
                                    // seeing it. tvSTB shows the connection count, for example 3
                                    // for three connections.
                                    if (response.body().data.connections != null && response.body().data.connections.size() >= 0) {
                                        arlConnectionListModels.clear();
                                        tvSTB.setText("" + response.body().data.connections.size());
                                        arlConnectionListModels.addAll(response.body().data.connections);
                                        multiplanAdapter.notifyDataSetChanged();
                                        // Each non-empty CAF, IP, MAC or modem value reveals its
                                        // row. Later connections overwrite earlier ones, so with
                                        // several connections each row shows the last non-empty
                                        // value of its field.
                                        for (int i = 0; i < response.body().data.connections.size(); i++) {
                                            if ((response.body().data.connections.get(i).caf_no != null) && (!response.body().data.connections.get(i).caf_no.equalsIgnoreCase(""))) {
                                                llCafNo.setVisibility(View.VISIBLE);
                                                tvCafNoDetail.setText(response.body().data.connections.get(i).caf_no);
                                            }
                                            if ((response.body().data.connections.get(i).ip_address != null) && (!response.body().data.connections.get(i).ip_address.equalsIgnoreCase(""))) {
                                                llIpAddress.setVisibility(View.VISIBLE);
                                                tvIpAddressDetail.setText(response.body().data.connections.get(i).ip_address);
                                            }
                                            if ((response.body().data.connections.get(i).mac_address != null) && (!response.body().data.connections.get(i).mac_address.equalsIgnoreCase(""))) {
                                                llMacAddress.setVisibility(View.VISIBLE);
                                                tvMacAddressData.setText(response.body().data.connections.get(i).mac_address);
                                            }
                                            if ((response.body().data.connections.get(i).mac_address_detail != null) && (!response.body().data.connections.get(i).mac_address_detail.equalsIgnoreCase(""))) {
                                                llMacAddressDetail.setVisibility(View.VISIBLE);
                                                tvMacAddressDetailData.setText(response.body().data.connections.get(i).mac_address_detail);
                                            }
                                            if ((response.body().data.connections.get(i).modem_no != null) && (!response.body().data.connections.get(i).modem_no.equalsIgnoreCase(""))) {
                                                llModemno.setVisibility(View.VISIBLE);
                                                tvModemnoData.setText(response.body().data.connections.get(i).modem_no);
                                            }
                                            if ((response.body().data.connections.get(i).modem_no_detail != null) && (!response.body().data.connections.get(i).modem_no_detail.equalsIgnoreCase(""))) {
                                                llModemnoDetail.setVisibility(View.VISIBLE);
                                                tvModemnoDataDetail.setText(response.body().data.connections.get(i).modem_no_detail);
                                            }
                                        }
                                    }

                                    if (CommonUtils.getPreferencesBoolean(mContext, "app_edit_permission")) {
                                        ivRight.setVisibility(View.VISIBLE);
                                        llCameras.setVisibility(View.VISIBLE);
                                    } else {
                                        ivRight.setVisibility(View.GONE);
                                        llCameras.setVisibility(View.GONE);
                                    }
                                    // Stored as a preference for use beyond this screen; only the
                                    // exact value "1", in any case, grants it.
                                    if (!TextUtils.isEmpty(response.body().data.cable_channel_permission)
                                            && response.body().data.cable_channel_permission.equalsIgnoreCase("1")) {
                                        CommonUtils.savePreferencesBoolean(mContext, "select-channel_permission", true);
                                    } else {
                                        CommonUtils.savePreferencesBoolean(mContext, "select-channel_permission", false);
                                    }

                                    // The location buttons are changed only when
                                    // isUpdatePermission is present. A stored lat shows the
                                    // directions button and hides the location upload even when
                                    // permission is "1"; the upload button comes back when edit
                                    // mode is entered.
                                    if (response.body().data.isUpdatePermission != null) {
                                        isUpdatePermission = response.body().data.isUpdatePermission;
                                        if (response.body().data.isUpdatePermission.equalsIgnoreCase("1")) {
                                            btGetLocation.setVisibility(View.VISIBLE);
                                        } else {
                                            btGetLocation.setVisibility(View.GONE);
                                        }
                                        if (response.body().data.lat != null && !response.body().data.lat.equalsIgnoreCase("")) {
                                            btDirection.setVisibility(View.VISIBLE);
                                            btGetLocation.setVisibility(View.GONE);
                                            destLat = response.body().data.lat;
                                            destLng = response.body().data.lng;
                                        } else {
                                            btDirection.setVisibility(View.GONE);
                                        }
                                    }
                                    tvNoConnection.setText(response.body().data.noConnection != null ? response.body().data.noConnection : "");
                                    // Amounts pass through CommonUtils.getFormatPrice, and the
                                    // rupee sign is added only on screen. balAmt is therefore
                                    // parsed from the formatted balance without the sign, and it
                                    // is later sent back as a string in the update.
                                    billingAmt = CommonUtils.getFormatPrice(response.body().data.total_bill_amount != null ? response.body().data.total_bill_amount : "");
                                    callTextWatcherOfReceivedItem();
                                    tvBillingAmt.setText(getResources().getString(R.string.rupees) + billingAmt);
                                    String balanceAmt = CommonUtils.getFormatPrice(response.body().data.blance != null ? response.body().data.blance : "");
                                    tvBalance.setText(getResources().getString(R.string.rupees) + balanceAmt);
                                    balAmt = Double.parseDouble(balanceAmt);
                                    etMobileNo.setText(response.body().data.mobile != null ? response.body().data.mobile : "");
                                    etMobileNo.setTextColor(ContextCompat.getColor(mContext, R.color.skyblues));
                                    etMobileNo.setPaintFlags(etMobileNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    receivedAmt = CommonUtils.getFormatPrice(response.body().data.receive_amount != null ? response.body().data.receive_amount : "");
                                    etRecievedAmt.setText(String.valueOf(receivedAmt));
                                    isFirstTime = false;
                                    if (response.body().data.start_date != null && response.body().data.end_date != null) {
                                        tvPeriod.setText(CommonUtils.parseDate(response.body().data.start_date) + " - " + CommonUtils.parseDate(response.body().data.end_date));
                                    } else {
                                        tvPeriod.setText("");
                                    }
                                    // For report and enroll launches, the status row shows the
                                    // churn or enrol date and the method returns here. The status
                                    // loop and the stop-button text are skipped, so the button
                                    // keeps the text from its layout.
                                    if ((getIntent() != null) && (getIntent().getStringExtra("report_data") != null)) {
                                        tvStatusDetail.setText(R.string.opt_churn_date);
                                        tvStatus.setText(response.body().data.churn_date != null ? response.body().data.churn_date : "");
                                        return;
                                    } else if ((getIntent() != null) && (getIntent().getStringExtra("enrollData") != null)) {
                                        tvStatusDetail.setText(R.string.enroll_date);
                                        tvStatus.setText(response.body().data.enrol_date != null ? response.body().data.enrol_date : "");
                                        return;
                                    } else if (response.body().data.connections != null && response.body().data.connections.size() > 0) {
                                        for (int i = 0; i < response.body().data.connections.size(); i++) {
                                            connectionStatus = Integer.valueOf(response.body().data.connections.get(i).status);
                                            if (connectionStatus == 1) {
                                                break;
                                            }
                                        }
                                        arlConnectionListModels.clear();
                                        arlConnectionListModels.addAll(response.body().data.connections);
                                    }
                                    // Only 0 counts as deactivated. Any other value, such as 2,
                                    // shows the service-stop text on the button and the activate
                                    // text in the status row.
                                    if (connectionStatus == 0) {
                                        btStopService.setText(R.string.activate);
                                        tvStatus.setText(R.string.deactivate);
                                    } else {
                                        btStopService.setText(R.string.service_stop);
                                        tvStatus.setText(getString(R.string.activate));
                                    }

                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                // A 403 shows the server's message as an error toast; any other
                                // non-200 code is ignored.
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CustomerDetailActivity.this, response.body().responseMessage);
                                }
                            }
                        } else {
                            // A blank or missing response code is treated the same as no response.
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
     * Result dialog for the stop-service and location-update calls. Touching outside does not
     * close it, but back still cancels it. Its yes button closes it and also finishes the
     * activity.
     */
    public void showAlert(Context context, String message) {
        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Requests page currentPage with a fixed page size of 5 and the label string held in
     * serviceType. On 200, page 1 replaces the list and later pages are appended. An empty later
     * page shows the no-transaction snackbar while the already open dialog stays up.
     */
    private void callTransactionDialogDetailApi(final Dialog dialog) {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject param = new JsonObject();
            param.addProperty("customer_id", customerId);
            param.addProperty("service_type", serviceType);
            param.addProperty("pageNumber", currentPage);
            param.addProperty("pageSize", "5");

            Call<TrasactionResponse> call = RetrofitExecuter.getApiInterface().callCustomerTransactionDetail(param);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + param.toString());

            call.enqueue(new Callback<TrasactionResponse>() {
                @Override
                public void onResponse(Call<TrasactionResponse> call, Response<TrasactionResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                if (response.body().data != null && response.body().data.size() > 0) {
                                    dialog.show();
                                    if (currentPage == 1) {
                                        arlTransactionDialogModels.clear();
                                    }
                                    arlTransactionDialogModels.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.no_transaction));
                                }

                                // maxPage keeps its previous value when maxpage is absent. An
                                // unparseable value sets it to 0, which stops further paging.
                                if (response.body().maxpage != null && !TextUtils.isEmpty(response.body().maxpage)) {
                                    try {
                                        maxPage = Integer.parseInt(response.body().maxpage);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        maxPage = 0;
                                    }
                                }
                                // currentPage advances after every 200 response, including a page
                                // with no rows.
                                ++currentPage;
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CustomerDetailActivity.this, response.body().responseMessage);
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


    /*callStopServiceApi*/
    private void callStopServiceApi() {
        // Sends the connection chosen in the picker (stbNo and subscriberIds) with
        // connectionStatus as its current status. Only a 200 carrying a message produces visible
        // output, through showAlert, whose button closes the activity. Any other non-blank code
        // shows nothing.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject param = new JsonObject();
            param.addProperty("customer_id", customerId);
            param.addProperty("service_type", serviceType);
            param.addProperty("setup_boxNo", stbNo);
            param.addProperty("subscriber_id", subscriberIds);
            param.addProperty("status", connectionStatus);

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callStopServiceConnection(param);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + param.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (!TextUtils.isEmpty(response.body().responseMessage))
                                    showAlert(mContext, response.body().responseMessage);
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


    private void getLatLong() {
        // Requests location permission with request code 111 when it is not yet held;
        // onRequestPermissionsResult starts getCurrentLatLong once it is granted. Either way, the
        // position arrives later through a callback.
        if (!CheckPermission.checkLocationPermission(mContext)) {
            CheckPermission.requestLocationPermission(this, 111);
        } else {
            getCurrentLatLong();
        }
    }

    public void getCurrentLatLong() {
        MyLocation myLocation = new MyLocation();
        myLocation.getLocation(this, new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                // A null fix leaves the previous coordinates in place, which are 0.0 at first.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        });
    }


    /*callActiveApi*/
    private void callActiveApi() {
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject param = new JsonObject();
            param.addProperty("customer_id", customerId);
            param.addProperty("service_type", serviceType);

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callActiveService(param);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + param.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (!TextUtils.isEmpty(response.body().responseMessage))
                                    showAlert(mContext, response.body().responseMessage);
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


    private void callUpdateLocation() {
        // Uploads the device position for customerId as strings, for example "12.97" and "77.59";
        // before the first fix both are "0.0". A Resources.NotFoundException thrown while handling
        // the response is caught and only logged.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject param = new JsonObject();
            param.addProperty("customer_id", customerId);
            param.addProperty("lat", latitude.toString());
            param.addProperty("lng", longitude.toString());

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callUpdateLocation(param);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + param.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        CommonUtils.disMissProgressDialog(mContext);
                        if (response != null && response.body() != null) {
                            if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    if (!TextUtils.isEmpty(response.body().responseMessage))
                                        showAlert(mContext, response.body().responseMessage);
                                }
                            } else {
                                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                            }

                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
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

    private void callUpdateDetailsApi() {
        // Sends the edited form as one SubscriberDetailModel. Period and dates come from the last
        // getUpdatePeriod callback ("1" and null dates if none arrived), the amounts from the
        // detail response and the images from the Base64 fields. The connections are a copy of the
        // shared list with its current plan choices.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            SubscriberDetailModel subscriberDetailModel = new SubscriberDetailModel();
            subscriberDetailModel.name = etCustomerName.getText().toString().trim();
            subscriberDetailModel.user_name = etUserName.getText().toString().trim();
            subscriberDetailModel.customer_id = customerId;
            subscriberDetailModel.address = etAddress.getText().toString().trim();
            subscriberDetailModel.mobile = etMobileNo.getText().toString().trim();
            subscriberDetailModel.period = mPeriod;
            subscriberDetailModel.start_date = mStartDate;
            subscriberDetailModel.end_date = mEndDate;
            subscriberDetailModel.total_bill_amount = billingAmt + "";
            subscriberDetailModel.receive_amount = etRecievedAmt.getText().toString().trim();
            subscriberDetailModel.partner_id = distributorSession.getPARTNER_ID();
            // employee_id is always taken from the session's employee id here, whereas the detail
            // request sends the partner id in that field for partners.
            subscriberDetailModel.employee_id = distributorSession.getEMPLOYEE_ID();
            subscriberDetailModel.role_id = distributorSession.getROLE_ID();
            subscriberDetailModel.blance = balAmt + "";
            subscriberDetailModel.id_proof = idProofImageFIle;
            subscriberDetailModel.upload_photograph = photographImagefile;
            subscriberDetailModel.address_proof= addressImageFile;
            subscriberDetailModel.connections = new ArrayList<>();
            subscriberDetailModel.connections.addAll(arlConnectionListModels);

            if (AppConstant.clickgetpaid == 1) {
                subscriberDetailModel.service_type = "Cable";
            } else {
                subscriberDetailModel.service_type = "Broadband";
            }

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callUpdateCustomerDetails(subscriberDetailModel);

            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + new Gson().toJsonTree(subscriberDetailModel));

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            // Success requires both a 200 code and a non-empty message. In that
                            // case edit mode is left, a toast shows the message and the activity
                            // finishes.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    isEdit = false;
                                    multiplanAdapter.notifyDataSetChanged();
                                    ivRight.setImageResource(R.mipmap.n_two);
                                    Toast.makeText(mContext, "" + response.body().responseMessage, Toast.LENGTH_SHORT).show();
                                    finish();

                                }
                            } else {
                                // Any other code shows the generic server message, and only when
                                // the response carried a message.
                                if (!TextUtils.isEmpty(response.body().responseMessage))
                                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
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

    private void callPlanListApi() {
        // Loads the partner's plans for the current service, sending service_type in lowercase. No
        // progress dialog is shown for this call. On 200 the shared arlPlanList is refilled in
        // place for MutiplePlanAdapter. A 403 shows its message as an error toast; other codes
        // show their message in an alert.
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession distributorSession = new DistributorSession(mContext);

            JsonObject param = new JsonObject();
            param.addProperty("partner_id", distributorSession.getPARTNER_ID());
            if (AppConstant.clickgetpaid == 1) {
                param.addProperty("service_type", "cable");
            }else {
                param.addProperty("service_type", "broadband");
            }

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callPlanList(param);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + param.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null) && (!response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().planList != null && response.body().planList.size() >= 0) {

                                    arlPlanList.clear();
                                    arlPlanList.addAll(response.body().planList);
                                    multiplanAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                            } else if (!(TextUtils.isEmpty(response.body().responseMessage))) {
                                CommonUtils.showAlert(mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        // With no response body, after the snackbar the plan adapter is rebuilt
                        // over the same two lists, using the same mode-flag rule as setListeners.
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        boolean isCable = true;
                        if (AppConstant.clickgetpaid == 1) {
                            isCable = false;
                        }else {
                            isCable = true;
                        }
                        multiplanAdapter = new MutiplePlanAdapter(mContext, arlConnectionListModels, arlPlanList, interfaceUpdatePlan, isCable);
                        rvPlan.setAdapter(multiplanAdapter);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void setSpinnerSelectedItem(List<PlanListModel> arlPlanList, String planName) {
        int planPos = 0;
        for (int i = 0; i < arlPlanList.size(); i++) {
            if (arlPlanList.get(i).planName.equalsIgnoreCase(planName)) {
                selectedPos = i;
                planPos = i;
                break;
            }
        }

        selectedPlanID = arlPlanList.get(planPos).planId;
    }

    @Override
    public void getUpdatePeriod(String connectionId, int position, String period, String startDate, String endDate, String renewalDate) {
        // Called by MutiplePlanAdapter. Only the latest period and dates are kept, whatever
        // connection or position they came from, and they go into the next update request.
        mPeriod = period;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    public void getUpdatePlans(String connectionId, int position, String plan_id, String flat_key_id, String period, String startDate, String endDate) {
        // Keeps the latest plan id, and stores the flat_key_id value as mPlanAmount. The
        // connection and position are not recorded.
        selectedPlanID = plan_id;
        mPlanAmount = flat_key_id;
    }

    /*update Plan and Period*/
    private void updatePeriodAndPlan(String connectionId, int position, boolean isPlan, String plan_id, String flat_key_id, String period, String startDate, String endDate) {
        if (arlConnectionListModels != null && arlConnectionListModels.size() > 0) {
            boolean isConnectionExist = false;
            int valuePosition = 0;
            for (int i = 0; i < arlConnectionListModels.size(); i++) {

                if (!TextUtils.isEmpty(connectionId) && arlConnectionListModels.get(i).connection_id.equalsIgnoreCase(connectionId)) {
                    isConnectionExist = true;
                    valuePosition = i;
                    break;
                }
            }
            if (isConnectionExist) {
                if (isPlan) {
                    arlConnectionListModels.get(valuePosition).plan_id = plan_id;
                    if (!TextUtils.isEmpty(arlConnectionListModels.get(valuePosition).period) && !TextUtils.isEmpty(arlConnectionListModels.get(position).period)) {
                        arlConnectionListModels.get(valuePosition).period = arlConnectionListModels.get(position).period;
                    }
                    arlConnectionListModels.get(valuePosition).start_date = startDate;
                    arlConnectionListModels.get(valuePosition).end_date = endDate;
                } else {
                    arlConnectionListModels.get(valuePosition).period = period;
                    arlConnectionListModels.get(valuePosition).plan_id = plan_id;
                    arlConnectionListModels.get(valuePosition).start_date = startDate;
                    arlConnectionListModels.get(valuePosition).end_date = endDate;
                }


                arlConnectionListModels.get(valuePosition).plan_amount = calculateTotalAmount(arlConnectionListModels.get(valuePosition).plan_id, arlConnectionListModels.get(valuePosition).period);
            } else {
                ConnectionListModel connectionListModel = new ConnectionListModel();
                connectionListModel.connection_id = connectionId;
                if (isPlan) {
                    connectionListModel.plan_id = plan_id;
                    connectionListModel.period = arlConnectionListModels.get(position).period;
                } else {
                    connectionListModel.period = period;
                    connectionListModel.start_date = startDate;
                    connectionListModel.end_date = endDate;
                    connectionListModel.plan_id = arlConnectionListModels.get(position).plan_id;
                }

                connectionListModel.plan_amount = calculateTotalAmount(connectionListModel.plan_id, connectionListModel.period);

                connectionListModel.stb_no = arlConnectionListModels.get(position).stb_no;
                connectionListModel.vc_no = arlConnectionListModels.get(position).vc_no;
                arlConnectionListModels.add(connectionListModel);
            }
        }

        PrintLog.printMsg(mContext, "selConnectionListModels:  " + new Gson().toJsonTree(arlConnectionListModels));
    }

    private String calculateTotalAmount(String plan_id, String period) {
        double plan_amt = 0.0;
        int planPos = 0;
        for (int i = 0; i < arlPlanList.size(); i++) {
            if (!TextUtils.isEmpty(plan_id) && plan_id.equalsIgnoreCase(arlPlanList.get(i).planId)) {
                planPos = i;
                break;
            }
        }
        plan_amt = Double.valueOf(arlPlanList.get(planPos).cgst) + Double.valueOf(arlPlanList.get(planPos).igst) + Double.valueOf(arlPlanList.get(planPos).plan_amount) + Double.valueOf(arlPlanList.get(planPos).sgst);

        plan_amt = plan_amt * Double.parseDouble(period);

        return String.valueOf(plan_amt);
    }

    /*Dynamic permission*/
    private void marshMellow() {
        // Opens the camera and gallery chooser once all media permissions are held. Otherwise it
        // requests them, and onRequestPermissionsResult opens the chooser if the first result is
        // granted.
        if (!CheckPermission.checkAllPermissions(mContext)) {
            CheckPermission.requestMediaPermissions(this, CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            addPhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result of each request is checked. 211 is the camera request made
        // from addPhotoDialog, and granting it starts capture with request code 1. 111 is the
        // location request made from getLatLong. A refused call or location request is silently
        // ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addPhotoDialog();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.please_allow_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case CheckPermission.REQUEST_CODE_ASK_CALL_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Constants.renewDialog(mContext, etMobileNo.getText().toString().trim());
                }
                break;
            case 211:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1);
                }
                break;
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLatLong();
                }
                break;
        }
    }


    public void startCropImage(Activity activity, String imageName) {
        // Starts CropImage on the file named imageName inside the app's external temp folder,
        // asking for a scaled 200 by 200 square. The cropped file's path comes back under request
        // code 3.
        Intent intent = new Intent(activity, CropImage.class);
        File file = new File(activity.getExternalFilesDir("temp"), imageName);
        intent.putExtra("image-path", file.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        startActivityForResult(intent, 3);
    }

    public void startCameraCropImage(Activity activity, String imageName, Bitmap bitmap) {
        // Same crop request for a camera bitmap. The bitmap is handed over through the static
        // CropImage.CAMERA_BITMAP rather than the intent, and the image-bitmap-value extra marks
        // this case. Any exception is only logged.
        try {
            CropImage.CAMERA_BITMAP = bitmap;
            Intent intent = new Intent(activity, CropImage.class);
            File file = new File(activity.getExternalFilesDir("temp"), imageName);
            intent.putExtra("image-path", file.getPath());
            intent.putExtra("image-bitmap-value", "fromeCamera");
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void addPhotoDialog() {
        // Bottom sheet offering camera, gallery and cancel; each choice closes the sheet first.
        // Camera capture uses request code 1 when permission is held; otherwise it asks for
        // permission with code 211. The gallery choice sets imageName from the current time, which
        // onActivityResult needs to name the copied file, before calling
        // TakePictureUtils.openGallery.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        View layout = inflater.inflate(R.layout.popup_profilepic, null);
        mDialog.setContentView(layout);
        mDialog.show();

        TextView tvCamera = (TextView) mDialog.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) mDialog.findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (CheckPermission.checkCameraPermission(mContext)) {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1);
                } else {
                    CheckPermission.requestCameraPermission(CustomerDetailActivity.this, 211);
                }
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                imageName = "picture_" + System.currentTimeMillis();
                TakePictureUtils.openGallery((Activity) mContext);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every image result ends the same way: the bitmap is JPEG-encoded at quality 100, shown
        // in clickedView, and Base64-encoded into the field matching clickedView. Code 1 is a
        // camera capture, code 3 a crop path under image-path, code 2 a picked content URI, and
        // code 211 relaunches capture.
        super.onActivityResult(requestCode, resultCode, data);
        // For code 2, the picked content is first copied to imageName.jpg in the external temp
        // folder so that getBitmap can decode a file path with downsampling. getBitmap returns
        // null on IOException; the compress call then throws into the catch, which shows the Error
        // in Picture snackbar.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = null;
                try {
                    selectedImageUri = data.getData();
                    InputStream in = mContext.getContentResolver().openInputStream(selectedImageUri);
                    FileOutputStream out = new FileOutputStream(new File(mContext.getExternalFilesDir("temp"), imageName + ".jpg"));
                    TakePictureUtils.copyStream(in, out);
                    out.flush();
                    out.close();
                    out = null;
                    in.close();
                    in = null;
                    Bitmap mBitmap = getBitmap(new File(mContext.getExternalFilesDir("temp"), imageName + ".jpg").getPath());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byteArrayImage = stream.toByteArray();
                    clickedView.setImageBitmap(mBitmap);
                    if (clickedView == ivAddressProof) {
                        addressImageFile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    }
                    if (clickedView == ivIdProof) {
                        idProofImageFIle = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    }
                    if (clickedView == ivPhotograph) {
                        photographImagefile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    }

                } catch (Exception e) {
                    CommonUtils.showSnackBar(tvPlan, "Error in Picture");
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // No output URI is passed to the capture intent, so the capture app returns only a
                // small bitmap, and it arrives in the data extra.
                Bitmap mBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArrayImage = stream.toByteArray();
                clickedView.setImageBitmap(mBitmap);
                clickedView.setImageBitmap(mBitmap);
                if (clickedView == ivAddressProof) {
                    addressImageFile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                }
                if (clickedView == ivIdProof) {
                    idProofImageFIle = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                }
                if (clickedView == ivPhotograph) {
                    photographImagefile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                }


            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // A missing result intent or a missing path ends the handling without any message.
                String result = data == null ? null : data.getStringExtra("image-path");
                if (result == null)
                    return;
                Bitmap bitmap = BitmapFactory.decodeFile(result);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArrayImage = stream.toByteArray();
                clickedView.setImageBitmap(bitmap);
                if (clickedView == ivAddressProof) {
                    addressImageFile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                }
                if (clickedView == ivIdProof) {
                    idProofImageFIle = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                }
                if (clickedView == ivPhotograph) {
                    photographImagefile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                }
            }
        } else if (requestCode == 211) {
            // Code 211 starts a capture with request code 1, whatever resultCode is.
            Intent in = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(in, 1);
        }
    }

    private Bitmap getBitmap(String path) {
        // Decodes in two passes: first bounds only, then pixels with a power-of-two inSampleSize.
        // The stream is reopened for the second pass because the first pass consumes it. Returns
        // null if either open or read throws IOException.
        Uri uri = getImageUri(path);
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();


            // For a 4000 by 3000 image: 1024/4000 = 0.256, log(0.256)/log(0.5) ≈ 1.97, which
            // rounds to 2, so scale is 4 and the bitmap is 1000 by 750. For a largest side of 1500
            // the exponent is ≈ 0.55, which rounds to 1, so scale is 2 and the side becomes 750.
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = getContentResolver().openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();

            return b;
        } catch (IOException e) {
            return null;
        }
    }

    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public void encryptMethod(Context context, String uri) {
        // Builds a query-string payload of role, the employee or partner id, the fixed target and
        // source, the time and the given uri, plus a lang value. It encrypts the payload with a
        // key freshly generated by Constants.generateKey and opens AddConnectionActivity with the
        // result as the token of its web URL. Every listed crypto exception is only logged, so no
        // screen opens on failure.
        SecretKey secretKey = null;
        try {
            secretKey = Constants.generateKey();

            DistributorSession distributorSession = new DistributorSession(context);

            String role = distributorSession.getROLE_ID();
            String id;

            if (CommonUtils.getPreferencesBoolean(context, "is_employee")) {
                id = distributorSession.getEMPLOYEE_ID();
            } else {
                id = distributorSession.getPARTNER_ID();
            }

            // The time is in whole seconds: 1700000000123 milliseconds becomes "1700000000".
            String time = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
            Log.e("timestamp", time);
            // With role 3, id 15 and uri "42/Cable", data reads
            // role=3&id=15&target=connectionActions&source=app&time=<seconds>&uri=42/Cable before
            // the lang part is appended.
            String data = "role=" + role + "&id=" + id + "&target=" + "connectionActions" + "&source=" + "app" + "&time=" + time + "&uri=" + uri;
            data = data + "&lang=" + CommonUtils.getPreferencesString(context, "not-set");

            String encryptedData = Constants.encryptMsg(data, secretKey);
            Intent intent = new Intent(context, AddConnectionActivity.class);
            intent.putExtra("fromDashboard", getString(R.string.view_connection));
            intent.putExtra("targetUrl", "");
            intent.putExtra("webUrl", "https://portal.example/partner/auth?token=" + encryptedData);
            context.startActivity(intent);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidParameterSpecException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
