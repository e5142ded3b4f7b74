// Stand-in for the Baidu location SDK address of a fix (com.baidu.location.Address).
package com.baidu.location;

public class Address {

    public String country;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String street;
    public String streetNumber;
    public String adcode;
    /** The whole address as one line. */
    public String address;
}
