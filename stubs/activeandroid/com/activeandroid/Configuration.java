// Stand-in for ActiveAndroid's Configuration (com.activeandroid): the context and the type serializers to register.
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration {

    private final Context context;
    private final List<Class<? extends TypeSerializer>> typeSerializers;

    private Configuration(Context context, List<Class<? extends TypeSerializer>> typeSerializers) {
        this.context = context;
        this.typeSerializers = typeSerializers;
    }

    public Context getContext() {
        return context;
    }

    public List<Class<? extends TypeSerializer>> getTypeSerializers() {
        return typeSerializers;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends TypeSerializer>> typeSerializers = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SafeVarargs
        public final Builder addTypeSerializers(Class<? extends TypeSerializer>... serializers) {
            typeSerializers.addAll(Arrays.asList(serializers));
            return this;
        }

        public Configuration create() {
            return new Configuration(context, new ArrayList<>(typeSerializers));
        }
    }
}
