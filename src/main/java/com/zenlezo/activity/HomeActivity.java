/*
 * Runs the main screen after login. It applies the saved language, inflates the home layout with a
 * HomeFragment in content_frame, and builds a side drawer whose entries depend on stored
 * preference flags. Drawer taps go to SelectItem, which switches on each entry's icon resource.
 * Depending on the entry, it opens other screens, shares or rates the app, sets up the printer,
 * opens portal pages with an encrypted token, or starts syncing. Retrofit callbacks store the
 * cable and broadband paid lists and the locality lists in local databases. On a successful
 * download, the isCable and isBroadband flags decide which callback closes the shared
 * progressDialog. Stored offline payments are sent one at a time, with syncOfflineTransaction and
 * callUpdateServiceApi calling each other until none are left.
 */
package com.zenlezo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zenlezo.R;
import com.zenlezo.adapter.CustomDrawerAdapter;
import com.zenlezo.database.EmployeeGetPaidListCableTableDatabase;
import com.zenlezo.database.EmployeeGetPaidbroadbandDetailDatabase;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.database.GetConnectionBroadbandTableDatabase;
import com.zenlezo.database.GetConnectionTableDatabase;
import com.zenlezo.database.GetPaidCustomerDetailDatabase;
import com.zenlezo.database.GetPaidListCableTableDatabase;
import com.zenlezo.database.GetPaidbroadbandDetailDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.fragment.HomeFragment;
import com.zenlezo.model.DrawerItem;
import com.zenlezo.model.GetPaidCustomerDetailModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.model.PaymentDetailModel;
import com.zenlezo.receiver.SyncUtils;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CircleTransform;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.Constants;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.GetPaidListResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Header, profile and notification views use this class's onClick. Drawer rows are handled by
 * DrawerItemClickListener and SelectItem instead.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public static reference that onCreate sets to the new instance. It keeps pointing at the
     * most recently created HomeActivity until another one replaces it.
     */
    public static Context homeContext;
    /**
     * Set to this activity in onCreate. Several methods cast it back to Activity for snackbars and
     * for the Bluetooth helper.
     */
    private Context mContext;
    private FrameLayout content_frame;
    private ImageView ivHeader, ivRight, ivNext, ivUserImage, ivBack;
    private TextView tvHeader, tvName, tvRight, tvVersion, tvMyProfile,tvLastLogin;
    private FrameLayout homeLayout;
    private Activity activity;
    private LinearLayout llHeaderDrawer, llProfile, llNotifications;
    private View viewProfile, viewNotification;
    private TextView tvNotifications;
    private TextView tvNotificationCount, tvNotificationCountHome;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ListView mDrawer;
    private CustomDrawerAdapter adapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;

    /**
     * Built in onCreate with this activity. In this file it is only used by settingBTServices, to
     * test whether Bluetooth exists on the device.
     */
    private BluetoothSPP bluetoothSPP;
    private Fragment fragment;
    private List<DrawerItem> dataList;
    /**
     * versionName read in onCreate before getIds runs, so tvVersion can append it. If the package
     * lookup fails it stays null, and the label ends in "null".
     */
    private String version;
    /**
     * Shared between syncOfflineTransaction and the callbacks in callUpdateServiceApi. Those
     * callbacks set it back to false when a run ends early, so the next run opens a fresh progress
     * dialog.
     */
    private boolean isSuccess;
    /**
     * Written by encryptMethod before it asks for permission. onRequestPermissionsResult reads it
     * for request code 101, so the page opened after the grant uses the token built before the
     * prompt.
     */
    private String token;
    /**
     * Public static lists cleared on logout and after each successful cable or broadband paid-list
     * download. Nothing in this class adds entries to them.
     */
    public static ArrayList<String> renewCustomerCable = new ArrayList<>();
    public static ArrayList<String> renewCustomerBroadband = new ArrayList<>();
    private String btMAC = null;

    private Toolbar toolbar;
    private String btStatusMsg;
    /**
     * Shared by several flows. callGetPaidListApi and syncOfflineTransaction create it, and the
     * callbacks close it. Most dismissals first check isShowing, because the paired broadband and
     * cable callbacks may both try to close the same dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Scratch list reused by both paid-list callbacks. Each callback clears and refills it before
     * writing its tables, and Retrofit delivers the callbacks on the main thread one after the
     * other, so cable and broadband rows do not mix.
     */
    private List<GetPaidModel> membersList = new ArrayList<>();
    private String deviceKey;
    /**
     * Scratch list shared by both partner locality callbacks. On success it holds the "choose
     * locality" and "all" header entries followed by the server's values, in that order.
     */
    private List<String> locality = new ArrayList<>();
    /**
     * Filled from the employee locality tables in onCreate. Sent as assignedLocalities in the
     * cable and broadband paid-list requests.
     */
    private List<String> localityEmployee = new ArrayList<>();
    private List<String> localityEmployeeBroadband = new ArrayList<>();
    private Dialog mDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;
    /**
     * Each flag is set true once its paid list is stored. Whichever callback finishes second sees
     * the other flag and dismisses the shared dialog.
     */
    private boolean isCable, isBroadband;

    /**
     * openDrawer and closeDrawer slide the left panel, mDrawerList, in or out of mDrawerLayout.
     * Both need getIds to have run first.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(mDrawerList);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * The order of steps matters here. The language is applied before setContentView so the
     * inflated layout uses it. getIds must run before setListeners, setVisibility and
     * setNotifivationItem, which all touch views. dataList must exist before setDataItem refills
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The saved language is read from preferences under the key "not-set" and passed to
        // setLanguageForApp before the layout is inflated.
        String savedLanguage = CommonUtils.getPreferences(mContext, "not-set");
        CommonUtils.setLanguageForApp(this, savedLanguage);
        setContentView(R.layout.activity_home);
        homeContext = this;
        bluetoothSPP = new BluetoothSPP(this);
        activity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reset to false on every creation. onActivityResult calls settingBTServices only while
        // this flag is true.
        CommonUtils.savePreferencesBoolean(mContext, "isGetAddress", false);
        // The stored printer address is cleared to an empty string each time the home screen is
        // created.
        CommonUtils.saveStringPreferences(this, "PRINTER_MAC", "");
        // When default_cable is false, DEFAULT_SERVICE_TYPE becomes 1. When it is true, it becomes
        // 2.
        if (!CommonUtils.getPreferencesBoolean(mContext, "default_cable")) {
            AppConstant.DEFAULT_SERVICE_TYPE = 1;
        } else {
            AppConstant.DEFAULT_SERVICE_TYPE = 2;
        }
        // On NameNotFoundException, version stays null and version_code is not written, so the
        // update check compares against whatever value was saved before.
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            // Stored as a string because callPartnerAppVersion parses it with Integer.valueOf
            // before comparing it with the server's version.
            CommonUtils.saveStringPreferences(this, "version_code", String.valueOf(pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The device's ANDROID_ID, kept in deviceKey. It is sent only in the logout request.
        deviceKey = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The employee locality lists are read from local storage here, before either paid-list
        // request can run, so those requests send the stored assignments.
        EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
        localityEmployee.clear();
        localityEmployee = employeeLocalityDatabase.getLocality();
        EmployeeLocalityBroadbandDatabase employeeBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
        localityEmployeeBroadband.clear();
        localityEmployeeBroadband = employeeBroadbandDatabase.getLocality();

        getIds();
        setListeners();
        setVisibility();
        setNotifivationItem();
        // The HomeFragment is shown in content_frame as the starting content, through
        // CommonUtils.setFragment.
        fragment = new HomeFragment();
        CommonUtils.setFragment(fragment, true, this, R.id.content_frame);
        // The first download of paid lists runs only after login, marked by the fromLogin extra,
        // and only while is_online_offline_item is false. Partners fetch their locality lists
        // after login in either mode.
        if (getIntent() != null && getIntent().getStringExtra("fromLogin") != null && getIntent().getStringExtra("fromLogin").equalsIgnoreCase("fromLogin")) {
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_online_offline_item")) {
                callGetPaidListApi(false);
                callGetPaidListBroadbandApi();
            }
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                callPartnerLocalityApi();
                callPartnerLocalityBroadbandApi();
            }
        }
        // For employees, the repeating location sync is scheduled on every creation of this
        // screen, not only after login.
        if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            SyncUtils.setRepeatLocationSyncService(mContext);
        }
        // Checks the app version on every creation. onRestart checks again, so returning to this
        // screen can show the update dialog.
        callPartnerAppVersion();
        // dataList must be allocated here because setDataItem clears it before adding entries.
        dataList = new ArrayList<>();
        mTitle = mDrawerTitle = getTitle();

        // Position 0 makes the online/offline entry show the opposite of the current is_online
        // flag.
        setDataItem(0);

        mDrawer.setOnItemClickListener(new DrawerItemClickListener());
        // The toggle's callbacks record drawer state in AppConstant.open: 1 when fully closed, 2
        // when fully open. Each also refreshes the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();//Called when a drawer has settled in a completely closed state.

                AppConstant.open = 1;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();//Called when a drawer has settled in a completely open state.

                AppConstant.open = 2;
            }
        };
        // The last-login text comes from the last_login string preference. Nothing else in this
        // class updates it afterwards.
        tvLastLogin.setText(CommonUtils.getPreferencesString(mContext, "last_login"));
    }

    //set data to drawer item
    private void setDataItem(int position) {
        dataList.clear();
        dataList.add(new DrawerItem(getString(R.string.home), R.mipmap.m_two));//home
        dataList.add(new DrawerItem(getResources().getString(R.string.connect_with_printer), R.mipmap.print_image));//connect with printer
        // The two sync entries are offered only while is_online_offline_item is false, the same
        // condition that allows the paid-list download after login.
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_online_offline_item")) {
            dataList.add(new DrawerItem(getString(R.string.sync_data), R.mipmap.sync_image));//sync data
            dataList.add(new DrawerItem(getString(R.string.sync_offline_transaction), R.mipmap.sync_image));//sync offline transaction
        }
        // The mode switch entry appears only when is_online_offline is true. With position 0 it
        // offers the other mode: is_online false shows "get paid online", and true shows "get paid
        // offline". Position 1 always shows "get paid online".
        if (CommonUtils.getPreferencesBoolean(mContext, "is_online_offline")) {
            if (position == 0) {
                if (!CommonUtils.getPreferencesBoolean(mContext, "is_online")) {
                    dataList.add(new DrawerItem(getString(R.string.get_paid_online), R.mipmap.sync_image));//get paid online
                } else {
                    dataList.add(new DrawerItem(getString(R.string.get_paid_offline), R.mipmap.sync_image));//get paid offline
                }
            } else {
                dataList.add(new DrawerItem(getString(R.string.get_paid_online), R.mipmap.sync_image));//get paid online
            }
        }
        dataList.add(new DrawerItem(getString(R.string.add_cable_connection), R.mipmap.cabletvwhite));//add cable connection
        dataList.add(new DrawerItem(getString(R.string.add_broadband_connection), R.mipmap.broadbandwhite));//add broadband connection
        dataList.add(new DrawerItem(getString(R.string.help_support), R.mipmap.m_twe));//help and support
        dataList.add(new DrawerItem(getString(R.string.faq), R.mipmap.faq));//faq
        dataList.add(new DrawerItem(getString(R.string.choose_language), R.mipmap.m_ele));//choose language
        dataList.add(new DrawerItem(getString(R.string.share_app_link), R.mipmap.m_eight));//share app link
        dataList.add(new DrawerItem(getString(R.string.rate_play_store), R.drawable.rate_us));//rate play store
        dataList.add(new DrawerItem(getString(R.string.about_us), R.mipmap.m_three));//about us
        dataList.add(new DrawerItem(getString(R.string.logout), R.mipmap.m_five));//logout
        // A new adapter is created and attached on each rebuild, so the list shows the new entries
        // even without notifyDataSetChanged.
        adapter = new CustomDrawerAdapter(this, R.layout.menu_layout, dataList);
        mDrawer.setAdapter(adapter);
    }

    /**
     * Coming back to this screen reloads the user name and image from preferences and resets both
     * tab highlights to colorNotify. Partners also re-download both locality lists, and the
     * version check runs again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (CommonUtils.getPreferences(mContext, "user_name") != null)
            tvName.setText(CommonUtils.getPreferences(mContext, "user_name"));
        if (CommonUtils.getPreferences(mContext, "user_image") != null)
            Picasso.with(mContext).load(CommonUtils.getPreferences(mContext, "user_image")).error(R.drawable.images).transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivUserImage);
        viewProfile.setVisibility(View.GONE);
        viewNotification.setVisibility(View.GONE);
        tvNotifications.setTextColor(ContextCompat.getColor(mContext, R.color.colorNotify));
        tvMyProfile.setTextColor(ContextCompat.getColor(mContext, R.color.colorNotify));
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
            callPartnerLocalityApi();
            callPartnerLocalityBroadbandApi();
        }
        callPartnerAppVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNotifivationItem();
    }

    /**
     * Both notification badges show the stored notification_count when it is non-null and
     * non-empty. Otherwise both are hidden and their text cleared. onCreate and every onResume
     * call this, so the badges follow the preference.
     */
    private void setNotifivationItem() {
        if (CommonUtils.getPreferences(mContext, "notification_count") != null && !(CommonUtils.getPreferences(mContext, "notification_count").equalsIgnoreCase(""))) {
            tvNotificationCount.setVisibility(View.VISIBLE);
            tvNotificationCountHome.setVisibility(View.VISIBLE);
            tvNotificationCount.setText(CommonUtils.getPreferences(mContext, "notification_count"));
            tvNotificationCountHome.setText(CommonUtils.getPreferences(mContext, "notification_count"));
            tvNotificationCount.setBackgroundResource(R.drawable.bg_notification_circle);
            tvNotificationCountHome.setBackgroundResource(R.drawable.bg_notification_circle);
        } else {
            tvNotificationCount.setVisibility(View.GONE);
            tvNotificationCountHome.setVisibility(View.GONE);
            tvNotificationCount.setText("");
            tvNotificationCountHome.setText("");
        }
    }

    /**
     * Runs only when online. The request sends the user id, device token, and the deviceType
     * stored under the "android" preference key. Failures are only printed.
     */
    private void callPartnerAppVersion() {
        if (CommonUtils.isOnline(this)) {
            DistributorSession session = new DistributorSession(mContext);
            JsonObject object = new JsonObject();
            object.addProperty("type", "partner");
            object.addProperty("user_id", session.getUID());
            object.addProperty("deviceToken", session.getDeviceToken());
            object.addProperty("deviceType", CommonUtils.getPreferences(mContext, "android"));
            RetrofitExecuter.getApiInterface().callPartnerAppVersion(object).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                // The server's session-expired flag takes priority. The value "1"
                                // starts the logout call, and the version comparison is skipped.
                                if (response.body().isSessionExpired != null && response.body().isSessionExpired.equalsIgnoreCase("1")) {
                                    callLogoutApi();
                                } else if (response.body().version != null) {
                                    try {
                                        // Both values are parsed as integers. Example: server "45"
                                        // and stored "44" show the update dialog, while "44" and
                                        // "44" do nothing. A value that isn't a number throws
                                        // NumberFormatException, which is printed, and no dialog
                                        // appears.
                                        if (Integer.valueOf(response.body().version) > Integer.valueOf(CommonUtils.getPreferencesString(HomeActivity.this, "version_code"))) {
                                            showdialog(HomeActivity.this);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Shows a dialog that back and outside taps cannot close. Its only button opens the store
     * listing and leaves the dialog up, so it stays on screen whenever the user returns. The
     * parameter named mContext hides the field of the same name.
     */
    public void showdialog(final Activity mContext) {
        AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.DialogSimple);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_pop_up);
        final TextView update = (TextView) dialog.findViewById(R.id.tvYes);
        update.setText("Update");
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(R.string.new_apk_version);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The store app is tried first through the market scheme. If no app handles it,
                // ActivityNotFoundException leads to the same listing opened as a web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        dialog.show();
    }

    /**
     * Downloads the partner's broadband localities when online. On a 200 reply with at least one
     * locality, the stored broadband locality table is wiped and rewritten with the two header
     * entries plus the server's list. Example: server ["A","B"] stores four rows.
     */
    private void callPartnerLocalityBroadbandApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession session = new DistributorSession(mContext);
            JsonObject object = new JsonObject();
            object.addProperty("partner_id", session.getPARTNER_ID());
            object.addProperty("service_type", "Broadband");
            Call call = RetrofitExecuter.getApiInterface().callPartnerLocalityList(object);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + object.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // This check needs size > 0, unlike the cable version. An empty
                                // broadband list therefore leaves the stored table as it was and
                                // only clears the in-memory list.
                                if (response.body().locality != null && response.body().locality.size() > 0) {
                                    locality.clear();
                                    locality.add(getString(R.string.choose_locality));
                                    locality.add(getString(R.string.all));
                                    locality.addAll(response.body().locality);
                                    PartnerLocalityBroadbandDatabase database = new PartnerLocalityBroadbandDatabase(mContext);
                                    database.onDelete();
                                    database.insertGetPaidlist(locality);
                                    database.closeDB();
                                } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                    CommonUtils.showErrorToast(HomeActivity.this, response.body().responseMessage);
                                } else {
                                    locality.clear();
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Sets up the toolbar for the home screen: the back icon, header image and title are visible,
     * and the next and right-side controls are hidden.
     */
    private void setVisibility() {
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ivHeader.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
    }

    //set listeners and show the user's name and image
    private void setListeners() {
        ivBack.setOnClickListener(this);
        llHeaderDrawer.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        llProfile.setOnClickListener(this);
        llNotifications.setOnClickListener(this);

        DistributorSession session = new DistributorSession(mContext);
        if (session.getUSER_NAME() != null)
            tvName.setText(session.getUSER_NAME());
        else
            session.getUSER_NAME();
        if (session.getUSER_IMAGE() != null)
            Picasso.with(mContext).load(session.getUSER_IMAGE()).error(R.drawable.images).transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivUserImage);
        else
            ivUserImage.setImageResource(R.mipmap.user);
    }

    //get all ids in this method
    private void getIds() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        toolbar = (Toolbar) findViewById(R.id.hometoolbar);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvRight = (TextView) findViewById(R.id.tvRight);
        homeLayout = (FrameLayout) findViewById(R.id.homeLayout);
        ivRight = (ImageView) findViewById(R.id.ivRight);

        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.ll_left_drawer);
        mDrawer = findViewById(R.id.left_drawer);
        content_frame = (FrameLayout) findViewById(R.id.content_frame);
        tvName = (TextView) findViewById(R.id.tv_name);
        llHeaderDrawer = (LinearLayout) findViewById(R.id.ll_header_drawer);

        llNotifications = (LinearLayout) findViewById(R.id.ll_notifications);
        llProfile = (LinearLayout) findViewById(R.id.ll_profile);
        viewProfile = (View) findViewById(R.id.view_profile);
        viewNotification = (View) findViewById(R.id.view_notification);
        tvMyProfile = (TextView) findViewById(R.id.tv_my_profile);
        tvLastLogin = (TextView) findViewById(R.id.tvLastLogin);
        tvNotifications = (TextView) findViewById(R.id.tv_notifications);
        tvNotificationCountHome = (TextView) findViewById(R.id.tvNotificationCountHome);
        tvNotificationCount = (TextView) findViewById(R.id.tvNotificationCount);
        // Builds the label as the app_version string, " - ", then versionName.
        tvVersion.setText(getResources().getString(R.string.app_version) + " - " + version);
        homeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch opens a screen and updates the two tab labels: the tapped tab turns white and
     * the other turns colorNotify. Both underline views are hidden. Only the drawer-header branch
     * also closes the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeLayout:
                startActivity(new Intent(mContext, NotificationActivity.class).putExtra("fromHome", "fromHome"));
                viewProfile.setVisibility(View.GONE);
                viewNotification.setVisibility(View.GONE);
                tvMyProfile.setTextColor(ContextCompat.getColor(mContext, R.color.colorNotify));
                tvNotifications.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;

            case R.id.ll_header_drawer:
                startActivity(new Intent(mContext, MyProfileActivity.class));
                mDrawerLayout.closeDrawer(mDrawerList);
                viewProfile.setVisibility(View.GONE);
                viewNotification.setVisibility(View.GONE);
                tvMyProfile.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvNotifications.setTextColor(ContextCompat.getColor(mContext, R.color.colorNotify));
                break;
            case R.id.ll_profile:
                startActivity(new Intent(mContext, MyProfileActivity.class));
                viewProfile.setVisibility(View.GONE);
                viewNotification.setVisibility(View.GONE);
                tvMyProfile.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvNotifications.setTextColor(ContextCompat.getColor(mContext, R.color.colorNotify));
                break;
        }

    }

    /**
     * Switches on a drawer entry's icon resource. Every case closes the drawer, and an icon with
     * no case does nothing. tvItem matters only for the sync_image case, where several entries
     * share the icon.
     */
    public void SelectItem(int ivIcon, String tvItem) {
        fragment = null;
        switch (ivIcon) {
            case R.mipmap.m_two:
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            // Shares the app's store address as plain text through the system chooser, built from
            // this app's package name.
            case R.mipmap.m_eight:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            case R.mipmap.m_twe:
                startActivity(new Intent(mContext, SupportActivity.class));
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            case R.mipmap.m_three:
                startActivity(new Intent(mContext, SettingActivity.class));
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            // Opens the logout confirmation. The logout request starts only when Yes is pressed in
            // that dialog.
            case R.mipmap.m_five:
                LogOutDialog(this);
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            // Same fallback as in showdialog: the market scheme first, then the store web page if
            // no app takes it.
            case R.drawable.rate_us:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            case R.mipmap.m_ele:
                CommonUtils.chooseLanguageDialog(mContext);
                mDrawerLayout.closeDrawer(mDrawerList);
                break;
            // Opens the in-app dashboard, with the target chosen by the is_employee preference.
            case R.mipmap.hthree_s:
                if (CommonUtils.getPreferencesBoolean(this, "is_employee")) {
                    encryptDashboardMethod("employeeDashboard");
                } else {
                    encryptDashboardMethod("partnerDashboard");
                }
                mDrawerLayout.closeDrawer(mDrawerList);
                break;
            // Cable and broadband entries open the portal in a browser, with a token whose target
            // is addCable or addBroadband.
            case R.mipmap.broadbandwhite:
                encryptMethod("addBroadband");
                mDrawerLayout.closeDrawer(mDrawerList);
                break;
            case R.mipmap.cabletvwhite:
                encryptMethod("addCable");
                mDrawerLayout.closeDrawer(mDrawerList);
                break;
            case R.mipmap.faq:
                startActivity(new Intent(mContext, FaqActivity.class));
                mDrawerLayout.closeDrawer(mDrawerList);
                break;
            case R.mipmap.print_image:
                CommonUtils.openBluetooth((Activity) mContext);
                mDrawerLayout.closeDrawer(mDrawerList);
                break;
            // The label is compared, case-insensitively, with strings in the current language, so
            // the labels must come from the same resources setDataItem uses.
            case R.mipmap.sync_image:
                if (tvItem.equalsIgnoreCase(getString(R.string.sync_data))) {
                    // Manual sync passes true so the cable callback shows a "synced at" snackbar.
                    // The broadband download runs right after it and reuses the dialog the cable
                    // call opened.
                    callGetPaidListApi(true);
                    callGetPaidListBroadbandApi();
                } else if (tvItem.equalsIgnoreCase(getString(R.string.sync_offline_transaction))) {
                    startActivity(new Intent(mContext, OfflineTransactionHistoryActivity.class));
                } else if (tvItem.equalsIgnoreCase(getString(R.string.get_paid_offline))) {
                    CommonUtils.savePreferencesBoolean(mContext, "is_online", false);
                    CommonUtils.savePreferencesBoolean(mContext, "is_online_offline", true);
                    CommonUtils.savePreferencesBoolean(mContext, "is_online_offline_item", false);
                    setDataItem(1);
                    adapter.notifyDataSetChanged();
                    callGetPaidListApi(true);
                    callGetPaidListBroadbandApi();
                } else if (tvItem.equalsIgnoreCase(getString(R.string.get_paid_online))) {
                    CommonUtils.savePreferencesBoolean(mContext, "is_online", true);
                    CommonUtils.savePreferencesBoolean(mContext, "is_online_offline", true);
                    CommonUtils.savePreferencesBoolean(mContext, "is_online_offline_item", true);
                    setDataItem(0);
                }

                mDrawerLayout.closeDrawer(mDrawerList);
                break;
        }
    }

    //build the encrypted auth token and open the web portal for the given target
    public void encryptMethod(String target) {
        try {
            SecretKey secretKey = Constants.generateKey();
            DistributorSession session = new DistributorSession(mContext);
            String role = session.getROLE_ID();
            String id = CommonUtils.getPreferencesBoolean(mContext, "is_employee") ? session.getEMPLOYEE_ID() : session.getPARTNER_ID();
            String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            Log.e("timestamp", time);
            String from = "role=" + role + "&id=" + id + "&target=" + target + "&source=app&time=" + time + "&lang=" + CommonUtils.getPreferencesString(this, "not-set");
            token = Constants.encryptMsg(from, secretKey);

            //get access permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WAKE_LOCK}, 101);
            } else {
                //open if permission granted
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                String url = "https://www.portal.example/partner/auth?token=" + token;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A fixed browser package is tried first. If it is not installed, the package is
                // cleared and the system picks any handler. If that second start also fails,
                // nothing catches it.
                i.setPackage("com.android.chrome");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    i.setPackage(null);
                    startActivity(i);
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();

        } catch (InvalidKeyException e) {
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

        } catch (BadPaddingException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (InvalidParameterSpecException e) {
            e.printStackTrace();

        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();

        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();

        }
    }

    /**
     * Code 101 opens the in-app portal page with the token from encryptMethod. Code 111 runs the
     * Bluetooth setup again. An empty grantResults array, as on a cancelled prompt, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mContext, AddConnectionActivity.class);
                intent.putExtra("webUrl", "https://www.portal.example/partner/auth?token=" + token);
                startActivity(intent);
            }
        } else if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.openBluetooth((Activity) mContext);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 385 is the request code for the Bluetooth enable result. A declined result shows the
        // bluetooth-not-enabled toast.
        if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK)
                CommonUtils.openBluetooth((Activity) mContext);
            else
                Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_not_enabled), Toast.LENGTH_SHORT).show();
        }
        // This check is independent of the request code. Any result that arrives while
        // isGetAddress is true runs settingBTServices.
        if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
            if (CommonUtils.getPreferencesBoolean(mContext, "isGetAddress")) {
                settingBTServices();
            } else {
                CommonUtils.showToast((Activity) mContext, getString(R.string.printer_not_connect));
            }
        }
    }

    /**
     * Only reports a device without Bluetooth: it saves the message in btStatusMsg and shows a
     * toast. When Bluetooth is available it does nothing.
     */
    private void settingBTServices() {
        if (!bluetoothSPP.isBluetoothAvailable()) {
            btStatusMsg = getString(R.string.bluetooth_not_available);
            Toast.makeText(getApplicationContext(), R.string.bluetooth_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Full-screen translucent exit prompt dimmed at 0.75. Yes resets the getPaid preference to 0,
     * brings up the launcher home screen, and finishAffinity closes every activity of this task.
     * No only dismisses.
     */
    private void dialogExit(Context mContext) {
        LayoutInflater mLayoutinflater = LayoutInflater.from(mContext);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        Window window = mDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window1 = mDialog.getWindow();
        mDialog.getWindow().setAttributes(lp);
        View lnew = mLayoutinflater.inflate(R.layout.dialog_exit, null);
        mDialog.setContentView(lnew);
        Button btYes = (Button) lnew.findViewById(R.id.btYes);
        Button btNo = (Button) lnew.findViewById(R.id.btNo);
        TextView tvMsg = (TextView) lnew.findViewById(R.id.tvMsg);
        tvMsg.setText(R.string.leave_app);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                CommonUtils.saveIntPreferences(mContext, "getPaid", 0);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finishAffinity();
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Back first closes an open drawer. With the drawer closed and an empty fragment back stack it
     * asks before exiting. Otherwise it pops the fragment stack as usual.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            if (fm.getBackStackEntryCount() == 0) {
                dialogExit(this);
            } else {
                super.onBackPressed();
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            SelectItem(position, "");
        }
    }

    /**
     * Logout confirmation with the same dim and layout setup as the exit prompt. Yes starts the
     * logout request and dismisses at once, so the progress dialog from callLogoutApi is what
     * shows the request is in progress.
     */
    public void LogOutDialog(Activity activity) {
        LayoutInflater layoutinflater = LayoutInflater.from(activity);
        final Dialog mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        Window window = mDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window1 = mDialog.getWindow();
        View lnew = layoutinflater.inflate(R.layout.dialog_logout, null);
        mDialog.setContentView(lnew);
        TextView tvMsg = (TextView) mDialog.findViewById(R.id.tvMsg);
        Button btYes = (Button) mDialog.findViewById(R.id.btYes);
        Button btNo = (Button) mDialog.findViewById(R.id.btNo);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogoutApi();
                mDialog.dismiss();
            }
        });
        mDialog.show();
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Calls the logout api and clears the local session on success.
     */
    private void callLogoutApi() {
        // When offline, only the check-internet snackbar appears, and no session data changes.
        if (CommonUtils.isOnline(HomeActivity.this)) {
            CommonUtils.showProgressDialog(mContext);
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uid", session.getUID());
            jsonObject.addProperty("deviceToken", session.getDeviceToken());
            jsonObject.addProperty("deviceType", CommonUtils.getPreferences(mContext, "android"));
            jsonObject.addProperty("deviceKey", deviceKey);

            Call call = RetrofitExecuter.getApiInterface().callLogout(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    CommonUtils.disMissProgressDialog(mContext);
                    if ((response != null && response.body() != null)) {

                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {

                            // Only a 200 reply logs out locally: the renew lists are cleared, an
                            // analytics event is logged, session flags are reset, notifications
                            // are cancelled and the login screen replaces this task. Any other
                            // code with a body leaves the user logged in without a message.
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                if (renewCustomerCable != null && renewCustomerCable.size() > 0)
                                    renewCustomerCable.clear();
                                if (renewCustomerBroadband != null && renewCustomerBroadband.size() > 0)
                                    renewCustomerBroadband.clear();
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UserLogout");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                CommonUtils.saveIntPreferences(mContext, "getPaid", 0);
                                CommonUtils.savePreferencesBoolean(mContext, "is_logged_in", false);
                                CommonUtils.savePreferencesBoolean(mContext, "is_employee", false);
                                CommonUtils.savePreferencesBoolean(mContext, "is_online_offline_item", false);
                                CommonUtils.savePreferencesBoolean(HomeActivity.this, "is_online_offline", false);
                                CommonUtils.savePreferencesBoolean(HomeActivity.this, "is_online", false);
                                NotificationManager notificationManager = (NotificationManager)
                                        mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                                // CLEAR_TASK together with NEW_TASK removes every activity in the
                                // task before the login screen appears, so back cannot return to
                                // this screen.
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mContext.startActivity(intent);
                                CommonUtils.savePreferencesString(mContext, "last_synced_time", "");
                                // Saving an empty list through setDataFromSharedPreferences
                                // replaces any stored payment selection.
                                ArrayList<PaymentDetailModel> selectedList = new ArrayList<>();
                                CommonUtils.setDataFromSharedPreferences(mContext, selectedList);
                                CommonUtils.savePreferencesBoolean(mContext, "isGetAddress", false);
                                HomeActivity.this.finish();
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                }
                            }
                        } else {
                            // A body without a response code and a missing body both show the
                            // server-not-responding snackbar. The progress dialog is dismissed
                            // first in every outcome.
                            CommonUtils.showErrorSnackBar(HomeActivity.this, getResources().getString(R.string.server_not_responding));
                        }

                    } else {
                        CommonUtils.showErrorSnackBar(HomeActivity.this, getResources().getString(R.string.server_not_responding));
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    CommonUtils.disMissProgressDialog(mContext);
                    t.printStackTrace();
                    CommonUtils.showErrorSnackBar(HomeActivity.this, getResources().getString(R.string.server_not_responding));
                }
            });
        } else {
            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Downloads the cable paid list when online and opens the progress dialog that this call and
     * the broadband call share. Partners send their partner id as employee_id too. The stored
     * employee localities go in assignedLocalities.
     */
    private void callGetPaidListApi(final boolean isDataSynced) {
        if (CommonUtils.isOnline(mContext)) {
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", session.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", session.getPARTNER_ID());
            }
            jsonObject.addProperty("service_type", "Cable");
            jsonObject.addProperty("role_id", session.getROLE_ID());
            jsonObject.add("assignedLocalities", new Gson().toJsonTree(localityEmployee));
            Call call = RetrofitExecuter.getApiInterface().callGetPaidList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<GetPaidListResponse>() {
                @Override
                public void onResponse(Call<GetPaidListResponse> call, Response<GetPaidListResponse> response) {
                    if ((response != null && response.body() != null)) {
                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                if (isDataSynced) {
                                    // A 12-hour "day/month/year hour:minute AM/PM" stamp, shown
                                    // only for a manual sync in the snackbar text.
                                    String lastSyncedTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date());
                                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.data_sync_succesfully) + lastSyncedTime + ".");
                                }
                                if (renewCustomerCable != null && renewCustomerCable.size() > 0)
                                    renewCustomerCable.clear();
                                if (renewCustomerBroadband != null && renewCustomerBroadband.size() > 0)
                                    renewCustomerBroadband.clear();
                                String imageLogo = response.body().logo;
                                // size() >= 0 holds for any list, so every non-null data array,
                                // even an empty one, wipes and rewrites the local cable tables.
                                if (response.body().data != null && response.body().data.size() >= 0) {
                                    membersList.clear();
                                    membersList.addAll(response.body().data);

                                    // The reply's single isRenewPermission value is copied onto
                                    // every customer before storing.
                                    for (int i = 0; i < membersList.size(); i++) {
                                        membersList.get(i).isRenewPermission = response.body().isRenewPermission;
                                    }
                                    // Partners and employees keep separate cable tables. The
                                    // is_employee preference picks which one is wiped and
                                    // refilled.
                                    if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        GetPaidListCableTableDatabase getPaidListCableTableDatabase = new GetPaidListCableTableDatabase(mContext);
                                        if (getPaidListCableTableDatabase.checkForTableExists()) {
                                            getPaidListCableTableDatabase.onDelete();
                                        }
                                        getPaidListCableTableDatabase.insertGetPaidlist(membersList);
                                        getPaidListCableTableDatabase.closeDB();
                                    } else {
                                        EmployeeGetPaidListCableTableDatabase getPaidListCableTableDatabase = new EmployeeGetPaidListCableTableDatabase(mContext);
                                        if (getPaidListCableTableDatabase.checkForTableExists()) {
                                            getPaidListCableTableDatabase.onDelete();
                                        }
                                        getPaidListCableTableDatabase.insertGetPaidlist(membersList);
                                        getPaidListCableTableDatabase.closeDB();
                                    }
                                    // last_synced_time is updated only here, on a successful cable
                                    // download, in the device's default date-time format.
                                    String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                                    CommonUtils.savePreferencesString(mContext, "last_synced_time", currentDateTimeString);
                                    // The connection table is cleared once, then filled one row at
                                    // a time, with a new helper opened and closed for each row.
                                    GetConnectionTableDatabase getConnectionTableDatabase = new GetConnectionTableDatabase(mContext);
                                    getConnectionTableDatabase.onDelete();
                                    for (int j = 0; j < response.body().data.size(); j++) {
                                        GetConnectionTableDatabase getConnection = new GetConnectionTableDatabase(mContext);
                                        getConnection.insertGetPaidlist(response.body().data.get(j));
                                        getConnection.closeDB();
                                    }
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    // If the broadband download has not finished yet, the dialog
                                    // stays open and the broadband callback closes it.
                                    isCable = true;
                                    if (isBroadband) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }
                                }
                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                CommonUtils.showErrorToast(HomeActivity.this, response.body().responseMessage);
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<GetPaidListResponse> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Downloads the broadband paid list. It opens no dialog of its own: every caller runs
     * callGetPaidListApi first, which opens the shared progressDialog. Unlike the cable call, it
     * saves no sync time and shows no snackbar.
     */
    private void callGetPaidListBroadbandApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession session = new DistributorSession(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("partner_id", session.getPARTNER_ID());
            if (CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                jsonObject.addProperty("employee_id", session.getEMPLOYEE_ID());
            } else {
                jsonObject.addProperty("employee_id", session.getPARTNER_ID());
            }
            jsonObject.addProperty("service_type", "Broadband");
            jsonObject.addProperty("role_id", session.getROLE_ID());
            jsonObject.add("assignedLocalities", new Gson().toJsonTree(localityEmployeeBroadband));
            Call call = RetrofitExecuter.getApiInterface().callGetPaidList(jsonObject);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + jsonObject.toString());
            call.enqueue(new Callback<GetPaidListResponse>() {
                @Override
                public void onResponse(Call<GetPaidListResponse> call, Response<GetPaidListResponse> response) {
                    if ((response != null && response.body() != null)) {
                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                // As with cable, any non-null list, even an empty one, wipes and
                                // rewrites the partner or employee broadband table and the
                                // broadband connection table.
                                if (response.body().data != null && response.body().data.size() >= 0) {
                                    membersList.clear();
                                    membersList.addAll(response.body().data);
                                    if (renewCustomerCable != null && renewCustomerCable.size() > 0)
                                        renewCustomerCable.clear();
                                    if (renewCustomerBroadband != null && renewCustomerBroadband.size() > 0)
                                        renewCustomerBroadband.clear();
                                    for (int i = 0; i < membersList.size(); i++) {
                                        membersList.get(i).isRenewPermission = response.body().isRenewPermission;
                                    }
                                    if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        GetPaidbroadbandDetailDatabase getPaidbroadbandDetailDatabase = new GetPaidbroadbandDetailDatabase(mContext);
                                        if (getPaidbroadbandDetailDatabase.checkForTableExists()) {
                                            getPaidbroadbandDetailDatabase.onDelete();
                                        }
                                        getPaidbroadbandDetailDatabase.insertGetPaidlist(membersList);
                                        getPaidbroadbandDetailDatabase.closeDB();
                                    } else {
                                        EmployeeGetPaidbroadbandDetailDatabase employeeGetPaidbroadbandDetailDatabase = new
                                                EmployeeGetPaidbroadbandDetailDatabase(mContext);
                                        if (employeeGetPaidbroadbandDetailDatabase.checkForTableExists()) {
                                            employeeGetPaidbroadbandDetailDatabase.onDelete();
                                        }
                                        employeeGetPaidbroadbandDetailDatabase.insertGetPaidlist(membersList);
                                        employeeGetPaidbroadbandDetailDatabase.closeDB();
                                    }
                                    GetConnectionBroadbandTableDatabase getConnectionTableDatabase = new GetConnectionBroadbandTableDatabase(mContext);
                                    getConnectionTableDatabase.onDelete();
                                    for (int j = 0; j < response.body().data.size(); j++) {
                                        GetConnectionBroadbandTableDatabase getConnection = new GetConnectionBroadbandTableDatabase(mContext);
                                        getConnection.insertGetPaidlist(response.body().data.get(j));
                                        getConnection.closeDB();
                                    }
                                    // Marks broadband as stored. The dialog closes here only if
                                    // the cable download already set isCable.
                                    isBroadband = true;
                                    if (isCable) {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }
                                }
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                }
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<GetPaidListResponse> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Downloads the partner's cable localities. Because this check is size() >= 0, an empty server
     * list still rewrites the stored table, leaving only the two header entries. Example: server
     * [] stores ["choose locality", "all"].
     */
    private void callPartnerLocalityApi() {
        if (CommonUtils.isOnline(mContext)) {
            DistributorSession session = new DistributorSession(mContext);
            JsonObject object = new JsonObject();
            object.addProperty("partner_id", session.getPARTNER_ID());
            object.addProperty("service_type", "Cable");
            Call call = RetrofitExecuter.getApiInterface().callPartnerLocalityList(object);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + object.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (response.body().locality != null && response.body().locality.size() >= 0) {
                                    locality.clear();
                                    locality.add(getString(R.string.choose_locality));
                                    locality.add(getString(R.string.all));
                                    locality.addAll(response.body().locality);
                                    PartnerLocalityDatabase database = new PartnerLocalityDatabase(mContext);
                                    database.onDelete();
                                    database.insertGetPaidlist(locality);
                                    database.closeDB();
                                } else {
                                    locality.clear();
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Sends stored offline payments one at a time. Each successful update calls this method again,
     * so it keeps going until getCustomerdetail() returns null. isSuccess is false only on the
     * first pass of a run, so the progress dialog is opened once. It stays true while records
     * remain, which picks the final message, and is reset to false when the queue is empty or the
     * run stops on a record that can't be sent or a failed update.
     */
    public void syncOfflineTransaction() {
        final DistributorSession session = new DistributorSession(mContext);
        if (CommonUtils.isOnline(mContext)) {
            // Only the first pass of a run opens the dialog. Later passes, started from the update
            // callback, find isSuccess true and reuse it.
            if (!isSuccess) {
                progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
            }
            GetPaidCustomerDetailDatabase getPaidCustomerDetailDatabase = new GetPaidCustomerDetailDatabase(mContext);
            // Reads one queued payment, or null when none are left. The helper is closed before
            // any request starts.
            GetPaidCustomerDetailModel getPaidCustomerDetailModel = getPaidCustomerDetailDatabase.getCustomerdetail();
            getPaidCustomerDetailDatabase.closeDB();
            if (getPaidCustomerDetailModel != null) {

                // All seven fields must be non-empty before the record is sent. lastPayDate is
                // checked too, although it is used only to update local tables after a 200 reply.
                if (!TextUtils.isEmpty(getPaidCustomerDetailModel.customerId) &&
                        !TextUtils.isEmpty(getPaidCustomerDetailModel.partnerId) &&
                        !TextUtils.isEmpty(getPaidCustomerDetailModel.serviceType) &&
                        !TextUtils.isEmpty(getPaidCustomerDetailModel.balance) &&
                        !TextUtils.isEmpty(getPaidCustomerDetailModel.transactionId) &&
                        !TextUtils.isEmpty(getPaidCustomerDetailModel.paybleAmount) && !TextUtils.isEmpty(getPaidCustomerDetailModel.lastPayDate)) {
                    callUpdateServiceApi(mContext, getPaidCustomerDetailModel.customerId, getPaidCustomerDetailModel.partnerId, session.getUID(), getPaidCustomerDetailModel.transactionId,
                            getPaidCustomerDetailModel.serviceType, getPaidCustomerDetailModel.balance, getPaidCustomerDetailModel.paybleAmount, getPaidCustomerDetailModel.lastPayDate);
                } else {
                    // A record with an empty required field is not sent and stays queued; the run
                    // stops here, and the next run starts from the same record.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.sync_offline_transaction_offline));
                    isSuccess = false;
                    return;
                }
                // Set once the update request is queued, before its reply arrives. Example: with
                // two records, pass one opens the dialog and sends A. A's 200 reply deletes it and
                // calls back here, which sends B. B's 200 reply calls back again, the queue is
                // empty, and the success message is shown.
                isSuccess = true;
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (isSuccess) {
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.offline_transactions_successfully));
                } else {
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.no_offline_transactions));
                }
                isSuccess = false;
            }
        } else {
            // When offline, only the no-network snackbar appears. No dialog opens, and isSuccess
            // keeps its value.
            CommonUtils.showErrorSnackBar((Activity) mContext, mContext.getResources().getString(R.string.no_network_connection));
        }
    }

    /**
     * Sends one queued payment. The role field is "2" for partners and "3" for employees.
     * lastPayDate is not part of the request; it is used only for the local update after a 200
     * reply.
     */
    private void callUpdateServiceApi(final Context mContext, final String customerId, String partnerId, String uid, final String transactionId,
                                      final String serviceType, final String balance, final String paybleBalance, final String lastPayDate) {
        if (CommonUtils.isOnline(mContext)) {

            JsonObject object = new JsonObject();
            object.addProperty("partner_id", partnerId);
            object.addProperty("uid", uid);
            object.addProperty("service_type", serviceType);
            object.addProperty("customer_id", customerId);
            object.addProperty("balance", balance);
            object.addProperty("transactionId", transactionId);
            object.addProperty("payable_amount", paybleBalance);
            if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                object.addProperty("role", "2");
            } else {
                object.addProperty("role", "3");
            }
            Call call = RetrofitExecuter.getApiInterface().callUpdateService(object);
            PrintLog.printMsg(mContext, "API url ---" + call.request().url());
            PrintLog.printMsg(mContext, "API request  ---" + object.toString());
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response != null && response.body() != null) {
                        if ((response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase(""))) {
                            if (response.body().responseCode.equalsIgnoreCase("200")) {
                                PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString());
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    PrintLog.printMsg(mContext, "API response ---" + response.body().responseMessage);
                                }
                                    GetPaidCustomerDetailDatabase getPaidCustomerDetailDatabase = new GetPaidCustomerDetailDatabase(mContext);
                                    // The stored record is deleted by transactionId on every 200
                                    // reply, so the recursive call below picks up the next one.
                                    getPaidCustomerDetailDatabase.deleteCustomerId(transactionId);
                                    getPaidCustomerDetailDatabase.closeDB();
                                    // After a 200 reply, the customer's row is updated in the
                                    // table chosen by role and by serviceType. serviceType is
                                    // compared, case-insensitively, with the cabless string
                                    // resource, and any other value goes to the broadband table.
                                    if (!CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {
                                        if (serviceType.equalsIgnoreCase(mContext.getString(R.string.cabless))) {
                                            GetPaidListCableTableDatabase database = new GetPaidListCableTableDatabase(mContext);
                                            database.updateCustomer(customerId, balance, paybleBalance, lastPayDate);
                                        } else {
                                            GetPaidbroadbandDetailDatabase database = new GetPaidbroadbandDetailDatabase(mContext);
                                            database.updateCustomer(customerId, balance, paybleBalance, lastPayDate);
                                        }
                                    } else {
                                        if (serviceType.equalsIgnoreCase(mContext.getString(R.string.cabless))) {
                                            EmployeeGetPaidListCableTableDatabase database = new EmployeeGetPaidListCableTableDatabase(mContext);
                                            database.updateCustomer(customerId, balance, paybleBalance, lastPayDate);
                                        } else {
                                            EmployeeGetPaidbroadbandDetailDatabase database = new EmployeeGetPaidbroadbandDetailDatabase(mContext);
                                            database.updateCustomer(customerId, balance, paybleBalance, lastPayDate);
                                        }
                                    }
                                // Calling syncOfflineTransaction again makes this a loop that
                                // reads the next queued record and runs until the queue is empty.
                                syncOfflineTransaction();
                            } else {
                                if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.sync_offline_transaction_offline));
                                    isSuccess = false;
                                    PrintLog.printMsg(mContext, "API response ---" + response.body().responseMessage);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    t.printStackTrace();
                    PrintLog.printMsg(mContext, "API response ---" + t);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils.showErrorSnackBar((Activity) mContext, getString(R.string.sync_offline_transaction_offline));
                    isSuccess = false;
                }
            });
        }
    }

    //build the encrypted auth token and open the dashboard in the in-app web view
    public void encryptDashboardMethod(String target) {
        try {
            SecretKey secretKey = Constants.generateKey();
            DistributorSession session = new DistributorSession(this);
            String role = session.getROLE_ID();
            String id = CommonUtils.getPreferencesBoolean(this, "is_employee") ? session.getEMPLOYEE_ID() : session.getPARTNER_ID();
            String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            Log.e("timestamp", time);
            String from = "role=" + role + "&id=" + id + "&target=" + target + "&source=app&time=" + time + "&lang=" + CommonUtils.getPreferencesString(this, "not-set");
            String encryptToken = Constants.encryptMsg(from, secretKey);

            Intent intent = new Intent(this, AddConnectionActivity.class);
            intent.putExtra("fromDashboard", "fromDashboard");
            intent.putExtra("targetUrl", "");
            intent.putExtra("webUrl", "https://www.portal.example/partner/auth?token=" + encryptToken);
            startActivity(intent);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();

        } catch (InvalidKeyException e) {
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

        } catch (BadPaddingException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (InvalidParameterSpecException e) {
            e.printStackTrace();

        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();

        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();

        }
    }

}
