/*
 * Integer result codes for a geofence check, which QChkLoginManager returns and turns into
 * messages.
 */
package com.valmeza.android.qcheck.geofence;

public interface GeoFenceConstants {
    int FENCE_NOT_ENABLE = 0;
    int NOT_IN_FENCE = 1;
    int GPS_NOT_ENABLED = 2;
    int GPS_DATA_NOT_AVAILABLE = 3;
    int FENCE_SUCCESS = 4;
    int FENCE_ERROR = 5;
}
