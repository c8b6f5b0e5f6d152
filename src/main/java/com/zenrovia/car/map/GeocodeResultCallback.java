/*
 * Copies a resolved address and city into SearchActivity, for use as the route start address and
 * the default search city.
 */
package com.zenrovia.car.map;

class GeocodeResultCallback implements AddressCallback {
    final SearchActivity owner;

    GeocodeResultCallback(SearchActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAddressResolved(String address, String city) {
        owner.startAddress = address;
        owner.city = city;
    }
}
