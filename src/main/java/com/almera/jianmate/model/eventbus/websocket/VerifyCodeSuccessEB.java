/*
 * Event that carries one verification code string through the event bus, passing the sticky flag
 * on to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket;

import com.almera.jianmate.model.eventbus.BaseEB;

public class VerifyCodeSuccessEB extends BaseEB {

    public String verificationCode;

    public VerifyCodeSuccessEB(boolean mSticky, String verificationCode) {
        super(mSticky);
        this.verificationCode = verificationCode;
    }
}
