package net.welnobex.ydbus.util.security;

import net.welnobex.ydbus.utils.security.MD5;

/**
 * The older screens' name for {@link MD5#md5Sting(boolean, String)}.
 */
public class SignatureUtils extends MD5 {

    public static String sign(boolean upperCase, String text) {
        return md5Sting(upperCase, text);
    }
}
