package com.almera.jianmate.util;

/**
 * Raised when a server JSON object cannot be read into a model.
 */
public class MyException extends Exception {

    public MyException(String message) {
        super(message);
    }

    public MyException(String message, Throwable cause) {
        super(message, cause);
    }
}
