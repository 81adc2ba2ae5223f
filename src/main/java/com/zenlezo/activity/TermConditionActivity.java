/*
 * Terms screen that sets up the shared header with only a back button and, in onCreate, requests
 * the terms text with type "Terms and Conditions". On code "200" the response's data string is
 * rendered as HTML into tvTerms through CommonUtils.fromHtml. Server errors, failures and a
 * missing connection show snackbars instead. getIds must bind the views before setListeners,
 * setVisibility and the request callbacks use them.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.RetrofitExecuter;
import com.zenlezo.webServices.TermsConditionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermConditionActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private Context mContext;
    private TextView tvHeader,tvTerms;
    private TextView tvRight;
    private ImageView ivHeader,ivRight,ivNext,ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        mContext=this;
        activity=this;

        getIds();
        setListeners();
        setVisibility();

        // The request is sent on every creation, so a configuration change that recreates the
        // activity fetches the terms again.
        callTermsConditionApi();

    }

    /**
     * This function use to make views visible or gone
     */
    private void setVisibility(){
        // Hides every header icon except back and sets the title to the terms label.
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.Terms);
        ivBack.setImageResource(R.mipmap.n);

    }



    /**
     * Use to set listeners for clicks
     */
    private void setListeners(){
        // Only the back icon is clickable; onClick finishes the activity for that one id.
        ivBack.setOnClickListener(this);


    }




    /**
     * Use to get resource id
     */
    private void getIds(){
        tvHeader = (TextView)findViewById(R.id.tvHeader);
        tvTerms = (TextView)findViewById(R.id.tvTerms);


        ivHeader = (ImageView)findViewById(R.id.ivHeader);
        tvRight = (TextView)findViewById(R.id.tvRight);
        ivRight = (ImageView)findViewById(R.id.ivRight);
        ivNext = (ImageView)findViewById(R.id.ivNext);
        ivBack = (ImageView)findViewById(R.id.ivBack);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }


    /**
     * This api is used to get terms and condition details
     */

    private void callTermsConditionApi(){

        // Offline, no request is built and only a check-internet snackbar is shown.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            new DistributorSession(mContext);
            JsonObject params = new JsonObject();
            params.addProperty("type", "Terms and Conditions");
            Call<TermsConditionResponse> call = RetrofitExecuter.getApiInterface().callTermsConditionApi(params);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + params.toString());
            //Getting response
            call.enqueue(new Callback<TermsConditionResponse>() {
                @Override
                public void onResponse(Call<TermsConditionResponse> call, Response<TermsConditionResponse> response) {
                    // The progress dialog is dismissed before the response is examined, so it
                    // closes on every reply.
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Only code "200" fills the text: the HTML data is converted for
                            // display, and null data clears the view. Other codes show
                            // responseMessage as a snackbar only when it has text.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext,"API response ---" +new Gson().toJsonTree(response.body()).toString());
                                if(response.body().data!=null){
                                    String data = response.body().data;

                                    tvTerms.setText(CommonUtils.fromHtml(data));
                                }else {
                                    tvTerms.setText("");
                                }


                            }
                            else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity,response.body().responseMessage);
                                }
                            }

                        } else {
                            // A null or empty code, like a missing body below, is reported as the
                            // server not responding.
                            CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.server_not_responding));
                        }

                    } else {
                        CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.server_not_responding));
                    }

                }

                @Override
                public void onFailure(Call<TermsConditionResponse> call, Throwable t) {
                    // On a network or parsing failure, the dialog is closed and the same
                    // not-responding snackbar is shown; tvTerms keeps whatever it showed before.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.check_internet));
        }

    }




}
