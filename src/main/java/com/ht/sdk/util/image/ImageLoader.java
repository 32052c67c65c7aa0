package com.ht.sdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images into ImageViews on a small thread pool, with a memory cache. The first
 * getInstance call fixes the pool size and the queue order.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private final ThreadPoolExecutor mThreadPool;
    private final LruCache<String, Bitmap> mLruCache;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        BlockingQueue<Runnable> queue;
        if (type == Type.LIFO) {
            // The newest request is taken first.
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable runnable) {
                    return offerFirst(runnable);
                }
            };
        } else {
            queue = new LinkedBlockingDeque<Runnable>();
        }
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * Shows the image at path (a URL when isFromNet, else a local file) in the view. The bitmap
     * is set on the main thread, and only if the view still waits for this path.
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        imageView.setTag(path);
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isFromNet
                        ? DownloadImgUtils.downloadImgByUrl(path, imageView)
                        : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                mLruCache.put(path, bitmap);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
