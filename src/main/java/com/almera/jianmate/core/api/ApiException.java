package com.almera.jianmate.core.api;

/**
 * A reply whose envelope status is not 200. code is that status (301: the session has expired),
 * the message is the server's own text.
 */
public class ApiException extends RuntimeException {

    public static final int SUCCESS = 200;
    public static final int SESSION_EXPIRED = 301;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
