/*
 * Overloads for showing a toast from a string resource, plain text, or a format string with
 * arguments, using a short or given duration. Every overload ends in the CharSequence-and-duration
 * version, which shows the text with Toasty.normal.
 */
package com.garsavik.bus.util;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, int resourceId) {
        show(context, context.getResources().getText(resourceId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resourceId, int duration) {
        show(context, context.getResources().getText(resourceId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Resource text is passed through String.format, so args must fit its placeholders; e.g. "%d
     * stops" with 3 shows "3 stops".
     */
    public static void show(Context context, int resourceId, Object... args) {
        CharSequence msg = String.format(context.getResources().getString(resourceId), args);
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, Object... args) {
        CharSequence msgs = String.format(msg, args);
        show(context, msgs, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resourceId, int duration, Object... args) {
        CharSequence msg = String.format(context.getResources().getString(resourceId), args);
        show(context, msg, duration);
    }

    public static void show(Context context, String msg, int duration, Object... args) {
        CharSequence msgs = String.format(msg, args);
        show(context, msgs, duration);
    }

    /**
     * Each call builds a new Toasty toast and shows it.
     */
    public static void show(Context context, CharSequence text, int duration) {
        Toasty.normal(context, text, duration).show();
    }

}
