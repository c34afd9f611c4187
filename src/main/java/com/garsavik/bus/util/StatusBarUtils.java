/*
 * Tries to make the status bar show dark icons and text through vendor window APIs reached by
 * reflection, and reports whether that worked. setStatusBarDarkMode looks up a flag on a
 * LayoutParams class by name and sets it through setExtraFlags. It then adds the standard
 * light-status-bar and layout-fullscreen UI flags. setMeizuStatusBarDarkIcon ORs a hidden flag
 * into the window attributes. Both return false instead of throwing when the vendor members are
 * missing.
 */
package com.garsavik.bus.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    public static boolean setStatusBarDarkMode(Activity activity) {
        // 是否已设置深色状态栏字体
        boolean statusBarNormalDarkFont = false;
        Window window = activity.getWindow();
        if (null != window) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is read from a static field and passed as both value and mask to
                // setExtraFlags, which turns on just that bit.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色
                statusBarNormalDarkFont = true;
            } catch (Exception e) {
                // Any reflection failure returns false at once, so the standard flags below are
                // only tried when the vendor call succeeded.
                return statusBarNormalDarkFont;
            }

            try {
                View basementHead = activity.getWindow().getDecorView();
                basementHead.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } catch (Exception e) {
                // If the standard flags fail, true is still returned because the vendor flag was
                // already set.
                return statusBarNormalDarkFont;
            }
        } else {
            statusBarNormalDarkFont = false;
        }
        return statusBarNormalDarkFont;
    }

    public static boolean setMeizuStatusBarDarkIcon(Window win) {
        boolean result = false;
        if (null != win) {
            try {
                WindowManager.LayoutParams lp = win.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark flag is static, so it is read with a null receiver. The bit is ORed
                // into the instance's meizuFlags, which keeps the other bits set.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                value |= bit;
                meizuFlags.setInt(lp, value);
                // Pushes the modified attributes back to the window so the change takes effect.
                win.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
