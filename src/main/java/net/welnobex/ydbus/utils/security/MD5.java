package net.welnobex.ydbus.utils.security;

import net.welnobex.ydbus.utils.MD5Utils;

public class MD5 extends MD5Utils {

    public static String md5Sting(boolean upperCase, String text) {
        String md5 = md5(text);
        return upperCase ? md5.toUpperCase() : md5;
    }
}
