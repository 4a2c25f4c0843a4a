package com.almera.jianmate.model.response.user;

/**
 * One row of the address picker: a province, city or county id and its name.
 */
public class PickerViewAddress {
    public String id;
    public String name;

    public PickerViewAddress(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
