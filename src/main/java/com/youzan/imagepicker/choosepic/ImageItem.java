package com.youzan.imagepicker.choosepic;

/**
 * 相册文件夹: 封面图片、名称与图片数
 */
public class ImageItem {

    private final String coverPath;
    private final String folderName;
    private final int count;

    public ImageItem(String coverPath, String folderName, int count) {
        this.coverPath = coverPath;
        this.folderName = folderName;
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getCount() {
        return count;
    }
}
