/*
 * Support screen where the user picks a category from a spinner, types a message and sends both,
 * with the session's user id, to the support endpoint. onCreate loads the layout and the
 * support_items array, then binds views in getIds before setListeners and setVisibility use them,
 * then fills the spinner. The focus, touch and text listeners only recolour the category and
 * message labels and hide error texts. The send button runs validation, which stops at the first
 * failing field, and then callSupportApi. On success, callSupportApi shows a pop-up whose confirm
 * button closes the screen.
 */
package com.zenlezo.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.ServixeAdapter;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used to support
 */
public class SupportActivity extends  BaseActivity implements View.OnClickListener,TextWatcher {

    private Context mContext;
    private TextView tvHeader,tvMessage,tvRight,tvTrSrNo,tvEmailError,tvSpinner,tvCategory,tvMess;
    private TextInputLayout textInputLayout ;
    private ImageView ivHeader,ivRight,ivNext,ivBack;
    private EditText etEmail,etmessage;
    private Spinner spCategory;
    private ServixeAdapter sessionAdapter;
    private Activity activity;
    private Button btSend;
    /**
     * Reused by the item-selected listener to change the top margin of the category row.
     */
    LinearLayout.LayoutParams layoutParams ;
    private LinearLayout llCategory;
    private TextView tvSpinnerItem;



    /**
     * Category labels from the support_items array resource; the spinner adapter is built over the
     * same list.
     */
    private String[] ItemArray ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ItemArray = getResources().getStringArray(R.array.support_items);

        mContext=this;
        activity=this;

        getIds();
        setListeners();
        setVisibility();



