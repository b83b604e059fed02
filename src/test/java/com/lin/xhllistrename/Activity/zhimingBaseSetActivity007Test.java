/*
 * Drives zhimingBaseSetActivity007 under Robolectric. Its list must hold 100 rows, and the first
 * and last rows must carry set labels and the icons zhiming_icon101 and zhiming_icon200. Its
 * settings view must start zhimingBaseSetActivity002, and the back view of each screen must finish
 * it.
 */
package com.lin.xhllistrename.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xhllistrename.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zhimingBaseSetActivity007Test {

    /**
     * Draws the row afresh with a null convertView. It compares the label text and the resource id
     * that Robolectric's drawable shadow records as the source of the image's drawable.
     */
    private static void assertRow(ListView list, int position, String label, int icon) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(label, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.id_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsTheHundredIconsAndOpensSettingsWhoseBackCloses() {
        // setup() runs create, start and resume, so the list already has its adapter when it is
        // looked up.
        zhimingBaseSetActivity007 screen = Robolectric.buildActivity(zhimingBaseSetActivity007.class).setup().get();
        ListView list = screen.findViewById(R.id.id_listview);
        assertEquals(100, list.getAdapter().getCount());
        assertRow(list, 0, "第1个", R.drawable.zhiming_icon101);
        assertRow(list, 99, "第100个", R.drawable.zhiming_icon200);

        // The click only records the intent in the activity's shadow; the next lines build the
        // second screen from that intent by hand.
        screen.findViewById(R.id.id_setting).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(zhimingBaseSetActivity002.class.getName(), settings.getComponent().getClassName());
        zhimingBaseSetActivity002 second = Robolectric.buildActivity(zhimingBaseSetActivity002.class, settings).setup().get();
        second.findViewById(R.id.id_back).performClick();
        assertTrue(second.isFinishing());

        // Back on the list screen must finish it as well.
        screen.findViewById(R.id.id_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
