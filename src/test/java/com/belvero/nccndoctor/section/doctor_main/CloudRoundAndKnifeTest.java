/*
 * Robolectric tests for cloud ward rounds and cloud-knife meetings; they reuse click, next and
 * root from the consultation tests. Each test logs a doctor in with camera and audio permissions
 * granted, and afterwards ends the session and destroys the RTC engine. One test creates a round,
 * switches to the invited doctor and agrees. Another decodes the round's QR image with ZXing and
 * simulates the remote end joining. The last two enter a meeting room and check the video, mute,
 * receiver cleanup and a mark message sent through the chat client.
 */
package com.belvero.nccndoctor.section.doctor_main;

import static com.belvero.nccndoctor.section.doctor_main.ConsultationTest.click;
import static com.belvero.nccndoctor.section.doctor_main.ConsultationTest.next;
import static com.belvero.nccndoctor.section.doctor_main.ConsultationTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_main.activity.CloudKnifeActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.MyConsultationActivity;
import com.belvero.nccndoctor.section.doctor_meeting.MeetingTest;
import com.belvero.nccndoctor.section.doctor_meeting.activity.CloudWardCheckActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.agora.rtc.RtcEngine;

/** Cloud ward rounds (create one, show a round's QR code for the glasses) and joining a cloud-knife meeting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudRoundAndKnifeTest {

    @Before
    public void login() throws Exception {
        Session.loginDoctor();
        // Grants camera and microphone permissions up front, before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        Session.end();
        // Destroys the RTC engine so the next test starts without the previous one.
        RtcEngine.destroy();
    }

    @Test
    public void createWardRoundAndInvitedDoctorAgrees() throws Exception {
        MyConsultationActivity list = ConsultationTest.openMyConsultations(4);
        list.findViewById(R.id.tv_send_consultation).performClick();
        Activity create = next(list);
        View send = create.findViewById(R.id.tv_send_consultation);
        // Send is pressed after each step to check the validation order: doctor, then date, then
        // time slot, each with its own toast.
        send.performClick();
        assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
        click(root(create), "李雪梅");
        send.performClick();
        assertEquals("请选择查房日期", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.ll_consultation_date).performClick();
        // The date picker opens as a popup window, whose content view is searched for day numbers.
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar day = Calendar.getInstance();
        click(dates, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        int month = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, 1); // to tomorrow: in this month's grid or the next one's
        // If tomorrow falls in the next month, its grid is child 3; otherwise it is child 1. For
        // example, on the 31st the 1st is clicked in child 3.
        ViewGroup months = (ViewGroup) ((ViewGroup) ((ViewGroup) dates).getChildAt(2)).getChildAt(0);
        View grid = months.getChildAt(day.get(Calendar.MONTH) == month ? 1 : 3);
        click(grid, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        click(dates, "确定");
        send.performClick();
        assertEquals("请选查房时间段", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.btn_time).performClick();
        // Accepts the time dialog's preset times.
        ConsultationTest.clickInDialog("确定");
        send.performClick();
        Screens.waitFor(() -> "邀请已成功发出，请等待被邀请医生加入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(create.isFinishing());
        Screens.waitFor(() -> Screens.texts(root(list)).contains("待同意"));
        // the invited doctor agrees by its button: the plan has a day not started for each chosen date, at the chosen times
        String[] range = ((TextView) create.findViewById(R.id.btn_date)).getText().toString().split("/");
        String times = ((TextView) create.findViewById(R.id.btn_time)).getText().toString().replace("/", "-");
        // Switches the session to the invited doctor and reopens the list as that doctor.
        Session.switchTo("13800000002");
        MyConsultationActivity invited = ConsultationTest.openMyConsultations(4);
        click(root(invited), "我参与");
        click(root(invited), "待加入");
        Activity details = next(invited);
        click(root(details), "同意");
        ConsultationTest.confirmDialog();
        Screens.waitFor(() -> details.findViewById(R.id.ll_agree).getVisibility() == View.GONE);
        Screens.waitFor(() -> Screens.texts(root(details)).containsAll(
                Arrays.asList(range[0] + " " + times, range[1] + " " + times)));
        // Exactly two not-started entries, one for each chosen day.
        assertEquals(2, Collections.frequency(Screens.texts(root(details)), "未开始"));
    }

    @Test
    public void wardRoundQrCodeForTheGlasses() throws Exception {
        MyConsultationActivity list = ConsultationTest.openMyConsultations(4);
        click(root(list), "进行中");
        Activity details = next(list);
        click(root(details), "已执行");
        assertEquals("已执行过查房", ShadowToast.getTextOfLatestToast());
        click(root(details), "点击开始");
        // the loading dialog shows first, until the hxAccount answers
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_qr_meeting) != null);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.btn_qr_meeting);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the bitmap into an int array for ZXing's luminance source; the reader then
        // decodes the QR code into its text.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The payload is JSON naming the glasses account, the round id and a type.
        assertEquals("{\"a\":\"glasses1\",\"id\":\"2043\",\"t\":\"4\"}", text);
        MeetingTest.remoteJoins("glasses1", "2043"); // the glasses read it and join the day's channel
        click(root(list), "进行中");
        Activity again = next(list);
        // Reopened from the list, the details show both days as started and no start button.
        Screens.waitFor(() -> Collections.frequency(Screens.texts(root(again)), "已开始") == 2);
        assertFalse(Screens.texts(root(again)).contains("点击开始"));
    }

    @Test
    public void enterStartedWardRoundAndSeeTheGlasses() throws Exception {
        MyConsultationActivity list = ConsultationTest.openMyConsultations(4);
        click(root(list), "进行中");
        Activity details = next(list);
        click(root(details), "进入");
        // Built through a controller so the test can later drive pause, stop and destroy itself.
        ActivityController<CloudWardCheckActivity> controller = Robolectric.buildActivity(CloudWardCheckActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        Activity room = controller.get();
        TextView time = room.findViewById(R.id.top_meeting_time);
        // Waits until the meeting timer shows text before checking the waiting message.
        Screens.waitFor(() -> time.getText().length() > 0);
        assertTrue(Screens.shown(room).contains("等待查房端进入…"));
        MeetingTest.remoteJoins("glasses1", "2042");
        Screens.waitFor(() -> !Screens.shown(room).contains("等待查房端进入…"));
        ViewGroup video = room.findViewById(R.id.remote_video_view_container);
        assertEquals(1, video.getChildCount());
        // The first tap on the remote video hides the controls, including the mark button, and the
        // second tap shows them again.
        video.performClick();
        Screens.idle();
        assertFalse(Screens.shown(room).contains("标记"));
        video.performClick();
        Screens.idle();
        assertTrue(Screens.shown(room).contains("标记"));
        room.findViewById(R.id.btn_call_mic_layout).performClick();
        // After one tap on the microphone, its label offers to unmute.
        assertEquals("解除静音", ((TextView) room.findViewById(R.id.text_call_mic)).getText().toString());
        room.onBackPressed();
        Screens.waitFor(room::isFinishing);
        // Runs the rest of the lifecycle, then checks that no receiver for the Bluetooth
        // connection broadcast is still registered.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)));
    }

    @Test
    public void joinCloudKnifeAndMark() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened before the initiator's glasses have joined, so no enter button is shown yet; the
        // screen is opened again after they join.
        CloudKnifeActivity.forward(app, "2007", "赵丽", 2, 5);
        Activity waiting = next(app);
        Screens.waitFor(() -> Screens.texts(root(waiting)).contains("邀请医生：陈志强"));
        assertFalse(Screens.texts(root(waiting)).contains("进入云刀"));
        MeetingTest.remoteJoins("glasses3", "2007"); // the initiator's glasses start it from the QR code
        CloudKnifeActivity.forward(app, "2007", "赵丽", 2, 5);
        Activity knife = next(app);
        click(root(knife), "进入云刀");
        Activity meeting = next(knife);
        TextView time = meeting.findViewById(R.id.top_meeting_time);
        Screens.waitFor(() -> time.getText().length() > 0);
        assertEquals(1, ((ViewGroup) meeting.findViewById(R.id.local_video_view_container)).getChildCount());
        click(root(meeting), "标记");
        View circle = meeting.findViewById(R.id.my_circle);
        long t = SystemClock.uptimeMillis();
        // A single down event at (120, 80) on the circle view is enough to send a mark.
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 80, 0));
        Screens.idle();
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        // The last sent chat message is the mark. It is addressed to the glasses account, with x
        // as the touch x written as a float string: 120 becomes "120.0".
        EMMessage mark = sent.get(sent.size() - 1);
        assertEquals("glasses3", mark.getTo());
        assertEquals("120.0", ((EMCustomMessageBody) mark.getBody()).getParams().get("x"));
    }
}
