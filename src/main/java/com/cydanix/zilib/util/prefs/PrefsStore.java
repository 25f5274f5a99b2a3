/*
 * Wraps one named SharedPreferences file. Reads go straight to the preferences, and every write
 * goes through a single Editor created in the constructor and is applied at once. String lists are
 * stored as the text of a JSON array under one key.
 */
package com.cydanix.zilib.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences的简单封装，每次写入立即保存
 */
public class PrefsStore {
    private final SharedPreferences prefs;
    /**
     * The one editor shared by every write; because each put applies immediately, values are
     * visible to readers as soon as the call returns.
     */
    private final SharedPreferences.Editor editor;

    public PrefsStore(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
        editor = prefs.edit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void store(String key, boolean value) {
        put(key, value);
    }

    /**
     * 以JSON数组保存，读出时返回可修改的列表，没有时为空列表
     */
    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null) {
            // A missing key gives an empty list rather than null.
            return list;
        }
        // Malformed text makes the JSONArray constructor throw before anything is added, so the
        // list returned is empty.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException ignore) {
        }
        return list;
    }

    public void putStringList(String key, List<String> values) {
        JSONArray array = new JSONArray();
        // A null list is stored as "[]" and reads back as an empty list.
        if (values != null) {
            for (String v : values) {
                array.put(v);
            }
        }
        putString(key, array.toString());
    }

    public void clear() {
        editor.clear().apply();
    }

    public boolean commit() {
        // Unlike apply, commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public void apply() {
        editor.apply();
    }
}
