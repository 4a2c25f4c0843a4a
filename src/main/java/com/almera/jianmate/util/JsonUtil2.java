package com.almera.jianmate.util;

/**
 * Another name of {@link JsonUtil} (its optString/optInt/optBoolean/getInt helpers).
 */
public class JsonUtil2 extends JsonUtil {
}
