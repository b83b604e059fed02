/*
 * Checks under Robolectric that each ClickUtils vibration helper reaches the system vibrator,
 * reading after every call the length or pattern the shadow last recorded, so each assertion sees
 * only the call just before it.
 */
package com.lin.xhllistrename.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void eachCallReachesTheVibratorWithItsLengthOrPattern() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records the arguments of the latest vibrate call instead of vibrating.
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        ClickUtils.Click(app);
        assertEquals(50, vibrator.getMilliseconds());
        ClickUtils.onlyVibrate(app);
        assertEquals(10, vibrator.getMilliseconds());
        ClickUtils.onlyVibrate(app, 300);
        assertEquals(300, vibrator.getMilliseconds());
        ClickUtils.longVibrate(app);
        assertArrayEquals(new long[]{500, 300, 500, 300}, vibrator.getPattern());
        // A repeat index of -1 means the pattern plays once.
        assertEquals(-1, vibrator.getRepeat());
    }
}
