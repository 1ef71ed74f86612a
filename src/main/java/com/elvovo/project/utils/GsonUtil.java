/*
 * Holds a single Gson instance for the app, with helpers to serialize any object and to parse a
 * JSON array into a typed list.
 */
package com.elvovo.project.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 共用的 Gson
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJsonStr(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        // Builds the type List<cls>, so elements come back as cls objects rather than generic
        // maps; for example, "[{...},{...}]" with User.class gives two User objects.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
