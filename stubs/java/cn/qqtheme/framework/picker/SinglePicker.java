// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/** One wheel over a list; each item is shown by its toString(). */
public abstract class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Called when the user confirms, with the item on the wheel. */
    protected abstract void onItemPicked(int index, T item);

    @Override
    protected void addWheels(LinearLayout row) {
        wheel = wheel(row, 1, null);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        fill(wheel, names, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        if (!items.isEmpty()) {
            onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
        }
    }
}
