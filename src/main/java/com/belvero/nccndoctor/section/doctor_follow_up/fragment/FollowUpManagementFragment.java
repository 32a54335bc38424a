/*
 * Shows follow-up statistics as MPAndroidChart charts. A stacked bar chart of questionnaire
 * completion is never hidden by the tabs. Four text tabs pick one further chart: a patient-count
 * line chart, or a sex, age or tumour-type pie. initData styles the charts through ChartUtils and
 * asks the shared FollowUpCenterViewModel for data; its observer caches the result in
 * dataStatistics and draws the line and bar charts. The pies are filled only when their tab is
 * tapped, from that cached bean, so a tap before data arrives leaves them empty.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitFragment;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.AgeCount;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.DataStatisticsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.PatientCountData;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.QuestionnaireRate;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.SexCount;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.TumorCount;
import com.belvero.nccndoctor.section.doctor_follow_up.util.ChartUtils;
import com.belvero.nccndoctor.section.doctor_follow_up.util.MyValueFormatter;
import com.belvero.nccndoctor.section.doctor_follow_up.viewModel.FollowUpCenterViewModel;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowUpManagementFragment extends BaseInitFragment implements View.OnClickListener {
    private TextView patients_number, gender_distribution, age_distribution, diseases_distribution;
    private BarChart chartPatients;
    private LineChart lineChart;
    private PieChart agePieChart, sexPieChart, diseasesPieChart;

    private FollowUpCenterViewModel followUpCenterViewModel;

    /**
     * The palette is indexed by position: 0 for the line chart, 1 and 2 for the two bar stacks,
     * and 0 and 3 for the sex pie slices.
     */
    private final int[] colors = new int[]{
            Color.rgb(92, 141, 242),
            Color.rgb(246, 139, 17),
            Color.rgb(249, 224, 195),
            Color.rgb(255, 97, 138),
            Color.rgb(255, 255, 255),
            Color.rgb(239, 82, 46),
    };

    /**
     * setDiseasesPieChartData takes these colours in order from the start, one per slice.
     */
    private final int[] diseasesColors = new int[]{
            Color.rgb(246, 139, 17),
            Color.rgb(163, 168, 240),
            Color.rgb(11, 191, 53),
            Color.rgb(255, 97, 138),
            Color.rgb(97, 190, 255),
            Color.rgb(239, 169, 46),
            Color.rgb(92, 240, 242),
            Color.rgb(172, 191, 11),
            Color.rgb(97, 190, 255),
            Color.rgb(92, 146, 255),
            Color.rgb(117, 92, 242),
            Color.rgb(11, 191, 155),
            Color.rgb(64, 222, 190),
            Color.rgb(184, 92, 242),
            Color.rgb(92, 103, 242),
            Color.rgb(92, 141, 242),
            Color.rgb(246, 216, 17),
            Color.rgb(239, 82, 46),
    };

    /**
     * Slice labels for the sex pie: index 0 labels the man count and index 1 the woman count.
     */
    protected final String[] sex = new String[]{
            "男性",
            "女性"
    };

    protected final String[] diseases = new String[]{
            "直肠癌",
            "肺癌",
            "肝癌",
            "胰岛癌",
            "胃癌",
            "卵巢癌",

    };

    /**
     * Holds the latest non-null statistics from the ViewModel and is null until the first result
     * arrives; every method that fills a chart returns early while it is null.
     */
    private DataStatisticsBean dataStatistics;
    /**
     * Animation length in milliseconds, used by every animateY call in this class.
     */
    private int animateTime = 1000;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        patients_number = findViewById(R.id.patients_number);
        gender_distribution = findViewById(R.id.gender_distribution);
        age_distribution = findViewById(R.id.age_distribution);
        diseases_distribution = findViewById(R.id.diseases_distribution);

        chartPatients = findViewById(R.id.chart_patients);
        lineChart = findViewById(R.id.line_chart);
        agePieChart = findViewById(R.id.age_pieChart);
        sexPieChart = findViewById(R.id.sex_pieChart);
        diseasesPieChart = findViewById(R.id.diseases_pieChart);
    }

    @Override
    protected void initData() {
        // The bar, line and sex pie charts are styled here, once; the age and tumour pies are
        // styled again on every tap of their tabs.
        ChartUtils.initBarChart(chartPatients);
        ChartUtils.initLineChart(lineChart);
        ChartUtils.initSexPieChart(sexPieChart);
        // Results come back through the LiveData observed in initViewModel, so
        // followUpCenterViewModel must already be set by that hook.
        followUpCenterViewModel.getFollowAnalysisData();
    }

    @Override
    protected void initViewModel() {
        // ViewModelProvider keyed on mContext scopes the ViewModel to that owner, so other
        // fragments that use the same owner share this instance and its data.
        followUpCenterViewModel = new ViewModelProvider(mContext).get(FollowUpCenterViewModel.class);
        // mContext is the lifecycle owner, so the subscription follows that owner's lifecycle
        // rather than this fragment's view.
        followUpCenterViewModel.getFollowAnalysisDataObservable().observe(mContext, dataStatisticsBean -> {
            // A null result is ignored, which keeps the previous statistics and charts. Only the
            // line and bar charts are redrawn; the pies wait for a tab tap.
            if (dataStatisticsBean != null) {
                dataStatistics = dataStatisticsBean;
                setLineChartData();
                setBarChatData();
            }
        });
    }

    @Override
    protected void initListener() {
        patients_number.setOnClickListener(this);
        gender_distribution.setOnClickListener(this);
        age_distribution.setOnClickListener(this);
        diseases_distribution.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tab sets chart visibility and tab styling through setButtonStatus, then fills its
        // chart from the cached statistics; the patients tab fills the line chart before changing
        // the styling.
        switch (view.getId()) {
            case R.id.patients_number:
                // 就诊患者
                setLineChartData();
                // 设置选中状态
                setButtonStatus(1);
                break;
            case R.id.gender_distribution:
                // 就诊患者性别比
                setButtonStatus(2);
                setSixPieChartData();
                break;
            case R.id.age_distribution:
                // 就诊患者年龄段比
                setButtonStatus(3);
                // Styling, the moved margin and the animation are applied again on every tap, so
                // the entry animation replays each time this tab is chosen.
                initAgePieChart();
                setAgePieChartData();
                break;
            case R.id.diseases_distribution:
                // 疾病类型
                setButtonStatus(4);
                // Unlike the age pie, the tumour pie is not passed to moveOffScreen.
                initDiseasesPieChart();
                setDiseasesPieChartData();
                break;
        }
    }

    /**
     * Shows exactly one of the line, age, sex and tumour charts and makes that tab's label black
     * and bold, with the other three in textColor99 and normal weight. chartPatients is never
     * touched, and a type outside 1 to 4 changes nothing.
     */
    private void setButtonStatus(int type) {
        // 1: 点击"就诊患者人数"按钮，2："就诊患者性别比"，，3："就诊患者年龄段比"，4：就诊患者疾病类型比
        switch (type) {
            case 1:
                // 点击"就诊患者人数"按钮
                lineChart.setVisibility(View.VISIBLE);
                agePieChart.setVisibility(View.GONE);
                sexPieChart.setVisibility(View.GONE);
                diseasesPieChart.setVisibility(View.GONE);
                patients_number.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                patients_number.setTypeface(null, Typeface.BOLD);
                gender_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                gender_distribution.setTypeface(null, Typeface.NORMAL);
                age_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                age_distribution.setTypeface(null, Typeface.NORMAL);
                diseases_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                diseases_distribution.setTypeface(null, Typeface.NORMAL);
                break;
            case 2:
                // 就诊患者性别比
                lineChart.setVisibility(View.GONE);
                agePieChart.setVisibility(View.GONE);
                sexPieChart.setVisibility(View.VISIBLE);
                diseasesPieChart.setVisibility(View.GONE);
                patients_number.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                patients_number.setTypeface(null, Typeface.NORMAL);
                gender_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                gender_distribution.setTypeface(null, Typeface.BOLD);
                age_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                age_distribution.setTypeface(null, Typeface.NORMAL);
                diseases_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                diseases_distribution.setTypeface(null, Typeface.NORMAL);
                break;
            case 3:
                // 就诊患者年龄段比
                lineChart.setVisibility(View.GONE);
                agePieChart.setVisibility(View.VISIBLE);
                sexPieChart.setVisibility(View.GONE);
                diseasesPieChart.setVisibility(View.GONE);
                patients_number.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                patients_number.setTypeface(null, Typeface.NORMAL);
                gender_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                gender_distribution.setTypeface(null, Typeface.NORMAL);
                age_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                age_distribution.setTypeface(null, Typeface.BOLD);
                diseases_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                diseases_distribution.setTypeface(null, Typeface.NORMAL);
                break;
            case 4:
                // 疾病类型
                lineChart.setVisibility(View.GONE);
                agePieChart.setVisibility(View.GONE);
                sexPieChart.setVisibility(View.GONE);
                diseasesPieChart.setVisibility(View.VISIBLE);
                patients_number.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                patients_number.setTypeface(null, Typeface.NORMAL);
                gender_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                gender_distribution.setTypeface(null, Typeface.NORMAL);
                age_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColor99));
                age_distribution.setTypeface(null, Typeface.NORMAL);
                diseases_distribution.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                diseases_distribution.setTypeface(null, Typeface.BOLD);
                break;
        }
    }

    private void setLineChartData() {
        // The animation starts even when there is nothing to draw, because it runs before the null
        // and empty checks.
        lineChart.animateY(animateTime, Easing.EaseInOutQuad);
        if (dataStatistics == null) {
            return;
        }
        List<PatientCountData> patientCounts = dataStatistics.getPatientCountData();
        // An empty list returns before setData, so the chart keeps whatever it showed before.
        if (patientCounts.isEmpty()) {
            return;
        }
        int maxValue = 0;
        int latestNum = 0;
        ArrayList<Entry> values = new ArrayList<>();
        // Each count becomes a point at x = i; maxValue tracks the largest count and latestNum
        // ends as the last one. For counts 3, 8 and 5 the points are (0,3), (1,8) and (2,5),
        // maxValue is 8 and latestNum is 5.
        for (int i = 0; i < patientCounts.size(); i++) {
            Integer val = Integer.valueOf(patientCounts.get(i).getCount());
            if (maxValue < val) {
                maxValue = val;
            }
            values.add(new Entry(i, val));
            latestNum = val;
        }
        // Forcing the label count to the number of points gives one x label per point and the same
        // number of evenly spaced left-axis labels.
        lineChart.getAxisLeft().setLabelCount(patientCounts.size(), true);
        lineChart.getXAxis().setLabelCount(patientCounts.size(), true);
        // Leaves 5 units of headroom above the highest count; with the counts above, the y axis
        // tops out at 13.
        lineChart.getAxisLeft().setAxisMaximum(maxValue + 5);

        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0) {
                    return "";
                }
                // The x position is truncated to an index and wrapped by modulo into the list
                // range, so a position past the last point reuses an earlier date instead of
                // failing.
                String date = patientCounts.get((int) value % patientCounts.size()).getDate();
                // A date longer than four characters loses its first five characters and gets 月
                // appended, so a seven-character value shows its last two characters plus 月;
                // shorter dates are shown unchanged.
                if (date.length() > 4) {
                    date = date.substring(5, date.length()) + "月";
                }
                return date;
            }
        });

        // The legend label carries latestNum, the count of the last point.
        LineDataSet set1 = new LineDataSet(values, "目前总患者数为：" + latestNum);
        set1.setDrawIcons(false);

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setLineWidth(1.75f);
        set1.setCircleRadius(5f);
        set1.setCircleHoleRadius(2.5f);
        set1.setColor(colors[0]);
        set1.setCircleColor(colors[0]);
        set1.setHighLightColor(colors[0]);
        set1.setDrawCircleHole(true);

        // The area under the curve is filled with the bg_blue colour resource, used as a drawable.
        set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.color.bg_blue));
        set1.setDrawFilled(true);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));

        // create a data object with the data sets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        LineData data = new LineData(dataSets);

        // set data
        data.setValueFormatter(new MyValueFormatter());
        // setData replaces the earlier data, so each call draws only the current statistics.
        lineChart.setData(data);
    }

    private void setBarChatData() {
        chartPatients.animateY(animateTime, Easing.EaseInOutQuad);
        if (dataStatistics == null) {
            return;
        }
        List<QuestionnaireRate> questionnaireRates = dataStatistics.getQuestionnaireRate();
        // As with the line chart, an empty list leaves the previous bars in place.
        if (questionnaireRates.isEmpty()) {
            return;
        }
        float maxValue = 0;
        Float max = 0f;
        ArrayList<BarEntry> values = new ArrayList<>();
        // Each questionnaire becomes one stacked bar at x = i, fillCount first and noFillCount
        // second, and maxValue is the largest stack total. Counts of 4 and 6 give a bar reaching
        // 10; if that is the tallest, the y axis ends at 15.
        for (int i = 0; i < questionnaireRates.size(); i++) {
            Float fillCount = questionnaireRates.get(i).getFillCount();
            Float noFillCount = questionnaireRates.get(i).getNoFillCount();
            Float total = fillCount + noFillCount;
            if (maxValue < total) {
                maxValue = total;
            }
            values.add(new BarEntry(i, new float[]{fillCount, noFillCount}));
        }
        // Unlike the line chart, the label count is not forced, so the axis may space or skip
        // labels on its own.
        chartPatients.getXAxis().setLabelCount(questionnaireRates.size(), false);
        chartPatients.getAxisLeft().setAxisMaximum(maxValue + 5);

        chartPatients.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0) {
                    return "";
                }
                // Uses the same modulo wrapping as the line chart; names longer than four
                // characters are cut to their first four plus an ellipsis.
                String name = questionnaireRates.get((int) value % questionnaireRates.size()).getName();
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "…";
                }
                return name;
            }
        });

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        // The two colours and the two stack labels follow the stack order: colors[1] for filled
        // and colors[2] for not filled.
        set1.setColors(colors[1], colors[2]);
        set1.setStackLabels(new String[]{
                "已完成问卷占比(F)", "未完成问卷占比(U)"
        });

        // 设置每个bar上值的大小
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.BLACK);
        // Bars sit one x-unit apart, so a width of 0.5 leaves half of each step as the gap between
        // neighbours.
        data.setBarWidth(0.5f);

        chartPatients.setData(data);
        chartPatients.invalidate();
    }

    private void setSixPieChartData() {
        sexPieChart.animateY(animateTime, Easing.EaseInOutQuad);
        if (dataStatistics == null) {
            return;
        }
        SexCount sexCount = dataStatistics.getSexCount();
        if (sexCount == null) {
            return;
        }
        // Two slices in a fixed order, man count first, labelled from sex; a null SexCount has
        // already returned, leaving any earlier pie in place.
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(Float.valueOf(sexCount.getMan()), sex[0]));
        entries.add(new PieEntry(Float.valueOf(sexCount.getWoman()), sex[1]));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors[0], colors[3], colors[5]);
        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to each value label.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        sexPieChart.setData(data);

        // undo all highlights
        sexPieChart.highlightValues(null);

        sexPieChart.invalidate();
    }


    // ----------------------------------------------------- 分布图 -----------------------------------------------

    private void initAgePieChart() {
        // 设置内容布局
        ChartUtils.initAgePieChart(agePieChart);
        // The age keys are not drawn as labels on the slices.
        agePieChart.setDrawEntryLabels(false);
        // 将图表移到屏幕外
        moveOffScreen(agePieChart);
        agePieChart.animateY(animateTime, Easing.EaseInOutQuad);
    }

    private void setAgePieChartData() {
        if (dataStatistics == null) {
            return;
        }
        List<AgeCount> data = dataStatistics.getAgeCount();
        // Empty age data returns without touching the chart, so a pie drawn earlier stays.
        if (data.isEmpty()) {
            return;
        }
        ArrayList<PieEntry> values = new ArrayList<>();

        // One slice per age bucket, valued by getValue and labelled by getKey, in list order.
        for (int i = 0; i < data.size(); i++) {
            values.add(new PieEntry(Float.valueOf(data.get(i).getValue()), data.get(i).getKey()));
        }

        PieDataSet set1 = new PieDataSet(values, "");
        set1.setSliceSpace(3f);
        set1.setSelectionShift(5f);
        set1.setValueTextSize(8f);
        // The data set cycles through this fixed library palette by slice index when there are
        // more slices than colours.
        set1.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data1 = new PieData(set1);
        data1.setValueFormatter(new PercentFormatter());
        // A text size set on PieData applies to every set it holds, so this one replaces the 8f
        // set on set1 above.
        data1.setValueTextSize(11f);
        data1.setValueTextColor(Color.WHITE);
        agePieChart.setData(data1);
        agePieChart.invalidate();
    }

    private void initDiseasesPieChart() {
        // 设置内容布局
        ChartUtils.initDiseasesPieChart(diseasesPieChart);
        diseasesPieChart.setDrawEntryLabels(false);
        diseasesPieChart.animateY(animateTime, Easing.EaseInOutQuad);
    }

    private void setDiseasesPieChartData() {
        if (dataStatistics == null) {
            return;
        }
        List<TumorCount> data = dataStatistics.getTumorCount();
        if (data.isEmpty()) {
            return;
        }
        ArrayList<PieEntry> values = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            values.add(new PieEntry(Float.valueOf(data.get(i).getCount()), data.get(i).getName()));
        }
        // Takes one colour per slice from the front of diseasesColors; 3 tumour types get its
        // first three entries. Beyond 18 types, Arrays.copyOfRange fills the extra slots with 0.
        int[] colors = Arrays.copyOfRange(diseasesColors, 0, data.size());
        PieDataSet set1 = new PieDataSet(values, "");
        set1.setSliceSpace(3f);
        set1.setSelectionShift(5f);
        set1.setValueTextSize(8f);
        set1.setColors(colors);

        PieData data1 = new PieData(set1);
        data1.setValueFormatter(new PercentFormatter());
        data1.setValueTextSize(11f);
        data1.setValueTextColor(Color.WHITE);
        diseasesPieChart.setData(data1);
        diseasesPieChart.invalidate();
    }

    /**
     * 上移图表摆放位置。
     */
    private void moveOffScreen(PieChart chart) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 计算PieChart偏移量：屏幕高度的20%
        int offset = (int) (displayMetrics.heightPixels * 0.2); /* percent to move */
        // The cast only works while the chart's layout params are RelativeLayout.LayoutParams; any
        // other kind throws ClassCastException.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) chart.getLayoutParams();
        // Left, top and right margins are reset to 0 and the bottom margin becomes minus 20% of
        // the screen height; a 2000 px tall screen gives offset 400 and a bottom margin of -400.
        // The value is recomputed, not accumulated, so repeated taps give the same margin.
        rlParams.setMargins(0, 0, 0, -offset);
        chart.setLayoutParams(rlParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_up_management;
    }
}
