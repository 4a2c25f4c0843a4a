/*
 * Holds a mini-program user's nickname, true_name, openid and unionid as public strings.
 */
package com.almera.jianmate.model.entity;

public class OpenWeiChatMiniProgramResult {

    public String nickname;

    public String true_name;

    public String openid;

    public String unionid;

}
