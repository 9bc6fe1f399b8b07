/*
 * Static helpers over one private SharedPreferences file, obtained from the application context.
 * apply writes in the background and commit writes before returning. get, apply and commit pick
 * the typed accessor from the runtime class of the value or default, and they handle only String,
 * Integer, Boolean, Float and Long. Exceptions inside get, apply and commit are caught, so a
 * failed write is silent and a failed read yields the default.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.selderix.mcxd.App;

/**
 * SharedPreferences设置工具类
 */
public class SPUtils {

    /**
     * All static methods share one lazily created instance over the file zennelia.global.setting.
     */
    private SharedPreferences sPreferences;

    private final static String FILE_NAME = "zennelia.global.setting";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SPUtils instance;

    /**
     * Needs App.getContext() to be ready when the first helper call creates the instance.
     */
    private SPUtils() {
        sPreferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 异步提交数据到SharedPreferences
     */
    public static void apply(String key, Object value) {
        try {
            if (value instanceof String) {
                getInstance().sPreferences.edit().putString(key, (String) value).apply();
            } else if (value instanceof Integer) {
                getInstance().sPreferences.edit().putInt(key, (Integer) value).apply();
            } else if (value instanceof Boolean) {
                getInstance().sPreferences.edit().putBoolean(key, (Boolean) value).apply();
            } else if (value instanceof Float) {
                getInstance().sPreferences.edit().putFloat(key, (Float) value).apply();
            } else if (value instanceof Long) {
                getInstance().sPreferences.edit().putLong(key, (Long) value).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear() {
        getInstance().sPreferences.edit().clear().apply();
    }

    /**
     * 同步提交数据到SharedPreferences
     */
    public static void commit(String key, Object value) {
        try {
            if (value instanceof String) {
                getInstance().sPreferences.edit().putString(key, (String) value).commit();
            } else if (value instanceof Integer) {
                getInstance().sPreferences.edit().putInt(key, (Integer) value).commit();
            } else if (value instanceof Boolean) {
                getInstance().sPreferences.edit().putBoolean(key, (Boolean) value).commit();
            } else if (value instanceof Float) {
                getInstance().sPreferences.edit().putFloat(key, (Float) value).commit();
            } else if (value instanceof Long) {
                getInstance().sPreferences.edit().putLong(key, (Long) value).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean contains(String key) {
        return getInstance().sPreferences.contains(key);
    }

    public static void deleteValue(String key) {
        getInstance().sPreferences.edit().remove(key).apply();
    }

    /**
     * Example: get("count", 0) returns the stored int, or 0 if the key is absent. If the key holds
     * a String, getInt throws ClassCastException, which is caught, and 0 is returned. A null or
     * unsupported default is returned without any read.
     */
    public static <T> T get(String key, T defaultValue) {
        try {
            if (defaultValue instanceof String) {
                return (T) getInstance().sPreferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return (T) (Integer) getInstance().sPreferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return (T) (Boolean) getInstance().sPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return (T) (Float) getInstance().sPreferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return (T) (Long) getInstance().sPreferences.getLong(key, (Long) defaultValue);
            }
        } catch (Exception e) {
            // 读取失败时返回默认值
        }
        return defaultValue;
    }

    private static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }
}
