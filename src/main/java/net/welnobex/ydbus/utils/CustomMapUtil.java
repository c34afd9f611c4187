/*
 * Copies the bundled asset style.data into the app's internal files directory and returns that
 * file's absolute path, which a map can load as its custom style. It returns null when the asset
 * is empty or any I/O step fails.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class CustomMapUtil {
    private static final String TAG = "CustomMapUtil";

    public static String loadGaodeCustomMap(Context context) {
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open("style.data");
            // The buffer is sized from available() and filled with a single read call.
            byte[] customMapStyleData = new byte[inputStream.available()];
            int byteSize = inputStream.read(customMapStyleData);

            // When the asset yields no bytes, the method returns null before anything is written
            // to internal storage.
            if (byteSize <= 0) {
                Log.d(TAG, "读取样式数据为空");
                return null;
            }

            Path customStylePath = context.getFilesDir().toPath().resolve("style.data");
            // Files.write replaces any existing style.data, so each call rewrites the file with
            // the current asset contents.
            Files.write(customStylePath, customMapStyleData);

            return customStylePath.toAbsolutePath().toString();
        } catch (IOException e) {
            Log.d(TAG, "加载高德自定义地图出错: " + e.getLocalizedMessage());
        }finally {
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.d(TAG, "关闭输入流失败: " + e.getLocalizedMessage());
                }
            }
        }

        // This is reached only after an IOException was caught and logged.
        return null;
    }
}
