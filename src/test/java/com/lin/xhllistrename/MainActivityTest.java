/*
 * Launches MainActivity and checks that its list has eight rows named after the RenameEnum
 * constants in order. Tapping the fifth row must start RenameUpLowerActivity, which must build
 * with its bt_up view present.
 */
package com.lin.xhllistrename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xhllistrename.Activity.MainActivity;
import com.lin.xhllistrename.RenamTool.RenameEnum;
import com.lin.xhllistrename.RenamTool.RenameUpLowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheEightToolsInOrderAndOpensTheTappedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.id_listview);
        // Pins the constant count at eight; changing RenameEnum means updating this number and the
        // clicked index below.
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            assertEquals(RenameEnum.values()[i].getName(), name.getText().toString());
        }

        // Position 4 is the fifth constant; the expected class on the next line ties that constant
        // to RenameUpLowerActivity.
        shadowOf(list).performItemClick(4);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenameUpLowerActivity.class.getName(), started.getComponent().getClassName());
        // Building the screen from the recorded intent shows that the intent launches an activity
        // whose layout loads.
        assertNotNull(Robolectric.buildActivity(RenameUpLowerActivity.class, started).setup().get()
                .findViewById(R.id.bt_up));
    }
}
