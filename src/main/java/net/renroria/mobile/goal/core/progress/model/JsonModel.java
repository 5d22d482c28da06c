package net.renroria.mobile.goal.core.progress.model;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A model kept as a JSON string. All non-static, non-transient fields of the subclass are written
 * and read back.
 */
public abstract class JsonModel {

    private static final Gson GSON = new Gson();

    public String toJsonString() {
        return GSON.toJson(this);
    }

    /**
     * Copies the fields read from json into this object. A null or empty string, as read for a
     * missing key, leaves the object as it is.
     */
    public void fillFromJson(String json) {
        Object filled = GSON.fromJson(json, getClass());
        if (filled == null) {
            return;
        }
        for (Class<?> klass = getClass(); klass != JsonModel.class; klass = klass.getSuperclass()) {
            for (Field field : klass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(this, field.get(filled));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
