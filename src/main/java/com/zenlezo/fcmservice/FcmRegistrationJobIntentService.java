/*
 * Hands an intent to JobIntentService under the fixed JOB_ID, so every enqueueWork caller shares
 * that one job identity.
 */
package com.zenlezo.fcmservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class FcmRegistrationJobIntentService extends JobIntentService {


    static final int JOB_ID=42;
    public static void enqueueWork(Context context,Intent work){
        enqueueWork(context,FcmRegistrationJobIntentService.class,JOB_ID,work);
    }


    @Override
    protected void onHandleWork(Intent intent) {

    }
}
