/*
 * Shows the privacy policy text fetched from the server. onCreate binds the views, attaches the
 * back listener and sets up the header, then calls callTermsConditionApi. That call posts a
 * request with type Privacy Policy and renders the returned HTML into tvTerms. A progress dialog
 * covers the request and is closed in both callbacks, and each error path ends in a snackbar.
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

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivRight,ivNext,ivBack,ivHeader;
    private TextView tvRight,tvHeader,tvTerms;
    private Context _Context;
    private Activity _Activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        _Context = this;
        _Activity = this;

        // getIds must run first, since setListeners and setVisibility dereference the views it
        // binds.
        getIds();
        setListeners();
        setVisibility();
        callTermsConditionApi();

    }
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.privacy_policy);

        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * Click Listeners goes here
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);

    }

    //get and initialize the required views
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        tvTerms = findViewById(R.id.tvTerms);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);

    }

    //perfoming click operation on the clicked button viw
    @Override
    public void onClick(View v) {
        // Only the back button is registered, so only its id is handled; it closes the screen.
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }

    }


    /**
     * call terms and condition api
     */
    private void callTermsConditionApi() {
        // Without a connection, no request is made and only the check-internet message shows.
        if (CommonUtils.isOnline(PrivacyPolicyActivity.this)) {
            CommonUtils.showProgressDialog(_Context);
            new DistributorSession(_Context);
            JsonObject jsonObject = new JsonObject();
            // Reuses the terms-and-condition call; the type field is the only entry in the request
            // body.
            jsonObject.addProperty("type","Privacy Policy");

            Call<TermsConditionResponse> call = RetrofitExecuter.getApiInterface().callTermsConditionApi(jsonObject);
            PrintLog.printMsg(_Context, "API url ---" + call.request().url());
            PrintLog.printMsg(_Context, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<TermsConditionResponse>() {
                @Override
                public void onResponse(Call<TermsConditionResponse> call, Response<TermsConditionResponse> response) {
                    // Dismissed first so the dialog closes on every reply, including each error
                    // path below.
                    CommonUtils.disMissProgressDialog(_Context);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(_Context, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // The body's data is treated as HTML and converted by
                                // CommonUtils.fromHtml; a null data clears the view rather than
                                // keeping earlier text.
                                if (response.body().data != null) {
                                    String data = response.body().data;
                                    tvTerms.setText(CommonUtils.fromHtml(data));
                                } else
                                {
                                    tvTerms.setText("");
                                }
                            }
                            else {
                                // Other response codes show the server's message, if any
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(_Activity, response.body().responseMessage);
                                } else {
                                    CommonUtils.showErrorSnackBar(_Activity, PrivacyPolicyActivity.this.getResources().getString(R.string.server_not_responding));
                                }
                            }
                        } else {
                            // A missing or blank response code is treated the same as no response
                            // body.
                            CommonUtils.showErrorSnackBar(_Activity, PrivacyPolicyActivity.this.getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(_Activity, PrivacyPolicyActivity.this.getResources().getString(R.string.server_not_responding));

                    }
                }

                @Override
                public void onFailure(Call<TermsConditionResponse> call, Throwable t) {
                    // Network and conversion failures close the dialog and show the same
                    // server-not-responding message.
                    CommonUtils.disMissProgressDialog(_Context);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(_Activity, PrivacyPolicyActivity.this.getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(_Activity, getResources().getString(R.string.check_internet));
        }
    }

}
