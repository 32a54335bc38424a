// Stand-in for ColorPicker (com.flask.colorpicker): not served by Maven Central; written from this app's calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
