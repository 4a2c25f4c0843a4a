package com.almera.jianmate.model.response.user;

/**
 * The sender sent with a WebSocket message: user id and the name shown in the live room.
 */
public class User1 {
    public String user_id;
    public String name;

    public User1(String user_id, String name) {
        this.user_id = user_id;
        this.name = name;
    }
}
