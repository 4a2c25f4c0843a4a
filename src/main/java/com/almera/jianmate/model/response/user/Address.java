/*
 * Holds a user's shipping addresses. The top-level fields describe one address, and the private
 * shipping list holds AddressBean entries, which are reached only through getAddressBean and
 * setAddressBean.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class Address extends Result implements Serializable {
    public String shipping_id;
    public String address;
    public String phone;
    public String contact;
    public String province;
    public String city;
    public String district;
    public String county;

    private List<AddressBean> shipping;

    public List<AddressBean> getAddressBean() {
        return shipping;
    }

    public void setAddressBean(List<AddressBean> shipping) {
        this.shipping = shipping;
    }

    public static class AddressBean implements Serializable {
        public String shipping_id;
        public String address;
        public String phone;
        public String contact;
        public String province;
        public String city;
        public String district;
        public String county;
        /**
         * is_default is the only int field; every other address field here is a string.
         */
        public int is_default;
    }
}
