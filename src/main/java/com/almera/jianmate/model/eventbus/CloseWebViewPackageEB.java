/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class CloseWebViewPackageEB extends BaseEB {

    public CloseWebViewPackageEB(boolean success) {
        super(success);
    }
}
