/*
 * Hosts an image editor for one LocalMedia taken from the start intent, and returns the saved
 * file's path and the item's list position to the activity that started it. onCreate binds the
 * buttons, builds a PhotoEditor over the editor view and loads the source image. After that,
 * onClick drives drawing, text, undo and redo, rotation, crop and save. Rotation and crop first
 * flatten the brush view into a PNG in the attachments directory. Rotation then reloads that file
 * as the source and resets the editor, while crop passes the file on and gets the cropped path
 * back through onActivityResult. Saving goes through the editor's save listener and finishes with
 * RESULT_OK only on success.
 */
package com.valmeza.android.utils.activities;

import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.res.drawable.StringRes;
import app.attachments.files.FileManager;
import app.logging.Logger;
import app.shared.android.core.ui.dialogs.ColorPickerDialog;
import app.shared.android.core.ui.dialogs.TextEditorDialog;
import app.fileexplorer.util.ActivityUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.base.BaseActivity;
import com.valmeza.android.utils.imagepicker.editor.PhotoEditor;
import com.valmeza.android.utils.imagepicker.editor.PhotoEditorListener;
import com.valmeza.android.utils.imagepicker.editor.ViewType;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.views.RSPPhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

/**
 * Registered in onCreate as the editor's listener, and in bindViews as the click handler for every
 * editing button.
 */
public class ImageEditActivity extends BaseActivity implements PhotoEditorListener, View.OnClickListener {
    /**
     * Created lazily on the first showProgressBar call and reused after that, so it is built at
     * most once per activity.
     */
    private Dialog progressDialog;
    private PhotoEditor editor;
    private LocalMedia media;
    /**
     * Running total of confirmed quarter turns, kept in the range 0 to 270 degrees.
     */
    private float currentRotation;
    /**
     * Step applied to the view on each confirmed rotation; it is reset to 90 every time the rotate
     * button is tapped.
     */
    private float lastRotation;
    private RSPPhotoEditorView photoEditorView;
    /**
     * Position of the item in the caller's list, read from the intent (0 when absent) and echoed
     * back unchanged with the result.
     */
    private int position = 0;

