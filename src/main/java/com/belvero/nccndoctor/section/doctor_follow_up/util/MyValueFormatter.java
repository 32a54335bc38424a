/*
 * Chart value labels: a whole number with comma grouping, or an empty string when the value is
 * zero.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 折线图、柱状图上的数值：人数取整，0 不显示（堆叠柱里高度为0的部分）
 */
public class MyValueFormatter implements IValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // For example, 1234.6f becomes "1,235" under DecimalFormat's default half-even rounding,
        // and only an exact 0 gives an empty label.
        return value == 0 ? "" : mFormat.format(value);
    }
}
