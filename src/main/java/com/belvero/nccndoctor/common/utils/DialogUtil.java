/*
 * Builds and shows the app's dialogs and pickers: fixed-layout loading, progress, tip and confirm
 * dialogs, bottom-sheet lists, and date, time, option and address pickers from the picker library,
 * each set up in one call. Simple confirm and input dialogs go through the nested Builder, which
 * chooses a layout from its flags, fills in the title, content and buttons, and routes clicks to a
 * SimpleCallback. A callback that is also a SimpleCallback2 gets cancel clicks as well. Picker
 * methods cast their Context to Activity, so they must be called with an Activity. Each method
 * builds a new dialog and keeps no state in this class.
 */
package com.belvero.nccndoctor.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.ChooseImgAdapter;
import com.belvero.nccndoctor.common.adapter.TimeAdapter;
import com.belvero.nccndoctor.common.dialog.DownloadProgressDialog;
import com.belvero.nccndoctor.common.dialog.ProgressDialog;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.TimeBean;
import com.belvero.nccndoctor.section.doctor_main.bean.MonthlyBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogUtil {

    /**
     * Input-type codes read by Builder.build: 0 keeps the layout's own input type, 1 allows digits
     * only, and 2 and 3 add password masking to a numeric or text field.
     */
    public static final int INPUT_TYPE_TEXT = 0;
    public static final int INPUT_TYPE_NUMBER = 1;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 2;
    public static final int INPUT_TYPE_TEXT_PASSWORD = 3;

    /**
     * Returns a dialog that is not yet shown and that neither the back key nor an outside touch
     * can close, so the caller must dismiss it when the work ends.
     */
    public static Dialog loginAuthDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_login_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns the dialog without showing it; a null or empty msg leaves the layout's default text,
     * and a layout without a text view skips the message.
     */
    public static Dialog loadingDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        // setCanceledOnTouchOutside(true) also turns cancelable back on, so after this line both
        // the back key and an outside touch close the dialog despite the line above.
        dialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = dialog.findViewById(R.id.text);
            if (tv != null) {
                tv.setText(msg);
            }
        }
        return dialog;
    }

    /**
     * Same setup as loginAuthDialog but with the app's ProgressDialog type and its own layout, so
     * the caller can use that type's methods; the dialog is returned unshown.
     */
    public static ProgressDialog progressDialog(Context context) {
        final ProgressDialog dialog = new ProgressDialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading_2);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Returns an unshown download dialog; cancel only dismisses, while confirm hands the dialog
     * and a fixed message to the callback and leaves dismissal to it.
     */
    public static DownloadProgressDialog DownLoadProgressDialog(Context context, SimpleCallback callback) {
        final DownloadProgressDialog dialog = new DownloadProgressDialog(context, R.style.dialog);
        dialog.setContentView(R.layout.alert_dialog_progress);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the confirm button do nothing, and the dialog stays on
                // screen.
                if (callback != null) {
                    callback.onConfirmClick(dialog, "下载完成");
                }
            }
        });
        return dialog;
    }

    /**
     * Uses the default loading text; the dialog is returned unshown, like the two-argument
     * version.
     */
    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, "正在加载..");
    }

    /**
     * Shows the dialog at once and also returns it, so the caller can dismiss it later; empty
     * msgContent or confirmString keep the layout's default text.
     */
    public static Dialog showSimpleNoTitDialog(Context context, final String msgContent,
                                               String confirmString, final SimpleCallback simpleCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple_notit);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(msgContent)) {
            TextView tv = dialog.findViewById(R.id.content);
            tv.setText(msgContent);
        }

        TextView confrimButton = dialog.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(confirmString)) {
            confrimButton.setText(confirmString);
        }

        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still gets a dialog that is showing; an
                // empty string is passed because this dialog has no input.
                if (simpleCallback != null) {
                    simpleCallback.onConfirmClick(dialog, "");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * 信息点击
     */
    public static void showSimpleNoTitDialog(Context context, final SpannableStringBuilder msgContent,
                                             String confirmString, final SimpleCallback simpleCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple_notit);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(msgContent)) {
            TextView tv = dialog.findViewById(R.id.content);
            tv.setText(msgContent);
        }

        TextView confrimButton = dialog.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(confirmString)) {
            confrimButton.setText(confirmString);
        }

        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleCallback != null) {
                    simpleCallback.onConfirmClick(dialog, "");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Passes a null title, which leaves the layout's default title.
     */
    public static void showSimpleTipDialog(Context context, String content) {
        showSimpleTipDialog(context, null, content);
    }

    /**
     * A one-button dialog that the back key, an outside touch or the confirm button can close; no
     * callback is reported.
     */
    public static void showSimpleTipDialog(Context context, String title, String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_simple_tip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = dialog.findViewById(R.id.title);
            tv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tv = dialog.findViewById(R.id.content);
            tv.setText(content);
        }
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a membership-month request; the status decides whether action buttons appear, and the
     * callback is used without a null check, so it must not be null.
     */
    public static Dialog showMonthlyDialog(Context context, MonthlyBean bean, SimpleCallback2 callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.dialog_simple_monthly);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView statusTv = dialog.findViewById(R.id.tv_status);
        TextView typeTv = dialog.findViewById(R.id.tv_type);
        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

        TextView monthTv = dialog.findViewById(R.id.tv_month);
        // Builds the month label as the month value followed by a fixed suffix; for example, a
        // month of 3 gives the number 3 followed by the suffix.
        monthTv.setText(bean.getMonth() + "个月");

        // Only status "1" shows both action buttons, and "2" and "-1" hide them. Any other status,
        // or a null one, which would throw in a string switch, is not handled: the status text and
        // button visibility then stay as the layout has them.
        switch (bean.getStatus()) {
            case "1":
                statusTv.setText("待申请");
                btnConfirm.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
            case "2":
                statusTv.setText("已同意");
                btnConfirm.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                break;
            case "-1":
                statusTv.setText("已拒绝");
                btnConfirm.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                break;
        }

        // Type "1" and "2" each add the price with a per-month suffix to a different label; any
        // other type leaves the layout's text.
        switch (bean.getType()) {
            case "1":
                typeTv.setText("普通会员（" + bean.getPrice() + "/月）");
                break;
            case "2":
                typeTv.setText("高级会员（" + bean.getPrice() + "/月）");
                break;

        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then notify, so the callback sees a dialog that
                // is already closed.
                dialog.dismiss();
                callback.onCancelClick();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onConfirmClick(dialog, "");
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Defaults to cancelable, then goes through the overload below.
     */
    public static void showSimpleDialog(Context context, String title, SimpleCallback callback) {
        showSimpleDialog(context, title, true, callback);
    }

    public static void showSimpleDialog(Context context, String title, boolean cancelable, SimpleCallback callback) {
        // Passes null as the title and this method's title argument as the text, so the given
        // string ends up in the content view and the layout's default title stays.
        showSimpleDialog(context, null, title, cancelable, callback);
    }

    /**
     * Builds through Builder without setInput, so it uses the plain layout and confirm dismisses
     * before calling back with an empty string.
     */
    public static void showSimpleDialog(Context context, String title, String hint, boolean cancelable, SimpleCallback callback) {
        new Builder(context)
                .setTitle(title)
                .setContent(hint)
                .setCancelable(cancelable)
                .setClickCallback(callback)
                .build().show();
    }

    /**
     * Input dialog: hint goes into the field's hint, inputType picks one of the INPUT_TYPE_*
     * codes, and a length of 0 or less sets no length limit. Confirm does not dismiss, so the
     * callback must close the dialog after it checks the text.
     */
    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType, int length, SimpleCallback callback) {
        new Builder(context)
                .setTitle(title)
                .setCancelable(true)
                .setInput(true)
                .setHint(hint)
                .setInputType(inputType)
                .setLength(length)
                .setClickCallback(callback)
                .build().show();
    }

    public static void showSimpleInputDialog(Context context, String title, int inputType, int length, SimpleCallback callback) {
        showSimpleInputDialog(context, title, null, inputType, length, callback);
    }

    public static void showSimpleInputDialog(Context context, String title, int inputType, SimpleCallback callback) {
        // Passes a length of 0, which adds no length filter in build.
        showSimpleInputDialog(context, title, inputType, 0, callback);
    }

    public static void showSimpleInputDialog(Context context, String title, SimpleCallback callback) {
        showSimpleInputDialog(context, title, INPUT_TYPE_TEXT, callback);
    }

    /**
     * Default text color for list rows is opaque dark gray, written as ARGB.
     */
    public static void showStringArrayDialog(Context context, Integer[] strings, StringArrayDialogCallback callback) {
        showStringArrayDialog(context, strings, 0xFF323232, callback);
    }

    /**
     * The array holds string resource ids, not text: setText(Integer) unboxes to the setText(int
     * resid) overload, so each row shows the resolved string. The click tag is the same id, so the
     * callback gets the shown text and the resource id, not a row index.
     */
    public static void showStringArrayDialog(Context context, Integer[] strings, final int textColor, final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Makes the window a full-width sheet at the bottom of the screen, with height set by its
        // content and a bottom-up animation.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        LinearLayout container = dialog.findViewById(R.id.container);

        // One listener serves every row and reads the row's text and tag from the clicked view;
        // the dialog closes after the callback even when it is null.
        View.OnClickListener ol = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                if (callback != null) {
                    callback.onItemClick(tv.getText().toString(), (int) v.getTag());
                }
                dialog.dismiss();
            }
        };
        int len = strings.length;
        // Each row is 50dp high; a 1dp divider follows every row except the last, so n rows get
        // n-1 dividers, and an empty array shows only the cancel button.
        for (int i = 0; i < len; i++) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(50)));
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            tv.setText(strings[i]);
            tv.setTag(strings[i]);
            tv.setOnClickListener(ol);
            container.addView(tv);
            if (i != len - 1) {
                View v = new View(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(1)));
                v.setBackgroundColor(0xFFE5E5E5);
                container.addView(v);
            }
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Multi-select grid of TimeBean items, three per row; taps toggle each item's choose flag in
     * the caller's list, so choices stay in that list after the dialog closes.
     */
    public static void showTimeArrayDialog(Context context, List<TimeBean> list, StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_time_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        RecyclerView mRecyclerView = dialog.findViewById(R.id.container);
        GridLayoutManager GridLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(GridLayoutManager);
        TimeAdapter adapter = new TimeAdapter(context);
        mRecyclerView.setAdapter(adapter);
        adapter.refreshData(list);
        adapter.setOnItemClickListener(new OnItemClickListener<TimeBean>() {
            @Override
            public void onItemClick(TimeBean item, int position) {
                // Toggles through the caller's list at the clicked position, then redraws every
                // cell because the adapter only gets a change notice.
                list.get(position).setChoose(!item.isChoose());
                adapter.notifyDataSetChanged();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the labels of chosen items with the separator "、" and cuts off the
                // trailing one; for example, if two items are chosen, "A、B、" becomes "A、B".
                String daytime = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose()) {
                        daytime += WordUtil.getString(list.get(i).getTextId()) + "、";
                    }
                }
                // If nothing is chosen the callback is skipped but the dialog still closes; if
                // something is chosen the callback gets the joined text and a fixed 2008 in place
                // of a position, and it must not be null.
                if (!TextUtils.isEmpty(daytime)) {
                    callback.onItemClick(daytime.substring(0, daytime.length() - 1), 2008);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Single-choice bottom sheet: tapping a row reports that row's resolved label and its index,
     * then closes. An outside touch does not close it, but the back key does.
     */
    public static void showChooseImgDialog(Context context, List<TimeBean> list, StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_choose_img_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim2);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        RecyclerView mRecyclerView = dialog.findViewById(R.id.container);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayout);
        ChooseImgAdapter adapter = new ChooseImgAdapter(context);
        mRecyclerView.setAdapter(adapter);
        adapter.refreshData(list);
        adapter.setOnItemClickListener(new OnItemClickListener<TimeBean>() {
            @Override
            public void onItemClick(TimeBean item, int position) {
                // Reads the label from the caller's list at the clicked position, not from the
                // item argument, so the list and the adapter data must stay in step.
                callback.onItemClick(WordUtil.getString(list.get(position).getTextId()), position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Like the Integer[] version, but rows show the array's values and tag them with their keys,
     * so the callback gets a row's text and its key. Rows follow SparseArray key order, and
     * dividers use a lighter gray.
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> strings, StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        LinearLayout container = dialog.findViewById(R.id.container);

        View.OnClickListener ol = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                if (callback != null) {
                    // The tag holds an int key that was boxed by setTag; the cast unboxes it.
                    callback.onItemClick(tv.getText().toString(), (int) v.getTag());
                }
                dialog.dismiss();
            }
        };
        int len = strings.size();
        for (int i = 0; i < len; i++) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(50)));
            tv.setTextColor(0xFF323232);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            tv.setText(strings.valueAt(i));
            tv.setTag(strings.keyAt(i));
            tv.setOnClickListener(ol);
            container.addView(tv);
            if (i != len - 1) {
                View v = new View(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(1)));
                v.setBackgroundColor(0xFFF5F5F5);
                container.addView(v);
            }
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //手术时间选择器
    public static void showSurgeryDatePickerDialog(final Context context, String title, int day, final DataPickerCallback callback) {
        // Date picker that starts day days from today (negative values go back) and ends at a
        // fixed last date. The result is the picked year, month and day joined with "-" plus a
        // midnight time.
        DatePicker picker = new DatePicker((Activity) context);
        Calendar now = Calendar.getInstance();
        // Calendar.add rolls over month and year; for example, day 1 on January 31 gives February
        // 1.
        now.add(Calendar.DATE, day);
        picker.setCanceledOnTouchOutside(true);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.gray1));
        picker.setCancelTextSize(14);
        picker.setDividerColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setLabelTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextSize(14);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.gray5));
        picker.setTitleText(title);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
        picker.setHeight(DpUtil.dp2px(240));
        picker.setRangeEnd(2050, 10, 14);
        // Calendar.MONTH counts from zero, so 1 is added to get the 1-12 month the picker expects;
        // the start and the first selection are both the shifted date.
        picker.setRangeStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        picker.setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            public void onDatePicked(String year, String month, String day) {
                String s = year + "-" + month + "-" + day + " 00:00:00";
                callback.onConfirmClick(s);
            }
        });
        picker.show();
    }


    /**
     * Picks a time of day and reports it together with a second time one hour later; the second
     * hour is plain int text, so hour "08" gives "9", not "09".
     */
    public static void onTimePicker(final Context context, final TimePickerCallback callback) {
        Calendar now = Calendar.getInstance();
        TimePicker picker = new TimePicker((Activity) context, 3);
        picker.setCanceledOnTouchOutside(true);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.gray1));
        picker.setCancelTextSize(14);
        picker.setDividerColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setLabelTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextSize(14);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.gray5));
        picker.setTitleText("请选择时间");
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
        picker.setHeight(DpUtil.dp2px(240));
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setSelectedItem(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // 第二个时间为一小时后，23点后回到0点
                int h = Integer.valueOf(hour);
                // An hour below 23 moves to the next hour, and 23 goes to 0; for example, "22" and
                // "30" give "22:30" and "23:30", and "23" and "15" give "23:15" and "0:15".
                int t = 0;
                if (h < 23) {
                    t = h + 1;
                }
                callback.onConfirmClick(hour + ":" + minute, t + ":" + minute);
            }
        });
        picker.show();
    }


    /**
     * Time picker that starts at the given hour and minute and ends at 23:59; the callback gets
     * the picked hour and minute as two strings, not joined.
     */
    public static void onIMTimePicker(final Context context, String title, int hour, int minute, final TimePickerCallback callback) {
        Calendar now = Calendar.getInstance();
        TimePicker picker = new TimePicker((Activity) context, 3);
        picker.setCanceledOnTouchOutside(true);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.gray1));
        picker.setCancelTextSize(14);
        picker.setDividerColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setLabelTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextSize(14);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.gray5));
        picker.setTitleText(title);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
        picker.setHeight(DpUtil.dp2px(240));
        // The start bound is the given time, so no earlier time can be picked; for example, a
        // start of 14 and 30 allows 14:30 to 23:59.
        picker.setRangeStart(hour, minute);
        picker.setRangeEnd(23, 59);
        picker.setSelectedItem(hour, minute);
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                callback.onConfirmClick(hour, minute);
            }
        });
        picker.show();
    }

    /**
     * Date picker from 2000-01-01 to a fixed last date, first set to today; the result has the
     * same midnight format as the surgery picker.
     */
    public static void showDatePickerDialog(final Context context, final DataPickerCallback callback) {
        DatePicker picker = new DatePicker((Activity) context);
        Calendar now = Calendar.getInstance();
        picker.setCanceledOnTouchOutside(true);
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.gray1));
        picker.setCancelTextSize(14);
        picker.setDividerColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setLabelTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextSize(14);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.gray5));
        picker.setTitleText("请选择日期");
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
        picker.setHeight(DpUtil.dp2px(240));
        picker.setRangeEnd(2050, 10, 14);
        picker.setRangeStart(2000, 1, 1);
        picker.setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            public void onDatePicked(String year, String month, String day) {
                String s = year + "-" + month + "-" + day + " 00:00:00";
                callback.onConfirmClick(s);
            }
        });
        picker.show();
    }

    //多学科选择器
    public static void showMultidisciplinaryDatePickerDialog(final Context context, final DataPickerCallback callback) {
        // Date-and-time picker that starts two days from today, with the day's full time range;
        // the result is the picked values joined as date, space, hour:minute and ":00".
        DateTimePicker picker = new DateTimePicker((Activity) context, 3);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, 2);//提前
        picker.setCanceledOnTouchOutside(true);
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.gray1));
        picker.setCancelTextSize(14);
        picker.setDividerColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setLabelTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
        picker.setSubmitTextSize(14);
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.gray5));
        picker.setTitleText("请选择时间");
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
        picker.setHeight(DpUtil.dp2px(240));
        // Only the date range starts two days ahead; the first selection also carries the current
        // hour and minute, moved by the same two days.
        picker.setDateRangeStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        picker.setDateRangeEnd(2050, 12, 31);
        picker.setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {

            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String s = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                callback.onConfirmClick(s);
            }
        });
        picker.show();
    }


    /**
     * Wheel picker over the given labels with the second entry selected first; the caller's
     * listener gets the pick directly.
     */
    public static void showImageTypeDialog(final Activity activity, String[] disease_type_contentText, final OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, disease_type_contentText);
        picker.setCanceledOnTouchOutside(true);
        // Styling shared by the option pickers here: 4 visible rows on each side, double line
        // spacing, no dividers, no cycling past the ends, and a 45-high top bar with cancel, title
        // and submit.
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(1);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选择病种");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }


    /**
     * Same setup as showImageTypeDialog, including the title and the first selection of index 1;
     * only the caller's labels and listener differ.
     */
    public static void showTumorIdDialog(final Activity activity, String[] disease_type_contentText, final OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, disease_type_contentText);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(1);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选择病种");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }


    /**
     * Same picker styling, but selection starts at the first entry.
     */
    public static void showKeShiTypeDialog(final Activity activity, String[] disease_type_contentText, final OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, disease_type_contentText);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(0);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选择职称");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Same picker styling, with the second entry selected first.
     */
    public static void showHospitalLevelDialog(final Activity activity, String[] disease_type_contentText, final OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, disease_type_contentText);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(1);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选医院级别");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Same picker styling, with the first entry selected first; the title text here differs from
     * showKeShiTypeDialog's.
     */
    public static void showZhiChengTypeDialog(final Activity activity, String[] disease_type_contentText, final OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, disease_type_contentText);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(0);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选择科室");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Single-column picker over the Province list, using CustomSinglePicker from this package,
     * with the first province selected; picks go to that picker's OnItemPickListener.
     */
    public static void showProvinceDialog(final Activity activity, List<Province> mData, final CustomSinglePicker.OnItemPickListener listener) {
        CustomSinglePicker picker = new CustomSinglePicker(activity, mData);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(0);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选地区");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnItemPickListener(listener);
        picker.show();
    }


    /**
     * Same picker styling, with the second entry selected first.
     */
    public static void showSexDialog(final Activity activity, String[] disease_type_contentText, final OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, disease_type_contentText);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setSelectedIndex(1);
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选择性别");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Three-column province, city and district picker; empty or null names fall back to a fixed
     * default province, city and district for the first selection.
     */
    public static void showCityChooseDialog(final Activity activity, ArrayList<Province> mData, String provice, String city, String district, AddressPicker.OnAddressPickListener listener) {
        final AddressPicker picker = new AddressPicker(activity, mData);
        picker.setCanceledOnTouchOutside(true);
        picker.setOffset(4);
        picker.setLineSpaceMultiplier(2.0f);
        picker.setHeight(DpUtil.dp2px(250));
        picker.setDividerRatio(0f);
        picker.setShadowColor(ContextCompat.getColor(activity, R.color.textColor));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.text_picker));
        picker.setTextSize(17);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.lineColor));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setSubmitTextSize(12);
        picker.setCancelText("取消");
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.textColor99));
        picker.setCancelTextSize(12);
        picker.setTitleText("请选择地址");
        picker.setTitleTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
        picker.setTitleTextSize(15);
        picker.setTopHeight(45);
        // Both outer columns are shown, and the weights split the width into three equal columns.
        picker.setHideProvince(false);
        picker.setHideCounty(false);
        picker.setColumnWeight(1 / 3f, 1 / 3f, 1 / 3f);//省级、地级和县级等宽
        picker.setSelectedItem(TextUtils.isEmpty(provice) ? "北京市" : provice,
                TextUtils.isEmpty(city) ? "北京市" : city,
                TextUtils.isEmpty(district) ? "东城区" : district);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }


    /**
     * Collects settings for a confirm or input dialog and turns them into an unshown Dialog in
     * build; setters return this so calls chain, and any setting left unset keeps its Java
     * default.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Defaults to true; the content is left-aligned only if this is false and some content
         * text is set.
         */
        private boolean mGravityCenter = true;

        /**
         * A layout resource id; 0 means build chooses the input or plain layout from mInput.
         */
        private int mDialogLayout;
        private String mTitle;
        private String mContent;
        private String mConfirmString;
        private String mCancelString;
        private boolean mIsHideTitle;
        /**
         * 0 keeps the layout's button color, so a fully transparent color can't be chosen this
         * way; mCancelColor works the same way.
         */
        private int mConfirmColor;
        private int mCancelColor;
        /**
         * Unset means false, so a built dialog ignores both the back key and outside touches
         * unless setCancelable(true) is called.
         */
        private boolean mCancelable;
        /**
         * Picks the dialog style: true uses the dialog style and false, the default, uses dialog2.
         */
        private boolean mBackgroundDimEnabled;
        private boolean mInput;
        private String mHint;
        private int mInputType;
        /**
         * A maximum character count, applied only to an input dialog whose content view is an
         * EditText; 0 or less means no limit.
         */
        private int mLength;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setDialogLayout(int dialogLayout) {
            this.mDialogLayout = dialogLayout;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        public Builder setConfrimString(String confirm) {
            this.mConfirmString = confirm;
            return this;
        }

        public Builder setCancelString(String cancel) {
            this.mCancelString = cancel;
            return this;
        }

        public Builder setIsHideTitle(boolean ishide) {
            this.mIsHideTitle = ishide;
            return this;
        }


        public Builder setConfirmColor(int confirmColor) {
            this.mConfirmColor = confirmColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.mCancelColor = cancelColor;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            this.mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setInput(boolean input) {
            this.mInput = input;
            return this;
        }

        public Builder setGravityCenter(boolean gravityCenter) {
            this.mGravityCenter = gravityCenter;
            return this;
        }

        public Builder setHint(String hint) {
            this.mHint = hint;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.mInputType = inputType;
            return this;
        }

        public Builder setLength(int length) {
            this.mLength = length;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            this.mClickCallback = clickCallback;
            return this;
        }

        /**
         * Any custom layout must have views with the ids title, content, btn_confirm and
         * btn_cancel: the title is null-checked, but the content view and both buttons are used
         * without a check.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(mContext, mBackgroundDimEnabled ? R.style.dialog : R.style.dialog2);
            if (mDialogLayout != 0) {
                dialog.setContentView(mDialogLayout);
            } else {
                dialog.setContentView(mInput ? R.layout.dialog_input : R.layout.dialog_simple);
            }
            dialog.setCancelable(mCancelable);
            // One flag drives both cancel modes, so back-key and outside-touch closing are always
            // on together or off together.
            dialog.setCanceledOnTouchOutside(mCancelable);

            TextView title = dialog.findViewById(R.id.title);
            if (title != null) {
                if (mIsHideTitle) {
                    title.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mTitle)) {
                        title.setText(mTitle);
                    }
                }

            }

            final TextView content = dialog.findViewById(R.id.content);
            // Hint and text are both set on the content view, so in input mode mContent is filled
            // in as starting text that the user can edit.
            if (!TextUtils.isEmpty(mHint)) {
                content.setHint(mHint);
            }
            if (!TextUtils.isEmpty(mContent)) {
                content.setText(mContent);
                if (!mGravityCenter) {
                    content.setGravity(Gravity.LEFT);
                }
            }
            // INPUT_TYPE_TEXT and any unknown code fall through and keep the layout's input type.
            if (mInputType == INPUT_TYPE_NUMBER) {
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (mInputType == INPUT_TYPE_NUMBER_PASSWORD) {
                content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            } else if (mInputType == INPUT_TYPE_TEXT_PASSWORD) {
                content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // The instanceof check keeps the length filter off a read-only TextView when a custom
            // layout is used.
            if (mInput && mLength > 0 && content instanceof EditText) {
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
            }

            TextView confrimButton = dialog.findViewById(R.id.btn_confirm);

            if (!TextUtils.isEmpty(mConfirmString)) {
                confrimButton.setText(mConfirmString);
            }
            if (mConfirmColor != 0) {
                confrimButton.setTextColor(mConfirmColor);
            }
            TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

            if (!TextUtils.isEmpty(mCancelString)) {
                btnCancel.setText(mCancelString);
            }
            if (mCancelColor != 0) {
                btnCancel.setTextColor(mCancelColor);
            }

            // One listener serves both buttons and tells them apart by view id, so any id other
            // than btn_confirm acts as cancel.
            View.OnClickListener ol = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vid = v.getId();
                    if (vid == R.id.btn_confirm) {
                        if (mClickCallback != null) {
                            // In input mode the dialog stays open and the callback gets the
                            // current text, so it can check the text and dismiss; without input
                            // the dialog closes first, then the callback gets an empty string.
                            if (mInput) {
                                mClickCallback.onConfirmClick(dialog, content.getText().toString());
                            } else {
                                dialog.dismiss();
                                mClickCallback.onConfirmClick(dialog, "");
                            }
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        // Cancel always closes the dialog, and only a SimpleCallback2 hears about
                        // it; a plain SimpleCallback gets no cancel notice.
                        dialog.dismiss();
                        if (mClickCallback instanceof SimpleCallback2) {
                            ((SimpleCallback2) mClickCallback).onCancelClick();
                        }
                    }
                }
            };
            confrimButton.setOnClickListener(ol);
            btnCancel.setOnClickListener(ol);
            return dialog;
        }

    }


    /**
     * content is the entered text from an input dialog and an empty string from the dialogs here
     * that have no input, except the download dialog, which passes a fixed message.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * position carries whatever the caller gave: a resource id, a SparseArray key, a row index, or
     * the fixed value 2008 from the time grid.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String str, int position);
    }


    /**
     * Adds a cancel notice; Builder and showMonthlyDialog call onCancelClick after the dialog is
     * dismissed.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }


    /**
     * Gets one formatted date string, with a midnight time for the date pickers and the picked
     * time for the date-time picker.
     */
    public interface DataPickerCallback {
        void onConfirmClick(String str);
    }

    /**
     * onTimePicker passes a start and end "hour:minute" pair, while onIMTimePicker passes the hour
     * and minute as separate values.
     */
    public interface TimePickerCallback {
        void onConfirmClick(String a, String b);
    }


}
