package net.welnobex.ydbus.utils.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final int BLOCK = 16;

    /**
     * AES-128/CBC/PKCS5Padding decryption of Base64 text. The UTF-8 key and iv are cut or padded
     * with zero bytes to 16 bytes. Null when the text does not decrypt.
     */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(toBlock(key), "AES"), new IvParameterSpec(toBlock(iv)));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] toBlock(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), BLOCK);
    }
}
