/*
 * Lets a user ask for a password reset by entering an ID and an email address or mobile number,
 * then posts them to the forgot-password API and opens ResetPasswordActivity when the call
 * succeeds. onCreate binds the views, registers this activity as the click listener and as the
 * text watcher for both fields, and sets up the header. The reset button runs validation, which
 * shows an inline error under the failing field, and only on success calls callForgotApi. The
 * chosen radio button sets the ID hint and the role_id sent to the server.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.textfield.TextInputLayout;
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

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private String TAG = ForgotPasswordActivity.class.getName();
    private Button btReset;
    private EditText etEmail, etEmployeeId;
    private TextView tvHeader, tvEmail, tvRight, tvIdError;
    private TextInputLayout tvInputLayout2;
    private ImageView ivHeader, ivMobile, ivRight, ivUser, ivNext, ivBack;
    private Context mContext;
    private Activity activity;
    private RadioButton rbEmployee, rbPartner;
    /**
     * Written only by onTextChanged; callForgotApi works out the request type again from the
     * trimmed text instead of reading this flag.
     */
    private boolean isMobile;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getIds calls findViewById, and getIds must run before
        // setListeners and setVisibility, which use the bound views.
        setContentView(R.layout.activity_forgot_password);
        // Both fields point to this activity, so the later casts of mContext to Activity hold.
        mContext = this;
        activity = this;
        getIds();
        setListeners();
        setVisibility();
    }

    /**
     * Sets up the shared header bar so that only the back arrow and the title text show.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(getString(R.string.forgot_password));

        ivBack.setImageResource(R.mipmap.n);
    }

    private void setListeners() {
        // One TextWatcher serves both EditTexts, so onTextChanged has to work out which field
        // changed.
        etEmail.addTextChangedListener(this);
        etEmployeeId.addTextChangedListener(this);
        rbPartner.setOnClickListener(this);
        rbEmployee.setOnClickListener(this);
        btReset.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void getIds() {

        btReset = (Button) findViewById(R.id.bt_reset);
        etEmail = (EditText) findViewById(R.id.et_email);
        etEmployeeId = (EditText) findViewById(R.id.etEmployee_id);
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvInputLayout2 = (TextInputLayout) findViewById(R.id.tvInputLayout2);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        ivMobile = (ImageView) findViewById(R.id.ivMobile);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivUser = (ImageView) findViewById(R.id.ivUser);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rbEmployee = (RadioButton) findViewById(R.id.rb_employee);
        rbPartner = (RadioButton) findViewById(R.id.rb_partner);
        tvEmail = (TextView) findViewById(R.id.tv_email_error);
        tvIdError = (TextView) findViewById(R.id.tvIdError);

        // SRC_ATOP tints only the icon's drawn pixels grey and keeps its shape.
        ivMobile.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        ivUser.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_reset:
                // Validation stops at the first failing check, so a tap updates at most one error
                // message.
                if ((validation())) {
                    CommonUtils.hideKeyPad((Activity) mContext);
                    callForgotApi();
                }
                break;

            case R.id.ivBack:
                finish();
                break;

            // Clearing both fields keeps values typed for one role from being sent with the other
            // role_id. The setText calls also fire onTextChanged, which resets the email limit to
            // 50 because the field is now empty.
            case R.id.rb_employee:
                tvInputLayout2.setHint(getString(R.string.employee_ids));
                etEmployeeId.setText("");
                etEmail.setText("");
                break;

            case R.id.rb_partner:
                tvInputLayout2.setHint(getString(R.string.partner_ids));
                etEmail.setText("");
                etEmployeeId.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * isMobile and the etEmail length limit come from the first character of the etEmail field.
     * A leading digit means mobile with a limit of 10, and anything else means email with
     * a limit of 50. An empty field counts as email.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Input starting with a digit is treated as a mobile number
        if (etEmail.getText().length() == 0 || !Character.isDigit(etEmail.getText().charAt(0))) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(50);
            isMobile = false;
            etEmail.setFilters(FilterArray);
        } else {
            InputFilter[] FilterArray = new InputFilter[1];
            // After typing "9" the limit is 10, so the field rejects characters after
            // "9876543210".
            FilterArray[0] = new InputFilter.LengthFilter(10);
            isMobile = true;
            etEmail.setFilters(FilterArray);
        }
        if (charSequence.length() == etEmployeeId.getText().toString().length()) {
            // An empty result leaves the error visible, so clearing a field does not hide its
            // message.
            if (charSequence.length() != 0)
                tvIdError.setVisibility(View.GONE);
        } else if (charSequence.length() == etEmail.getText().toString().length()) {
            if (charSequence.length() != 0)
                tvEmail.setVisibility(View.GONE);

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Checks in order that the ID is not blank, the ID has at least 3 characters, the email or
     * mobile is not blank, and its format is valid. The first failure shows its message, focuses
     * that field where the code asks for it and returns false.
     */
    private boolean validation() {

        if (etEmployeeId.getText().toString().trim().equalsIgnoreCase("")) {
            tvIdError.setText(R.string.please_enter_Id);
            tvIdError.setVisibility(View.VISIBLE);
            etEmployeeId.requestFocus();

            return false;
        } else if (etEmployeeId.getText().toString().length() < 3) {
            tvIdError.setText(R.string.please_enter_valid_Id);
            tvIdError.setVisibility(View.VISIBLE);
            etEmployeeId.requestFocus();

            return false;
        } else if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            tvEmail.setText(R.string.please_enter_email_mobile_no);
            tvEmail.setVisibility(View.VISIBLE);
            etEmail.requestFocus();

            return false;

        } else if (!checkEmailField(etEmail.getText().toString().trim())) {


            return false;
        } else {
            etEmail.clearFocus();
            etEmployeeId.clearFocus();
            return true;
        }
    }

    /**
     * An all-digit string is accepted as a mobile number when it has 10 to 14 characters. Any
     * other string must pass CommonUtils.isValidEmail. For example, "12345" gives the
     * invalid-mobile message, while "ab12" is checked as an email.
     */
    private boolean checkEmailField(String s) {
        if (isAllNumber(s)) {
            if (s.trim().length() <= 14 && s.trim().length() >= 10) {
                return true;
            } else {
                tvEmail.setText(R.string.please_enter_valid_mobile_no);
                tvEmail.setVisibility(View.VISIBLE);

                return false;
            }
        } else if (!CommonUtils.isValidEmail(etEmail.getText().toString().trim())) {
            tvEmail.setText(R.string.please_enter_valid_email_address);
            tvEmail.setVisibility(View.VISIBLE);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Each character is parsed alone, and the first one that is not a digit throws
     * NumberFormatException and returns false. "+919876543210" therefore counts as not all numbers
     * and is checked as an email. An empty string also returns false.
     */
    private boolean isAllNumber(String str) {

        char[] c = str.toCharArray();
        if (c.length == 0)
            return false;
        else {
            for (int i = 0; i < c.length; i++) {
                try {
                    Integer.parseInt(new String(new char[]{c[i]}));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    private void callForgotApi() {
        // When offline, only the no-internet snack bar shows and no request is made.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);
            new DistributorSession(mContext);
            JsonObject jsObj = new JsonObject();
            // The value is sent trimmed, matching the text that validation checked.
            String emailMobile = etEmail.getText().toString().trim();
            jsObj.addProperty("emailMobile", emailMobile);
            jsObj.addProperty("partner_id", etEmployeeId.getText().toString());
            if(Character.isDigit(emailMobile.charAt(0)))
                jsObj.addProperty("type", "mobile");
            else
                jsObj.addProperty("type", "email");
            // role_id is "3" when the employee button is checked and "2" in every other case,
            // including when neither button is checked.
            jsObj.addProperty("role_id", rbEmployee.isChecked()?"3":"2");

            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callForgotApi(jsObj);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsObj.toString());
            // The request runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so the views can be touched here.
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The progress dialog is dismissed before any branch, so it closes whatever
                    // the response holds.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                            // A null or empty responseCode counts as no server response. A non-200
                            // code shows the server's message only when one is present, and
                            // otherwise shows nothing.
                            if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                                if (response.body().responseCode.equalsIgnoreCase("200")) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                                    // CLEAR_TOP reuses a ResetPasswordActivity already in the task
                                    // and removes the activities above it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Passes on the same trimmed value that was sent as
                                    // emailMobile.
                                    intent.putExtra("emailMobile", etEmail.getText().toString().trim());
                                    mContext.startActivity(intent);

                                } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar((Activity) mContext, response.body().responseMessage);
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
                    // Network errors and body-conversion errors both end here with the generic
                    // server message.
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Shows a centred dialog with the given message, and its Yes action opens
     * ResetPasswordActivity with the field text untrimmed.
     */
    public void showAlert(Context context, String Msg) {
        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        // The dialog can be closed with the back key but not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        final TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(Msg);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("emailMobile", etEmail.getText().toString());
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
