/*
 * Lets the user gather files and rename each one by hand from its own row. Files arrive through
 * choseFileList, either the dotted files directly inside a chosen folder or files picked one by
 * one, each after a storage permission request. They are merged into mFileList, and showListView
 * then sets a new adapter over that same list. Each row has an editable name, a save button that
 * calls renameFile and on success puts the new File into the list, and a delete button that
 * removes the entry from the shared list.
 */
package com.lin.xhllistrename.RenamTool;

import android.os.Bundle;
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

public class RenameNormalActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RenameNormalActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private TextView mIdAdd;
    private ListView mIdListview;
    /**
     * Also held by each MyAdapter, so row deletes and successful saves change this list directly.
     */
    private List<File> mFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_list);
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
        mIdAdd = findViewById(R.id.id_add);
        mIdListview = findViewById(R.id.id_listview);
        mIdAdd.setOnClickListener(this);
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
            case R.id.id_add:
                choseFileList();
                break;
        }
    }

    //打开文件夹，选择所有文件
    private List<File> listFilesWithExtension(File folder) {
        List<File> fileList = new ArrayList<>();
        // listFiles gives null for a path that is not a readable directory, and then nothing is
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
     * Bottom menu with two choices: position 0 picks a folder and position 1 picks files. Either
     * branch goes ahead only when the permission request and then the picker report success;
     * otherwise the list is left untouched.
     */
    private void choseFileList() {
        String[] arg = {"选择某个文件夹","单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(this, null, arg, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position) {
                    case 0:
                        YYPerUtils.sdThree(RenameNormalActivity.this,"本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener(){
                            @Override
                            public void result(boolean isOk, String msg) {
                                if(isOk){
                                    YYPickSDK.getInstance(RenameNormalActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean isOk, String msg,String folderPath) {
                                            if(isOk){
                                                File folder = new File(folderPath);
                                                List<File> fileList = listFilesWithExtension(folder);
                                                // Picks add to the list, leaving out files listed
                                                // already.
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
                        YYPerUtils.sdThree(RenameNormalActivity.this,"选择本地文件需要先申请存储权限哦", new OnPerListener(){
                            @Override
                            public void result(boolean isOk, String msg) {
                                if(isOk){
                                    YYPickSDK.getInstance(RenameNormalActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean isOk, String msg, List<String> data) {
                                            if(isOk){
                                                for(String path:data){
                                                    File file = new File(path);
                                                    // File.equals compares paths, so a file picked twice
                                                    // appears in the list once. Names without a dot are
                                                    // accepted here, unlike in the folder pick.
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
     * Sets a new adapter over the same mFileList each time. When the list is empty, only the empty
     * view is made visible.
     */
    private void showListView() {
        if(mFileList.size()>0){
            mIdEmpty.setVisibility(View.GONE);
            mIdListview.setAdapter(new MyAdapter(mFileList));
        }else{
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are looked up by position into mList. getItem and getItemId return null and 0.
     */
    private class MyAdapter extends BaseAdapter {
        private List<File> mList;
        public MyAdapter(List<File> list){
            this.mList=list;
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
            // A row is inflated anew on every call without reusing convertView, so each row's
            // listeners capture its current position.
            View inflate = View.inflate(RenameNormalActivity.this, R.layout.item_rename_normal, null);
            ImageView img = inflate.findViewById(R.id.id_img);
            MyEditView tv_name = inflate.findViewById(R.id.tv_name);
            TextView bt_save = inflate.findViewById(R.id.bt_save);
            ImageView id_del = inflate.findViewById(R.id.id_del);
            final File file = mList.get(position);
            id_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetInvalidated rebuilds all rows, so the remaining rows get fresh
                    // positions. The empty view stays hidden even when the last row goes.
                    mList.remove(position);
                    notifyDataSetInvalidated();
                }
            });

            //显示图片
            FileTypeEnum fileTypeEnum = getFileType(file);
            // Files whose extension matches no FileTypeEnum entry get the unknown-file icon.
            if(fileTypeEnum!=null){
                Glide.with(RenameNormalActivity.this).load(fileTypeEnum.getImg()).into(img);
            }else{
                Glide.with(RenameNormalActivity.this).load(R.drawable.f_unknow).into(img);
            }
            //显示名字
            tv_name.setText(file.getName());

            bt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text becomes the whole new name, extension included, in the file's
                    // current folder. For example, "b.txt" for a file in /sdcard/docs targets
                    // /sdcard/docs/b.txt.
                    String newName = tv_name.getText();
                    if(TextUtils.isEmpty(newName)){
                        ToastUtil.warning("名字不能为空");
                        return;
                    }
                    File current = mList.get(position);
                    File newFile = new File(current.getParent(),newName);
                    // After a success the row holds the renamed file, so a later save renames it
                    // again.
                    if(renameFile(current.getAbsolutePath(),newFile.getAbsolutePath())){
                        mList.set(position, newFile);
                        ToastUtil.success("重命名成功！");
                    }else{
                        ToastUtil.err("重命名失败！");
                    }
                }
            });
            return inflate;
        }
    }


    /**
     * Lowercases the text after the last dot and returns the first FileTypeEnum with that end
     * name, or null. For example, "Song.MP3" gives "mp3". Without a dot, lastIndexOf is -1, so the
     * whole name is compared.
     */
    private FileTypeEnum getFileType(File file){
        try {
            String fileName = file.getName();
            String end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            for(FileTypeEnum fileType:FileTypeEnum.values()){
                if(fileType.getEndName().equals(end)){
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
        Log.d(TAG, "修改名称："+oldName + "：" + newName+":"+fileName);
        // The second check matches a name that starts with a backslash followed by a dot.
        if(fileName.startsWith(".")||fileName.startsWith("\\.")){
            ToastUtil.warning("不支持修改为隐藏文件");
            return false;
        }
        try {
            // A missing target is first created as an empty file with its parent folders. If
            // renameTo then fails, that empty file is removed again. Another file that has the name
            // already is never replaced; only the source itself may stand there, under its own name
            // or one that differs in letter case.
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
