package com.almera.jianmate.util;

/**
 * Phone number checks of the login form.
 */
public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(String phone) {
        return CheckUtil.isPhoneNumber(phone);
    }
}
