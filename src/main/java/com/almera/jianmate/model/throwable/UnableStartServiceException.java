/*
 * A checked Throwable that carries only a message, so callers must catch or declare it.
 */
package com.almera.jianmate.model.throwable;

public class UnableStartServiceException extends Throwable {

    public UnableStartServiceException(String message) {
        super(message);
    }
}
