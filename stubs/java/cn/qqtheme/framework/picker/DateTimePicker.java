// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels (24-hour). The date wheels keep within the date range,
 * the time wheels within the time range of any day; turning a wheel narrows the ones after it.
 */
public class DateTimePicker extends WheelPicker {
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    private final int first, last;
    private final int[] start = {1970, 1, 1, 0, 0};
    private final int[] end = {2100, 12, 31, 23, 59};
    private final int[] values = new int[5];
    private final int[] lows = new int[5];
    private final NumberPicker[] wheels = new NumberPicker[5];
    private OnYearMonthDayTimePickListener listener;

    /** timeMode: 3 is the 24-hour mode, the only one this app uses. */
    public DateTimePicker(Activity activity, int timeMode) {
        // timeMode is ignored in this stub, so the wheels are always 24-hour, unlike
        // AndroidPicker, which also has a 12-hour mode.
        this(activity, 0, 5);
    }

    /** Shows the wheels first (inclusive) to last (exclusive). */
    DateTimePicker(Activity activity, int first, int last) {
        super(activity);
        this.first = first;
        this.last = last;
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void setDateRangeStart(int year, int month, int day) {
        set(start, 0, year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        set(end, 0, year, month, day);
    }

    public void setTimeRangeStart(int hour, int minute) {
        set(start, 3, hour, minute);
    }

    public void setTimeRangeEnd(int hour, int minute) {
        set(end, 3, hour, minute);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        set(values, 0, year, month, day, hour, minute);
    }

    void setSelected(int from, int... items) {
        set(values, from, items);
    }

    private static void set(int[] target, int from, int... items) {
        System.arraycopy(items, 0, target, from, items.length);
    }

    @Override
    protected void addWheels(LinearLayout row) {
        for (int i = first; i < last; i++) {
            final int k = i;
            wheels[i] = wheel(row, 1, LABELS[i]);
            wheels[i].setOnValueChangedListener((p, oldValue, newValue) -> {
                values[k] = lows[k] + newValue;
                if (k != 2 && k != 4) {
                    refill(k + 1);
                }
            });
        }
        if (first == 0) {
            refill(0);
        }
        if (last == 5) {
            refill(3);
        }
    }

    /** Refills the wheels from index from to the end of its group (date 0-2, time 3-4). */
    private void refill(int from) {
        int groupStart = from < 3 ? 0 : 3;
        int groupEnd = from < 3 ? 3 : 5;
        for (int i = from; i < groupEnd; i++) {
            boolean atStart = true, atEnd = true;
            for (int j = groupStart; j < i; j++) {
                atStart &= values[j] == start[j];
                atEnd &= values[j] == end[j];
            }
            int low = atStart ? start[i] : i >= 3 ? 0 : 1;
            int high = atEnd ? Math.min(end[i], ceiling(i)) : ceiling(i);
            values[i] = Math.max(low, Math.min(values[i], high));
            lows[i] = low;
            String[] texts = new String[Math.max(0, high - low + 1)];
            for (int n = 0; n < texts.length; n++) {
                texts[n] = twoDigits(low + n);
            }
            fill(wheels[i], texts, values[i] - low);
        }
    }

    private int ceiling(int i) {
        switch (i) {
            case 0:
                return end[0];
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static String twoDigits(int n) {
        return String.format(Locale.US, "%02d", n);
    }

    /** The value on wheel i, two digits at least. */
    String text(int i) {
        return twoDigits(values[i]);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDateTimePicked(text(0), text(1), text(2), text(3), text(4));
        }
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
