package net.welnobex.model.serializer;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;

/**
 * Stores a List column as its JSON text.
 */
public class ListSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return List.class;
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
        return data == null ? null : GsonUtils.fromJson((String) data, ArrayList.class);
    }
}
