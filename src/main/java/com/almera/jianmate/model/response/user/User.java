package com.almera.jianmate.model.response.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.LogUtils;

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
    public String phone;
    /**
     * Name of the cash voucher the user holds, as the pay screen shows it ("使用…抵扣").
     */
    public String jmtcash_name;
    /**
     * 1 when the account may return goods: the "my" page then shows the returns entry.
     */
    public int return_state;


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


    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getReturnState() {
        return return_state == 1;
    }

    /**
     * Each call returns a new User parsed from JSON, and the result is not stored anywhere.
     */
    public static User stringToUser(String s) {
        return new Gson().fromJson(s, User.class);
    }

    public static String userToString(User userBean) {
        // session and pass are left out of the log
        LogUtils.debug("User{user_id='" + userBean.user_id + "'}");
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
