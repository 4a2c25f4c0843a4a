/*
 * A plain pair of strings, a time and an address, that does not extend Result.
 */
package com.almera.jianmate.model.response.HomeImprovement;

public class HomeAddress {
    public String time;
    public String address;
}
