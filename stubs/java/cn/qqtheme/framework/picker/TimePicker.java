// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/** Hour and minute wheels. */
public class TimePicker extends DateTimePicker {
    private OnTimePickListener listener;

    /** mode: 3 is the 24-hour mode, the only one this app uses. */
    public TimePicker(Activity activity, int mode) {
        // mode is ignored in this stub, so the hours are always 24-hour, unlike AndroidPicker.
        super(activity, 3, 5);
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    public void setRangeStart(int hour, int minute) {
        setTimeRangeStart(hour, minute);
    }

    public void setRangeEnd(int hour, int minute) {
        setTimeRangeEnd(hour, minute);
    }

    public void setSelectedItem(int hour, int minute) {
        setSelected(3, hour, minute);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimePicked(text(3), text(4));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
