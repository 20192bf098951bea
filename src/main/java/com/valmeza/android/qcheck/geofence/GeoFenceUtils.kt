package com.valmeza.android.qcheck.geofence

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.Toast
import app.data.prefs.GlobalData
import app.logging.Logger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.qcheck.network.QChkNetworkAdapter
import com.valmeza.android.qcheck.services.QChkService
import com.valmeza.android.qcheck.utils.QCheckUtils
import org.json.JSONObject

/**
 * Reads a unit's fence from the server, keeps it where the location service reads it (59
 * latitude, 60 longitude, 61 radius in metres, 70 set while the user is outside) and tells where
 * the device is against it.
 */
object GeoFenceUtils {

    /** Runs a blocking call: use it off the main thread. Returns a [GeoFenceConstants] value. */
    @SuppressLint("MissingPermission")
    fun getUnitGeoFence(context: Context, unitId: String?, showToast: Boolean, tag: String): Int {
        // execute() blocks the calling thread until the reply comes.
        return try {
            val reply = QChkNetworkAdapter.createService(context, QChkService::class.java)
                .getGeofenceDetailsForUnit(RSPSession.getInstance().authToken, RSPSession.getInstance().domainKey, unitId)
                .execute().body()
            // An empty body parses as "{}" and so returns GPS_DATA_NOT_AVAILABLE.
            val fence = JSONObject(reply ?: "{}")
            if (!fence.has("latitude") || !fence.has("longitude") || !fence.has("radius")) {
                return GeoFenceConstants.GPS_DATA_NOT_AVAILABLE
            }
            // The fence is stored before the GPS checks, so MapsActivity can draw it even when
            // GPS_NOT_ENABLED is returned.
            val data = GlobalData.getInstance()
            data.putFloat("59", fence.getDouble("latitude").toFloat())
            data.putFloat("60", fence.getDouble("longitude").toFloat())
            data.putFloat("61", fence.getDouble("radius").toFloat())
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!QCheckUtils.hasGPS(context) || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !QCheckUtils.hasGPSPermission(context)) {
                return GeoFenceConstants.GPS_NOT_ENABLED
            }
            // The last GPS fix is preferred and the last network fix is the fallback; either may
            // be old.
            val position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            val unit = Location(unitId)
            unit.latitude = fence.getDouble("latitude")
            unit.longitude = fence.getDouble("longitude")
            // With no fix yet the user counts as not yet inside.
            val outside = position == null || unit.distanceTo(position) > fence.getDouble("radius")
            data.putBoolean("70", outside)
            if (outside) GeoFenceConstants.NOT_IN_FENCE else GeoFenceConstants.FENCE_SUCCESS
        } catch (e: Exception) {
            Logger.logException(tag, e)
            if (showToast) QCheckUtils.showToast(context, e.message)
            GeoFenceConstants.FENCE_ERROR
        }
    }
}
