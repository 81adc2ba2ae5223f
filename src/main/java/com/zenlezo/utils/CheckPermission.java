/*
 * Static helpers for Android runtime permissions. Each check method asks
 * ContextCompat.checkSelfPermission about one or more permissions and returns true only when all
 * those it requires report PERMISSION_GRANTED. Nothing is cached, so each call reflects the
 * current grant state. Each request method passes an array to ActivityCompat.requestPermissions,
 * which answers later through the activity's onRequestPermissionsResult under the request code
 * used here, so the caller must match that code there. The storage helpers compare
 * Build.VERSION.SDK_INT with TIRAMISU (API 33) to choose between the legacy storage permissions
 * and the media permissions.
 */
package com.zenlezo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CheckPermission {

    // Storage Permissions variables
    public static final int REQUEST_CODE_STORAGE_PERMISSIONS = 111;

    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * The legacy write and read storage pair. permissions() returns it below API 33, and
     * requestAllPermissions requests it on every version. The array is public, static and not
     * final, so a change made through it is seen by every later caller.
     */
    public static String[] storage_permissions =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

    /**
     * permissions() returns this array from API 33 (TIRAMISU). It adds the three media permissions
     * to the legacy pair, so one request covers both sets.
     */
    public static String[] storage_permissions_33 =
            {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };


    public static boolean checkCameraPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. Unlike checkAllPermissions, it does not consult read
     * access or the API 33 media permissions.
     */
    public static boolean checkStoragePermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static final int REQUEST_CODE_ASK_CALL_PERMISSIONS = 300;

    public static boolean checkCallPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request always goes out with code 300 (REQUEST_CODE_ASK_CALL_PERMISSIONS), so the result
     * handler must match 300 whatever reqCode the caller passed. The rationale check does not
     * change the request.
     */
    public static void requestCallPermission(Activity activity, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .CALL_PHONE)) {
            ActivityCompat.requestPermissions(activity, new
                    String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PERMISSIONS);
        } else {
            ActivityCompat.requestPermissions(activity, new
                    String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PERMISSIONS);
        }
    }

    public static boolean checkContactsPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission
                .READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static final int REQUEST_CODE_ASK_SMS_PERMISSIONS = 200;//Request Code to send sms

    public static boolean checkSMSPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for SEND_SMS under the caller's reqCode. The request is the same whether or not Android
     * suggests a rationale, so no explanation is shown from here.
     */
    public static void requestSendsSMSPermission(Activity activity, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .SEND_SMS)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS},
                    reqCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS},
                    reqCode);
        }
    }

    public static void requestCameraPermission(Activity activity, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    reqCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    reqCode);
        }
    }

    /**
     * Makes the same request as requestCameraPermission but with the fixed code
     * AppConstant.PERMISSION_REQUEST_CODE (100), so results must be matched against 100.
     */
    public static void requestPermissionCamera(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    AppConstant.PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    AppConstant.PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE, the same permission that checkStoragePermission reads.
     */
    public static void requestStoragePermission(Activity activity, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, reqCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, reqCode);
        }
    }

    public static void requestContactsPermission(Activity activity, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .READ_CONTACTS)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .READ_CONTACTS}, reqCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .READ_CONTACTS}, reqCode);
        }
    }


    public static final int RC_LOCATION_PERMISSION = 111;

    /**
     * Returns true only when both coarse and fine location are granted; coarse alone gives false.
     */
    public static boolean checkLocationPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_COARSE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager
                .PERMISSION_GRANTED;
    }

    /**
     * Requires both BLUETOOTH_CONNECT and BLUETOOTH_SCAN. requestBluetoothPermission asks for
     * these two plus the legacy BLUETOOTH permission, which this check does not read.
     */
    public static boolean checkBluetoothPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission
                .BLUETOOTH_CONNECT);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission
                .BLUETOOTH_SCAN);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager
                .PERMISSION_GRANTED;
    }

    /**
     * Requests coarse and fine location together in one dialog. The rationale test covers either
     * permission, but both branches make the same call.
     */
    public static void requestLocationPermission(Activity activity, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .ACCESS_COARSE_LOCATION, Manifest.permission
                    .ACCESS_FINE_LOCATION}, reqCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .ACCESS_COARSE_LOCATION, Manifest.permission
                    .ACCESS_FINE_LOCATION}, reqCode);
        }
    }

    public static void requestBluetoothPermission(Activity activity, int reqCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                .BLUETOOTH_SCAN, Manifest.permission
                .BLUETOOTH_CONNECT,Manifest.permission
                .BLUETOOTH}, reqCode);
    }

    /**
     * Check All Permissions
     */
    public static boolean checkAllPermissions(Context context) {
        // From API 33 the three media permissions must be granted; below API 33 the two legacy
        // storage permissions must be granted.
        int permissionWriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        // All five statuses are read first, and the version test below decides which ones count.
        // On API 33, for example, a denied legacy storage permission does not make the result
        // false.
        int permissionReadStorage = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionReadAudio = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_MEDIA_AUDIO);
        int permissionReadVideo = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_MEDIA_VIDEO);
        int permissionReadImages = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_MEDIA_IMAGES);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return permissionReadAudio == PackageManager.PERMISSION_GRANTED
                    && permissionReadImages == PackageManager.PERMISSION_GRANTED
                    && permissionReadVideo == PackageManager.PERMISSION_GRANTED;
        }
        return permissionWriteStorage == PackageManager.PERMISSION_GRANTED
                && permissionReadStorage == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Storage permission
     *
     */
    public static void requestAllPermissions(Activity activity, int reqCode) {
        // Asks for the legacy pair on every API level, including API 33 and above, where
        // checkAllPermissions requires the media permissions instead. requestMediaPermissions is
        // the helper that picks the set by version.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE
                , Manifest.permission
                .READ_EXTERNAL_STORAGE}, reqCode);
    }


    public static void requestMediaPermissions(Activity activity, int reqCode) {
        {
            // permissions() chooses the array by API level, so on API 33 this asks for the three
            // media permissions and the legacy pair in one request.
            ActivityCompat.requestPermissions(activity , permissions() , reqCode);
                
        }
    }

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into the result
     * changes it for every later request.
     */
    public static String[] permissions(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? storage_permissions_33 : storage_permissions;
    }

    /**
     * Returns true on every call without reading Build.VERSION.
     */
    public static boolean checkIsMarshMallowVersion() {
        return true;
    }

}