        // The selection is set to the index equal to the adapter's reported count. validation
        // treats a selected item whose text is "Category" as no choice made.
        sessionAdapter = new ServixeAdapter(mContext, R.layout.row_sessionspinner, Arrays.asList(ItemArray));
        spCategory.setAdapter(sessionAdapter);
        spCategory.setSelection(sessionAdapter.getCount());



    }

    /**
     * This function use to make views visible or gone
     */
    private void setVisibility(){
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.support);
        ivBack.setImageResource(R.mipmap.n);

    }



    /**
     * Use to set listeners for clicks
     */
    private void setListeners(){
        ivBack.setOnClickListener(this);
        btSend.setOnClickListener(this);
        etEmail.addTextChangedListener(this);
        etmessage.addTextChangedListener(this);




        // Hides the keyboard and the category error and highlights the category label. Returning
        // false lets the spinner still handle the touch and open its list.
        spCategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cast holds because mContext is this activity.
                CommonUtils.hide_keyboard( (Activity) mContext);
                tvSpinner.setVisibility(View.GONE);
                tvCategory.setTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));
                tvMess.setTextColor(ContextCompat.getColor(mContext,R.color.colorGrey));

                return false;
            }
        });

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 4 hides the category label. Any other position shows it, sets a 2-pixel
                // top margin on the category row and highlights the label.
                if(position==4){
                    tvCategory.setVisibility(View.GONE);
                }else {
                    tvCategory.setVisibility(View.VISIBLE);
                    layoutParams = (LinearLayout.LayoutParams) llCategory.getLayoutParams();
                    layoutParams.setMargins(0,2,0,0);
                    llCategory.setLayoutParams(layoutParams);
                    tvCategory.setTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));



                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // While the message field has focus its label is highlighted and the category label
        // greyed; losing focus greys the message label again.
        etmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    tvMess.setTextColor(ContextCompat.getColor(mContext,R.color.colorSkype));
                    tvCategory.setTextColor(ContextCompat.getColor(mContext,R.color.colorGrey));

                } else {
                    // code to execute when EditText loses focus
                    tvMess.setTextColor(ContextCompat.getColor(mContext,R.color.colorGrey));
                }
            }
        });

        // Focus on the email field only greys the category label; the email field has no label of
        // its own to recolour here.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                }


            }


        });







    }



    /**
     * Use to get resource id
     */
    private void getIds(){
        tvHeader = (TextView)findViewById(R.id.tvHeader);
        textInputLayout = (TextInputLayout)findViewById(R.id.textInputLayout);


        ivHeader = (ImageView)findViewById(R.id.ivHeader);
        tvRight = (TextView)findViewById(R.id.tvRight);
        ivRight = (ImageView)findViewById(R.id.ivRight);
        ivNext = (ImageView)findViewById(R.id.ivNext);
        ivBack = (ImageView)findViewById(R.id.ivBack);

        etEmail = (EditText)findViewById(R.id.et_email_id);
        etmessage = (EditText)findViewById(R.id.et_message);
        spCategory = (Spinner)findViewById(R.id.sp_category);
        tvSpinner = (TextView)findViewById(R.id.tv_spinner_category_error);
        tvEmailError = (TextView)findViewById(R.id.tv_email_error);
        tvMessage = (TextView)findViewById(R.id.tv_message);
        btSend = (Button)findViewById(R.id.bt_send);
        tvTrSrNo = (TextView)findViewById(R.id.tvTrSrNo);
        tvSpinnerItem = (TextView)findViewById(R.id.tvSpinnerItem);
        llCategory = (LinearLayout) findViewById(R.id.ll_spinner_category);
        tvCategory = (TextView)findViewById(R.id.tv_category);
        tvMess = (TextView)findViewById(R.id.tv_mess);
        // The email is prefilled and cannot be focused by touch, so the two email checks in
        // validation run against this prefilled value.
        etEmail.setText("support@helpdesk.example");
        etEmail.setFocusableInTouchMode(false);

        etEmail.setFocusableInTouchMode(false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.bt_send:

                // Focus is cleared and both labels greyed only after validation passes. On
                // failure, the error text set in validation stays visible.
                if(validation()){

                    etmessage.clearFocus();
                    tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    tvMess.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
                    callSupportApi();
                }

                break;
        }
    }


    /**
     * This method is used to validate all field at once
     * @return true when all fields are valid
     */

    private boolean validation() {

        // The checks run in a fixed order: email empty, email format, category, then message. The
        // method returns at the first failure, so each press shows at most one new error. For
        // example, an empty message with no category chosen shows only the category error.
        if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            tvEmailError.setText(R.string.enetr_email_id);
            tvEmailError.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            return false;
        }else if(!CommonUtils.isValidEmail(etEmail.getText().toString().trim())){
            tvEmailError.setText(R.string.valid_id);
            tvEmailError.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            return false;
        }else if(spCategory.getSelectedItem().toString().equalsIgnoreCase("Category")){
            tvSpinner.setText(R.string.select_category);
            tvSpinner.setVisibility(View.VISIBLE);
            return false;
        }else if (etmessage.getText().toString().trim().equalsIgnoreCase("")) {
            tvMessage.setText(R.string.enter_message);
            tvMessage.setVisibility(View.VISIBLE);
            etmessage.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves both text fields, so any non-empty text in either hides both the
        // email and message errors and highlights the message label. The category error tvSpinner
        // is not changed here.
        if(s.length()!=0){
            tvMessage.setVisibility(View.GONE);
            tvEmailError.setVisibility(View.GONE);
            tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
            tvMess.setTextColor(ContextCompat.getColor(mContext, R.color.colorSkype));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    /**
     * This api is used to send the support request
     */

    private void callSupportApi(){

        // Without a connection no request is built; only a check-internet snackbar is shown.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session=new DistributorSession(mContext);
            JsonObject params = new JsonObject();
            // user_id comes from the stored session. The category and message are sent as their
            // current text, and the message is not trimmed.
            params.addProperty("user_id", session.getUID());
            params.addProperty("category", spCategory.getSelectedItem().toString());
            params.addProperty("message",etmessage.getText().toString());
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callSupport(params);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + params.toString());
            //Getting response
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // The progress dialog is dismissed first in both callbacks, whatever the
                    // outcome.
                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            // Only responseCode "200" counts as success and opens the confirmation
                            // pop-up with the server's message. For other codes, responseMessage
                            // is toasted when it has text. A 403 is toasted whenever its message
                            // is non-null, even if empty. For example, code "500" with an empty
                            // message shows nothing.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext,"API response ---" +new Gson().toJsonTree(response.body()).toString());
                                showAlert(mContext,response.body().responseMessage);
                            }
                            else {
                                if(response.body().responseCode.equalsIgnoreCase("403")&& response.body().responseMessage!=null){
                                    CommonUtils.showErrorToast(SupportActivity.this,response.body().responseMessage);
                                }else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorToast(SupportActivity.this,response.body().responseMessage);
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
     * Builds a centred, untitled, dimmed dialog from dialog_pop_up that shows the message. Tapping
     * tvYes dismisses it and closes this activity. Outside touches do not close it, but since it
     * is cancelable, Back dismisses it and leaves the screen open.
     */
    public void showAlert(final Context context, String message){

        final Dialog dialogPopUp = new AppCompatDialog(context,R.style.DialogSimple);
        dialogPopUp.setCanceledOnTouchOutside(false);
        dialogPopUp.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPopUp.setCancelable(true);
        dialogPopUp.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        dialogPopUp.getWindow().setGravity(Gravity.CENTER);
        dialogPopUp.setContentView(R.layout.dialog_pop_up);
        final TextView yesView =(TextView) dialogPopUp.findViewById(R.id.tvYes);
        TextView tvMsg =(TextView) dialogPopUp.findViewById(R.id.tvMsg);
        tvMsg.setText(message);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopUp.dismiss();
                finish();

            }
        });

        dialogPopUp.show();
    }

}
