/*
 * Network event that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus.network;

import com.almera.jianmate.model.eventbus.BaseEB;

public class OnNetWorkConnectedEB extends BaseEB {

    public OnNetWorkConnectedEB(boolean success) {
        super(success);
    }
}
