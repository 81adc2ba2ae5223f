/*
 * Lists the channels for one channel id passed in the channelId extra. onCreate binds the empty
 * channelNameListModels list to ChannelNameAdapter in setData. Then, if the device is online, it
 * posts that id as channel_id through getApiInterfaceDummy().channelNameList. A 200 reply with
 * data replaces the list contents and notifies the adapter; otherwise the reply's message is
 * toasted when it has one. The back arrow only finishes this activity.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.ChannelNameAdapter;
import com.zenlezo.model.ChannelNameListModel;
import com.zenlezo.model.ChannelNameModel;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelNameActivity extends AppCompatActivity {

    private Context mContext;
    private LinearLayoutManager mLayoutManager;

    private List<String> mExpandableListTitle = new ArrayList<>();
    private Map<String, List<String>> mExpandableListData = new HashMap<>();

    private TextView tvHeader,tvContinue,tvAmount;
    private ImageView ivLeft;
    private ChannelNameAdapter mAdapter;

    private RecyclerView rlList;
    /**
     * Stays empty when the extra is absent, and the request is then sent with an empty channel_id.
     */
    private String channelId = "";
  public   ArrayList<ChannelNameListModel> channelNameListModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_name);
        mContext = ChannelNameActivity.this;

        if (getIntent()!=null && getIntent().getStringExtra("channelId")!=null)
            channelId = getIntent().getStringExtra("channelId");

        rlList = findViewById(R.id.rlList);

        ivLeft = findViewById(R.id.ivBack);
        ivLeft.setImageResource(R.mipmap.n);
        ivLeft.setVisibility(View.VISIBLE);

        tvHeader = findViewById(R.id.tvHeader);

        tvHeader.setText("Channel List");

        // setData must run before the request, because the response callback calls
        // notifyDataSetChanged on mAdapter.
        setData();
        if (CommonUtils.isOnline(mContext)) {
            customerDetailsService();
        } else {
            CommonUtils.showToast((Activity) mContext, "Please check your internet connection.");
        }

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData() {
        mLayoutManager = new LinearLayoutManager(this);
        rlList.setLayoutManager(mLayoutManager);

        mAdapter = new ChannelNameAdapter(mContext, channelNameListModels);
        rlList.setAdapter(mAdapter);
    }

    private void customerDetailsService() {

        CommonUtils.showProgressDialog(ChannelNameActivity.this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("channel_id", channelId);

        Call<ChannelNameModel> call = RetrofitExecuter.getApiInterfaceDummy().channelNameList(jsonObject);

        call.enqueue(new Callback<ChannelNameModel>() {
            @Override
            public void onResponse(Call<ChannelNameModel> call, Response<ChannelNameModel> response) {
                CommonUtils.disMissProgressDialog(mContext);

                // A null body (a non-2xx HTTP status in Retrofit) or a missing code only closes
                // the progress dialog.
                if (response.body() != null && response.body().responseCode != null) {
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        // A 200 reply with null or empty data leaves the current rows untouched
                        // and shows only responseMessage, if present.
                        if (response.body().data != null && response.body().data.size()>0) {
                            // Clearing before addAll makes each reply replace the rows rather than
                            // append to them.
                            channelNameListModels.clear();
                            channelNameListModels.addAll(response.body().data);
                            mAdapter.notifyDataSetChanged();

                        }else if (response.body().responseMessage!=null){
                            CommonUtils.showToast((Activity)mContext, response.body().responseMessage);
                        }
                    }  else {
                        CommonUtils.disMissProgressDialog(mContext);
                        if (response.body().responseMessage!=null){
                            CommonUtils.showToast((Activity)mContext, response.body().responseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelNameModel> call, Throwable t) {
                CommonUtils.disMissProgressDialog(mContext);
                CommonUtils.showToast((Activity) mContext, "Server not responding, please try again.");
            }
        });
    }
}
