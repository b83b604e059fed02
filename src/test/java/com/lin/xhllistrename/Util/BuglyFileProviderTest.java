/*
 * Writes a file under external storage and reads it back through the app's file provider by
 * content URI, checking its bytes, its MIME type and its display name and size columns. Paths that
 * climb out of the root with .. must raise SecurityException, and so must a write to a served
 * file.
 */
package com.lin.xhllistrename.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BuglyFileProviderTest {
    /**
     * The authority is followed by the root name external; the rest of the path is resolved from
     * external storage, as share/note.txt shows below.
     */
    private static final String BASE = "content://com.lin.xhllistrename.buglyfileprovider/external/";

    @Test
    public void servesAFileUnderItsRootAndRefusesOthers() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "share");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "note.txt"))) {
            out.write("hello".getBytes());
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "share/note.txt");

        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("hello", new String(in.readAllBytes()));
        }
        assertEquals("text/plain", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("note.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 5 is the byte length of hello.
            assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The first path enters share and then climbs three levels, past the root; the second
        // climbs out at once. Both must throw rather than open.
        for (String refused : new String[]{"share/../../../secret.txt", "../nowhere/x.txt"}) {
            try {
                resolver.openInputStream(Uri.parse(BASE + refused)).close();
                // fail throws AssertionError, which the SecurityException catch does not swallow,
                // so a served path fails the test.
                fail(refused + " was served");
            } catch (SecurityException expected) {
            }
        }
        try {
            // Even the file that reads fine must refuse to be opened for writing.
            resolver.openOutputStream(uri).close();
            fail("a write was let through");
        } catch (SecurityException expected) {
        }
    }
}
