/*
 * Robolectric tests of the landing screen's side drawer, the app switcher under its second tab,
 * the saved theme colours and the strings loaded from the server. Most tests begin with landing().
 * It stores a session and names the user, runs the splash from the launcher intent, registers a
 * URL and a Play Store id under code 512, and builds WebViewActivity from the intent the splash
 * started. Each test then clicks views and reads the Robolectric shadows of the application, the
 * main looper and the latest dialog to check started intents, broadcasts, texts and colours. The
 * main looper is idled after steps that post work, so dialogs, fragments and receivers have run
 * before the asserts.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.appswitcher.models.SwitcherAppModel;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.qcheck.activities.QCheckSplashActivity;
import com.valmeza.android.qcheck.activities.WebViewActivity;
import com.valmeza.android.utils.style.ColorStyler;
import com.valmeza.android.utils.style.RSPColor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.data.prefs.GlobalData;
import app.rsp.strings.RspStringsLoader;
import app.res.drawable.IdRes;
import app.switcher.ResIds;
import app.util.html.HtmlUtilsKt;

public class DrawerAndSwitcherTest extends AppTestBase {

    /**
     * Opaque ARGB colour compared with int colours read back from views: the drawer's MyWork
     * title, the switcher's tint, the cached header colour and a dialog's positive button.
     */
    private static final int HEADER = 0xFF00695C;

    /** The landing screen of a stored session, licensed for QCheck and MyWork. */
    private WebViewActivity landing() throws Exception {
        storeSession("ACME");
        RSPSession.getInstance().setUserName("Ann Smith");
        RSPSession.getInstance().setProfileName("Store manager");
        // The app's own launcher intent, so the splash starts as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        QCheckSplashActivity splash = Robolectric.buildActivity(QCheckSplashActivity.class, launcher).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity at the end
        // still returns it. waitFor is handed this check so that nothing is built before the
        // splash has started its next screen.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Both settings are keyed by code 512 and written before the landing is built. The drawer
        // test later builds a launch intent for the same code and expects the market link to carry
        // this store id.
        new UrlUtils(app).setUrl(512, standIn.base() + "/mywork");
        new UrlUtils(app).updatePlayStoreAppId(512, "com.valmeza.mywork");
        // visible() attaches the activity to a window, so its views are laid out and clicks reach
        // them.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * Each row's title is read from IdRes.txtView. The tests rely on row throwing AssertionError
     * when no row shows the name.
     */
    private static View row(RecyclerView list, String name) {
        return row(list, IdRes.txtView, name);
    }

    /** An app on the device that opens the intent. */
    private void installed(Intent intent, String packageName) {
        // The shadow package manager answers queries for this exact intent with this ResolveInfo,
        // whose activityInfo carries a package and a class name.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = "Main";
        // The local ResolveInfo is named app, so this.app is needed to reach the field holding the
        // application.
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void drawerListsLicensedAppsLaunchesOrOffersTheStoreAndLogsOut() throws Exception {
        WebViewActivity screen = landing();
        // Written after the landing is built but before the drawer first opens; the list then
        // shown is expected to hold the RWS 4110 row.
        new UrlUtils(app).setUrl(2048, standIn.base() + "/rws");
        new UrlUtils(app).setUrl(com.valmeza.android.account.managers.urls.Urls.ESS_EXIST, standIn.base() + "/ess");
        // The back-navigation button on the landing opens the drawer, whose header shows the name
        // and profile set in landing().
        screen.findViewById(R.id.ib_back_navigation).performClick();
        assertEquals("Ann Smith", ((TextView) screen.findViewById(R.id.nav_header_username)).getText().toString());
        assertEquals("Store manager", ((TextView) screen.findViewById(R.id.nav_header_profile)).getText().toString());
        RecyclerView apps = laidOut(screen.findViewById(R.id.recyclerView));
        assertEquals(HEADER, ((TextView) row(apps, "MyWork").findViewById(IdRes.txtView)).getCurrentTextColor());
        // The app under test is left out of its own list.
        assertThrows(AssertionError.class, () -> row(apps, "QCheck"));
        assertNotNull(row(apps, "RWS 4110"));

        // Preference P100015 is switched off, and the market link is made to resolve to a package
        // named store while nothing answers the MyWork launch intent. With that setup, the tap
        // opens the store page for the id set in landing().
        AppLevelPreferencesManager.Companion.getInstance().setValue("P100015", false);
        installed(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.valmeza.mywork")), "store");
        row(apps, "MyWork").performClick();
        assertEquals("market://details?id=com.valmeza.mywork", shadowOf(app).getNextStartedActivity().getDataString());

        // Built with the same code 512 the drawer uses, then registered as installed under the
        // MyWork package, so from now on the same tap launches the app rather than the store.
        Intent sibling = new RflxLaunchers(app).buildLaunchIntent(512, false);
        installed(sibling, "com.valmeza.mywork");
        // The drawer is opened again and its list laid out afresh, so the row's click sees the
        // newly installed app.
        screen.findViewById(R.id.ib_back_navigation).performClick();
        row(laidOut(screen.findViewById(R.id.recyclerView)), "MyWork").performClick();
        // The launched intent is matched to the one built above by its data URI alone.
        assertEquals(sibling.getData(), shadowOf(app).getNextStartedActivity().getData());

        screen.findViewById(R.id.ib_back_navigation).performClick();
        // This is the third opening of the drawer; if each opening added a divider, the count here
        // would be 3, not 1.
        assertEquals("one divider however often the drawer opens", 1, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getItemDecorationCount());
        row(laidOut(screen.findViewById(R.id.recyclerView)), app.getString(R.string.LOGOUT)).performClick();
        // Idling lets the confirmation dialog appear before the latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second idle lets the positive button's handler run and send its broadcasts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean loggedOut = false;
        // Every broadcast sent so far is scanned; |= keeps the flag true once one IS_LOGOUT is
        // found, whatever follows it.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) loggedOut |= "IS_LOGOUT".equals(sent.getAction());
        assertTrue(loggedOut);
    }

    @Test
    public void moreTabShowsTheSwitcherWithAppsAndProfileAndRefreshes() throws Exception {
        WebViewActivity screen = landing();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tab index 1 holds the switcher; idling lets its views be added before they are looked up
        // by the ResIds ids.
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Ann Smith", ((TextView) screen.findViewById(ResIds.nav_header_username)).getText().toString());
        assertEquals(HEADER, ViewCompat.getBackgroundTintList(screen.findViewById(ResIds.tint_bg)).getDefaultColor());
        RecyclerView apps = laidOut(screen.findViewById(ResIds.howDoIRecycler));
        assertNotNull(row(apps, "MyWork"));
        assertThrows(AssertionError.class, () -> row(apps, "QCheck"));
        // The avatar shows initials as text. Clearing it first proves that the broadcast below,
        // not the first layout, wrote them.
        Button avatar = screen.findViewById(ResIds.nav_header_imageView);
        avatar.setText("");
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("PROFILE_IMAGE_UPDATED_EVENT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The initials are the first letters of the two words of Ann Smith.
        assertEquals("AS", avatar.getText().toString());

        // Back on the switcher tab returns to tab 0 rather than leaving the screen.
        screen.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reselecting the tab after back shows the switcher list again.
        assertTrue(screen.findViewById(ResIds.howDoIRecycler).isShown());

        // The first back again leaves tab 1 for tab 0, and only the second, on tab 0, finishes the
        // activity.
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue("Back on the first tab leaves the landing", screen.isFinishing());
    }

    @Test
    public void moreTabOfAUserWithoutANameShowsNoInitials() throws Exception {
        WebViewActivity screen = landing();
        // The name is cleared after landing() but before the tab opens, so the switcher reads an
        // empty name and derives no initials from it.
        RSPSession.getInstance().setUserName("");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", ((Button) screen.findViewById(ResIds.nav_header_imageView)).getText().toString());
    }

    @Test
    public void textsWithABarePercentSignShowAsTheyAre() {
        // A bare AppCompatActivity only supplies a context and theme for the parent FrameLayout.
        Activity screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        SwitcherAppModel done = new SwitcherAppModel(512, "MyWork");
        done.setSubMenuText("100% done");
        // The adapter gets a one-item list, HEADER as its colour and null as its third argument.
        app.switcher.adapter.AppListAdapter adapter = new app.switcher.adapter.AppListAdapter(new ArrayList<>(Arrays.asList(done)), HEADER, null);
        // createViewHolder and bindViewHolder are public RecyclerView.Adapter entry points, so
        // binding runs without any RecyclerView.
        app.switcher.adapter.AppListAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // The sub-text must come through unchanged; the % followed by a space is not read as a
        // format sign.
        assertEquals("100% done", holder.getSubTextView().getText().toString());
        // Tags are stripped while the bare % and the + stay.
        assertEquals("50% off + more", HtmlUtilsKt.htmlDecoded("50% <b>off</b> + more"));
    }

    @Test
    public void savedThemeColoursTintTheHeaderAndButtons() throws Exception {
        WebViewActivity screen = landing();
        // Both colours are already cached once the landing is built; the second is the positive
        // action colour.
        assertEquals(HEADER, ColorStyler.INSTANCE.getCachedColor(RSPColor.HEADER_COLOR));
        assertEquals(0xFF2E7D32, ColorStyler.INSTANCE.getCachedColor(RSPColor.POSITIVE_ACTION_COLOR));
        // The dialog's positive label is Yes; idling lets the dialog show before its button colour
        // is read.
        com.valmeza.android.qcheck.utils.QCheckUtils.INSTANCE.showDialogWithHandler(screen, "", "Sure?", "Yes", "No", null, null, true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button is expected in the header colour, not in the positive action colour
        // read above.
        assertEquals(HEADER, ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
    }

    @Test
    public void serverStringsLoadIntoTheCacheAndAreReadBack() throws Exception {
        WebViewActivity screen = landing();
        // The strings arrive under key D12112 in GlobalData; the test waits for that key before
        // reading the map.
        waitFor(() -> GlobalData.getInstance().contains("D12112"));
        Map<?, ?> strings = GlobalData.getInstance().getObject("D12112", Map.class);
        assertEquals("Checklist", strings.get("CHECKLIST"));

        // The dialog lists the loaded strings; three entries are expected, the first being the
        // value stored under CHECKLIST.
        new RspStringsLoader().showDialog(screen);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, shown.getListView().getAdapter().getCount());
        assertEquals("Checklist", shown.getListView().getAdapter().getItem(0));
    }
}
