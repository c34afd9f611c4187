package net.welnobex.ydbus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {

    /**
     * An android.resource:// URI of the drawable, which image loaders open like any image URL.
     */
    public static String getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);
    }
}
