/*
 * Wraps fastjson so that parse errors come back as null instead of exceptions; callers must test
 * the result for null.
 */
package com.zalnodor.frame.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON through fastjson; text that does not parse gives null. */
public class JsonUtil {

    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Any fastjson exception, whether malformed text or a type mismatch, becomes null and its
     * cause is lost.
     */
    public static <T> T Json2T(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
