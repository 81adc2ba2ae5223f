/*
 * Shows the comment thread for one ticket and lets the user post a new comment to it. onCreate
 * binds the views, wires clicks, attaches the adapter to a shared list, reads the ticket and
 * employee ids from the intent, then fetches the comments. A post starts in onClick, which rejects
 * empty text and calls callAddCommentApi; on a "200" reply that method clears the input, sets
 * iaAddComment and reloads the thread through callCommentDetailApi. Both requests are asynchronous
 * Retrofit calls whose callbacks update the views, and the list shared with the adapter is cleared
 * and refilled in place.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.CommentDialogAdapter;
import com.zenlezo.model.CommentDialogModel;
import com.zenlezo.model.CommentDialogResponse;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Activity activity;
    /**
     * Set true after a successful post and not reset in this class, so that reload and every later
     * one skip the progress dialog.
     */
    private boolean iaAddComment;
    private RecyclerView rvList;
    private ImageView ivBack;
    private TextView tvHeader, tvNoData;
    private Button btAddComment;
    private EditText etComments;
    /**
     * Neither is null once getData has run: a missing intent extra leaves the field as an empty
     * string.
     */
    private String ticketID, employee_id;


    /**
     * The same instance is handed to the adapter in setAdapter, so updates must mutate this list
     * and then notify the adapter.
     */
    private List<CommentDialogModel> complaintDialogModels = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private CommentDialogAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        mContext = this;
        activity = this;
        // getId must run first because setListener and setAdapter use the views it finds, and
        // getData must run before callCommentDetailApi because the request sends ticketID.
        getId();
        setListener();
        setAdapter();
        getData();
        callCommentDetailApi();
    }

    private void setListener() {
        btAddComment.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void getData() {
        // The intent key here is "ticketId", which differs from the "ticket_id" key that showAlert
        // puts on its outgoing intent.
        if (getIntent() != null && getIntent().getStringExtra("ticketId") != null) {
            ticketID = getIntent().getStringExtra("ticketId");
        } else {
            ticketID = "";
        }

        if (getIntent() != null && getIntent().getStringExtra("employee_id") != null) {
            employee_id = getIntent().getStringExtra("employee_id");
        } else {
            employee_id = "";
        }
    }

    private void setAdapter() {
        mAdapter = new CommentDialogAdapter(mContext, complaintDialogModels);
        rvList.setAdapter(mAdapter);
        // The list is still empty at this point, so the RecyclerView starts blank until the first
        // reply fills it.
        mAdapter.notifyDataSetChanged();
    }

    private void getId() {
        rvList = findViewById(R.id.rv_transaction_dialog_list);
        etComments = findViewById(R.id.etComment);
        tvHeader = findViewById(R.id.tvHeader);
        tvNoData = findViewById(R.id.tvNoData);
        ivBack = findViewById(R.id.ivBack);
        btAddComment = findViewById(R.id.btAddComment);
        // Vertical and not reversed, so comments appear top to bottom in the order the server
        // returns them.
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        tvHeader.setText(R.string.comment);
        ivBack.setImageResource(R.mipmap.n);
    }

    private void callCommentDetailApi() {
        // No progress dialog when refreshing the list after a comment was added
        if (!iaAddComment) {
            CommonUtils.showProgressDialog(mContext);
        }
        // When offline, the dialog that may have been shown above is dismissed before the snackbar
        // appears, so the screen is not left blocked.
        if (CommonUtils.isOnline(mContext)) {
            new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ticketId", ticketID);
            Call<CommentDialogResponse> call = RetrofitExecuter.getApiInterface().callCommentDetail(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<CommentDialogResponse>() {
                @Override
                public void onResponse(Call<CommentDialogResponse> call, Response<CommentDialogResponse> response) {
                    // The dialog is dismissed before any branch runs, so every reply path clears
                    // it, including a "403" or an unrecognised code.
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // A non-empty list replaces the current items. An empty or null
                                // list only swaps visibility and leaves the old items in the
                                // hidden RecyclerView.
                                if (response.body().comments != null && response.body().comments.size() > 0) {
                                    tvNoData.setVisibility(View.GONE);
                                    rvList.setVisibility(View.VISIBLE);
                                    // Dropping focus from the input keeps the keyboard from
                                    // staying attached to the field after a refresh.
                                    etComments.clearFocus();
                                    complaintDialogModels.clear();
                                    complaintDialogModels.addAll(response.body().comments);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                    rvList.setVisibility(View.GONE);
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CommentsActivity.this, response.body().responseMessage);
                                }
                            }
                        } else {
                            // A null or empty response code is treated the same as a missing body.
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void onFailure(Call<CommentDialogResponse> call, Throwable t) {
                    t.printStackTrace();
                    CommonUtils.disMissProgressDialog(mContext);
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.disMissProgressDialog(mContext);
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    private void callAddCommentApi() {
        // Unlike the detail call, no progress dialog is shown before the online check, so the
        // offline branch has nothing to dismiss.
        if (CommonUtils.isOnline(mContext)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession mSession = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ticketId", ticketID);
            // The sender comes from the stored session, and the recipient is the employee id
            // passed in by the intent.
            jsonObject.addProperty("user_id", mSession.getUID());
            jsonObject.addProperty("to_user", employee_id);
            jsonObject.addProperty("comment", etComments.getText().toString());

            // The preference picks the author role: "e" when is_employee is true and "p"
            // otherwise, including when the preference was never set.
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("who_comment", "e");
            } else {
                jsonObject.addProperty("who_comment", "p");
            }
            Call<ApiResponse> call = RetrofitExecuter.getApiInterface().callAddCommentApi(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Clearing the field and hiding the keyboard happen only on
                                // success, so a failed post keeps the typed text for another try.
                                etComments.setText("");
                                // The cast holds because onCreate assigns this activity to
                                // mContext.
                                CommonUtils.hide_keyboard((Activity) mContext);
                                // The flag must be set before the reload below, because
                                // callCommentDetailApi reads it to decide whether to show the
                                // progress dialog.
                                iaAddComment = true;
                                callCommentDetailApi();
                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(CommentsActivity.this, response.body().responseMessage);
                                }
                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorToast(CommentsActivity.this, response.body().responseMessage);
                            } else {
                                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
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
     * Builds a centred, title-less modal that shows message. Tapping outside it does not close it,
     * but the back button does. Its button opens the ticket details screen for this ticket, and
     * FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an instance already on the back stack and finish
     * the activities above it.
     */
    public void showAlert(Context context, String message) {
        final Dialog dialog = new AppCompatDialog(context, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, ComplaintRecievedDetailsActivity.class);
                i.putExtra("ticket_id", ticketID);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // The dialog is dismissed after the new activity is started, so it does not stay
                // over this screen if the user comes back.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btAddComment:
                // Only an exactly empty field is rejected, so text made only of spaces is still
                // sent.
                if (etComments.getText().toString().equalsIgnoreCase("")) {
                    CommonUtils.showErrorSnackBar(activity, getString(R.string.please_add_comment));
                } else {
                    // Focus is cleared before the request so the field is not active while the
                    // reply is pending.
                    etComments.clearFocus();
                    callAddCommentApi();
                }
                break;

            case R.id.ivBack:
                // Closes this screen without a result, and any request still in flight is not
                // cancelled here.
                finish();
                break;

        }
    }
}
