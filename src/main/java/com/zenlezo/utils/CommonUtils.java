package com.zenlezo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.zenlezo.R;
import com.zenlezo.activity.AddConnectionActivity;
import com.zenlezo.model.PaymentDetailModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKey;

import app.akexorcist.bluetotohspp.library.DeviceListActivity;
import app.akexorcist.bluetotohspp.library.utils.BTConnector;

/**
 * Static helpers shared by the screens: the app's single preference store (also read and written
 * by DistributorSession), progress dialog, messages, network check, formatting, language, printer
 * connection and the portal token.
 */
public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * Name of the one preference file. DistributorSession uses the same file, so a key written by
     * either class is read by the other.
     */
    static final String PREFERENCES_NAME = "zenlezo_preferences";

    private static final String PAYMENT_DETAIL_LIST = "payment_detail_list";
    private static final String LANGUAGE = "not-set";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOW_DATE = "dd/MM/yyyy";
    private static final String SHOW_DATE_TIME = "dd/MM/yyyy hh:mm a";
    private static final String[] LANGUAGE_CODES = {"en", "hi"};
    private static final int REQUEST_ENABLE_BLUETOOTH = 385;

    private static ProgressDialog progressDialog;
    private static Context progressContext;
    private static BTConnector printerConnector;

    static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreferencesString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        savePreferencesString(context, key, value);
    }

    /**
     * Returns "" for a key never written.
     */
    public static String getPreferencesString(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    /**
     * Returns null for a key never written; callers test for null before using the value.
     */
    public static String getPreferences(Context context, String key) {
        return getSharedPreferences(context).getString(key, null);
    }

    public static void savePreferencesBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPreferencesBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void saveIntPreferences(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void savePreferencesInteger(Context context, String key, int value) {
        saveIntPreferences(context, key, value);
    }

    public static int getIntPreferences(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static int getPreferencesInteger(Context context, String key) {
        return getIntPreferences(context, key);
    }

    /**
     * Stores the payment times recorded on the get-paid screen as one JSON list.
     */
    public static void setDataFromSharedPreferences(Context context, List<PaymentDetailModel> paymentDetailModels) {
        savePreferencesString(context, PAYMENT_DETAIL_LIST, new Gson().toJson(paymentDetailModels));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * One progress dialog is shared by all screens; a second call from the same screen while it
     * shows keeps the first.
     */
    public static void showProgressDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressContext == context) {
                    return;
                }
                progressDialog.dismiss();
            }
            progressContext = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disMissProgressDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
        progressContext = null;
    }

    public static void showErrorSnackBar(Activity activity, String message) {
        if (activity == null || message == null) {
            return;
        }
        View view = activity.findViewById(android.R.id.content);
        if (view == null) {
            showErrorToast(activity, message);
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Shows the server's message, or "server not responding" when it sent none. */
    public static void showServerMessage(Activity activity, String message) {
        showErrorSnackBar(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.server_not_responding) : message);
    }

    public static void showSnackBar(View view, String message) {
        if (view == null || message == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain message dialog with an OK button that only closes it.
     */
    public static void showAlert(Context context, String message) {
        try {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user there is no internet connection: a snackbar on an activity, a toast otherwise.
     */
    public static void showConnectionError(Context context) {
        if (context instanceof Activity) {
            showErrorSnackBar((Activity) context, context.getString(R.string.check_internet));
        } else {
            showErrorToast(context, context.getString(R.string.check_internet));
        }
    }

    public static void hide_keyboard(Activity activity) {
        hideKeyPad(activity);
    }

    public static void hideKeyPad(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Formats an amount with two decimals and no grouping, e.g. "1500" becomes "1500.00", so the
     * result still parses with Double.valueOf. Text that is not a number is returned unchanged.
     */
    public static String getFormatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            return decimalFormat.format(Double.parseDouble(price.trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Server date "yyyy-MM-dd" shown as "dd/MM/yyyy"; other text is returned unchanged.
     */
    public static String parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE, Locale.US).parse(date);
            return new SimpleDateFormat(SHOW_DATE, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Server time "yyyy-MM-dd HH:mm:ss" shown as "dd/MM/yyyy hh:mm a", or null when it does not
     * parse.
     */
    public static String parseDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).parse(dateTime);
            return new SimpleDateFormat(SHOW_DATE_TIME, Locale.US).format(parsed);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Appends a time-stamped line to log.txt in the app's files directory.
     */
    public static void appendLog(Context context, String text) {
        Log.e(TAG, String.valueOf(text));
        if (context == null) {
            return;
        }
        File logFile = new File(context.getFilesDir(), "log.txt");
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).format(new Date()))
                    .append(" ")
                    .append(String.valueOf(text))
                    .append("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fragment in the container. With isHome the back stack is cleared and the fragment
     * is not added to it, so Back on that screen finds an empty stack.
     */
    public static void setFragment(Fragment fragment, boolean isHome, FragmentActivity activity, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (isHome) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    public static boolean checkPermissionStorage(Activity activity) {
        for (String permission : CheckPermission.permissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissionStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity, CheckPermission.permissions(), CheckPermission.REQUEST_CODE_STORAGE_PERMISSIONS);
    }

    /**
     * Applies the language code saved under "not-set" to the resources. A null or empty code keeps
     * the current language.
     */
    @SuppressWarnings("deprecation")
    public static void setLanguageForApp(Context context, String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return;
        }
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Resources appResources = context.getApplicationContext().getResources();
        if (appResources != resources) {
            appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
        }
    }

    /**
     * Lists the languages by their own names. The choice is saved under "not-set", applied, and the
     * screen is recreated so its texts follow.
     */
    public static void chooseLanguageDialog(final Context context) {
        String saved = getPreferences(context, LANGUAGE);
        if (TextUtils.isEmpty(saved)) {
            saved = context.getResources().getConfiguration().locale.getLanguage();
        }
        String[] names = new String[LANGUAGE_CODES.length];
        int checked = -1;
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            Locale locale = new Locale(LANGUAGE_CODES[i]);
            names[i] = locale.getDisplayLanguage(locale);
            if (LANGUAGE_CODES[i].equalsIgnoreCase(saved)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_language)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String code = LANGUAGE_CODES[which];
                        savePreferencesString(context, LANGUAGE, code);
                        setLanguageForApp(context, code);
                        if (context instanceof Activity) {
                            ((Activity) context).recreate();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds the portal token the same way the home screen does (role, id, target, source, time and
     * language, encrypted with Constants) and opens baseUrl + token in AddConnectionActivity under
     * the given title.
     */
    public static void encryptMethod(Context context, String target, String baseUrl, String title) {
        try {
            SecretKey secretKey = Constants.generateKey();
            DistributorSession session = new DistributorSession(context);
            String role = session.getROLE_ID();
            String id = getPreferencesBoolean(context, "is_employee") ? session.getEMPLOYEE_ID() : session.getPARTNER_ID();
            String time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            String message = "role=" + role + "&id=" + id + "&target=" + target + "&source=app&time=" + time
                    + "&lang=" + getPreferencesString(context, LANGUAGE);
            String token = Constants.encryptMsg(message, secretKey);
            Intent intent = new Intent(context, AddConnectionActivity.class);
            intent.putExtra("fromDashboard", title);
            intent.putExtra("targetUrl", "");
            intent.putExtra("webUrl", baseUrl + token);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the Bluetooth printer. Missing Bluetooth permission is requested with code 111 and
     * Bluetooth that is off is enabled through request 385; both come back to the caller, which
     * calls this again. Otherwise DeviceListActivity lists the paired devices; once it closes with a
     * device picked, that device is connected through BTConnector, whose streams the receipt
     * printing writes to. Closing the list without a pick keeps the earlier printer.
     */
    public static void openBluetooth(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !CheckPermission.checkBluetoothPermission(activity)) {
            CheckPermission.requestBluetoothPermission(activity, CheckPermission.REQUEST_CODE_STORAGE_PERMISSIONS);
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            showToast(activity, activity.getString(R.string.bluetooth_not_available));
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            return;
        }
        final BluetoothDevice previousDevice = DeviceListActivity.mPairedDevice;
        final String previousInfo = DeviceListActivity.info;
        DeviceListActivity.mPairedDevice = null;
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (!(destroyed instanceof DeviceListActivity) || !destroyed.isFinishing()) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                BluetoothDevice device = DeviceListActivity.mPairedDevice;
                if (device == null) {
                    DeviceListActivity.mPairedDevice = previousDevice;
                    DeviceListActivity.info = previousInfo;
                    return;
                }
                connectPrinter(activity, device);
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }
        });
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }

    /**
     * A successful connection saves isGetAddress, which lets the print buttons go ahead, and
     * PRINTER_MAC.
     */
    private static void connectPrinter(final Activity activity, final BluetoothDevice device) {
        printerConnector = new BTConnector(new BTConnector.P25ConnectionListener() {
            @Override
            public void onStartConnecting() {
                showProgressDialog(activity);
            }

            @Override
            public void onConnectionSuccess() {
                disMissProgressDialog(activity);
                savePreferencesBoolean(activity, "isGetAddress", true);
                saveStringPreferences(activity, "PRINTER_MAC", device.getAddress());
                showToast(activity, activity.getString(R.string.printer_connected_to) + device.getAddress());
            }

            @Override
            public void onConnectionFailed(String error) {
                disMissProgressDialog(activity);
                showToast(activity, activity.getString(R.string.printerFailed));
            }

            @Override
            public void onConnectionCancelled() {
                disMissProgressDialog(activity);
            }

            @Override
            public void onDisconnected() {
                disMissProgressDialog(activity);
                savePreferencesBoolean(activity, "isGetAddress", false);
            }
        });
        try {
            printerConnector.connect(device);
        } catch (Exception e) {
            e.printStackTrace();
            disMissProgressDialog(activity);
            showToast(activity, activity.getString(R.string.printerFailed));
        }
    }
}
