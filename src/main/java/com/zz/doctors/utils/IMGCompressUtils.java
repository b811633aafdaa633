/*
 * Compresses a list of image files with Luban one after another and hands the results to a
 * callback, logging sizes and dimensions before and after. compressorImage starts one file; its
 * success listener stores the output in the static files list and advances the static count. It
 * then either calls compressorImage again or, once files matches paths in size, fires the callback
 * and resets both. Because that state is static, two batches running at once would share it.
 */
package com.zz.doctors.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IMGCompressUtils {
    /**
     * Index of the next path to compress; reset to 0 at the start of a batch and after the
     * callback.
     */
    public static int count;
    public static List files = new ArrayList<>();

    /**
     * Compresses the paths one at a time; a file that fails to compress goes on uncompressed. Each
     * success calls this method again for the next file, and once all are done the callback
     * receives the list and the state is reset. The returned list is filled asynchronously and
     * cleared after the callback, so callers should use the callback instead. A batch must start
     * with position 0.
     */
    public static List compressorImage(final int position, final Context mContext, final List paths, final CompressCallback callback) throws IOException {
        // Every call logs the dimensions of every path, not only the one compressed next.
        for (int i = 0; i < paths.size(); i++) {
            String path = String.valueOf(paths.get(i));
            computeSize(path);
            Log.d("TAG", "原生路径:" + paths);
        }
        if (position == 0) {
            files.clear();
            count = position;
        }
        // count, not position, selects the file; they agree because each recursive call passes
        // count.
        File file = new File((String) paths.get(count));
        // Images of 100 KB or less (ignoreBy) are not compressed, and the filter keeps empty paths
        // and .gif files out of compression.
        Luban.with(mContext)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File mFile) {
                        addthumbArg(mFile);
                        Log.e("TAG", "压缩第几张: " + count + "=====" + mFile.getAbsolutePath());
                        files.add(mFile);
                        Log.e("TAG", "files.size： " + files.size());
                        count++;
                        // Completion is judged by size, so the callback fires once the output
                        // holds one file per input path; it receives the same list object that is
                        // cleared right after, so it must copy what it keeps.
                        if (files.size() == paths.size()) {
                            callback.fileCallback(files);
                            count = 0;
                            files.clear();
                        } else {
                            try {
                                compressorImage(count, mContext, paths, callback);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A file that can't be compressed goes on as it is.
                        onSuccess(file);
                    }
                }).launch();
        return files;
    }


    /**
     * Builds a folder path under external storage and tries to create it; the path is returned
     * whether or not mkdirs created anything.
     */
    private String setLuBanPath() {
        String path = Environment.getExternalStorageDirectory() + "/MyLuBan/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * Returns whether the file is at least 10 MB: length >> 10 turns bytes into whole KB and the
     * threshold is 10 * 1024 KB, e.g. 10,485,760 bytes gives 10240 KB and true. A missing file has
     * length 0 and gives false.
     */
    public static boolean isUpComputeSize(String imagePath) {
        File file = new File(imagePath);
        //大小
        long length = file.length();
        long kb = length >> 10;

        Log.d("TAG", "图片大小----:" + (length >> 10) + "K");

        Log.d("TAG", "图片大小是否大于10M----:" + (kb >= 10 * 1024));

        return (kb >= 10 * 1024);
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
     * pixels; the values are only logged.
     */
    private static void computeSize(String imagePath) {
        File file = new File(imagePath);

        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        String.format(Locale.CHINA, "图片参数：%d*%d, %dk", size[0], size[1], file.length() >> 10);
        String.format(Locale.CHINA, "图片参数：%d*%d, %dk", size[0], size[1], file.length() >> 10);
        //大小
        Log.d("TAG", "原始outWidth----:" + size[0]);
        Log.d("TAG", "原始outHeight----:" + size[1]);
        Log.d("TAG", "原始大小----:" + (file.length() >> 10) + "K");
    }

    /**
     * Same bounds-only decode as computeSize, applied to the compressed output.
     */
    private static void addthumbArg(File file) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        String.format(Locale.CHINA, "压缩后图片参数：%d*%d, %dk", size[0], size[1], file.length() >> 10);
        String.format(Locale.CHINA, "压缩后图片参数：%d*%d, %dk", size[0], size[1], file.length() >> 10);
        //大小
        Log.d("TAG", "压缩outWidth----:" + size[0]);
        Log.d("TAG", "压缩outHeight----:" + size[1]);
        Log.d("TAG", "压缩大小----:" + (file.length() >> 10) + "K");
    }

    /**
     * fileList holds one file per input path in the order of paths, either compressed or, on
     * error, the original.
     */
    public interface CompressCallback {

        void fileCallback(List<File> fileList);

    }
}
