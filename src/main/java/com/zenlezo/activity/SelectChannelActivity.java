/*
 * Looks up a subscriber by STB or VC number and shows their account details and channel
 * categories. onCreate resets the public static totals, takes an optional "stbNo" extra and
 * queries at once. The Continue button and the STB/VC radio buttons let the user query again with
 * the typed number and the chosen type. customerDetailsService posts the number and type. A "200"
 * response fills the detail views, the derived NCF value, the subscribed-channel list, a saved
 * NCF-accepted flag and the adapter's category list. The static fields are reset on each create
 * and cleared on destroy.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.SelectChannelAdapter;
import com.zenlezo.model.ChannelCategoryModel;
import com.zenlezo.model.ChannelResponseModel;
import com.zenlezo.model.ChannelSubCategoryModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectChannelActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView ivLeft;
    private TextView tvHeader,tvView;
    RelativeLayout rlContinue;
    RecyclerView rlList;
    LinearLayout llParent;
    private TextView tvCustomerId,tvCustomerName,tvMobiloieNumber,tvStbNo,tvLabelStb,tvDueAmnt,tvBasicPlan;
    /**
     * These public static totals, strings and lists hold screen state class-wide. setvalue resets
     * them on each create and onDestroy nulls the strings and lists, so the lists must not be used
     * between onDestroy and the next onCreate.
     */
    public static String totalChannelAmount;
    public static String networkChannelAmount;
    public static double totalAmount;
    public static double totalChannelAmountValue;
    public static int  totalChannelCount;
    public static int totalChannelCountNew;
    public static String totalChannelCountValue;
    public static double basicAmount;
    public static int previousNcfvalue;
    /**
     * cateriaType is sent as the request "type" and is only set here to "stb" or "vc".
     * cateriaTypeNumber is sent as "vc_stb_no" and comes from the intent extra or from the text
     * field.
     */
    public static String cateriaType = "";
    public static String cateriaTypeNumber = "";
    /**
     * The adapter is built with this same list object, so the response handler clears and refills
     * it in place before notifyDataSetChanged instead of assigning a new list.
     */
    private ArrayList<ChannelCategoryModel> channelCategoryModels = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private SelectChannelAdapter mAdapter;
    public static Activity mActivity;
    public static double toatalTaxAmount;
    private boolean isSelected;
    private TextInputLayout TextInputLayout1;
    EditText etCustomerId;
    public static ArrayList<ChannelSubCategoryModel> channelSubCategoryModels = new ArrayList<>();
    public static ArrayList<String> channelIds = new ArrayList<>();
    public static ArrayList<String> subscribeChannelList = new ArrayList<>();
    RadioButton rbStb, rbVc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);
        mContext = this;
        mActivity = this;
        // setvalue must run before cateriaType and cateriaTypeNumber are assigned, because it
        // resets both to empty strings; the other order would send an empty type.
        setvalue();
        cateriaType = "stb";
        // Without a "stbNo" extra the number stays an empty string, and the first lookup below
        // still goes out with it.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("stbNo") != null)
                cateriaTypeNumber = getIntent().getStringExtra("stbNo");
        }
        // setId binds the views that setData and the listener calls below dereference, so it must
        // come first.
        setId();
        setData();
        rbStb.setOnClickListener(this);
        rbVc.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvView.setOnClickListener(this);

        // The first lookup runs as soon as the screen is created, always with type "stb".
        if (CommonUtils.isOnline(mContext)) {
            customerDetailsService();
        } else {
            CommonUtils.showToast((Activity) mContext, "Please check your internet connection.");
        }

    }

    /**
     * Gives every shared static a known starting value and fresh lists, so totals and selections
     * from an earlier instance do not leak into this one.
     */
    private void setvalue(){
        totalChannelAmount = "(0 + 0)";
        networkChannelAmount = "";
        totalAmount = 0.0;
        totalChannelAmountValue = 0.0;
        totalChannelCount = 0;
        totalChannelCountNew = 0;
        totalChannelCountValue = "0";
        basicAmount = 0.0;
        previousNcfvalue = 0;
        cateriaType = "";
        cateriaTypeNumber = "";
        toatalTaxAmount = 0.0;
        channelSubCategoryModels = new ArrayList<>();
        channelIds = new ArrayList<>();
        subscribeChannelList = new ArrayList<>();
    }

    /**
     * The adapter starts on an empty category list; customerDetailsService fills it when a
     * successful response arrives.
     */
    private void setData() {
        list.add("Partner Channel Packs");
        list.add("Broadcaster Packs");
        list.add("Alacarts");

        mLayoutManager = new LinearLayoutManager(this);
        rlList.setLayoutManager(mLayoutManager);
        mAdapter = new SelectChannelAdapter(this, channelCategoryModels);
        rlList.setAdapter(mAdapter);
    }

    private void setId() {
        TextInputLayout1 = (TextInputLayout) findViewById(R.id.TextInputLayout1);
        rbStb = (RadioButton) findViewById(R.id.rbStb);
        rbVc = (RadioButton) findViewById(R.id.rbVc);
        rlList = (RecyclerView) findViewById(R.id.rlList);
        ivLeft = (ImageView) findViewById(R.id.ivBack);
        ivLeft.setImageResource(R.mipmap.n);
        ivLeft.setVisibility(View.VISIBLE);
        etCustomerId = (EditText) findViewById(R.id.etCustomerId);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvView = (TextView) findViewById(R.id.tvRight);
        tvView.setText("View Chanl");
        tvCustomerId = (TextView) findViewById(R.id.tvCustomerId);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvMobiloieNumber = (TextView) findViewById(R.id.tvMobiloieNumber);
        tvStbNo = (TextView) findViewById(R.id.tvStbNo);
        tvLabelStb = (TextView) findViewById(R.id.tvLabelStb);
        tvDueAmnt = (TextView) findViewById(R.id.tvDueAmnt);
        tvBasicPlan = (TextView) findViewById(R.id.tvBasicPlan);
        rlContinue = (RelativeLayout) findViewById(R.id.rlContinue);
        llParent = (LinearLayout) findViewById(R.id.llParent);
        llParent.setVisibility(View.GONE);
        tvHeader.setText(R.string.select_channel);

        // An empty id shows an inline error and hides the details and list. Otherwise it clears
        // the error and repeats the lookup with the current number and type.
        rlContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etCustomerId.getText().toString().equalsIgnoreCase("")) {
                    TextInputLayout1.setError("Please enter Id");
                    etCustomerId.requestFocus();
                    TextInputLayout1.setErrorEnabled(true);
                    llParent.setVisibility(View.GONE);
                    rlList.setVisibility(View.GONE);
                } else {
                    TextInputLayout1.setErrorEnabled(false);
                    isSelected = true;
                    if (CommonUtils.isOnline(mContext)) {
                        customerDetailsService();
                    } else {
                        CommonUtils.showToast((Activity) mContext, "Please check your internet connection.");
                    }
                }
            }
        });

        etCustomerId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every edit copies the text into cateriaTypeNumber, so the next request always
                // uses what is typed. Clearing the field brings Continue back and hides the
                // details and list.
                cateriaTypeNumber = etCustomerId.getText().toString();
                if (etCustomerId.getText().toString().length() == 0) {
                    rlContinue.setVisibility(View.VISIBLE);
                    llParent.setVisibility(View.GONE);
                    rlList.setVisibility(View.GONE);
                    isSelected = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The strings and lists become null here rather than empty, so any later reader must
        // handle null.
        totalChannelAmount = null;
        networkChannelAmount = null;
        totalAmount = 0.0;
        totalChannelAmountValue = 0.0;
        totalChannelCount = 0;
        totalChannelCountNew = 0;
        totalChannelCountValue = null;
        basicAmount = 0.0;
        cateriaType = null;
        cateriaTypeNumber = null;
        toatalTaxAmount = 0.0;
        previousNcfvalue = 0;
        channelSubCategoryModels = null;
        channelIds = null;
        subscribeChannelList = null;
    }


    /**
     * Shows a progress dialog and sends the number and type as a JSON body through Retrofit's
     * asynchronous enqueue. The callback dismisses the dialog on every outcome and updates the
     * views only when responseCode equals "200", ignoring case.
     */
    private void customerDetailsService() {
        CommonUtils.showProgressDialog(mContext);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vc_stb_no", cateriaTypeNumber);
        jsonObject.addProperty("type", cateriaType);
        Call<ChannelResponseModel> call = RetrofitExecuter.getApiInterface().channelList(jsonObject);
        call.enqueue(new Callback<ChannelResponseModel>() {
            @Override
            public void onResponse(Call<ChannelResponseModel> call, Response<ChannelResponseModel> response) {
                CommonUtils.disMissProgressDialog(mContext);
                // A null body or a null responseCode only dismisses the dialog and shows no
                // message.
                if (response.body() != null) {
                    if (response.body().responseCode != null) {
                        if (response.body().responseCode.equalsIgnoreCase("200")) {
                            rlContinue.setVisibility(View.GONE);
                            llParent.setVisibility(View.VISIBLE);
                            tvView.setVisibility(View.VISIBLE);
                            rlList.setVisibility(View.VISIBLE);
                            // A null balance counts as "0". A non-numeric string makes
                            // Double.valueOf or Integer.valueOf throw NumberFormatException.
                            basicAmount = Double.valueOf(response.body().balance != null ? response.body().balance : "0");
                            totalChannelCount = Integer.valueOf(response.body().subscription_channels_count != null ? response.body().subscription_channels_count : "0");
                            // NCF: 20 per started block of 25 channels
                            int previousNcf = totalChannelCount / 25;
                            if (totalChannelCount % 25 != 0) {
                                previousNcf = previousNcf + 1;
                            }
                            previousNcf = previousNcf * 20;
                            previousNcfvalue = previousNcf;

                            tvBasicPlan.setText( "₹ " + (response.body().basic_plan_total != null ?  response.body().basic_plan_total:""));
                            tvDueAmnt.setText( "₹ " + (response.body().balance != null ?  response.body().balance:""));
                            tvCustomerId.setText(response.body().customer_id != null ? response.body().customer_id : "");
                            tvCustomerName.setText(response.body().customer_name != null ? response.body().customer_name : "");
                            tvMobiloieNumber.setText(response.body().customer_mobile != null ? response.body().customer_mobile : "");
                            // A null or empty list from the server clears the previous subscribed
                            // channels.
                            if (subscribeChannelList != null) {
                                subscribeChannelList.clear();
                                if (response.body().subscription_channels != null) {
                                    subscribeChannelList.addAll(response.body().subscription_channels);
                                }
                            }
                            // Any value other than "0" stores true. A "0" or a missing field
                            // stores false.
                            if(response.body().is_accept_ncf != null){
                                if(!response.body().is_accept_ncf.equalsIgnoreCase("0")){
                                    CommonUtils.savePreferencesBoolean(mContext, "is_ncf_accepted", true);
                                }else{
                                    CommonUtils.savePreferencesBoolean(mContext, "is_ncf_accepted", false);
                                }
                            }else{
                                CommonUtils.savePreferencesBoolean(mContext, "is_ncf_accepted", false);
                            }
                            // In STB mode the card shows the VC number with the VC label, and in
                            // VC mode the STB number, so it always shows the identifier the user
                            // did not type.
                            if (rbStb.isChecked()) {
                                tvStbNo.setText(response.body().vc_no != null ? response.body().vc_no : "");
                                tvLabelStb.setText(getResources().getString(R.string.vc_number));
                            } else {
                                tvStbNo.setText(response.body().stb_no != null ? response.body().stb_no : "");
                                tvLabelStb.setText(getResources().getString(R.string.stb_number));
                            }
                            // A null or empty data list leaves the previous categories and the
                            // adapter unchanged.
                            if (response.body().data != null) {
                                if (response.body().data.size() > 0) {
                                    channelCategoryModels.clear();
                                    channelCategoryModels.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message as a toast, but only when
                            // that message is non-null.
                            CommonUtils.disMissProgressDialog(mContext);
                            if (response.body().responseMessage != null)
                                CommonUtils.showToast((Activity) mContext, response.body().responseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelResponseModel> call, Throwable t) {
                // A transport failure shows a fixed retry message and leaves the views as they
                // were.
                CommonUtils.disMissProgressDialog(mContext);
                CommonUtils.showToast((Activity) mContext, "Server not responding, please try again.");
            }
        });
    }

    private ArrayList<String> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.rbStb:
                // Clearing the field fires onTextChanged, which empties cateriaTypeNumber and
                // resets the panels. The radio states are then set by hand because each button's
                // checked state is managed here.
                etCustomerId.setText("");
                rbVc.setChecked(false);
                rbStb.setChecked(true);
                // Switching type empties channelSubCategoryModels and channelIds, so entries from
                // the other identifier type are not carried over.
                channelSubCategoryModels.clear();
                cateriaType = "stb";
                channelIds.clear();
                tvView.setVisibility(View.GONE);
                break;

            case R.id.rbVc:
                etCustomerId.setText("");
                rbStb.setChecked(false);
                rbVc.setChecked(true);
                cateriaType = "vc";
                channelSubCategoryModels.clear();
                channelIds.clear();
                tvView.setVisibility(View.GONE);
                break;

            case R.id.tvRight:
                // The "stbNo" extra is the typed number in STB mode, or in VC mode the STB number
                // shown from the last response, so ChannelViewActivity receives an STB number
                // either way.
                startActivity(new Intent(mContext, ChannelViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("stbNo", rbStb.isChecked() ? cateriaTypeNumber : tvStbNo.getText().toString()));
                break;

            case R.id.ivBack:
                finish();
                break;
        }
    }

}
