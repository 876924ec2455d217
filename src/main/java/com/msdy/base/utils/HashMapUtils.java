/*
 * Null-safe reads from the loosely typed maps that JSON responses are parsed into. getString turns
 * the value into text and gives null for a null map, a missing key or a null value.
 */
package com.msdy.base.utils;

import java.util.Map;

public class HashMapUtils {

    public static Object getObject(Map<?, ?> map, Object key) {
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    public static String getString(Map<?, ?> map, Object key) {
        Object value = getObject(map, key);
        return value == null ? null : String.valueOf(value);
    }
}
