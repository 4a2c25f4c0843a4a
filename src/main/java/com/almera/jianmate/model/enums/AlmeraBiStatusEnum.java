/*
 * Gives each status a one-letter code and a Chinese label, and maps either one back to a constant
 * by a linear scan that falls back to USED when nothing matches.
 */
package com.almera.jianmate.model.enums;

public enum AlmeraBiStatusEnum {
    EFFECTIVE("F", "有效"), GIFTED("G", "已赠送"), USED("U", "已使用"),WRITE_OFF("V", "已核销");

    private String mStatus;
    private String mName;

    AlmeraBiStatusEnum(String status, String name) {
        this.mStatus = status;
        this.mName = name;
    }

    /**
     * Compares the label of each constant with equals, so a null or unknown label returns USED
     * rather than throwing.
     */
    public static AlmeraBiStatusEnum toEnumByName(String name) {
        for (AlmeraBiStatusEnum status : AlmeraBiStatusEnum.values()) {
            if (status.getName().equals(name)) {
                return status;
            }
        }
        return USED;
    }

    /**
     * Same scan by code: "X" or null returns USED, the same result as a real "U".
     */
    public static AlmeraBiStatusEnum toEnumByStatus(String status) {
        for (AlmeraBiStatusEnum almeraBiStatus : AlmeraBiStatusEnum.values()) {
            if (almeraBiStatus.getStatus().equals(status)) {
                return almeraBiStatus;
            }
        }
        return USED;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }
}
