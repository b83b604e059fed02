/*
 * Collects files into a list, previews each name with a typed prefix, and then renames every
 * listed file to that prefix plus its old name in the same folder. Files come in through a bottom
 * menu that asks for storage permission before opening a folder picker or a multi-file picker, and
 * each pick appends to mFileList and rebuilds the list adapter. The prefix typed in the edit view
 * is stored in mSrcValue, which both the row preview and the rename loop read. Each rename goes
 * through renameFile, which refuses names that start with a dot and names already taken by another
 * file.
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

public class RenamePreActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "RenamePreActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private MyEditView mIdEditSrc;
    private TextView mBtStart;
    private ListView mIdListview;
    private TextView mIdAdd;

    /**
     * Stays null until the first text change. The start button refuses null or empty, and getView
     * reads it on every row draw.
     */
    private String mSrcValue;
    /**
     * Stays null until showListView runs with at least one file, so the text listener checks for
     * null before refreshing. Each later pick replaces it with a new adapter.
     */
    private MyAdapter mMyAdapter;
    /**
     * Accumulates across picks: each folder or file selection appends, and a file picked again is
     * not listed twice.
     */
    private List<File> mFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_pre);
        initView();

        // Each edit stores the prefix and redraws the rows so the preview follows typing. Before
        // any file is picked there is no adapter, so only the value is kept.
        mIdEditSrc.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String value) {
                mSrcValue = value;
                if(mMyAdapter != null){
                    mMyAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onclick(String value) {

            }
        });

        mFileList = new ArrayList<>();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView(){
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
        switch (v.getId()){
            case R.id.bt_start:
                // A null prefix, which is the state before any typing, is refused the same way as
                // an empty one.
                if(TextUtils.isEmpty(mSrcValue)){
                    ToastUtil.warning("前缀不能为空！");
                    return;
                }

                boolean allRenamed = true;
                // With an empty list the loop does nothing and allRenamed stays true, so the
                // success toast shows and the screen closes.
                for(File file:mFileList){
                    String oldName = file.getName();
                    // Example: prefix "new_" and file "a.txt" give "new_a.txt", which stays in the
                    // file's own parent directory.
                    String newName =mSrcValue+oldName;
                    File newF = new File(file.getParent(),newName);
                    // Success is shown, and the screen closed, only when every rename succeeds.
                    if(!renameFile(file.getAbsolutePath(),newF.getAbsolutePath())){
                        allRenamed = false;
                    }
                }
                // On any failure the screen stays open with no success toast. renameFile shows its
                // own warning only for a dot-leading name or a name clash; other failures give no
                // message.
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
     * Only the direct children of dir are scanned, not subfolders. Files without a "." in the name
     * are left out. listFiles() returns null for a path that is not a readable directory, and then
     * nothing is listed.
     */
    private List<File> listFilesWithExtension(File dir){
        List<File> list  =new ArrayList<>();
        File[] files = dir.listFiles();
        if(files == null){
            return list;
        }
        for(File file : files){
            if(!file.isDirectory()&&file.getName().contains(".")){//只添加带扩展名的文件
                list.add(file);
            }
        }
        return list;
    }
    private void choseFileList() {
        // onSelect switches on the index: 0 opens the folder picker and 1 opens the file picker.
        String[] menus  =new String[]{"选择某个文件夹","单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(RenamePreActivity.this, null, menus, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position){
                    case 0:
                        // The picker opens only when the sdThree result reports success. A denied
                        // result leaves the list unchanged.
                        YYPerUtils.sdThree( RenamePreActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if(isSuccess){
                                    YYPickSDK.getInstance(RenamePreActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, String path) {
                                            if(isSuccess){
                                                // Only the picked folder's direct children that have
                                                // an extension are taken.
                                                List<File> files = listFilesWithExtension(new File(path));
                                                // Files listed already are not added again.
                                                files.removeAll(mFileList);
                                                mFileList.addAll(files);
                                                showListView();

                                            }
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 1:
                        YYPerUtils.sdThree( RenamePreActivity.this, "选择本地文件需要先申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if(isSuccess){
                                    YYPickSDK.getInstance(RenamePreActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, List<String> list) {
                                            if(isSuccess){
                                                // File.equals compares path names, so each path is
                                                // added once, even across repeated picks.
                                                for(String item:list){
                                                    File file = new File(item);
                                                    if(!mFileList.contains(file)){
                                                        mFileList.add(file);
                                                    }
                                                }
                                                // Called even when every picked file was already
                                                // listed. It still builds a fresh adapter.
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
     * A new adapter is built over mFileList itself, not a copy. Deleting a row therefore also
     * takes the file out of the rename set.
     */
    private void showListView() {
        if(mFileList.size()>0){
            mIdEmpty.setVisibility(View.GONE);

            mMyAdapter = new MyAdapter(mFileList);
            mIdListview.setAdapter(mMyAdapter);
        }else{
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rows are read by position from mList. getItem and getItemId return fixed values that nothing
     * in this class reads.
     */
    private class MyAdapter extends BaseAdapter {
        private List<File> mList;
        public MyAdapter(List<File> list){
            mList = list;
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, and the recycled view argument is not used.
            View contentView = View.inflate(RenamePreActivity.this, R.layout.item_rename_replace, null);
            ImageView imageView = contentView.findViewById(R.id.id_img);
            TextView textView = contentView.findViewById(R.id.tv_name);
            ImageView imgDel = contentView.findViewById(R.id.id_del);

            File file = mList.get(position);
            // The position captured when the row was drawn is removed from mList.
            // notifyDataSetInvalidated then redraws the rows from the shortened list.
            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    notifyDataSetInvalidated();
                }
            });
            //设置文件类型图标
            FileTypeEnum fileTypeEnum = getFileType(file);
            // getFileType returns null for an unknown or unreadable extension, and that case shows
            // the generic unknown icon.
            if(null!=fileTypeEnum){
                Glide.with(RenamePreActivity.this).load(fileTypeEnum.getImg()).into(imageView);
            }else{
                Glide.with(RenamePreActivity.this).load(R.drawable.f_unknow).into(imageView);
            }

            String name = file.getName();
            if(TextUtils.isEmpty(mSrcValue)){
                textView.setText(name);
            }else{
                //预览加上前缀后的名称，前缀标红
                String temp = "<font color='#FF0000'>"+TextUtils.htmlEncode(mSrcValue)+"</font>"+TextUtils.htmlEncode(name);
                textView.setText(Html.fromHtml(temp));
            }

            return contentView;
        }

        /**
         * 更新数据，复用UI
         * @param list
         */
        public void setData(List<File> list){
            mList=list;
            notifyDataSetChanged();
        }
    }

    /**
     * 根据扩展名获取文件类型
     */
    private FileTypeEnum getFileType(File file) {
        // The text after the last dot is lowercased and compared with each FileTypeEnum end name.
        // For example, "Photo.JPG" gives "jpg". A name with no dot has lastIndexOf -1, so the
        // whole name is compared. Any exception leaves null.
        FileTypeEnum fileType = null;
        try{
            String fileName = file.getName();
            String endName = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
            FileTypeEnum[] typeArr = FileTypeEnum.values();
            for (FileTypeEnum typeEnum : typeArr) {
                if(typeEnum.getEndName().equals(endName)){
                    fileType = typeEnum;
                    break;
                }
            }
        }catch (Exception e){
        }
        return fileType;
    }
    private boolean renameFile(String path, String targetPath) {
        // The check uses the final name part only, so a prefix such as "." turns "a.txt" into
        // ".a.txt", which is refused.
        String newName = new File(targetPath).getName();
        Log.d(TAG, "修改名称："+path+"："+targetPath+":"+newName);
        // startsWith takes no regex, so the first test looks for a literal backslash followed by a
        // dot.
        if(newName.startsWith("\\.")||newName.startsWith(".")){
            ToastUtil.warning("不支持修改为隐藏文件");
            return false;
        }

        try {
            File targetFile = new File(targetPath);
            // If the target is missing, its parent directories and an empty file are created before
            // renameTo. On a failed rename that empty file is removed again. Another file that has
            // the name already is never replaced; only the source itself may stand there, under its
            // own name or one that differs in letter case.
            boolean created = false;
            if(targetFile.exists() == false) {  //目标文件不存在时，先创建文件
                new File(targetFile.getParent()).mkdirs();
                created = targetFile.createNewFile();
            }else if(!targetPath.equalsIgnoreCase(path)){
                ToastUtil.warning("已存在同名文件");
                return false;
            }
            File oldFile = new File(path);
            // renameTo reports failure by returning false rather than throwing. The placeholder
            // created above is then deleted so no empty file is left behind.
            if (oldFile.renameTo(targetFile)) {
                return true;
            }
            if(created){
                targetFile.delete();
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
