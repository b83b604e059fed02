/*
 * Collects files chosen by the user and lists them, each with a type icon and with the typed text
 * marked in red. On start it removes every occurrence of that text from the part of each name
 * before its last dot and renames each file inside its own folder. Files come either as the direct
 * children of a picked folder or as individually picked files, in both cases after a storage
 * permission request, and they are appended to one shared list. The list adapter holds that same
 * list, so deleting a row also drops the file from the rename. The typed text is kept in a field
 * that both the row display and the rename loop read.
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
import java.util.Iterator;
import java.util.List;

/**
 * 描述：重命名 - 去除文件名中辅助内容
 */
public class RenameDelActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RenameDelActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private MyEditView mIdEditSrc;
    private TextView mBtStart;
    private TextView mIdAdd;
    private ListView mIdListview;
    /**
     * Files queued for renaming, in pick order. The same instance is handed to every MyAdapter, so
     * row deletes change it too.
     */
    private List<File> mFileList;
    private MyAdapter mMyAdapter;
    /**
     * Text to remove, updated on every edit. It is null until the first edit, and the start button
     * treats null as empty.
     */
    private String mSrcValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_del);
        initView();
        // Each edit stores the text and redraws the rows so the red marking follows the input.
        // Before the first pick there is no adapter to refresh.
        mIdEditSrc.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String s) {
                mSrcValue = s;
                if (mMyAdapter != null) {
                    mMyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onclick(String s) {

            }
        });
        // Created here, in onCreate; the pick callbacks and the start button only reach it after
        // the user acts.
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
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
               // The title bar menu opens the same file choice as the add button.
               choseFileList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_start) {
            // An empty search text is rejected before any file is touched.
            if (TextUtils.isEmpty(mSrcValue)) {
                ToastUtil.warning("内容不能为空！");
                return;
            }
            // allRenamed stays true only if every rename succeeds. The loop stops at the first
            // failure, so later files keep their old names while earlier ones are already renamed.
            boolean allRenamed = true;
            for (File srcFile : mFileList) {
                String srcName = srcFile.getName();
                // Splits at the last dot, so "a.b.txt" gives name "a.b" and extension "txt". Both
                // the folder pick and the single-file pick keep only names that contain a dot.
                String name = srcName.substring(0, srcName.lastIndexOf("."));
                String hz = srcName.substring(srcName.lastIndexOf(".") + 1);
                // Example: with the text "_copy", the file "report_copy.txt" gives name
                // "report_copy", extension "txt" and target "report.txt". If the text does not
                // occur, the target equals the source path and renameFile lets it through. If the
                // whole name is removed, "copy.txt" with "copy" gives ".txt", which renameFile
                // refuses.
                String targetName = name.replace(mSrcValue,"") + "." + hz;
                File targetFile = new File(srcFile.getParent(), targetName);
                if (!renameFile(srcFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                    allRenamed = false;
                    break;
                }
            }

            // With no files queued the loop does nothing, so success is reported and the screen
            // closes. After a failure the screen stays open.
            if(allRenamed){
                ToastUtil.success("修改成功");
                finish();
            }
        } else if (vId == R.id.id_add) {
            choseFileList();
        }
    }

    /**
     * 列出文件夹下带扩展名的文件（不含子文件夹）
     *
     * @param file
     */
    private List<File> listFilesWithExtension(File file) {
        List<File> files = new ArrayList<>();
        // Only direct children are listed. listFiles returns null for an unreadable path or for a
        // path that is not a directory, and then nothing is listed.
        File[] children = file.listFiles();
        if (children == null) {
            return files;
        }
        for (File ff : children) {
            if (!ff.isDirectory() && ff.getName().contains(".")) {
                files.add(ff);
            }
        }
        return files;
    }

    private void choseFileList() {

        // Menu position 0 picks a folder and position 1 picks single files. Both paths ask for
        // storage permission first and do nothing if it is refused.
        String[] strchos = new String[]{"选择某个文件夹", "单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(RenameDelActivity.this, null, strchos, new OnSelectListener() {
            @Override
            public void onSelect(int pos, String msg) {
                if (pos == 0) {
                    YYPerUtils.sdThree(RenameDelActivity.this, "本地存储权限申请目的：\n" +
                            "读取本地文件、文件分享、文件保存", new OnPerListener() {
                        @Override
                        public void result(boolean result, String str) {
                            if (result) {
                                YYPickSDK.getInstance(RenameDelActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                    @Override
                                    public void result(boolean result, String msg, String url) {
                                        if (result) {
                                            // The folder arrives as a path string, and only its
                                            // direct children that are files with a dot in the
                                            // name are kept.
                                            List<File> files = listFilesWithExtension(new File(url));
                                            // Picks are appended; a file listed already is not
                                            // added again.
                                            files.removeAll(mFileList);
                                            mFileList.addAll(files);
                                            // Rebuilds the adapter so the appended files show up.
                                            showListView();
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else if (pos == 1) {
                    YYPerUtils.sdThree(RenameDelActivity.this, "选择本地文件需要先申请存储权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean result, String str) {
                            if (result) {
                                YYPickSDK.getInstance(RenameDelActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                    @Override
                                    public void result(boolean result, String msg, List<String> filePath) {
                                        if (result) {
                                            for (String str : filePath) {
                                                // Names with no dot are left out, as the folder
                                                // pick leaves them out, and so are files listed
                                                // already.
                                                File file = new File(str);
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
                }
            }
        });

    }

    /**
     * Sets a new adapter over the shared list and keeps it in mMyAdapter for the text listener.
     * With an empty list only the empty view is shown, and the list view keeps whatever adapter it
     * had.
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

    private FileTypeEnum getFileType(File file) {
        try {
            String fileName = file.getName();
            // Example: "Scan.JPG" gives "jpg". For a name without a dot, lastIndexOf returns -1
            // and the whole name is compared. If nothing matches, or an exception occurs, the
            // method returns null and the row shows the unknown-file icon.
            String fileHz = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            for (FileTypeEnum fe : FileTypeEnum.values()) {
                if (fe.getEndName().equals(fileHz)) {
                    return fe;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The list is held by reference, not copied, so a removal through the adapter is seen by the
     * rename loop as well.
     */
    private class MyAdapter extends BaseAdapter {
        private List<File> mList;

        public MyAdapter(List<File> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the convertView passed in is replaced
            // rather than reused.
            convertView = View.inflate(RenameDelActivity.this, R.layout.item_rename_replace, null);
            ImageView imageView = convertView.findViewById(R.id.id_img);
            TextView textView = convertView.findViewById(R.id.tv_name);
            ImageView idDel = convertView.findViewById(R.id.id_del);

            File file = mList.get(position);
            // Removes by the position this row had when it was drawn. notifyDataSetInvalidated
            // then asks the list to redraw, so each delete button is bound again to its current
            // position.
            idDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    notifyDataSetInvalidated();
                }
            });
            FileTypeEnum ft = getFileType(file);
            if (ft != null) {
                Glide.with(RenameDelActivity.this).load(ft.getImg()).into(imageView);
            } else {
                Glide.with(RenameDelActivity.this).load(R.drawable.f_unknow).into(imageView);
            }

            String name = file.getName();

            if (TextUtils.isEmpty(mSrcValue)) {
                textView.setText(name);
            } else {
                // Every occurrence in the full name, extension included, is wrapped in a red font
                // tag and parsed as HTML. Example: the text "_copy" on "a_copy.txt" shows "a"
                // plain, "_copy" red and ".txt" plain. The rename leaves the extension alone, so a
                // match inside the extension is marked but not removed.
                textView.setText(Html.fromHtml(name.replace(mSrcValue, "<font color='#FF0000'>" + mSrcValue + "</font>")));
            }
            return convertView;
        }

        /**
         * Swaps in another list and redraws. Afterwards the adapter no longer shares mFileList.
         */
        public void setData(List<File> list) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when File.renameTo reports success. Every refused or failed case returns
     * false, and the hidden-name and name-taken cases show a warning first.
     */
    private boolean renameFile(String srcPath, String targetPath) {
        boolean flag = false;
        File targetFile = new File(targetPath);
        String targetName = targetFile.getName();
        Log.d(TAG, "修改名称：" + srcPath + "：" + targetPath + ":" + targetName);
        // A target starting with a dot, or with a backslash and then a dot, is refused. This is
        // what happens when the removed text was the whole base name.
        if (targetName.startsWith(".") || targetName.startsWith("\\.")) {
            ToastUtil.warning("不支持修改为隐藏文件");
            return flag;
        }
        try {
            // If the target does not exist, its parent folders and an empty target file are created
            // first, and the empty file is removed again if the rename fails. Another file that has
            // the name already is never replaced; only the source itself may stand there, under its
            // own name or one that differs in letter case.
            boolean created = false;
            if (!targetFile.exists()) {
                File file = new File(targetFile.getParent());
                file.mkdirs();
                created = targetFile.createNewFile();
            } else if (!targetPath.equalsIgnoreCase(srcPath)) {
                ToastUtil.warning("已存在同名文件");
                return flag;
            }
            File srcFile = new File(srcPath);
            flag = srcFile.renameTo(targetFile);
            if (!flag && created) {
                targetFile.delete();
            }
        } catch (Exception e) {

        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
