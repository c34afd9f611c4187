// Stand-in for ActiveAndroid (com.activeandroid): keeps the configuration and one serializer per field type.
package com.activeandroid;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {

    private static Configuration configuration;
    private static final Map<Class<?>, TypeSerializer> TYPE_SERIALIZERS = new HashMap<>();
    private static boolean loggingEnabled;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration config, boolean enableLogging) {
        configuration = config;
        loggingEnabled = enableLogging;
        TYPE_SERIALIZERS.clear();
        for (Class<? extends TypeSerializer> type : config.getTypeSerializers()) {
            try {
                TypeSerializer serializer = type.getDeclaredConstructor().newInstance();
                TYPE_SERIALIZERS.put(serializer.getDeserializedType(), serializer);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create type serializer " + type.getName(), e);
            }
        }
    }
}
