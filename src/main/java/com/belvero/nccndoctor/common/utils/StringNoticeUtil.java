/*
 * Builds Chinese prompt texts for empty or incomplete screens. Each prompt is returned as a fresh
 * SpannableStringBuilder in which selected phrases are coloured #0800FE. Every method follows one
 * pattern: it concatenates the full sentence, then rebuilds it step by step as growing prefixes
 * noticeTxt_1, noticeTxt_2 and so on. The lengths of those prefixes serve as span boundaries, so
 * each coloured range starts exactly where the plain text before it ends. Nothing is shared
 * between methods or calls and no call order is needed; the one rule is that each prefix must
 * match the start of the full text exactly.
 */
package com.belvero.nccndoctor.common.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Holds only static builders; each call allocates its own strings and spans and keeps nothing
 * afterwards.
 */
public class StringNoticeUtil {

    /**
     * 完善资料
     */
    public static SpannableStringBuilder getPerfectInformationText(){
        // Kept as separate pieces so each piece lines up with one noticeTxt step below; coloured
        // phrases alternate with plain connecting text.
        String text="　　您的资料还未完善，完善后您能建立自己的"
                +"患者数据"
                +"进行"
                +"智能随访"
                +"，平台为您匹配适合的患者"
                +"咨询问诊"
                +"，"
                +"临床招募助手"
                +"帮您为患者匹配适合项目，使用"
                +"院外医保购药"
                +"等服务。";
        // The builder takes the text once; colours are then laid on by index, never by searching
        // the text for the phrases.
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        // The first prefix ends with the first highlighted phrase, so its length is that phrase's
        // end index, here 21 + 4 = 25.
        String noticeTxt_1="　　您的资料还未完善，完善后您能建立自己的"
                +"患者数据";
        // The literal 21 is the length of the leading plain run, counting the two full-width
        // indent spaces as one UTF-16 unit each, so the colour begins at the first highlighted
        // phrase. SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at a span's end takes the
        // colour, while text inserted at its start does not.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                21, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Plain connector: it joins the prefix only to move the next start offset forward and gets
        // no span.
        String noticeTxt_2=noticeTxt_1
                +"进行";

        String noticeTxt_3=noticeTxt_2
                +"智能随访";
        // Start is the prefix length before the phrase and end the length including it: 25 + 2 =
        // 27, then 27 + 4 = 31, so the span covers indices 27 to 31.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"，平台为您匹配适合的患者";

        String noticeTxt_5=noticeTxt_4
                +"咨询问诊";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_6=noticeTxt_5
                +"，";

        String noticeTxt_7=noticeTxt_6
                +"临床招募助手";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_6.length(),noticeTxt_7.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_8=noticeTxt_7
                +"帮您为患者匹配适合项目，使用";

        String noticeTxt_9=noticeTxt_8
                +"院外医保购药";
        // Last span in this method; the closing clause after this phrase lies beyond every prefix
        // and stays uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_8.length(),noticeTxt_9.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The caller gets its own mutable builder and may append to it or restyle it.
        return spannableString;
    }

