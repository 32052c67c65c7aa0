/*
 * Downloads an image over HTTP in one of two ways: copying the raw body into a file, or decoding
 * it into a Bitmap subsampled to fit an ImageView. Both methods catch every exception, print its
 * stack trace and close their streams in finally. A caller therefore sees failure only as false or
 * as a null bitmap.
 */
package com.ht.sdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {
    /**
     * 根据下载地址下载图片并保存到文件
     */
    public static boolean downloadImgByUrl(String urlStr, File file){
        // Declared outside the try so the finally block can close whichever stream got opened;
        // either may still be null if the URL or the connection fails first.
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            is = conn.getInputStream();

            fos = new FileOutputStream(file);

            // Copies in 512-byte chunks until read returns -1, writing only len bytes because the
            // last read usually fills part of the buffer; for example, a 1300-byte body is written
            // as 512, 512 and 276.
            byte[] buf = new byte[512];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Reached only after the whole body is written and flushed; any exception skips it and
            // falls through to return false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * 根据下载地址下载图片，按ImageView的尺寸压缩
     */
    public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview){
        Bitmap bitmap=null;
        InputStream is = null;

        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            is = new BufferedInputStream(urlConnection.getInputStream());

            // Marks the start so reset() below can rewind to it. The second decode then rereads
            // the buffered bytes instead of opening another connection; the limit keeps the mark
            // however much of the body the first pass reads.
            is.mark(Integer.MAX_VALUE);
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            // With inJustDecodeBounds set, this pass only fills options.outWidth and outHeight and
            // returns no bitmap, so the sample size can be chosen before any pixels are allocated.
            BitmapFactory.decodeStream(is, null, options);

            //获取imageview想要显示的宽和高
            ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageview);
            //根据采样率的标准计算出一个合适的采样率
            options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageSize.width, imageSize.height);
            //从流中读取图片
            options.inJustDecodeBounds = false;
            // Rewinds to the mark so the full decode starts from the first byte again, using the
            // inSampleSize just computed.
            is.reset();
            bitmap = BitmapFactory.decodeStream(is, null, options);
            //断开连接
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Null when any step throws or the decoder cannot read the data.
        return bitmap;
    }
}
