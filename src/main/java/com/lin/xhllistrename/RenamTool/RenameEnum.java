/*
 * Catalogue of the rename tools. Each constant carries a display name, a detail text, an icon
 * resource, a folder flag and the activity class that opens that tool. All eight entries have an
 * empty detail and a false folder flag.
 */
package com.lin.xhllistrename.RenamTool;

import com.lin.xhllistrename.R;

public enum  RenameEnum {
    RenameReplace("批量自动替换",  "",  R.drawable.r_replace,false,RenameReplaceActivity.class),
    RenameEnd("批量改后缀名",  "",  R.drawable.r_end,false,RenameEndActivity.class),
    RenamePre("批量加前缀",  "",  R.drawable.r_pre,false,RenamePreActivity.class),
    RenameSuf("批量加后缀",  "",  R.drawable.r_suf,false,RenameSubActivity.class),
    RenameUpLow("批量大小写",  "",  R.drawable.r_up,false,RenameUpLowerActivity.class),
    RenameDel("批量删除字符",  "",  R.drawable.r_del,false,RenameDelActivity.class),
    RenameRegex("正则表达式替换","",R.drawable.r_regex,false,RenameRegexActivity.class),
    RenameNormal("批量手动修改",  "",  R.drawable.r_rename,false,RenameNormalActivity.class);

    /**
     * These fields can be changed through the setters. Each constant is a single shared instance,
     * so a change is seen by every user of that constant for the rest of the process.
     */
    private String name;
    private String detail;
    private int img;
    private boolean isFolder;
    private Class<?> cls;

    RenameEnum( String name,  String detail,  int img, boolean isFolder,  Class<?> cls) {
        this.name = name;
        this.detail = detail;
        this.img = img;
        this.isFolder = isFolder;
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
