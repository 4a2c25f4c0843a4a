/*
 * Event with a success flag and a public OpenWeiChatMiniProgramResult field that receivers read,
 * and may reassign, directly.
 */
package com.almera.jianmate.model.eventbus;

import com.almera.jianmate.model.entity.OpenWeiChatMiniProgramResult;

public class OnOpenMiniProgramResultEB extends BaseEB {

    public OpenWeiChatMiniProgramResult miniProgramResult;

    public OnOpenMiniProgramResultEB(boolean success, OpenWeiChatMiniProgramResult miniProgramResult) {
        super(success);
        this.miniProgramResult = miniProgramResult;
    }
}
