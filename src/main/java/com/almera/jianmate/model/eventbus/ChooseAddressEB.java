/*
 * Mutable holder for an Address.AddressBean with getter and setter; it does not extend BaseEB, so
 * it has no success flag.
 */
package com.almera.jianmate.model.eventbus;

import com.almera.jianmate.model.response.user.Address;

public class ChooseAddressEB {

    private Address.AddressBean address;

    public ChooseAddressEB(Address.AddressBean address) {
        this.address = address;
    }

    public Address.AddressBean getAddress() {
        return address;
    }

    public void setAddress(Address.AddressBean address) {
        this.address = address;
    }
}
