package com.zenrovia.car.map;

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
     * Throws when this item's name, city or district is null; fields compare case-sensitively.
     */
    public boolean isSameAs(AddressItem other) {
        return name.equals(other.name) && city.equals(other.city) && district.equals(other.district);
    }
}
