/*
 * An Android service that follows the device location through the fused location provider and
 * compares each fix with a fence centre and radius held in GlobalData. onCreate publishes the
 * instance statically, builds the callback and request, and loads the fence. onStartCommand starts
 * updates when a location permission is granted and otherwise posts a GPS-disabled event. Every
 * fix goes through onLocationChanged, which posts an EventBus BundleHolder when it finds a mock
 * location, a move out of the fence, or a return into it. The choice between the two fence events
 * depends on GlobalData flag "70". Other code can call the static checkLocation to re-run the
 * check on the last accepted fix.
 */
package com.valmeza.android.qcheck.services;

import app.logging.Logger;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.data.prefs.GlobalData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qcheck.application.QChkContext;
import com.valmeza.android.qcheck.taskworker.MobileAttribute;
import com.valmeza.android.utils.models.BundleHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service {
    private static final String TAG = "LocationService";
    /**
     * The provider aims for a fix about every 10 s but accepts fixes as often as every 5 s.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Set in onCreate so that the static getInstance and checkLocation can reach the running
     * service; it is null until then.
     */
    private static LocationService locationService;
    /**
     * The last fix that passed the mock checks; checkLocation replays it.
     */
    private static Location lastLocation;
    private static Location storeLocation;
    /**
     * Fence radius in meters, compared directly with Location.distanceTo, which also returns
     * meters.
     */
    private float radius;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    /**
     * Checks the requested permissions of every installed package and counts each request for the
     * mock-location permission, leaving this app out. A package that cannot be looked up throws
     * NameNotFoundException, which is logged, and that package is skipped. Any nonzero count
     * returns true.
     */
    private boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.INSTANCE.logError(TAG, e.getMessage());
            }
        }

        return count > 0;
    }

    private void buildLocationSettingsRequest() {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-evaluates the most recent accepted fix on the running service. It has no effect before
     * onCreate, and also before the first fix, because onLocationChanged ignores a null location.
     */
    public static void checkLocation() {
        try {
            if (locationService != null) {
                locationService.onLocationChanged(lastLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the ALLOW_MOCK_LOCATION secure setting holds anything other than "0".
     * Otherwise the installed-app scan runs only when MobileAttribute enables the mock-app check.
     */
    private boolean checkMockLocation() {
        if (!Settings.Secure.getString(QChkContext.Companion.getAppContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) {
            return true;
        } else if (MobileAttribute.getInstance().isMockAppCheckEnabled()) {
            return areThereMockPermissionApps(QChkContext.Companion.getAppContext());
        } else
            return false;
    }

    private void createLocationCallback() {
        try {
            // Passes only the newest location of each delivered batch on to the fence check.
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    onLocationChanged(locationResult.getLastLocation());
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy makes the provider prefer GPS fixes over network ones.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public static LocationService getInstance() {
        return locationService;
    }

    /**
     * Reloads the fence centre and radius from GlobalData on every call, so new values for keys
     * "59", "60" and "61" apply from the next fix. If any read throws, the exception is printed
     * and the remaining assignments are skipped.
     */
    private void initStoreLocation() {
        try {
            storeLocation = new Location(RSPSession.getInstance().getUnitName());
            radius = GlobalData.getInstance().getFloat("61");
            storeLocation.setLatitude(GlobalData.getInstance().getFloat("59"));
            storeLocation.setLongitude(GlobalData.getInstance().getFloat("60"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fix from a mock provider, or any mock setting or app that checkMockLocation finds, posts a
     * MOCK_LOCATIONS logout and is not stored. Otherwise the fix becomes lastLocation. Outside the
     * radius it posts NOT_IN_FENCE, but only while flag "70" is false; inside, it posts
     * BACK_IN_FENCE only while the flag is true. Example: radius 100 and distance 150.3 m with the
     * flag false gives a logout. This service never sets "70", so the same event repeats on each
     * fix until other code changes the flag.
     */
    private void onLocationChanged(Location currentLocation) {
        if (currentLocation != null) {
            try {
                if (currentLocation.isFromMockProvider() || checkMockLocation()) {
                    BundleHolder bundleHolder = new BundleHolder();
                    bundleHolder.getBundle().putBoolean("MOCK_LOCATIONS", true);
                    bundleHolder.getBundle().putBoolean("isLogout", true);
                    EventBus.getDefault().post(bundleHolder);
                } else {
                    lastLocation = currentLocation;
                    initStoreLocation();
                    float distnaceInMeters = storeLocation.distanceTo(lastLocation);
                    // Any provider other than GPS, including the fused provider, is logged as
                    // NETWORK_PROVIDER.
                    Logger.INSTANCE.logDebug("Location changed with", (LocationManager.GPS_PROVIDER.equals(lastLocation.getProvider()) ? "GPS_PROVIDER " : "NETWORK_PROVIDER ") + " - " + distnaceInMeters + "m");

                    if (distnaceInMeters > radius) {
                        if (!GlobalData.getInstance().getBooleanOrFalse("70")) {
                            sendLogoutEvent();
                        }

                    } else if (distnaceInMeters <= radius) {
                        if (GlobalData.getInstance().getBooleanOrFalse("70")) {
                            sendBackInFenceEvent();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each event carries isLogout=true plus one reason key; subscribers tell the events apart by
     * that second key.
     */
    private void sendBackInFenceEvent() {
        BundleHolder bundleHolder = new BundleHolder();
        bundleHolder.getBundle().putBoolean("isLogout", true);
        bundleHolder.getBundle().putBoolean("BACK_IN_FENCE", true);
        EventBus.getDefault().post(bundleHolder);
    }

    /**
     * Reason key GPS_DISABLED, posted when neither location permission is granted.
     */
    private void sendGpsNotEnableEvent() {
        BundleHolder bundleHolder = new BundleHolder();
        bundleHolder.getBundle().putBoolean("isLogout", true);
        bundleHolder.getBundle().putBoolean("GPS_DISABLED", true);
        EventBus.getDefault().post(bundleHolder);
    }

    /**
     * Reason key NOT_IN_FENCE; start or stop failures post this same event.
     */
    private void sendLogoutEvent() {
        BundleHolder bundleHolder = new BundleHolder();
        bundleHolder.getBundle().putBoolean("isLogout", true);
        bundleHolder.getBundle().putBoolean("NOT_IN_FENCE", true);
        EventBus.getDefault().post(bundleHolder);
    }

    /**
     * Returns silently when neither fine nor coarse location permission is granted. Fixes arrive
     * on the calling thread's looper, which is the main looper when onStartCommand calls this. Any
     * exception posts a NOT_IN_FENCE logout.
     */
    private void startLocationUpdates() {
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (Exception e) {
            sendLogoutEvent();
        }
    }

    /**
     * Removes the callback that startLocationUpdates registered.
     */
    private void stopLocationUpdates() {
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (Exception e) {
            sendLogoutEvent();
        }
    }

    /**
     * A started-only service; binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The order matters: buildLocationSettingsRequest reads mLocationRequest, and the callback and
     * request must exist before onStartCommand calls startLocationUpdates.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.INSTANCE.logVerbose(TAG, "onCreate");
        locationService = this;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        initStoreLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.INSTANCE.logVerbose("STOP_SERVICE", "DONE");
        stopLocationUpdates();
    }

    /**
     * Runs on every start request. When both location permissions are missing it posts
     * GPS_DISABLED instead of requesting updates. The return value from the base class decides how
     * the system restarts the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            sendGpsNotEnableEvent();
        } else {
            startLocationUpdates();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
