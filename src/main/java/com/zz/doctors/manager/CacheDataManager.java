/*
 * Measures and clears the app's internal cache directory, and its external cache directory too
 * when external storage is mounted. Sizes are summed recursively over all files and formatted as a
 * short string with a K, M, GB or TB suffix.
 */
package com.zz.doctors.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public final class CacheDataManager {

    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * The boolean results of deleteDir are ignored, so a file that cannot be deleted is left in
     * place without notice.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // Directories are emptied but kept; only plain files are removed
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // Recursion deletes files at any depth, and a directory returns false whether or not its
        // contents were removed.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteDir(new File(dir, children[i]));
                }
            }
            return false;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        try {
            // A null file makes listFiles throw, and the catch turns that into a size of 0; this
            // covers a null external cache directory.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File aFileList : fileList) {
                    if (aFileList.isDirectory()) {
                        size = size + getFolderSize(aFileList);

                    } else {
                        size = size + aFileList.length();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    public static String getFormatSize(double size) {

        // Example: 1536 bytes gives 1.5 kilobytes and returns "1.50K"; anything under 1024 bytes
        // returns "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {

            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {

            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {

            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            // Going through Double.toString keeps the decimal as printed, and ROUND_HALF_UP then
            // gives two places, so 5.0 megabytes returns "5.00M".
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
