/*
 * Holds the fields most JSON replies share: a status code, a message, a page count and two
 * strings; many reply classes here extend it.
 */
package com.almera.jianmate.model;

/**
 * 大部分JSON返回的格式
 *
 */
public class Result {
    public int status;
    public String message;
    public int total_page;
    public String result;
    public String sc;

    @Override
    public String toString() {
        // Leaves out the result field.
        return "Result{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", total_page=" + total_page +
                ", sc='" + sc + '\'' +
                '}';
    }
}
