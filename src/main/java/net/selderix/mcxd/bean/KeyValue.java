package net.selderix.mcxd.bean;

import java.io.Serializable;

/**
 * A key with its value (an option id and its label, a request and its listener, ...).
 */
public class KeyValue<K, V> implements Serializable {
    public K key;
    public V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
