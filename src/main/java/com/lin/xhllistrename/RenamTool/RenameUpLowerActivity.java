/*
 * Lets the user collect files, preview them and rename each file's base name to all upper or all
 * lower case, keeping the extension as it is. A bottom menu adds files either from the top level
 * of a picked folder or one by one, each after a storage permission request, and gathers them in
 * mFileList without duplicates. The list adapter works on that same list, so deleting a row also
 * drops the file from the job, and each row shows the name the current radio choice would produce.
 * Start renames every listed file in two steps through renameFile and closes the screen only when
 * all succeed.
 */
package com.lin.xhllistrename.RenamTool;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RenameUpLowerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RenameUpLowerActivity";
    private TextView mBtStart;
    private TextView mIdAdd;
    private ListView mIdListview;
    private MyAdapter mMyAdapter;
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private RadioButton mBtUp;
    private RadioButton mBtLow;

    /**
     * Files waiting to be renamed, shared by reference with the adapter; every entry has a dot in
     * its name, which the substring calls in onClick and getView need.
     */
    private List<File> mFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_uplow);
        initView();
        mFileList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mBtStart = findViewById(R.id.bt_start);
        mIdAdd = findViewById(R.id.id_add);
        mIdListview = findViewById(R.id.id_listview);
        mBtUp = findViewById(R.id.bt_up);
        mBtLow = findViewById(R.id.bt_low);

        mBtUp.setOnClickListener(this);
        mBtLow.setOnClickListener(this);
        mIdAdd.setOnClickListener(this);
        mBtStart.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                // The title bar menu opens the same source chooser as the add button.
                choseFileList();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_start:

                // With neither radio button checked there is no target case, so nothing is
                // renamed.
                if (!mBtUp.isChecked() && !mBtLow.isChecked()) {
                    ToastUtil.warning("请先选择大小或小写！");
                    return;
                }

                // With an empty list the loop does nothing, so this stays true and the screen
                // closes with the success message.
                boolean allRenamed = true;
                for (File file : mFileList) {
                    String name = file.getName();
                    // Splits at the last dot, so only the base name changes case: for
                    // "Report.Final.pdf" in upper mode, fName is "Report.Final" and endName is
                    // "pdf", giving "REPORT.FINAL.pdf" with the extension's case kept.
                    String fName = name.substring(0, name.lastIndexOf("."));
                    String endName = name.substring(name.lastIndexOf(".") + 1);

                    String newName;
                    if (mBtUp.isChecked()) {
                        newName = fName.toUpperCase();
                    } else {
                        newName = fName.toLowerCase();
                    }

                    // The file first moves to a distinct temporary name ("aaREPORT.FINAL.pdf" in
                    // the example), because a change of letter case alone may not count as a
                    // rename on storage that ignores case; if a file with the temporary name
                    // already exists, renameFile refuses and this file counts as failed.
                    String tempName = "aa" + newName + "." + endName;
                    String rightName = newName + "." + endName;

                    File tempFile = new File(file.getParent(), tempName);
                    File rightFile = new File(file.getParent(), rightName);

                    // The second rename runs only after the first succeeds, and a file that can't
                    // take its new name gets its old one back. The success toast is shown only
                    // when every file is renamed.
                    if (!renameFile(file.getAbsolutePath(), tempFile.getAbsolutePath())) {
                        allRenamed = false;
                    } else if (!renameFile(tempFile.getAbsolutePath(), rightFile.getAbsolutePath())) {
                        renameFile(tempFile.getAbsolutePath(), file.getAbsolutePath());
                        allRenamed = false;
                    }
                }

                // On any failure the screen stays open; renameFile has already shown a warning for
                // the refusals it detects.
                if (allRenamed) {
                    ToastUtil.success("替换成功");
                    finish();
                }

                break;

            case R.id.bt_up:
            case R.id.bt_low:
                //这里只需要刷新一下适配器就好了
                if (mMyAdapter != null) {
                    mMyAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.id_add:
                choseFileList();
                break;
        }
    }


    //列出文件夹下带扩展名的文件（不含子文件夹）
    private List<File> listFilesWithExtension(File folder) {
        List<File> list = new ArrayList<>();
        // listFiles returns null if the path is not a readable directory, and then nothing is
        // listed.
        File[] files = folder.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // Only names that contain a dot are kept, which the base-name split in onClick needs.
            if (!file.isDirectory() && file.getName().contains(".")) {
                list.add(file);
            }
        }
        return list;
    }

    //选择文件
    private void choseFileList() {
        // Index 0 picks a folder and index 1 picks single files; each choice asks for storage
        // permission first and does nothing if it is refused.
        String[] list = new String[]{"选择某个文件夹", "单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(this, null, list, new OnSelectListener() {
            @Override
            public void onSelect(int index, String content) {
                switch (index) {
                    case 0:
                        YYPerUtils.sdThree(RenameUpLowerActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                            @Override
                            public void result(boolean success, String msg) {
                                if (success) {
                                    YYPickSDK.getInstance(RenameUpLowerActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean success, String msg, String path) {
                                            if (success) {
                                                //选择了文件夹
                                                List<File> fileList = listFilesWithExtension(new File(path));
                                                // Picked files are appended to what is already
                                                // listed, leaving out files listed already.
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
                        YYPerUtils.sdThree(RenameUpLowerActivity.this, "选择本地文件需要先申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean success, String msg) {
                                if (success) {
                                    YYPickSDK.getInstance(RenameUpLowerActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean success, String msg, List<String> pathList) {
                                            if (success) {
                                                for (String path : pathList) {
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

    //显示文件列表
    private void showListView() {
        // Each call binds a fresh adapter over the same mFileList, so the rows always match the
        // shared list; an empty list shows the empty view instead.
        if (mFileList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mMyAdapter = new MyAdapter(mFileList);
            mIdListview.setAdapter(mMyAdapter);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows come from the list it is given, which showListView passes as mFileList itself, so a
     * removal here changes which files Start will rename.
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
        public View getView(final int position, View view, ViewGroup parent) {
            View item_view = View.inflate(RenameUpLowerActivity.this, R.layout.item_rename_replace, null);
            ImageView id_img = item_view.findViewById(R.id.id_img);
            TextView tv_name = item_view.findViewById(R.id.tv_name);
            ImageView id_del = item_view.findViewById(R.id.id_del);

            File file = mList.get(position);

            id_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is built, so invalidating the data rebuilds
                    // every row, and later deletes then use current positions.
                    mList.remove(position);
                    notifyDataSetInvalidated();
                }
            });

            // The icon follows the extension's file type, with a generic unknown icon when no type
            // matches.
            FileTypeEnum typeEnum = getFileType(file);
            if (typeEnum != null) {
                Glide.with(RenameUpLowerActivity.this).load(typeEnum.getImg()).into(id_img);
            } else {
                Glide.with(RenameUpLowerActivity.this).load(R.drawable.f_unknow).into(id_img);
            }

            //在这里，你是的大写还是小写呢？
            String name = file.getName();
            // The preview uses the same split and case change as the rename in onClick, so each
            // row shows the name the file will get.
            if (mBtUp.isChecked() || mBtLow.isChecked()) {
                String fName = name.substring(0, name.lastIndexOf("."));
                String endName = name.substring(name.lastIndexOf(".") + 1);
                String newName;
                if (mBtUp.isChecked()) {
                    newName = fName.toUpperCase();
                } else {
                    newName = fName.toLowerCase();
                }
                tv_name.setText(newName + "." + endName);

            } else {
                tv_name.setText(name);
            }

            return item_view;
        }

        public void setData(List<File> list) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }


    //获取文件类型
    private FileTypeEnum getFileType(File file) {
        FileTypeEnum typeEnum = null;
        try {
            String name = file.getName();
            // The extension is lowercased before matching, so "a.PNG" gives "png"; the first enum
            // value whose getEndName equals it wins, and no match or any exception yields null.
            String endName = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
            for (FileTypeEnum fileType : FileTypeEnum.values()) {
                if (fileType.getEndName().equals(endName)) {
                    typeEnum = fileType;
                    break;
                }
            }
            return typeEnum;
        } catch (Exception e) {
            return typeEnum;
        }
    }


    private boolean renameFile(String oldPath, String newPath) {

        // Only the last part of the target path is checked for a leading dot or for a leading
        // backslash followed by a dot.
        String name = new File(newPath).getName();
        Log.d(TAG, "修改名称：" + oldPath + "：" + newPath + ":" + name);

        //不能是隐藏文件
        if (name.startsWith(".") || name.startsWith("\\.")) {
            ToastUtil.warning("不支持修改为隐藏文件");
            return false;
        }

        try {

            File newFile = new File(newPath);
            // Creates missing parent folders and an empty target file before the rename, and
            // removes that file again if the rename fails. Another file that has the name already
            // is never replaced; only the source itself may stand there, under its own name or one
            // that differs in letter case.
            boolean created = false;
            if (!newFile.exists()) {
                File dir = new File(newFile.getParent());
                dir.mkdirs();
                created = newFile.createNewFile();
            } else if (!newPath.equalsIgnoreCase(oldPath)) {
                ToastUtil.warning("已存在同名文件");
                return false;
            }
            File oldFile = new File(oldPath);
            if (oldFile.renameTo(newFile)) {
                return true;
            }
            if (created) {
                newFile.delete();
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
