/*
 * Lists the channels of one category in a searchable list and keeps running totals for the
 * channels picked so far: count, price, tax and network fee. The totals live in static fields of
 * SelectChannelActivity, so other screens share them. onCreate reads the category id from the
 * intent, installs an adapter over an empty list and posts a request; a successful reply fills the
 * list and rebuilds the adapter. The adapter gets this activity as its SelectedChannelInterface,
 * whose selectedChannel updates the shared totals, and onRestart reads them again when the user
 * comes back.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.CategoryChannelAdapter;
import com.zenlezo.interfaces.SelectedChannelInterface;
import com.zenlezo.model.ChannelCategoryResponseModel;
import com.zenlezo.model.ChannelSubCategoryModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCategoryActivity extends BaseActivity implements SelectedChannelInterface {
    private Context mContext;
    /**
     * Category id sent as "category_id" in the request; it stays "" when the intent has no
     * "categoryId" extra.
     */
    public String getValue = "";
    /**
     * The adapter holds this list. It is cleared and refilled in place on each successful response
     * rather than replaced.
     */
    public ArrayList<ChannelSubCategoryModel> channelSubCategoryModels = new ArrayList<>();
    public ArrayList<ChannelSubCategoryModel> filterChannelSubCategoryModels = new ArrayList<>();
    private RecyclerView rlList;
    private LinearLayoutManager mLayoutManager;
    private CategoryChannelAdapter mAdapter;
    private EditText etSearch;
    private boolean isSearching, isSearched, valueFound, valueNotFound;
    private List<String> mExpandableListTitle = new ArrayList<>();
    private Map<String, List<String>> mExpandableListData = new HashMap<>();
    private ExpandableListAdapter mExpandableListAdapter;
    private TextInputLayout textInputLayout;
    private TextView tvAmount, tvNcfCount, tvBasicAmount, tvNetworkAmt, tvHeader;
    private ImageView ivLeft;
    private LinearLayout llNcf;
    /**
     * Static reference set in onCreate, so other code can reach the current instance of this
     * screen.
     */
    public static Activity mActivity;
    RelativeLayout rlContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        mContext = this;
        mActivity = this;
        rlContinue = (RelativeLayout) findViewById(R.id.rlContinue);

        etSearch = (EditText) findViewById(R.id.etSearch);
        llNcf = (LinearLayout) findViewById(R.id.llNcf);
        textInputLayout = (TextInputLayout) findViewById(R.id.TextInputLayout1);
        textInputLayout.setVisibility(View.VISIBLE);

        rlList = (RecyclerView) findViewById(R.id.rlList);
        ivLeft = (ImageView) findViewById(R.id.ivBack);
        ivLeft.setImageResource(R.mipmap.n);
        ivLeft.setVisibility(View.VISIBLE);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvNcfCount = (TextView) findViewById(R.id.tvNcfCount);
        tvBasicAmount = (TextView) findViewById(R.id.tvBasicAmount);
        tvNetworkAmt = (TextView) findViewById(R.id.tvNetworkAmt);
        tvBasicAmount.setText("₹ " + SelectChannelActivity.basicAmount);
        tvHeader.setText(R.string.select_categories);
        tvNetworkAmt.setText("₹ 20");
        tvNcfCount.setText("("+ SelectChannelActivity.totalChannelCount+")");
        //set NCF layout data
        if (CommonUtils.getPreferencesBoolean(mContext, "is_ncf_accepted")) {
            llNcf.setVisibility(View.VISIBLE);
        } else {
            llNcf.setVisibility(View.GONE);
        }
        if (SelectChannelActivity.totalChannelAmount != null)
            tvAmount.setText(SelectChannelActivity.totalChannelAmount);
        else {
            // Placeholder in the same bracketed "amount + tax" shape that selectedChannel writes,
            // shown before any channel has been totalled.
            tvAmount.setText("(" + "0" + "." + "0" + " " + "+" + " " + "0" + "." + "0" + ")");
        }
        // Integer.valueOf throws on a non-numeric string. A negative fee, which happens when
        // previousNcfvalue is larger than the computed fee, is shown as 0.
        if (SelectChannelActivity.totalChannelCountValue != null && Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0) {
            tvNetworkAmt.setText("₹ " + SelectChannelActivity.totalChannelCountValue);
        } else {
            tvNetworkAmt.setText("₹ " + 0);
        }
        // Installs an adapter over the still-empty list before the request goes out, so mAdapter
        // is not null when the search watcher or onRestart use it.
        setData("",channelSubCategoryModels);
        if (getIntent() != null && null!= getIntent().getStringExtra("categoryId"))
            getValue = getIntent().getStringExtra("categoryId");
        // The request is sent only when online; offline, the list stays empty and only a toast is
        // shown.
        if (CommonUtils.isOnline(mContext)) {
            customerDetailsService();
        } else {
            CommonUtils.showToast(((Activity) mContext), "Please check your internet connection.");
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
                // Checks SelectChannelActivity's shared selection rather than this screen's list,
                // so channels chosen on any screen allow moving on.
                if (SelectChannelActivity.channelSubCategoryModels.size()>0){
                    // CLEAR_TOP means that if ChannelDetailtActivity is already in the task, the
                    // activities above it are finished and it is reused.
                    startActivity(new Intent(SelectCategoryActivity.this, ChannelDetailtActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }else {
                    Toast.makeText(mContext, "Please select any channel", Toast.LENGTH_LONG).show();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard's default action handling run.
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isSearched is not assigned in this class, so this condition holds on every edit,
                // including clearing the box. Clearing filters with an empty string.
                if (!isSearched || etSearch.getText().toString().length() != 0) {
                    // The text is trimmed first, so a query of only spaces filters the same as an
                    // empty one.
                    mAdapter.getFilter().filter(etSearch.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs when the user returns from another activity, where the shared totals may have
        // changed. It redraws the amounts from the statics, and notifyDataSetChanged redraws the
        // rows so they reflect the current selection.
        super.onRestart();
        if (SelectChannelActivity.totalChannelAmount != null)
            tvAmount.setText(SelectChannelActivity.totalChannelAmount);
        else {
            tvAmount.setText("(" + "0" + "." + "0" + " " + "+" + " " + "0" + "." + "0" + ")");
        }
        if (SelectChannelActivity.totalChannelCountValue != null && Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0) {
            tvNetworkAmt.setText("₹ " + SelectChannelActivity.totalChannelCountValue);
        } else {
            tvNetworkAmt.setText("₹ " + 0);
        }
        tvNcfCount.setText("("+ SelectChannelActivity.totalChannelCount+")");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new layout manager and a new adapter. The adapter gets this activity both
     * as context and as the selection listener, plus the list reference and value (always ""
     * here). Any filter on the previous adapter is lost.
     */
    private void setData(String value, ArrayList<ChannelSubCategoryModel> subCategoryModelArrayList) {
        mLayoutManager = new LinearLayoutManager(this);
        rlList.setLayoutManager(mLayoutManager);
        mAdapter = new CategoryChannelAdapter(this, subCategoryModelArrayList,this,value);
        rlList.setAdapter(mAdapter);
    }

    /**
     * Shows a progress dialog and posts {"category_id": getValue} asynchronously. Retrofit on
     * Android runs the callbacks on the main thread, so they can touch the views directly.
     */
    private void customerDetailsService() {
        CommonUtils.showProgressDialog(mContext);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category_id", getValue);
        RetrofitExecuter.getApiInterface().categoryChannelResponse(jsonObject).enqueue(new Callback<ChannelCategoryResponseModel>() {
            @Override
            public void onResponse(Call<ChannelCategoryResponseModel> call, Response<ChannelCategoryResponseModel> response) {
                CommonUtils.disMissProgressDialog(mContext);
                // A null body or a null responseCode only dismisses the dialog. A "200" reply with
                // null or empty data leaves the current list unchanged.
                if (response.body() != null) {
                    if (response.body().responseCode != null) {
                        if (response.body().responseCode.equalsIgnoreCase("200")) {
                            {
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    channelSubCategoryModels.clear();
                                    channelSubCategoryModels.addAll(response.body().data);
                                    // Rebuilds the adapter over the refilled list. The
                                    // notifyDataSetChanged that follows acts on this new adapter.
                                    setData("", channelSubCategoryModels);
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        } else {
                            CommonUtils.disMissProgressDialog(mContext);
                            // For a code other than "200", a toast is shown only when the server
                            // sent a message.
                            if (response.body().responseMessage != null)
                                CommonUtils.showToast(((Activity) mContext), response.body().responseMessage);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelCategoryResponseModel> call, Throwable t) {
                // Runs on network errors or when the body cannot be converted. The dialog is
                // closed and a generic toast is shown.
                CommonUtils.disMissProgressDialog(mContext);
                CommonUtils.showToast(((Activity) mContext), "Server not responding, please try again.");
            }
        });
    }

    /**
     * Adds (isSelect true) or subtracts (false) one item's channel count, price and tax in the
     * shared totals, then recomputes the network fee and the grand total. The numeric strings are
     * parsed with Integer.valueOf and Double.valueOf, which throw on malformed text.
     */
    @Override
    public void selectedChannel(String amount, String channelCount, String taxAmount, boolean isSelect) {
        // Totals change only while SelectChannelActivity's selection list is non-empty. A call
        // made while it is empty leaves every total and label as is.
        if (SelectChannelActivity.channelSubCategoryModels.size() > 0) {
            if (isSelect) {
                SelectChannelActivity.totalChannelCount = SelectChannelActivity.totalChannelCount + Integer.valueOf(channelCount);
                SelectChannelActivity.totalChannelCountNew = SelectChannelActivity.totalChannelCountNew + Integer.valueOf(channelCount);
                // The fee is 20 per started block of 25 channels, minus previousNcfvalue. For
                // example, a count of 30 gives 30/25 = 1 with remainder 5, so a = 2 and the fee is
                // 40 − previousNcfvalue. A count of 50 also gives a = 2, and a count of 0 gives 0.
                int a = SelectChannelActivity.totalChannelCount / 25;
                if (SelectChannelActivity.totalChannelCount % 25 != 0) {
                    a = a + 1;
                }
                // The arithmetic is evaluated before the + "" turns the result into a string.
                // Later code parses it back with Integer.valueOf.
                SelectChannelActivity.totalChannelCountValue = (a*20) -SelectChannelActivity.previousNcfvalue + "";
                if (Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0) {
                    tvNetworkAmt.setText("₹ " + SelectChannelActivity.totalChannelCountValue);
                } else {
                    tvNetworkAmt.setText("₹ " + 0);
                }
                SelectChannelActivity.totalChannelAmountValue = SelectChannelActivity.totalChannelAmountValue + Double.valueOf(amount);
                // Rounding to two decimals after each addition keeps repeated floating-point sums
                // from drifting in what is shown.
                SelectChannelActivity.totalChannelAmountValue = CommonUtils.round(SelectChannelActivity.totalChannelAmountValue, 2);
                SelectChannelActivity.toatalTaxAmount = SelectChannelActivity.toatalTaxAmount + Double.valueOf(taxAmount);
                SelectChannelActivity.toatalTaxAmount = CommonUtils.round(SelectChannelActivity.toatalTaxAmount, 2);
                tvAmount.setText("(" + String.valueOf(SelectChannelActivity.totalChannelAmountValue) + " "
                        + " " + "+" + " " + String.valueOf(SelectChannelActivity.toatalTaxAmount) + ")");

                // Caches the formatted text so onCreate and onRestart can show it without
                // recomputing.
                SelectChannelActivity.totalChannelAmount = tvAmount.getText().toString().trim();
                // The fee is added to the grand total only when NCF is accepted and the fee is not
                // negative. Otherwise the total is basic amount + channel amount + tax.
                if (CommonUtils.getPreferencesBoolean(mContext, "is_ncf_accepted") && (Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0)) {
                    SelectChannelActivity.totalAmount = SelectChannelActivity.basicAmount + SelectChannelActivity.totalChannelAmountValue + SelectChannelActivity.toatalTaxAmount + Integer.valueOf(SelectChannelActivity.totalChannelCountValue);
                } else
                    SelectChannelActivity.totalAmount = SelectChannelActivity.basicAmount + SelectChannelActivity.totalChannelAmountValue + SelectChannelActivity.toatalTaxAmount;
                tvNcfCount.setText("("+ SelectChannelActivity.totalChannelCount+")");

            } else {
                // Mirrors the select branch with every amount subtracted. For example, removing 10
                // channels from 30 leaves 20, so a = 1 and the fee becomes 20 − previousNcfvalue.
                if (!isSelect) {
                    SelectChannelActivity.totalChannelCount = SelectChannelActivity.totalChannelCount - Integer.valueOf(channelCount);
                    SelectChannelActivity.totalChannelCountNew = SelectChannelActivity.totalChannelCountNew - Integer.valueOf(channelCount);
                    int a = SelectChannelActivity.totalChannelCount / 25;
                    if (SelectChannelActivity.totalChannelCount % 25 != 0) {
                        a = a + 1;
                    }
                    SelectChannelActivity.totalChannelCountValue = (a*20) -SelectChannelActivity.previousNcfvalue + "";
                    if (Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0) {
                        tvNetworkAmt.setText("₹ " + SelectChannelActivity.totalChannelCountValue);
                    } else {
                        tvNetworkAmt.setText("₹ " + 0);
                    }
                    SelectChannelActivity.totalChannelAmountValue = SelectChannelActivity.totalChannelAmountValue - Double.valueOf(amount);
                    SelectChannelActivity.totalChannelAmountValue = CommonUtils.round(SelectChannelActivity.totalChannelAmountValue, 2);
                    SelectChannelActivity.toatalTaxAmount = SelectChannelActivity.toatalTaxAmount - Double.valueOf(taxAmount);
                    SelectChannelActivity.toatalTaxAmount = CommonUtils.round(SelectChannelActivity.toatalTaxAmount, 2);
                    tvAmount.setText("(" + String.valueOf(SelectChannelActivity.totalChannelAmountValue) + " "
                            + " " + "+" + " " + String.valueOf(SelectChannelActivity.toatalTaxAmount) + ")");

                    // Keeps the cached amount text in step with the label after removal, as the
                    // select branch does.
                    SelectChannelActivity.totalChannelAmount = tvAmount.getText().toString().trim();
                    if (CommonUtils.getPreferencesBoolean(mContext, "is_ncf_accepted") && (Integer.valueOf(SelectChannelActivity.totalChannelCountValue) >= 0)) {
                        SelectChannelActivity.totalAmount = SelectChannelActivity.basicAmount + SelectChannelActivity.totalChannelAmountValue + SelectChannelActivity.toatalTaxAmount + Integer.valueOf(SelectChannelActivity.totalChannelCountValue);
                    } else
                        SelectChannelActivity.totalAmount = SelectChannelActivity.basicAmount + SelectChannelActivity.totalChannelAmountValue + SelectChannelActivity.toatalTaxAmount;
                    tvNcfCount.setText("("+ SelectChannelActivity.totalChannelCount+")");
                }
            }
        }
    }
}
