/*
 * Lets the user gather a list of files and give all of them one new extension, with a preview that
 * follows the typing. Files come in through choseFileList, either every dotted file directly
 * inside a chosen folder or files picked one by one, each after a storage permission request. Each
 * pick is merged into mFileList, and showListView rebuilds the adapter over that same list. Typing
 * stores mSrcValue and refreshes the rows, which show each base name with the new extension in
 * red. The start button runs renameFile on every file and closes the screen when all of them
 * succeed.
 */
package com.lin.xhllistrename.RenamTool;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xhllistrename.Activity.BaseActivity;
import com.lin.xhllistrename.R;
import com.youyi.yyfilepickerlibrary.SDK.FileTypeEnum;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RenameEndActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RenameEndActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private MyEditView mIdEditSrc;
    private TextView mBtStart;
    private TextView mIdAdd;
    private ListView mIdListview;
    /**
     * Shared with MyAdapter, which holds this same list, so a row deleted in the adapter is also
     * gone from the list that the start button renames.
     */
    private List<File> mFileList;
    /**
     * Latest text of the extension field, joined after a dot, so "md" turns "a.txt" into "a.md".
     * It is null until the user types, and both the preview and the start button treat null as
     * empty.
     */
    private String mSrcValue;
    /**
     * Null until the first non-empty pick. The text listener checks for null, so typing before any
     * file is listed only stores the value.
     */
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_end);
        initView();
        // Each edit refreshes every visible row, so the red preview follows the field.
        mIdEditSrc.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String text) {
                mSrcValue = text;
                if (mMyAdapter != null) {
                    mMyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onclick(String text) {

            }
        });
        mFileList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdEditSrc = findViewById(R.id.id_edit_src);
        mBtStart = findViewById(R.id.bt_start);
        mIdAdd = findViewById(R.id.id_add);
        mIdListview = findViewById(R.id.id_listview);
        mIdAdd.setOnClickListener(this);
        mBtStart.setOnClickListener(this);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                choseFileList();
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:
                // Checked first, so nothing is renamed with an empty extension.
                if (TextUtils.isEmpty(mSrcValue)) {
                    ToastUtil.warning("后缀不能为空！");
                    return;
                }
                // Every file keeps its base name up to the last dot; "a.b.txt" with "md" becomes
                // "a.b.md". Files picked one by one without a dot are left out when picked, as the
                // folder pick leaves them out.
                boolean allRenamed = true;
                for (File file : mFileList) {
                    String name = file.getName();
                    String baseName = name.substring(0, name.lastIndexOf("."));//无后缀的名字
                    String newName = baseName + "." + mSrcValue;
                    File newFile = new File(file.getParent(), newName);
                    // Success is shown, and the screen closed, only when every rename succeeds.
                    if (!renameFile(file.getAbsolutePath(), newFile.getAbsolutePath())) {
                        allRenamed = false;
                    }
                }
                // With no files listed, the loop does nothing, so this also shows success and
                // closes the screen. When a rename fails, the screen stays open and mFileList is
                // not updated, so its entries still hold the paths they had before the loop.
                if (allRenamed) {
                    ToastUtil.success("替换成功");
                    finish();
                }
                break;

            case R.id.id_add:
                choseFileList();
                break;
        }
    }

    //打开文件夹，选择所有文件
    private List<File> listFilesWithExtension(File folder) {
        List<File> fileList = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // listed.
        File[] files = folder.listFiles();
        if (files == null) {
            return fileList;
        }
        for (File file : files) {
            if (file.isDirectory() || !file.getName().contains(".")) {
                continue;
            }
            fileList.add(file);
        }
        return fileList;
    }

    /**
     * Offers two sources in a bottom menu: position 0 picks a folder and position 1 picks files.
     * Each goes ahead only after the permission request and then the picker report success;
     * otherwise the list is left as it was.
     */
    private void choseFileList() {
        String[] arg = {"选择某个文件夹", "单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(this, null, arg, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position) {
                    case 0:
                        YYPerUtils.sdThree(RenameEndActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                            @Override
                            public void result(boolean isOk, String msg) {
                                if (isOk) {
                                    YYPickSDK.getInstance(RenameEndActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean isOk, String msg, String folderPath) {
                                            if (isOk) {
                                                File folder = new File(folderPath);
                                                List<File> fileList = listFilesWithExtension(folder);
                                                // Files are appended, not replaced; a file listed
                                                // already is not added again.
                                                fileList.removeAll(mFileList);
                                                mFileList.addAll(fileList);
                                                showListView();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 1:
                        YYPerUtils.sdThree(RenameEndActivity.this, "选择本地文件需要先申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isOk, String msg) {
                                if (isOk) {
                                    YYPickSDK.getInstance(RenameEndActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean isOk, String msg, List<String> data) {
                                            if (isOk) {
                                                for (String path : data) {
                                                    // Names without a dot are left out, as the
                                                    // folder pick leaves them out, and so are files
                                                    // listed already.
                                                    File file = new File(path);
                                                    if (file.getName().contains(".") && !mFileList.contains(file)) {
                                                        mFileList.add(file);
                                                    }
                                                }
                                                showListView();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Stores the new adapter in mMyAdapter so the text listener refreshes the adapter in use. When
     * the list is empty, only the empty view is made visible, and the list view keeps whatever
     * adapter it had.
     */
    private void showListView() {
        if (mFileList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mMyAdapter = new MyAdapter(mFileList);
            mIdListview.setAdapter(mMyAdapter);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds rows straight from the activity's list. getItem and getItemId return null and 0, so
     * every lookup goes by position into mList.
     */
    private class MyAdapter extends BaseAdapter {
        private List<File> mList;

        public MyAdapter(List<File> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so the
            // listeners set below always belong to this row's position.
            View inflate = View.inflate(RenameEndActivity.this, R.layout.item_rename_replace, null);
            ImageView img = inflate.findViewById(R.id.id_img);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            ImageView id_del = inflate.findViewById(R.id.id_del);
            final File file = mList.get(position);
            id_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry from the shared list, and notifyDataSetInvalidated
                    // rebuilds every row so the delete buttons capture the updated positions. The
                    // empty view is not shown again when the last row goes.
                    mList.remove(position);
                    notifyDataSetInvalidated();
                }
            });
            //显示图片
            FileTypeEnum fileTypeEnum = getFileType(file);
            // Falls back to the unknown-file icon when the extension matches no FileTypeEnum
            // entry.
            if (fileTypeEnum != null) {
                Glide.with(RenameEndActivity.this).load(fileTypeEnum.getImg()).into(img);
            } else {
                Glide.with(RenameEndActivity.this).load(R.drawable.f_unknow).into(img);
            }
            //显示名字
            String name = file.getName();
            if (TextUtils.isEmpty(mSrcValue)) {
                tv_name.setText(name);
            } else {
                // The base name runs up to the last dot, so "a.b.txt" with "md" shows "a.b."
                // followed by "md" in red.
                String baseName = name.substring(0, name.lastIndexOf("."));//无后缀的名字
                // Only the new extension is in red, and the names are shown as text, not markup.
                String newName = TextUtils.htmlEncode(baseName) + ".<font color='#FF0000'>" + TextUtils.htmlEncode(mSrcValue) + "</font>";
                tv_name.setText(Html.fromHtml(newName));
            }

            return inflate;
        }

        /**
         * Swaps in another list and refreshes the rows. After this, deletes act on that list
         * instead of on mFileList.
         */
        public void setData(List<File> fileList) {
            mList = fileList;
            notifyDataSetChanged();
        }

    }

    /**
     * Takes the text after the last dot, lowercases it and returns the first FileTypeEnum whose
     * end name matches, or null. For example, "Photo.JPG" gives "jpg". A name without a dot
     * compares the whole name lowercased, because lastIndexOf returns -1 and the substring then
     * starts at 0.
     */
    private FileTypeEnum getFileType(File file) {
        try {
            String fileName = file.getName();
            String end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            for (FileTypeEnum fileType : FileTypeEnum.values()) {
                if (fileType.getEndName().equals(end)) {
                    return fileType;
                }
            }
        } catch (Exception error) {
            return null;
        }
        return null;
    }

    //重命名文件，不允许改为隐藏文件
    private boolean renameFile(String oldName, String newName) {
        File newFile = new File(newName);
        String fileName = newFile.getName();
        Log.d(TAG, "修改名称：" + oldName + "：" + newName + ":" + fileName);
        // The second check matches a name that starts with a backslash followed by a dot.
        if (fileName.startsWith(".") || fileName.startsWith("\\.")) {
            ToastUtil.warning("不支持修改为隐藏文件");
            return false;
        }
        try {
            // If the target is missing, its folder and an empty file are created first, and
            // renameTo then has to replace that file. When renameTo fails, the empty file is
            // removed again. Another file that has the name already is never replaced; only the
            // source itself may stand there, under its own name or one that differs in letter case.
            boolean created = false;
            if (!newFile.exists()) {
                File parentFile = new File(newFile.getParent());
                parentFile.mkdirs();//文件夹创建
                created = newFile.createNewFile();//文件创建
            } else if (!newName.equalsIgnoreCase(oldName)) {
                ToastUtil.warning("已存在同名文件");
                return false;
            }
            File oldFile = new File(oldName);
            if (oldFile.renameTo(newFile)) {
                return true;
            }
            if (created) {
                newFile.delete();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
