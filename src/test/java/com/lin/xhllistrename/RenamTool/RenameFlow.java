package com.lin.xhllistrename.RenamTool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xhllistrename.R;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What a user does on a rename screen: add files through the bottom menu, the storage permission
 * and the picker, type into the fields, read the preview and tap start.
 */
abstract class RenameFlow {
    File dir;

    @Before
    public void grantStorageAndMakeFolder() {
        // Grants both storage permissions up front so the add flow goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test works in one folder named batch under external storage. The picker is steered
        // to it by that name.
        dir = new File(Environment.getExternalStorageDirectory(), "batch");
        dir.mkdirs();
    }

    /**
     * Each file holds its own name as content, so a later check can tell which data ended up under
     * which name.
     */
    File file(String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The empty view's add button, "选择某个文件夹", and the folder opened and confirmed. */
    void addFolder(Activity screen) {
        screen.findViewById(R.id.id_add).performClick();
        // Item 0 of the bottom menu picks a whole folder and item 1 picks single files.
        AlertDialog picker = choose(0);
        // The picker lists folders with a trailing slash.
        tap(picker, dir.getName() + "/");
        confirm(picker);
    }

    /** The empty view's add button, "单独勾选目标文件", and the named files of the folder checked. */
    void addFiles(Activity screen, String... names) {
        screen.findViewById(R.id.id_add).performClick();
        AlertDialog picker = choose(1);
        tap(picker, dir.getName() + "/");
        for (String name : names) {
            tap(picker, name);
        }
        confirm(picker);
    }

    /** Taps an item of the bottom menu; answers the dialog that opens next. */
    static AlertDialog choose(int item) {
        // The menu is the latest dialog. After the click and an idle, the latest dialog is
        // whatever the click opened.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tap(AlertDialog picker, String entry) {
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares against the adapter's item, so the entry has to equal the picker's text
            // exactly.
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // An absent entry fails the test instead of being skipped.
        fail("no " + entry + " in the picker");
    }

    static void confirm(AlertDialog picker) {
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void type(Activity screen, int field, String text) {
        ((MyEditView) screen.findViewById(field)).setText(text);
    }

    static void tapStart(Activity screen) {
        screen.findViewById(R.id.bt_start).performClick();
        idle();
    }

    /** A row of the file list as the list draws it. */
    static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.id_listview);
        return list.getAdapter().getView(position, null, list);
    }

    static String preview(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Runs queued main-looper work so that dialogs and results posted by a click exist before the
     * next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
