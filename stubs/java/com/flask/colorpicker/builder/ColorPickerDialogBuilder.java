// Stand-in for ColorPicker (com.flask.colorpicker): not served by Maven Central; written from this app's calls.
// The dialog shows the chosen colour above one slider per channel (alpha only when asked for).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder mBuilder;
    private final View mPreview;
    // alpha, red, green, blue
    private final SeekBar[] mBars = new SeekBar[4];

    private ColorPickerDialogBuilder(Context context) {
        mBuilder = new AlertDialog.Builder(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        mPreview = new View(context);
        layout.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPreview.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < mBars.length; i++) {
            mBars[i] = new SeekBar(context);
            mBars[i].setMax(255);
            mBars[i].setProgress(255);
            mBars[i].setOnSeekBarChangeListener(onChange);
            layout.addView(mBars[i]);
        }
        mPreview.setBackgroundColor(getColor());
        mBuilder.setView(layout);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        mBars[0].setProgress(Color.alpha(color));
        mBars[1].setProgress(Color.red(color));
        mBars[2].setProgress(Color.green(color));
        mBars[3].setProgress(Color.blue(color));
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        mBars[0].setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener) {
        mBuilder.setPositiveButton(textId, (dialog, which) -> {
            int color = getColor();
            // allColors holds only the chosen colour here, while the library passes the colours of
            // all its picker slots.
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog build() {
        return mBuilder.create();
    }

    private int getColor() {
        return Color.argb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress(), mBars[3].getProgress());
    }
}
