/*
 * Stand-in for the maker's file-picker library (not fetched): a dialog that browses the storage
 * from its root. Tapping a folder opens it, ".." goes up; the folder picker returns the open
 * folder's path, the file picker the paths of the checked files.
 */
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YYPickSDK {
    private static final String UP = "..";
    private final Activity mActivity;
    private final File mRoot = Environment.getExternalStorageDirectory();
    private File mDir = mRoot;
    private final List<File> mEntries = new ArrayList<>();
    private final Set<String> mChecked = new LinkedHashSet<>();

    private YYPickSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK(activity);
    }

    public void choseFolder(final OnFolderListener listener) {
        show(false, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.result(which == DialogInterface.BUTTON_POSITIVE, "", mDir.getAbsolutePath());
            }
        });
    }

    public void choseFileListOfAllType(int max, boolean isMulti, final OnPickListener listener) {
        show(true, isMulti ? max : 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean ok = which == DialogInterface.BUTTON_POSITIVE && !mChecked.isEmpty();
                listener.result(ok, ok ? "" : "未选择文件", new ArrayList<>(mChecked));
            }
        });
    }

    private void show(final boolean pickFiles, final int max, DialogInterface.OnClickListener done) {
        final ListView listView = new ListView(mActivity);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(pickFiles ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(listView)
                .setPositiveButton("确定", done)
                .setNegativeButton("取消", done)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mEntries.get(position);
                if (file.isDirectory()) {
                    mDir = file;
                    fill(dialog, listView, pickFiles);
                } else if (listView.isItemChecked(position) && mChecked.size() < max) {
                    mChecked.add(file.getAbsolutePath());
                } else {
                    mChecked.remove(file.getAbsolutePath());
                    listView.setItemChecked(position, false);
                }
            }
        });
        fill(dialog, listView, pickFiles);
        dialog.show();
    }

    private void fill(AlertDialog dialog, ListView listView, boolean pickFiles) {
        dialog.setTitle(mDir.getAbsolutePath());
        mEntries.clear();
        List<String> names = new ArrayList<>();
        if (!mDir.equals(mRoot)) {
            mEntries.add(mDir.getParentFile());
            names.add(UP);
        }
        File[] files = mDir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() || pickFiles) {
                    mEntries.add(file);
                    names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(mActivity, pickFiles
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
        for (int i = 0; i < mEntries.size(); i++) {
            listView.setItemChecked(i, mChecked.contains(mEntries.get(i).getAbsolutePath()));
        }
    }

    public interface OnFolderListener {
        void result(boolean isSuccess, String msg, String path);
    }

    public interface OnPickListener {
        void result(boolean isSuccess, String msg, List<String> path);
    }
}
