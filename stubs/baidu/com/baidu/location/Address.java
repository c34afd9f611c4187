// Stand-in for Baidu location's address value.
package com.baidu.location;

public class Address {
    public final String province, city, district, street, streetNumber, address;

    Address(String province, String city, String district, String street, String streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = province + city + district + street + streetNumber;
    }
}
