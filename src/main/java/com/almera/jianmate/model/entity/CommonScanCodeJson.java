/*
 * Plain holder for scanned-code JSON: every value is a public String field read and written
 * directly, with no methods, defaults or validation.
 */
package com.almera.jianmate.model.entity;

/**
 * 扫码 Json
 */

public class CommonScanCodeJson {

    // 字段名与扫码数据中各类型的键一致
    public String C;

    public String A;

    public String V;

    public String I;

    public String P;

    public String M;

    public String O;

    public String R;

    public String S;

    public String U;

    public String type;

    public String SC;

}