    /**
     * Packs the media and its position into the intent and launches it for a result through the
     * activity that ActivityUtils resolves from context, so that activity's onActivityResult gets
     * requestCode along with the extras written by finishWithResult.
     */
    public static void start(final Context context, final LocalMedia media, final int position, final int requestCode) {
        final Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra("IMAGE_EXTRA", media);
        intent.putExtra("IMAGE_POSITION_EXTRA", position);
        ActivityUtils.runOnActivity(context, new ActivityUtils.ActivityCallback() {
            @Override
            public void onActivity(Activity activity) {
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Reuses the extra keys from start, so the caller reads the new path under IMAGE_EXTRA and the
     * same position under IMAGE_POSITION_EXTRA.
     */
    private void finishWithResult(@NonNull String path) {
        final Intent intent = new Intent();
        intent.putExtra("IMAGE_EXTRA", path);
        intent.putExtra("IMAGE_POSITION_EXTRA", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Must run after setContentView because every view is looked up in the inflated layout, and
     * before the editor is built because the builder needs photoEditorView; onClick tells the
     * buttons apart by id.
     */
    private void bindViews() {
        photoEditorView = findViewById(IdRes.photoEditorView);
        ImageView imgUndo = findViewById(IdRes.imgUndo);
        imgUndo.setOnClickListener(this);

        ImageView imgRedo = findViewById(IdRes.imgRedo);
        imgRedo.setOnClickListener(this);

        ImageView imgRotate = findViewById(IdRes.imgRotate);
        imgRotate.setOnClickListener(this);

        ImageView imgCrop = findViewById(IdRes.imgCrop);
        imgCrop.setOnClickListener(this);

        View imgPencil = findViewById(IdRes.imgPencil);
        imgPencil.setOnClickListener(this);

        View imgText = findViewById(IdRes.imgText);
        imgText.setOnClickListener(this);

        View imgEraser = findViewById(IdRes.btnEraser);
        imgEraser.setOnClickListener(this);

        View imgClose = findViewById(IdRes.imgClose);
        imgClose.setOnClickListener(this);

        View imgSave = findViewById(IdRes.imgSave);
        imgSave.setOnClickListener(this);
    }

    @SuppressLint("MissingPermission,DefaultLocale")
    private void saveImage() {
        // The dialog stays up until the save listener reports success or failure, or until the
        // setup below throws.
        showProgressBar(getString(StringRes.SAVING));
        try {
            File sourceFile = new File(media.getPath());
            File outDir = new File(FileManager.INSTANCE.getAttachmentsDirectory(this));
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The target keeps the source's file name inside the attachments directory, e.g. a
            // source /x/a.png is written to attachments/a.png, so a source already stored there is
            // overwritten in place.
            String name = sourceFile.getName();
            File targetFile = new File(outDir, name);

            // Only the area inside the image's rect is saved, and the outcome arrives through the
            // listener, so the activity finishes only from onSuccess.
            editor.saveAsFile(targetFile.getAbsolutePath(), photoEditorView.getImageViewRect(), new PhotoEditor.SaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    stopProgressBar();
                    Toast.makeText(ImageEditActivity.this, getString(StringRes.EDIT_IMAGE_SAVED_SUCCESSFULLY), Toast.LENGTH_SHORT).show();
                    // The saved file is shown in the editor view before the activity finishes.
                    Objects.requireNonNull(photoEditorView.getSource()).setImageURI(Uri.fromFile(new File(imagePath)));
                    finishWithResult(imagePath);
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    // On failure the activity stays open with the edits intact, so the user can
                    // tap save again.
                    stopProgressBar();
                    Toast.makeText(ImageEditActivity.this, getString(StringRes.ART_ERROR), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Covers failures before the save starts, such as a null media path, which makes new
            // File throw NullPointerException; the dialog is dismissed here because no listener
            // call will follow.
            Logger.INSTANCE.logException("ImageEditActivity", e);
            stopProgressBar();
            Toast.makeText(this, getString(StringRes.ART_ERROR), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty message falls back to the loading title; a call while the dialog is already
     * showing only updates its text.
     */
    private void showProgressBar(String mes) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(LayoutRes.rfxutils_mw_progress_dialog);
            // Not cancelable, so back or an outside tap can't hide it while a save is running.
            progressDialog.setCancelable(false);
        }
        ((TextView) progressDialog.findViewById(IdRes.textMessage)).setText(
                TextUtils.isEmpty(mes) ? getString(StringRes.LOADING_TITLE) :
                        mes);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every error path can
     * call it.
     */
    private void stopProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The editor calls this for an existing text view; the dialog opens with that view's current
     * text and color, and the confirmed values are written back to the same rootView instead of
     * adding a new one.
     */
    @Override
    public void onEditTextChangeListener(final View rootView, final String text, final int colorCode) {
        TextEditorDialog textEditorDialog =
                TextEditorDialog.create(this, text, colorCode);
        textEditorDialog.setListener(new TextEditorDialog.OnTextSetListener() {
            @Override
            public void onTextSet(String inputText, int colorCode) {
                editor.editText(rootView, inputText, colorCode);
            }
        });
    }

    /**
     * The remaining editor callbacks need no handling in this activity.
     */
    @Override
    public void onColorChanged(int colorCode) {
    }

    @Override
    public void onAddViewListener(ViewType viewType) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    /**
     * Writes the brush view's drawing cache, cut to the image rect, as PNG over the attachments
     * copy. On a failure the file is left as it was and null is returned.
     */
    public File exportRotatedImage() {
        File dir = new File(FileManager.INSTANCE.getAttachmentsDirectory(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filename = new File(media.getPath()).getName();
        File outFile = new File(dir, filename);
        try {
            // With the cache enabled, building it yields a bitmap of the brush view that includes
            // everything drawn on it.
            editor.getBrushView().setDrawingCacheEnabled(true);
            editor.getBrushView().buildDrawingCache(true);
            Bitmap bitmap = editor.getBrushView().getDrawingCache();
            int[] rect = photoEditorView.getImageViewRect();
            // The rect is read as x, y, width and height, the order createBitmap takes; e.g. {10,
            // 20, 300, 400} keeps pixels x 10 to 309 and y 20 to 419. A rect reaching past the
            // bitmap makes createBitmap throw, which the catch turns into null.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, rect[0], rect[1], rect[2], rect[3]);
            // Passing false truncates an existing file instead of appending to it.
            FileOutputStream out = new FileOutputStream(outFile, false);
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            // Turning the cache off drops the cached bitmap, so the next export captures the
            // drawing as it is then.
            editor.getBrushView().setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outFile;
    }

    /**
     * Unlike the rotate export, this one first copies the source into the attachments directory
     * when it lives elsewhere, so the original file is never overwritten. On a failure the copy is
     * left as it was and null is returned.
     */
    public File exportEditedImage() {
        File dir = new File(FileManager.INSTANCE.getAttachmentsDirectory(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(media.getPath());
        String filename = file.getName();
        File outFile = new File(dir, filename);
        // Work on a copy inside the attachments directory
        if (!file.getPath().equals(outFile.getPath())) {
            // The source is copied into the attachments directory and file is repointed at the
            // copy, so the write below goes to the copy.
            FileManager.INSTANCE.copyFile(file, dir, filename);
            file = outFile;
        }
        try {
            editor.getBrushView().setDrawingCacheEnabled(true);
            // With the cache enabled, getDrawingCache builds the bitmap itself when none is
            // current.
            Bitmap bitmap = editor.getBrushView().getDrawingCache();
            int[] rect = photoEditorView.getImageViewRect();
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, rect[0], rect[1], rect[2], rect[3]);
            FileOutputStream out = new FileOutputStream(file, false);
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // When a copy was made this is the copy's path, which the crop step then opens.
        return file;
    }

    /** Shows the file anew, even when it has the URI already shown, which ImageView would skip. */
    private void reloadSource(Uri uri) {
        Objects.requireNonNull(photoEditorView.getSource()).setImageURI(null);
        photoEditorView.getSource().setImageURI(uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 69 is the crop result. The cropped path replaces both the displayed source
        // and media's path, so later saves use the new file name. The cropped file holds the
        // earlier turns, so the view shows it unturned.
        if (resultCode == RESULT_OK && requestCode == 69) {
            String filePath = data.getStringExtra("OUTPUT_ACTUAL_PATH");
            reloadSource(Uri.parse(filePath));
            photoEditorView.rotate(0);
            media.setPath(filePath);
            editor.reload();
        }
    }

    @Override
    public void onClick(final View v) {
        // Buttons are matched by id; an id with no branch does nothing.
        int id = v.getId();
        if (id == IdRes.imgPencil) {
            // Brush mode turns on before the dialog opens, so drawing works even if the dialog is
            // closed without changes.
            editor.setBrushDrawingMode(true);
            float opacity = editor.getBrushOpacity();
            // The dialog starts from the editor's current brush size and opacity, rounded to whole
            // numbers, with red as the initial color; each change is applied to the editor at once
            // through the listener.
            ColorPickerDialog dialog = ColorPickerDialog.create(Math.round(editor.getBrushSize()),
                    Math.round(opacity), Color.RED);
            dialog.setListener(new ColorPickerDialog.ColorPickerListener() {
                @Override
                public void onSizeChanged(int size) {
                    editor.setBrushSize((float) size);
                }

                @Override
                public void onColorChanged(int color) {
                    editor.setBrushColor(color);
                }

                @Override
                public void onOpacityChanged(int alpha) {
                    editor.setOpacity(alpha);
                }
            });
            dialog.show(this);
        } else if (id == IdRes.imgUndo) {
            editor.undo();
        } else if (id == IdRes.imgRotate) {
            lastRotation = 90;
            DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The total is advanced only once the user confirms.
                            currentRotation += 90;
                            // Example: at 270, one more confirmed turn gives 360, which wraps to
                            // 0.
                            currentRotation = currentRotation >= 360.f ? 0.f : currentRotation;
                            // The current edits are flattened to a file first, so the rotation is
                            // applied to the image with the drawings on it. That file holds the
                            // earlier turns, so the view turns by the new one only.
                            File file = exportRotatedImage();
                            if (file == null) {
                                Toast.makeText(ImageEditActivity.this, getString(StringRes.ART_ERROR), Toast.LENGTH_SHORT).show();
                                // When the export fails, the source and the view are left
                                // unchanged.
                                break;
                            }
                            reloadSource(FileManager.INSTANCE.toUri(file));
                            photoEditorView.rotate(lastRotation);
                            // The editor's source view gets the same rotation as the editor view.
                            editor.getSourceView().setRotation(lastRotation);
                            editor.reload();
                            break;
                    }
                }
            };
            // Both buttons share cl, but only the positive button has a case, so No just closes
            // the dialog.
            new AlertDialog.Builder(this).setMessage(StringRes.EDIT_ROTATE_CHANGES_SAVE).setPositiveButton(StringRes.YES, cl)
                    .setNegativeButton(StringRes.NO, cl).show();
        } else if (id == IdRes.imgCrop) {
            DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Current drawings are flattened into the file given to the crop
                            // screen, so the crop includes them.
                            File file = exportEditedImage();
                            if (file == null) {
                                Toast.makeText(ImageEditActivity.this, getString(StringRes.ART_ERROR), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // The cropped path is expected back in onActivityResult, which
                            // replaces the source and media's path.
                            ImageCropActivity.start(ImageEditActivity.this, file.getPath());
                            break;
                    }
                }
            };
            new AlertDialog.Builder(this).setMessage(StringRes.EDIT_CROP_CHANGES_SAVE).setPositiveButton(StringRes.YES, cl)
                    .setNegativeButton(StringRes.NO, cl).show();
        } else if (id == IdRes.imgRedo) {
            editor.redo();
        } else if (id == IdRes.imgText) {
            TextEditorDialog textEditorDialog = TextEditorDialog.create(this);
            textEditorDialog.setListener(new TextEditorDialog.OnTextSetListener() {
                @Override
                public void onTextSet(String inputText, int colorCode) {
                    // New text is placed relative to the image's rect instead of the whole canvas.
                    editor.addText(inputText, colorCode, photoEditorView.getImageViewRect());
                }
            });
        } else if (id == IdRes.btnEraser) {
            editor.setEraserMode();
        } else if (id == IdRes.imgClose) {
            // No result is set, so the caller receives the default canceled result and keeps its
            // item unchanged.
            finish();
        } else if (id == IdRes.imgSave) {
            saveImage();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: the layout is set before bindViews, bindViews runs before the builder
        // that needs photoEditorView, and the editor exists before any button can reach onClick.
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.rfxutils_activity_image_edit);

        bindViews();

        PhotoEditor.Builder builder = new PhotoEditor.Builder(this, photoEditorView);
        builder.setPinchTextScalable(true);
        editor = builder.build();
        editor.setOnPhotoEditorListener(this);

        // The intent must carry the media, because its path is dereferenced a few lines below.
        media = (LocalMedia) getIntent().getSerializableExtra("IMAGE_EXTRA");
        position = getIntent().getIntExtra("IMAGE_POSITION_EXTRA", 0);
        Objects.requireNonNull(photoEditorView.getSource()).setImageURI(Uri.fromFile(new File(media.getPath())));

        // Added only after the source image has been set.
        photoEditorView.addBrushDrawingView();
    }
}
