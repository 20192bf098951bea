package com.valmeza.android.qcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.resources.IdRes;
import standin.StandIn;

/**
 * Starts the app as Android would for each test, with the stand-in servers on the port the app's
 * settings name. Process-wide singletons of the app are cleared first, since Robolectric keeps
 * static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandIn standIn;
    protected Application app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Started once per class and shared by all its tests. Port 8089 must match the one the
        // app's settings name.
        standIn = new StandIn(8089, Path.of("stubs", "server", "data"));
        standIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void startApp() throws Exception {
        // Each singleton is nulled so the app builds it again for this test. The sessions keep
        // their instances but lose their preferences.
        clear(AppLevelPreferencesManager.class, "sInstance", null);
        clear(RSPSession.class, "fcmPreferences", RSPSession.getInstance());
        clear(RFLXSession.class, "fcmPreferences", RFLXSession.getInstance());
        Field database = Class.forName("com.valmeza.android.utils.database.UtilsDataFactory").getDeclaredField("instance");
        database.setAccessible(true);
        // The previous test's database is closed before its reference is dropped.
        if (database.get(null) != null) ((androidx.room.RoomDatabase) database.get(null)).close();
        database.set(null, null);
        clear(Class.forName("com.valmeza.android.utils.filemanager.download.NotificationHelper"), "instance", null);
        clear(Class.forName("app.data.prefs.GlobalData"), "instance", null);
        // FileProvider keeps its roots in a static cache. It is emptied so paths resolve against
        // this test's files directory.
        Field fileRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // Runs the app's start-up again now that its singletons are cleared.
        app.onCreate();
    }

    /**
     * A null owner clears a static field; otherwise the field of that owner is cleared.
     */
    private static void clear(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /** Runs the main looper, its clock too, until the condition holds or ten seconds have passed. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms sleep make ten seconds. The looper clock moves 100 ms a round,
        // twenty seconds in all.
        waitFor(condition, 200);
    }

    /** Lets background work and the main looper run for about a second. */
    protected static void settle() throws InterruptedException {
        // The condition never holds, so all 20 rounds run: one second of sleep and two seconds of
        // looper clock.
        waitFor(() -> false, 20);
    }

    private static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no waiting.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Runs whatever is due even when the rounds ran out. Nothing fails on a timeout, so
        // callers must assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of a type under a root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts. Null where no view of the type exists.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A list laid out so that its rows can be clicked. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView makes no rows until measured and laid out. Rows below 4000 pixels are not
        // created and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** The row of a list whose text view holds the text. */
    protected static View row(RecyclerView list, int textId, String title) {
        // Only rows now laid out are searched. The first whose text contains the title wins, so a
        // partial title matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null && text.getText().toString().contains(title)) return list.getChildAt(i);
        }
        // The item count tells a missing row apart from one not laid out.
        throw new AssertionError("no row " + title + " of " + list.getAdapter().getItemCount());
    }

    /** The device's media store, with the given files in it. */
    protected static void mediaStoreWith(File... files) {
        mediaStoreAnswering(() -> {
            // Every query gets the same rows with only the DATA column, whatever the URI,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (File file : files) cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        });
    }

    /** The device's media store, answering each query with what the supplier gives or throws. */
    protected static void mediaStoreAnswering(java.util.function.Supplier<Cursor> answer) {
        ContentProvider store = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return answer.get();
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        // Replaces the media store for the rest of this test.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    }

    /** Registers the device as a user would: the settings open the scanner, the key is typed there. */
    protected void register(String key) throws InterruptedException {
        UtilsSettingActivity settings = Robolectric.buildActivity(UtilsSettingActivity.class).setup().get();
        // Setting up the settings screen starts the scanner for a result.
        Intent scannerIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        QRCodeScannerActivity scanner = typeKey(scannerIntent, key);
        // Hands the scanner's result back to the settings screen, as the system would.
        shadowOf(settings).receiveResult(scannerIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(settings::isFinishing);
        // Clears the activities started during registration so a test sees only its own.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Types the key in the product-key dialog of the scanner the intent opens and presses OK. */
    protected static QRCodeScannerActivity typeKey(Intent scannerIntent, String key) {
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scannerIntent).setup().get();
        scanner.findViewById(IdRes.manualProductKeyBtn).performClick();
        // Lets the dialog fragment's transaction finish before it is looked up by its "TAG".
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(key);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return scanner;
    }

    /** A device registered earlier, as the registration server set it up: kernel URL and domain. */
    protected void storeRegistration(String domain) {
        UrlUtils urls = new UrlUtils(app);
        urls.setUrl(256, standIn.base() + "/kernel");
        urls.setDomainKey(domain);
        new AccountValidator(app).updateRegistrationCode("QCHK-" + domain);
        new AccountValidator(app).updateDeviceToken("device-1");
    }

    /** Signs in on the stand-in's sign-in page; the page's hand-back URL, with the authToken. */
    protected static String signIn() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(standIn.base() + "/kernel/auth/mobile/login").openConnection();
        // Redirects are not followed so the Location header can be read. The authToken is in its
        // query.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write("user=ann&password=x".getBytes());
        return post.getHeaderField("Location");
    }

    /** A session stored by an earlier licensed sign-in: where licensed work begins. */
    protected void storeSession(String domain) throws Exception {
        storeSession(domain, Uri.parse(signIn()).getQueryParameter("authToken"));
    }

    protected void storeSession(String domain, String token) throws Exception {
        storeRegistration(domain);
        new UrlUtils(app).setUrl(4608, standIn.base() + "/qcheck");
        AccountData account = new AccountData();
        account.setAuthToken(token);
        account.setDomainId(domain);
        // Expires one hour from now: 3,600,000 ms.
        account.setExpiresOn(System.currentTimeMillis() + 3_600_000L);
        new AccountValidator(app).createAccountWithData(account);
        // Also set directly in the session, besides the stored account.
        RSPSession.getInstance().setAuthToken(token);
    }
}
