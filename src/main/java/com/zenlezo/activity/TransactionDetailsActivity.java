/*
 * Shows the details of one payment or collection fetched by id from a server, and lets the user
 * print them as a text receipt over Bluetooth or send a server-made PDF receipt to the customer
 * through a messaging app. onCreate binds the views, reads the id from the launching Intent and
 * starts the detail request. Its callback fills the text views, and those views are then the data
 * source for printing and for the PDF request, so both only carry real content after that callback
 * has run. The PDF path runs through a permission check, an optional app choice, the receipt URL
 * request, a background download and a chat opened for result, and ends in onActivityResult
 * sharing the downloaded file. AppConstant.clickgetpaid switches the visible rows, the filled
 * fields and the receipt text between two variants: STB/VC/CAF fields versus user-name/IP fields.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.utils.BTConnector;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.model.DataDetailModel;
import com.zenlezo.model.TransactionDetailResponse;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.FileDownloader;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.utils.VisionTekBTNew;
import com.zenlezo.webServices.OfferApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;
import com.visiontek.app.bt.library.vtekbt.VisionTekBT;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick dispatches on view id for the four views registered in setListeners: btPrint, btPdf,
 * ivBack and tvMobile.
 */
public class TransactionDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button btPdf, btPrint;
    private TextView tvHeader;
    private TextView tvNetAddress, tvPartnerName, tvStbNo, tvVCNo, tvCafNo, tvIpAddress;
    private Activity activity;
    private LinearLayout llNetworkName, llTop, llUserName, llConnection, llMobNo, llAmt;
    private LinearLayout llEmployee, llStb, llStbNo, llVCNo, llIPAddress, llCafNo, llNetAddress;
    private TextView tvId, tvMobile, tvUserName, tvName, tvAddress, tvLabel, tvNoConnections, tvAmt, tvDate, tvcustomerId,
            tvService, tvEmployeeId;
    private ImageView ivHeader, ivBack, ivNext, ivRight;
    private TextView tvRight;
    private Context mContext;
    private String customerId;
    private LinearLayout llAddress, llCustName, llCustId, llDate, llMode, ll_balance;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvData;
    private String transactionId;
    private ArrayList<DataDetailModel> dataDetailModel = new ArrayList<>();
    private TextView tvTransactionId;
    /**
     * Only used to ask whether Bluetooth is enabled, and to disconnect and stop its service in
     * onDestroy; the printer write itself goes through visionTekBTNew and the BTConnector streams.
     */
    BluetoothSPP bluetoothSPP;
    /**
     * Performs the actual printer write in printInBackground.
     */
    private VisionTekBTNew visionTekBTNew;
    DistributorSession session;
    /**
     * Filled from lastTransaction.received_by_name when the detail response has it; otherwise it
     * stays empty and the receipt's Receive By line prints with no name.
     */
    private String receiveByName = "";
    private String transactionType = "";
    private VisionTekBT bt;
    /**
     * Snapshot of llTop taken when the details arrive; createPdf replaces it with a copy scaled to
     * the page size.
     */
    Bitmap bitmap;
    private String serviceType;
    /**
     * Set by the choice dialog before the download starts, and read later by
     * DownloadFile.onPostExecute and openPDFOnWhatsup to pick the target package; it stays false
     * when the dialog is skipped.
     */
    private boolean isFromWhatsAppBussiness = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        mContext = this;
        activity = this;
        bluetoothSPP = new BluetoothSPP(this);
        session = new DistributorSession(mContext);
        bt = new VisionTekBT();
        visionTekBTNew = new VisionTekBTNew();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // getIds must run first, because every later step uses the views it assigns and
        // getCustomerId writes into tvHeader.
        getIds();
        setListeners();
        setVisibility();
        getCustomerId();
        setLayoutBackground();
        // Runs last because it sends the transactionId that getCustomerId has just read.
        callTransactionDetailApi();
    }

    /**
     * Reads the id sent to the server. The transaction_id extra wins over collectionId, and each
     * one also sets the header title. With neither extra the id is empty, the header keeps its
     * layout text, and the detail request is still sent with that empty id.
     */
    private void getCustomerId() {
        if (getIntent() != null && getIntent().getStringExtra("transaction_id") != null) {
            transactionId = getIntent().getStringExtra("transaction_id");
            tvHeader.setText(R.string.transaction_detail);
        } else if (getIntent() != null && getIntent().getStringExtra("collectionId") != null) {
            transactionId = getIntent().getStringExtra("collectionId");
            tvHeader.setText(R.string.collection_detail);
        } else {
            transactionId = "";
        }


    }

    /**
     * The header bar shows only the back icon and the title text.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.n);
    }

    private void setListeners() {
        ivBack.setOnClickListener(this);
        tvMobile.setOnClickListener(this);
        btPdf.setOnClickListener(this);
        btPrint.setOnClickListener(this);
    }

    /**
     * Both branches tint the shared rows with colorDetail. The clickgetpaid == 1 branch also tints
     * the STB and CAF rows, and the other branch the user-name and IP rows, matching the rows
     * getIds leaves visible for each variant.
     */
    private void setLayoutBackground() {
        if (AppConstant.clickgetpaid == 1) {
            llDate.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llNetworkName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));



            llAddress.setBackgroundColor(getResources().getColor(R.color.colorDetail));

            llConnection.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llEmployee.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llStbNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llCafNo.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        } else {
            llNetworkName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llDate.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llCustId.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llUserName.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llIPAddress.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llAddress.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llConnection.setBackgroundColor(getResources().getColor(R.color.colorDetail));
            llEmployee.setBackgroundColor(getResources().getColor(R.color.colorDetail));
        }
    }

    /**
     * Binds every view field by id. llConnection is bound twice to the same id, with the same
     * result.
     */
    private void getIds() {

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        btPdf = (Button) findViewById(R.id.btPdf);
        btPrint = (Button) findViewById(R.id.btPrint);
        tvId = (TextView) findViewById(R.id.tvId);
        tvPartnerName = (TextView) findViewById(R.id.tvPartnerName);
        tvStbNo = (TextView) findViewById(R.id.tvStbNo);
        tvVCNo = (TextView) findViewById(R.id.tvVCNo);
        tvIpAddress = (TextView) findViewById(R.id.tvIpAddress);
        tvCafNo = (TextView) findViewById(R.id.tvCafNo);
        tvNetAddress = (TextView) findViewById(R.id.tvNetAddress);
        llNetAddress = (LinearLayout) findViewById(R.id.llNetAddress);
        llNetworkName = (LinearLayout) findViewById(R.id.llNetworkName);
        llTop = (LinearLayout) findViewById(R.id.llTop);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvName = (TextView) findViewById(R.id.tvName);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llConnection = (LinearLayout) findViewById(R.id.llConnection);
        llMobNo = (LinearLayout) findViewById(R.id.llMobNo);
        llCustName = (LinearLayout) findViewById(R.id.llCustName);
        llCustId = (LinearLayout) findViewById(R.id.llCustId);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        llAmt = (LinearLayout) findViewById(R.id.llAmount);
        llMode = (LinearLayout) findViewById(R.id.llMode);
        ll_balance = (LinearLayout) findViewById(R.id.ll_balance);
        llAddress = (LinearLayout) findViewById(R.id.llAddres);
        llEmployee = (LinearLayout) findViewById(R.id.llEmployee);
        llConnection = (LinearLayout) findViewById(R.id.llConnection);
        llStbNo = (LinearLayout) findViewById(R.id.llStbNo);
        llVCNo = (LinearLayout) findViewById(R.id.llVCNo);
        llIPAddress = (LinearLayout) findViewById(R.id.llIPAddress);
        llCafNo = (LinearLayout) findViewById(R.id.llCafNo);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvNoConnections = (TextView) findViewById(R.id.tvNoConnections);
        tvAmt = (TextView) findViewById(R.id.tvAmt);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvcustomerId = (TextView) findViewById(R.id.tvcustomerId);
        tvService = (TextView) findViewById(R.id.tvService);
        tvEmployeeId = (TextView) findViewById(R.id.tvEmployeeId);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTransactionId = (TextView) findViewById(R.id.tvTransactionId);
        // Chooses which rows are shown for each variant; tvLabel titles the row that
        // callTransactionDetailApi later fills with either the connection count or the plan name.
        if (AppConstant.clickgetpaid == 1) {
            llUserName.setVisibility(View.GONE);
            llIPAddress.setVisibility(View.GONE);
            llConnection.setVisibility(View.VISIBLE);
            tvLabel.setText(getString(R.string.no_of_stb));
        } else {
            llVCNo.setVisibility(View.GONE);
            llStbNo.setVisibility(View.GONE);
            llUserName.setVisibility(View.VISIBLE);
            llConnection.setVisibility(View.VISIBLE);
            tvLabel.setText(getString(R.string.plan_name));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btPrint:
                // When Bluetooth is off, asks the system to enable it under request code 385.
                // onActivityResult continues to setup only when the user agreed and the
                // isGetAddress preference is true.
                if (!bluetoothSPP.isBluetoothEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 385);
                } else {
                    // The unqualified showErrorSnackBar call resolves to this activity's own
                    // dialog method, whose OK button opens Bluetooth through
                    // CommonUtils.openBluetooth.
                    if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                        setup();
                    } else {
                        showErrorSnackBar((Activity) mContext, getString(R.string.please_connect_printer));
                    }
                }
                break;
            case R.id.btPdf:
                // Without media permissions, the result arrives in onRequestPermissionsResult,
                // which resumes with checkWhatsAppStatus once the first permission is granted.
                if (!CheckPermission.checkAllPermissions(mContext)) {
                    CheckPermission.requestMediaPermissions(TransactionDetailsActivity.this, CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } else {
                    checkWhatsAppStatus();

                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvMobile:
                if (!CheckPermission.checkCallPermission(mContext)) {
                    CheckPermission.requestCallPermission((Activity) mContext, CheckPermission.REQUEST_CODE_ASK_CALL_PERMISSIONS);
                } else {
                    // Reached only with call permission; the number passed is the trimmed text of
                    // tvMobile as filled by the detail response.
                    Constants.renewDialog(mContext, tvMobile.getText().toString().trim());
                }
                break;
        }

    }

    /**
     * When the business package is installed, the user picks a target in a dialog that sets
     * isFromWhatsAppBussiness; otherwise the flag keeps its current value and the receipt download
     * starts at once.
     */
    private void checkWhatsAppStatus() {

        if (Constants.isWhatsbussinessAppInstalled("com.whatsapp.w4b", mContext)) {
            appInstalledChekDialog(mContext);
        } else {
            callTransactionDownloadApi();
        }
    }

    /**
     * Posts {"transactionID": id}. On a responseCode of "200" it copies each response field into
     * its view, using "" for null, "0" for a missing amount and "N/A" for a missing or empty
     * employee id. Being offline, a null body, an empty code or a network failure each end in an
     * error message, with the views left at their layout text. The progress dialog is dismissed
     * first in every callback path.
     */
    private void callTransactionDetailApi() {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsObj = new JsonObject();
            jsObj.addProperty("transactionID", transactionId);
            Call<TransactionDetailResponse> transactionDetailResponseCall = RetrofitExecuter.getApiInterface().callTransactionDetail(jsObj);
            // Reading request() only builds the request for logging; the call is sent by enqueue
            // below.
            PrintLog.printMsg(mContext, "API url ---" + transactionDetailResponseCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsObj.toString());
            transactionDetailResponseCall.enqueue(new Callback<TransactionDetailResponse>() {
                @Override
                public void onResponse(Call<TransactionDetailResponse> call, Response<TransactionDetailResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                tvcustomerId.setText(response.body().customer_id != null ? response.body().customer_id : "");
                                // Network name and address come from the locally stored session,
                                // not from the response.
                                tvNetAddress.setText(session.getNETWORK_ADDRESS());
                                tvPartnerName.setText(session.getNETWORK_NAME());
                                // Example: transaction_amount "250" shows the rupees string
                                // followed by 250, and a null amount shows it followed by 0.
                                String amt = response.body().transaction_amount != null ? response.body().transaction_amount : "0";
                                tvAmt.setText(getResources().getString(R.string.rupees) + amt);
                                // The same tvNoConnections view carries either the connection
                                // count or the plan name, matching the label set in getIds; setup
                                // prints it under No of STB or Plan Name accordingly.
                                if (AppConstant.clickgetpaid == 1) {
                                    tvNoConnections.setText(response.body().noofConnection != null ? response.body().noofConnection : "");
                                } else {
                                    tvNoConnections.setText(response.body().plan_name != null ? response.body().plan_name : "");
                                }
                                tvDate.setText(response.body().Transactiondate != null ? response.body().Transactiondate : "");
                                tvName.setText(response.body().customer_name != null ? response.body().customer_name : "");
                                if (response.body().employee_id != null && !response.body().employee_id.equalsIgnoreCase("")) {
                                    tvEmployeeId.setText(response.body().employee_id);
                                } else {
                                    tvEmployeeId.setText("N/A");
                                }

                                tvId.setText(response.body().role_type != null ? response.body().role_type : "");
                                tvAddress.setText(response.body().customer_address != null ? response.body().customer_address : "");
                                tvService.setText(response.body().mode != null ? response.body().mode : "");
                                tvMobile.setText(response.body().mobile != null ? response.body().mobile : "");
                                // Shown as an underlined coloured link because tapping tvMobile
                                // starts the call flow in onClick.
                                tvMobile.setTextColor(ContextCompat.getColor(mContext, R.color.skyblues));
                                tvMobile.setPaintFlags(tvMobile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                tvUserName.setText(response.body().name != null ? response.body().name : "");
                                tvStbNo.setText(response.body().setup_box != null ? response.body().setup_box : "");
                                tvVCNo.setText(response.body().vcno != null ? response.body().vcno : "");
                                tvIpAddress.setText(response.body().ip_address != null ? response.body().ip_address : "");
                                tvCafNo.setText(response.body().caf_no != null ? response.body().caf_no : "");
                                tvTransactionId.setText(response.body().transactionID != null ? response.body().transactionID : "");
                                // Captures llTop at its current measured size right after the
                                // texts are set; Bitmap.createBitmap needs both dimensions to be
                                // positive.
                                bitmap = loadBitmapFromView(llTop, llTop.getWidth(), llTop.getHeight());
                                // Both values keep their "" default unless lastTransaction and the
                                // specific field are present.
                                if (response.body().lastTransaction != null &&
                                        response.body().lastTransaction.received_by_name != null) {
                                    receiveByName = response.body().lastTransaction.received_by_name;
                                }
                                if (response.body().lastTransaction != null &&
                                        response.body().lastTransaction.transaction_type != null) {
                                    transactionType = response.body().lastTransaction.transaction_type;
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                // A 403 with a message shows it as a toast.
                                CommonUtils.showErrorToast(TransactionDetailsActivity.this, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<TransactionDetailResponse> call, Throwable t) {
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
     * Builds a one-page PDF the size of the screen in pixels from the llTop snapshot, writes it
     * and hands it to shareFile. Example: a 1080×2400 display gives a 1080×2400 page, and the
     * snapshot is stretched to exactly that size, so its aspect ratio is kept only if it already
     * matched.
     */
    private void createPdf() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float height = displayMetrics.heightPixels;
        float width = displayMetrics.widthPixels;
        int convertHeight = (int) height;
        int convertWidth = (int) width;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        canvas.drawPaint(paint);

        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHeight, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        document.finishPage(page);

        File file = new File("/sdcard/Transaction_Receipt.pdf");
        try {
            document.writeTo(new FileOutputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // The document is closed after the write attempt, and shareFile runs whether or not the
        // write succeeded.
        document.close();
        shareFile(file);
    }

    private void shareFile(File file) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType(URLConnection.guessContentTypeFromName(file.getName()));
        intentShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
        startActivity(Intent.createChooser(intentShare, "Share File"));
    }

    /**
     * Draws v onto a new ARGB_8888 bitmap of the given size; content outside width×height is
     * clipped, and createBitmap throws if either size is zero or negative. It is static, so the
     * result depends only on its arguments.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        v.draw(c);
        return returnedBitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The media request from btPdf uses 124 and continues to the receipt share; the call
        // request from tvMobile comes back under REQUEST_CODE_ASK_CALL_PERMISSIONS.
        if (requestCode == CheckPermission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // Only the first grant result is checked, so a multi-permission request counts as
            // granted when its first entry is.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkWhatsAppStatus();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.allow_permission), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CheckPermission.REQUEST_CODE_ASK_CALL_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Constants.renewDialog(mContext, tvMobile.getText().toString().trim());
            }
        } else if (requestCode == 111){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.openBluetooth((Activity) mContext);
            }
        }
    }

    /**
     * Asks the offer API for a receipt for transactionId, sending the customer id read back from
     * tvcustomerId, so it relies on the detail request having filled that view. On "200" with a
     * URL it starts the download. A "200" without dataClass or url ends quietly once the progress
     * dialog closes, and other codes show the server message when there is one.
     */
    private void callTransactionDownloadApi() {
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("customer_id", tvcustomerId.getText().toString().trim());
            Call<OfferApiResponse> offerApiResponseCall = RetrofitExecuter.getApiInterfaceForOffer()
                    .transactionReceipt(transactionId, jsonObject);
            offerApiResponseCall.enqueue(new Callback<OfferApiResponse>() {
                @Override
                public void onResponse(Call<OfferApiResponse> call, Response<OfferApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                if (response.body().dataClass != null && response.body().dataClass.url != null) {
                                    // The file name here must match the one openPDFOnWhatsup looks
                                    // for after the chat returns.
                                    new DownloadFile().execute(response.body().dataClass.url, "PaymentReceipt.pdf");
                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(TransactionDetailsActivity.this, response.body().responseMessage);
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorSnackBar(TransactionDetailsActivity.this, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(TransactionDetailsActivity.this, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(TransactionDetailsActivity.this, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<OfferApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(TransactionDetailsActivity.this, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(this, getResources().getString(R.string.check_internet));
        }
    }


    /**
     * Opens a chat with mobileNumber directly. The jid extra is "91" plus the number with
     * separators stripped, followed by the app's chat-address suffix, so "1234567" becomes
     * 911234567 plus that suffix. It is started for result with code 211, so returning from the
     * chat lands in onActivityResult, which then sends the PDF.
     */
    private void shareFileOnWhatsApp(String mobileNumber) {
        Intent shareIntent = new Intent(Intent.ACTION_MAIN);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi There");
        shareIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        shareIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + mobileNumber) + "@s.whatsapp.net");
        CommonUtils.showToast(mContext, "Hi There, Press back to share file");
        startActivityForResult(shareIntent, 211);
    }



    /**
     * The same flow for the business package. It needs that package installed, because
     * getLaunchIntentForPackage returns null otherwise, and the choice dialog that sets
     * isFromWhatsAppBussiness is shown only after that install check; the launch intent's
     * component is then replaced.
     */
    private void shareFileOnWhatsAppBusiness(String mobileNumber) {
        Intent shareIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi There");
        shareIntent.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.w4b.Conversation"));
        shareIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + mobileNumber) + "@s.whatsapp.w4b.net");
        CommonUtils.showToast(mContext, "Hi There, Press back to share file");
        startActivityForResult(shareIntent, 211);
    }


    /**
     * Downloads the receipt into app-specific external storage, then, once the download succeeds,
     * opens the WhatsApp chat.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        /**
         * Written on the worker thread and read in onPostExecute, which AsyncTask runs on the main
         * thread after doInBackground completes.
         */
        private boolean isDownloadFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                String fileUrl = strings[0];
                String fileName = strings[1];
                String filePath = mContext.getExternalFilesDir(null) + "/";
                File folder = new File(filePath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Any old copy is deleted and an empty file created before downloading, so a
                // leftover receipt from an earlier run cannot make the length check below pass.
                File pdfFile = new File(folder, fileName);
                try {
                    if (pdfFile.exists()) {
                        pdfFile.delete();
                        pdfFile.createNewFile();
                    } else {
                        pdfFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileDownloader.downloadFile(fileUrl, pdfFile);
                // Success is judged only by a non-empty file; an exception anywhere in the block
                // also marks failure.
                isDownloadFailed = pdfFile.length() == 0;
            } catch (Exception e) {
                e.printStackTrace();
                isDownloadFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {

                CommonUtils.disMissProgressDialog(mContext);
                if (isDownloadFailed) {
                    CommonUtils.showErrorSnackBar(TransactionDetailsActivity.this, getResources().getString(R.string.server_not_responding));
                    return;
                }
                // Spaces and plus signs are removed, so "+1 234 567" becomes "1234567" before the
                // prefix is added.
                String mobileNumber = tvMobile.getText().toString().replace(" ", "").replace("+", "");
                if (isFromWhatsAppBussiness) {
                    shareFileOnWhatsAppBusiness(mobileNumber);
                } else {
                    shareFileOnWhatsApp(mobileNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 385 is the Bluetooth-enable request from onClick; printing continues only with RESULT_OK
        // and the isGetAddress flag set. Every other request code, including 211 from either chat
        // launch, goes to openPDFOnWhatsup whatever the resultCode.
        if (requestCode == 385) {
            if (resultCode == RESULT_OK && CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                    setup();
                } else {
                    showErrorSnackBar((Activity) mContext, getString(R.string.please_connect_printer));
                }
            }
        } else {
            try {
                openPDFOnWhatsup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the downloaded PaymentReceipt.pdf to the package chosen by isFromWhatsAppBussiness
     * through a FileProvider content URI. Read permission is granted on that URI, and NO_HISTORY
     * keeps the share screen out of the back stack. The URI is built before the existence check,
     * so a provider lookup failure throws and is only logged by the outer catch. A missing file
     * shows a toast, and so does the case where no activity accepts the intent.
     */
    private void openPDFOnWhatsup() {
        try {
            String filePath = mContext.getExternalFilesDir(null) + "/";
            File exportFile = new File(filePath + "/PaymentReceipt.pdf");

            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared with that authority, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", exportFile);
            if (exportFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setDataAndType(uri, "application/pdf");
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + tvMobile.getText().toString().trim()) + "@s.whatsapp.net");
                if (isFromWhatsAppBussiness) {
                    intent.setPackage("com.whatsapp.w4b");
                } else {
                    intent.setPackage("com.whatsapp");
                }
                try {
                    startActivity(intent);
                } catch (Exception e) {

                    Toast.makeText(this,
                            getString(R.string.no_application_to_view_pdf),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the BluetoothSPP session created in onCreate when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothSPP != null) {
            bluetoothSPP.disconnect();
            bluetoothSPP.stopService();
        }
    }

    /**
     * Builds a plain-text receipt from the values now shown in the views, plus session and
     * preference data, and hands it to printInBackground. The first branch prints STB, VC, CAF and
     * No of STB with the cable_gst_no preference; the other prints user name, CAF, IP and Plan
     * Name with broadband_gst_no. Any exception while building the text is logged and nothing is
     * printed.
     */
    public void setup() {
        new ArrayList<>();
        String formattedDate;
        String pattern = "dd/MM/yy hh:mm a";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        formattedDate = simpleDateFormat.format(date);

        try {
            if (AppConstant.clickgetpaid == 1) {
                DistributorSession session = new DistributorSession(mContext);


                printInBackground("\n" + session.getNETWORK_NAME() + " \n" +
                        session.getNETWORK_ADDRESS() + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile") + " \nGSTIN      : " +
                        CommonUtils.getPreferencesString(mContext, "cable_gst_no") +
                        " \n============================\nRec No     : " +
                        tvTransactionId.getText().toString() +
                        "\nCust ID    : " + tvcustomerId.getText().toString() +
                        "\nCust Name  : " + tvName.getText().toString() +
                        "\nSTB No  : " + tvStbNo.getText().toString() +
                        "\nVC No  : " + tvVCNo.getText().toString() +
                        "\nCAF No  : " + tvCafNo.getText().toString() +

                        "\nAddress    : " + tvAddress.getText().toString() +
                        "\nMobile     : " + tvMobile.getText().toString() +
                        "\nMode       : " + tvService.getText().toString() +
                        "\nNo of STB  : " + tvNoConnections.getText().toString() +
                        "\nAmt Paid   : " + getResources().getString(R.string.rs) + tvAmt.getText().toString().trim() +
                        "\nPay Date   : " + tvDate.getText().toString() +
                        "\nReceive By : " + receiveByName +
                        "\n============================\n" +
                        "       Thanks !!!       \n");
            } else {
                printInBackground("\n" + session.getNETWORK_NAME() + " \n" +
                        session.getNETWORK_ADDRESS() + " \nMobile No  : " + CommonUtils.getPreferencesString(mContext, "network_mobile") + " \nGSTIN      : " +
                        CommonUtils.getPreferencesString(mContext, "broadband_gst_no") +
                        " \n============================\nRec No     : " +
                        tvTransactionId.getText().toString() +
                        "\nCust ID    : " + tvcustomerId.getText().toString() +
                        "\nCust Name  : " + tvName.getText().toString() +
                        "\nUser Name  : " + tvUserName.getText().toString() +
                        "\nCAF No     : " + tvCafNo.getText().toString() +
                        "\nIP Address : " + tvIpAddress.getText().toString() +
                        "\nAddress    : " + tvAddress.getText().toString() +
                        "\nMobile     : " + tvMobile.getText().toString() +
                        "\nMode       : " + tvService.getText().toString() +
                        "\nPlan Name  : " + tvNoConnections.getText().toString() +
                        "\nAmt Paid   : " + getResources().getString(R.string.rs) + tvAmt.getText().toString().trim() +
                        "\nPay Date   : " + tvDate.getText().toString() +
                        "\nReceive By : " + receiveByName +
                        "\n============================\n" +
                        "       Thanks !!!       \n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the printer write on a new thread so the Bluetooth stream I/O stays off the main
     * thread, using the output and input streams held in BTConnector's static fields. Any
     * exception becomes a printer-not-connected toast.
     */
    private void printInBackground(String printText) {
        new Thread() {
            public void run() {
                try {
                    visionTekBTNew.printText(mContext, BTConnector.mOutputStream, BTConnector.mInputStream, printText);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must be shown from the main thread
                    runOnUiThread(() ->
                            Toast.makeText(mContext, getString(R.string.printer_not_connect), Toast.LENGTH_LONG).show());

                }
            }
        }.start();

    }

    /**
     * Shows a centred modal dialog with msg. Its OK button opens Bluetooth through
     * CommonUtils.openBluetooth without dismissing the dialog, which closes on back because it is
     * cancelable, but not on an outside touch.
     */
    public void showErrorSnackBar(Activity context, String msg) {
        Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView below, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView ok = dialog.findViewById(R.id.tvYes);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openBluetooth((Activity) mContext);
            }
        });
        if (dialog.isShowing())
            dialog.dismiss();
        dialog.show();
    }


    /**
     * Reuses the renew dialog layout, with its two text options relabelled as the two share
     * targets. Each option dismisses the dialog, sets isFromWhatsAppBussiness and starts the
     * receipt download, while bt_save only dismisses. The window is full-screen, translucent,
     * dimmed and closes on an outside touch.
     */
    private void appInstalledChekDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The 0.75 dim edited on the attributes takes effect once they are written back here.
        mDialog.getWindow().setAttributes(wlmp);
        View alertLayout = inflater.inflate(R.layout.dialog_renew, null);
        mDialog.setContentView(alertLayout);
        Button bt_save = alertLayout.findViewById(R.id.bt_save);
        TextView tvRenewToday = alertLayout.findViewById(R.id.tvRenewToday);
        tvRenewToday.setText(getString(R.string.share_via_Whatsapp));
        TextView tvRenewExisting = alertLayout.findViewById(R.id.tvRenewExisting);
        tvRenewExisting.setText(getString(R.string.share_via_wb_bussineess));

        tvRenewToday.setOnClickListener(v -> {
            mDialog.dismiss();
            isFromWhatsAppBussiness = false;
            callTransactionDownloadApi();
        });
        tvRenewExisting.setOnClickListener(v -> {
            mDialog.dismiss();
            isFromWhatsAppBussiness = true;
            callTransactionDownloadApi();

        });
        bt_save.setOnClickListener(v -> {
            mDialog.dismiss();
        });
        mDialog.show();
    }
}
