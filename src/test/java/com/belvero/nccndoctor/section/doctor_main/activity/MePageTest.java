/*
 * Drives the "me" tab of the main screen through two flows: the doctor's QR page and the feedback
 * form. Each test starts from the activity that ProfileTest.meTab returns and follows the screen a
 * click starts with ProfileTest.next. It checks the result on the rendered views, in toasts, or by
 * reading the data back through the HTTP layer. tearDown logs the chat client out and ends the
 * session, so each test begins logged out.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** From the "me" tab: practice QR code and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    /**
     * The main activity each test works from; the QR test replaces it with one logged in as
     * another doctor.
     */
    private NewMainActivity main;

    @Before
    public void setUp() throws Exception {
        main = ProfileTest.meTab();
    }

    @After
    public void tearDown() {
        // Logs out of the chat SDK before the session ends, so no login carries over into the next
        // test.
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        Session.end();
    }


    @Test
    public void qrCodePageShowsTheDoctorsCode() throws Exception {
        main = ProfileTest.meTab("13800000002"); // the second seeded doctor
        main.findViewById(R.id.tv_code).performClick();
        MyRecodeActivity code = ProfileTest.next(main, MyRecodeActivity.class);
        // The code image is set asynchronously, so the test waits for a drawable before it reads
        // any pixels.
        Screens.waitFor(() -> ((ImageView) code.findViewById(R.id.imgCode)).getDrawable() != null);
        assertTrue(Screens.shown(code).toString(), Screens.shown(code).contains("李雪梅"));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.imgCode)).getDrawable()).getBitmap();
        // One int per pixel. With the stride equal to the width, getPixels packs the rows end to
        // end, which is the layout RGBLuminanceSource reads. For example, a 300 by 300 image fills
        // 90000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decoding the drawn image proves it encodes the doctor's link, not just that some picture
        // appears; decode throws when it finds no code, which fails the test.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // Only the end of the link is pinned, so the part before the doctor id is not checked.
        assertTrue(scanned, scanned.endsWith("doctor?id=2"));
        code.findViewById(R.id.tv_share).performClick(); // WeChat is not installed here: the SDK declines
        Screens.idle();
        // Sharing when the needed app is absent must leave the code page open.
        assertTrue(!code.isFinishing());
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() {
        main.findViewById(R.id.tv_feedback).performClick();
        FeedBackActivity feedback = ProfileTest.next(main, FeedBackActivity.class);
        // Sending with no text only shows a prompt and keeps the form open.
        feedback.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写具体描述问题或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_input)).setText("希望支持语音输入");
        Uri image = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // The content resolver will hand these three bytes to the form when it opens the Uri.
        shadowOf(feedback.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        ((RecyclerView) feedback.findViewById(R.id.rcy_img)).getChildAt(0).performClick();
        // The tile tap must have started a get-content request; the test answers that same intent
        // with the registered Uri.
        Intent request = ProfileTest.requested(feedback, Intent.ACTION_GET_CONTENT);
        shadowOf(feedback).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
        Screens.idle();
        // Two grid items for one picked image: the server later stores exactly one image for this
        // feedback.
        assertEquals(2, ((RecyclerView) feedback.findViewById(R.id.rcy_img)).getAdapter().getItemCount());
        feedback.findViewById(R.id.tv_next).performClick();
        Screens.waitFor(feedback::isFinishing);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        // A single-element array lets the anonymous callback hand the response back, since a
        // captured local cannot be assigned.
        String[] sent = new String[1];
        com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil.getAdviceList(new com.belvero.nccndoctor.common.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                sent[0] = info;
            }
        });
        Screens.waitFor(() -> sent[0] != null);
        // Finds this test's entry among all feedback by its text; get() throws if nothing matches,
        // which fails the test.
        com.alibaba.fastjson.JSONObject mine = com.alibaba.fastjson.JSON.parseArray(sent[0]).stream()
                .map(o -> (com.alibaba.fastjson.JSONObject) o)
                .filter(o -> "希望支持语音输入".equals(o.getString("content"))).findFirst().get();
        // The picked image must have been uploaded together with the text.
        assertEquals(1, mine.getJSONArray("imgs").size());
    }

}
