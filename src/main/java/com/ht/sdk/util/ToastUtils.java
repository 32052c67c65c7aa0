package com.ht.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Greets the user by name after a login.
     */
    public static void customToast(Context context, String name) {
        Toast.makeText(context, "欢迎回来，" + name, Toast.LENGTH_SHORT).show();
    }
}
