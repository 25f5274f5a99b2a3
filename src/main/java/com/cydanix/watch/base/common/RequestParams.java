/*
 * Collects request parameters into a HashMap through chained put calls and renders them either as
 * a JSON request body or as a map of strings. Each put method rejects a null key with
 * IllegalArgumentException and replaces any earlier value under the same key, and because the
 * store is a HashMap the key order is not fixed. putChar and putLong store their value as a
 * String, so it reaches the JSON as a quoted string, while putInt keeps an Integer that is written
 * as a number.
 */
package com.cydanix.watch.base.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class RequestParams {

    private Map<String, Object> params = new HashMap<>();

    /**
     * Encodes the output of toJsonString with the UTF-8 charset named in the media type.
     */
    public RequestBody toRequestBody() {
        String requestJson = toJsonString();
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                requestJson);
    }

    /**
     * Converts only the recognised value types. A Boolean is written as the text "true" or
     * "false". A collection becomes an array in which JsonElement items are kept and other items
     * become strings, so [1, 2] becomes ["1","2"]. A null value, or a type with no branch such as
     * a Long added through put, gets no property.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object o = entry.getValue();
            if (o instanceof String) {
                jsonObject.addProperty(entry.getKey(), (String) o);
            } else if (o instanceof Integer) {
                jsonObject.addProperty(entry.getKey(), (Integer) o);
            } else if (o instanceof Boolean) {
                jsonObject.addProperty(entry.getKey(), "" + o);
            } else if (o instanceof Collection) {
                JsonArray jsonArray = new JsonArray();
                Iterator itemIterator = ((Collection) o).iterator();
                while (itemIterator.hasNext()) {
                    Object item = itemIterator.next();
                    if (item instanceof JsonElement) {
                        jsonArray.add((JsonElement) item);
                    } else {
                        jsonArray.add(item.toString());
                    }
                }
                jsonObject.add(entry.getKey(), jsonArray);
            } else if (o instanceof JSONObject) {
                JsonObject emptyObject = new JsonObject();
                jsonObject.add(entry.getKey(), emptyObject);
            }
        }
        return jsonObject.toString();
    }

    /**
     * Unlike toJsonString, every value here is kept as its toString text, whatever its type.
     */
    public Map<String, String> toStringMap() {
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        Map<String, String> requestMap = new HashMap<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            requestMap.put(entry.getKey(), entry.getValue().toString());
        }
        return requestMap;
    }

    public Map<String, String> build() {
        return toStringMap();
    }

    public Map<String, Object> getParams() {
        // Returns a copy, so adding or removing entries in the returned map does not reach this
        // object.
        return new HashMap<>(params);
    }

    public boolean isEmpty() {
        return params == null ? true : params.isEmpty();
    }

    /**
     * Builds a body from the given JSON text alone; the stored parameters are not used.
     */
    public RequestBody toRequestBodyFromString(String jsonBody) {
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonBody);
    }

    public RequestParams putString(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        params.put(key, value);
        return this;
    }

    public RequestParams put(String key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        params.put(key, value);
        return this;
    }

    public RequestParams putInt(String key, int value) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        params.put(key, value);
        return this;
    }

    public RequestParams putChar(String key, char c) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        params.put(key, String.valueOf(c) );
        return this;
    }

    public RequestParams putLong(String key, long l) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        params.put(key, String.valueOf(l) );
        return this;
    }

    public RequestParams remove(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        params.remove(key);
        return this;
    }
}
