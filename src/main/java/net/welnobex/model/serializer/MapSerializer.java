package net.welnobex.model.serializer;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

import net.welnobex.model.GsonUtils;

/**
 * Stores a Map column as its JSON text.
 */
public class MapSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return Map.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        return data == null ? null : GsonUtils.toJson(data);
    }

    @Override
    public Object deserialize(Object data) {
        return data == null ? null : GsonUtils.fromJson((String) data, HashMap.class);
    }
}
