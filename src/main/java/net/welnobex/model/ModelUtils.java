/*
 * Starts ActiveAndroid with a configuration that registers the List and Map type serializers, so
 * model fields of those types can be stored; false turns ActiveAndroid logging off.
 */
package net.welnobex.model;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

import net.welnobex.model.serializer.ListSerializer;
import net.welnobex.model.serializer.MapSerializer;

public class ModelUtils {

    /**
     * 初始化配置
     */
    public static void init(Context context) {

        ActiveAndroid.initialize(
                new Configuration.Builder(context)
                        .addTypeSerializers(ListSerializer.class, MapSerializer.class)
                        .create(), false
        );
    }
}
