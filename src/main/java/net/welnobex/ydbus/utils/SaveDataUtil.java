/*
 * Caches a web resource in a file and reads it back as a WebResourceResponse. writeUrToStrealm
 * downloads a URL and writes two length-prefixed blocks, the MIME type and then the charset,
 * followed by the raw body. Each block is a 4-byte little-endian length followed by UTF-8 bytes.
 * getWebResource reads the two blocks with readBlock and hands the rest of the stream to the
 * response as the body. Both of these methods are static synchronized on the class, so a write and
 * a read of the cache never interleave.
 */
package net.welnobex.ydbus.utils;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class SaveDataUtil {
    /**
     * Deletes a file, or a directory tree depth-first, since a directory can only be deleted once
     * it is empty. The return value reflects only the top-level delete; failures on its children
     * are ignored.
     */
    public static boolean delFile(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                delFile(f);
            }
        }
        return file.delete();
    }
    /**
     * Returns null on any exception, including a malformed URL or a missing cache file.
     */
    public static synchronized WebResourceResponse getWebResource(File uFile, String u) {
        try {
            String mime = "";
            String charsetName = "";

            URL url = new URL(u);
            // The connection is only opened to read the Content-Type header. The MIME type and
            // charset parsed from it are replaced by the two blocks read from the file below.
            URLConnection connection = url.openConnection();
            String c = connection.getContentType();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            if (c != null && !"".equals(c)) {
                // Splits a header such as "text/html; charset=GBK" into mime "text/html" and
                // charset "GBK". A header with no ";", such as "text/html", defaults the charset
                // to "utf-8".
                if (c.indexOf(";") == -1) {
                    mime = c;
                    charsetName = "utf-8";
                } else {
                    String[] t = c.split(";");
                    mime = t[0];
                    String[] t2 = t[1].trim().split("=");
                    charsetName = (t.length == 2) && t2[0].trim().toLowerCase().equals("charset") ?
                            t2[1].trim() : "utf-8";
                }
            }

            // The stream is not closed here. It is handed to the WebResourceResponse as the body,
            // positioned just past the two header blocks.
            FileInputStream inputStream = new FileInputStream(uFile);

            // The blocks must be read in the same order writeUrToStrealm wrote them: MIME type
            // first, then charset.
            mime = readBlock(inputStream);//先读出的是 mime
            charsetName = readBlock(inputStream);//再读出的是charsetName

            WebResourceResponse reponse = new WebResourceResponse(mime, charsetName, inputStream);

            return reponse;
        } catch (Exception e) {
        }

        return null;
    }



    /**
     * 按块的方式读取流，前4个字节，代表的是块的长度
     */
    public static String readBlock(InputStream in) {
        try {
            byte[] bytes = new byte[4];
            in.read(bytes);
            int length = toInt(bytes);
            ByteArrayOutputStream outst = new ByteArrayOutputStream();
            byte[] buf = new byte[length];
            int t = 0;

            while ((t = in.read(buf)) > 0) {
                length -= t;
                outst.write(buf, 0, t);
                if (length <= 0)
                    break;
            }

            byte[] data = outst.toByteArray();
            outst.close();

            return new String(data, "utf-8");
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * 返回小端byte数组
     *
     * @param number   要转换的数字
     * @param reserved byte数组的长度，不足的在后面补0
     */
    public static byte[] toByteArray(int number, int reserved) {
        // Writes the lowest byte first and covers at most 4 bytes. For example, 258 with reserved
        // 4 gives {2, 1, 0, 0}. A reserved value below 4 drops the high bytes, and extra positions
        // are left as 0.
        byte[] bytes = new byte[reserved];
        for (int i = 0; i < 4 && i < reserved; i++) {
            bytes[i] = (byte) ((number >> 8 * i) & 0xff);
        }
        return bytes;
    }

    /**
     * Reverses toByteArray by adding each byte, shifted 8 bits per position: {2, 1, 0, 0} gives 2
     * + (1 << 8) = 258. The & 0xff keeps bytes of 128 or more from sign-extending into negative
     * values.
     */
    public static int toInt(byte[] bs) {
        int i = 0;
        for (int j = 0; j < bs.length; j++) {
            i += (bs[j] & 0xff) << (8 * j);
        }
        return i;
    }


    /**
     * Writes the 4-byte length of the UTF-8 encoding, not the character count, and then the bytes,
     * so readBlock reads back exactly this string. An IOException is swallowed, which can leave a
     * partly written block.
     */
    public static void writeBlock(OutputStream out, String str) {
        try {
            byte[] bytes = str.getBytes("utf-8");
            out.write(toByteArray(bytes.length, 4));//四个字节代表内容的长度
            out.write(bytes);
        } catch (IOException e) {

        }
    }


    /**
     * Downloads u into uFile, writing the MIME and charset blocks before the body so the file
     * matches the layout getWebResource reads.
     */
    public static synchronized  void writeUrToStrealm(File uFile, String u) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String mime = "";
            String charsetName = "";

            URL url = new URL(u);
            URLConnection c = url.openConnection();
            inputStream = c.getInputStream();
            String m = c.getContentType();
            // Parses the Content-Type header the same way getWebResource does, defaulting the
            // charset to "utf-8".
            if (m != null && !"".equals(m)) {
                if (m.indexOf(";") == -1) {
                    mime = m;
                    charsetName = "utf-8";
                } else {
                    String[] t = m.split(";");
                    mime = t[0];
                    String[] t2 = t[1].trim().split("=");
                    charsetName = (t.length == 2) && t2[0].trim().toLowerCase().equals("charset") ?
                            t2[1].trim() : "utf-8";
                }
            }
            outputStream = new FileOutputStream(uFile);
            byte[] buf = new byte[1024];
            int t = 0;

            // The two header blocks must be written before the body and in this order, because
            // readers take the first two blocks as MIME type and charset.
            writeBlock(outputStream, mime);//先写入的是 mime
            writeBlock(outputStream, charsetName);//再写入的是charsetName
            while ((t = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, t);
            }
            outputStream.close();
        } catch (Exception e) {
            // On failure after the file was opened, the partial file is closed and deleted so a
            // later read does not find a truncated cache entry. A failure before the file was
            // opened leaves any existing file untouched.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                uFile.delete();
            }
        } finally {
            // The download stream is closed in finally, on both the success path and the failure
            // path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
