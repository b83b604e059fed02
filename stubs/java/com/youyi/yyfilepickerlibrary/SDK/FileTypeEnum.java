/*
 * Stand-in for the maker's file-picker library (not fetched): common extensions, lower case, and
 * their icons.
 */
package com.youyi.yyfilepickerlibrary.SDK;

import com.youyi.yyfilepickerlibrary.R;

public enum FileTypeEnum {
    JPG("jpg", R.drawable.f_img),
    JPEG("jpeg", R.drawable.f_img),
    PNG("png", R.drawable.f_img),
    GIF("gif", R.drawable.f_img),
    MP3("mp3", R.drawable.f_music),
    WAV("wav", R.drawable.f_music),
    MP4("mp4", R.drawable.f_video),
    TXT("txt", R.drawable.f_txt),
    PDF("pdf", R.drawable.f_pdf),
    ZIP("zip", R.drawable.f_zip),
    RAR("rar", R.drawable.f_zip),
    APK("apk", R.drawable.f_apk),
    DOC("doc", R.drawable.f_doc),
    DOCX("docx", R.drawable.f_doc);

    private final String endName;
    private final int img;

    FileTypeEnum(String endName, int img) {
        this.endName = endName;
        this.img = img;
    }

    public String getEndName() {
        return endName;
    }

    public int getImg() {
        return img;
    }
}
