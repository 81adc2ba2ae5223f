/*
 * Shows the signed-in user's profile as loaded from the server and lets the user switch into an
 * edit mode, validate the fields and save them. The right header icon toggles the screen between
 * view mode and edit mode. Saving a changed mobile number first requests an OTP, then collects it
 * in a PIN dialog and verifies it. Only after that is the profile update sent. A changed email
 * goes through the same OTP request but skips the PIN step, and an unchanged number and email go
 * straight to the update. The name, email and oldMobileNo values stored by the profile load are
 * the baseline for spotting changes and for restoring the fields when an edit is abandoned. A new
 * photo is captured or picked, cropped to a square, and held as Base64 until the next update
 * request.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.imageutils.CropImage;
import com.zenlezo.imageutils.TakePictureUtils;
import com.zenlezo.utils.CircleTransform;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the header icons, the camera icon, the change-password button
 * and the verify-OTP label. It is also the text watcher for the four profile fields, so any one of
 * them can clear the error labels.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final static String TAG = "MyProfileActivity";

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, preferences, sessions
     * and progress dialogs; several calls cast it back to Activity.
     */
    private Context mContext;
    private TextView tvHeader, tvRight, tvNameError, tvMobileNoError, tvPartnerIdError, tvEmailError, tvVerifyOTP, tvUserNameError;
    private ImageView ivBack, ivNext, ivRight, ivName, ivMobile, ivEmail, ivHeader, ivCamera;
    /**
     * JPEG bytes of the most recently cropped photo, from which image_profile is derived.
     */
    private byte[] byteArrayImage;
    private EditText etName, etMobileNo, etEmail, etPartner, etUserName;
    private Button  btChangePassword;
    private View view;
    /**
     * True once edit mode has been entered with values that pass validation(). The next ivRight
     * tap then saves instead of entering edit mode.
     */
    private boolean isSelected = false;
    private int i = 0;
    private int REQUEST_CODE_CAPTURE = 1;
    private TextInputLayout TextInputLayout2;
    /**
     * Base64 form of the cropped photo, sent as "Picture" in the update request. It stays null
     * until a crop finishes, and Gson's addProperty then writes a JSON null.
     */
    public String image_profile;
    private ImageView ivProfileImage;
    private boolean isVerified = false;
    /**
     * email, name and oldMobileNo hold the values from the last successful profile load;
     * newMobileNo and newEmail hold what was typed when the user last tapped save.
     */
    private String email = "", newMobileNo, newEmail, name = "", oldMobileNo, oldEmail;
    /**
     * Base name, without extension, of the temp file that the camera or gallery result is written
     * to. onActivityResult appends ".jpg" to it.
     */
    private String imageName;
    /**
     * Chooses what happens after a successful OTP request: true opens the PIN dialog, false sends
     * the profile update directly.
     */
    private boolean isMobileNoChanged;
    /**
     * Kept as fields so callVerifyMobileApi can read the entered PIN after the dialog that owns
     * these views has been dismissed.
     */
    private EditText pinEntry;
    private TextView tvPinError;
    private Activity activity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIds must run before the other setup calls because they all dereference the view
        // fields it assigns. setText then puts the form into read-only view mode before the
        // profile request fills it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        mContext = this;
        activity = this;

        getIds();
        setListeners();
        setVisibility();
        setText();

        // Passing false shows the progress dialog for this first load.
        callGetProfileApi(false);
        ivName.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivMobile.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivEmail.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivRight.setVisibility(View.VISIBLE);

        setText();
    }

    /**
     * Locks the name, partner, email and mobile fields, which puts the form in view mode. It
     * always returns true.
     */
    private boolean setText() {
        etName.setEnabled(false);
        etPartner.setEnabled(false);
        etEmail.setEnabled(false);
        etMobileNo.setEnabled(false);
        return true;
    }

    /**
     * Unlocks the same four fields for edit mode. It always returns true, so the caller's if block
     * always runs.
     */
    private boolean setEnable() {
        etName.setEnabled(true);
        etPartner.setEnabled(true);
        etEmail.setEnabled(true);
        etMobileNo.setEnabled(true);
        return true;
    }

    /**
     * Sets the header to its view-mode layout: back and right icons shown, next icon, right text
     * and header image hidden, and the title set to my_profile. The camera icon starts hidden and
     * appears only in edit mode.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);

        ivBack.setImageResource(R.mipmap.n);

        ivCamera.setVisibility(View.GONE);

        tvHeader.setText(R.string.my_profile);
        ivRight.setImageResource(R.mipmap.n_two);

    }

    /**
     * The same TextWatcher instance is attached to all four fields, so onTextChanged cannot tell
     * which field changed.
     */
    private void setListeners() {
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        etName.addTextChangedListener(this);
        etPartner.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etMobileNo.addTextChangedListener(this);
        btChangePassword.setOnClickListener(this);
        tvVerifyOTP.setOnClickListener(this);
    }

    /**
     * Binds every view field by id. The partner field's hint depends on the "is_employee"
     * preference: employees see an employee-ID hint and everyone else a partner-ID hint.
     */
    private void getIds() {

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        TextInputLayout2 = findViewById(R.id.TextInputLayout2);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etName = (EditText) findViewById(R.id.et_name);
        ivMobile = findViewById(R.id.iv_mobile);
        ivName = findViewById(R.id.iv_name);
        ivEmail = findViewById(R.id.iv_email);
        etPartner = findViewById(R.id.et_partner_id);
        etMobileNo = findViewById(R.id.et_mobile_no_);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvNameError = (TextView) findViewById(R.id.tv_name_error);
        tvPartnerIdError = (TextView) findViewById(R.id.tv_partner_error);
        tvMobileNoError = (TextView) findViewById(R.id.tv_mobile_error);
        btChangePassword = (Button) findViewById(R.id.bt_change_password);
        tvEmailError = (TextView) findViewById(R.id.tv_email_error);
        ivProfileImage = findViewById(R.id.ivProfileImage);
        ivCamera = findViewById(R.id.ivCamera);
        tvVerifyOTP = findViewById(R.id.tvVerifyOtp);

        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            TextInputLayout2.setHint(getString(R.string.employee_Id));
        } else {
            TextInputLayout2.setHint(getString(R.string.partner_id));
        }
    }

    //---------------------check all fields are entered or not -------------------------------
    private boolean validation() {
        // Checks run in a fixed order and stop at the first failure: name, partner, mobile empty,
        // mobile too short, email empty, email format. Only that field's error label is shown and
        // focused. All values are trimmed first, so a field of only spaces counts as empty.
        if (etName.getText().toString().trim().equalsIgnoreCase("")) {
            tvNameError.setText(R.string.please_enter_name);
            tvNameError.setVisibility(View.VISIBLE);
            etName.requestFocus();
            return false;
        } else if (etPartner.getText().toString().trim().equalsIgnoreCase("")) {
            tvPartnerIdError.setText(getString(R.string.please_enter_partner_id));
            tvPartnerIdError.setVisibility(View.VISIBLE);
            etPartner.requestFocus();
            return false;
        } else if (etMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
            tvMobileNoError.setText(R.string.please_enter_mobille_no);
            tvMobileNoError.setVisibility(View.VISIBLE);
            etMobileNo.requestFocus();
            return false;
        } else if (etMobileNo.getText().toString().trim().length() < 10) {
            tvMobileNoError.setText(getString(R.string.please_enter_valid_mobille_no));
            tvMobileNoError.setVisibility(View.VISIBLE);
            etMobileNo.requestFocus();
            return false;
        }
        else if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            tvEmailError.setText(R.string.please_enter_email_id);
            tvEmailError.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            return false;
        } else if (!CommonUtils.isValidEmail(etEmail.getText().toString().trim())) {
            tvEmailError.setText(getString(R.string.please_enter_valid_email_address));
            tvEmailError.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            return false;
        } else {
            // On success the focus is cleared from name, email and mobile but not from partner.
            etName.clearFocus();
            etEmail.clearFocus();
            etMobileNo.clearFocus();
            return true;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Edit mode is detected by comparing the header text with the edit_profile string.
                // Back in edit mode cancels the edit instead of closing the screen.
                if ((tvHeader.getText().toString().equals(getString(R.string.edit_profile)))) {
                    tvHeader.setText(getString(R.string.my_profile));
                    ivRight.setImageResource(R.mipmap.n_two);
                    setText();
                    ivCamera.setVisibility(View.GONE);
                    btChangePassword.setVisibility(View.VISIBLE);
                    // Restores the values from the last profile load, discarding what was typed.
                    // The partner field is not restored here.
                    etName.setText(name);
                    etEmail.setText(email);
                    etMobileNo.setText(oldMobileNo);
                    isSelected = false;
                } else {
                    finish();
                }
                break;
            case R.id.bt_change_password:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.ivRight:
                // In edit mode this tap saves; otherwise it enters edit mode.
                if (isSelected) {
                    if (validation()) {
                        CommonUtils.hideKeyPad(((Activity) mContext));
                        newMobileNo = etMobileNo.getText().toString();
                        newEmail = etEmail.getText().toString();

                        // A mobile change takes priority: it sets the flag so a successful OTP
                        // request leads to the PIN dialog. isSelected stays true on this path, so
                        // closing the PIN dialog leaves the screen in edit mode and another tap
                        // resends the OTP request.
                        if (!newMobileNo.equals(oldMobileNo)) {
                            isMobileNoChanged = true;
                            callUpdateMobileOTPApi();
                        } else if (!email.equals(newEmail)) {
                            isMobileNoChanged = false;
                            callUpdateMobileOTPApi();
                        } else {
                            // isSelected is cleared before the update response arrives, so the
                            // next ivRight tap takes the enter-edit branch even if the update
                            // fails.
                            isMobileNoChanged = false;
                            callUpdateProfileApi();
                            isSelected = false;
                        }
                    }
                } else {
                    tvHeader.setText(R.string.edit_profile);
                    ivCamera.setVisibility(View.VISIBLE);
                    ivRight.setImageResource(R.mipmap.n_three);
                    btChangePassword.setVisibility(View.GONE);
                    // Moves each cursor to the end of its text so typing continues after the
                    // existing value.
                    if (setEnable()) {
                        etName.setSelection(etName.getText().toString().length());
                        etMobileNo.setSelection(etMobileNo.getText().toString().length());
                        etEmail.setSelection(etEmail.getText().toString().length());
                        etPartner.setSelection(etPartner.getText().toString().length());
                    }

                    // isSelected becomes true only if the loaded values already pass validation().
                    // Otherwise the error for the first failing field is shown, and the next tap
                    // runs this branch again instead of saving.
                    if (validation()) {
                        isSelected = true;
                    }
                }
                break;

            case R.id.ivCamera:
                // Storage permission is checked before the photo source dialog is shown; without
                // it, the permission is requested and no dialog appears.
                marshMellow();

                break;


        }
    }

    /**
     * Sends the user id, the old and new mobile numbers, the typed email and the role id. A
     * response code of "200" continues the save according to isMobileNoChanged. Other codes show
     * the server message if there is one. A null body or an empty code shows
     * server_not_responding.
     */
    private void callUpdateMobileOTPApi() {
        if (CommonUtils.isOnline(MyProfileActivity.this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", session.getUID());
            jsonObject.addProperty("old_mob", oldMobileNo);
            jsonObject.addProperty("new_mob", etMobileNo.getText().toString());
            jsonObject.addProperty("email", etEmail.getText().toString());
            jsonObject.addProperty("role", session.getROLE_ID());

            Call<ApiResponse> loginCall = RetrofitExecuter.getApiInterface().callUpdateMobileOTPApi(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());

            loginCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The progress dialog is dismissed first so it is closed on every response
                    // path.
                    CommonUtils.disMissProgressDialog(mContext);

                    // Focus is cleared from the email and mobile fields once a response body
                    // arrives, whatever its code.
                    if (response != null && response.body() != null) {
                        etEmail.clearFocus();
                        etMobileNo.clearFocus();
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            PrintLog.printMsg(mContext, "API response  ---" + new Gson().toJson(response.body()));
                            if (response.body().responseCode.equalsIgnoreCase("200")) {

                                if (isMobileNoChanged) {
                                    pinVerificationDialog();
                                } else {
                                    callUpdateProfileApi();
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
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
     * Builds a full-screen translucent dialog with a 0.75 dim behind it that an outside touch
     * cannot close. Only the cross or a valid submit dismisses it.
     */
    private void pinVerificationDialog() {

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        View inflatedView = inflater.inflate(R.layout.otp_verification, null);
        mDialog.setContentView(inflatedView);
        // The PIN views are stored in fields so the submit handler and callVerifyMobileApi can
        // read them.
        pinEntry = inflatedView.findViewById(R.id.pinEntry);
        ImageView ivCross = inflatedView.findViewById(R.id.ivcross);
        ivCross.setColorFilter(mContext.getResources().getColor(R.color.colorRed), android.graphics.PorterDuff.Mode.SRC_ATOP);
        Button tvSubmit = inflatedView.findViewById(R.id.tvSubmit);
        tvPinError = inflatedView.findViewById(R.id.tvPinError);

        mDialog.show();

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with the cross skips verification; the form stays in edit mode with the
                // typed values.
                mDialog.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PIN is trimmed, then an empty entry shows please_enter_otp and fewer than 5
                // characters shows invalid_otp. For example "1234" is rejected and "12345" is
                // accepted.
                if (TextUtils.isEmpty(pinEntry.getText().toString().trim())) {
                    tvPinError.setText(R.string.please_enter_otp);
                    tvPinError.setVisibility(View.VISIBLE);
                } else if (pinEntry.getText().toString().trim().length() < 5) {
                    tvPinError.setText(R.string.invalid_otp);
                    tvPinError.setVisibility(View.VISIBLE);
                } else {
                    // The request reads pinEntry synchronously before the dialog is dismissed.
                    callVerifyMobileApi();
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * Posts the trimmed PIN with the typed mobile number. On "200" it sends the profile update,
     * clears isSelected and sets isVerified.
     */
    private void callVerifyMobileApi() {
        if (CommonUtils.isOnline(MyProfileActivity.this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("access_code", pinEntry.getText().toString().trim());
            jsonObject.addProperty("mobile", etMobileNo.getText().toString());

            Call<ApiResponse> loginCall = RetrofitExecuter.getApiInterface().callVerifyMobileApi(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            loginCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {

                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                callUpdateProfileApi();
                                isSelected = false;
                                isVerified = true;
                            } else {
                                // A rejected code shows the fixed invalid_otp_code text rather
                                // than the server message, and only when the server sent a
                                // non-empty message.
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity, getString(R.string.invalid_otp_code));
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
     * Storage permission is checked through CommonUtils; no permission result is handled in this
     * activity.
     */
    private void marshMellow() {
        if (CommonUtils.checkPermissionStorage((Activity) mContext)) {
            addPhotoDialog();
        } else {
            CommonUtils.requestPermissionStorage((Activity) mContext);
        }
    }

    /**
     * Launches CropImage on a file in the app's external "temp" directory with a 1:1 aspect and a
     * 200 by 200 output. It uses request code 3, which onActivityResult treats as the finished
     * crop.
     */
    public void startCropImage(Activity launcher, String fileName) {
        Intent intent = new Intent(launcher, CropImage.class);

        intent.putExtra("image-path", new File(launcher.getExternalFilesDir("temp"), fileName).getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        this.startActivityForResult(intent, 3);
    }

    /**
     * Shows a bottom-anchored, full-width sheet with camera, gallery and cancel options, dimmed at
     * 0.75 behind.
     */
    protected void addPhotoDialog() {

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.setContentView(inflater.inflate(R.layout.popup_profilepic, null));

        mDialog.show();

        TextView tvTop = (TextView) mDialog.findViewById(R.id.tvCamera);
        TextView tvBottom = (TextView) mDialog.findViewById(R.id.tvGallery);
        TextView tvTopSecond = (TextView) mDialog.findViewById(R.id.tvCancel);

        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A timestamped name keeps each capture in its own temp file. It must be set
                // before the capture starts because onActivityResult uses it to find the file.
                imageName = "picture_" + System.currentTimeMillis();
                TakePictureUtils.takePicture((Activity) mContext, imageName);
            }

        });

        tvBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The gallery path also sets imageName, because the picked image is copied into a
                // temp file under this name before cropping.
                imageName = "picture_" + System.currentTimeMillis();

                TakePictureUtils.openGallery((Activity) mContext);

            }
        });

        tvTopSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is handled as a picked image: the content at data.getData() is copied
        // into temp/imageName.jpg so the cropper can work on a file path. Any exception, such as a
        // null data intent, shows error_in_picture.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    InputStream inputStream = mContext.getContentResolver().openInputStream(data.getData());

                    FileOutputStream fos = new FileOutputStream(new File(mContext.
                            getExternalFilesDir("temp"), imageName + ".jpg"));
                    TakePictureUtils.copyStream(inputStream, fos);
                    fos.flush();
                    fos.close();
                    inputStream.close();

                    startCropImage((Activity) mContext, imageName + ".jpg");
                } catch (Exception e) {
                    CommonUtils.showSnackBar(tvEmailError, getString(R.string.error_in_picture));
                }

            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                startCropImage((Activity) mContext, imageName + ".jpg");
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String path = null;
                if (data != null)
                    path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(path);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes the cropped bitmap as JPEG at quality 100. The resulting bytes become
                // the Base64 image_profile sent by the next profile update.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArrayImage = stream.toByteArray();
                image_profile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                ivProfileImage.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Any edit that leaves a field non-empty hides all four error labels at once. Clearing a field
     * to empty leaves them as they are.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int i, int i1) {
        if (charSequence.length() != 0) {
            tvNameError.setVisibility(View.GONE);
            tvPartnerIdError.setVisibility(View.GONE);
            tvEmailError.setVisibility(View.GONE);
            tvMobileNoError.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * flag true skips showing the progress dialog, but the response handlers still dismiss it. It
     * sends the session uid and role id and copies the returned fields into the form, the session
     * and preferences.
     */
    private void callGetProfileApi(boolean flag) {
        if (CommonUtils.isOnline(MyProfileActivity.this)) {
            if (!flag) {
                CommonUtils.showProgressDialog(mContext);
            }
            final DistributorSession distributorSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uid", distributorSession.getUID());
            jsonObject.addProperty("role_id", distributorSession.getROLE_ID());
            Call<ApiResponse> loginCall = RetrofitExecuter.getApiInterface().callGetProfile(jsonObject);

            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            loginCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {

                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Only a non-empty email updates the stored email baseline and the
                                // session. An empty one blanks the field but keeps the previous
                                // baseline.
                                if (!TextUtils.isEmpty(response.body().email)) {
                                    etEmail.setText(response.body().email);
                                    distributorSession.setDistributorUserEmail(response.body().email);
                                    email = response.body().email;

                                } else {
                                    etEmail.setText("");
                                }
                                // oldMobileNo is always reset here, to "" when the server sends no
                                // number, so the mobile change check compares against the latest
                                // load.
                                if (!TextUtils.isEmpty(response.body().mobile_no)) {
                                    etMobileNo.setText(response.body().mobile_no);
                                    oldMobileNo = response.body().mobile_no;
                                } else {
                                    etMobileNo.setText("");
                                    oldMobileNo = "";
                                }
                                // The name is saved to the "user_name" preference and to the name
                                // baseline only when non-empty.
                                if (!TextUtils.isEmpty(response.body().name)) {
                                    CommonUtils.savePreferencesString(mContext, "user_name", response.body().name);
                                    etName.setText(response.body().name);
                                    name = response.body().name;
                                } else {
                                    etName.setText("");
                                }

                                if (!TextUtils.isEmpty(response.body().partner_id)) {
                                    // Employees see the employee id from the session, but the
                                    // server's partner_id is still the value stored in the
                                    // session.
                                    if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        etPartner.setText(distributorSession.getEMPLOYEE_ID());
                                    } else {
                                        etPartner.setText(response.body().partner_id);
                                    }
                                    distributorSession.setDistributorPartnerId(response.body().partner_id);
                                } else {
                                    etPartner.setText("");
                                    distributorSession.setDistributorPartnerId("");
                                }
                                if (!TextUtils.isEmpty(response.body().picture)) {
                                    CommonUtils.savePreferencesString(mContext, "user_image", response.body().picture);
                                    // Caching is turned off in both directions so a new picture
                                    // served at the same URL is fetched fresh. The image is drawn
                                    // in a circle with a placeholder and error drawable.
                                    Picasso.with(mContext)
                                            .load(response.body().picture)
                                            .placeholder(R.drawable.images)
                                            .error(R.drawable.images)
                                            .transform(new CircleTransform())
                                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                            .into(ivProfileImage);
                                } else {
                                    ivProfileImage.setImageResource(R.drawable.images);
                                }


                            } else {
                                // A 403 with a message shows it as a toast. Other non-200 codes
                                // show nothing.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(MyProfileActivity.this, response.body().responseMessage);
                                } else if (!TextUtils.isEmpty(response.body().responseMessage)) {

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
     * Sends the typed name, mobile and email with the uid, role id and the Base64 photo, which may
     * be null. On "200" it reloads the profile so the baselines match the saved values. It then
     * returns the screen to view mode.
     */
    private void callUpdateProfileApi() {
        if (CommonUtils.isOnline(MyProfileActivity.this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uid", session.getUID());
            jsonObject.addProperty("name", etName.getText().toString());
            jsonObject.addProperty("mobile_no", etMobileNo.getText().toString());
            jsonObject.addProperty("email", etEmail.getText().toString());
            jsonObject.addProperty("Picture", image_profile);
            jsonObject.addProperty("role", session.getROLE_ID());

            Call<ApiResponse> loginCall = RetrofitExecuter.getApiInterface().callUpdateProfile(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + loginCall.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            loginCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {

                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());

                                // The reload is asynchronous; the view-mode reset below runs at
                                // once without waiting for it.
                                callGetProfileApi(false);
                                tvHeader.setText(R.string.my_profile);
                                ivRight.setImageResource(R.mipmap.n_two);
                                ivCamera.setVisibility(View.GONE);
                                setText();
                                btChangePassword.setVisibility(View.VISIBLE);
                                isSelected = false;
                                // The success message goes through the error snackbar helper.
                                CommonUtils.showErrorSnackBar(activity, getString(R.string.profile_updated_successfully));
                            } else {
                                // A 403 shows the server message as a toast. Any other code with a
                                // message shows it as a snackbar and leaves the form in edit mode.
                                if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(MyProfileActivity.this, response.body().responseMessage);
                                } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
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
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }


}
