/*
 * Restricts typed input to a non-negative amount with at most two decimals, no larger than a
 * maximum. Each edit is checked on its typed text, then on the full text it would produce;
 * rejected edits keep the old content.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.belvero.nccndoctor.common.utils.CustomToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//用于输入金额的过滤
public class MoneyInputFilter implements InputFilter {

    /**
     * Upper bound for the parsed result; the constructor always overwrites this default.
     */
    public double MAX_VALUE = 500;//默认最大值
    public static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    Pattern pattern;

    public MoneyInputFilter(double max) {
        this.MAX_VALUE = max;
        pattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deleting the leading digit of "5.3" would leave ".3"; returning "0" gives "0.3".
            if (dstart == 0 && destText.indexOf(POINTER) == 1) {
                return "0";
            }
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) return "";
            if (POINTER.equals(sourceText)) return  "";
            //验证输入的精度，小数点后的位数
            int index = destText.indexOf(POINTER);
            int length = destText.trim().length();
            // For "12.34", index 2 and length 5 give 3 > 2, so digits after the point are refused
            // while digits before it pass.
            if (length - index > POINTER_LENGTH && dstart > index) return "";
        }else {
            //没有小数点的状态，
            if (!matcher.matches()) return "";
            // A leading point becomes "0.", and a leading zero is refused.
            if ((POINTER.equals(sourceText)) && dstart == 0) return "0.";
            if ((("0").equals(sourceText)) && dstart == 0) return "";
        }

        //注意判断合法性的应该是构造后的新字符串，而不能是已经输入的字符串
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend, destText.length());
        double resultNum;
        try {
            resultNum = Double.parseDouble(result);
        } catch (NumberFormatException e) {
            // Returning the replaced span leaves the old text unchanged.
            return dest.subSequence(dstart, dend);
        }
        if (resultNum > MAX_VALUE) {
            CustomToastUtils.showToast("您输入得值不可大于预设值");
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }

}
