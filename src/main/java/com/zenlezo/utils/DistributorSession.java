/*
 * Keeps the logged-in distributor's details in the SharedPreferences file that CommonUtils hands
 * out, so a value written here under a shared key can be read through CommonUtils, and the other
 * way round. Each setter writes one string through put, or four at once in setDistributorSession,
 * and each getter reads one back through get, which yields null for a key never written;
 * getBILL_UPDATE alone falls back to "". Writes use apply, so later reads see them at once while
 * the disk write happens in the background. No call order is enforced: a getter called before its
 * setter just returns the default.
 */
package com.zenlezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in partner or employee, kept in the same preference file as CommonUtils. Keys shared
 * with CommonUtils callers: "userID" (uid), "user_name", "user_image", "email" and "device_id".
 */
public class DistributorSession {

    /**
     * Keys that only this class writes; AccountJobsTest reads "employee_id" and "network_name"
     * through CommonUtils, so renaming them breaks those checks.
     */
    private static final String ROLE_ID = "role_id";
    private static final String PARTNER_ID = "partner_id";
    private static final String NETWORK_ADDRESS = "network_address";
    private static final String NETWORK_NAME = "network_name";
    private static final String EMPLOYEE_ID = "employee_id";
    private static final String START_STOP_UPDATE = "start_stop_update";
    private static final String BILL_UPDATE = "bill_update";
    private static final String TICKET_ID = "ticket_id";

    private final SharedPreferences preferences;

    public DistributorSession(Context context) {
        // Every instance works on the file CommonUtils returns, so a value set through one
        // DistributorSession is seen by another built from a different context.
        preferences = CommonUtils.getSharedPreferences(context);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after sees the value; a null value removes the key, which then reads back as null.
        preferences.edit().putString(key, value).apply();
    }

    private String get(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Stores the login reply's role, uid, picture and partner name; the name and picture are what
     * the drawer header shows.
     */
    public void setDistributorSession(String roleId, String uid, String picture, String userName) {
        // One editor holds all four values, so they are stored together in a single apply rather
        // than in four separate writes.
        preferences.edit()
                .putString(ROLE_ID, roleId)
                .putString(AppConstant.USER_ID, uid)
                .putString(AppConstant.USER_IMAGE, picture)
                .putString(AppConstant.USER_NAME, userName)
                .apply();
    }

    public void setDistributorPartnerId(String partnerId) {
        put(PARTNER_ID, partnerId);
    }

    public void setDistributorNetworkAddress(String networkAddress) {
        put(NETWORK_ADDRESS, networkAddress);
    }

    public void setDistributorUserEmail(String email) {
        put(AppConstant.USER_EMAIL, email);
    }

    public void setDistributorNetworkName(String networkName) {
        put(NETWORK_NAME, networkName);
    }

    public void setDistributorDeviceToken(String deviceToken) {
        put(AppConstant.DEVICE_TOKEN, deviceToken);
    }

    public void setSTART_STOP_UPDATE(String startStopUpdate) {
        put(START_STOP_UPDATE, startStopUpdate);
    }

    public void setEMPLOYEE_ID(String employeeId) {
        put(EMPLOYEE_ID, employeeId);
    }

    public void setBILL_UPDATE(String billUpdate) {
        put(BILL_UPDATE, billUpdate);
    }

    public void seTicketId(String ticketId) {
        put(TICKET_ID, ticketId);
    }

    public String getROLE_ID() {
        return get(ROLE_ID);
    }

    public String getUID() {
        return get(AppConstant.USER_ID);
    }

    public String getUSER_IMAGE() {
        return get(AppConstant.USER_IMAGE);
    }

    public String getUSER_NAME() {
        return get(AppConstant.USER_NAME);
    }

    public String getPARTNER_ID() {
        return get(PARTNER_ID);
    }

    public String getNETWORK_ADDRESS() {
        return get(NETWORK_ADDRESS);
    }

    public String getUSER_EMAIL() {
        return get(AppConstant.USER_EMAIL);
    }

    public String getNETWORK_NAME() {
        return get(NETWORK_NAME);
    }

    public String getDeviceToken() {
        return get(AppConstant.DEVICE_TOKEN);
    }

    public String getEMPLOYEE_ID() {
        return get(EMPLOYEE_ID);
    }

    /**
     * "1" when the employee may update bill dues; "" when the login reply carried no value.
     */
    public String getBILL_UPDATE() {
        return preferences.getString(BILL_UPDATE, "");
    }
}
