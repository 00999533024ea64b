/*
 * Builds paths under the app's external-storage data folder for cached images, head images and
 * downloads, creating each directory on demand, and can empty the image cache. Every getter
 * rebuilds its path from the storage root and the package name taken from the application
 * singleton. The File variants return the directory, and the Path variants return its absolute
 * path with a trailing slash.
 */
package com.bw.uefa.utils;

import android.os.Environment;

import com.bw.uefa.GamecombApp;

import java.io.File;

public class SDCardKit {

    /**
     * Read once when the class loads, so a storage root that changes later is not picked up.
     */
    private static String mSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static boolean isMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }


    ///Android/data/包名/cache/images
    public static File getImageFile() {
        File file;
        // Only directory creation depends on mounting. The path is built and returned either way,
        // so when storage is unmounted the caller may get a directory that does not exist. mkdirs
        // also creates any missing parent folders such as cache.
        if (isMounted()) {
            file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images");

        return file;
    }
    
   public static String getImageFilePath() {
        File file;
        if (isMounted()) {
            file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images");
        // The trailing slash lets callers append a file name directly, for example path + "a.jpg".
        return file.getAbsolutePath()+"/";
    }

    public static File getImageHeadFile() {
        File file;
        if (isMounted()) {
            // The head folder sits inside the images folder, so it is one of the entries
            // clearImages walks.
            file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images/head");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images/head");

        return file;
    }
    
    public static String getImageHeadFilePath() {
        File file;
        if (isMounted()) {
            file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images/head");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/cache/images/head");
        return file.getAbsolutePath()+"/";
    }
    
    //Android/data/包名/files/downloads
    public static File getDownloadFile() {
        File file;
        if (isMounted()) {
            file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/files/downloads");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/files/downloads");

        return file;
    }
    
    public static String getDownloadFilePath() {
        File file;
        if (isMounted()) {
            file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/files/downloads");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        file = new File(mSDCardPath + "/Android/data/" + GamecombApp.getInstance().getPackageNames() + "/files/downloads");
        return file.getAbsolutePath()+"/";
    }
    

    public static void clearImages() {
        File file = getImageFile();
        if (file.exists()) {
            // listFiles returns null on an I/O error or when the path is not a directory, hence
            // the check. Only direct entries are deleted, and File.delete does not remove a
            // non-empty directory, so a head folder that holds files stays.
            File[] files = file.listFiles();
            if(files != null && files.length > 0) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }
}
