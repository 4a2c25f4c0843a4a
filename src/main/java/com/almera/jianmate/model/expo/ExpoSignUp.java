/*
 * Response to an expo sign-up, carrying the issued ticket number, its picture and the VIP shipping
 * address.
 */
package com.almera.jianmate.model.expo;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.response.user.Address;

public class ExpoSignUp extends Result {
    public String ticket_no;
    public String ticket_pic;
    public Address.AddressBean vip_shipping;
}
