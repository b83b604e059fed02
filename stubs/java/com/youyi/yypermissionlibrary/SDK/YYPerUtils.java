/*
 * Stand-in for the maker's permission library (not fetched): the storage permission. Granted, it
 * answers at once; else it shows the reason and asks the system, through a headless fragment that
 * hears the system's answer.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class YYPerUtils {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void sdThree(final Activity activity, final String reason, final OnPerListener listener) {
        if (granted(activity)) {
            listener.result(true, "已授权");
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestFragment fragment = new RequestFragment();
                        fragment.mListener = listener;
                        activity.getFragmentManager().beginTransaction().add(fragment, "per").commitNow();
                        fragment.requestPermissions(STORAGE, 1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, reason);
                    }
                })
                .show();
    }

    private static boolean granted(Activity activity) {
        for (String permission : STORAGE) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        private OnPerListener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean ok = granted(getActivity());
            getFragmentManager().beginTransaction().remove(this).commit();
            if (mListener != null) {
                mListener.result(ok, ok ? "已授权" : "未授权");
            }
        }
    }
}
