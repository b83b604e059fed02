package com.lin.xhllistrename.AD;

import android.app.Application;
import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * The application: keeps its context for code that has none at hand, and hands it to the toasts.
 */
public class MyApp extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken from the application context so it outlives any activity; getContext() returns
        // null until onCreate has run.
        mContext = getApplicationContext();
        ToastUtil.init(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
