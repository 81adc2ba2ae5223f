/*
 * Shows one customer's bill from a GetPaidModel passed in the launching Intent, takes a payment
 * amount, posts it to the server and then opens GetPaidPrintActivity with the results. onCreate
 * binds the views and fills them from the model. It also loads the customer's connections from a
 * cable or broadband table, chosen by AppConstant.clickgetpaid, and builds a receipt number from a
 * counter kept in preferences. The screen moves from a pay-now panel, through validation, to a
 * confirm panel. The confirm button sends the payment and, on success or when offline, hands the
 * model on to the print screen. Two flags, isSelected and isConfirm, decide which rows are shown,
 * and each visibility change is followed by a background pass that reads those visibilities.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.ConnectionAdapter;
import com.zenlezo.database.GetConnectionBroadbandTableDatabase;
import com.zenlezo.database.GetConnectionTableDatabase;
import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.DataDetailModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick serves every view registered in setListeners and dispatches on the view id.
 */
public class GetPaidPayNowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key used both to receive the bill here and to pass the updated model on to
     * GetPaidPrintActivity.
     */
    public static final String INTENT_PAID_DATA = "INTENT_PAID_DATA";
    private Button btPayNow, btCancel, btConfirm, btClose, btPrint;
    private EditText etAmount;
    private TextView tvHeader, tvMore, tvDate, tvPlanName, tvLastPaymentDate, tvEntTax, tvServiceTax, tvSgstPer,
            tvStbNo, tvVcNo, tvTotalAmount, tvTotalDue, tvIgst, tvCurrentCharge, tvLastPayment, tvTerms, tvIgstPer, tvPreviousBalance;
    private TextView tvRight, tvCgstPer, tvMobile, tvUserName, tvNoConnection,
            tvCustomerName, tvCustomerId, tvAddress, tvAmountPaid, tvleftBalance, tvDaysLeft, tvDueDate, tvAmountError;
    String underline = "<u>More...</u>", less = "<u>Less...</u>";
    LinearLayout llPayNow, llPrint, ll_user_name, llTotalAmnt, llConfirm, llConnection, llAmount;
    private Calendar c;
    private RecyclerView rvList, rvDetailAmt;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivRight, ivNext, ivBack, ivHeader;
    private ConnectionAdapter mAdapter;
    private String currentDate, newDate;
    private RelativeLayout rlDaysLeft;
    private View viewLastPaymentDate, viewPeriod, viewConnection, viewTotalAmount;
    private LinearLayout llGetPaidList, llFirstPart, llMobNo, llAddres, llCustId, llCurrChrg, llCustName, llPreviousDue,
            llTotalDue, llCGST, llSGST, llIGST, llSecondPart;
    private List<GetPaidModel> getPaidModels = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private ArrayList<DataDetailModel> dataDetailModels = new ArrayList<>();
    private ArrayList<ConnectionListModel> connectionListModels = new ArrayList<>();
    /**
     * isSelected is true while the extra detail rows are expanded by "More". isConfirm becomes
     * true once an amount passes validation and false again on Cancel.
     */
    private boolean isSelected = false, isConfirm = false;
    /**
     * prevDue holds the formatted previous balance, which the amount watcher parses as a number.
     * pendingDate is the due date with any time part removed. amount is the formatted entered
     * amount and balanceLeft the remaining balance as text; both stay null until the user types.
     */
    private String prevDue, pendingDate, amount, balanceLeft;
    /**
     * leftBalance is prevDue minus the entered amount, recomputed on each edit of the amount
     * field.
     */
    private double leftBalance = 0.0, totalAmnt = 0.0, totaldue = 0.0;
    private DistributorSession distributorSession;
    /**
     * Receipt counter read from preferences in onCreate. It is incremented and saved only after
     * the server accepts the payment, or at once when the device is offline.
     */
    private int receipt;
    /**
     * receiptNo is fixed once in onCreate and sent as the transaction id. totalAmntValue is the
     * formatted bill total. serviceType is the cable or broadband label sent with the payment.
     */
    private String receiptNo, totalAmntValue, serviceType;
    /**
     * Replaced in onCreate by the model from the Intent. sendIntent writes the computed fields
     * back into this same object before forwarding it.
     */
    private GetPaidModel getPaidModel = new GetPaidModel();
    private Activity activity;

    /**
     * Order matters here. getIds must run first because every later step touches views. setData
     * must run before setLayoutBackground, because the backgrounds depend on the tax-row
     * visibilities that setData sets. receipt must be loaded before getCurrentTimeStamp builds the
     * number. The caller has to supply a GetPaidModel under INTENT_PAID_DATA with a non-null
     * due_date; otherwise the reads that follow throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_paid_pay_now);
        mContext = GetPaidPayNowActivity.this;
        activity = GetPaidPayNowActivity.this;
        // Read once here. The counter carries over between screens only through the receipt_no
        // preference, which is written after a payment.
        receipt = CommonUtils.getIntPreferences(mContext, "receipt_no");
        c = Calendar.getInstance();
        distributorSession = new DistributorSession(mContext);
        if (getIntent() != null) {
            getPaidModel = (GetPaidModel) getIntent().getSerializableExtra(INTENT_PAID_DATA);
            pendingDate = getPaidModel.due_date;
            // Keeps only the text before the first whitespace, so a due date with a time part such
            // as "dd/MM/yyyy hh:mm" becomes just the date, which setData then parses with the
            // dd/MM/yyyy pattern.
            pendingDate = pendingDate.split("\\s+")[0];
        }
        getIds();

        setListeners();
        setVisibility();
        setData();
        setLayoutBackground();
        getConnectionListData();
        getCurrentTimeStamp();

        llTotalAmnt.setVisibility(View.VISIBLE);
        tvMore.setText(Html.fromHtml(underline));
        // clickgetpaid equal to 1 selects the cable variant: the connection list is shown, the
        // user name row is hidden and the cables label becomes service_type. Any other value
        // selects broadband with the reverse layout. The same test picks the database table in
        // getConnectionListData and the background scheme in setLayoutBackground.
        if (AppConstant.clickgetpaid != 1) {
            llConnection.setVisibility(View.GONE);
            ll_user_name.setVisibility(View.VISIBLE);
            serviceType = getString(R.string.broadband);
        } else {
            serviceType = getString(R.string.cables);
            llConnection.setVisibility(View.VISIBLE);
            ll_user_name.setVisibility(View.GONE);
        }

    }

    /**
     * The adapter reads connectionListModels, which getConnectionListData fills just before
     * calling this, and rvList already has its layout manager from getIds.
     */
    private void setAdapter() {
        mAdapter = new ConnectionAdapter(mContext, connectionListModels, "");
        rvList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    private void getCurrentTimeStamp() {

        // "MMyy" yields a two-digit month followed by a two-digit year, which becomes the four
        // characters after the id digits in the receipt number.
        SimpleDateFormat s = new SimpleDateFormat("MMyy");
        Date date = new Date();
        Log.d("Month", s.format(date));

        DistributorSession distributorSession = new DistributorSession(mContext);
        String uid;
        // Employees use the last two characters of their employee id, everyone else the last two
        // of their partner id. The id must be at least two characters long, or substring throws
        // StringIndexOutOfBoundsException.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            uid = distributorSession.getEMPLOYEE_ID().substring(distributorSession.getEMPLOYEE_ID().length() - 2);
        } else {
            uid = distributorSession.getPARTNER_ID().substring(distributorSession.getPARTNER_ID().length() - 2);
        }

        // Receipt number: last two id digits + MMyy + receipt counter padded to four digits
        String reciept = String.valueOf(receipt);
        // The padding is chosen from the length of the receipt field, but the digits appended are
        // reread from preferences. Both hold the same value here, since onCreate read receipt from
        // that key just before. Example: counter 42 has length 2, so "00" is added and the tail is
        // "0042". Counter 12345 has length 5 and is appended unpadded, making the number one digit
        // longer.
        if (reciept.length() == 1) {
            receiptNo = uid + s.format(date) + "000" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (reciept.length() == 2) {
            receiptNo = uid + s.format(date) + "00" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else if (reciept.length() == 3) {
            receiptNo = uid + s.format(date) + "0" + CommonUtils.getIntPreferences(mContext, "receipt_no");
        } else
            receiptNo = uid + s.format(date) + CommonUtils.getIntPreferences(mContext, "receipt_no");


    }


    private void setVisibility() {

        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(getString(R.string.get_paid));
        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * Both tables are queried by customer_id with the same true flag. The list is cleared first so
     * only this customer's connections remain, then the adapter is rebuilt over it.
     */
    private void getConnectionListData() {
        if (AppConstant.clickgetpaid == 1) {
            GetConnectionTableDatabase databasegetpaid = new GetConnectionTableDatabase(mContext);
            connectionListModels.clear();
            connectionListModels.addAll(databasegetpaid.getPaidList(getPaidModel.customer_id, true));

        } else {
            GetConnectionBroadbandTableDatabase databasegetpaid = new GetConnectionBroadbandTableDatabase(mContext);
            connectionListModels.clear();
            connectionListModels.addAll(databasegetpaid.getPaidList(getPaidModel.customer_id, true));

        }

        setAdapter();

    }


    /**
     * Copies the values computed on this screen into getPaidModel, including the connection list,
     * and passes the model under the same extra key. finish removes this screen, so Back from the
     * print screen does not land on it. It is called from the successful response and from the
     * offline dialog's button.
     */
    private void sendIntent() {

        Intent intent = new Intent(mContext, GetPaidPrintActivity.class);
        getPaidModel.balanceLeft = balanceLeft;
        getPaidModel.amount = amount;
        getPaidModel.receiptNo = receiptNo;
        getPaidModel.totalAnntValue = totalAmntValue;
        getPaidModel.connection = connectionListModels;
        intent.putExtra(INTENT_PAID_DATA, getPaidModel);
        startActivity(intent);
        finish();


    }

    /**
     * Fills the detail rows from the model and computes the days-left label. Each of the four tax
     * and due fields is compared with the exact string "0". Only that string hides its row, so a
     * value such as "0.00" still shows it, and a null field throws. The CGST row shows service_tax
     * and the SGST row shows entertainment_tax.
     */
    private void setData() {

        tvAddress.setText(getPaidModel.address);
        tvMobile.setText(getPaidModel.mobile != null ? getPaidModel.mobile : "N/A");
        tvCustomerName.setText(getPaidModel.name);
        tvCustomerId.setText(getPaidModel.customer_id);
        tvDueDate.setText(pendingDate);
        tvUserName.setText(getPaidModel.user_name);
        tvCgstPer.setText(getString(R.string.cgst_space) + getPaidModel.cgstper + "%)");
        tvSgstPer.setText(getString(R.string.sgst_space) + getPaidModel.sgstper + "%)");
        tvIgstPer.setText(getString(R.string.igst_space) + getPaidModel.igstper + "%)");
        tvNoConnection.setText(getPaidModel.noConnection);
        String currentCharge = CommonUtils.getFormatPrice(getPaidModel.current_charge);
        tvCurrentCharge.setText(currentCharge);
        // prevDue is shown as the total due and is the figure the amount watcher subtracts from.
        prevDue = CommonUtils.getFormatPrice(getPaidModel.blance);
        if (getPaidModel.service_tax.equalsIgnoreCase("0")) {
            llCGST.setVisibility(View.GONE);
        } else {
            llCGST.setVisibility(View.VISIBLE);
            tvServiceTax.setText(getPaidModel.service_tax);
        }
        if (getPaidModel.previous_dues.equalsIgnoreCase("0")) {
            llPreviousDue.setVisibility(View.GONE);
        } else {
            llPreviousDue.setVisibility(View.VISIBLE);
            tvPreviousBalance.setText(getPaidModel.previous_dues);
        }
        if (getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
            llSGST.setVisibility(View.GONE);
        } else {
            llSGST.setVisibility(View.VISIBLE);
            tvEntTax.setText(getPaidModel.entertainment_tax);
        }
        if (getPaidModel.igst.equalsIgnoreCase("0")) {
            llIGST.setVisibility(View.GONE);
        } else {
            llIGST.setVisibility(View.VISIBLE);
            tvIgst.setText(getPaidModel.igst);
        }

        tvTotalDue.setText(prevDue);
        // The formatted total is kept in totalAmntValue so sendIntent can forward the same text
        // that is shown here.
        totalAmntValue = CommonUtils.getFormatPrice(String.valueOf(getPaidModel.total_amount));
        tvTotalAmount.setText(totalAmntValue);


        CommonUtils.getFormatPrice(getPaidModel.last_payment);

        // The due date is read as dd/MM/yyyy. It and today are both rewritten as yyyy/MM/dd and
        // parsed back, which drops today's time of day, so both dates sit at midnight and their
        // difference is in whole days.
        SimpleDateFormat lpFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy/MM/dd");

        try {
            Date lpDate = lpFormat.parse(pendingDate);
            newDate = serverFormat.format(lpDate);

            // Today comes from the Calendar created in onCreate, so the count is relative to when
            // the screen opened.
            currentDate = serverFormat.format(c.getTime());


            try {
                Date d1 = serverFormat.parse(currentDate);
                Date d2 = serverFormat.parse(newDate);
                long difference = d2.getTime() - d1.getTime();
                // The TimeUnit conversion truncates toward zero. A due date three days ahead gives
                // 259,200,000 ms, so 3 days left. A due date of today gives 0, which still shows
                // as days left. A due date one day past gives -86,400,000 ms, so -1 and the
                // expired text.
                int daysBetween = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                if (daysBetween >= 0) {
                    tvDaysLeft.setText(getString(R.string.days_left) + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));

                } else {
                    tvDaysLeft.setText(R.string.date_expireds);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed and the days-left text keeps
            // whatever it had.
            e.printStackTrace();
        }

    }


    /**
     * Registers this activity as the click handler for back, pay now, more, cancel and confirm,
     * and attaches the amount watcher.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        btPayNow.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        etAmount.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on every edit. Non-empty text updates the formatted amount, the pay-now label,
            // the amount-paid row and the balance. Emptying the field only resets the button
            // label, so amount, balanceLeft and the amount-paid row keep their last values.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() != 0) {
                    amount = CommonUtils.getFormatPrice(etAmount.getText().toString().trim());
                    btPayNow.setText(getString(R.string.pay_now) + " " + getString(R.string.rupees) + amount);
                    tvAmountPaid.setText(amount);
                    tvAmountError.setVisibility(View.GONE);
                    try {
                        if (amount != null) {
                            // If prevDue parses as 500 and amount as 200, leftBalance is 300.0 and
                            // balanceLeft becomes "300.0". A string that does not parse as a
                            // double is caught, and both fields stay as they were.
                            leftBalance = Double.valueOf(prevDue) - Double.valueOf(amount);
                            balanceLeft = String.valueOf(leftBalance);
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();

                    }

                    // The terms line names the session user and the amount. With no user name it
                    // is blanked.
                    if (distributorSession.getUSER_NAME() != null) {
                        tvTerms.setText(getString(R.string.space_I) + distributorSession.getUSER_NAME() + " " + getString(R.string.confirmed_received) + amount + getString(R.string.cash_payment_against));
                    } else {
                        tvTerms.setText("");
                    }

                } else
                    btPayNow.setText(getString(R.string.pay_now));
            }
        });
    }

    /**
     * Binds every view field and must run before any other setup method. rvList gets its vertical
     * layout manager here, before setAdapter attaches the adapter.
     */
    private void getIds() {

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvIgst = (TextView) findViewById(R.id.tvIgst);
        tvIgstPer = (TextView) findViewById(R.id.tvIgstPer);
        tvSgstPer = (TextView) findViewById(R.id.tvSgstPer);
        tvCgstPer = (TextView) findViewById(R.id.tvCgstPer);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        tvTerms = (TextView) findViewById(R.id.tv_terms);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvAmountPaid = (TextView) findViewById(R.id.tvAmountPaid);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvNoConnection = (TextView) findViewById(R.id.tvNoConnection);
        btClose = (Button) findViewById(R.id.bt_close);
        btPrint = (Button) findViewById(R.id.bt_print);
        tvDueDate = (TextView) findViewById(R.id.tvDueDate);
        btCancel = (Button) findViewById(R.id.bt_cancel);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        tvLastPayment = (TextView) findViewById(R.id.tvLastPayment);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvCustomerId = (TextView) findViewById(R.id.tvCustomerId);
        tvTotalDue = (TextView) findViewById(R.id.tvTotalDue);
        tvCurrentCharge = (TextView) findViewById(R.id.tvCurrentCharge);
        tvPreviousBalance = (TextView) findViewById(R.id.tvPreviousBalance);
        llCGST = findViewById(R.id.llCGST);
        llIGST = findViewById(R.id.llIGST);
        llSGST = findViewById(R.id.llSGST);
        llAmount = findViewById(R.id.llAmount);
        llTotalAmnt = findViewById(R.id.llTotalAmnt);
        llTotalDue = findViewById(R.id.llTotalDue);
        llCustId = findViewById(R.id.llCustId);
        llCustName = findViewById(R.id.llCustName);
        llCurrChrg = findViewById(R.id.llCurrChrg);
        llCustId = findViewById(R.id.llCustId);
        llAddres = findViewById(R.id.llAddres);
        llMobNo = findViewById(R.id.llMobNo);
        llPreviousDue = findViewById(R.id.llPreviousDue);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvEntTax = (TextView) findViewById(R.id.tvEntTax);
        tvServiceTax = (TextView) findViewById(R.id.tvServiceTax);
        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        llGetPaidList = findViewById(R.id.ll_get_paid_list);
        llConfirm = findViewById(R.id.llConfirm);
        llAmount = findViewById(R.id.llAmount);
        llTotalAmnt = findViewById(R.id.llTotalAmnt);
        ll_user_name = findViewById(R.id.ll_user_name);
        llPayNow = findViewById(R.id.llPayNow);
        llFirstPart = findViewById(R.id.ll_first_part);
        llSecondPart = findViewById(R.id.ll_second_part);
        btPayNow = (Button) findViewById(R.id.bt_pay_now);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvDaysLeft = (TextView) findViewById(R.id.tv_day_left);
        etAmount = (EditText) findViewById(R.id.et_amount);
        tvAmountError = (TextView) findViewById(R.id.tv_amount_error);
        viewConnection = findViewById(R.id.view_connection);
        viewTotalAmount = findViewById(R.id.view_total_amount);
        llConnection = findViewById(R.id.ll_connection);
        rlDaysLeft = findViewById(R.id.rlDaysLeft);

        mLayoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Cancel returns from the confirm panel to the pay-now panel. The amount row and the
            // extra details are hidden, the "More" label is reset, and both flags are cleared so
            // the next "More" expands. Backgrounds are not recalculated here.
            case R.id.
                    bt_cancel:
                llConfirm.setVisibility(View.GONE);
                llPayNow.setVisibility(View.VISIBLE);
                llTotalAmnt.setVisibility(View.VISIBLE);
                tvMore.setText(Html.fromHtml(underline));
                llSecondPart.setVisibility(View.GONE);
                llAmount.setVisibility(View.GONE);
                isConfirm = false;
                if (isSelected) {
                    isSelected = false;
                }
                break;
            // Confirm only fires the request. Navigation happens from its callback or from the
            // offline dialog.
            case R.id.
                    bt_confirm:
                callUpdateServiceApi();
                break;
            case R.id.
                    ivBack:
                CommonUtils.hide_keyboard((Activity) mContext);
                finish();

                break;
            case R.id.
                    bt_pay_now:
                validation();
                break;
            // "More" toggles the second detail part. When expanding in the confirm stage, the
            // amount and total rows are forced visible as well, and collapsing restores the
            // "More..." label. Backgrounds are recomputed after each visibility change because
            // setLayoutBackground branches on whether llSecondPart is gone.
            case R.id.
                    tv_more:
                if (!isSelected) {
                    if (isConfirm) {
                        llFirstPart.setVisibility(View.VISIBLE);
                        llSecondPart.setVisibility(View.VISIBLE);
                        llAmount.setVisibility(View.VISIBLE);
                        llTotalAmnt.setVisibility(View.VISIBLE);
                        setLayoutBackground();
                        tvMore.setText(Html.fromHtml(less));
                        isSelected = true;
                    } else {
                        llFirstPart.setVisibility(View.VISIBLE);
                        llSecondPart.setVisibility(View.VISIBLE);
                        setLayoutBackground();
                        tvMore.setText(Html.fromHtml(less));
                        isSelected = true;
                    }
                } else {
                    if (isConfirm) {
                        llFirstPart.setVisibility(View.VISIBLE);
                        llSecondPart.setVisibility(View.GONE);
                        llAmount.setVisibility(View.VISIBLE);
                        llTotalAmnt.setVisibility(View.VISIBLE);
                        tvMore.setText(Html.fromHtml(underline));
                        setLayoutBackground();
                        isSelected = false;
                    } else {
                        llFirstPart.setVisibility(View.VISIBLE);
                        llSecondPart.setVisibility(View.GONE);

                        tvMore.setText(Html.fromHtml(underline));
                        setLayoutBackground();
                        isSelected = false;
                        // On collapse before confirmation, the connection and total-amount
                        // separators are repainted with colorView after the background pass.
                        viewConnection.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorView));
                        viewTotalAmount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorView));
                    }
                }
                break;
        }
    }

    /**
     * Returns false and shows an error when the field is empty or the parsed value is below 1.
     * Text whose first character is not a digit, such as "-5" or ".5", skips both branches: no
     * error shows, the panels stay as they are, and true is returned. On success it switches to
     * the confirm stage.
     */
    private boolean validation() {

        if (etAmount.getText().toString().trim().equalsIgnoreCase("")) {
            tvAmountError.setText(getString(R.string.please_enter_amount));
            tvAmountError.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            return false;
        }
        else if (Character.isDigit(etAmount.getText().toString().trim().charAt(0))) {
            // Parses the trimmed text as an int. Input such as "12.5" or anything above
            // Integer.MAX_VALUE shows the error text. Zero is rejected by the check.
            int enteredAmount;
            try {
                enteredAmount = Integer.parseInt(etAmount.getText().toString().trim());
            } catch (NumberFormatException nfe) {
                enteredAmount = 0;
            }
            if (enteredAmount < 1) {
                tvAmountError.setText(R.string.please_eter_valid_amnt);
                tvAmountError.setVisibility(View.VISIBLE);
                etAmount.requestFocus();
                return false;
            }

            // Switches to the confirm stage: pay-now is hidden, the confirm and amount rows are
            // shown, and the details are collapsed. The background pass runs after these changes
            // so it sees the collapsed second part.
            llPayNow.setVisibility(View.GONE);
            tvAmountError.setVisibility(View.GONE);
            llConfirm.setVisibility(View.VISIBLE);
            llAmount.setVisibility(View.VISIBLE);
            llSecondPart.setVisibility(View.GONE);
            llTotalAmnt.setVisibility(View.VISIBLE);
            tvMore.setText(Html.fromHtml(underline));
            setLayoutBackground();
            viewTotalAmount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorView));
            // isConfirm makes later "More" toggles keep the amount and total rows visible.
            // isSelected is reset because the details were just collapsed.
            isConfirm = true;

            if (isSelected) {
                isSelected = false;
            }
        }
        return true;
    }


    /**
     * Must run after any visibility change, as both schemes read the current row visibilities.
     * Backgrounds are never cleared, so a colour set by an earlier pass stays on any row that a
     * later pass does not touch.
     */
    private void setLayoutBackground() {
        if (AppConstant.clickgetpaid == 1) {
            setCableBackground();
        } else
            setBroadbandBackground();
    }

    /**
     * Cable scheme: the customer id, address and connection rows always turn light grey, and total
     * due gets the upper drawable. With the second part collapsed, only the amount and total rows
     * are styled. When expanded, the shading is picked from which of previous due, CGST, SGST and
     * IGST are shown. Example: no previous dues, service tax non-zero, SGST shown and IGST hidden
     * turns current charge and SGST grey and gives the amount row bg_data_detail.
     */
    private void setCableBackground() {
        llTotalDue.setBackground(getResources().getDrawable(R.drawable.bg_data_upper_detail));
        llCustId.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
        llAddres.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
        llConnection.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
        if (llSecondPart.getVisibility() == View.GONE) {
            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
            llTotalAmnt.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
        } else {
            // The previous-dues test uses the model string, matching setData, which hid
            // llPreviousDue for exactly "0". The inner tests read row visibility. The else branch
            // tests the service_tax, entertainment_tax and igst strings, which setData mapped to
            // the CGST, SGST and IGST rows.
            if (!getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                llPreviousDue.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                if (llCGST.getVisibility() == View.VISIBLE) {
                    llCGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                    if (llSGST.getVisibility() == View.VISIBLE) {
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        } else {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        }
                    } else if (llIGST.getVisibility() == View.VISIBLE) {
                        llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                    } else {
                        llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                    }
                } else if (llSGST.getVisibility() == View.VISIBLE) {

                    if (llIGST.getVisibility() == View.VISIBLE) {
                        llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                    } else {
                        llTotalAmnt.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                    }
                } else if (llIGST.getVisibility() == View.VISIBLE) {
                    llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                    llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                } else {
                    llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                    llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                }
            } else {
                if (!getPaidModel.service_tax.equalsIgnoreCase("0")) {
                    llCurrChrg.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                    if (llSGST.getVisibility() == View.VISIBLE) {
                        llSGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        } else {
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        }
                    } else {
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        } else {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        }
                    }
                } else {
                    if (!getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
                        llCurrChrg.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        } else {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        }
                    } else {
                        if (!getPaidModel.igst.equalsIgnoreCase("0")) {
                            llCurrChrg.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        } else {
                            llCurrChrg.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        }
                    }
                }
            }
        }

    }


    /**
     * Broadband scheme: it follows the cable one but greys the user name and mobile rows instead
     * of the address and connection rows, matching onCreate, which shows the user name row for
     * broadband. The same collapsed and expanded split applies, with its own shading for each
     * combination of visible tax rows.
     */
    private void setBroadbandBackground() {
        llTotalDue.setBackground(getResources().getDrawable(R.drawable.bg_data_upper_detail));
        llCustId.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
        ll_user_name.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
        llMobNo.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
        if (llSecondPart.getVisibility() == View.GONE) {
            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
            llTotalAmnt.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
        } else {
            if (!getPaidModel.previous_dues.equalsIgnoreCase("0")) {
                llCurrChrg.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                if (llCGST.getVisibility() == View.VISIBLE) {
                    if (llSGST.getVisibility() == View.VISIBLE) {
                        llSGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        } else {

                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        }
                    } else if (llIGST.getVisibility() == View.VISIBLE) {
                        llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                    } else {

                        llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                    }
                } else if (llSGST.getVisibility() == View.VISIBLE) {

                    if (llIGST.getVisibility() == View.VISIBLE) {
                        llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                    } else {
                        llTotalAmnt.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                    }
                } else if (llIGST.getVisibility() == View.VISIBLE) {
                    llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                    llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                } else {

                    llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                }
            } else {
                // Example: no previous dues, service tax and SGST present, IGST absent turns CGST
                // and the total row grey, while the amount row keeps whatever background it
                // already had.
                if (!getPaidModel.service_tax.equalsIgnoreCase("0")) {
                    llCGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                    if (llSGST.getVisibility() == View.VISIBLE) {
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        } else {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        }
                    } else {
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        } else {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        }
                    }
                } else {
                    if (!getPaidModel.entertainment_tax.equalsIgnoreCase("0")) {
                        llSGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                        if (llIGST.getVisibility() == View.VISIBLE) {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        } else {
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        }
                    } else {
                        if (!getPaidModel.igst.equalsIgnoreCase("0")) {
                            llIGST.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_data_detail));
                        } else {
                            llTotalAmnt.setBackgroundColor(getResources().getColor(R.color.colorLightGreys));
                            llAmount.setBackground(getResources().getDrawable(R.drawable.bg_get_data_detail));
                        }
                    }
                }
            }
        }

    }

    /**
     * Posts the payment when online. The body carries the partner id, uid, service type, customer
     * id, balanceLeft, receiptNo as transactionId, and the raw trimmed field text as
     * payable_amount rather than the formatted amount. The progress dialog is dismissed on every
     * callback path.
     */
    private void callUpdateServiceApi() {
        if (CommonUtils.isOnline(GetPaidPayNowActivity.this)) {

            CommonUtils.showProgressDialog(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", distributorSession.getPARTNER_ID());
            jsonObject.addProperty("uid", distributorSession.getUID());
            jsonObject.addProperty("service_type", serviceType);
            jsonObject.addProperty("customer_id", getPaidModel.customer_id);
            jsonObject.addProperty("balance", balanceLeft);
            jsonObject.addProperty("transactionId", receiptNo);
            jsonObject.addProperty("payable_amount", etAmount.getText().toString().trim());
            Call<ApiResponse> mService = RetrofitExecuter.getApiInterface().callUpdateService(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + mService.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            mService.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // A null body or an empty responseCode shows the server-not-responding
                    // snackbar and leaves the confirm panel in place.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {

                            // Only "200" with a non-empty message moves on. Any other code
                            // shows an error snackbar, leaving the user on the confirm panel.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                // A 200 with an empty message dismisses the progress dialog and
                                // does nothing else. Otherwise sendIntent runs first, and finish
                                // does not stop this callback, so the counter increment and saves
                                // below still happen. Since the counter only moves here and in the
                                // offline branch, a repeated confirm after a failure sends the
                                // same receiptNo.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    sendIntent();

                                    // The counter is saved one higher for the next screen, and
                                    // is_printed is stored as true.
                                    receipt++;
                                    CommonUtils.savePreferencesBoolean(mContext, "is_printed", true);
                                    CommonUtils.savePreferencesInteger(mContext, "receipt_no", receipt);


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

                // A network or conversion failure shows the same snackbar and leaves the counter
                // unchanged.
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            // Offline, no request is sent. The alert's button continues to the print screen, and
            // the counter is incremented and is_printed set right away, before the user taps it.
            showAlert(mContext, getString(R.string.network_problem));
            receipt++;
            CommonUtils.savePreferencesBoolean(mContext, "is_printed", true);
            CommonUtils.savePreferencesInteger(mContext, "receipt_no", receipt);
        }
    }

    /**
     * Touches outside the dialog do not close it, but Back does, in which case sendIntent is not
     * called and the user stays on this screen. Only the button forwards to the print screen.
     */
    public void showAlert(Context mContext, String msg) {
        final Dialog dialog = new AppCompatDialog(mContext, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendIntent starts the print screen and finishes this activity, and the dialog is
                // dismissed right after within the same click.
                sendIntent();
                dialog.dismiss();

            }


        });

        dialog.show();
    }


}
