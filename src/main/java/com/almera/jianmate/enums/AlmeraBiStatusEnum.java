/*
 * Status codes with display names for a record: each constant pairs a one-letter code with a name
 * and can be looked up from either by a linear scan.
 */
package com.almera.jianmate.enums;

public enum AlmeraBiStatusEnum {

    EFFECTIVE("F", "有效"), GIFTED("G", "已赠送"), USED("U", "已使用"), WRITE_OFF("V", "已核销");

    private String mStatus;

    private String mName;

    AlmeraBiStatusEnum(String status, String name) {
        mStatus = status;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

    public static AlmeraBiStatusEnum toEnumByName(String name) {
        for (AlmeraBiStatusEnum typeEnum : values()) {
            if (typeEnum.getName().equals(name)) {
                return typeEnum;
            }
        }
        // Any name with no match, including null, falls back to USED, so an unknown value cannot
        // be told apart from a real one.
        return USED;
    }

    public static AlmeraBiStatusEnum toEnumByStatus(String status) {
        for (AlmeraBiStatusEnum typeEnum : values()) {
            if (typeEnum.getStatus().equals(status)) {
                return typeEnum;
            }
        }
        // Same USED fallback for unmatched or null codes, so "X" maps to USED.
        return USED;
    }

}
