/*
 * Callback receiving one android Location; MyLocation uses its own nested class instead.
 */
package com.zenlezo.location;

import android.location.Location;

public interface LocationResult {
    void gotLocation(Location location);
}
