package com.belvero.nccndoctor.common.doubleDatePicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 起止日期选择弹窗：从给定日期所在月起按月列出日历（group=第几个月，child=当月第几天-1），
 * 先点开始日期再点结束日期，确定后回调日期字符串(yyyy-MM-dd)和位置
 */
public class DatePopupWindow extends PopupWindow {

    private static final int MONTH_COUNT = 6;
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Activity mActivity;
    private final Calendar mFirstMonth;
    private final Calendar mMinDay;
    private final List<List<TextView>> mDayViews = new ArrayList<>();
    private final TextView mTitle;
    private final int mSelectColor;
    private int mStartGroup, mStartChild, mEndGroup, mEndChild;

    private DatePopupWindow(final Builder builder) {
        super(builder.activity);
        mActivity = builder.activity;
        mSelectColor = ContextCompat.getColor(mActivity, R.color.textColorBlue);
        mStartGroup = builder.startGroup;
        mStartChild = builder.startChild;
        mEndGroup = builder.endGroup;
        mEndChild = builder.endChild;
        mFirstMonth = Calendar.getInstance();
        mFirstMonth.setTime(builder.date);
        clearTime(mFirstMonth);
        // initDay：给定日期之前的日子不可选
        mMinDay = builder.initDay ? (Calendar) mFirstMonth.clone() : null;
        mFirstMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mActivity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", 15, Color.GRAY);
        cancel.setOnClickListener(v -> dismiss());
        mTitle = text("", 16, Color.BLACK);
        TextView confirm = text("确定", 15, mSelectColor);
        confirm.setOnClickListener(v -> {
            if (mStartGroup < 0) {
                return;
            }
            if (mEndGroup < 0) {
                mEndGroup = mStartGroup;
                mEndChild = mStartChild;
            }
            dismiss();
            if (builder.listener != null) {
                builder.listener.getDate(format(mStartGroup, mStartChild), format(mEndGroup, mEndChild),
                        mStartGroup, mStartChild, mEndGroup, mEndChild);
            }
        });
        bar.addView(cancel);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        int cellWidth = mActivity.getResources().getDisplayMetrics().widthPixels / 7;
        LinearLayout week = new LinearLayout(mActivity);
        for (String w : WEEKS) {
            week.addView(text(w, 13, Color.GRAY), new LinearLayout.LayoutParams(cellWidth, dp(32)));
        }
        root.addView(week);

        LinearLayout months = new LinearLayout(mActivity);
        months.setOrientation(LinearLayout.VERTICAL);
        for (int group = 0; group < MONTH_COUNT; group++) {
            Calendar month = month(group);
            months.addView(text(String.format(Locale.CHINA, "%d年%d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1), 15, Color.BLACK),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
            GridLayout grid = new GridLayout(mActivity);
            grid.setColumnCount(7);
            int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < blank; i++) {
                grid.addView(new View(mActivity), cell(cellWidth));
            }
            List<TextView> days = new ArrayList<>();
            int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int child = 0; child < dayCount; child++) {
                TextView day = text(String.valueOf(child + 1), 14, Color.BLACK);
                final int g = group, c = child;
                if (isEnabled(g, c)) {
                    day.setOnClickListener(v -> onDayClick(g, c));
                }
                grid.addView(day, cell(cellWidth));
                days.add(day);
            }
            mDayViews.add(days);
            months.addView(grid);
        }
        ScrollView scroll = new ScrollView(mActivity);
        scroll.addView(months);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mActivity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 之前选过的位置超出范围时不用
        if (!isValid(mStartGroup, mStartChild)) {
            mStartGroup = mStartChild = mEndGroup = mEndChild = -1;
        } else if (!isValid(mEndGroup, mEndChild) || compare(mEndGroup, mEndChild, mStartGroup, mStartChild) < 0) {
            mEndGroup = mEndChild = -1;
        }
        refresh();
    }

    private void onDayClick(int group, int child) {
        if (mStartGroup < 0 || mEndGroup >= 0 || compare(group, child, mStartGroup, mStartChild) < 0) {
            mStartGroup = group;
            mStartChild = child;
            mEndGroup = mEndChild = -1;
        } else {
            mEndGroup = group;
            mEndChild = child;
        }
        refresh();
    }

    private void refresh() {
        int rangeColor = (mSelectColor & 0x00FFFFFF) | 0x33000000;
        for (int g = 0; g < mDayViews.size(); g++) {
            List<TextView> days = mDayViews.get(g);
            for (int c = 0; c < days.size(); c++) {
                TextView day = days.get(c);
                boolean edge = (g == mStartGroup && c == mStartChild) || (g == mEndGroup && c == mEndChild);
                boolean inRange = mStartGroup >= 0 && mEndGroup >= 0
                        && compare(g, c, mStartGroup, mStartChild) > 0 && compare(g, c, mEndGroup, mEndChild) < 0;
                day.setBackgroundColor(edge ? mSelectColor : inRange ? rangeColor : Color.TRANSPARENT);
                day.setTextColor(edge ? Color.WHITE : isEnabled(g, c) ? Color.BLACK : Color.LTGRAY);
            }
        }
        if (mStartGroup < 0) {
            mTitle.setText("请选择开始日期");
        } else if (mEndGroup < 0) {
            mTitle.setText(format(mStartGroup, mStartChild) + " 至 请选择结束日期");
        } else {
            mTitle.setText(format(mStartGroup, mStartChild) + " 至 " + format(mEndGroup, mEndChild));
        }
    }

    private boolean isValid(int group, int child) {
        return group >= 0 && group < MONTH_COUNT && child >= 0
                && child < month(group).getActualMaximum(Calendar.DAY_OF_MONTH) && isEnabled(group, child);
    }

    private boolean isEnabled(int group, int child) {
        return mMinDay == null || !day(group, child).before(mMinDay);
    }

    private int compare(int g1, int c1, int g2, int c2) {
        return g1 != g2 ? Integer.compare(g1, g2) : Integer.compare(c1, c2);
    }

    private Calendar month(int group) {
        Calendar month = (Calendar) mFirstMonth.clone();
        month.add(Calendar.MONTH, group);
        return month;
    }

    private Calendar day(int group, int child) {
        Calendar day = month(group);
        day.set(Calendar.DAY_OF_MONTH, child + 1);
        return day;
    }

    private String format(int group, int child) {
        Calendar day = day(group, child);
        return String.format(Locale.CHINA, "%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private GridLayout.LayoutParams cell(int width) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = dp(40);
        return params;
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(mActivity);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    private int dp(int dp) {
        return Math.round(dp * mActivity.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Activity activity;
        private final Date date;
        private final View parent;
        private int startGroup = -1, startChild = -1, endGroup = -1, endChild = -1;
        private boolean initDay;
        private DateOnClickListener listener;

        /**
         * @param date   日历从这一天所在的月份开始
         * @param parent 弹窗依附的View
         */
        public Builder(Activity activity, Date date, View parent) {
            this.activity = activity;
            this.date = date;
            this.parent = parent;
        }

        /**
         * 上次选中的位置，-1为未选
         */
        public Builder setInitSelect(int startGroup, int startChild, int endGroup, int endChild) {
            this.startGroup = startGroup;
            this.startChild = startChild;
            this.endGroup = endGroup;
            this.endChild = endChild;
            return this;
        }

        /**
         * true：只能从给定日期当天开始选
         */
        public Builder setInitDay(boolean initDay) {
            this.initDay = initDay;
            return this;
        }

        public Builder setDateOnClickListener(DateOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 创建并在底部弹出
         */
        public DatePopupWindow builder() {
            DatePopupWindow window = new DatePopupWindow(this);
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            return window;
        }
    }

    public interface DateOnClickListener {
        void getDate(String startDate, String endDate, int startGroup, int startChild, int endGroup, int endChild);
    }
}
