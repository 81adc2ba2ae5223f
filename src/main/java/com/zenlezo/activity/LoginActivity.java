/*
 * Runs the sign-in screen for partners and employees. It restores remembered credentials, checks
 * the ID and password, and posts them with device and location data to the login endpoint. On a
 * 200 reply it writes the returned permission flags, session fields and employee locality lists to
 * local storage, then opens HomeActivity. On start it also asks for location permission, keeps the
 * latest coordinates in static fields and reverse-geocodes an address that is handed to sign-up. A
 * second request fills a ViewPager2 offer carousel; a Handler drives its dot indicators and
 * two-second auto-advance, started in onResume, stopped in onPause and reposted on each page
 * change. onCreate must bind the views before the listeners, the header setup or either API
 * callback touch them.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenlezo.R;
import com.zenlezo.adapter.SliderAdapter;
import com.zenlezo.adapter.TestFragmentAdapter;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.location.LocationResult;
import com.zenlezo.location.LocationTracker;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.ListItems;
import com.zenlezo.webServices.OfferApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener and TextWatcher itself, so this one instance handles every registered
 * click and text change on the screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private Context mContext;
    private Activity activity;
    /**
     * Static, so the value outlives this instance and other classes can read it. It is written by
     * getCurrentLatLong's callback and sent as latitude/longitude in the login body; a double
     * field starts at 0.0, so 0.0 is sent until the first fix arrives.
     */
    public static double currentLat;
    public static double currentLong;
    private CheckBox cbRemember;
    private FirebaseAnalytics mFirebaseAnalytics;
    private DistributorSession session;
    private EditText etEmail;
    private EditText etPassword;
    private LinearLayout llTerm;
    private TextView tv_HelplineNumber;
    private TextView tvEmail;
    private TextView tvPartner;
    private TextView tvPassword;
    private TextView tvTerms;
    private TextView tvTermCondition;
    private Button btLogin;
    private LinearLayout llRemember;
    private TextView tvForgot;
    private TextView tvSignUp;
    private TextView tvPrivacy;
    private Intent intent;
    private ImageView ivHeader;
    private ImageView ivBack;
    private RadioGroup rgSelector;
    /**
     * Set by fetchLocation's callback as decimal strings of the same fix that is reverse-geocoded
     * below.
     */
    private String latitude;
    private String longitude;
    /**
     * Geocoded address parts start as empty strings, so the sign-up extras are "" rather than null
     * when geocoding has not finished or has failed.
     */
    private String address = "";
    private String city = "";
    private String country = "";
    private String postalCode = "";
    private String receiptNo;
    private String state = "";
    private EditText etPartner;
    private ImageView ivRight;
    private TextView tvHeader;
    private TextView tvRight;
    private Tracker mTracker;
    private TextView tvMoreOffer;
    /**
     * Backed by the private "Login_Credentials" file that holds the remember-me data; the shared
     * editor is used by saveDataInfo.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
     /**
      * Read once in onCreate from Login_Credentials; together they decide whether the form is
      * pre-filled and which role radio button starts checked.
      */
     boolean saveLogin, isEmployee;
     String partner;
     String email;
     String passwd;
     String hint;
    private RadioButton rbEmployee;
    private RadioButton rbPartner;
    private LinearLayout llNewUser;
    private ImageView ivUser;
    private ImageView ivPassword;
    private ImageView ivChooseLanguage;
    TextInputLayout textInputLayout1;
    TextInputLayout textInputLayout2;
    TextInputLayout textInputLayout3;
    /**
     * Scratch list reused for both locality tables in the login callback; it is cleared before
     * each fill so broadband entries do not carry over into the cable list.
     */
    private List<String> locality = new ArrayList<String>();
    ViewPager2 mViewPager;
    TestFragmentAdapter mViewPagerAdapter;
    private ImageView ivNext;
    /**
     * Replaced in onCreate by the device's ANDROID_ID; callLoginApi substitutes a fixed literal if
     * that comes back empty.
     */
    public String deviceKey = "device_key";
    public ArrayList<String> online_offline_permission = new ArrayList<>();
    /**
     * Overwritten in onCreate from the "device_id" preference and passed to the session and the
     * login body.
     */
    private String refreshedToken = "refreshtoken";

    private String TAG = LoginActivity.class.getName();

    /**
     * Offer items from the latest 200 reply; they back the SliderAdapter and are looked up by
     * pager position when highlighting dots.
     */
    private ArrayList<ListItems> myList = new ArrayList<>();
    /**
     * Copy of the offers that sizes the dot array and is matched by id against the current page in
     * onPageSelected.
     */
    private ArrayList<ListItems> mySliderList = new ArrayList<>();
    private int dotscount;
    private ImageView[] dots;
    /**
     * Created while the activity is constructed on the main thread, so the slider runnable is
     * posted to and runs on the main looper.
     */
    private Handler sliderHandler = new Handler();


    /**
     * Advances the carousel one page each time it fires. It posts nothing itself: the next tick
     * comes from onPageSelected reposting it after the page changes, and onResume posts the first
     * one.
     */
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {

            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    };


    /**
     * this function is used to initialise the activity for first time
     * It is called whenever the activity is "launched"
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The locale must be applied before setContentView so that strings in the inflated
            // layout come out in the chosen language.
            CommonUtils.setLanguageForApp(this, CommonUtils.getPreferences(this, "not-set"));
            setContentView(R.layout.activity_login);
            // mContext has to be assigned here, before fetchCurrentLocation and getIds, because
            // both dereference it.
            mContext = this;
            activity = this;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Asks for location permission with request code 111, or starts reverse-geocoding
            // right away if it is already granted.
            fetchCurrentLocation();
            refreshedToken = CommonUtils.getPreferencesString(mContext, "device_id");

            session = new DistributorSession(mContext);
            // Stores the push token read just above in the distributor session, before any login
            // takes place.
            session.setDistributorDeviceToken(refreshedToken);

            preferences = getSharedPreferences("Login_Credentials", Context.MODE_PRIVATE);
            editor = preferences.edit();
            // The views must be bound first: setListeners, setVisibility and the
            // remembered-credential block below all dereference them.
            getIds();
            setListeners();
            setVisibility();
            // Second location path: it fills the static currentLat/currentLong used by the login
            // request, and may issue the same 111 permission request.
            getLatLong();

            deviceKey = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            saveLogin = preferences.getBoolean("saveLogin", false);
            isEmployee = preferences.getBoolean("employee", false);

            // Loads the offer carousel as soon as the screen opens, independent of any login.
            callOfferApi();


            // When remember-me was saved, the ID and password fields are refilled and the matching
            // role radio button is checked. The fallback values partner/passwd have not been
            // assigned yet at this point, so they are null.
            if (saveLogin == true) {
                etPartner.setText(preferences.getString("Partner_Id", partner));
                etPassword.setText(preferences.getString("Password", passwd));
                cbRemember.setChecked(true);
                if (isEmployee) {
                    rbEmployee.setChecked(true);
                } else {
                    rbPartner.setChecked(true);
                }
            } else {
                cbRemember.setChecked(false);
            }

        } catch (Exception e) {
            // Any setup failure is printed and appended to the app log, and the activity stays
            // open with whatever was initialised before the throw.
            e.printStackTrace();

            CommonUtils.appendLog(mContext, "OnCreate " + e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "Login screen name: " + "Login");
        // Starts the first auto-advance tick two seconds after the screen becomes visible; onPause
        // removes it again.
        sliderHandler.postDelayed(sliderRunnable, 2000);

    }

    /**
     * @description Requests location permission if missing, otherwise reads the current latitude and longitude
     */
    private void getLatLong() {
        try {

            // Without the permission it only sends the request, and the coordinates stay at their
            // current values until a later fix.
            if (!CheckPermission.checkLocationPermission(mContext)) {

                CheckPermission.requestLocationPermission(LoginActivity.this, 111);
            } else {

                getCurrentLatLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(mContext, "getLatLong " + e.getMessage());
        }
    }

    /**
     * This is used to get current latitude and longitude
     */
    public void getCurrentLatLong() {
        try {
            // The tracker reports through the callback; a null location is ignored, so the
            // previous static coordinates are kept.
            new LocationTracker(mContext, new LocationResult() {
                @Override
                public void gotLocation(Location location) {

                    if (location != null) {

                        currentLat = location.getLatitude();
                        currentLong = location.getLongitude();

                    }
                }

            }).onUpdateLocation();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(mContext, "getCurrentLatLong " + e.getMessage());
        }
    }

    /**
     * @description This method is used to set visibility of views
     */
    private void setVisibility() {

        // Configures the shared header for this screen: back, next, right icon and header image
        // are hidden, the title reads "login", and the right-hand text view is shown as the FAQ
        // link handled in onClick.
        ivBack.setVisibility(View.GONE);
        ivNext.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        ivHeader.setVisibility(View.GONE);
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(R.string.login);
    }

    /**
     * @description This method is used to assign listener on views
     */
    private void setListeners() {
        // Every clickable view routes to this activity's onClick, which tells them apart by view
        // id.
        llRemember.setOnClickListener(this);
        tvTermCondition.setOnClickListener(this);
        cbRemember.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        rbPartner.setOnClickListener(this);
        rbEmployee.setOnClickListener(this);
        // Both input fields report to onTextChanged, which hides the validation error labels once
        // the user types.
        etPassword.addTextChangedListener(this);
        etPartner.addTextChangedListener(this);
        tvPrivacy.setOnClickListener(this);
        tv_HelplineNumber.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvMoreOffer.setOnClickListener(this);
        ivChooseLanguage.setOnClickListener(this);
    }

    /**
     * @description This method is used to get all ids
     */
    private void getIds() {
        // Binds every view from activity_login. It must run after setContentView and after
        // mContext is set, because the tinting below uses mContext.
        mViewPager =(ViewPager2) findViewById(R.id.viewPagerMain);
        btLogin = findViewById(R.id.bt_login);
        tvMoreOffer = findViewById(R.id.tvMoreOffer);
        tvPartner = findViewById(R.id.tv_partner);
        tvPassword = findViewById(R.id.tv_password);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tv_HelplineNumber = findViewById(R.id.tv_HelplineNumber);
        tvHeader = findViewById(R.id.tvHeader);
        tvRight = findViewById(R.id.tvRight);
        tvForgot = findViewById(R.id.tv_forgot_password);
        ivHeader = findViewById(R.id.ivHeader);
        ivRight = findViewById(R.id.ivRight);
        ivNext = findViewById(R.id.ivNext);
        ivUser = findViewById(R.id.ivUser);
        ivPassword = findViewById(R.id.ivPassword);
        ivBack = findViewById(R.id.ivBack);
        llRemember = findViewById(R.id.ll_remember);
        llTerm = findViewById(R.id.ll_term);
        cbRemember = findViewById(R.id.cb_remember);
        textInputLayout1 = findViewById(R.id.TextInputLayout1);
        textInputLayout2 = findViewById(R.id.TextInputLayout2);
        textInputLayout3 = findViewById(R.id.TextInputLayout3);
        etPartner = (EditText) findViewById(R.id.et_partner_id);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvTerms = findViewById(R.id.tv_terms);
        rbEmployee = findViewById(R.id.rb_employee);
        llNewUser = findViewById(R.id.ll_new_user);
        rbPartner = findViewById(R.id.rb_partner);
        rgSelector = findViewById(R.id.rg_selector);
        tvTermCondition = findViewById(R.id.tv_terms_contion);
        ivChooseLanguage = findViewById(R.id.ivChooseLanguage);
        ivChooseLanguage.setVisibility(View.VISIBLE);
        // Applies a grey tint to the user and password icons; SRC_ATOP keeps the drawables' shape
        // and recolours them.
        ivPassword.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        ivUser.setColorFilter(mContext.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        // Any change of role hides the soft keyboard; the field reset for each role is done
        // separately in onClick.
        rgSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommonUtils.hide_keyboard((Activity) mContext);
            }
        });
        tvSignUp = findViewById(R.id.tv_sign_up);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.bt_login:
                // With remember-me ticked, the trimmed values and the ID field's current hint are
                // captured first, and they are persisted only if validation passes.
                if (cbRemember.isChecked()) {
                    partner = etPartner.getText().toString().trim();
                    passwd = etPassword.getText().toString().trim();
                    hint = textInputLayout1.getHint().toString().trim();
                    if (validation()) {
                        saveDataInfo();
                    }
                } else {
                    // With remember-me unticked, the stored credentials and role flags are removed
                    // and is_logged_in is cleared before any login attempt is made.
                    preferences.edit().remove("Partner_Id").apply();
                    preferences.edit().remove("Username").apply();
                    preferences.edit().remove("Password").apply();
                    preferences.edit().putBoolean("saveLogin", false).apply();
                    preferences.edit().putBoolean("employee", false).apply();

                    CommonUtils.savePreferencesBoolean(mContext, "is_logged_in", false);

                }
                // Validation runs again here so the request is sent only when both fields pass,
                // whichever branch ran above.
                if (validation()) {
                    callLoginApi();
                }
                break;

            case R.id.tv_forgot_password:

                startActivity(new Intent(mContext, ForgotPasswordActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;

            case R.id.tv_terms_contion:

                startActivity(new Intent(mContext, TermConditionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;

            case R.id.tv_privacy:

                startActivity(new Intent(mContext, PrivacyPolicyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;

            case R.id.tvRight:

                startActivity(new Intent(mContext, FaqActivity.class));

                break;

            case R.id.tv_HelplineNumber:

                // The call permission uses request code 124, which onRequestPermissionsResult does
                // not act on, so after granting it the user has to tap the number again.
                if (!CheckPermission.checkCallPermission(mContext)) {
                    CheckPermission.requestCallPermission((Activity) mContext, 124);

                } else {
                    // ACTION_CALL places the call directly instead of opening the dialer; the
                    // number is taken from the label text as shown, trimmed.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tv_HelplineNumber.getText().toString().trim()));
                    startActivity(intent);

                }
                break;

            // Employee mode relabels the ID field, clears both inputs and any error text, and
            // hides the new-user sign-up row.
            case R.id.rb_employee:

                textInputLayout1.setHint(getString(R.string.employee_Id));
                tvPartner.setText("");
                etPartner.setText("");
                etPassword.setText("");

                etPartner.requestFocus();
                llNewUser.setVisibility(View.GONE);

                break;

            // Partner mode restores the partner-ID hint, clears the inputs and errors, and shows
            // the new-user sign-up row again.
            case R.id.rb_partner:

                textInputLayout1.setHint(getString(R.string.partner_id));
                etPartner.setText("");
                tvPartner.setText("");
                etPassword.setText("");
                etPartner.requestFocus();
                llNewUser.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_sign_up:
                // Passes the reverse-geocoded city, postal code (as "PIN"), country and address so
                // sign-up can be pre-filled; each is "" if geocoding has not completed.
                startActivity(new Intent(mContext, SignUpActivity.class)
                        .putExtra("city", city)
                        .putExtra("PIN", postalCode)
                        .putExtra("country", country)
                        .putExtra("address", address));

                break;

            case R.id.tvMoreOffer:

                startActivity(new Intent(mContext, OffersActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;

            case R.id.ivChooseLanguage:

                // Opens the shared language chooser.
                CommonUtils.chooseLanguageDialog(mContext);

                break;

        }
    }


    /**
     * Below Marshmallow, location permission is granted at install time, so fetchLocation runs
     * without a runtime check.
     */
    private void fetchCurrentLocation() {

        try {
            if (CheckPermission.checkIsMarshMallowVersion()) {

                if (!CheckPermission.checkLocationPermission(mContext)) {

                    CheckPermission.requestLocationPermission((Activity) mContext, 111);
                } else {
                    fetchLocation();
                }
            } else {
                fetchLocation();
            }


        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(mContext, "fetchCurrentLocation" + e.getMessage());
        }

    }

    private void fetchLocation() {
        // On each non-null fix, the coordinates are stored as strings and the first
        // reverse-geocoded address fills address, city, state, country and postalCode.
        LocationTracker locationTracker = new LocationTracker(mContext, new LocationResult() {
            @Override
            public void gotLocation(Location location) {
                if (location != null) {
                    try {
                        PrintLog.printMsg(mContext, ":::location_latitude:::" + String.valueOf(location.getLatitude()));
                        PrintLog.printMsg(mContext, ":::location_longitude:::" + String.valueOf(location.getLongitude()));
                        latitude = String.valueOf(location.getLatitude());
                        longitude = String.valueOf(location.getLongitude());
                        Geocoder geocoder;
                        List<Address> addresses;
                        geocoder = new Geocoder(mContext, Locale.getDefault());
                        // getFromLocation can return an empty list or throw when no geocoder
                        // service is reachable. In either case the exception is caught below and
                        // the address fields keep their previous values, "" on first run.
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        addresses.get(0).getFeatureName();
                        address = addresses.get(0).getAddressLine(0);
                        addresses.get(0).getSubLocality();
                        city = addresses.get(0).getLocality();
                        state = addresses.get(0).getAdminArea();
                        country = addresses.get(0).getCountryName();
                        postalCode = addresses.get(0).getPostalCode();

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.appendLog(mContext, "fetchLocation " + e.getMessage());
                    }
                }

            }

        });
        locationTracker.onUpdateLocation();
    }


    /**
     * Only request code 111 (location) is acted on here; all other codes, including 124 for calls,
     * only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            try {
                // On a grant only fetchLocation runs, so the address fields are filled but
                // currentLat/currentLong are not refreshed until getCurrentLatLong runs again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                } else {
                    // A refusal shows the permission alert and closes the login screen, because it
                    // calls finish.
                    CommonUtils.showAlert(mContext, getString(R.string.geo_location_permission));
                    finish();

                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.appendLog(mContext, "onRequestPermissionsResult " + e.getMessage());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing in either field hides both error labels at once; deleting back to empty leaves
        // them as they are.
        if (s.length() != 0) {
            tvPartner.setVisibility(View.GONE);
            tvPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Gives a TextView a pressed colour on touch down and restores the other colour on release or
     * cancel. It must only be attached to TextViews, because the view is cast unchecked.
     */
    public class CustomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((TextView) view).setTextColor(0xFF0F7880);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((TextView) view).setTextColor(0xFF16347A);
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires after the colour change.
            return false;
        }
    }

    /**
     * Writes the remember-me data through the shared editor: saveLogin, the role flag, the ID,
     * username, password and field hint. onCreate reads these back to pre-fill the form.
     */
    private void saveDataInfo() {
        if (cbRemember.isChecked()) {
            editor.putBoolean("saveLogin", true);
            if (rbEmployee.isChecked()) {
                editor.putBoolean("employee", true);
            } else {
                editor.putBoolean("employee", false);
            }
            editor.putString("Partner_Id", partner);
            editor.putString("Username", email);
            editor.putString("Password", passwd);
            editor.putString("hint", hint);
            // commit writes synchronously, so the values are on disk before the login request is
            // sent.
            editor.commit();
        } else {
            // clear removes every key in Login_Credentials, not just the credential entries.
            editor.clear().commit();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing one error label and moving
     * focus to the failing field. The order is: empty ID (message depends on role), then empty
     * password, then a password shorter than six characters.
     */
    private boolean validation() {
        if (etPartner.getText().toString().trim().equalsIgnoreCase("")) {
            if (rbEmployee.isChecked()) {
                tvPartner.setText(R.string.please_enter_employee_id);
            } else tvPartner.setText(R.string.please_enter_partner_id);
            tvPartner.setVisibility(View.VISIBLE);
            etPartner.requestFocus();
            return false;
        } else if (etPassword.getText().toString().trim().equalsIgnoreCase("") ) {
            tvPassword.setText(R.string.please_enter_password);
            tvPassword.setVisibility(View.VISIBLE);
            etPassword.requestFocus();
            return false;

        }
        else if (etPassword.getText().toString().trim().length()<6)
        {
            // Length is measured after trimming: "abc12" (5) fails here, while "  abcdef " trims
            // to 6 and passes.
            tvPassword.setText(R.string.password_must_contain_characters);
            tvPassword.setVisibility(View.VISIBLE);
            etPassword.requestFocus();
            return false;
        }
        else {
            // Clearing focus from both fields on success keeps the cursor out of the form while
            // the request is in flight.
            etPartner.clearFocus();
            etPassword.clearFocus();
            return true;

        }
    }

    /**
     * Parses each character on its own as an integer. "123" gives true, "12a" hits a
     * NumberFormatException at 'a' and gives false, and an empty string gives false before the
     * loop.
     */
    private boolean isAllNumber(String str) {

        char[] number = str.toCharArray();
        if (number.length == 0) {
            return false;
        }

        for (int i = 0; i < number.length; i++) {
            try {
                char[] elements = {number[i]};
                // A lone "-" or "+" also throws NumberFormatException, so signed input such as
                // "-5" is rejected.
                Integer.parseInt(new String(elements));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * This method is used to call login Api
     */

    private void callLoginApi() {

        // Offline, no dialog is shown and no request is made; only the check_internet snackbar
        // appears.
        if (CommonUtils.isOnline(this)) {
                    CommonUtils.showProgressDialog(mContext);

            // This local session shadows the field created in onCreate; all session writes in the
            // callback go through this new instance.
            DistributorSession session=new DistributorSession(mContext);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("partner_id", etPartner.getText().toString().trim());
                    jsonObject.addProperty("password", etPassword.getText().toString().trim());
                    // An empty token or device key is replaced with a fixed literal, so the server
                    // never receives an empty value for these fields.
                    if (refreshedToken.equalsIgnoreCase("")) {
                        refreshedToken = "device token";
                    }
                    jsonObject.addProperty("deviceToken", refreshedToken);
                    jsonObject.addProperty("deviceType", "android");
                    if (deviceKey.equalsIgnoreCase("")) {
                        deviceKey = "device key";
                    }
                    jsonObject.addProperty("deviceKey", deviceKey);
                    // These are the static coordinates from getCurrentLatLong, which are 0.0 if no
                    // fix has arrived yet.
                    jsonObject.addProperty("latitude", currentLat);
                    jsonObject.addProperty("longitude", currentLong);
                    // The role is sent as "3" when the employee button is checked and "2"
                    // otherwise.
                    jsonObject.addProperty("role_id", rbEmployee.isChecked() ? "3" : "2");


                    // Retrofit enqueue runs the call off the main thread and delivers
                    // onResponse/onFailure on the Android main thread, so the callbacks can touch
                    // views directly.
                    RetrofitExecuter.getApiInterface().callLoginApi(jsonObject).enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {

                            // The dialog is dismissed before anything else, so it closes on every
                            // reply, including error codes and empty bodies.
                            CommonUtils.disMissProgressDialog(mContext);

                            if (response != null && response.body() != null) {

                                // A null or empty responseCode is treated like no response and
                                // shows server_not_responding.
                                if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {

                                    if (response.body().responseCode.equalsIgnoreCase("200")) {

                                        // Logs a SELECT_CONTENT analytics event with the returned
                                        // partner id and name, tagged with content type
                                        // "UserLogin".
                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, response.body().partner_id);
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, response.body().name);
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "UserLogin");
                                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                                        // default_cable is reset to false first. Example: "cable"
                                        // sets service type 1 and keeps false; any other non-empty
                                        // value such as "broadband" sets 2 and true; null or ""
                                        // leaves AppConstant unchanged and the flag false.
                                        CommonUtils.savePreferencesBoolean(mContext, "default_cable", false);

                                        if (response.body().default_service_type != null && !response.body().default_service_type.equalsIgnoreCase("")) {

                                            if (response.body().default_service_type.equalsIgnoreCase("cable")) {

                                                AppConstant.DEFAULT_SERVICE_TYPE = 1;
                                                CommonUtils.savePreferencesBoolean(mContext, "default_cable", false);

                                            } else {

                                                AppConstant.DEFAULT_SERVICE_TYPE = 2;
                                                CommonUtils.savePreferencesBoolean(mContext, "default_cable", true);

                                            }
                                        }


                                        // Each permission below follows the same rule: the exact
                                        // string "1" (case-insensitive) stores true, and anything
                                        // else, including null, stores false. Every key is written
                                        // on every successful login.
                                        if (response.body().app_subscriber != null && response.body().app_subscriber.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "subscriber_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "subscriber_permission", false);

                                        }

                                        if (response.body().require_otp_to_resolve_complaint != null && response.body().require_otp_to_resolve_complaint.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "require_otp_to_resolve_complaint", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "require_otp_to_resolve_complaint", false);

                                        }
                                        if (response.body().app_bill_due != null && response.body().app_bill_due.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "billdues_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "billdues_permission", false);

                                        }
                                        if (response.body().app_get_paid != null && response.body().app_get_paid.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "getpaid_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "getpaid_permission", false);

                                        }
                                        if (response.body().app_complaint != null && response.body().app_complaint.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "complaint_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "complaint_permission", false);

                                        }
                                        if (response.body().complaint_delete_permission != null && response.body().complaint_delete_permission.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "complaint_delete_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "complaint_delete_permission", false);

                                        }
                                        if (response.body().app_transaction != null && response.body().app_transaction.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "transaction_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "transaction_permission", false);

                                        }

                                        if (response.body().app_report != null && response.body().app_report.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "report_permission", false);

                                        }
                                        if (response.body().report_access_amount_dues != null && response.body().report_access_amount_dues.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "billdues_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "billdues_report_permission", false);

                                        }
                                        if (response.body().report_access_collection != null && response.body().report_access_collection.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "collection_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "collection_report_permission", false);

                                        }

                                        if (response.body().report_access_complaint != null && response.body().report_access_complaint.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "complaint_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "complaint_report_permission", false);

                                        }
                                        if (response.body().report_access_enrolment != null && response.body().report_access_enrolment.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "enrollment_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "enrollment_report_permission", false);

                                        }
                                        if (response.body().report_access_general_ledger != null && response.body().report_access_general_ledger.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "generalledger_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "generalledger_report_permission", false);

                                        }
                                        if (response.body().report_access_near_by_expiry != null && response.body().report_access_near_by_expiry.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "nearexpiry_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "nearexpiry_report_permission", false);

                                        }
                                        if (response.body().report_access_recharges != null && response.body().report_access_recharges.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "recharge_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "recharge_report_permission", false);

                                        }
                                        // GST numbers are saved only when present; a null leaves
                                        // whatever value an earlier login stored.
                                        if (response.body().invoiceSettingData != null) {
                                            if (response.body().invoiceSettingData.broadband_invoice_gst_no != null){
                                                CommonUtils.saveStringPreferences(mContext, "broadband_gst_no", response.body().invoiceSettingData.broadband_invoice_gst_no);

                                            }
                                        }
                                        if (response.body().invoiceSettingData != null) {
                                            if (response.body().invoiceSettingData.cable_invoice_gst_no != null){
                                                CommonUtils.saveStringPreferences(mContext, "cable_gst_no", response.body().invoiceSettingData.cable_invoice_gst_no);

                                            }
                                        }
                                        if (response.body().accept_get_paid_discount != null && response.body().accept_get_paid_discount.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "accept_get_paid_discount", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "accept_get_paid_discount", false);

                                        }
                                        if (response.body().report_access_total_subscriber != null && response.body().report_access_total_subscriber.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "subscriber_report_permission", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "subscriber_report_permission", false);

                                        }

                                        if (response.body().allow_product_transaction != null && response.body().allow_product_transaction.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "Allow_product_transaction", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "Allow_product_transaction", false);

                                        }
                                        // Also kept only when non-null, so an earlier
                                        // network_mobile survives a reply without one.
                                        if (response.body().network_mobile != null ) {

                                            CommonUtils.savePreferencesString(mContext, "network_mobile", response.body().network_mobile);
                                        }
                                        if (response.body().show_view_connection_in_app != null && response.body().show_view_connection_in_app.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "Allow_view_connection", true);

                                        } else {

                                            CommonUtils.savePreferencesBoolean(mContext, "Allow_view_connection", false);

                                        }
                                        // If the server timestamp cannot be parsed, an empty
                                        // string is saved instead of keeping an earlier value.
                                        String lastLogin = "";

                                        if (CommonUtils.parseDateTime(response.body().last_login) != null) {

                                            lastLogin = CommonUtils.parseDateTime(response.body().last_login);
                                        }

                                        CommonUtils.savePreferencesString(mContext, "last_login", lastLogin);

                                        PrintLog.printMsg(mContext, "API response ---" + new Gson().toJsonTree(response.body()).toString()
                                        );

                                        // is_logged_in mirrors the remember-me box at the moment
                                        // the reply arrives, not when the button was tapped.
                                        if (cbRemember.isChecked()) {
                                            CommonUtils.savePreferencesBoolean(mContext, "is_logged_in", true);
                                        } else
                                            CommonUtils.savePreferencesBoolean(mContext, "is_logged_in", false);

                                        // The core session is written only when all four values
                                        // are present; if any one is null the earlier session
                                        // values stay.
                                        if (response.body().role_id != null && response.body().uid != null && response.body().picture != null
                                                && response.body().partner_name != null) {
                                            session.setDistributorSession(response.body().role_id, response.body().uid,
                                                    response.body().picture, response.body().partner_name);

                                        }
                                        // The remaining session strings are set to "" when missing
                                        // or empty, so they never keep data from an earlier
                                        // account.
                                        if (!TextUtils.isEmpty(response.body().partner_id)) {
                                            session.setDistributorPartnerId(response.body().partner_id);

                                        } else session.setDistributorPartnerId("");
                                        if (!TextUtils.isEmpty(response.body().network_address)) {
                                            session.setDistributorNetworkAddress(response.body().network_address);

                                        } else session.setDistributorNetworkAddress("");
                                        if (!TextUtils.isEmpty(response.body().email)) {
                                            session.setDistributorUserEmail(response.body().email);

                                        } else session.setDistributorUserEmail("");
                                        if (!TextUtils.isEmpty(response.body().network_name)) {
                                            session.setDistributorNetworkName(response.body().network_name);

                                        } else session.setDistributorNetworkName("");
                                        CommonUtils.hide_keyboard((Activity) mContext);
                                        // startActivity only queues the launch; HomeActivity's
                                        // onCreate cannot run until this callback returns on the
                                        // main thread, so the writes below still happen first.
                                        startActivity(new Intent(mContext, HomeActivity.class)
                                                .putExtra("fromLogin", "fromLogin")
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                        // is_employee records the role picked on this screen; the
                                        // employee block after this if-chain reads it back.
                                        if (rbEmployee.isChecked()) {
                                            CommonUtils.savePreferencesBoolean(mContext, "is_employee", true);
                                        } else
                                            CommonUtils.savePreferencesBoolean(mContext, "is_employee", false);

                                        // Both flags "1" sets all three keys true. Online alone
                                        // sets is_online and is_online_offline_item true and
                                        // is_online_offline false. Any other mix, including
                                        // offline alone, sets all three false.
                                        if (response.body().get_paid_online_permission != null && response.body().get_paid_offline_permission != null && response.body().get_paid_online_permission.equalsIgnoreCase("1") && response.body().get_paid_offline_permission.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online_offline", true);
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online_offline_item", true);
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online", true);
                                        } else if (response.body().get_paid_online_permission != null && response.body().get_paid_online_permission.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online", true);
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online_offline", false);
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online_offline_item", true);
                                        } else {
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online_offline", false);
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online", false);
                                            CommonUtils.savePreferencesBoolean(mContext, "is_online_offline_item", false);
                                        }
                                        if (response.body().receipt_no != null && !response.body().receipt_no.equalsIgnoreCase("")) {
                                            // next receipt number is taken from the last six digits of the latest one
                                            receiptNo = response.body().receipt_no.substring(response.body().receipt_no.length() - 6);
                                            // Example: "RC000457" gives "000457", which parses to
                                            // 457 (leading zeros drop), and 458 is stored as the
                                            // next receipt number.
                                            int number = Integer.valueOf(receiptNo);
                                            number++;
                                            CommonUtils.savePreferencesInteger(mContext, "receipt_no", number);
                                        }
                                        // Renewal and edit permissions use TextUtils.isEmpty, so
                                        // null and "" both store false.
                                        if (!TextUtils.isEmpty(response.body().renewPermissionCable) && response.body().renewPermissionCable.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "renewPermissionCable", true);
                                        } else {
                                            CommonUtils.savePreferencesBoolean(mContext, "renewPermissionCable", false);
                                        }
                                        if (!TextUtils.isEmpty(response.body().renewPermissionBroadband) && response.body().renewPermissionBroadband.equalsIgnoreCase("1")) {
                                            CommonUtils.savePreferencesBoolean(mContext, "renewPermissionBroadband", true);
                                        } else {
                                            CommonUtils.savePreferencesBoolean(mContext, "renewPermissionBroadband", false);
                                        }
                                        if(!TextUtils.isEmpty(response.body().app_edit_permission)&&response.body().app_edit_permission.equalsIgnoreCase("1")){
                                            CommonUtils.savePreferencesBoolean(mContext, "app_edit_permission", true);

                                        }else{
                                            CommonUtils.savePreferencesBoolean(mContext, "app_edit_permission", false);
                                        }
                                    } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                        // A 403 with a message is shown as a toast, while other
                                        // codes with a message use a snackbar; a non-200 reply
                                        // with no message shows nothing.
                                        CommonUtils.showErrorToast(LoginActivity.this, response.body().responseMessage);


                                    } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                        CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);
                                    }

                                } else {
                                    // Reached when the body has no response code.
                                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                                }
                            } else {
                                CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                            }

                            // This block runs for any reply with a body, not only code 200. It
                            // reads is_employee from preferences, which the 200 branch has just
                            // set; for other codes it holds the value from an earlier login.
                            if (response != null && response.body() != null
                                    && CommonUtils.getPreferencesBoolean(mContext, "is_employee")) {

                                session.setSTART_STOP_UPDATE(response.body().start_stop_service);
                                session.setEMPLOYEE_ID(response.body().employee_id);
                                session.setBILL_UPDATE(response.body().bill_due_update);

                                // Each locality table is emptied before refilling, so an employee
                                // with no assigned localities ends up with an empty table rather
                                // than stale rows.
                                EmployeeLocalityBroadbandDatabase employeeLocalityBroadbandDatabase = new EmployeeLocalityBroadbandDatabase(mContext);
                                employeeLocalityBroadbandDatabase.onDelete();
                                // Each stored list is prefixed by two fixed entries. Example:
                                // server ["A","B"] is stored as [choose_locality, all, "A", "B"],
                                // with the first two read from string resources.
                                if (response.body().assignedLocalities_broadband != null && response.body().assignedLocalities_broadband.size() > 0) {

                                    locality.clear();
                                    locality.add(getString(R.string.choose_locality));
                                    locality.add(getString(R.string.all));
                                    locality.addAll(response.body().assignedLocalities_broadband);

                                    employeeLocalityBroadbandDatabase.insertGetPaidlist(locality);

                                }
                                employeeLocalityBroadbandDatabase.closeDB();

                                // The cable locality table is handled the same way as broadband,
                                // using the assignedLocalities list.
                                EmployeeLocalityDatabase employeeLocalityDatabase = new EmployeeLocalityDatabase(mContext);
                                employeeLocalityDatabase.onDelete();
                                if (response.body().assignedLocalities != null && response.body().assignedLocalities.size() > 0) {

                                    locality.clear();
                                    locality.add(getString(R.string.choose_locality));
                                    locality.add(getString(R.string.all));
                                    locality.addAll(response.body().assignedLocalities);

                                    employeeLocalityDatabase.insertGetPaidlist(locality);

                                }
                                employeeLocalityDatabase.closeDB();


                            }
                        }

                        // Network or parsing failures land here; the dialog is closed and a
                        // generic server error is shown.
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {

                            CommonUtils.disMissProgressDialog(mContext);

                            t.printStackTrace();

                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));

                        }
                    });


                }else {
                    // Offline, no dialog is shown and no request is made; only the check_internet
                    // snackbar appears.
                    CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.check_internet));

                }
            }

    /**
     * This method is used to call offer Api and fill the offer slider
     */


    private void callOfferApi() {

        // The progress dialog shown here can overlap with the one from a login tap, since both
        // share CommonUtils' dialog helpers.
        if (CommonUtils.isOnline(this)) {
            CommonUtils.showProgressDialog(mContext);

            JsonObject jsonObject = new JsonObject();

            // The offer request always sends this fixed customer_id, whoever is signing in.
            jsonObject.addProperty("customer_id", "3503307734");


            RetrofitExecuter.getApiInterface().productImages(jsonObject).enqueue(new Callback<OfferApiResponse>() {
                @Override
                public void onResponse(Call<OfferApiResponse> call, final Response<OfferApiResponse> response) {

                    CommonUtils.disMissProgressDialog(mContext);

                    if (response != null && response.body() != null) {

                        if (response.body().responseCode != null && !response.body().responseCode.equalsIgnoreCase("")) {

                            if (response.body().responseCode.equalsIgnoreCase("200")) {


                                // The carousel is only made visible when the list is non-empty;
                                // otherwise the pager and "more offers" link keep their layout
                                // visibility.
                                if (response.body().dataClass != null && response.body().dataClass.list.size() > 0) {
                                    myList.clear();
                                    mViewPager.setVisibility(View.VISIBLE);
                                    tvMoreOffer.setVisibility(View.VISIBLE);
                                    myList.addAll(response.body().dataClass.list);
                                    dotscount = response.body().dataClass.list.size();

                                    // The adapter receives both base URLs from the reply, the
                                    // shared myList and the pager itself.
                                    SliderAdapter sliderAdapter = new SliderAdapter(mContext, response.body().dataClass.detailbaseUrl, response.body().dataClass.baseUrl, myList,mViewPager);

                                    mViewPager.setAdapter(sliderAdapter);

                                    // Turning off clipping lets the neighbouring pages show at the
                                    // edges next to the centred one.
                                    mViewPager.setClipToPadding(false);
                                    mViewPager.setClipChildren(false);
                                    // Keeps up to three pages on each side laid out, so scrolling
                                    // between them does not rebuild pages.
                                    mViewPager.setOffscreenPageLimit(3);
                                    // ViewPager2's first child is its internal RecyclerView;
                                    // setting its overscroll mode to never removes the edge glow.
                                    mViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

                              // Builds the dots and page transforms only after the adapter is
                              // attached and myList is filled, because setImageSlider sizes
                              // everything from myList.
                              setImageSlider();

                                }

                            } else if (response.body().responseCode.equalsIgnoreCase("403") && response.body().responseMessage != null) {
                                CommonUtils.showErrorToast(LoginActivity.this, response.body().responseMessage);


                            } else if (!TextUtils.isEmpty(response.body().responseMessage)) {
                                CommonUtils.showErrorSnackBar(activity, response.body().responseMessage);

                            }

                        } else {
                            CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                        }
                    } else {
                        CommonUtils.showErrorSnackBar(activity, getResources().getString(R.string.server_not_responding));
                    }

                }

                @Override
                public void onFailure(Call<OfferApiResponse> call, Throwable t) {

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
     * Shows a non-cancellable message whose OK button dismisses it and opens HomeActivity with
     * CLEAR_TOP.
     */
    public void showAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    }
                });


        // builder.show already creates and displays the dialog, and its result is kept in alert.
        AlertDialog alert = builder.show();
        alert.show();
    }



    /**
     * Builds one dot per offer, highlights the first, installs a margin-plus-scale page transform,
     * and registers the page listener that moves the highlight and re-arms auto-advance.
     */
    public void setImageSlider() {

        CompositePageTransformer transformer = new CompositePageTransformer();
        // Adds a 20-pixel gap between adjacent pages.
        transformer.addTransformer(new MarginPageTransformer(20));

        dotscount = myList.size();
        // addAll appends to mySliderList rather than replacing its contents, and the dot array is
        // sized from the resulting list.
        mySliderList.addAll(myList);
        dots = new ImageView[mySliderList.size()];
        LinearLayout sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);

        for (int i = 0; i < mySliderList.size(); i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);

        }

        // The first dot starts highlighted to match page 0; this needs at least one offer, which
        // the caller guarantees.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_selector));

        transformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale is 0.9 + 0.2 × (1 − |position|). The centred page (0) gets 1.1, half-way
                // pages (±0.5) get 1.0, and neighbours (±1) get 0.9, so the current offer stands
                // out.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.9f + r * 0.2f);
            }
        });

        mViewPager.setPageTransformer(transformer);

        // Called on every selection, including programmatic moves from sliderRunnable, which keeps
        // auto-advance running.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                try {
                    // Removing before reposting keeps a single pending tick, so a manual swipe
                    // restarts the two-second wait instead of adding a second timer.
                    sliderHandler.removeCallbacks(sliderRunnable);
                    sliderHandler.postDelayed(sliderRunnable, 2000);
                    for (int i = 0; i < mySliderList.size(); i++) {

                        // The dot whose offer id matches the current page's id is highlighted and
                        // all others are reset; ids are compared case-insensitively.
                        if (mySliderList.get(i).id.equalsIgnoreCase(myList.get(mViewPager.getCurrentItem()).id)) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tab_selector));
                        } else {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_dot));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }
    /**
     * Stops auto-advance while the screen is not visible; onResume posts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sliderHandler.removeCallbacks(sliderRunnable);
    }
}
