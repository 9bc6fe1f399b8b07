/*
 * Wraps a named SharedPreferences file with typed get and save. obtain caches one instance per
 * file name behind a weak reference and builds a new one after the old one is collected. save
 * writes String, Integer, Boolean, Float and Long natively and stores any other type as a Gson
 * JSON string. get picks the same split from the class of its default.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Preference {

    /**
     * Calls with the same name return the same object while something else still holds it
     * strongly; the context is used only to open the file.
     */
    public static Preference obtain(Context context, String name) {
        WeakReference<Preference> prefWeakReference = hashMap.get(name);
        Preference pref = prefWeakReference == null ? null : prefWeakReference.get();
        if (pref == null) {
            pref = new Preference(context, name);
            prefWeakReference = new WeakReference<>(pref);
            hashMap.put(name, prefWeakReference);
        }
        return pref;
    }

    // 当外界出现Preference hashMap = new Preference();的时候，
    // 单例就会被破坏，重新创建对象，所以要加private
    private Preference(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Shared by every caller of obtain and accessed without synchronization.
     */
    public static final HashMap<String, WeakReference<Preference>> hashMap = new HashMap<>();
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public void clear(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public void clearAll() {
        getPreferences().edit().clear().apply();
    }

    /**
     * The default's class selects the read path, so defaultObject must not be null. Native types
     * read the raw stored value, so a missing key gives null and the default is returned;
     * get("count", 0) on an empty file returns 0. Other types parse the stored string with Gson,
     * where a missing key reads as an empty string that parses to null, so the default is returned
     * here too. Any exception is swallowed and also yields the default.
     */
    public <T> T get(String key, T defaultObject) {
        Class clazz = defaultObject.getClass();
        try {
            Object resultObj;
            if (clazz.equals(String.class) || clazz.equals(Integer.class) || clazz.equals(Boolean.class)
                    || clazz.equals(Float.class) || clazz.equals(Long.class)) {
                resultObj = getPreferences().getAll().get(key);
            } else {
                String jsonStr = getPreferences().getString(key, "");
                resultObj = gson.fromJson(jsonStr, clazz);
            }
            if (null != resultObj) {
                return (T) resultObj;
            }
        } catch (Exception e) {
        }
        return defaultObject;
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    public <T> void save(String key, T object) {
        Class<T> clazz = (Class<T>) object.getClass();
        // SharedPreferences是同步的，commit()就是同步提交，apply()就是异步提交
        SharedPreferences.Editor editor = getPreferences().edit();
        if (clazz.equals(String.class)) {
            editor.putString(key, (String) object);
        } else if (clazz.equals(Integer.class)) {
            editor.putInt(key, (Integer) object);
        } else if (clazz.equals(Boolean.class)) {
            editor.putBoolean(key, (Boolean) object);
        } else if (clazz.equals(Float.class)) {
            editor.putFloat(key, (Float) object);
        } else if (clazz.equals(Long.class)) {
            editor.putLong(key, (Long) object);
        } else {
            String jsonStr = gson.toJson(object, clazz);
            editor.putString(key, jsonStr);
        }
        // The new value is visible to a following get at once through the in-memory map, even
        // before the disk write finishes.
        editor.apply();
    }


}
