/*
 * Robolectric tests that sign in from a stored session through QCheckSplashActivity and check
 * where that leads. The outcomes covered are WebViewActivity with the landing page, a return to
 * the splash with an error toast, an error dialog, or MapsActivity carrying a GEOFENCE_STATUS
 * extra. Most tests start through signInFromStoredSession, which stores a session for a named
 * domain, launches the splash with the package's launcher intent and returns the activity it
 * started next. Geofence tests grant location permissions and feed fixes either through the shadow
 * LocationManager or straight into LocationService's private callback, read by reflection.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.valmeza.android.qcheck.activities.MapsActivity;
import com.valmeza.android.qcheck.activities.QCheckSplashActivity;
import com.valmeza.android.qcheck.activities.WebViewActivity;
import com.valmeza.android.qcheck.geofence.GeoFenceConstants;
import com.valmeza.android.qcheck.services.LocationService;
import com.valmeza.android.qcheck.taskworker.MobileAttribute;
import com.valmeza.android.utils.views.RSPTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import app.data.prefs.GlobalData;

public class LandingTest extends AppTestBase {

    /**
     * Returns the first activity started after the splash is set up for the given domain, and the
     * tests below use ACME, EMPTY and GEO. The wait accepts a start recorded on either the
     * application shadow or the splash shadow.
     */
    private Intent signInFromStoredSession(String domain) throws Exception {
        storeSession(domain);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        QCheckSplashActivity splash = Robolectric.buildActivity(QCheckSplashActivity.class, launcher).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || shadowOf(splash).peekNextStartedActivity() != null);
        // The splash queue is read first and the application queue only when the splash recorded
        // nothing, so a start made through either context is found; the wait above keeps both from
        // being empty.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only latitude and longitude are set, so accuracy, time and the mock flag keep their defaults
     * unless a test changes them.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void signInTaskStoresTheSetupAndOpensTheLandingUrl() throws Exception {
        Intent landing = signInFromStoredSession("ACME");
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(30, GlobalData.getInstance().getIntOrZero("12"));

        // Building the landing activity from the returned intent shows the URL it loads is built
        // on standIn.base() with /qcheck/landing.html appended.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, landing).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals(standIn.base() + "/qcheck/landing.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void menuWithoutChecklistExecutionShowsTheErrorAndRelaunches() throws Exception {
        // The EMPTY domain gives a menu with no checklist execution, so sign-in must fall back to
        // the splash and toast ART_ERROR instead of opening any landing.
        Intent next = signInFromStoredSession("EMPTY");
        assertEquals(QCheckSplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.ART_ERROR), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerAtSignInShowsTheErrorInsteadOfAnEarlierLanding() throws Exception {
        // A first sign-in with ACME lands normally. URL key 4608 is then pointed at port 1 on
        // localhost, where nothing answers, and the splash is launched again. The failure must
        // surface as an error dialog, not as a replay of the earlier landing.
        assertEquals(WebViewActivity.class.getName(), signInFromStoredSession("ACME").getComponent().getClassName());
        new com.valmeza.android.account.managers.urls.UrlUtils(app).setUrl(4608, "http://localhost:1/qcheck");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        QCheckSplashActivity splash = Robolectric.buildActivity(QCheckSplashActivity.class, launcher).setup().get();
        // The progress dialog shows first; the error dialog is the one with a message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RSPTextView.class) != null);

        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(app.getString(R.string.ART_ERROR), find(shown.getWindow().getDecorView(), RSPTextView.class).getText().toString());
        // A null next activity shows the splash stayed put rather than opening the previous
        // landing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unitOutsideItsFenceOpensTheMapWithThatStatus() throws Exception {
        // Permissions, an enabled GPS provider and a simulated fix at 48.20, 11.60 are all in
        // place before sign-in. That lets the geofence decision see a location, which GEO's fence
        // is expected not to contain.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(at(48.20, 11.60));

        Intent map = signInFromStoredSession("GEO");
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // -1 is the default when the extra is absent, so a missing GEOFENCE_STATUS fails the
        // comparison instead of matching a real status.
        assertEquals(GeoFenceConstants.NOT_IN_FENCE, map.getIntExtra("GEOFENCE_STATUS", -1));
    }

    /** The location service's fix handler, as the fused location client would call it. */
    private static LocationCallback locationCallback(LocationService service) throws Exception {
        // Reflection reaches the private mLocationCallback so results can be delivered without a
        // fused location client. Renaming that field breaks both tests that call this helper.
        Field field = LocationService.class.getDeclaredField("mLocationCallback");
        field.setAccessible(true);
        return (LocationCallback) field.get(service);
    }

    @Test
    public void freshInstallAsksForLocationAndOnceGrantedWaitsOutsideTheFence() throws Exception {
        // No permission is granted and no provider enabled here, so sign-in must open the map with
        // GPS_NOT_ENABLED.
        Intent map = signInFromStoredSession("GEO");
        assertEquals(GeoFenceConstants.GPS_NOT_ENABLED, map.getIntExtra("GEOFENCE_STATUS", -1));
        MapsActivity asking = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        // The map must ask for fine location first and coarse second in a single request.
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[1]);

        // Permissions are granted on the shadow before the result is delivered, so checks made
        // inside onRequestPermissionsResult see them. The two zeros are
        // PackageManager.PERMISSION_GRANTED for each permission.
        shadowOf(app).grantPermissions(asked);
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked, new int[]{0, 0});
        Intent waiting = shadowOf(asking).getNextStartedActivity();
        assertEquals(GeoFenceConstants.NOT_IN_FENCE, waiting.getIntExtra("GEOFENCE_STATUS", -1));
        assertTrue(GlobalData.getInstance().getBooleanOrFalse("70"));
    }

    @Test
    public void withNoFixYetTheMapWaitsAndOpensTheLandingBackInTheFence() throws Exception {
        // Permissions and GPS are set up but no location is simulated, so sign-in has no fix and
        // still opens the map with NOT_IN_FENCE.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent map = signInFromStoredSession("GEO");
        assertEquals(GeoFenceConstants.NOT_IN_FENCE, map.getIntExtra("GEOFENCE_STATUS", -1));
        // The legacy mock-location setting is turned off before the map and service run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        MapsActivity waiting = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        // Setting up the map must start LocationService, and its intent is reused to build the
        // service so the service sees the same extras.
        Intent started = shadowOf(waiting).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        LocationService service = Robolectric.buildService(LocationService.class, started).create().get();
        // A fix exactly at the coordinates stored under keys 59 and 60 by the GEO sign-in must
        // count as inside the fence. The waiting map then finishes and the application starts
        // WebViewActivity.
        locationCallback(service).onLocationResult(LocationResult.create(Collections.singletonList(at(GlobalData.getInstance().getFloat("59"), GlobalData.getInstance().getFloat("60")))));
        waitFor(waiting::isFinishing);
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationServiceLogsOutOutsideTheFenceOrOnAMockLocationOnly() throws Exception {
        // After sign-in, keys 59, 60 and 61 are overwritten so the service checks fixes against
        // known values. The first fix below lies about 13 m from 48.1374, 11.5755, while the
        // second, at 48.20, 11.60, lies about 7 km away.
        Intent landing = signInFromStoredSession("GEO");
        assertTrue(MobileAttribute.getInstance().isGeoFenceEnable());
        GlobalData.getInstance().putFloat("59", 48.1374f);
        GlobalData.getInstance().putFloat("60", 11.5755f);
        GlobalData.getInstance().putFloat("61", 150f);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        Robolectric.buildActivity(WebViewActivity.class, landing).setup();
        // This service is built without an intent, and only its callback is used.
        LocationCallback callback = locationCallback(Robolectric.buildService(LocationService.class).create().get());

        callback.onLocationResult(LocationResult.create(Collections.singletonList(at(48.1375, 11.5756))));
        // settle gives any logout work a chance to run before asserting that the nearby fix sent
        // no IS_LOGOUT broadcast.
        settle();
        assertNull(logout());

        callback.onLocationResult(LocationResult.create(Collections.singletonList(at(48.20, 11.60))));
        waitFor(() -> logout() != null);
        assertNotNull(logout());

        // Clearing broadcasts keeps the last check from passing on the logout sent for the distant
        // fix. The mocked fix uses the same nearby point as the first, so only its mock flag
        // differs.
        shadowOf(app).clearBroadcastIntents();
        Location mocked = at(48.1375, 11.5756);
        mocked.setMock(true);
        callback.onLocationResult(LocationResult.create(Collections.singletonList(mocked)));
        waitFor(() -> logout() != null);
        assertNotNull(logout());
    }

    /**
     * Scans every broadcast the application has sent since the last clear and returns the first
     * with action IS_LOGOUT, or null.
     */
    private Intent logout() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("IS_LOGOUT".equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void fileChooserReturnsThePickedFile() throws Exception {
        // The activity gets its URL extra directly instead of through sign-in, and only its
        // WebChromeClient's file chooser is exercised.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", standIn.base() + "/qcheck/landing.html")).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        // A one-slot array lets the lambda store the Uri[] it is handed, since a local captured by
        // a lambda must be effectively final.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Null file chooser params are passed, and onShowFileChooser must return true, which
        // claims the callback for a later answer.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));

        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/checklist.txt");
        // The result carries the file only as its data Uri, and the callback must get an array
        // whose first entry is that Uri.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }
}
