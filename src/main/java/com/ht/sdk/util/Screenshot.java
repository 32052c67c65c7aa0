package com.ht.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture of an account and its password, so the user keeps new credentials. The PNG
 * goes to the same folder as HtUtil.takeScreenShot: <external storage or cache>/<app name>/.
 */
public class Screenshot {

    /**
     * Returns the saved file, or null when it could not be written.
     */
    public static File save(Activity activity, String account, String pwd) {
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("请牢记您的账号和密码", 40, 70, paint);
        canvas.drawText("账号：" + account, 40, 150, paint);
        canvas.drawText("密码：" + pwd, 40, 220, paint);

        try {
            File file = HtUtil.getscreenShotFile(activity);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            Logs.i("account picture saved: " + file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            Logs.e("account picture not saved: " + e);
            return null;
        }
    }
}
