/*
 * Runs each of the eight rename screens once on the path that succeeds. Where the screen has a
 * preview it is checked before start; then the success toast, the screen finishing itself and the
 * renamed file are asserted. RenameNormalActivity has no start step: each row renames its file on
 * save and then keeps working on the renamed file.
 */
package com.lin.xhllistrename.RenamTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lin.xhllistrename.R;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Each rename screen, as a user runs it: a folder added, the field filled, start tapped. */
@RunWith(RobolectricTestRunner.class)
public class RenameScreensTest extends RenameFlow {

    /**
     * Checks the toast text, that the screen closed after success, that the old name is gone and
     * that the new one exists.
     */
    private void assertRenamed(android.app.Activity screen, String toast, String from, String to) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertFalse(new File(dir, from).exists());
        assertTrue(new File(dir, to).exists());
    }

    @Test
    public void replaceRenamesEveryOccurrence() throws Exception {
        file("a_a.txt");
        RenameReplaceActivity screen = start(RenameReplaceActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "a");
        type(screen, R.id.id_edit_des, "x");
        // Every occurrence is replaced: a_a.txt with a to x gives x_x.txt.
        assertEquals("x_x.txt", preview(screen, 0));
        tapStart(screen);
        assertRenamed(screen, "替换成功", "a_a.txt", "x_x.txt");
    }

    @Test
    public void endChangesTheExtension() throws Exception {
        file("a.b.txt");
        RenameEndActivity screen = start(RenameEndActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "md");
        // Only the text after the last dot changes, so a.b.txt becomes a.b.md, not a.md.
        assertEquals("a.b.md", preview(screen, 0));
        tapStart(screen);
        assertRenamed(screen, "替换成功", "a.b.txt", "a.b.md");
    }

    @Test
    public void preAddsAPrefix() throws Exception {
        file("photo.jpg");
        RenamePreActivity screen = start(RenamePreActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "new_");
        assertEquals("new_photo.jpg", preview(screen, 0));
        tapStart(screen);
        assertRenamed(screen, "替换成功", "photo.jpg", "new_photo.jpg");
    }

    @Test
    public void subAddsTextBeforeTheExtension() throws Exception {
        file("photo.jpg");
        RenameSubActivity screen = start(RenameSubActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "_v2");
        // The text goes in front of the last dot: photo, then _v2, then .jpg.
        assertEquals("photo_v2.jpg", preview(screen, 0));
        tapStart(screen);
        assertRenamed(screen, "替换成功", "photo.jpg", "photo_v2.jpg");
    }

    @Test
    public void upLowChangesTheCaseOfTheBaseName() throws Exception {
        file("Photo.Jpg");
        RenameUpLowerActivity screen = start(RenameUpLowerActivity.class);
        addFolder(screen);
        screen.findViewById(R.id.bt_up).performClick();
        // Only the part before the last dot changes case: Photo.Jpg becomes PHOTO.Jpg, and the
        // extension Jpg stays as it was.
        assertEquals("PHOTO.Jpg", preview(screen, 0));
        tapStart(screen);
        assertEquals("替换成功", ShadowToast.getTextOfLatestToast());
        // The listed name is read back to check the stored case, which exists() may not tell apart
        // on a file system that ignores case.
        assertEquals("PHOTO.Jpg", dir.list()[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void delDeletesTextFromTheBaseName() throws Exception {
        file("a_x_x.jpg");
        RenameDelActivity screen = start(RenameDelActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "_x");
        tapStart(screen);
        // Every _x is removed from the base name, so a_x_x.jpg becomes a.jpg; this screen's
        // success toast differs from the others.
        assertRenamed(screen, "修改成功", "a_x_x.jpg", "a.jpg");
    }

    @Test
    public void regexReplacesTheMatch() throws Exception {
        file("img12.png");
        file("cover.png");
        RenameRegexActivity screen = start(RenameRegexActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "\\d+");
        type(screen, R.id.id_edit_des, "x");
        // Only names that match the pattern are listed, so cover.png gets no row and keeps its
        // name.
        assertEquals(1, ((ListView) screen.findViewById(R.id.id_listview)).getAdapter().getCount());
        assertEquals("imgx.png", preview(screen, 0));
        tapStart(screen);
        assertRenamed(screen, "替换成功", "img12.png", "imgx.png");
        assertTrue(new File(dir, "cover.png").exists());
    }

    @Test
    public void normalRenamesEachRowByHandAgainAndAgain() throws Exception {
        file("a.txt");
        RenameNormalActivity screen = start(RenameNormalActivity.class);
        addFolder(screen);
        View row = row(screen, 0);
        MyEditView name = row.findViewById(R.id.tv_name);
        // The row's editable name starts out as the file's current name.
        assertEquals("a.txt", name.getText());

        name.setText("b.txt");
        row.findViewById(R.id.bt_save).performClick();
        assertEquals("重命名成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "b.txt").exists());

        // The row now holds the renamed file, so saving it again renames b.txt.
        name.setText("c.txt");
        row.findViewById(R.id.bt_save).performClick();
        assertEquals("重命名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("c.txt", dir.list()[0]);
        // Exactly one file remains, named c.txt, so the second save renamed b.txt rather than
        // creating another file.
        assertEquals(1, dir.list().length);
    }
}
