/*
 * Records touch gestures as strokes and redraws them all in order on each draw. PhotoEditor reads
 * the strokes list and the onStroke callback to keep its undo history, and sets drawingMode, the
 * brush and eraser mode.
 */
package com.valmeza.android.utils.imagepicker.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer the user draws on: each touch makes a stroke with the current brush, or erases along
 * its line in eraser mode.
 */
public class BrushDrawingView extends View {

    /** A finished stroke: its line and the paint it was drawn with. */
    static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            // Copies the brush so later changes of colour, width, opacity or eraser mode leave
            // this stroke as drawn.
            this.paint = new Paint(paint);
        }
    }

    final List<Stroke> strokes = new ArrayList<>();
    final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean drawingMode;
    Runnable onStroke;
    private Stroke current;

    public BrushDrawingView(Context context) {
        super(context);
        // A software layer gives the eraser's CLEAR mode this view's own pixels to clear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeWidth(25);
        brush.setColor(Color.RED);
    }

    void setEraser(boolean eraser) {
        // CLEAR turns the pixels under the eraser stroke transparent, removing earlier strokes
        // there while the image beneath shows through.
        brush.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingMode) {
            // Returning false lets touches pass to the views beneath while drawing is off.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(brush);
                current.path.moveTo(event.getX(), event.getY());
                // Added at touch-down so the stroke shows while it is still being drawn.
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                current.path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                current.path.lineTo(event.getX(), event.getY());
                onStroke.run();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
