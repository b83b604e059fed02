/*
 * Short haptic feedback helpers that fetch the Vibrator system service into static fields on first
 * use and reuse it afterwards. Each method prints and swallows any exception, so a failure to
 * vibrate never reaches the caller.
 */
package com.lin.xhllistrename.Util;

import android.app.Service;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class ClickUtils {

    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayerVoice;
    private static MediaPlayer mediaPlayerShake;
    private static Vibrator vibrator;
    private static Vibrator vibratorLong;


    /**
     * Vibrates once for 50 ms.
     */
    public static void Click(Context context) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibrates once for 10 ms, sharing the cached vibrator with Click and longVibrate.
     */
    public static void onlyVibrate(Context context) {

        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //震动器
    public static void onlyVibrate(Context context,int times) {

        try {
            if (vibratorLong == null) {
                vibratorLong = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            vibratorLong.vibrate(times);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void longVibrate(Context context) {

        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            }
            // The pattern alternates off and on, so it waits 500 ms, buzzes 300 ms, waits 500 ms
            // and buzzes 300 ms, 1600 ms in all; repeat index -1 plays it only once.
            vibrator.vibrate(new long[]{500, 300, 500, 300}, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
