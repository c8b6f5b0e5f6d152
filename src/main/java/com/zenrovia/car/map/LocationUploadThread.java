/*
 * Writes one location record on its own thread, so the file append does not block the caller.
 */
package com.zenrovia.car.map;

import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.FileUtils;

public class LocationUploadThread extends Thread {
    final LocationService owner;
    String payload = null;

    LocationUploadThread(LocationService owner, String payload) {
        super();
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Empty payloads, as judged by CarUtils.isEmpty, are skipped, so no blank line is
        // appended.
        if (!CarUtils.isEmpty(payload)) {
            FileUtils.appendLine(payload);
        }
    }
}
