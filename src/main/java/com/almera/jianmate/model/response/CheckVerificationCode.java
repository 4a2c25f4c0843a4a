/*
 * Response that adds the succ field to the common Result fields.
 */
package com.almera.jianmate.model.response;

public class CheckVerificationCode extends Result {
    public String succ;
}
