/*
 * Drives the editing of a picture shown in an RSPPhotoEditorView: brush settings go to the view's
 * BrushDrawingView, text is added as TextView children, and every finished stroke or added text is
 * pushed onto the added list. Undo moves the last item to undone and hides it, redo moves it back
 * and shows it, and any new stroke or text clears undone. The view must already hold its brush
 * layer and a listener must be set before drawing or adding, since the editor reports to it.
 * saveAsFile renders the whole view and crops it to a rect.
 */
package com.valmeza.android.utils.imagepicker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.views.RSPPhotoEditorView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the picture of an {@link RSPPhotoEditorView}: brush strokes, an eraser, text, undo and
 * redo, and saving what the view shows.
 */
public class PhotoEditor {

    /** Hears how saving went. */
    public interface SaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    /** Builds an editor for a view. */
    public static class Builder {
        private final Context context;
        private final RSPPhotoEditorView view;
        private boolean pinchTextScalable;

        public Builder(Context context, RSPPhotoEditorView view) {
            this.context = context;
            this.view = view;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    private final Context context;
    private final RSPPhotoEditorView view;
    private final boolean pinchTextScalable;
    /** Strokes and text views in the order they were added, and those undone. */
    private final List<Object> added = new ArrayList<>();
    private final List<Object> undone = new ArrayList<>();
    private PhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        view = builder.view;
        pinchTextScalable = builder.pinchTextScalable;
    }

    public void setOnPhotoEditorListener(PhotoEditorListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the brush layer and, on every call, reinstalls its onStroke callback, which files
     * the stroke just finished as the newest undo item, drops the redo history and tells the
     * listener.
     */
    private BrushDrawingView brush() {
        BrushDrawingView brush = view.getBrushDrawingView();
        brush.onStroke = () -> {
            // The finished stroke is the last one, since each touch-down appends a new stroke.
            added.add(brush.strokes.get(brush.strokes.size() - 1));
            undone.clear();
            listener.onAddViewListener(ViewType.BRUSH_DRAWING);
        };
        return brush;
    }

    /** The view whose picture is saved: the image with everything drawn over it. */
    public View getBrushView() {
        return view;
    }

    public ImageView getSourceView() {
        return view.getSource();
    }

    public void setBrushDrawingMode(boolean drawingMode) {
        brush().drawingMode = drawingMode;
        // Turning drawing on or off also leaves eraser mode, so the next stroke paints again.
        brush().setEraser(false);
    }

    public void setEraserMode() {
        brush().drawingMode = true;
        brush().setEraser(true);
    }

    public float getBrushSize() {
        return brush().brush.getStrokeWidth();
    }

    public void setBrushSize(float size) {
        brush().brush.setStrokeWidth(size);
    }

    public void setBrushColor(int color) {
        // setColor also sets alpha from the colour, so the opacity is saved first and put back.
        int alpha = brush().brush.getAlpha();
        brush().brush.setColor(color);
        brush().brush.setAlpha(alpha);
        listener.onColorChanged(color);
    }

    /** The brush opacity from 0 to 100. */
    public float getBrushOpacity() {
        // Alpha 128 gives 128 * 100 / 255, about 50.2.
        return brush().brush.getAlpha() * 100f / 255;
    }

    public void setOpacity(int opacity) {
        // Maps 0 to 100 onto alpha 0 to 255: 50 gives 127.5, rounded to 128.
        brush().brush.setAlpha(Math.round(opacity * 255f / 100));
    }

    /** Puts text in the middle of the image; tapping it asks the listener to edit it. */
    public void addText(String text, int colorCode, int[] imageRect) {
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(24);
        // Gravity.CENTER places the text in the middle of the editor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        textView.setOnClickListener(v -> listener.onEditTextChangeListener(v, textView.getText().toString(), textView.getCurrentTextColor()));
        if (pinchTextScalable) {
            ScaleGestureDetector pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * detector.getScaleFactor());
                    return true;
                }
            });
            // Consumes a touch only while two or more fingers scale it, so one-finger taps still
            // reach the click listener.
            textView.setOnTouchListener((v, event) -> pinch.onTouchEvent(event) && event.getPointerCount() > 1);
        }
        view.addView(textView, params);
        added.add(textView);
        undone.clear();
        listener.onAddViewListener(ViewType.TEXT);
    }

    /**
     * Changes only the text and colour and leaves the history alone, so undo removes the text view
     * with its latest content.
     */
    public void editText(View textView, String text, int colorCode) {
        ((TextView) textView).setText(text);
        ((TextView) textView).setTextColor(colorCode);
    }

    public boolean undo() {
        if (added.isEmpty()) return false;
        Object last = added.remove(added.size() - 1);
        undone.add(last);
        show(last, false);
        return true;
    }

    public boolean redo() {
        if (undone.isEmpty()) return false;
        Object last = undone.remove(undone.size() - 1);
        added.add(last);
        show(last, true);
        return true;
    }

    private void show(Object item, boolean visible) {
        if (item instanceof View) {
            if (visible) view.addView((View) item); else view.removeView((View) item);
            // added.size() is counted after the removal, so it reports how many items remain.
            if (!visible) listener.onRemoveViewListener(ViewType.TEXT, added.size());
        } else {
            // Stroke items go back into or out of the brush layer's list; invalidate redraws it,
            // as changing the list alone does not.
            if (visible) brush().strokes.add((BrushDrawingView.Stroke) item); else brush().strokes.remove(item);
            if (!visible) listener.onRemoveViewListener(ViewType.BRUSH_DRAWING, added.size());
            brush().invalidate();
        }
    }

    /** Starts over on the current image: strokes and text go. */
    public void reload() {
        // Only text views are child views to remove; strokes are dropped by clearing the brush
        // list below.
        for (Object item : added) {
            if (item instanceof View) view.removeView((View) item);
        }
        added.clear();
        undone.clear();
        brush().strokes.clear();
        brush().invalidate();
    }

    /** Saves what the view shows inside the rect (x, y, width, height) as PNG, or JPEG for a .jpg path. */
    public void saveAsFile(String imagePath, int[] rect, SaveListener saveListener) {
        // The stream is closed before onSuccess runs, and errors from drawing, cropping, writing
        // or closing all go to onFailure.
        try (OutputStream out = new FileOutputStream(imagePath)) {
            Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
            // Crops to x, y, width, height; a rect reaching outside the view makes createBitmap
            // throw, which is reported as a failure.
            Bitmap part = Bitmap.createBitmap(picture, rect[0], rect[1], rect[2], rect[3]);
            String lower = imagePath.toLowerCase();
            // Quality 100 matters only for JPEG, since PNG is lossless.
            part.compress(lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            saveListener.onFailure(e);
            return;
        }
        saveListener.onSuccess(imagePath);
    }
}
