/*
 * Reverse-geocodes one coordinate pair asynchronously. It creates the result Handler on the
 * calling thread and runs a GeocodeTask on a new thread, which reads location and posts back to
 * that Handler.
 */
package com.zenrovia.car.map;

public class ReverseGeocoder {

    public String location;

    public ReverseGeocoder(double latitude, double longitude) {
        // Default double-to-string formatting, so (22.5, 113.9) becomes "22.5,113.9", the form
        // GeocodeTask puts in its query.
        location = latitude + "," + longitude;
    }
    
    /**
     * Must be called on a thread with a Looper, because GeocodeHandler binds to the caller's
     * thread; the callback then runs there.
     */
    public void resolve(AddressCallback callback) {
        GeocodeHandler handler = new GeocodeHandler(this, callback);
        (new Thread(new GeocodeTask(this, handler))).start();
    }
}
