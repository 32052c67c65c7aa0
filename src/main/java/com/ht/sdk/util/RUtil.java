package com.ht.sdk.util;

import android.content.Context;

/**
 * Looks up resources by name in the host app's package, since the SDK has no R class of its own.
 * A missing resource gives 0.
 */
public class RUtil {

    public static int getRInfo(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int ID(Context ctx, String name) {
        return getRInfo(ctx, name, "id");
    }

    public static int getLayout(Context ctx, String name) {
        return getRInfo(ctx, name, "layout");
    }

    public static int getDrawable(Context ctx, String name) {
        return getRInfo(ctx, name, "drawable");
    }

    public static int getStyle(Context ctx, String name) {
        return getRInfo(ctx, name, "style");
    }

    /**
     * Returns "" when the string resource does not exist.
     */
    public static String getString(Context ctx, String name) {
        int id = getRInfo(ctx, name, "string");
        if (id == 0) {
            return "";
        }
        return ctx.getResources().getString(id);
    }
}
