/*
 * Wraps one shared Gson to turn request objects into JSON text. It also turns reply text into
 * plain maps, lists and strings by walking the parsed JsonElement tree recursively.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * @ClassName: JsonHelper
 * @Description: JSON 与 Java 对象的转换
 */
public class JsonHelper {
    /**
     * Gson instances can be shared across threads, so one is reused for every call.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 对象为 LinkedHashTreeMap<String, Object>，数组为 ArrayList，数字和字符串都为其文本
     */
    public static Object parse(String json) {
        // Malformed text makes the parser throw a runtime exception, which BaseTask turns into a
        // failed request.
        return toObject(new JsonParser().parse(json));
    }

    private static Object toObject(JsonElement element) {
        if (element.isJsonObject()) {
            LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toObject(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toObject(item));
            }
            return list;
        }
        // Booleans also become their text, e.g. true becomes "true" and 1000 becomes "1000", so
        // callers parse numbers back themselves.
        return element.isJsonNull() ? null : element.getAsString();
    }
}
