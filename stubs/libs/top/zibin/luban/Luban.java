/*
 * Stand-in for Luban (top.zibin.luban), an image compressor. launch() calls onStart, then on a
 * background thread compresses each loaded file: one the filter rejects, or no larger than
 * ignoreBy KB, is handed back as it is; any other is decoded with BitmapFactory at a power-of-two
 * sample size that keeps its longer side at 1280 px or more (when it was), re-encoded as JPEG
 * (quality 60) into the app's cache folder "luban_disk_cache", and that file handed to onSuccess.
 * A file that can't be read or decoded goes to onError. Results arrive on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Luban {

    private static final int TARGET_LONG_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context mContext;
        private final List<File> mFiles = new ArrayList<>();
        private int mIgnoreKb = 100;
        private CompressionPredicate mFilter;
        private OnCompressListener mListener;

        private Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            mFiles.add(file);
            return this;
        }

        /** Files of at most {@code kb} KB are handed back uncompressed. */
        public Builder ignoreBy(int kb) {
            mIgnoreKb = kb;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            mFilter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener listener = mListener;
            final List<File> files = new ArrayList<>(mFiles);
            main.post(() -> {
                if (listener != null) {
                    listener.onStart();
                }
                new Thread(() -> {
                    for (File file : files) {
                        try {
                            File result = compress(file);
                            main.post(() -> {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            });
                        } catch (IOException | RuntimeException e) {
                            main.post(() -> {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }, "Luban").start();
            });
        }

        private File compress(File file) throws IOException {
            String path = file.getAbsolutePath();
            if ((mFilter != null && !mFilter.apply(path)) || file.length() <= mIgnoreKb * 1024L) {
                return file;
            }
            if (!file.canRead()) {
                throw new IOException("cannot read " + path);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longSide / (sample * 2) >= TARGET_LONG_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            File dir = new File(cacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private File cacheDir() {
            File external = mContext.getExternalCacheDir();
            return external != null ? external : mContext.getCacheDir();
        }
    }
}
