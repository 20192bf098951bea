/*
 * Builds a brush dialog in code: a size bar, an opacity bar and a row of colour buttons, each
 * reporting every change to the listener at once rather than on OK. Callers make it with create,
 * then call setListener, then show; every handler calls the listener without a null check, so show
 * must not run before setListener.
 */
package app.shared.android.core.ui.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks the brush: its size, its opacity (0 to 100) and one of a few colours.
 */
public class ColorPickerDialog {

    public interface ColorPickerListener {
        void onSizeChanged(int size);

        void onColorChanged(int color);

        void onOpacityChanged(int alpha);
    }

    /**
     * Six swatches, laid out in this order from left to right.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.BLACK, Color.WHITE};

    private final int size;
    private final int opacity;
    private final int color;
    private ColorPickerListener listener;

    private ColorPickerDialog(int size, int opacity, int color) {
        this.size = size;
        this.opacity = opacity;
        this.color = color;
    }

    public static ColorPickerDialog create(int size, int opacity, int color) {
        return new ColorPickerDialog(size, opacity, color);
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Size is clamped to at least 1 on the way out: dragging to 0 reports 1, dragging to 37
        // reports 37, while the bar itself can still sit at 0.
        layout.addView(bar(activity, 100, size, value -> listener.onSizeChanged(Math.max(1, value))));
        layout.addView(bar(activity, 100, opacity, value -> listener.onOpacityChanged(value)));
        LinearLayout swatches = new LinearLayout(activity);
        for (int swatch : COLORS) {
            Button button = new Button(activity);
            button.setBackgroundColor(swatch);
            // Only the swatch equal to the starting colour gets a check mark, and it never moves
            // when another is tapped; a starting colour outside COLORS leaves every button blank.
            button.setText(swatch == color ? "✓" : "");
            button.setOnClickListener(v -> listener.onColorChanged(swatch));
            swatches.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(swatches);
        new AlertDialog.Builder(activity).setView(layout).setPositiveButton(android.R.string.ok, null).show();
    }

    private interface Change {
        void on(int value);
    }

    private static SeekBar bar(Activity activity, int max, int value, Change change) {
        SeekBar bar = new SeekBar(activity);
        bar.setMax(max);
        // Progress is set before the change listener is attached, so the starting value is not
        // reported back as a change.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                change.on(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }
}
