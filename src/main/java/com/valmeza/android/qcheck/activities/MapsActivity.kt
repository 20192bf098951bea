package com.valmeza.android.qcheck.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.data.prefs.GlobalData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.valmeza.android.qcheck.R
import com.valmeza.android.qcheck.geofence.GeoFenceConstants
import com.valmeza.android.qcheck.services.LocationService
import com.valmeza.android.qcheck.taskworker.QChkLoginManager
import com.valmeza.android.qcheck.utils.QCheckUtils
import com.valmeza.android.utils.models.BundleHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The geofence screen: the unit's fence and the user's position on a map, with the status the
 * sign-in task found. Inside the fence it goes on to the landing screen; outside it waits for the
 * location service to report the user back in the fence; other statuses end in a logout. Without
 * the location permission it asks for it, and once granted waits as outside the fence.
 */
class MapsActivity : QChkBaseActivity() {

    private lateinit var mapView: MapView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra counts as FENCE_ERROR, so it ends in the logout path, not the landing
        // screen.
        val status = intent.getIntExtra("GEOFENCE_STATUS", GeoFenceConstants.FENCE_ERROR)
        // Inside the fence nothing is built and mapView stays uninitialised, which is why the
        // lifecycle methods check it.
        if (status == GeoFenceConstants.FENCE_SUCCESS) {
            QCheckUtils.gotoLanding()
            finish()
            return
        }
        val message = QChkLoginManager(this).checkGeoFenceStatus(this, status)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val messageView = TextView(this)
        messageView.text = message
        layout.addView(messageView)
        mapView = MapView(this)
        layout.addView(mapView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // Only NOT_IN_FENCE waits for the location service; every other status offers just the
        // logout button.
        if (status != GeoFenceConstants.NOT_IN_FENCE) {
            val logout = Button(this)
            logout.text = getString(R.string.OK)
            logout.setOnClickListener { doLogout(null, message, false) }
            layout.addView(logout)
        }
        setContentView(layout)
        // MapView needs the activity lifecycle forwarded to it, starting with onCreate before
        // getMapAsync.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { map ->
            val unit = LatLng(GlobalData.getInstance().getFloat("59").toDouble(), GlobalData.getInstance().getFloat("60").toDouble())
            map.addCircle(CircleOptions().center(unit).radius(GlobalData.getInstance().getFloat("61").toDouble()))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(unit, 16f))
            // Without a granted location permission this throws SecurityException; the fence
            // circle is still drawn.
            try {
                map.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                messageView.append("\n" + getString(R.string.LS_NOT_AVAILABLE))
            }
        }
        if (status == GeoFenceConstants.NOT_IN_FENCE) {
            startService(Intent(this, LocationService::class.java))
        } else if (status == GeoFenceConstants.GPS_NOT_ENABLED && !QCheckUtils.hasGPSPermission(this)) {
            // Request code 52 is the one onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 52)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denial leaves this screen as it is.
        if (requestCode == 52 && QCheckUtils.hasGPSPermission(this)) {
            // On grant the screen restarts with the same extras but NOT_IN_FENCE, so the new
            // instance starts the location service and waits.
            GlobalData.getInstance().putBoolean("70", true)
            startActivity(Intent(intent).putExtra("GEOFENCE_STATUS", GeoFenceConstants.NOT_IN_FENCE))
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are delivered only while started; unregistering comes before super.onStop.
        EventBus.getDefault().register(this)
        if (::mapView.isInitialized) mapView.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        if (::mapView.isInitialized) mapView.onStop()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        if (::mapView.isInitialized) mapView.onResume()
    }

    override fun onPause() {
        if (::mapView.isInitialized) mapView.onPause()
        super.onPause()
    }

    /** Back in the fence the user goes on to the landing screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BundleHolder) {
        if (event.bundle.getBoolean("BACK_IN_FENCE")) {
            // Clears the outside flag set by GeoFenceUtils or by the permission grant.
            GlobalData.getInstance().putBoolean("70", false)
            QCheckUtils.gotoLanding()
            finish()
        }
    }
}
