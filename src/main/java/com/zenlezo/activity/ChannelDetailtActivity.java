/*
 * Shows the channels picked on SelectChannelActivity and recomputes that screen's static totals as
 * channels are removed here. onCreate reads every amount, count and the channel list from
 * SelectChannelActivity's static fields, so that screen must have filled them before this one
 * starts. The adapter calls selectedChannel, which subtracts the channel from those shared totals
 * and redraws the labels. The Continue tap stamps a transaction id and then posts the cart. A 200
 * reply opens a dialog whose OK button finishes this screen together with SelectCategoryActivity
 * and SelectChannelActivity.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.SelectedChannelAdapter;
import com.zenlezo.interfaces.SelectedChannelInterface;
import com.zenlezo.model.ChannelSubCategoryModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelDetailtActivity extends BaseActivity implements SelectedChannelInterface {

    /**
     * Static handle to the latest instance, set in onCreate; the success dialog's OK button
     * finishes this activity through it, alongside the other screens' handles.
     */
    public static Activity mActivity;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private List<String> mExpandableListTitle = new ArrayList<>();
    private Map<String, List<String>> mExpandableListData = new HashMap<>();

    private TextView tvHeader, tvAmount, tvNcfCount, tvNetworkAmt, tvBasicAmount, tvContinue, tvPayLater;
    private LinearLayout llNcf;
    private ImageView ivLeft;
    private SelectedChannelAdapter mAdapter;

    private RecyclerView rlList;
    private ExpandableListAdapter mExpandableListAdapter;

    private double totalChannelAmount = 0.0, toatalTaxAmount = 0.0;
    private String orderNumber;
    /**
     * Backing list handed to the adapter by reference in setData, so rows appear only when this
     * list is filled and notifyDataSetChanged is called; onCreate fills it once from
     * SelectChannelActivity's list.
     */
    public ArrayList<ChannelSubCategoryModel> channelSubCategoryModels = new ArrayList<>();

    RelativeLayout rlContinue;

    /**
     * Stays empty until a Continue tap sets it, just before the request is built.
     */
    private String transactionID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_category);

        mContext = ChannelDetailtActivity.this;
        mActivity = ChannelDetailtActivity.this;

        rlContinue = findViewById(R.id.rlContinue);
        rlList = findViewById(R.id.rlList);

        ivLeft = findViewById(R.id.ivBack);
        ivLeft.setImageResource(R.mipmap.n);
        ivLeft.setVisibility(View.VISIBLE);

        llNcf = findViewById(R.id.llNcf);

        tvHeader = findViewById(R.id.tvHeader);
        tvPayLater = findViewById(R.id.tvPayLater);
        tvNcfCount = findViewById(R.id.tvNcfCount);
        tvAmount = findViewById(R.id.tvAmount);
        tvNetworkAmt = findViewById(R.id.tvNetworkAmt);
        tvBasicAmount = findViewById(R.id.tvBasicAmount);
        tvContinue = findViewById(R.id.tvContinue);

        tvHeader.setText("Selected Channels");

        tvNetworkAmt.setText("₹ " + SelectChannelActivity.totalChannelCountValue);
        tvBasicAmount.setText("₹ " + SelectChannelActivity.basicAmount);

        tvNcfCount.setText("(" + SelectChannelActivity.totalChannelCount + ")");

        // totalChannelAmount holds the formatted amount-plus-tax text that selectedChannel writes,
        // so it is shown as is; the fallback keeps the same shape when nothing has been stored
        // yet.
        if (SelectChannelActivity.totalChannelAmount != null)
            tvAmount.setText(SelectChannelActivity.totalChannelAmount);
        else
            tvAmount.setText("(0.0 + 0.0)");

        // The same preference decides in selectedChannel whether the network charge is added to
        // totalAmount, so the row and the total agree.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_ncf_accepted"))
            llNcf.setVisibility(View.VISIBLE);
        else
            llNcf.setVisibility(View.GONE);

        tvContinue.setText("Proceed to pay ₹ " + CommonUtils.round(SelectChannelActivity.totalAmount, 2));

        // The adapter must exist before the list is filled, because notifyDataSetChanged is called
        // on it next. When offline, the list stays empty while the totals above are still shown.
        setData();
        if (CommonUtils.isOnline(mContext)) {
            channelSubCategoryModels.addAll(SelectChannelActivity.channelSubCategoryModels);
            mAdapter.notifyDataSetChanged();
        } else {
            CommonUtils.showToast((Activity) mContext, "Please check your internet connection.");
        }


        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds since the epoch, as text; two taps within the same second produce the
                // same id.
                Long tsLong = System.currentTimeMillis() / 1000;
                transactionID = tsLong.toString();
                customerDetailsService();
            }
        });
    }

    private void setData() {
        mLayoutManager = new LinearLayoutManager(this);
        rlList.setLayoutManager(mLayoutManager);


        mAdapter = new SelectedChannelAdapter(mContext, channelSubCategoryModels, ChannelDetailtActivity.this);
        rlList.setAdapter(mAdapter);
    }

    /**
     * Callback from SelectedChannelAdapter, which receives this activity as its
     * SelectedChannelInterface. Each call subtracts CC from both channel counts, totalCost from
     * the channel amount and tax from the tax total, then recomputes the charge, the amount text
     * and the pay button. CC must parse as an int and totalCost and tax as doubles, or valueOf
     * throws.
     */
    @Override
    public void selectedChannel(String totalCost, String CC, String tax, boolean selected) {
        SelectChannelActivity.totalChannelCount = SelectChannelActivity.totalChannelCount - Integer.valueOf(CC);
        SelectChannelActivity.totalChannelCountNew = SelectChannelActivity.totalChannelCountNew - Integer.valueOf(CC);

        // 20 per started block of 25 channels, minus the NCF already paid
        int c = SelectChannelActivity.totalChannelCount / 25;
        if (SelectChannelActivity.totalChannelCount % 25 != 0)
            c++;

        // Worked example: a count of 30 gives 30 / 25 = 1 with remainder 5, so c = 2 and 2 * 20 =
        // 40. With previousNcfvalue 20 the stored text is "20". Adding the empty string turns the
        // int into a String.
        SelectChannelActivity.totalChannelCountValue = c * 20 - SelectChannelActivity.previousNcfvalue + "";

        // The display is clamped to ₹ 0. The stored string keeps any negative value, but only a
        // non-negative amount is added to totalAmount below when NCF is accepted.
        if (Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0)
            tvNetworkAmt.setText("₹ " + SelectChannelActivity.totalChannelCountValue);
        else
            tvNetworkAmt.setText("₹ 0");


        // The reduced totals are written back into the shared statics, so SelectChannelActivity
        // and a later visit to this screen see them.
        SelectChannelActivity.totalChannelAmountValue = CommonUtils.round(SelectChannelActivity.totalChannelAmountValue - Double.valueOf(totalCost), 2);
        SelectChannelActivity.toatalTaxAmount = CommonUtils.round(SelectChannelActivity.toatalTaxAmount - Double.valueOf(tax), 2);

        tvAmount.setText("(" + String.valueOf(SelectChannelActivity.totalChannelAmountValue) + "  + " + String.valueOf(SelectChannelActivity.toatalTaxAmount) + ")");

        // Copied back from the label so that onCreate shows the same text through
        // totalChannelAmount on the next visit.
        SelectChannelActivity.totalChannelAmount = tvAmount.getText().toString().trim();

        // Example with the charge accepted: basicAmount 150, channel amount 100.0, tax 18.0 and
        // totalChannelCountValue "20" give 288.0. A stored "-20" would add 0 instead.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_ncf_accepted"))
            SelectChannelActivity.totalAmount = SelectChannelActivity.basicAmount + SelectChannelActivity.totalChannelAmountValue + SelectChannelActivity.toatalTaxAmount + Math.max(0, Integer.valueOf(SelectChannelActivity.totalChannelCountValue));
        else
            SelectChannelActivity.totalAmount = SelectChannelActivity.basicAmount + SelectChannelActivity.totalChannelAmountValue + SelectChannelActivity.toatalTaxAmount;

        tvContinue.setText("Proceed to pay ₹ " + CommonUtils.round(SelectChannelActivity.totalAmount, 2));
        tvNcfCount.setText("(" + SelectChannelActivity.totalChannelCount + ")");
    }

    /**
     * Posts the cart to addChannelList. criteria and value identify the customer, receiveAmount is
     * the rounded total as text, and uid comes from preferences. transactionId is whatever the
     * Continue tap just set, so this must run after that assignment. The progress dialog shown
     * here is closed first in both callbacks.
     */
    private void customerDetailsService() {

        CommonUtils.showProgressDialog(ChannelDetailtActivity.this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("criteria", SelectChannelActivity.cateriaType);
        jsonObject.addProperty("value", SelectChannelActivity.cateriaTypeNumber);
        jsonObject.addProperty("receiveAmount", CommonUtils.round(SelectChannelActivity.totalAmount, 2) + "");
        jsonObject.addProperty("uid", CommonUtils.getPreferencesString(mActivity, "userID"));
        jsonObject.addProperty("mode", "Offline");
        jsonObject.addProperty("transactionId", transactionID);

        // Gson turns the static channelIds collection into a JSON tree sent under al-cart-channel.
        jsonObject.add("al-cart-channel", new Gson().toJsonTree(SelectChannelActivity.channelIds));

        Call<ApiResponse> call = RetrofitExecuter.getApiInterface().addChannelList(jsonObject);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                CommonUtils.disMissProgressDialog(mContext);

                // Retrofit leaves body() null for a non-2xx HTTP status. In that case, or with no
                // response code, only the progress dialog closes and no message is shown.
                if (response.body() != null && response.body().responseCode != null) {
                    // Only 200 opens the confirmation dialog that closes the flow. A 403 with a
                    // message uses the error toast, and any other code shows its message when
                    // present.
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        showToast(ChannelDetailtActivity.this, response.body().responseMessage);
                    } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                        CommonUtils.showErrorToast((Activity) mContext, response.body().responseMessage);
                    } else {
                        CommonUtils.disMissProgressDialog(mContext);
                        if (response.body().responseMessage != null) {
                            CommonUtils.showToast((Activity) mContext, response.body().responseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                CommonUtils.disMissProgressDialog(mContext);
                CommonUtils.showToast((Activity) mContext, "Server not responding, please try again.");
            }
        });
    }

    /**
     * Modal confirmation shown after a successful order. requestWindowFeature comes before
     * setContentView because window features must be requested before content is added. A touch
     * outside does not close it; the back key dismisses it without finishing any screen.
     */
    public void showToast(Activity mActivity, String msg) {
        final Dialog dialog = new AppCompatDialog(mActivity, R.style.DialogSimple);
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
            public void onClick(View view) {
                dialog.dismiss();
                // Closes the selection flow screen by screen. Each static handle is dereferenced
                // directly, so each must be non-null here.
                SelectCategoryActivity.mActivity.finish();
                ChannelDetailtActivity.mActivity.finish();
                SelectChannelActivity.mActivity.finish();
                finish();
            }
        });

        dialog.show();
    }
}
