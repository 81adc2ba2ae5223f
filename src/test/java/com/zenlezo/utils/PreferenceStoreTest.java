/*
 * Checks, under Robolectric, that the app's preference helpers all read and write one shared
 * store. A string saved through CommonUtils reads back through both of its string getters and
 * through DistributorSession. Ints cross between the two save and the two get methods. A session
 * set through DistributorSession is then read by CommonUtils under the AppConstant keys.
 */
package com.zenlezo.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOthers() {
        CommonUtils.saveStringPreferences(context, "device_id", "token-1");
        assertEquals("token-1", CommonUtils.getPreferencesString(context, "device_id"));
        assertEquals("token-1", CommonUtils.getPreferences(context, "device_id"));
        assertEquals("token-1", new DistributorSession(context).getDeviceToken());

        CommonUtils.saveIntPreferences(context, "device_height", 1920);
        assertEquals(1920, CommonUtils.getPreferencesInteger(context, "device_height"));
        CommonUtils.savePreferencesInteger(context, "receipt_no", 7);
        assertEquals(7, CommonUtils.getIntPreferences(context, "receipt_no"));
    }

    @Test
    public void sessionOfTheLoginIsWhatTheScreensRead() {
        DistributorSession session = new DistributorSession(context);
        // This runs before anything is written in this test, so the null shows that the user id
        // starts out unset.
        assertNull(session.getUID());
        // The arguments go in this order: role id, user id, a third value that is never checked,
        // then user name, as the assertions below read them back.
        session.setDistributorSession("2", "101", "", "Arjun Mehta");
        assertEquals("101", CommonUtils.getPreferencesString(context, AppConstant.USER_ID));
        assertEquals("Arjun Mehta", CommonUtils.getPreferencesString(context, AppConstant.USER_NAME));
        // A second DistributorSession reads the role back, which shows the value is stored in
        // preferences and not only held by the first instance.
        assertEquals("2", new DistributorSession(context).getROLE_ID());
    }
}
