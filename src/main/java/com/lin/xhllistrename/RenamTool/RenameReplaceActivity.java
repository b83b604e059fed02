/*
 * Lets the user collect files and replace a piece of text in each file's name. Files are collected
 * either as every dotted file directly inside a chosen folder or as individually picked files, and
 * they accumulate in mFileList. The two edit fields keep mSrcValue and mDesValue current and
 * refilter what the adapter shows. The adapter previews each name with the match, or its
 * replacement, in red. Pressing start runs renameFile for every collected file; renameFile creates
 * the target first and refuses a different existing file of that name.
 */
package com.lin.xhllistrename.RenamTool;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

/**
 * Acts as the click listener for both the start and add buttons, telling them apart by view id.
 */
public class RenameReplaceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RenameReplaceActivity";
    private LinearLayout mIdEmpty;
    private TextView mBtStart;
    private TextView mIdAdd;
    private ListView mIdListview;
    private MyAdapter mMyAdapter;
    private TitleBarView mIdTitleBar;
    private MyEditView mIdEditSrc;
    private MyEditView mIdEditDes;

    /**
     * Every picked file accumulates here across picks, each file once, and the rename loop reads
     * this list, not the filtered one shown.
     */
    private List<File> mFileList;
    /**
     * Text to find; null until the field first reports a change. While it is null or empty there
     * is no filtering and no highlighting, and start is refused.
     */
    private String mSrcValue;
    /**
     * Replacement text; start requires it to be non-empty, so the source text cannot be replaced
     * by nothing.
     */
    private String mDesValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_replace);
        initView();
        // The adapter stays null until the first pick produces files, so text typed before any
        // pick is only stored and applied on the next change.
        mIdEditSrc.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String string) {
                mSrcValue = string;
                if (mMyAdapter == null) {
                    return;
                }
                // An empty source restores the full list; otherwise only names containing the
                // source in the same letter case are shown, as the rename and the highlight match
                // it.
                if(TextUtils.isEmpty(mSrcValue)){
                    mMyAdapter.setData(mFileList);
                }
                else{
                    List<File> fileList = new ArrayList<>();
                    for(File file:mFileList){
                        String name = file.getName();
                        if(name.contains(mSrcValue)){
                            fileList.add(file);
                        }
                    }
                    mMyAdapter.setData(fileList);
                }
            }

            @Override
            public void onclick(String string) {

            }
        });
        // Reruns the same filter, which depends only on the source text, so the set of rows is
        // unchanged; the setData call is what makes getView redraw every preview with the new
        // replacement.
        mIdEditDes.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String string) {
                mDesValue = string;
                if (mMyAdapter == null) {
                    return;
                }
                if(TextUtils.isEmpty(mSrcValue)){
                    mMyAdapter.setData(mFileList);
                }
                else{
                    List<File> fileList = new ArrayList<>();
                    for(File file:mFileList){
                        String name = file.getName();
                        if(name.contains(mSrcValue)){
                            fileList.add(file);
                        }
                    }
                    mMyAdapter.setData(fileList);
                }
            }

            @Override
            public void onclick(String string) {

            }
        });
        // The listeners above only read this list once an adapter exists, and an adapter is only
        // built after a pick, so creating it here, after them, is in time.
        mFileList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The add button and the title bar's menu both lead to choseFileList; back simply closes the
     * screen.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdEditSrc = findViewById(R.id.id_edit_src);
        mIdEditDes= findViewById(R.id.id_edit_des);
        mBtStart = findViewById(R.id.bt_start);
        mIdAdd = findViewById(R.id.id_add);
        mIdListview = findViewById(R.id.id_listview);

        mIdAdd.setOnClickListener(this);
        mBtStart.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                choseFileList();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:
                // Both texts must be present; an empty target would turn the rename into deleting
                // text.
                if(TextUtils.isEmpty(mSrcValue) || TextUtils.isEmpty(mDesValue)){
                    ToastUtil.warning("内容不能为空！");return;
                }
                // Iterates the full picked list, not the filtered view; files whose names lack the
                // source text are renamed to their own name. The success toast and finish happen
                // only when every rename succeeds.
                boolean allRenamed = true;
                for(File file:mFileList){
                    String name = file.getName();
                    // String.replace swaps every occurrence and is case-sensitive. For example,
                    // "a_a.txt" with source "a" and target "b" becomes "b_b.txt", and a match
                    // inside the extension is replaced as well.
                    String newname = name.replace(mSrcValue,mDesValue);
                    // The renamed file stays in the same parent directory; only the last path
                    // segment changes.
                    File newfile = new File(file.getParent(),newname);
                    // A failure does not stop the loop, so later files are still tried, and files
                    // already renamed keep their new names.
                    if(!renameFile(file.getAbsolutePath(),
                            newfile.getAbsolutePath())){
                        allRenamed = false;
                    }
                }
                if(allRenamed){
                    ToastUtil.success("替换成功");
                    finish();
                }
                break;
            case R.id.id_add:
                choseFileList();
                break;
        }
    }



    /**
     * Lists only the direct children of the folder: subfolders are skipped and only names
     * containing a dot are kept. listFiles returns null for an unreadable path or a non-directory,
     * and then nothing is listed.
     */
    private List<File> listFilesWithExtension(File file) {
        List<File> fileList = new ArrayList<>();
        File[] files = file.listFiles();
        if (files == null) {
            return fileList;
        }
        for (File f : files) {
            if (f.isDirectory()){} //暂不支持去文件夹查询
            else {
                // The dot may be anywhere in the name, so a name that starts with a dot also
                // counts as having an extension.
                if(f.getName().contains(".")){
                    fileList.add(f);
                }
            }
        }
        return fileList;
    }

    /**
     * Shows a two-item bottom menu: position 0 picks a folder, position 1 picks individual files.
     * Each path first requests storage permission through YYPerUtils.sdThree and opens the picker
     * only if that succeeds; the result is merged into mFileList and shown with showListView.
     */
    private void choseFileList() {
        String[] listMenu = {"选择某个文件夹", "单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(RenameReplaceActivity.this, null, listMenu, new OnSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                switch (position) {
                    case 0:
                        YYPerUtils.sdThree(RenameReplaceActivity.this,
                                "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存",
                                new OnPerListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            YYPickSDK.getInstance(RenameReplaceActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                                @Override
                                                public void result(boolean isSuccess, String msg, String path) {
                                                    if (isSuccess) {
                                                        List<File> fileList = listFilesWithExtension(new File(path));
                                                        // Appends rather than replaces, so repeated picks
                                                        // add to the existing selection, leaving out
                                                        // files listed already.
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
                        YYPerUtils.sdThree(RenameReplaceActivity.this,
                                "选择本地文件需要先申请存储权限哦",
                                new OnPerListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            YYPickSDK.getInstance(RenameReplaceActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                                @Override
                                                public void result(boolean isSuccess, String msg, List<String> path) {
                                                    if (isSuccess) {
                                                        for(String add:path){
                                                            File file = new File(add);
                                                            // Unlike the folder path, this path accepts names
                                                            // without a dot as well.
                                                            if(!mFileList.contains(file)){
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
     * Binds a new adapter over mFileList itself, so after a pick the full list is shown even if
     * source text is set, until the source or target text changes again. With nothing collected,
     * it only shows the empty view.
     */
    private void showListView() {
        if(mFileList.size()>0){
            mIdEmpty.setVisibility(View.GONE);
            mMyAdapter = new MyAdapter(mFileList);
            mIdListview.setAdapter(mMyAdapter);
        }
        else{
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the text after the last dot, lowercased, and matches it against each FileTypeEnum end
     * name. For example, "Photo.JPG" gives "jpg". With no dot, lastIndexOf returns -1, so the
     * whole name is compared. It returns null when nothing matches or anything throws.
     */
    private FileTypeEnum getFileType(File file) {
        try {
            String fileName = file.getName();
            int index = fileName.lastIndexOf(".");
            String endName = fileName.substring(index + 1).toLowerCase();
            for (FileTypeEnum fte : FileTypeEnum.values()) {
                if (fte.getEndName().equals(endName)) {
                    return fte;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns true only when renameTo succeeds; a name conflict, a failed rename or any exception
     * gives false.
     */
    private boolean renameFile(String rootName, String newName) {
        try {
            File newFile = new File(newName);
            // When the target does not exist, its directory and an empty file are created first, so
            // the rename replaces that new file, which is removed again if the rename fails.
            // Another file that has the name already is never replaced; only the source itself may
            // stand there, under its own name or one that differs in letter case.
            boolean created = false;
            if (!newFile.exists()){
                // mkdirs returns false for a directory that already exists; that result is ignored
                // and only createNewFile's result is kept.
                new File(newFile.getParent()).mkdirs();
                created = newFile.createNewFile();
            }
            else if (!newName.equalsIgnoreCase(rootName)) {
                ToastUtil.warning("已存在同名文件");
                return false;
            }

            File srcFile = new File(rootName);
            // renameTo reports failure by returning false rather than throwing, hence the explicit
            // cleanup branch.
            if (srcFile.renameTo(newFile)) {
                return true;
            } else {
                if (created) {
                    // Only a placeholder made in this call is deleted, so an existing file is
                    // never removed here.
                    newFile.delete();
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds either mFileList itself or a filtered copy built by the source listener; setData swaps
     * the reference without copying.
     */
    private class MyAdapter extends BaseAdapter {
        private List<File> mList;

        public MyAdapter(List<File> mList) {
            this.mList = mList;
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on every call and convertView is not reused, so no row state
            // carries over between positions.
            View view = View.inflate(RenameReplaceActivity.this, R.layout.item_rename_replace, null);
            ImageView img = view.findViewById(R.id.id_img);
            TextView tv_name = view.findViewById(R.id.tv_name);
            ImageView id_del = view.findViewById(R.id.id_del);

            // The position and file are captured per row for the delete handler below.
            final File file = mList.get(i);

            id_del.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Removes from whatever list the adapter currently holds; after filtering that
                    // is a copy, so the file is taken out of mFileList too and is not renamed.
                    mList.remove(i);
                    // A reference comparison: it is true only when the adapter holds a filtered
                    // copy, not mFileList itself.
                    if(mList != mFileList){
                        mFileList.remove(file);
                    }
                    // Redraws the list from the changed adapter list.
                    notifyDataSetInvalidated();
                }
            });

            // The icon comes from the extension; an unknown type gets the generic drawable.
            FileTypeEnum fte = getFileType(file);
            if(fte!=null){
                Glide.with(RenameReplaceActivity.this).load(fte.getImg()).into(img);
            }
            else{
                Glide.with(RenameReplaceActivity.this).load(R.drawable.f_unknow).into(img);
            }

            String name = file.getName();
            // Without source text, the plain name is shown.
            if(TextUtils.isEmpty(mSrcValue)){
                tv_name.setText(name);
            }
            else{
                if(TextUtils.isEmpty(mDesValue)){
                    // Without a target, each occurrence of the source is wrapped in a red font tag
                    // and the result is parsed as HTML, marking what will be replaced.
                    tv_name.setText(Html.fromHtml(name.replace(mSrcValue,"<font color='#FF0000'>"+mSrcValue+"</font>")));
                }
                else{
                    // Previews the rename, then colours every occurrence of the target in the
                    // result. For example, "ab_b.txt" with "a" replaced by "b" shows "bb_b.txt"
                    // with all three b's red, including one that was already there.
                    name = name.replace(mSrcValue,mDesValue);
                    tv_name.setText(Html.fromHtml(name.replace(mDesValue,"<font color='#FF0000'>"+mDesValue+"</font>")));
                }
            }
            return view;
        }

        /**
         * Swaps in the given list (full or filtered) and asks the ListView to rebind.
         */
        public void setData(List<File> list){
            mList = list;
            notifyDataSetChanged();
        }
    }
}
