/*
 * Lets a user set a new password with an access code: the user enters the code, a new password and
 * its confirmation. A save click runs validation, which stops at the first failing check and shows
 * that field's error text, or else calls the reset API with the contact value passed in the
 * intent. One text watcher is shared by all three fields and hides every error as soon as any
 * field changes. A response code of "200" opens a dialog whose OK button goes to LoginActivity and
 * closes this screen.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView tvHeader,tvRight,tvConfirmPassword,tvNewPassword,tvAccesscode;
    private EditText etAccessCode,etNewPassword,etConfirmPassword;
    private Button btSave;
    private Context mContext;
    private ImageView ivHeader,ivRight,ivNext,ivBack;
    private Activity activity;
    /**
     * Taken from the "emailMobile" extra, or "" when absent, and sent with the reset request.
     */
    private String emailMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mContext=this;
        activity=this;
        getIds();
        setListeners();
        setVisibility();
        getEmailMobile();
    }

    private void getEmailMobile() {
        if(getIntent()!=null && getIntent().getStringExtra("emailMobile")!=null){
            emailMobile = getIntent().getStringExtra("emailMobile");
        }else {
            emailMobile = "";
        }
    }

    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.reset_password);
        ivBack.setImageResource(R.mipmap.n);
    }

    /**
     * The activity itself handles both clicks and text changes for every field, so onClick and
     * onTextChanged must tell the sources apart or treat them alike.
     */
    private void setListeners() {
        btSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etAccessCode.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
    }

    private void getIds() {
        tvHeader=findViewById(R.id.tvHeader);
        ivHeader=findViewById(R.id.ivHeader);
        tvRight=findViewById(R.id.tvRight);
        ivRight=findViewById(R.id.ivRight);
        ivNext=findViewById(R.id.ivNext);
        ivBack=findViewById(R.id.ivBack);
        etAccessCode=findViewById(R.id.et_access_code);
        etNewPassword=findViewById(R.id.et_new_password);
        etConfirmPassword=findViewById(R.id.et_confirm_password);
        tvAccesscode=findViewById(R.id.tv_access_code_error);
        tvNewPassword=findViewById(R.id.tv_password_error);
        tvConfirmPassword=findViewById(R.id.tv_confirm_password_error);
        btSave=findViewById(R.id.bt_save);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.bt_save:
                validation();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Hides all three error labels, not just the edited field's, so no stale message stays visible
     * after any edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tvAccesscode.setVisibility(View.GONE);
        tvNewPassword.setVisibility(View.GONE);
        tvConfirmPassword.setVisibility(View.GONE);
    }

    /**
     * The checks run in a fixed order and only the first failure is shown, with focus moved to its
     * field. The access code must be non-blank with at least 4 characters; the new password must
     * be at least 6 characters after trimming, so "abc12" fails. The confirmation is compared
     * after trimming, so "secret1 " matches "secret1".
     */
    private boolean validation() {
        if (etAccessCode.getText().toString().trim().equalsIgnoreCase("")) {
            tvAccesscode.setText(R.string.please_enter_access_code);
            tvAccesscode.setVisibility(View.VISIBLE);
            etAccessCode.requestFocus();
            return false;
        }
        else if (etAccessCode.getText().toString().length() < 4) {
            tvAccesscode.setText(R.string.please_enter_valid_access_code);
            tvAccesscode.setVisibility(View.VISIBLE);
            etAccessCode.requestFocus();
            return false;
        }
        else if (etNewPassword.getText().toString().trim().equalsIgnoreCase("")) {
            tvNewPassword.setText(R.string.please_enter_new_password);
            tvNewPassword.setVisibility(View.VISIBLE);
            etNewPassword.requestFocus();
            return false;
        }
        else if (etNewPassword.getText().toString().trim().length() < 6) {
            tvNewPassword.setText(R.string.password_contains_characters);
            tvNewPassword.setVisibility(View.VISIBLE);
            etNewPassword.requestFocus();
            return false;
        }
        else if (etConfirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
            tvConfirmPassword.setText(R.string.please_enter_confirm_password);
            tvConfirmPassword.setVisibility(View.VISIBLE);
            etConfirmPassword.requestFocus();
            return false;
        }
        else if (!etConfirmPassword.getText().toString().trim().equals(etNewPassword.getText().toString().trim())) {
            tvConfirmPassword.setText(R.string.password_confirm_password_must_same);
            tvConfirmPassword.setVisibility(View.VISIBLE);
            etConfirmPassword.requestFocus();
            return false;
        } else {
            // The cast holds because mContext is set to this activity in onCreate.
            CommonUtils.hideKeyPad((Activity) mContext);
            callResetPasswordApi();
            return true;
        }
    }

    private void callResetPasswordApi() {
        // The connectivity check comes first, so no progress dialog appears when offline; once
        // shown, the dialog is dismissed in both callbacks.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            new DistributorSession(mContext);
            JsonObject param = new JsonObject();
            // The access code is sent as typed; the new password is sent trimmed, as validation and
            // login trim it.
            param.addProperty("accessCode", etAccessCode.getText().toString());
            param.addProperty("newPassword", etNewPassword.getText().toString().trim());
            param.addProperty("emailMobile", emailMobile);

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callResetPasswordApi(param);

            PrintLog.printMsg(mContext, "API url ---" + call.request().url());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    // A missing body, or a missing or empty responseCode, counts as the server not
                    // responding. Any non-empty code other than "200" is reported as an invalid
                    // access code.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                showAlert(mContext,response.body().responseMessage);
                            }else{
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.invalid_access_code));
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.server_not_responding));
                        }

                    } else {
                        CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.server_not_responding));

                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity,getResources().getString(R.string.check_internet));
        }
    }
    /**
     * Touching outside the dialog does not close it, but back still cancels it and leaves the user
     * on this screen; only OK moves on to login.
     */
    public void showAlert(Context context, String msg) {
        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        final TextView tvOk = dialog.findViewById(R.id.tvYes);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                      context.startActivity(intent);
                    // Finishing this screen means back from the login screen does not return to
                    // the reset form.
                    finish();
                    dialog.dismiss();
            }
        });
        dialog.show();

    }

}
