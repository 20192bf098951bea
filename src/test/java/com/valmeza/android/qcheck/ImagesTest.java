/*
 * Robolectric tests, with native graphics, of the image preview, editor, cropper, picker, profile
 * picture upload and compression loader. picture() writes seeded random noise as a PNG, and
 * bands() writes coloured vertical stripes so tests can read pixel colours after a turn or a crop.
 * Editor tests build ImageEditActivity from a LocalMedia extra and drive its tools with clicks,
 * dialog answers and synthetic touches. They then decode the file whose path comes back under
 * IMAGE_EXTRA. Activities are chained by taking the intent one started for a result, building the
 * next activity from it, and handing that activity's result back with receiveResult.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.utils.activities.ImageCropActivity;
import com.valmeza.android.utils.activities.ImageDisplayActivity;
import com.valmeza.android.utils.activities.ImageEditActivity;
import com.valmeza.android.utils.activities.ImagePreviewActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.network.ProfileImageLoader;
import com.valmeza.android.utils.views.RSPPhotoEditorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.attachments.files.FileManager;
import app.res.drawable.IdRes;
import app.ui.loader.ImageCompressionLoader;
import com.valmeza.android.utils.threading.LoaderListener;

/**
 * Native graphics makes Canvas and Bitmap draw, encode and decode real pixels, which the pixel
 * reads and file size comparisons here depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest extends AppTestBase {

    /** A picture of noise, which compresses badly as a PNG. */
    private File picture(String name, int width, int height) throws Exception {
        // Files go under the app's external files directory; a name that includes a folder needs
        // that folder to exist first.
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        // The generator is seeded with the width, so two pictures of the same size hold the same
        // pixels. For example, a.png and b.png at 40 by 40 match, and tests tell them apart by
        // path.
        java.util.Random random = new java.util.Random(width);
        // Alpha is forced to 0xFF so every pixel is opaque; nextInt(0xFFFFFF) gives an RGB value
        // from 0 to 0xFFFFFE.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the noise keeps the file
            // large.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A picture of vertical bands, each of a colour and width, left to right. */
    private File bands(String name, int height, int... colourAndWidth) throws Exception {
        int width = 0;
        // Widths sit at the odd indices; for GREEN, 100, BLUE, 100 the picture is 200 wide.
        for (int i = 1; i < colourAndWidth.length; i += 2) width += colourAndWidth[i];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint();
        // Arguments must come as colour and width pairs. x moves past each band after it is drawn,
        // so GREEN fills 0 to 100 and BLUE fills 100 to 200.
        for (int i = 0, x = 0; i < colourAndWidth.length; x += colourAndWidth[i + 1], i += 2) {
            paint.setColor(colourAndWidth[i]);
            canvas.drawRect(x, 0, x + colourAndWidth[i + 1], height, paint);
        }
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, and the coordinates are taken in the receiving
        // view's own frame.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int stroked(RSPPhotoEditorView view) {
        // A fresh transparent bitmap the size of the editor view gets only the brush layer drawn
        // into it.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getBrushDrawingView().draw(new Canvas(drawn));
        // (60, 60) lies on the diagonal from (20, 20) to (120, 120) traced by drawStroke, so 0, a
        // transparent pixel, means no stroke is shown.
        return drawn.getPixel(60, 60);
    }

    private ImageEditActivity edit(File source) {
        // The picture is handed over as a LocalMedia under IMAGE_EXTRA; visible() gives the views
        // a size, which stroked needs.
        Intent intent = new Intent(app, ImageEditActivity.class).putExtra("IMAGE_EXTRA", new LocalMedia(source.getPath()));
        return Robolectric.buildActivity(ImageEditActivity.class, intent).setup().visible().get();
    }

    private void drawStroke(ImageEditActivity editor) {
        editor.findViewById(IdRes.imgPencil).performClick();
        // The pencil opens a dialog that is closed before the brush view gets touches.
        ShadowDialog.getLatestDialog().dismiss();
        View brush = ((RSPPhotoEditorView) editor.findViewById(IdRes.photoEditorView)).getBrushDrawingView();
        // Down at (20, 20), a move to (100, 100) and up at (120, 120) make one stroke through (60,
        // 60).
        touch(brush, MotionEvent.ACTION_DOWN, 20, 20);
        touch(brush, MotionEvent.ACTION_MOVE, 100, 100);
        touch(brush, MotionEvent.ACTION_UP, 120, 120);
    }

    private static void answer(int button) {
        // Idling first lets the dialog opened by the last click appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The latest dialog may be an androidx or a framework AlertDialog, so the cast follows its
        // type before the button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        // Idling again runs the work the button's handler posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void previewPagesThroughTheListAndReturnsTheSelection() throws Exception {
        // Two 40 by 40 pictures of the same noise whose only difference is their paths.
        List<LocalMedia> pictures = new ArrayList<>(Arrays.asList(new LocalMedia(picture("a.png", 40, 40).getPath()), new LocalMedia(picture("b.png", 40, 40).getPath())));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = ImagePreviewActivity.createIntent(caller, pictures, new ArrayList<>(), 9, 0, false, false);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(IdRes.preview_pager);
        // Paging to index 1 before the checkbox click makes the second picture the one selected.
        pager.setCurrentItem(1);
        preview.findViewById(IdRes.checkbox_select).performClick();
        preview.findViewById(IdRes.done_text).performClick();

        // The selection comes back under outputList as a serialized list of LocalMedia.
        List<?> selected = (List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("outputList");
        assertEquals(1, selected.size());
        // Paths tell the two pictures apart, since their pixels match.
        assertEquals(pictures.get(1).getPath(), ((LocalMedia) selected.get(0)).getPath());
    }

    @Test
    public void editingTheOnlySelectedLaterPictureKeepsItsPageAndSelection() throws Exception {
        List<LocalMedia> pictures = new ArrayList<>();
        // Three 40 by 40 pictures; the last, at index 2, is the one edited.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) pictures.add(new LocalMedia(picture(name, 40, 40).getPath()));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                ImagePreviewActivity.createIntent(caller, pictures, new ArrayList<>(), 9, 0, false, false)).setup().get();
        ((androidx.viewpager.widget.ViewPager) preview.findViewById(IdRes.preview_pager)).setCurrentItem(2);
        // Checking the last page makes it the only selected picture before the editor opens.
        preview.findViewById(IdRes.checkbox_select).performClick();
        preview.findViewById(IdRes.editImage).performClick();
        // The edit button starts the editor for a result. Its intent builds the editor, and the
        // editor's result is then handed back to the preview.
        Intent editIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, editIntent).setup().visible().get();
        // Saving with no changes still returns a path under IMAGE_EXTRA.
        editor.findViewById(IdRes.imgSave).performClick();
        shadowOf(preview).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // After the result the pager stays on index 2 rather than moving to another page.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) preview.findViewById(IdRes.preview_pager)).getCurrentItem());
        preview.findViewById(IdRes.done_text).performClick();
        List<?> selected = (List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("outputList");
        // The only selected entry now points at the path the editor returned, not at the original
        // c.png.
        assertEquals(Arrays.asList(shadowOf(editor).getResultIntent().getStringExtra("IMAGE_EXTRA")), Arrays.asList(((LocalMedia) selected.get(0)).getPath()));
        assertEquals(1, selected.size());
    }

    @Test
    public void editDrawsWritesRotatesAndSavesANewFile() throws Exception {
        File source = picture("edit.png", 200, 200);
        ImageEditActivity editor = edit(source);
        drawStroke(editor);
        editor.findViewById(IdRes.imgText).performClick();
        // The text tool's dialog holds an EditText, found in the dialog's decor view.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Shelf 4");
        answer(AlertDialog.BUTTON_POSITIVE);
        editor.findViewById(IdRes.imgRotate).performClick();
        // Rotation asks for confirmation; the positive answer applies the turn.
        answer(AlertDialog.BUTTON_POSITIVE);
        drawStroke(editor);
        editor.findViewById(IdRes.imgSave).performClick();

        assertTrue(editor.isFinishing());
        File saved = new File(shadowOf(editor).getResultIntent().getStringExtra("IMAGE_EXTRA"));
        // The result keeps the source's file name but sits in the attachments directory.
        assertEquals(new File(FileManager.INSTANCE.getAttachmentsDirectory(app), "edit.png"), saved);
        // The saved bytes differ from the source's, so the edits reached the file.
        assertFalse(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void onlyConfirmedTurnsCountAndAStrokeBetweenTwoTurnsIsKept() throws Exception {
        // A 200 by 100 picture, green on the left half and blue on the right.
        ImageEditActivity editor = edit(bands("turn.png", 100, Color.GREEN, 100, Color.BLUE, 100));
        editor.findViewById(IdRes.imgRotate).performClick();
        // The first turn is refused with the negative button and must not count.
        answer(AlertDialog.BUTTON_NEGATIVE);
        editor.findViewById(IdRes.imgRotate).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The stroke lands between the second and third turns, both of them confirmed.
        drawStroke(editor);
        editor.findViewById(IdRes.imgRotate).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        editor.findViewById(IdRes.imgSave).performClick();

        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("IMAGE_EXTRA"));
        // Two confirmed turns give 180 degrees, so the 200 by 100 shape is kept and blue, once on
        // the right, is found at x = 3.
        assertTrue("turned twice: landscape again", saved.getWidth() > saved.getHeight());
        assertEquals("turned 180: blue on the left", Color.BLUE, saved.getPixel(3, saved.getHeight() / 2));
        boolean red = false;
        // Every pixel is searched for an exact Color.RED, the colour the stroke is expected to
        // keep through the last turn.
        for (int x = 0; x < saved.getWidth(); x++) for (int y = 0; y < saved.getHeight(); y++) red |= saved.getPixel(x, y) == Color.RED;
        assertTrue("the stroke drawn between the turns", red);
    }

    /** A tap on the screen at the centre of where the view shows. */
    private static void tapWhereShown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window location plus half the size gives the view's centre in window coordinates; for
        // example, a 40 by 40 view at (100, 500) is tapped at (120, 520).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The events go to the root view, so the view actually drawn at that spot takes the tap; a
        // tool hidden under another view would miss it.
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void editorToolsAreTappedWhereTheyShow() throws Exception {
        // Unlike performClick, these taps only reach the rotate and save tools if nothing covers
        // them.
        ImageEditActivity editor = edit(picture("tap.png", 200, 200));
        tapWhereShown(editor.findViewById(IdRes.imgRotate));
        answer(AlertDialog.BUTTON_POSITIVE);
        tapWhereShown(editor.findViewById(IdRes.imgSave));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void undoAndRedoTakeBackAndBringBackAStroke() throws Exception {
        ImageEditActivity editor = edit(picture("undo.png", 200, 200));
        RSPPhotoEditorView view = editor.findViewById(IdRes.photoEditorView);
        drawStroke(editor);
        // A drawn stroke makes the probed pixel non-zero; undo must clear it and redo must bring
        // it back.
        assertNotEquals(0, stroked(view));
        editor.findViewById(IdRes.imgUndo).performClick();
        assertEquals(0, stroked(view));
        editor.findViewById(IdRes.imgRedo).performClick();
        assertNotEquals(0, stroked(view));
    }

    @Test
    public void cropAfterATurnSavesTheFramedPartUnturned() throws Exception {
        ImageEditActivity editor = edit(picture("crop.png", 300, 200));
        // The turn is confirmed before the crop, so the cropper gets the turned picture through
        // extraPath.
        editor.findViewById(IdRes.imgRotate).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        editor.findViewById(IdRes.imgCrop).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The file handed to the cropper is decoded before cropping, to size the expected crop.
        Bitmap edited = BitmapFactory.decodeFile(cropIntent.getStringExtra("extraPath"));
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        // Done is pressed without moving the frame, so the default frame is cut: half the width
        // and half the height of the file it was given.
        crop.findViewById(IdRes.done_text).performClick();

        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("OUTPUT_ACTUAL_PATH"));
        assertEquals("the frame's width: the middle half", edited.getWidth() / 2, cropped.getWidth());
        assertEquals(edited.getHeight() / 2, cropped.getHeight());

        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        editor.findViewById(IdRes.imgSave).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("IMAGE_EXTRA"));
        // The saved picture must keep the crop's width-to-height ratio within 0.05; a further turn
        // would invert it, for example turning 2/3 into 3/2.
        assertEquals("the crop's shape, not turned again", (float) cropped.getWidth() / cropped.getHeight(), (float) saved.getWidth() / saved.getHeight(), 0.05f);
    }

    @Test
    public void cropOfAFileThatIsNoPictureEndsWithoutAResult() throws Exception {
        // Text bytes in a file named .png, so only the name suggests a picture.
        File text = new File(app.getExternalFilesDir(null), "notes.png");
        Files.write(text.toPath(), "not a picture".getBytes());
        Intent cropIntent = new Intent(app, ImageCropActivity.class).putExtra("extraPath", text.getPath());
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        crop.findViewById(IdRes.done_text).performClick();
        assertTrue(crop.isFinishing());
        // The cropper finishes with RESULT_CANCELED and leaves the file as it was.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("not a picture", new String(Files.readAllBytes(text.toPath())));
    }

    @Test
    public void aSecondCropReachesTheSavedFile() throws Exception {
        // Bands of red 100, blue 50, green 100, blue 50 and red 100 make a 400 by 200 picture.
        ImageEditActivity editor = edit(bands("twice.png", 200, Color.RED, 100, Color.BLUE, 50, Color.GREEN, 100, Color.BLUE, 50, Color.RED, 100));
        // Each pass confirms the crop, builds the cropper from the started intent, accepts the
        // default frame and returns its result to the editor. This way the second crop works on
        // the first one's output.
        for (int crop = 0; crop < 2; crop++) {
            editor.findViewById(IdRes.imgCrop).performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
            ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
            cropper.findViewById(IdRes.done_text).performClick();
            shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        }
        editor.findViewById(IdRes.imgSave).performClick();

        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("IMAGE_EXTRA"));
        int edge = saved.getPixel(2, saved.getHeight() / 2);
        // With the middle-half frame, the first crop keeps x 100 to 300 (blue, green, blue) and
        // the second keeps the middle 100 of that, all green. A blue left edge would mean the
        // second crop never reached the saved file.
        assertTrue("the middle of the middle: green only", Color.green(edge) > 200 && Color.blue(edge) < 50);
    }

    @Test
    public void draggingTheHandleResizesTheCropFrame() throws Exception {
        File source = picture("frame.png", 400, 200);
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent(app, ImageCropActivity.class).putExtra("extraPath", source.getPath())).setup().visible().get();
        View view = cropper.findViewById(IdRes.cropImageView);
        // Points in image pixels: (300, 150) is the lower-right corner of the default middle-half
        // frame of a 400 by 200 picture, and (400, 200) is the image's own corner.
        float[] corners = {300, 150, 400, 200};
        ((android.widget.ImageView) view).getImageMatrix().mapPoints(corners);
        // Dragging that corner to the image's corner grows the frame from 100..300 by 50..150 to
        // 100..400 by 50..200, giving 300 by 150.
        touch(view, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(view, MotionEvent.ACTION_MOVE, corners[2], corners[3]);
        touch(view, MotionEvent.ACTION_UP, corners[2], corners[3]);
        cropper.findViewById(IdRes.done_text).performClick();

        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra("OUTPUT_ACTUAL_PATH"));
        assertEquals(300, cropped.getWidth());
        assertEquals(150, cropped.getHeight());
    }

    @Test
    public void selectorListsFoldersAndPicturesAndReturnsThePickedPaths() throws Exception {
        File first = picture("one.png", 60, 60);
        // Both pictures are written to the same directory, and the folder list is expected to show
        // one entry.
        mediaStoreWith(first, picture("two.png", 60, 60));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                ImageSelectorActivity.newIntent(caller, 2, 1, false, false, false, false, false, true, false, "Pictures")).setup().visible().get();
        View root = selector.getWindow().getDecorView();
        RecyclerView folders = find(root, RecyclerView.class);
        assertEquals(1, folders.getAdapter().getItemCount());
        // The picture grid is the second child of the folder list's parent.
        RecyclerView pictures = (RecyclerView) ((android.view.ViewGroup) folders.getParent()).getChildAt(1);
        assertEquals(2, pictures.getAdapter().getItemCount());

        // The first cell is expected to be one.png, and the first Button in the window confirms
        // the pick.
        pictures.getChildAt(0).performClick();
        find(root, android.widget.Button.class).performClick();
        waitFor(selector::isFinishing);
        ArrayList<String> picked = shadowOf(selector).getResultIntent().getStringArrayListExtra("outputList");
        // The picked path is a copy in the attachments directory, named after the source.
        assertEquals(Arrays.asList(new File(FileManager.INSTANCE.getAttachmentsDirectory(app), "one.png").getPath()), picked);
    }

    @Test
    public void profileChainPreviewsWithEditOnThePickAndAnEmptyOkUploadsNothing() throws Exception {
        storeSession("ACME");
        new UrlUtils(app).setUrl(512, standIn.base() + "/mywork");
        mediaStoreWith(picture("p1.png", 60, 60), picture("p2.png", 60, 60));
        // Built with no intent extras; the edit button starts the picker for a result.
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class).setup().get();
        display.findViewById(IdRes.edit_btn).performClick();
        Intent selectorIntent = shadowOf(display).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, selectorIntent).setup().visible().get();
        RecyclerView folders = find(selector.getWindow().getDecorView(), RecyclerView.class);
        ((RecyclerView) ((android.view.ViewGroup) folders.getParent()).getChildAt(1)).getChildAt(1).performClick();

        // The tap on the second picture cell started the preview for a result, and the preview is
        // built from that intent.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(selector).getNextStartedActivityForResult().intent).setup().get();
        View edit = preview.findViewById(IdRes.editImage);
        // The edit tool is shown and usable for the tapped picture, and checking the picture
        // disables it.
        assertTrue(edit.isShown() && edit.isEnabled());
        preview.findViewById(IdRes.checkbox_select).performClick();
        assertFalse(edit.isEnabled());

        // The preview's result is never handed back; instead the picker's own button is pressed
        // and the picker finishes.
        find(selector.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertTrue(selector.isFinishing());
        // The picker's result, whatever its code, goes back to the display. With nothing uploaded,
        // no toast is expected after settle.
        shadowOf(display).receiveResult(selectorIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        settle();
        assertEquals("no upload, no answer", null, org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void profilePictureUploadsAndShowsFromTheServer() throws Exception {
        storeSession("ACME");
        RSPSession.getInstance().setUserId("ann");
        // URLs under the same base are registered for all three codes before the upload.
        for (int product : new int[]{512, 1280, 1536}) new UrlUtils(app).setUrl(product, standIn.base() + "/mywork");
        // A file name with two dots, so the upload must not rely on a single extension.
        File photo = picture("me.v2.png", 50, 50);

        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class).setup().get();
        display.findViewById(IdRes.edit_btn).performClick();
        Intent selector = shadowOf(display).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The picker is skipped: the display gets a result listing the photo's path directly,
        // which starts the upload.
        shadowOf(display).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The image URL is read once; the check opens a fresh connection each time and treats any
        // exception as not yet served.
        String shownFrom = ProfileImageLoader.getProfileImageUrl(app);
        waitFor(() -> {
            try {
                return ((java.net.HttpURLConnection) new URL(shownFrom).openConnection()).getResponseCode() == 200;
            } catch (Exception e) {
                return false;
            }
        });

        try (InputStream shown = new URL(shownFrom).openStream()) {
            // The served bytes equal the uploaded file, so the photo went up and came back without
            // being re-encoded.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), shown.readAllBytes());
        }

        RSPSession.getInstance().setUserId("R&D");
        // The user id is encoded into the query; an unencoded & would split it, and the parameter
        // would read only R.
        assertEquals("R&D", Uri.parse(ProfileImageLoader.getProfileImageUrl(app)).getQueryParameter("userId"));
    }

    @Test
    public void refusedUploadBringsBackTheEditButtonOnTheTurnedScreen() throws Exception {
        // The session is stored with the value not-a-session, under which the upload is expected
        // to be refused.
        storeSession("ACME", "not-a-session");
        for (int product : new int[]{512, 1280, 1536}) new UrlUtils(app).setUrl(product, standIn.base() + "/mywork");
        File photo = picture("me.png", 50, 50);

        // Not shown in a window: the stand-in's answer comes on a network thread here, as Retrofit
        // finds no Android main thread under Robolectric.
        ActivityController<ImageDisplayActivity> display = Robolectric.buildActivity(ImageDisplayActivity.class).create().start().resume();
        display.get().findViewById(IdRes.edit_btn).performClick();
        Intent selector = shadowOf(display.get()).getNextStartedActivityForResult().intent;
        shadowOf(display.get()).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // A copy of the current configuration is set to landscape, and configurationChange applies
        // it while the upload is under way.
        android.content.res.Configuration turned = new android.content.res.Configuration(app.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        display.configurationChange(turned);
        // display.get() is read inside the check, so it sees whichever activity the controller
        // holds after the change.
        waitFor(() -> display.get().findViewById(IdRes.edit_btn).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, display.get().findViewById(IdRes.edit_btn).getVisibility());
        // The progress bar is expected hidden once the refusal has come in.
        assertEquals(View.GONE, display.get().findViewById(IdRes.circular_progress_bar).getVisibility());
    }

    @Test
    public void samenamedPicturesFromTwoFoldersStayApart() throws Exception {
        // Both subfolders must exist before picture() writes into them.
        new File(app.getExternalFilesDir(null), "a").mkdirs();
        new File(app.getExternalFilesDir(null), "b").mkdirs();
        // Same file name, different sizes: 40 and 50 wide, so the two outputs can be told apart.
        File small = picture("a/same.png", 40, 40), large = picture("b/same.png", 50, 50);
        ArrayList<String> result = new ArrayList<>();
        // onResult copies the output paths into a list the test reads, while onError does nothing,
        // so an error leaves the list empty.
        new ImageCompressionLoader(app, new ArrayList<>(Arrays.asList(small.getPath(), large.getPath())), new LoaderListener<ArrayList<String>>() {
            @Override public void onResult(ArrayList<String> attachments) { result.addAll(attachments); }
            @Override public void onError(String message) { }
        }).start();
        waitFor(() -> !result.isEmpty());

        // The outputs keep the input order; if the second copy had overwritten the first, both
        // would decode as 50 wide.
        assertEquals(40, BitmapFactory.decodeFile(result.get(0)).getWidth());
        assertEquals(50, BitmapFactory.decodeFile(result.get(1)).getWidth());
    }

    @Test
    public void compressionWritesASmallerCopyIntoTheAttachments() throws Exception {
        // A 3000 by 2000 noise picture, which makes a large PNG.
        File large = picture("large.png", 3000, 2000);
        ArrayList<String> result = new ArrayList<>();
        new ImageCompressionLoader(app, new ArrayList<>(Arrays.asList(large.getPath())), new LoaderListener<ArrayList<String>>() {
            @Override public void onResult(ArrayList<String> attachments) { result.addAll(attachments); }
            @Override public void onError(String message) { }
        }).start();
        waitFor(() -> !result.isEmpty());

        File copy = new File(result.get(0));
        // The copy lands directly in the attachments directory, not in a subfolder.
        assertEquals(new File(FileManager.INSTANCE.getAttachmentsDirectory(app)), copy.getParentFile());
        assertTrue(copy.length() < large.length());
        // The copy is expected scaled down to 1280 pixels wide.
        assertEquals(1280, BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }
}
