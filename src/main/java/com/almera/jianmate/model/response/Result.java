/*
 * Common response fields extended by several models here: a status code, a message, a page count
 * and string fields. toString prints all six fields and quotes the string values.
 */
package com.almera.jianmate.model.response;

public class Result {

    public int status;
    public String message;
    public int total_page;
    public String sc;
    public String share_sc;
    public String result;

    @Override
    public String toString() {
        return "Result{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", total_page=" + total_page +
                ", sc='" + sc + '\'' +
                ", share_sc='" + share_sc + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
