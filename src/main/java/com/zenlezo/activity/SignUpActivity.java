/*
 * Runs a two-step sign-up screen. Step one takes name, mobile, email and password, checks them,
 * and asks the server to send a one-time code to that email and mobile. Step two takes the code
 * plus network name, network address, city and pincode. Submitting step two verifies the code, and
 * only if that succeeds sends the full registration; a dialog then shows the server's message and
 * closes the screen. The count field records which step is visible, so the back key can return
 * from step two to step one. City, address and pincode can be prefilled from the launching intent,
 * and any edit in a watched field hides all field error labels.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the two buttons and the two policy links, and its own
 * text watcher for nine input fields, so onClick and onTextChanged are the single entry points for
 * those events.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    /**
     * All are bound in getIds. Name, mobile, email and password are checked by isValid for step
     * one; the code, network name, network address, city and pincode are checked by validation for
     * step two.
     */
    private EditText etName, etMob, etEmail, etPwd, etConfirmPwd, etOtp,etCity,etPincode,etNetworkName,etNetworkAddress;
    private TextView tvHeader, tvNameError, tvMobileError, tvEmailError, tvPwdError, tvConfirmPwdError, tvOtpError,tvResendOtp,
            tvNetworkNameError,tvNetworkAddressError,tvCityError,tvPincodeError,tvTerm,tvTermCondition,tvPolicy;
    private ImageView iv_name, iv_mobile, ivPassword, iv_email, ivCPassword, iv_otp,ivCity,iv_network_address,iv_network_name,ivPincode;
    private Button btnNext, btnSignUp;
    private LinearLayout llNext, llSignUp;
    private Context mContext;
    /**
     * Step flag: 0 while step one shows, set to 1 only after a send-code response with code "200",
     * and set back to 0 when back is pressed on step two.
     */
    private int count=0;
    /**
     * Empty defaults mean mGetIntent writes "" into the fields when an extra is absent, so setText
     * never receives null.
     */
    private String pin="",city="",country="",address="";
    /**
     * validation refuses to submit step two until this box is checked, and shows its message in
     * tvTerm.
     */
    private CheckBox cb_Remember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must be set before getIds, which reads colours through mContext.getResources().
        mContext = SignUpActivity.this;
        // Views must be bound first, because mGetIntent writes into the city, address and pincode
        // fields and setListeners attaches to bound views.
        getIds();
        // Runs before setListeners, so the prefilled text does not fire the watcher.
        mGetIntent();
        setListeners();
    }

    /**
     * Called after each successful send-code response; it reveals the resend link 30000 ms (30
     * seconds) later. Tapping the link hides it again, and the next successful send schedules
     * another reveal.
     */
    private void getResendOtp() {
        // A Handler made with the no-argument constructor posts to the looper of the calling
        // thread; here that is the main thread, so the runnable may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tvResendOtp.setVisibility(View.VISIBLE);
            }
        }, 30000);
    }

    /**
     * Copies each extra only when it is non-null. Keys are matched exactly: "PIN" is upper case
     * while "city", "country" and "address" are lower case.
     */
    private void mGetIntent() {
        if (getIntent()!=null){
            if (getIntent().getStringExtra("PIN")!=null){
                pin=getIntent().getStringExtra("PIN");
            }
            if (getIntent().getStringExtra("city")!=null){
                city=getIntent().getStringExtra("city");
            }
            if (getIntent().getStringExtra("country")!=null){
                country=getIntent().getStringExtra("country");
            }
            if (getIntent().getStringExtra("address")!=null){
                address=getIntent().getStringExtra("address");
            }
            // Fills the fields even when no extra was given, in which case they are set to empty
            // text.
            etCity.setText(city);
            etNetworkAddress.setText(address);
            etPincode.setText(pin);

        }
    }

    /**
     * All nine fields share one watcher, so typing in any of them clears every field error label
     * at once.
     */
    private void setListeners() {
        btnNext.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        tvTermCondition.setOnClickListener(this);
        etName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etMob.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        etPincode.addTextChangedListener(this);
        etOtp.addTextChangedListener(this);
        etNetworkAddress.addTextChangedListener(this);
        etNetworkName.addTextChangedListener(this);
        etCity.addTextChangedListener(this);
    }

    /**
     * Binds every view used later and sets the header text; tvTermCondition is bound to
     * R.id.conditions1, which is the id onClick switches on.
     */
    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        tvTerm = findViewById(R.id.tvTerm);
        tvTermCondition = findViewById(R.id.conditions1);
        tvPolicy = findViewById(R.id.tvPolicy);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.sign_up);
        etName = findViewById(R.id.et_name);
        cb_Remember = findViewById(R.id.cb_Remember);
        etMob = findViewById(R.id.et_mobile_no);
        etEmail = findViewById(R.id.et_email);
        etPwd = findViewById(R.id.et_password);
        etOtp = findViewById(R.id.et_otp);
        etNetworkName = findViewById(R.id.et_network_name);
        etNetworkAddress = findViewById(R.id.et_network_address);
        etCity = findViewById(R.id.et_city);
        etPincode = findViewById(R.id.et_pincode);
        btnNext = findViewById(R.id.bt_next);
        btnSignUp = findViewById(R.id.bt_signUp);
        llNext = findViewById(R.id.ll_next);
        iv_name = findViewById(R.id.iv_name);
        iv_mobile = findViewById(R.id.iv_mobile);
        ivPassword = findViewById(R.id.ivPassword);
        iv_email = findViewById(R.id.iv_email);
        ivCity= findViewById(R.id.ivCity);
        iv_network_address= findViewById(R.id.iv_network_address);
        iv_network_name= findViewById(R.id.iv_network_name);
        ivPincode= findViewById(R.id.ivPincode);
        iv_otp = findViewById(R.id.iv_otp);
        llSignUp = findViewById(R.id.ll_sign_up);
        // SRC_ATOP keeps each icon's shape and transparency but paints its visible pixels grey.
        iv_name.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        iv_mobile.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        ivPassword.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        iv_network_address.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        iv_email.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        iv_network_name.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        ivPincode.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        iv_otp.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        ivCity.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        tvNameError = findViewById(R.id.tv_name_error);
        tvMobileError = findViewById(R.id.tv_mobile_error);
        tvEmailError = findViewById(R.id.tv_email_error);
        tvPwdError = findViewById(R.id.tv_password_error);
        tvOtpError = findViewById(R.id.tv_otp_error);
        tvNetworkNameError = findViewById(R.id.tv_network_name_error);
        tvNetworkAddressError = findViewById(R.id.tv_network_address_error);
        tvCityError = findViewById(R.id.tv_city_error);
        tvPincodeError = findViewById(R.id.tv_pincode_error);
        tvResendOtp = findViewById(R.id.tv_resend_otp);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each button runs its own step's validator before any network
        // call.
        switch (v.getId()) {
            case R.id.tvPolicy:
                // FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the
                // task, the activities above it are closed and that instance is brought forward.
                startActivity(new Intent(this, PrivacyPolicyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.conditions1:
                startActivity(new Intent(this, TermConditionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.bt_signUp:
                if (validation()) {
                    // Verification comes first; callSignUpApi runs only from its success path.
                    callVerifyOtpApi();
                }
                break;
            case R.id.bt_next:
                if (isValid()) {
                    // Sends a code only when every step-one field passes.
                    callSendOtpApi();
                }
                break;
            case R.id.tv_resend_otp:
                // Resend skips isValid and uses whatever email and mobile the fields hold now.
                callSendOtpApi();
                // Hiding the link right away stops repeated taps until getResendOtp shows it
                // again.
                tvResendOtp.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks connectivity first; offline, it shows a message and makes no request. Otherwise it
     * shows the progress dialog, posts trimmed email and mobile, and handles the reply on the
     * callback.
     */
    private void callSendOtpApi() {
        if (CommonUtils.isOnline(this)) {
            //Show progress bar
            CommonUtils.showProgressDialog(mContext);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", etEmail.getText().toString().trim());
            jsonObject.addProperty("mobile", etMob.getText().toString().trim());

            // enqueue runs the request asynchronously; on Android, Retrofit delivers the callbacks
            // on the main thread, so views can be changed inside them.
            Call call = RetrofitExecuter.getApiInterface().callSendOtpApi(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    //Hide progress bar
                    CommonUtils.disMissProgressDialog(mContext);

                    // The reply has three outcomes. A null body or missing code shows the generic
                    // server message. Code "200", compared without regard to case, moves to step
                    // two. Any other code shows the server's message, or nothing if that message
                    // is empty.
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Swaps the visible containers to step two; onBackPressed undoes
                                // this swap when count is 1.
                                llSignUp.setVisibility(View.GONE);
                                llNext.setVisibility(View.VISIBLE);
                                getResendOtp();
                              // Must be set together with the layout swap so the back key knows
                              // step two is showing.
                              count=1;
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorSnackBar((Activity) mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                    }
                }

                // Also covers errors reading the reply. The progress dialog is dismissed in both
                // callbacks, so the spinner is not left on screen.
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    //Hide progress bar
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Posts the entered code together with the mobile field, so the number must still be the one
     * the code was sent to. Only a "200" reply leads on to registration.
     */
    private void callVerifyOtpApi() {
        if (CommonUtils.isOnline(this)) {
            //Show progress bar
            CommonUtils.showProgressDialog(mContext);

            JsonObject jsonObject = new JsonObject();
            // The key "access_code" carries the one-time code the user typed.
            jsonObject.addProperty("access_code", etOtp.getText().toString().trim());
            jsonObject.addProperty("mobile", etMob.getText().toString().trim());

            Call call = RetrofitExecuter.getApiInterface().callVerifyOtpApi(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    //Hide progress bar
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // The progress dialog was dismissed just above, and callSignUpApi
                                // shows a new one for the next request.
                                callSignUpApi();


                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                // A non-200 reply with a message shows the local invalid_otp_code
                                // text, not the server's message; a non-200 reply with an empty
                                // message shows nothing.
                                CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.invalid_otp_code));
                            }
                        } else {
                            CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    //Hide progress bar
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Sends all eight fields, each trimmed, so surrounding spaces are dropped, including from the
     * password. This matches isValid, which also measures the trimmed password.
     */
    private void callSignUpApi() {
        if (CommonUtils.isOnline(this)) {
            //Show progress bar
            CommonUtils.showProgressDialog(mContext);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("name", etName.getText().toString().trim());
            jsonObject.addProperty("mobile", etMob.getText().toString().trim());
            jsonObject.addProperty("email", etEmail.getText().toString().trim());
            jsonObject.addProperty("password", etPwd.getText().toString().trim());
            jsonObject.addProperty("network_name", etNetworkName.getText().toString().trim());
            jsonObject.addProperty("network_address", etNetworkAddress.getText().toString().trim());
            jsonObject.addProperty("city", etCity.getText().toString().trim());
            jsonObject.addProperty("pincode", etPincode.getText().toString().trim());

            // The request is built from jsonObject, which still holds the password; only the
            // logged object below has it removed.
            Call call = RetrofitExecuter.getApiInterface().callPartnerSignupApi(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            // Log a copy of the request without the password
            JsonObject logObject = new Gson().fromJson(jsonObject, JsonObject.class);
            logObject.remove("password");
            PrintLog.printMsg(mContext, "API request  ---" + logObject.toString());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    //Hide progress bar
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // On success the screen stays open until the dialog's button is
                                // tapped; the server's message becomes the dialog text.
                                showDialog(mContext,response.body().responseMessage);

                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                // Any non-200 reply with text shows that server text as an error.
                                CommonUtils.showErrorSnackBar((Activity) mContext, response.body().responseMessage);
                            }
                        } else {
                            CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    //Hide progress bar
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar((Activity) mContext, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * The mContext parameter hides the field of the same name; here it is the context passed in by
     * the caller.
     */
    private void showDialog(Context mContext, String msg) {
        Dialog dialog = new AppCompatDialog(mContext, R.style.DialogSimple);
        // An outside touch does not close the dialog, but setCancelable(true) lets the back key
        // close it without calling finish, which leaves the user on step two.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The size and gravity are set on the dialog's window so it wraps its content and sits
        // centred.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes=dialog.findViewById(R.id.tvYes);
        TextView tvMsg=dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity along with the dialog, which ends the sign-up flow after a
                // successful registration.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Checks step-two fields in a fixed order and stops at the first failure, showing only that
     * error and focusing that field. For example, with an empty code and an empty city only the
     * code error appears; once the user types a code, the watcher hides errors and the next press
     * shows the city error. It only tests for non-empty trimmed text, with no format check on code
     * or pincode.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(etOtp.getText().toString().trim())) {
            tvOtpError.setText(R.string.please_enter_otp);
            tvOtpError.setVisibility(View.VISIBLE);
            etOtp.requestFocus();
            return false;
        }

       else  if (TextUtils.isEmpty(etNetworkName.getText().toString().trim())) {
            tvNetworkNameError.setText(R.string.please_enter_net_name);
            tvNetworkNameError.setVisibility(View.VISIBLE);
            etNetworkName.requestFocus();
            return false;
        }

       else if (TextUtils.isEmpty(etNetworkAddress.getText().toString().trim())) {
            tvNetworkAddressError.setText(R.string.please_enter_net_address);
            tvNetworkAddressError.setVisibility(View.VISIBLE);
            etNetworkAddress.requestFocus();
            return false;
        }


        else  if (TextUtils.isEmpty(etCity.getText().toString().trim())) {
            tvCityError.setText(R.string.please_enter_city);
            tvCityError.setVisibility(View.VISIBLE);
            etCity.requestFocus();
            return false;
        }

        else  if (TextUtils.isEmpty(etPincode.getText().toString().trim())) {
            tvPincodeError.setText(R.string.please_enter_pincode);
            tvPincodeError.setVisibility(View.VISIBLE);
            etPincode.requestFocus();
            return false;
        }
      else  if (!cb_Remember.isChecked()) {
            // tvTerm is not among the labels onTextChanged hides, so this message stays until a
            // later call passes every check and reaches the success branch.
            tvTerm.setText(R.string.please_select_terms_conditions);
            tvTerm.setVisibility(View.VISIBLE);
            cb_Remember.requestFocus();
            return false;
        }
        else {
            etCity.clearFocus();
            etOtp.clearFocus();
            etPincode.clearFocus();
            etNetworkAddress.clearFocus();
            etNetworkAddress.clearFocus();
            tvTerm.setVisibility(View.GONE);
        }
        return true;
    }



    /**
     * Checks step-one fields in order, stopping at the first failure as validation does. Name only
     * needs non-empty text. The mobile number must reach 10 trimmed characters: "98765" (5) fails
     * and 12 digits pass, and its content is not checked here. Email must be non-empty and then
     * pass CommonUtils.isValidEmail. The password must reach 6 characters after trimming: " abc12
     * " trims to 5 and fails.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            tvNameError.setText(R.string.please_enter_name);
            tvNameError.setVisibility(View.VISIBLE);
            etName.requestFocus();
            return false;
        }
        else if (TextUtils.isEmpty(etMob.getText().toString().trim())) {
            tvMobileError.setText(R.string.please_enter_mobille_no);
            tvMobileError.setVisibility(View.VISIBLE);
            etMob.requestFocus();
            return false;
        } else if (etMob.getText().toString().trim().length() < 10) {
            tvMobileError.setText(getString(R.string.please_enter_valid_mobille_no));
            tvMobileError.setVisibility(View.VISIBLE);
            etMob.requestFocus();
            return false;
        } else if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            tvEmailError.setText(R.string.please_enter_email_id);
            tvEmailError.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            return false;
        } else if (!CommonUtils.isValidEmail(etEmail.getText().toString().trim())) {
            tvEmailError.setText(getString(R.string.please_enter_valid_email_address));
            tvEmailError.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            return false;
        } else if (etPwd.getText().toString().trim().equalsIgnoreCase("")) {
            tvPwdError.setText(R.string.please_enter_password);
            tvPwdError.setVisibility(View.VISIBLE);
            etPwd.requestFocus();
            return false;
        } else if (etPwd.getText().toString().trim().length() < 6) {
            tvPwdError.setText(R.string.password_must_contain_characters);
            tvPwdError.setVisibility(View.VISIBLE);
            etPwd.requestFocus();
            return false;
        }
        else {
            etName.clearFocus();
            etPwd.clearFocus();
            etEmail.clearFocus();
            etMob.clearFocus();
        }
        return true;
    }

    /**
     * On step one the normal back behaviour runs and the screen closes. On step two the step-one
     * layout is shown again and count is reset; the typed values stay in their fields.
     */
    @Override
    public void onBackPressed() {
        if (count==0){
            super.onBackPressed();
            finish();
        }
        // count is 0 after the first branch, since that branch never changes it, so both branches
        // cannot run for the same press.
        if (count==1){
            llSignUp.setVisibility(View.VISIBLE);
            llNext.setVisibility(View.GONE);
            count=0;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change in any watched field hides all nine field error labels, not only the one for
        // the edited field.
        tvNameError.setVisibility(View.GONE);
        tvEmailError.setVisibility(View.GONE);
        tvMobileError.setVisibility(View.GONE);
        tvPwdError.setVisibility(View.GONE);
        tvOtpError.setVisibility(View.GONE);
        tvNetworkAddressError.setVisibility(View.GONE);
        tvNetworkNameError.setVisibility(View.GONE);
        tvCityError.setVisibility(View.GONE);
        tvPincodeError.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
