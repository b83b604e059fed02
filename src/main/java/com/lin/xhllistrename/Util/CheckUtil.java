/*
 * Static checks of permission state for overlay windows, writing system settings and posting
 * notifications, plus a jump to the overlay settings screen. Both app-op checks call AppOpsManager
 * methods through reflection and compare the result with MODE_ALLOWED, but they differ in what
 * they report when reflection fails.
 */
package com.lin.xhllistrename.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.lin.xhllistrename.AD.MyApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CheckUtil {
    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * 检测悬浮窗权限
     * OP_SYSTEM_ALERT_WINDOW	24
     */
    public static boolean checkOp(Context context) {
        // Below KitKat, and on any reflection failure, the overlay permission is reported as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> c = appOpsManager.getClass();
                // 24 = AppOpsManager.OP_SYSTEM_ALERT_WINDOW
                Method mode = c.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Binder.getCallingUid returns this process's own uid when no incoming IPC call is
                // being handled.
                return (int) mode.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }


    //修改系统设置权限
    public static boolean checkSystemSetting(Context context) {
        // Below Marshmallow writing settings is treated as granted; otherwise
        // Settings.System.canWrite decides, using the app-wide context from MyApp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(MyApp.getContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测通知权限（OP_POST_NOTIFICATION）
     */
    public static boolean checkNotic(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            Class<AppOpsManager> appOpsClass = AppOpsManager.class;
            Method m = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            // The op code is read from the OP_POST_NOTIFICATION field at runtime, so no number is
            // fixed here; any failure reports the permission as not granted.
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (int) opPostNotificationValue.get(null);
            return ((int) m.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //跳转到权限设置页
    public static void gotoFloatPermissionSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The "package:" URI opens the overlay settings for this app only; an exception, such
            // as no screen to handle the intent, is printed and swallowed.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
