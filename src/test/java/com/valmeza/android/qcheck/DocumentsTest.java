/*
 * Robolectric tests of picking, compressing and downloading documents in the running app. Pickers
 * are opened with allowed extensions and a 1000-byte limit and driven by clicking laid-out rows
 * found by their title text; folders are zipped from a row's popup menu; storage roots come from a
 * media store whose answers the test sets. Downloads go through FileDownloadService, built and
 * started by the test from the recorded start request, then the download table is polled until a
 * row settles; notifications and their receiver cover retry and cancel, and a WebView download
 * must open once and later reopen from the stored file.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qcheck.activities.WebViewActivity;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.LocalFileListActivity;
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;
import com.valmeza.android.utils.filemanager.download.FileNotificationClickReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import app.attachments.open.AttachmentOpener;
import app.filepicker.data.LibraryFileHelper;
import app.res.drawable.IdRes;

public class DocumentsTest extends AppTestBase {

    /**
     * The Docs folder in external storage that makeFolder fills; zipOf looks for archives beside
     * it, in its parent.
     */
    private File docs;

    /**
     * Writes three files so each picking rule has a case: with pdf allowed and a 1000-byte limit,
     * a.pdf (100 bytes) passes, b.exe fails on its extension and c.pdf (5000 bytes) on its size.
     */
    private void makeFolder() throws Exception {
        docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        write("a.pdf", 100);
        write("b.exe", 100);
        write("c.pdf", 5000);
    }

    private void write(String name, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(docs, name))) {
            out.write(new byte[size]);
        }
    }

    private Activity browser(String... extensions) {
        // Read permission is granted before the activity starts, and the main looper is idled
        // after it so that work the activity posts has run before the test looks at its views.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, DocumentBrowserActivity.class)
                .putStringArrayListExtra("allowExtensionList", new ArrayList<>(Arrays.asList(extensions)))
                .putExtra("allowedFileSize", 1000L);
        Activity browser = Robolectric.buildActivity(DocumentBrowserActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return browser;
    }

    /** The rows a list shows, laid out so that they can be clicked. */
    private static RecyclerView list(View root) {
        return laidOut(find(root, RecyclerView.class));
    }

    private static View row(RecyclerView list, String title) {
        return row(list, IdRes.title, title);
    }

    /** Opens the Docs folder from the browser's storage roots. */
    private LocalFileListActivity openDocs(Activity browser) {
        // The first row of the browser's list opens a file list for a storage root; the Docs row
        // in it opens another file list for that folder, whose start intent is built into the
        // returned activity.
        find(list(browser.getWindow().getDecorView()), RecyclerView.class).getChildAt(0).performClick();
        Intent root = shadowOf(browser).getNextStartedActivity();
        LocalFileListActivity rootList = Robolectric.buildActivity(LocalFileListActivity.class, root).setup().get();
        View folder = row(list(rootList.getWindow().getDecorView()), "Docs");
        // Opened from a browser that allows only pdf, the folder's popup button must stay hidden.
        assertFalse("no zipping where zip files are not allowed", folder.findViewById(IdRes.button_popup).isShown());
        folder.performClick();
        return Robolectric.buildActivity(LocalFileListActivity.class, shadowOf(rootList).getNextStartedActivity()).setup().get();
    }

    @Test
    public void browsingPicksOnlyAllowedFilesWithinTheSizeLimitAndRemembersThem() throws Exception {
        makeFolder();
        LocalFileListActivity files = openDocs(browser("pdf"));
        RecyclerView rows = list(files.getWindow().getDecorView());
        // b.exe brings the invalid-format toast, c.pdf is over the limit so the list stays open,
        // and a.pdf finishes it with the file's absolute path in the result under the key 16.
        row(rows, "b.exe").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.INVALID_FILE_FORMAT)));
        row(rows, "c.pdf").performClick();
        assertFalse(files.isFinishing());
        row(rows, "a.pdf").performClick();
        assertTrue(files.isFinishing());
        assertEquals(Arrays.asList(new File(docs, "a.pdf").getAbsolutePath()), shadowOf(files).getResultIntent().getStringArrayListExtra("16"));

        // A second browser shows a.pdf on its second page, so the pick is remembered beyond the
        // activity that made it.
        Activity again = browser("pdf");
        androidx.viewpager.widget.ViewPager pager = again.findViewById(IdRes.viewPager);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View recent = ((androidx.fragment.app.FragmentActivity) again).getSupportFragmentManager().getFragments().get(1).getView();
        assertNotNull(row(list(recent), "a.pdf"));
    }

    @Test
    public void compressingAFolderMakesAZipOfItsFiles() throws Exception {
        makeFolder();
        Activity browser = browser("pdf", "zip");
        find(list(browser.getWindow().getDecorView()), RecyclerView.class).getChildAt(0).performClick();
        LocalFileListActivity rootList = Robolectric.buildActivity(LocalFileListActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        View menu = row(list(rootList.getWindow().getDecorView()), "Docs").findViewById(IdRes.button_popup);
        assertTrue(menu.isShown() && menu.getWidth() > 0);
        menu.performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(IdRes.menu_compress));
        // The array carries the found file out of the lambda, which can only capture effectively
        // final locals; waiting for a nonzero length keeps the test from opening an empty file.
        File[] zips = new File[1];
        waitFor(() -> (zips[0] = zipOf(docs)) != null && zipOf(docs).length() > 0);

        try (ZipFile zip = new ZipFile(zips[0])) {
            // All three files are packed, b.exe and c.pdf included, and a.pdf keeps its 100 bytes.
            assertEquals(3, zip.size());
            assertEquals(100, zip.getEntry("a.pdf").getSize());
        }
    }

    @Test
    public void storageRootsStayListedAndApartWhateverTheMediaStoreAnswers() throws Exception {
        makeFolder();
        mediaStoreWith(new File(docs, "a.pdf"));
        ArrayList<LibraryFileModel> roots = LibraryFileHelper.getStorageRoots(app);
        // Pictures sit third from the end and Videos last; the two must not be equal, and Videos
        // must survive Java serialization with its file URI.
        LibraryFileModel pictures = roots.get(roots.size() - 3), videos = roots.get(roots.size() - 1);
        assertEquals("Videos", videos.getFileName());
        assertFalse(pictures.equals(videos));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(videos);
        Object read = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(videos.getFileUri(), ((LibraryFileModel) read).getFileUri());

        // When the media store throws, the roots are still listed, starting with internal storage.
        mediaStoreAnswering(() -> {
            throw new SecurityException("no media permission");
        });
        assertEquals(app.getString(R.string.FILE_INTERNAL_STORAGE), LibraryFileHelper.getStorageRoots(app).get(0).getFileName());
    }

    private static File zipOf(File folder) {
        // Looks in the folder's parent for a name starting with Docs and ending in .zip; null when
        // listFiles fails or finds none.
        File[] zips = folder.getParentFile().listFiles((dir, name) -> name.startsWith("Docs") && name.endsWith(".zip"));
        return zips == null || zips.length == 0 ? null : zips[0];
    }

    private DownloadModel download(String url) throws Exception {
        // Robolectric records the service start without running it, so the helper waits for the
        // request, then builds the service from that intent and starts it itself.
        FileDownloadService.enqueueDownload(app, url, "checklist", "VIEW_TYPE_DR", "");
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(FileDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        DownloadModel[] model = new DownloadModel[1];
        // Polls the download table by source URL until a row exists with a status other than 0 or
        // 3; the tests below then see 1 for a finished download and -1 for a failed one.
        waitFor(() -> (model[0] = UtilsDataFactory.getInstance(app).getDownloadDao().findBySourceUrl(url)) != null
                && model[0].getStatus() != 0 && model[0].getStatus() != 3);
        return model[0];
    }

    @Test
    public void downloadLandsInTheAppFilesWithACompletedNotice() throws Exception {
        DownloadModel done = download(standIn.base() + "/files/checklist.txt");
        assertEquals(1, done.getStatus());
        // A finished file lands under PULSE in the app's files directory, and its notification,
        // keyed by the download's entity id, is titled Download complete.
        assertEquals(new File(app.getFilesDir(), "PULSE/checklist.txt").getAbsolutePath(), done.getFilepath());
        assertTrue(new File(done.getFilepath()).length() > 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(done.getEntityId()) != null);
        assertEquals("Download complete", shadowOf(notifications).getNotification(done.getEntityId()).extras.getString("android.title"));
    }

    @Test
    public void failedDownloadOffersRetryAndCancelStopsOne() throws Exception {
        DownloadModel failed = download(standIn.base() + "/files/missing.txt");
        assertEquals(-1, failed.getStatus());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed download's notification carries, as its content intent, an intent flagged
        // ACTION_RETRY.
        Intent retry = shadowOf(shadowOf(notifications).getNotification(failed.getEntityId()).contentIntent).getSavedIntent();
        assertTrue(retry.getBooleanExtra("ACTION_RETRY", false));

        // Handing that intent to the receiver creates a new download row with the next entity id;
        // its path is compared with the failed file's folder.
        new FileNotificationClickReceiver().onReceive(app, retry);
        DownloadModel[] again = new DownloadModel[1];
        waitFor(() -> (again[0] = UtilsDataFactory.getInstance(app).getDownloadDao().findByEntityId(failed.getEntityId() + 1)) != null);
        assertEquals("retried into the same folder", new File(failed.getFilepath()).getParent(), again[0].getFilepath());

        // A cancel intent naming the entity id sets that row's status to 2.
        new FileNotificationClickReceiver().onReceive(app, new Intent().putExtra("openFile", true)
                .putExtra("ACTION_CANCEL", true).putExtra("entityId", failed.getEntityId()));
        assertEquals(2, UtilsDataFactory.getInstance(app).getDownloadDao().findByEntityId(failed.getEntityId()).getStatus());
    }

    @Test
    public void mediaCollectionRefusesADisallowedFile() throws Exception {
        makeFolder();
        // The browser is opened with pdf allowed before the file list is started on its own on the
        // media-store URI, whose only row is b.exe; the test expects that row to be refused all
        // the same.
        browser("pdf");
        mediaStoreWith(new File(docs, "b.exe"));
        LocalFileListActivity files = Robolectric.buildActivity(LocalFileListActivity.class, new Intent(app, LocalFileListActivity.class)
                .putExtra("URI", android.provider.MediaStore.Files.getContentUri("external"))).setup().get();
        list(files.getWindow().getDecorView()).getChildAt(0).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.INVALID_FILE_FORMAT)));
        assertFalse(files.isFinishing());
    }

    @Test
    public void landingDownloadIsFetchedOpenedOnceAndReopenedWithoutDownloadingAgain() throws Exception {
        storeSession("ACME");
        WebViewActivity landing = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", standIn.base() + "/qcheck/landing.html")).setup().get();
        String url = standIn.base() + "/files/checklist.txt";
        // Calls the WebView's download listener as the page would, naming the file in a
        // Content-Disposition header; the service it starts is run by hand, as in download.
        shadowOf((WebView) landing.findViewById(R.id.webView)).getDownloadListener()
                .onDownloadStart(url, "", "attachment; filename=checklist.txt", "text/plain", 10);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(FileDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(OpenAttachmentsHolderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // About a second of settling must bring no second opening of the attachment.
        settle();
        assertNull("opened once", shadowOf(app).getNextStartedActivity());

        Intent viewIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                android.net.Uri.parse("content://com.valmeza.android.qcheck/files/PULSE/checklist.txt"), "text/plain");
        // A viewer is registered for the content URI of the stored file so that opening it can
        // resolve; reopening must then start no download and hand on an intent, wrapped in
        // EXTRA_INTENT, for that URI.
        android.content.pm.ResolveInfo viewerApp = new android.content.pm.ResolveInfo();
        viewerApp.activityInfo = new android.content.pm.ActivityInfo();
        viewerApp.activityInfo.packageName = "viewer";
        viewerApp.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(viewIntent, viewerApp);
        AttachmentOpener.INSTANCE.openWithName(app, url, "checklist.txt", "");
        settle();
        assertNull("no new download", shadowOf(app).getNextStartedService());
        Intent view = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(viewIntent.getData(), view.getData());
    }
}
