// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/** Bottom dialog: cancel / title / submit bar over a row of wheels. */
public abstract class WheelPicker {
    protected final Activity activity;
    private final Dialog dialog;
    private final TextView cancelView, titleView, submitView;
    private final View topLine;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int topHeight = 45;
    private int textColor = 0xFF0288CE;
    private int textSize = 16;
    private int labelTextColor = 0xFF0288CE;
    private boolean cycleDisable;
    private boolean dividerVisible = true;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelView = barText("取消");
        titleView = barText("");
        submitView = barText("确定");
        topLine = new View(activity);
        topLine.setBackgroundColor(0xFFDDDDDD);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        submitView.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
    }

    /** Adds the wheels of this picker to the (horizontal) row. */
    protected abstract void addWheels(LinearLayout row);

    /** The user confirmed: report the values shown on the wheels. */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(cancelView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitView);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        addWheels(row);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.show();
    }

    /** A wheel (with its label after it, if any) added to the row. */
    protected NumberPicker wheel(LinearLayout row, float weight, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
            if (!dividerVisible) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        if (label != null) {
            TextView tv = new TextView(activity);
            tv.setText(label);
            tv.setTextColor(labelTextColor);
            row.addView(tv);
        }
        return wheel;
    }

    /** Shows values on the wheel (none: one blank row) with index selected. */
    protected void fill(NumberPicker wheel, String[] values, int index) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(index, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    private TextView barText(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF333333);
        tv.setPadding(dp(15), 0, dp(15), 0);
        return tv;
    }

    private int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Height of the whole dialog, px. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Height of the top bar, dp. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(sp);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setCancelTextSize(int sp) {
        cancelView.setTextSize(sp);
    }

    public void setSubmitText(String text) {
        submitView.setText(text);
    }

    public void setSubmitTextColor(int color) {
        submitView.setTextColor(color);
    }

    public void setSubmitTextSize(int sp) {
        submitView.setTextSize(sp);
    }

    /** Colour of the wheel texts (NumberPicker can set it from Android 10). */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Size of the wheel texts, sp (NumberPicker can set it from Android 10). */
    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    /** true: the wheels stop at their ends instead of wrapping around. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    // NumberPicker has no equivalent for these looks; accepted and left to its defaults.
    public void setDividerColor(int color) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setShadowColor(int color) {
    }

    public void setOffset(int offset) {
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }
}
