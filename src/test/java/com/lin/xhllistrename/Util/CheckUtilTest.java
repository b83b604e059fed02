/*
 * Checks CheckUtil's permission answers against the app-ops modes that Robolectric keeps, and its
 * overlay-permission shortcut against the intent it starts.
 */
package com.lin.xhllistrename.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

    @Test
    public void checksAnswerFromTheHostsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // These op codes are hidden from the public SDK, so their values are read by reflection.
        int notification = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
        int writeSettings = AppOpsManager.class.getDeclaredField("OP_WRITE_SETTINGS").getInt(null);

        // Robolectric's host answers the hidden checkOp(int, int, String) with MODE_ALLOWED whatever
        // the mode set, so only the allowed answer can be seen here.
        assertTrue(CheckUtil.checkOp(app));

        assertTrue(CheckUtil.checkNotic(app));
        // Setting the notification op to ignored for this app's uid and package turns the check
        // false.
        shadowOf(appOps).setMode(notification, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(CheckUtil.checkNotic(app));

        // The write-settings check reads the application's own state through MyApp.getContext().
        assertTrue(CheckUtil.checkSystemSetting(null));
        // The mode is set under Process.myUid(); MODE_ERRORED turns the write-settings check
        // false.
        shadowOf(appOps).setMode(writeSettings, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(CheckUtil.checkSystemSetting(null));
    }

    @Test
    public void opensTheOverlayPermissionScreenForThisPackage() {
        // A plain Activity is enough, because the shadow only records the started intent and never
        // resolves it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckUtil.gotoFloatPermissionSetting(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        // The data is package: followed by this app's package name, so the settings screen opens
        // for this app.
        assertEquals("package:com.lin.xhllistrename", intent.getDataString());
    }
}
