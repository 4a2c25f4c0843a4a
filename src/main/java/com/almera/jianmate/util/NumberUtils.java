package com.almera.jianmate.util;

import java.math.BigDecimal;

/**
 * Number text for amounts.
 */
public class NumberUtils {

    /** The amount without trailing zeros: 10.50 gives "10.5", 3.0 gives "3". */
    public static String stripTrailingZero(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String stripTrailingZero(String value) {
        return stripTrailingZero(JsonUtil.parseDouble(value));
    }
}
