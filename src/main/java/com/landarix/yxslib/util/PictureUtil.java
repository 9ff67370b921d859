package com.landarix.yxslib.util;

public class PictureUtil {

    // 读取图片 EXIF 中的旋转角度，同 basiclib BitmapUtil.readPictureDegree
    public static int readPictureDegrees(String path) {
        return com.landarix.basiclib.util.BitmapUtil.readPictureDegree(path);
    }
}
