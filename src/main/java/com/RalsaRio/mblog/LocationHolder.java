/*
 * Serializable latitude and longitude pair with a validity test and a tolerant equality check.
 */
package com.RalsaRio.mblog;

import android.location.Location;

import java.io.Serializable;

final class LocationHolder implements Serializable {
    double latitude;
    double longitude;

    /**
     * A null Location leaves both coordinates at 0.0, which isValid rejects.
     */
    LocationHolder(Location l) {
        if (l != null) {
            latitude = l.getLatitude();
            longitude = l.getLongitude();
        }
    }

    /**
     * True for values from -1.0 to 1.0 inclusive.
     */
    private boolean isInRange(double value) {
        if (value > 1.0 || value < -1.0)
            return false;
        return true;
    }

    // Coordinates within one degree of zero are treated as unset.
    boolean isValid() {
        if ( isInRange(latitude) || isInRange(longitude) ) {
            return false;
        }
        return true;
    }

    public boolean equals(Object o) {
        LocationHolder k = (LocationHolder)o;
        // Equal when both coordinates differ by less than 0.001. So 10.0005 and 10.0 match, while
        // 10.002 and 10.0 do not.
        boolean r = Math.abs(k.latitude - latitude) >= 0.001 || Math.abs(k.longitude - longitude) >= 0.001;
        return !r;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(">>>>>>>>>> LocationHolder <<<<<<<<<<").append("\t");
        sb.append("lat:").append(latitude).append("\t");
        sb.append("lon:").append(longitude);
        return sb.toString();
    }
}