    /**
     * 没有患者
     */
    public static SpannableStringBuilder getNoPatientText(){
        String text="　　请进入"
                +"个人中心"
                +"后点击右上角的"
                +"二维码图标"
                +"或下方“"
                +"显示二维码"
                +"”按钮，将您的二维码出示或者截图发送给患者，患者将和您进行"
                +"关联"
                +"并添加到您的"
                +"患者列表"
                +"内。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　请进入"
                +"个人中心";
        // The literal 5 is the two indent spaces plus the three-character lead-in, the same as the
        // length of the plain text before the first phrase. If that lead-in is edited, this number
        // must change with it or the colour lands on the wrong characters.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                5, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_2=noticeTxt_1
                +"后点击右上角的";

        String noticeTxt_3=noticeTxt_2
                +"二维码图标";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"或下方“";

        String noticeTxt_5=noticeTxt_4
                +"显示二维码";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The closing quotation mark of the button label sits in this plain connector, and the
        // opening one ended the previous connector, so only the label between them is coloured.
        String noticeTxt_6=noticeTxt_5
                +"”按钮，将您的二维码出示或者截图发送给患者，患者将和您进行";

        String noticeTxt_7=noticeTxt_6
                +"关联";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_6.length(),noticeTxt_7.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_8=noticeTxt_7
                +"并添加到您的";

        String noticeTxt_9=noticeTxt_8
                +"患者列表";
        // If the pieces here and in text ever drift apart so that a prefix is longer than the full
        // text, setSpan throws IndexOutOfBoundsException, so both must be edited together.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_8.length(),noticeTxt_9.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * 随访患者
     */
    public static SpannableStringBuilder getFollowNoPatientText(){
        String text="　　请进入"
                +"个人中心"
                +"后点击右上角的"
                +"二维码图标"
                +"，将您的二维码出示或者截图发送给患者，您就可以方便的针对患者进行"
                +"智能随访"
                +"。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　请进入"
                +"个人中心";
        // Same five-character lead-in as getNoPatientText, so the same starting literal applies.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                5, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_2=noticeTxt_1
                +"后点击右上角的";

        String noticeTxt_3=noticeTxt_2
                +"二维码图标";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"，将您的二维码出示或者截图发送给患者，您就可以方便的针对患者进行";

        String noticeTxt_5=noticeTxt_4
                +"智能随访";
        // Three phrases are coloured in this prompt; the final full stop lies outside every
        // prefix.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * 即时通
     */
    public static SpannableStringBuilder getInstantMessengerText(){
        String text="　　患者迫切希望通过"
                +"有偿咨询"
                +"得到医生的指导。"
                +"即时通"
                +"可以方便的按照您设定的时段和费用和患者进行"
                +"沟通咨询"
                +"，快点推荐给患者使用吧。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　患者迫切希望通过"
                +"有偿咨询";
        // The literal 10 is the two indent spaces plus the eight-character lead-in before the
        // first phrase.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                10, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_2=noticeTxt_1
                +"得到医生的指导。";

        String noticeTxt_3=noticeTxt_2
                +"即时通";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"可以方便的按照您设定的时段和费用和患者进行";

        String noticeTxt_5=noticeTxt_4
                +"沟通咨询";
        // Ends the last coloured phrase; the closing recommendation clause stays plain.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * 没有随访方案
     */
    public static SpannableStringBuilder getNoFollowText(){
        String text="　　添加患者之后，您可以选择"
                +"模板方案"
                +"对患者进行"
                +"智能随访"
                +"，也可以"
                +"自定义随访问卷"
                +"进行随访。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　添加患者之后，您可以选择"
                +"模板方案";
        // The literal 14 is the two indent spaces plus twelve lead-in characters, the comma
        // included.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                14, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_2=noticeTxt_1
                +"对患者进行";

        String noticeTxt_3=noticeTxt_2
                +"智能随访";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"，也可以";

        String noticeTxt_5=noticeTxt_4
                +"自定义随访问卷";
        // The span covers the seven-character final option; the short closing clause after it is
        // not in any prefix.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 患者咨询
     */
    public static SpannableStringBuilder getPatientCounselingText(){
        String text="　　请进入"
                +"个人中心"
                +"后点击右上角的"
                +"二维码图标"
                +"，将您的二维码出示或者截图发送给患者，您就可以方便的和患者进行"
                +"有偿咨询互动"
                +"了。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　请进入"
                +"个人中心";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                5, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_2=noticeTxt_1
                +"后点击右上角的";

        String noticeTxt_3=noticeTxt_2
                +"二维码图标";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"，将您的二维码出示或者截图发送给患者，您就可以方便的和患者进行";

        String noticeTxt_5=noticeTxt_4
                +"有偿咨询互动";
        // Colours the last phrase; the two characters that follow remain in the default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * 选择患者
     */
    public static SpannableStringBuilder getChoosePatientText(){
        // The closing quotation mark and the following clause share one literal with the second
        // phrase, but the prefixes split the text right after that phrase. The span therefore
        // still covers only the phrase, and the concatenated text is the same either way.
        String text="　　请进入"
                +"个人中心"
                +"后点击右上角的"
                +"二维码图标”，将您的二维码出示或者截图发送给患者。您就可以给患者推荐"
                +"招募项目"
                +"，也可以随时了解患者的"
                +"入组进度"
                +"。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　请进入"
                +"个人中心";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                5, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_2=noticeTxt_1
                +"后点击右上角的";

        String noticeTxt_3=noticeTxt_2
                +"二维码图标";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_4=noticeTxt_3
                +"”，将您的二维码出示或者截图发送给患者。您就可以给患者推荐";

        String noticeTxt_5=noticeTxt_4
                +"招募项目";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String noticeTxt_6=noticeTxt_5
                +"，也可以随时了解患者的";

        String noticeTxt_7=noticeTxt_6
                +"入组进度";
        // The last span here; as in the other methods, every range is end-exclusive, so the final
        // full stop is not coloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_6.length(),noticeTxt_7.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 没有方案
     */
    public static SpannableStringBuilder getNoPlanText(){
        String text="　　请点击右上角”"
                +"新增"
                +"”按钮。选择"
                +"自定义方案"
                +"或"
                +"模板方案"
                +"为患者添加随访方案。";
        SpannableStringBuilder spannableString=new SpannableStringBuilder(text);
        String noticeTxt_1="　　请点击右上角”"
                +"新增";
        // The literal 9 counts the two indent spaces, the six-character instruction and the
        // quotation mark, so the colour begins just after that mark.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                9, noticeTxt_1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The closing mark is kept in this plain connector so both quotation marks around the
        // button label stay uncoloured.
        String noticeTxt_2=noticeTxt_1
                +"”按钮。选择";

        String noticeTxt_3=noticeTxt_2
                +"自定义方案";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_2.length(),noticeTxt_3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The single joining character between the two options is plain; only the options around
        // it are coloured.
        String noticeTxt_4=noticeTxt_3
                +"或";
        String noticeTxt_5=noticeTxt_4
                +"模板方案";
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0800FE")),
                noticeTxt_4.length(),noticeTxt_5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The clause after the second option gets no span, so the prompt ends in the default text
        // colour.
        return spannableString;
    }

}
