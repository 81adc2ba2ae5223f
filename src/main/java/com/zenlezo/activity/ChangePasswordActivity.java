/*
 * Lets a logged-in user change their password by checking three fields in a fixed order. Only when
 * every check passes does it send the change request, and on success it opens the login screen and
 * closes the rest of the task. The activity is itself the TextWatcher for all three fields, and
 * any edit hides all three error labels so old messages clear. Each failed check writes its
 * message into the label under the offending field, focuses that field and stops. The request
 * carries the session's uid and role id, and its outcome is shown through toasts or snackbars.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * tvAccesscode holds errors for the old-password field, tvNewPassword for the new one and
     * tvConfirmPassword for the confirmation.
     */
    private TextView tvHeader, tvRight, tvNewPassword, tvConfirmPassword, tvAccesscode;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private ImageView ivBack, ivHeader, ivRight, ivNext;
    private Button btSave;
    private Context mContext;
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mContext = this;
        activity = this;
        // getIds must run before setListeners and setVisibility, which use the views it finds.
        getIds();
        setListeners();
        setVisibility();

    }

    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.change_password);
        ivBack.setImageResource(R.mipmap.n);
    }

    private void setListeners() {
        btSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etOldPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
    }

    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        tvAccesscode = (TextView) findViewById(R.id.tv_access_code_error);
        tvNewPassword = (TextView) findViewById(R.id.tv_password_error);
        tvConfirmPassword = (TextView) findViewById(R.id.tv_confirm_password_error);
        btSave = (Button) findViewById(R.id.bt_save);
    }

    @Override
    public void onClick(View v) {
        // Save runs validation, which starts the request itself when every check passes.
        switch (v.getId()) {
            case R.id.bt_save:
                validation();
                break;

            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for edits in any of the three fields, so typing anywhere clears every shown error.
        tvAccesscode.setVisibility(View.GONE);
        tvNewPassword.setVisibility(View.GONE);
        tvConfirmPassword.setVisibility(View.GONE);
    }

    /**
     * Checks stop at the first failure. The old-password length test uses the untrimmed text, so "
     * ab  " counts as six characters and passes even though its trimmed form is only two. The
     * new-password length test uses the trimmed text, so the same value would fail there.
     */
    private boolean validation() {

        if (etOldPassword.getText().toString().trim().equalsIgnoreCase("")) {
            tvAccesscode.setText(R.string.please_enter_old_password);
            tvAccesscode.setVisibility(View.VISIBLE);
            etOldPassword.requestFocus();
            return false;
        }

        else if (etOldPassword.getText().toString().length() < 6) {
            tvAccesscode.setText(R.string.please_enter_valid_old_password);
            tvAccesscode.setVisibility(View.VISIBLE);
            etOldPassword.requestFocus();
            return false;
        }

        else if (etNewPassword.getText().toString().trim().equalsIgnoreCase("")) {
            tvNewPassword.setText(getString(R.string.please_enter_new_password));
            tvNewPassword.setVisibility(View.VISIBLE);
            etNewPassword.requestFocus();
            return false;
        }

        else if (etNewPassword.getText().toString().trim().length() < 6) {
            tvNewPassword.setText(getString(R.string.please_enter_valid_new_password));
            tvNewPassword.setVisibility(View.VISIBLE);
            etNewPassword.requestFocus();
            return false;
        }

        else if (etNewPassword.getText().toString().trim().equals(etOldPassword.getText().toString().trim())) {
            tvNewPassword.setText(getString(R.string.password_new_password_must_same));
            tvNewPassword.setVisibility(View.VISIBLE);
            etNewPassword.requestFocus();
            return false;
        }

        else if (etConfirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
            tvConfirmPassword.setText(getString(R.string.please_enter_confirm_password));
            tvConfirmPassword.setVisibility(View.VISIBLE);
            etConfirmPassword.requestFocus();
            return false;
        } else if (!etConfirmPassword.getText().toString().trim().equals(etNewPassword.getText().toString().trim())) {
            tvConfirmPassword.setText(getString(R.string.password_confirm_password_must_same));
            tvConfirmPassword.setVisibility(View.VISIBLE);
            etConfirmPassword.requestFocus();
            return false;
        }
        else {
            // Returns true once the request is queued, not when it succeeds.
            callChangePasswordApi();
            return true;
        }
    }

    private void callChangePasswordApi() {

        // When offline, no request is made and the check-internet snackbar is shown; the form
        // keeps its contents.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);

            final DistributorSession session = new DistributorSession(mContext);
            JsonObject params = new JsonObject();
            // The user is identified by uid and role id from the stored session, not by anything
            // typed on this screen.
            params.addProperty("uid", session.getUID());
            params.addProperty("role_id", session.getROLE_ID());
            // The old password is sent untrimmed; the new password is sent trimmed, as the checks
            // above compared trimmed values.
            params.addProperty("oldPassword", etOldPassword.getText().toString());
            params.addProperty("newPassword", etNewPassword.getText().toString().trim());

            Call<ApiResponse> apiCall = RetrofitExecuter.getApiInterface().callChangePassword(params);
            PrintLog.printMsg(mContext, "API url ---" + apiCall.request().url());

            apiCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Dismissed first in both callbacks so the progress dialog never outlives the
                    // request.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // CLEAR_TOP with finishAffinity closes this screen and the
                                // activities below it in the task, leaving the login screen as the
                                // one shown after a successful change.
                                startActivity(new Intent(mContext, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finishAffinity();
                            }
                            else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(ChangePasswordActivity.this,response.body().responseMessage);
                            } else {
                                // Other codes show the server message as a toast when it is
                                // non-empty, otherwise the generic server text.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorToast(ChangePasswordActivity.this, response.body().responseMessage);
                                } else {
                                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                                }
                            }
                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Network or conversion failures show the same generic text after the progress
                    // dialog is closed.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
