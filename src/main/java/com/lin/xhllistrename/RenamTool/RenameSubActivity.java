/*
 * Lets the user collect files and insert a chosen text just before each file's extension. Files
 * come from a folder (only its dotted files) or from individual picks; both paths drop names
 * without a dot and accumulate the rest in mFileList. The edit field keeps mSrcValue current and
 * redraws the adapter, which previews each new name with the inserted text in red. Pressing start
 * builds each new name and passes it to renameFile, which refuses hidden-file names and different
 * existing files with that name.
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

public class RenameSubActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RenameSubActivity";
    private LinearLayout mIdEmpty;
    private TextView mBtStart;
    private TextView mIdAdd;
    private ListView mIdListview;
    private MyAdapter mMyAdapter;
    private TitleBarView mIdTitleBar;
    private MyEditView mIdEditSrc;

    /**
     * Every picked file accumulates here across picks, each file once, and each is renamed in turn.
     */
    private List<File> mFileList;
    /**
     * Text to insert before the extension; null until the field first reports a change, and start
     * is refused while it is empty.
     */
    private String mSrcValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_sub);
        initView();
        // No filtering here, since every collected file gets the text; a change only redraws the
        // previews.
        mIdEditSrc.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String string) {
                mSrcValue = string;
                if (mMyAdapter != null) {
                    mMyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onclick(String string) {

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
                if(TextUtils.isEmpty(mSrcValue)){
                    ToastUtil.warning("后缀不能为空！");return;
                }
                boolean allRenamed = true;
                for(File file:mFileList){
                    String name = file.getName();
                    // 获取文件名
                    String filename = name.substring(0, name.lastIndexOf("."));
                    // 获取后缀名
                    String fileEnd = name.substring(name.lastIndexOf(".") + 1);
                    String newname = filename+mSrcValue+"."+fileEnd;
                    // The new name stays in the file's own directory.
                    File newfile = new File(file.getParent(),newname);
                    // The success toast and finish follow only when every rename succeeds.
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
     * containing a dot are kept, which the base-name split in the rename loop relies on. listFiles
     * returns null for an unreadable path or a non-directory, and then nothing is listed.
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
                if(f.getName().contains(".")){
                    fileList.add(f);
                }
            }
        }
        return fileList;
    }

    /**
     * Two-item bottom menu: position 0 picks a folder and position 1 picks individual files, each
     * only after YYPerUtils.sdThree reports that storage permission was granted. Results are
     * merged into mFileList and redisplayed.
     */
    private void choseFileList() {
        String[] listMenu = {"选择某个文件夹", "单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(RenameSubActivity.this, null, listMenu, new OnSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                switch (position) {
                    case 0:
                        YYPerUtils.sdThree(RenameSubActivity.this,
                                "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存",
                                new OnPerListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            YYPickSDK.getInstance(RenameSubActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                                @Override
                                                public void result(boolean isSuccess, String msg, String path) {
                                                    if (isSuccess) {
                                                        List<File> fileList = listFilesWithExtension(new File(path));
                                                        // Appends to the existing selection instead of
                                                        // replacing it, leaving out files listed already.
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
                        YYPerUtils.sdThree(RenameSubActivity.this,
                                "选择本地文件需要先申请存储权限哦",
                                new OnPerListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            YYPickSDK.getInstance(RenameSubActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                                @Override
                                                public void result(boolean isSuccess, String msg, List<String> path) {
                                                    if (isSuccess) {
                                                        for(String add:path){
                                                            // Names without a dot are left out, as the
                                                            // folder pick leaves them out, and so are
                                                            // files listed already.
                                                            File file = new File(add);
                                                            if(file.getName().contains(".") && !mFileList.contains(file)){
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
     * Rebinds a new adapter directly over mFileList after each pick; if nothing has been
     * collected, only the empty view is made visible.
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
     * Maps the lowercased text after the last dot onto a FileTypeEnum for the row icon, or returns
     * null when none matches or anything throws.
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
     * The new name must not start with a dot, or with a backslash followed by a dot. For example,
     * ".gitignore" with inserted text ".bak" would become ".bak.gitignore" and is refused.
     */
    private boolean renameFile(String rootName, String newName) {
        String name = new File(newName).getName();
        // Logs the source path, the target path and the bare target name.
        Log.d(TAG, "修改名称：" + rootName+"："+newName+":"+ name);
        if (name.startsWith(".") || name.startsWith("\\.")) {
            ToastUtil.warning("不支持修改为隐藏文件");
            return false;
        }
        try {
            File newFile = new File(newName);
            // When the target does not exist, its directory and an empty file are created before
            // renaming; on failure that empty file is removed again. Another file that has the name
            // already is never replaced; only the source itself may stand there, under its own name
            // or one that differs in letter case.
            boolean created = false;
            if (!newFile.exists()){
                new File(newFile.getParent()).mkdirs();
                created = newFile.createNewFile();
            }
            else if (!newName.equalsIgnoreCase(rootName)) {
                ToastUtil.warning("已存在同名文件");
                return false;
            }

            File srcFile = new File(rootName);
            // renameTo returns false instead of throwing, so a failure leads to the cleanup
            // branch.
            if (srcFile.renameTo(newFile)) {
                return true;
            } else {
                if (created) {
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
     * Only showListView creates it, always over mFileList itself, and setData is not called in
     * this class, so deleting a row removes the file from the rename set directly.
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
            // Each call inflates a new row and ignores convertView.
            View view = View.inflate(RenameSubActivity.this, R.layout.item_rename_replace, null);
            ImageView img = view.findViewById(R.id.id_img);
            TextView tv_name = view.findViewById(R.id.tv_name);
            ImageView id_del = view.findViewById(R.id.id_del);

            final File file = mList.get(i);

            id_del.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Removes by the position captured when this row was bound, then forces a full
                    // rebind.
                    mList.remove(i);
                    notifyDataSetInvalidated();
                }
            });

            FileTypeEnum fte = getFileType(file);
            if(fte!=null){
                Glide.with(RenameSubActivity.this).load(fte.getImg()).into(img);
            }
            else{
                Glide.with(RenameSubActivity.this).load(R.drawable.f_unknow).into(img);
            }


            String name = file.getName();
            if(TextUtils.isEmpty(mSrcValue)){
                tv_name.setText(name);
            }
            else{
                // 获取文件名
                String filename = name.substring(0, name.lastIndexOf("."));
                // 获取后缀名
                String fileEnd = name.substring(name.lastIndexOf(".") + 1);
                // Only the inserted text is in red, and the names are shown as text, not markup.
                name = TextUtils.htmlEncode(filename)+"<font color='#FF0000'>"+TextUtils.htmlEncode(mSrcValue)+"</font>."+TextUtils.htmlEncode(fileEnd);
                // Parsing turns the font tag into red text and the escaped entities back into the
                // original characters.
                tv_name.setText(Html.fromHtml(name));
            }
            return view;
        }

        public void setData(List<File> list){
            mList = list;
            notifyDataSetChanged();
        }
    }
}
