package com.almera.jianmate.model.user;

import com.google.gson.Gson;
import com.almera.jianmate.model.Result;
import com.almera.jianmate.util.LogUtil;

import java.io.Serializable;

/**
 * 个人model
 */
public class User extends Result implements Serializable {
    public String session;
    public String new_user;
    public String pass;
    public String user_id;
    public String face;
    public String name;
    public String user_phone_pic;
    public String order_id_pic;
    public String balance;


    /**
     * Shared instance, created on the first getInstance call. stringToUser never replaces it.
     */
    private static User mInstance;


    public static User getInstance() {
        if (mInstance == null) {
            mInstance = new User();
        }
        return mInstance;
    }


    /**
     * Each call returns a new User parsed from JSON, and the result is not stored anywhere.
     */
    public static User stringToUser(String s) {
        return new Gson().fromJson(s, User.class);
    }

    public static String userToString(User userBean) {
        // session and pass are left out of the log
        LogUtil.debug("User{user_id='" + userBean.user_id + "'}");
        // The JSON carries every field, session and pass included.
        return new Gson().toJson(userBean);
    }

    @Override
    public String toString() {
        // Lists every field except order_id_pic.
        return "User{" +
                "session='" + session + '\'' +
                ", new_user='" + new_user + '\'' +
                ", pass='" + pass + '\'' +
                ", user_id='" + user_id + '\'' +
                ", face='" + face + '\'' +
                ", name='" + name + '\'' +
                ", user_phone_pic='" + user_phone_pic + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
