// Stand-in for ActiveAndroid's TypeSerializer (com.activeandroid.serializer): stores a field type as a column type.
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
