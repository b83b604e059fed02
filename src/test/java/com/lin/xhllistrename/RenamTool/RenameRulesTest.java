/*
 * Runs the rename screens through RenameFlow's user actions against a real folder and checks the
 * rules they share. An empty field warns and renames nothing, and a deleted row drops out of the
 * batch. A name starting with a dot is refused, regex patterns apply to the whole name with a
 * coloured preview, and an existing file is never overwritten. Extensionless files picked alone
 * are left out, and a folder that cannot be listed adds nothing. Results are read back through
 * names(), which sorts the listing, so on-disk order never matters.
 */
package com.lin.xhllistrename.RenamTool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xhllistrename.R;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

/** The rules that the rename screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RenameRulesTest extends RenameFlow {

    /**
     * Going by the tests below, child 0 of the title bar closes the screen and child 2 opens the
     * same add menu as the empty view's add button.
     */
    private static void tapTitleBar(Activity screen, int child) {
        ((ViewGroup) screen.findViewById(R.id.id_title_bar)).getChildAt(child).performClick();
    }

    /**
     * dir.list() order depends on the file system, so it is sorted; expected arrays must also be
     * written in sorted order.
     */
    private String[] names() {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void anEmptyFieldWarnsAndRenamesNothingAndBackCloses() throws Exception {
        file("a.txt");
        // Each pair is a screen and the toast it must show when start is tapped with its field
        // left empty; RenameUpLowerActivity is left with neither case button pressed.
        Object[][] screens = {
                {RenameReplaceActivity.class, "内容不能为空！"},
                {RenameEndActivity.class, "后缀不能为空！"},
                {RenamePreActivity.class, "前缀不能为空！"},
                {RenameSubActivity.class, "后缀不能为空！"},
                {RenameUpLowerActivity.class, "请先选择大小或小写！"},
                {RenameDelActivity.class, "内容不能为空！"},
                {RenameRegexActivity.class, "内容不能为空！"},
        };
        for (Object[] entry : screens) {
            // Reset so that the latest toast read below belongs to this pass and not the previous
            // screen.
            ShadowToast.reset();
            Activity screen = start((Class<? extends Activity>) entry[0]);
            addFolder(screen);
            tapStart(screen);
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
            // After the refusal the screen stays open and a.txt keeps its name.
            assertFalse(screen.isFinishing());
            assertArrayEquals(new String[]{"a.txt"}, names());
            // Child 0 of the title bar acts as back.
            tapTitleBar(screen, 0);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aDeletedRowIsLeftOutOfTheBatch() throws Exception {
        file("a.txt");
        file("b.txt");
        // On the replace screen the row is deleted once the source has filtered the list.
        RenameReplaceActivity replace = start(RenameReplaceActivity.class);
        addFiles(replace, "a.txt", "b.txt");
        type(replace, R.id.id_edit_src, "txt");
        // Both rows match "txt", so row 0 is the first of the filtered list; the expected result
        // shows it held a.txt.
        row(replace, 0).findViewById(R.id.id_del).performClick();
        type(replace, R.id.id_edit_des, "md");
        tapStart(replace);
        // Only b.txt is renamed; a.txt keeps its name because its row was removed before start.
        assertArrayEquals(new String[]{"a.txt", "b.md"}, names());

        RenamePreActivity screen = start(RenamePreActivity.class);
        addFolder(screen);
        // The folder now holds a.txt and b.md in an order the screen decides, so the name to drop
        // is read from the preview before its row is deleted.
        String dropped = preview(screen, 0);
        row(screen, 0).findViewById(R.id.id_del).performClick();
        assertEquals(1, ((ListView) screen.findViewById(R.id.id_listview)).getAdapter().getCount());
        type(screen, R.id.id_edit_src, "x_");
        tapStart(screen);
        // Whichever row was dropped, the other gets the prefix; with a.txt dropped the folder ends
        // as a.txt and x_b.md, already in sorted order.
        String kept = dropped.equals("a.txt") ? "b.md" : "a.txt";
        assertArrayEquals(new String[]{dropped, "x_" + kept}, names());
    }

    @Test
    public void theTitleBarMenuPicksSingleFiles() throws Exception {
        file("a.txt");
        file("b.txt");
        RenameEndActivity screen = start(RenameEndActivity.class);
        tapTitleBar(screen, 2);
        // Item 1 of the menu picks single files; the picker shows the folder as batch/ with a
        // trailing slash.
        android.app.AlertDialog picker = choose(1);
        tap(picker, "batch/");
        tap(picker, "b.txt");
        confirm(picker);
        // Adding a file hides the empty view.
        assertEquals(View.GONE, screen.findViewById(R.id.id_empty).getVisibility());
        assertEquals("b.txt", preview(screen, 0));
        type(screen, R.id.id_edit_src, "md");
        tapStart(screen);
        // Only the checked file changes, because a.txt was never added.
        assertArrayEquals(new String[]{"a.txt", "b.md"}, names());
    }

    @Test
    public void aHiddenNameIsRefused() throws Exception {
        file("abc.txt");
        RenameDelActivity del = start(RenameDelActivity.class);
        addFolder(del);
        // Deleting abc from abc.txt leaves .txt, a name that starts with a dot, so the whole batch
        // is refused and the screen stays open.
        type(del, R.id.id_edit_src, "abc");
        tapStart(del);
        assertEquals("不支持修改为隐藏文件", ShadowToast.getTextOfLatestToast());
        assertFalse(del.isFinishing());
        assertArrayEquals(new String[]{"abc.txt"}, names());

        RenameNormalActivity normal = start(RenameNormalActivity.class);
        addFolder(normal);
        View row = row(normal, 0);
        ((MyEditView) row.findViewById(R.id.tv_name)).setText(".abc");
        // Reset so that showedToast looks only at what this save shows.
        ShadowToast.reset();
        row.findViewById(R.id.bt_save).performClick();
        // The normal screen applies the same rule to a single row when it is saved.
        assertTrue(ShadowToast.showedToast("不支持修改为隐藏文件"));
        assertArrayEquals(new String[]{"abc.txt"}, names());
    }

    @Test
    public void regexReplacesTheMatchedTextAsPlainText() throws Exception {
        file("a.b.txt");
        RenameRegexActivity screen = start(RenameRegexActivity.class);
        addFolder(screen);
        type(screen, R.id.id_edit_src, "\\.");
        type(screen, R.id.id_edit_des, "_");
        tapStart(screen);
        assertArrayEquals(new String[]{"a_b_txt"}, names());
    }

    @Test
    public void regexPreviewShowsTheNewNameAndSurvivesAnUnfinishedPattern() throws Exception {
        file("ab.txt");
        RenameRegexActivity screen = start(RenameRegexActivity.class);
        addFolder(screen);
        // A lone backslash is an incomplete pattern; the preview must fall back to the unchanged
        // name rather than fail.
        type(screen, R.id.id_edit_src, "\\");
        assertEquals("ab.txt", preview(screen, 0));
        type(screen, R.id.id_edit_des, "x");
        tapStart(screen);
        // Start with the broken pattern shows the regex error toast and leaves the file untouched.
        assertEquals("正则表达式有误！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertArrayEquals(new String[]{"ab.txt"}, names());

        type(screen, R.id.id_edit_src, "b");
        type(screen, R.id.id_edit_des, "bb");
        // With b replaced by bb the preview reads abb.txt, and exactly one red span covers the
        // inserted bb.
        Spanned shown = (Spanned) ((TextView) row(screen, 0).findViewById(R.id.tv_name)).getText();
        assertEquals("abb.txt", shown.toString());
        ForegroundColorSpan[] red = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(Color.RED, red[0].getForegroundColor());
        assertEquals("bb", shown.subSequence(shown.getSpanStart(red[0]), shown.getSpanEnd(red[0])).toString());
    }

    /** A name that another file has already is refused on every screen: that file keeps its data. */
    @Test
    public void anExistingFileIsNeverReplaced() throws Exception {
        refuses(RenameReplaceActivity.class, "a.txt", "b.txt", screen -> {
            type(screen, R.id.id_edit_src, "a");
            type(screen, R.id.id_edit_des, "b");
        });
        // Each call pairs a picked file with a taken name that the filled field would produce: md
        // on a.txt gives a.md, x_ gives x_a.txt, _1 gives a_1.txt, deleting _x from a_x.txt gives
        // a.txt, and \d to b on a1.txt gives ab.txt.
        refuses(RenameEndActivity.class, "a.txt", "a.md", screen -> type(screen, R.id.id_edit_src, "md"));
        refuses(RenamePreActivity.class, "a.txt", "x_a.txt", screen -> type(screen, R.id.id_edit_src, "x_"));
        refuses(RenameSubActivity.class, "a.txt", "a_1.txt", screen -> type(screen, R.id.id_edit_src, "_1"));
        refuses(RenameDelActivity.class, "a_x.txt", "a.txt", screen -> type(screen, R.id.id_edit_src, "_x"));
        refuses(RenameRegexActivity.class, "a1.txt", "ab.txt", screen -> {
            type(screen, R.id.id_edit_src, "\\d");
            type(screen, R.id.id_edit_des, "b");
        });
        // The case change goes through a temporary name: neither it nor the new name may be
        // taken, and a file stopped halfway gets its own name back.
        refuses(RenameUpLowerActivity.class, "a.txt", "aaA.txt", screen -> screen.findViewById(R.id.bt_up).performClick());
        // Here the final name itself is the taken one.
        refuses(RenameUpLowerActivity.class, "a.txt", "A.txt", screen -> screen.findViewById(R.id.bt_up).performClick());

        // A null filler switches refuses to the normal screen's per-row save path.
        refuses(RenameNormalActivity.class, "a.txt", "b.txt", null);
    }

    /**
     * Empties the folder and creates both files, each holding its own name as bytes. It adds only
     * the picked file, then either fills the fields and taps start, or types the taken name into
     * row 0 and saves. It passes when the same-name toast was shown, both names remain, and the
     * taken file still holds its own content.
     */
    private void refuses(Class<? extends Activity> type, String picked, String taken, Consumer<Activity> fill)
            throws Exception {
        // Earlier calls in the same test leave files behind, so the folder is emptied first.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        file(picked);
        file(taken);
        ShadowToast.reset();
        Activity screen = start(type);
        addFiles(screen, picked);
        if (fill != null) {
            fill.accept(screen);
            tapStart(screen);
            // A refused batch keeps the screen open.
            assertFalse(screen.isFinishing());
        } else {
            View row = row(screen, 0);
            ((MyEditView) row.findViewById(R.id.tv_name)).setText(taken);
            row.findViewById(R.id.bt_save).performClick();
        }
        assertTrue(ShadowToast.showedToast("已存在同名文件"));
        String[] both = {picked, taken};
        Arrays.sort(both);
        assertArrayEquals(both, names());
        // file() wrote each name as the file's content, so reading the taken name back shows its
        // data was not replaced.
        assertEquals(taken, new String(Files.readAllBytes(new File(dir, taken).toPath())));
    }

    /** A file picked alone with no extension is left out, as a folder pick leaves it out. */
    @Test
    public void aPickedFileWithNoExtensionIsLeftOut() throws Exception {
        // Each screen is paired with the name expected for ax.txt after typing x or pressing
        // bt_up: ax.x, axx.txt, a.txt and AX.txt; README is picked too but has no extension.
        Object[][] screens = {
                {RenameEndActivity.class, "ax.x"},
                {RenameSubActivity.class, "axx.txt"},
                {RenameDelActivity.class, "a.txt"},
                {RenameUpLowerActivity.class, "AX.txt"},
        };
        for (Object[] entry : screens) {
            for (File old : dir.listFiles()) {
                old.delete();
            }
            file("README");
            file("ax.txt");
            Activity screen = start((Class<? extends Activity>) entry[0]);
            addFiles(screen, "README", "ax.txt");
            // Only ax.txt becomes a row.
            assertEquals(1, ((ListView) screen.findViewById(R.id.id_listview)).getAdapter().getCount());
            if (screen instanceof RenameUpLowerActivity) {
                screen.findViewById(R.id.bt_up).performClick();
            } else {
                type(screen, R.id.id_edit_src, "x");
            }
            tapStart(screen);
            String[] left = {"README", (String) entry[1]};
            Arrays.sort(left);
            // README is still there under its own name.
            assertArrayEquals(left, names());
        }
    }

    /** A folder that can't be listed, here one removed while the picker had it open, adds nothing. */
    @Test
    public void aFolderThatCannotBeListedAddsNothing() {
        Class<?>[] screens = {RenameReplaceActivity.class, RenameEndActivity.class, RenamePreActivity.class,
                RenameSubActivity.class, RenameUpLowerActivity.class, RenameDelActivity.class,
                RenameRegexActivity.class, RenameNormalActivity.class};
        for (Class<?> type : screens) {
            Activity screen = start(type.asSubclass(Activity.class));
            screen.findViewById(R.id.id_add).performClick();
            AlertDialog picker = choose(0);
            tap(picker, dir.getName() + "/");
            // The folder is removed after the picker opened it but before confirming, so the
            // screen is handed a folder that no longer exists.
            assertTrue(dir.delete());
            confirm(picker);
            // The empty view stays visible, so no rows were added.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.id_empty).getVisibility());
            // Recreated so the next screen's picker finds batch/ again.
            dir.mkdirs();
        }
    }
}
