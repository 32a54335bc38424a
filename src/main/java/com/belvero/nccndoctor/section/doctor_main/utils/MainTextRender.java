/*
 * Builds a styled string in which a name is followed by a description tinted in one fixed color.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class MainTextRender {

    /**
     * A single span instance is reused for every call and is created once in the static block.
     */
    private static ForegroundColorSpan sColorSpan1;

    static {
        // 0xff969696 is an opaque grey, in ARGB form.
        sColorSpan1 = new ForegroundColorSpan(0xff969696);
    }

    /**
     * 名称后接描述，描述部分着色
     */
    public static CharSequence renderImMsg(String name, String des) {
        String text = name + " " + des;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span runs from the end of the name to the end of the text, so the space is tinted
        // too. For name "Ann" and des "hi", the text is "Ann hi" and indices 3 to 6 are colored. A
        // null name throws at name.length().
        builder.setSpan(sColorSpan1, name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
