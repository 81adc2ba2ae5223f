/*
 * Lists the channels subscribed on one set-top box and links to SelectChannelActivity to change
 * them. onCreate binds channelSubCategoryModels to CategoryChannelAdapter and reads the box number
 * from the stbNo extra. If online, it then posts that number with type "stb" to
 * subscriptionChannelsApi, and a 200 reply with channels replaces the rows. onRestart repeats the
 * request, so the list reloads when the user returns from another screen. Leaving by the back
 * arrow or the system back key also finishes SelectChannelActivity when the intent carries the
 * extra checked there and that activity's static handle is set.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.CategoryChannelAdapter;
import com.zenlezo.model.ChannelCategoryResponseModel;
import com.zenlezo.model.ChannelNameListModel;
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

public class ChannelViewActivity extends BaseActivity {

    private Context mContext;
    private LinearLayoutManager mLayoutManager;

    private List<String> mExpandableListTitle = new ArrayList<>();
    private Map<String, List<String>> mExpandableListData = new HashMap<>();

    private TextView tvHeader,tvContinue,tvAmount,tvChannel;
    private ImageView ivLeft;
    private CategoryChannelAdapter mAdapter;

    private RecyclerView rlList;

    private String channelId = "";
    private String cateriaTypeNumber = "";
    public ArrayList<ChannelSubCategoryModel> channelSubCategoryModels = new ArrayList<>();
    public ArrayList<ChannelNameListModel> channelNameListModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_name);
        mContext = ChannelViewActivity.this;

        if (getIntent()!=null && getIntent().getStringExtra("channelId")!=null)
            channelId = getIntent().getStringExtra("channelId");

        rlList = findViewById(R.id.rlList);

        ivLeft = findViewById(R.id.ivBack);
        ivLeft.setImageResource(R.mipmap.n);
        ivLeft.setVisibility(View.VISIBLE);

        tvHeader = findViewById(R.id.tvHeader);
        tvChannel = findViewById(R.id.tvChannel);
        tvChannel.setText("Select Chnl");

        // The Select Chnl button appears only when the select-channel_permission preference is
        // true.
        if (CommonUtils.getPreferencesBoolean(mContext, "select-channel_permission"))
            tvChannel.setVisibility(View.VISIBLE);
        else
            tvChannel.setVisibility(View.GONE);

        tvHeader.setText("Channel List");

        setData();

        // Read before the request because it becomes vc_stb_no. A missing extra leaves it empty,
        // and that empty value is what gets sent.
        if (getIntent()!=null && getIntent().getStringExtra("stbNo")!=null)
            cateriaTypeNumber = getIntent().getStringExtra("stbNo");

        if (CommonUtils.isOnline(mContext)) {
            customerDetailsService();
        } else {
            CommonUtils.showToast((Activity) mContext, "Please check your internet connection.");
        }

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition as onBackPressed, so the arrow and the system back key close
                // SelectChannelActivity alike. The null check skips that step when the screen was
                // never created.
                if (getIntent()!=null && getIntent().getStringExtra("fromCCAvenue")!=null && SelectChannelActivity.mActivity!=null)
                    SelectChannelActivity.mActivity.finish();

                finish();
            }
        });

        tvChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP removes any activities above an existing SelectChannelActivity in the
                // task. The same box number is passed on as stbNo.
                startActivity(new Intent(mContext, SelectChannelActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("stbNo", cateriaTypeNumber));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (CommonUtils.isOnline(mContext)) {
            customerDetailsService();
        }
    }

    private void setData() {
        mLayoutManager = new LinearLayoutManager(this);
        rlList.setLayoutManager(mLayoutManager);

        // The adapter keeps this list instance, so the later clear, addAll and
        // notifyDataSetChanged calls are what update the rows.
        mAdapter = new CategoryChannelAdapter(ChannelViewActivity.this, channelSubCategoryModels,null,"");
        rlList.setAdapter(mAdapter);
    }

    private void customerDetailsService() {

        CommonUtils.showProgressDialog(ChannelViewActivity.this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vc_stb_no", cateriaTypeNumber);
        jsonObject.addProperty("type", "stb");

        Call<ChannelCategoryResponseModel> call = RetrofitExecuter.getApiInterface().subscriptionChannelsApi(jsonObject);

        call.enqueue(new Callback<ChannelCategoryResponseModel>() {
            @Override
            public void onResponse(Call<ChannelCategoryResponseModel> call, Response<ChannelCategoryResponseModel> response) {
                CommonUtils.disMissProgressDialog(mContext);

                // A null body (a non-2xx HTTP status in Retrofit) or a missing code only closes
                // the progress dialog.
                if (response.body() != null && response.body().responseCode != null) {
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        rlList.setVisibility(View.VISIBLE);

                        // An empty or missing channel list shows the fixed No Channel Found
                        // dialog, but only when the reply has a responseMessage. Confirming that
                        // dialog closes this screen, and existing rows are not cleared.
                        if (response.body().subscription_channels != null && response.body().subscription_channels.size()>0) {
                            channelSubCategoryModels.clear();
                            channelSubCategoryModels.addAll(response.body().subscription_channels);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            CommonUtils.disMissProgressDialog(mContext);
                            if (response.body().responseMessage != null){
                                showErrorToast((Activity) mContext, "No Channel Found!!!");
                            }
                        }

                    } else {
                        // For any code other than 200, the reply's own message is toasted when
                        // present, and the list is left as it was.
                        CommonUtils.disMissProgressDialog(mContext);
                        if (response.body().responseMessage != null){
                            CommonUtils.showToast((Activity)mContext,response.body().responseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelCategoryResponseModel> call, Throwable t) {
                CommonUtils.disMissProgressDialog(mContext);
                CommonUtils.showToast((Activity) mContext, "Server not responding, please try again.");
            }
        });
    }

    /**
     * Uses the same pop-up layout as the order confirmation, but here OK only dismisses the dialog
     * and finishes this activity. A touch outside is ignored; the back key just dismisses it.
     */
    public void showErrorToast(Activity mActivity, String msg) {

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
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. The check below then also closes
        // SelectChannelActivity under the same condition as the back arrow.
        super.onBackPressed();

        if (getIntent()!=null && getIntent().getStringExtra("fromCCAvenue")!=null && SelectChannelActivity.mActivity!=null)
            SelectChannelActivity.mActivity.finish();

    }
}
