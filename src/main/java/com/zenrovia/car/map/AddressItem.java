/*
 * Value holder for one suggested place, made of a name, a city and a district.
 */
package com.zenrovia.car.map;

import android.text.TextUtils;

public class AddressItem {
    public String name = null;
    public String city = null;
    public String district = null;
    
    public AddressItem(String aName, String aCity, String aDistrict) {
        name = aName;
        city = aCity;
        district = aDistrict;
    }
    
    /**
     * Fields compare case-sensitively; a null field equals only a null field.
     */
    public boolean isSameAs(AddressItem other) {
        return TextUtils.equals(name, other.name) && TextUtils.equals(city, other.city) && TextUtils.equals(district, other.district);
    }
}
