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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Screen that renames chosen files by regular expression. The first field is a pattern, the second
 * is the replacement, and the list previews matches.
 */
public class RenameRegexActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "RenameRegexActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private MyEditView mIdEditSrc,mIdEditDes;
    private TextView mBtStart;
    private ListView mIdListview;
    private TextView mIdAdd;

    private String mSrcValue,mDesValue;
    private MyAdapter mMyAdapter;
    private List<File> mFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_regex);
        initView();

        mIdEditSrc.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String value) {
                mSrcValue = value;
                // No adapter exists until files have been picked, so filtering is skipped before
                // then.
                if(mMyAdapter == null){
                    return;
                }

                // An empty search restores the full list. Otherwise rows are narrowed to names in
                // which the pattern finds a match, as the rename loop reads it.
                if(TextUtils.isEmpty(mSrcValue)){
                    mMyAdapter.setData(mFileList);
                }else{
                    List<File> list = new ArrayList<>();
                    for(File file:mFileList){
                        if(isMatch(file)){
                            list.add(file);
                        }
                    }
                    mMyAdapter.setData(list);
                }
            }
            @Override
            public void onclick(String value) {

            }
        });
        // Re-runs the same filter as the source field, keyed on mSrcValue, so the rows shown do
        // not change. Only the preview text is refreshed through setData.
        mIdEditDes.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void change(String value) {
                mDesValue = value;
                if(mMyAdapter == null){
                    return;
                }

                if(TextUtils.isEmpty(mSrcValue)){
                    mMyAdapter.setData(mFileList);
                }else{
                    List<File> list = new ArrayList<>();
                    for(File file:mFileList){
                        if(isMatch(file)){
                            list.add(file);
                        }
                    }
                    mMyAdapter.setData(list);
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
        mIdEditDes = findViewById(R.id.id_edit_des);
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
                // Both pattern and replacement must be non-empty, so a match cannot be renamed to
                // an empty string here.
                if(TextUtils.isEmpty(mSrcValue)||TextUtils.isEmpty(mDesValue)){
                    ToastUtil.warning("内容不能为空！");
                    return;
                }

                // Renames iterate mFileList, not the filtered list the adapter shows; the files
                // that the filter hides are those with no match, which are not renamed. Success
                // is shown, and the screen closed, only when every rename succeeds.
                boolean allRenamed = true;
                for(File file:mFileList){
                    String oldName = file.getName();

                    // The pattern is compiled once per file. Invalid regex syntax is refused with
                    // a warning before any file is renamed.
                    Pattern p;
                    try {
                        p = Pattern.compile(mSrcValue);
                    } catch (PatternSyntaxException e) {
                        ToastUtil.warning("正则表达式有误！");
                        return;
                    }
                    Matcher m = p.matcher(oldName);
                    if(m.find()){
                        // Only the first match's text is kept, and each occurrence of it is
                        // replaced as plain text. Example: pattern "\\d+" on "img12.png" finds
                        // "12", and with replacement "x" the new name is "imgx.png".
                        String result = m.group();

                        String newName = oldName.replace(result,mDesValue);
                        File newFile = new File(file.getParent(),newName);

                        if(!renameFile(file.getAbsolutePath(),newFile.getAbsolutePath())){
                            allRenamed = false;
                        }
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
     * Direct children only, with no recursion. Names without a "." are skipped. A null result from
     * listFiles() lists nothing.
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
        String[] menus  =new String[]{"选择某个文件夹","单独勾选目标文件"};
        YYSDK.getInstance().showBottomListMenu(RenameRegexActivity.this, null, menus, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position){
                    case 0:
                        YYPerUtils.sdThree( RenameRegexActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if(isSuccess){
                                    YYPickSDK.getInstance(RenameRegexActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, String path) {
                                            if(isSuccess){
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
                        YYPerUtils.sdThree( RenameRegexActivity.this, "选择本地文件需要先申请存储权限哦", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if(isSuccess){
                                    YYPickSDK.getInstance(RenameRegexActivity.this).choseFileListOfAllType(100, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, List<String> list) {
                                            if(isSuccess){
                                                for(String item:list){
                                                    File file = new File(item);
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
    private void showListView() {
        if(mFileList.size()>0){
            mIdEmpty.setVisibility(View.GONE);

            // The adapter holds mFileList itself until a filter swaps in a copy. After that, a row
            // delete also takes the file out of mFileList, so it leaves the rename set.
            mMyAdapter = new MyAdapter(mFileList);
            mIdListview.setAdapter(mMyAdapter);
        }else{
            mIdEmpty.setVisibility(View.VISIBLE);
        }
    }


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
            View contentView = View.inflate(RenameRegexActivity.this, R.layout.item_rename_replace, null);
            ImageView imageView = contentView.findViewById(R.id.id_img);
            TextView textView = contentView.findViewById(R.id.tv_name);
            ImageView imgDel = contentView.findViewById(R.id.id_del);

            File file = mList.get(position);
            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so it relies on the list being
                    // redrawn after each removal.
                    mList.remove(position);
                    if(mList != mFileList){
                        mFileList.remove(file);
                    }
                    notifyDataSetInvalidated();
                }
            });
            //设置文件类型图标
            FileTypeEnum fileTypeEnum = getFileType(file);
            if(null!=fileTypeEnum){
                Glide.with(RenameRegexActivity.this).load(fileTypeEnum.getImg()).into(imageView);
            }else{
                Glide.with(RenameRegexActivity.this).load(R.drawable.f_unknow).into(imageView);
            }

            String name = file.getName();
            if(TextUtils.isEmpty(mSrcValue)){
                textView.setText(name);
            }else{
                // The preview compiles the pattern on every row draw. A pattern that does not
                // compile yet, typed mid-edit, shows the name unmarked.
                Pattern p;
                try {
                    p = Pattern.compile(mSrcValue);
                } catch (PatternSyntaxException e) {
                    textView.setText(name);
                    return contentView;
                }
                Matcher m = p.matcher(name);
                if (m.find()) {
                    String result = m.group();
                    // With no replacement entered yet, the matched text is shown in red. replace()
                    // is literal here, so every occurrence of the match is colored.
                    String temp = name.replace(result,"<font color='#FF0000'>"+result+"</font>");
                    //判断des是否为空
                    if(TextUtils.isEmpty(mDesValue)){
                        textView.setText(Html.fromHtml(temp));
                    }else{
                        // Same plain-text replacement as the rename loop, so the preview shows
                        // the same new name, with the destination text in red. No HTML escaping
                        // is applied.
                        String newName = name.replace(result,mDesValue);
                        textView.setText(Html.fromHtml(newName.replace(mDesValue,"<font color='#FF0000'>"+mDesValue+"</font>")));
                    }

                    return contentView;
                }
                // The name is shown unmarked when the pattern finds nothing.
                textView.setText(name);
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
     * Whether the pattern finds a match in the file's name, as the rename loop reads it. While the
     * typed pattern does not compile yet, every file is kept.
     */
    private boolean isMatch(File file) {
        try {
            return Pattern.compile(mSrcValue).matcher(file.getName()).find();
        } catch (PatternSyntaxException e) {
            return true;
        }
    }

    /**
     * 根据扩展名获取文件类型
     */
    private FileTypeEnum getFileType(File file) {
        FileTypeEnum fileType = null;
        try{
            String fileName = file.getName();
            // For "b.TXT" this gives "txt". With no dot, the whole lowercased name is used.
            // Returns null when nothing matches.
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
    /**
     * Unlike the prefix screen, there is no guard against names starting with a dot. An empty
     * placeholder target is created first if missing and is removed again if renameTo fails.
     * Another file that has the name already is never replaced; only the source itself may stand
     * there, under its own name or one that differs in letter case.
     */
    private boolean renameFile(String path, String targetPath) {
        try {
            File targetFile = new File(targetPath);
            boolean created = false;
            if(targetFile.exists() == false) {  //目标文件不存在时，先创建文件
                new File(targetFile.getParent()).mkdirs();
                created = targetFile.createNewFile();
            }else if(!targetPath.equalsIgnoreCase(path)){
                ToastUtil.warning("已存在同名文件");
                return false;
            }
            File oldFile = new File(path);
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
