package com.valmeza.android.utils.views;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valmeza.android.utils.imagepicker.editor.BrushDrawingView;

/**
 * The picture being edited with the layers drawn over it: the source image and, once added, the
 * brush layer; text the editor adds goes on top.
 */
public class RSPPhotoEditorView extends FrameLayout {

    private final ImageView source;
    private BrushDrawingView brushDrawingView;

    public RSPPhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }

    /**
     * Each call adds another brush layer above every existing child and keeps only the newest one
     * in the field.
     */
    public void addBrushDrawingView() {
        brushDrawingView = new BrushDrawingView(getContext());
        addView(brushDrawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    /** Turns the image as loaded by the given degrees; the image rect follows. */
    public void rotate(float degrees) {
        // Java's % keeps the sign, so -450 gives -90 and 450 gives 90.
        source.setRotation(degrees % 360);
    }

    /** Where the image shows in this view: x, y, width and height in pixels. */
    public int[] getImageViewRect() {
        Drawable image = source.getDrawable();
        // With no drawable the whole view is taken as the image.
        RectF shown = image == null ? new RectF(0, 0, getWidth(), getHeight())
                : new RectF(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        if (image != null) {
            // The image matrix places the intrinsic size where FIT_CENTER draws it. A 200x100
            // image in a 400x400 view maps to 0,100 to 400,300.
            source.getImageMatrix().mapRect(shown);
        }
        android.graphics.Matrix turn = new android.graphics.Matrix();
        // Turns the rect about the view's centre. That 0,100 to 400,300 rect turned 90 degrees
        // gives 100,0 to 300,400, so the method returns [100, 0, 200, 400].
        turn.setRotate(source.getRotation(), getWidth() / 2f, getHeight() / 2f);
        turn.mapRect(shown);
        shown.intersect(0, 0, getWidth(), getHeight());
        // Width and height are never below 1, even for an empty rect.
        return new int[]{Math.round(shown.left), Math.round(shown.top), Math.max(1, Math.round(shown.width())), Math.max(1, Math.round(shown.height()))};
    }
}
