/*
 * Static helpers that apply fixed starting settings to MPAndroidChart views. The bar and line
 * charts share one left-axis formatter. The three pie charts each switch on percent values and set
 * whether a centre hole is drawn, and the age chart also limits its angles.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;

/**
 * 随访数据统计图表的初始设置，数据由 FollowUpManagementFragment 填入
 */
public class ChartUtils {

    /**
     * 问卷完成情况柱状图
     */
    public static void initBarChart(BarChart chart) {
        // The bar chart and the line chart share the same integer left-axis setup, so changing
        // initCountAxis affects both.
        initCountAxis(chart);
    }

    /**
     * 就诊患者人数折线图
     */
    public static void initLineChart(LineChart chart) {
        initCountAxis(chart);
    }

    /**
     * 性别比：整圆饼图，扇区上显示性别和百分比
     */
    public static void initSexPieChart(PieChart chart) {
        // With percent values on, each slice is labelled with its share of the total rather than
        // its raw count; with the hole off, the chart is drawn as a full pie.
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(false);
    }

    /**
     * 年龄段比：半圆环形图，显示百分比；下半部空白由 FollowUpManagementFragment.moveOffScreen 移出屏幕，图例放在上方
     */
    public static void initAgePieChart(PieChart chart) {
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(true);
        // A 180 degree maximum angle starting at 180 degrees begins at the left edge and sweeps
        // clockwise over the top to the right, which gives an upper half ring.
        chart.setMaxAngle(180f);
        chart.setRotationAngle(180f);
        chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    }

    /**
     * 疾病类型比：环形图，显示百分比
     */
    public static void initDiseasesPieChart(PieChart chart) {
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(true);
    }

    // 纵轴是人数，刻度取整
    private static void initCountAxis(BarLineChartBase<?> chart) {
        // Math.round turns a fractional tick into a whole number, for example 2.5 into 3 and 2.4
        // into 2.
        chart.getAxisLeft().setValueFormatter((value, axis) -> String.valueOf(Math.round(value)));
    }
}
