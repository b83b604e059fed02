/*
 * Stand-in for the support library's FileProvider (support-v4 r7 has none): a read-only provider
 * that serves content://AUTHORITY/NAME/PATH as the file PATH under the root that its paths resource
 * (meta-data android.support.FILE_PROVIDER_PATHS) gives NAME. Paths outside the roots, and writes,
 * are refused.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
    private static final String META_DATA = "android.support.FILE_PROVIDER_PATHS";
    private String mAuthority;
    private Map<String, File> mRoots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The support library's class throws SecurityException here if the provider is exported or
        // doesn't grant URI permissions; this stub skips both checks.
        super.attachInfo(context, info);
        mAuthority = info.authority;
    }

    private synchronized Map<String, File> roots() throws IOException {
        if (mRoots == null) {
            Context context = getContext();
            Map<String, File> roots = new HashMap<>();
            ProviderInfo info = context.getPackageManager()
                    .resolveContentProvider(mAuthority, PackageManager.GET_META_DATA);
            XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA);
            try {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    File base = null;
                    if ("files-path".equals(parser.getName())) {
                        base = context.getFilesDir();
                    } else if ("cache-path".equals(parser.getName())) {
                        base = context.getCacheDir();
                    } else if ("external-path".equals(parser.getName())) {
                        base = Environment.getExternalStorageDirectory();
                    }
                    if (base != null) {
                        String path = parser.getAttributeValue(null, "path");
                        roots.put(parser.getAttributeValue(null, "name"),
                                new File(base, path == null ? "" : path).getCanonicalFile());
                    }
                }
            } catch (org.xmlpull.v1.XmlPullParserException e) {
                throw new IOException(e);
            } finally {
                parser.close();
            }
            mRoots = roots;
        }
        return mRoots;
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        int slash = path.indexOf('/', 1);
        try {
            File root = slash < 0 ? null : roots().get(path.substring(1, slash));
            if (root != null) {
                File file = new File(root, path.substring(slash + 1)).getCanonicalFile();
                if (file.getPath().startsWith(root.getPath() + File.separator)) {
                    return file;
                }
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        // An unknown root ends here too, where the public class throws IllegalArgumentException
        // instead.
        throw new SecurityException("Not under a configured root: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // Projection is ignored, so both columns always return, unlike the public class, which
        // returns only those requested.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The public class also accepts write modes such as "w" and "rw".
        if (!"r".equals(mode)) {
            throw new SecurityException("Read-only provider: " + mode);
        }
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The public class deletes the file here instead.
        throw new UnsupportedOperationException("Read-only provider");
    }
}
