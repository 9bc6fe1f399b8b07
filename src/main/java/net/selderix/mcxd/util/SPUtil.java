/*
 * Wraps one private SharedPreferences file, named by the caller, for synchronous reads and writes.
 * Basic values go through put and get, where the runtime type of the value or default picks the
 * typed accessor. setObject stores any Serializable object as Java serialization encoded in
 * Base64, and getObject decodes and deserializes that string. All writes share the single Editor
 * made in the constructor and commit at once, so they reach storage before the method returns.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences五种枚举类型的存取
 * 同时支持存取实现序列化的对象
 */
public class SPUtil {

    private final SharedPreferences sp;
    /**
     * Shared by every write; each method commits right after its change, so no edit waits for a
     * later call.
     */
    private final SharedPreferences.Editor editor;
    private Context context;
    private String name;

    public SPUtil(Context context, String name) {
        this.context = context;
        this.name = name;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();

    }

    //清空数据
    public void clear(Context context) {
        editor.clear();
        editor.commit();
    }

    //从本地SharedPreferences中读取保存的数据。
    public Object get(String key, Object dftObject) {
        if (dftObject instanceof String) {
            return sp.getString(key, (String) dftObject);
        } else if (dftObject instanceof Integer) {
            return sp.getInt(key, (Integer) dftObject);
        } else if (dftObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) dftObject);
        } else if (dftObject instanceof Float) {
            return sp.getFloat(key, (Float) dftObject);
        } else if (dftObject instanceof Long) {
            return sp.getLong(key, (Long) dftObject);
        } else {
            return null;
        }
    }

    //获取存入到SharedPreferences中的对象。
    public <T> T getObject(String key, Class<T> clazz) {

        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    //将基本类型数据保存到 SharedPreferences。
    public boolean put(String key, Object obj) {
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            editor.putString(key, obj.toString());
        }
        return editor.commit();
    }

    //删除SharedPreferences中存放的数据
    public boolean remove(String key) {
        editor.remove(key);
        return editor.commit();
    }

    //将序列化对象保存到 SharedPreferences。
    public void setObject(String key, Object value) {
        // The value must be Serializable; otherwise writeObject throws an IOException, which is
        // caught and leaves the key unchanged.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            byte[] buffer = bos.toByteArray();
            String objectVal = new String(Base64.encode(buffer, Base64.DEFAULT));
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
