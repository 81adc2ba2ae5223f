/*
 * Shows the signed-in user's notifications fetched from the server, with pull-to-refresh and a
 * clear-all action. onCreate looks up the views (which also resets the stored notification counter
 * and cancels the app's status-bar notifications), wires listeners, sets the header and starts the
 * list request. The list callback either refills strItems and rebuilds the adapter through
 * setDynamicUI, or shows the empty-state text. A successful clear-all re-runs the list request so
 * the screen matches the server. The isRefreshing flag is shared between the swipe listener and
 * the list request so a pull-to-refresh does not also open the blocking progress dialog.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.NotificationAdapter;
import com.zenlezo.interfaces.ShadowNotificationInterface;
import com.zenlezo.model.NotificationModel;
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

public class NotificationActivity extends BaseActivity implements View.OnClickListener, ShadowNotificationInterface {

    private Context context;
    private Activity activity;
    private TextView tvHeader, tvNoNotification, viewShadow, tvRight, tvClearAll;

    private FrameLayout flResresh;
    private RecyclerView rvList;

    private LinearLayoutManager mLayoutManager;
    private NotificationAdapter mAdapter;
    /**
     * Backing list handed to the adapter; cleared and refilled from each non-empty 200 list
     * response, so it holds only the latest server list.
     */
    private List<NotificationModel> strItems = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private ImageView ivNext, ivRight, ivBack, ivHeader;
    private View view;
    /**
     * Set by the swipe listener before it calls the list request, and cleared only on a 200 list
     * response; while true the request skips the progress dialog because the swipe spinner already
     * shows progress.
     */
    private boolean isRefreshing;
    private Paint p = new Paint();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        activity = this;
        getIds();
        setListeners();
        setVisibility();
        // The request is asynchronous, so the two lines below run before any response arrives.
        callNotificationListApi();
        // These override the VISIBLE set in setVisibility; tvClearAll is shown again only when a
        // list response carries at least one item.
        tvRight.setVisibility(View.GONE);
        tvClearAll.setVisibility(View.GONE);
    }


    /**
     * Builds a new layout manager and adapter on every call, always over the same strItems
     * instance, and is called after each non-empty list response. The adapter also receives this
     * activity as its ShadowNotificationInterface, which is how onSwipped gets called.
     */
    private void setDynamicUI() {
        rvList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        mAdapter = new NotificationAdapter(context, strItems,this);
        rvList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvClearAll.setVisibility(View.VISIBLE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.notifications);
        tvRight.setText(R.string.clear_all);
        ivBack.setImageResource(R.mipmap.n);


    }

    private void setListeners() {
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Must be set before the call below, or that call opens the progress dialog on top
                // of the swipe spinner.
                isRefreshing = true;
                callNotificationListApi();
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        CommonUtils.hide_keyboard(NotificationActivity.this);
        // Only the presence of the "fromHome" extra matters; any non-null value means finishing is
        // enough, otherwise HomeActivity is started with CLEAR_TOP so it comes back to the top of
        // the task.
        if (getIntent() != null && getIntent().getStringExtra("fromHome") != null) {
            finish();
        } else {
            Intent intent = new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    private void getIds() {
        tvHeader = findViewById(R.id.tvHeader);
        flResresh = findViewById(R.id.flResresh);
        tvNoNotification = findViewById(R.id.tvNoNotification);
        viewShadow = findViewById(R.id.viewShadow);

        ivHeader = findViewById(R.id.ivHeader);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivBack = findViewById(R.id.ivBack);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        tvClearAll = findViewById(R.id.tvClearAll);

        rvList = findViewById(R.id.rv_list);
        // Opening this screen counts as reading notifications: the stored count is blanked, the
        // stored id is reset to 0, and cancelAll removes every notification this app has posted.
        CommonUtils.savePreferencesString(context, "notification_count", "");
        CommonUtils.saveIntPreferences(context, "notification_id", 0);
        NotificationManager nMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                CommonUtils.hide_keyboard(NotificationActivity.this);
                // Same routing as onBackPressed, but the activity is finished here only on the
                // "fromHome" path.
                if (getIntent() != null && getIntent().getStringExtra("fromHome") != null) {
                    finish();
                } else {
                    Intent intent = new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


                break;

            case R.id.tvClearAll:
                callClearAllNotificationApi();
                break;
        }
    }

    private void callNotificationListApi() {
        if (CommonUtils.isOnline(this)) {
            // For a swipe the spinner is already visible, so the dialog is skipped. The offline
            // branch below stops the spinner, because a swipe may have started it.
            if (!isRefreshing) {
                CommonUtils.showProgressDialog(context);
            }
            DistributorSession distributorSession = new DistributorSession(context);
            JsonObject jsonObject = new JsonObject();
            // The request body is a single field, for example {"user_id": "<session uid>"}.
            jsonObject.addProperty("user_id", distributorSession.getUID());
            final Call<ApiResponse> responseCall = RetrofitExecuter.getApiInterface().callNotificationList(jsonObject);
            PrintLog.printMsg(context, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(context, "API request  ---" + jsonObject.toString());
            responseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    // The dialog and spinner are cleared before any branching, so every response
                    // path leaves the screen idle.
                    CommonUtils.disMissProgressDialog(context);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }

                    if (response != null && response.body() != null) {
                        // A responseCode that is null or empty is handled like a missing body,
                        // with the generic server-not-responding snackbar.
                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {

                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(context, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // Only this 200 branch resets the flag; after a 403, another code
                                // or a failure it stays as the swipe left it.
                                isRefreshing = false;

                                // Example: 3 items show clear-all, replace strItems with those 3
                                // and rebuild the adapter. A null or empty list hides the
                                // RecyclerView and shows the empty text, without clearing
                                // strItems.
                                if (response.body().notificationList != null && response.body().notificationList.size() > 0) {
                                    if (response.body().notificationList.size() >= 1) {
                                        tvClearAll.setVisibility(View.VISIBLE);
                                    }
                                    strItems.clear();
                                    rvList.setVisibility(View.VISIBLE);
                                    tvNoNotification.setVisibility(View.INVISIBLE);
                                    strItems.addAll(response.body().notificationList);
                                    setDynamicUI();
                                } else if (response.body().notificationList == null || response.body().notificationList.size() == 0) {
                                    tvClearAll.setVisibility(View.INVISIBLE);
                                    tvNoNotification.setVisibility(View.VISIBLE);
                                    rvList.setVisibility(View.INVISIBLE);
                                }


                            } else if (response.body().responseCode.equalsIgnoreCase("403")) {
                                // A 403 message is toasted whenever it is non-null, but other
                                // codes use isEmpty, so an empty message there shows nothing at
                                // all.
                                if (response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(NotificationActivity.this, response.body().responseMessage);
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    CommonUtils.showErrorToast(NotificationActivity.this, response.body().responseMessage);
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
                public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                    CommonUtils.disMissProgressDialog(context);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            swipeRefresh.setRefreshing(false);
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside it, so OK is the only way out,
     * and OK also finishes this activity.
     */
    public void showAlert(final Context context, String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // set dialog message
        alertDialogBuilder
                .setMessage(
                        message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.show();

        alertDialog.show();
    }

    @Override
    public void onSwipped(boolean appIsOnForeground) {
        // Called through the adapter; true hides the shadow view and false shows it.
        if (appIsOnForeground) {
            viewShadow.setVisibility(View.GONE);
        } else
            viewShadow.setVisibility(View.VISIBLE);
    }

    private void callClearAllNotificationApi() {
        if (CommonUtils.isOnline(this)) {
            // The dialog is always shown here because clear-all has no swipe path. The request
            // body matches the list request: only user_id.
            CommonUtils.showProgressDialog(context);

            DistributorSession distributorSession = new DistributorSession(context);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", distributorSession.getUID());
            final Call<ApiResponse> responseCall = RetrofitExecuter.getApiInterface().callClearAllNotificationApi(jsonObject);
            PrintLog.printMsg(context, "API url ---" + responseCall.request().url());
            PrintLog.printMsg(context, "API request  ---" + jsonObject.toString());
            responseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(context);


                    // Success here needs both HTTP status 200 and a body responseCode of 200. A
                    // successful clear reloads the list, and that reload then shows the empty
                    // state.
                    if (response != null && response.body() != null && response.code() == 200
                            && "200".equalsIgnoreCase(response.body().responseCode)) {
                        // The reload opens its own progress dialog unless isRefreshing was left
                        // true by an earlier swipe.
                        callNotificationListApi();
                    } else if (response.body() != null && "403".equalsIgnoreCase(response.body().responseCode)
                            && response.body().responseMessage != null) {
                        CommonUtils.showErrorToast(NotificationActivity.this, response.body().responseMessage);
                    } else if (response.body() != null && "403".equalsIgnoreCase(response.body().responseCode)
                            && response.body().responseMessage != null) {
                        CommonUtils.showErrorToast(NotificationActivity.this, response.body().responseMessage);
                    } else {
                        // Everything else lands here, for example HTTP 200 with a body code of
                        // "500" and a message: the message is ignored and the generic snackbar is
                        // shown.
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }


                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                    CommonUtils.disMissProgressDialog(context);

                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }
    /**
     * True only when the first entry in the running-process list has this package's name, compared
     * case-insensitively.
     */
    private boolean applicationInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = activityManager.getRunningAppProcesses();
        boolean isActivityFound = false;

        if (services.get(0).processName
                .equalsIgnoreCase(getPackageName())) {
            isActivityFound = true;
        }

        return isActivityFound;
    }


}
