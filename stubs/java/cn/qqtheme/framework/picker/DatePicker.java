// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/** Year, month and day wheels. */
public class DatePicker extends DateTimePicker {
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        super(activity, 0, 3);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void setRangeStart(int year, int month, int day) {
        setDateRangeStart(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        setDateRangeEnd(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        setSelected(0, year, month, day);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(text(0), text(1), text(2));
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
