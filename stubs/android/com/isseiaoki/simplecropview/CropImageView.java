// Stand-in for the crop view of a library that no registry here serves: a small working
// replacement with the members the app calls. It shows a bitmap with a crop frame the user drags
// or resizes by its corner handle, and gives the bitmap inside the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    /** The frame, in bitmap pixels: the middle half of the image to begin with. */
    private final Rect frame = new Rect();
    private float handleSize;
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        frame.set(bitmap.getWidth() / 4, bitmap.getHeight() / 4, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4);
    }

    /** The part of the bitmap inside the frame. */
    public Bitmap getCroppedBitmap() {
        return bitmap == null ? null : Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        canvas.drawRect(shown, framePaint);
        canvas.drawCircle(shown.right, shown.bottom, handleSize, framePaint);
    }

    /** Dragging moves the frame over the image; a drag that starts on the handle resizes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float[] handle = {frame.right, frame.bottom};
            getImageMatrix().mapPoints(handle);
            // Only the bottom-right corner resizes the frame in this stub; SimpleCropView has a
            // handle at each corner.
            resizing = Math.hypot(event.getX() - handle[0], event.getY() - handle[1]) <= handleSize;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = Math.round(point[0] - lastX), dy = Math.round(point[1] - lastY);
            if (resizing) {
                frame.right = Math.max(frame.left + 1, Math.min(bitmap.getWidth(), frame.right + dx));
                frame.bottom = Math.max(frame.top + 1, Math.min(bitmap.getHeight(), frame.bottom + dy));
            } else {
                dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
            }
            invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
