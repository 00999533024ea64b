/*
 * Loads avatar images into an ImageView with Universal Image Loader, skipping the memory and disk
 * caches and applying EXIF orientation.
 */
package com.bw.uefa.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载
 */
public class BitmapHelper {

    // 头像地址不随头像更换而变，不做缓存
    private static final DisplayImageOptions HEAD_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();

    /** 加载用户头像到imageView */
    public static void shceduleBitmapHead(String url, ImageView imageView) {
        // The load is asynchronous, so the view is filled in when the image arrives.
        ImageLoader.getInstance().displayImage(url, imageView, HEAD_OPTIONS);
    }
}
