/*
 * Reads the map style bytes from the asset style.data once and caches them as enabled style
 * options, which all later callers share.
 */
package net.welnobex.ydbus.module.carpool.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.CustomMapStyleOptions;

import java.io.IOException;
import java.io.InputStream;

public class CustomMapUtil {

    private static CustomMapStyleOptions mapStyleOptions;

    public static CustomMapStyleOptions loadCustonMap(Context context){

        // Only a non-null result is ever cached, so a failed or empty load is retried on the next
        // call.
        if (mapStyleOptions != null)
            return mapStyleOptions;

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open("style.data");
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[inputStream.available()];
            int count = inputStream.read(buffer);
            // An empty read returns null and leaves the cache unset.
            if (count <= 0){return null;}
            mapStyleOptions = new CustomMapStyleOptions();
            mapStyleOptions.setStyleData(buffer);
            mapStyleOptions.setEnable(true);
        } catch (IOException e) {
            mapStyleOptions = null;
        }finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                Log.d("CustomMapUtil" ,"关闭输入流失败: " + e.getLocalizedMessage());
            }
        }

        return mapStyleOptions;

    }

}
