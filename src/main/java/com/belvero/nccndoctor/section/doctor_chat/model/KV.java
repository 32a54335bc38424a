/*
 * Holds a key and a value fixed at construction, with getters and no setters.
 */
package com.belvero.nccndoctor.section.doctor_chat.model;

// 键值对，如会议成员及其状态
public class KV<K, V> {
    private K key;
    private V value;

    public KV(K key, V value) {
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
