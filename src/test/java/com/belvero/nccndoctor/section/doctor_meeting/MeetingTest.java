/*
 * Robolectric tests that start consultation 2003 as the logged-in doctor, run its video meeting
 * and check what ending, leaving or backing out does to the consultation. Static helpers carry
 * each test: openConsultation and startMeeting build the screens through next(), remoteJoins adds
 * a second doctor through the server and RtcEngine, and hangUp picks one button in the hang-up
 * dialog. Each test starts with a fresh login and camera and microphone permission, and ends by
 * closing the session and destroying RtcEngine. Consultation status is read from the status view,
 * which also starts or reopens the meeting when clicked.
 */
package com.belvero.nccndoctor.section.doctor_meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.http.CommonHttpUtil;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.http.HttpClient;
import com.belvero.nccndoctor.section.doctor_main.activity.MultidisciplinaryConsultationActivity;
import com.belvero.nccndoctor.section.doctor_meeting.activity.MeetingActivity;
import com.belvero.nccndoctor.section.doctor_meeting.activity.SmallProgramActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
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

import io.agora.rtc.RtcEngine;

/** The multidisciplinary video meeting started from its consultation: video, a member joining, whiteboard, end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingTest {

    /**
     * Camera and audio permission are granted before any screen opens, so the meeting finds them
     * already held.
     */
    @Before
    public void login() throws Exception {
        Session.loginDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        Session.end();
        // Destroying the engine after each test keeps one test's channel out of the next.
        RtcEngine.destroy();
    }

    /** The activity the given one starts (after the server answered), created as Android would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda hand the found intent back, since a lambda can only
        // capture effectively final locals.
        Intent[] intent = new Intent[1];
        Screens.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The target class is loaded from the intent's component name, and the intent is passed in
        // so its extras reach the new activity; setup() runs it through create, start and resume.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent[0].getComponent().getClassName()), intent[0]).setup().get();
        Screens.idle();
        return activity;
    }

    static Activity openConsultation(String id) throws Exception {
        // A bare activity serves only as the context that forward() starts from.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        MultidisciplinaryConsultationActivity.forward(app, id, "李明", 1);
        return next(app);
    }

    static Activity startMeeting() throws Exception {
        Activity consultation = openConsultation("2003");
        // The status view reads 未开始 once the consultation has loaded and before any meeting
        // exists; clicking it then starts the meeting.
        Screens.waitFor(() -> "未开始".equals(status(consultation)));
        consultation.findViewById(R.id.status).performClick();
        return next(consultation);
    }

    /**
     * choice is the id of one button in the hang-up dialog, such as btn_destory_meeting or
     * btn_leave_meeting, and it must be visible before it is clicked.
     */
    static void hangUp(Activity meeting, int choice) {
        meeting.findViewById(R.id.btn_hangup).performClick();
        Screens.idle();
        View button = ShadowDialog.getLatestDialog().findViewById(choice);
        assertTrue(button.isShown());
        button.performClick();
        Screens.idle();
    }

    static String status(Activity consultation) {
        return ((TextView) consultation.findViewById(R.id.status)).getText().toString();
    }

    /** Another doctor's phone joins the channel: its uid comes from the server, then the media server reports it. */
    public static void remoteJoins(String account, String channel) {
        // The same one-element array trick carries the server's data string out of the callback.
        String[] info = new String[1];
        // The server answers with a JSON object whose id field is the uid of the joining account,
        // which RtcEngine then reports as joined.
        HttpClient.getInstance().get("/api/common/rtcToken", "test").params("userAccount", account)
                .params("channelName", channel).execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        info[0] = data;
                    }
                });
        Screens.waitFor(() -> info[0] != null);
        RtcEngine.remoteUserJoined(JSON.parseObject(info[0]).getIntValue("id"));
    }

    /**
     * Sends one horizontal stroke at height y: down at x0, move to x1, up at x1. All three events
     * share one timestamp, and their meta state is 0.
     */
    static void drag(View view, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
    }

    static int pixel(View view, int x, int y) {
        // The view must already be laid out, since its width and height size the bitmap; with
        // native graphics mode the draw really rasterizes, so pixels can be read.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void meetingWithMemberAndWhiteboardEnds() throws Exception {
        Activity meeting = startMeeting();
        ViewGroup members = meeting.findViewById(R.id.surface_view_group);
        Screens.waitFor(() -> Screens.shown(meeting).contains("王建国"));
        // Before anyone joins, only the local doctor's video view is in the group.
        assertEquals(1, members.getChildCount());
        // A non-empty meeting timer shows the local side has joined the channel.
        Screens.waitFor(() -> ((TextView) meeting.findViewById(R.id.top_meeting_time)).getText().length() > 0);

        remoteJoins("doctor2", "2003");
        Screens.waitFor(() -> Screens.shown(meeting).contains("李雪梅"));
        // doctor2 joining channel 2003 adds a second video view, under the name 李雪梅.
        assertEquals(2, members.getChildCount());

        meeting.findViewById(R.id.btn_whiteboard_layout).performClick();
        // The board is looked up again after each wait because it only exists, and only gets a
        // width, after the layout button opens it.
        Screens.waitFor(() -> meeting.findViewById(R.id.white) != null && meeting.findViewById(R.id.white).getWidth() > 0);
        View board = meeting.findViewById(R.id.white);
        drag(board, 20, 200, 60);
        Screens.idle();
        // The point (100, 60) lies on the stroke from x 20 to x 200 at y 60, so it must have been
        // painted red.
        assertEquals(Color.RED, pixel(board, 100, 60));
        meeting.onBackPressed();

        hangUp(meeting, R.id.btn_destory_meeting);
        Screens.waitFor(meeting::isFinishing);
        // Ending the meeting sends the member who joined a command message with action
        // End_ConsultSubject.
        EMMessage end = EMClient.getInstance().chatManager().getSentMessages().get(0);
        assertEquals("doctor2", end.getTo());
        assertEquals("End_ConsultSubject", ((EMCmdMessageBody) end.getBody()).action());
        Activity again = openConsultation("2003");
        Screens.waitFor(() -> "已结束".equals(status(again)));
        again.findViewById(R.id.status).performClick();
        // Once the consultation is 已结束, clicking its status only shows a toast instead of opening
        // a meeting.
        assertEquals("会诊已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingKeepsTheConsultationGoing() throws Exception {
        Activity meeting = startMeeting();
        hangUp(meeting, R.id.btn_leave_meeting);
        Screens.waitFor(meeting::isFinishing);
        // Leaving sends no end message, and the consultation stays 进行中, so its status click opens
        // the meeting again.
        assertTrue(EMClient.getInstance().chatManager().getSentMessages().isEmpty());
        Activity again = openConsultation("2003");
        Screens.waitFor(() -> "进行中".equals(status(again)));
        again.findViewById(R.id.status).performClick();
        assertEquals(MeetingActivity.class, next(again).getClass());
    }

    @Test
    public void backLeavesTheChannelSoTheNextMeetingJoins() throws Exception {
        Activity meeting = startMeeting();
        Screens.waitFor(() -> ((TextView) meeting.findViewById(R.id.top_meeting_time)).getText().length() > 0);
        meeting.onBackPressed();
        Screens.waitFor(meeting::isFinishing);
        Activity again = openConsultation("2003");
        Screens.waitFor(() -> "进行中".equals(status(again)));
        again.findViewById(R.id.status).performClick();
        Activity rejoined = next(again);
        // The rejoined meeting's timer only starts if the back press really left the earlier
        // channel.
        Screens.waitFor(() -> ((TextView) rejoined.findViewById(R.id.top_meeting_time)).getText().length() > 0);
    }

    @Test
    public void smallProgramCallKeepsTheHeadsetAndBackLeavesTheChannel() throws Exception {
        // A connected Bluetooth headset means the call should route audio to it, so the
        // speakerphone must stay off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET,
                BluetoothProfile.STATE_CONNECTED);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        SmallProgramActivity.actionStart(app, "2003", "李明");
        // A controller is kept so the test can drive pause, stop and destroy itself after the
        // screen finishes.
        ActivityController<SmallProgramActivity> controller = Robolectric.buildActivity(SmallProgramActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Activity call = controller.get();
        Screens.waitFor(() -> ((TextView) call.findViewById(R.id.top_meeting_time)).getText().length() > 0);
        assertFalse(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        call.onBackPressed();
        Screens.waitFor(call::isFinishing);
        controller.pause().stop().destroy();
        // After destroy, no receiver for Bluetooth connections may stay registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)));
        SmallProgramActivity.actionStart(app, "2003", "李明");
        // A second call on the same channel must reach a running timer, showing that back left the
        // first one.
        Activity again = next(app);
        Screens.waitFor(() -> ((TextView) again.findViewById(R.id.top_meeting_time)).getText().length() > 0);
    }

    @Test
    public void endingFailsWhenTheConsultationWasEndedElsewhere() throws Exception {
        Activity meeting = startMeeting();
        boolean[] ended = new boolean[1];
        // Consultation 2003 is ended directly through the server, so the meeting screen still
        // thinks it is running.
        CommonHttpUtil.consultationEnd("2003", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ended[0] = true;
            }
        });
        Screens.waitFor(() -> ended[0]);
        hangUp(meeting, R.id.btn_destory_meeting);
        // Ending a consultation the server already ended gives a failure toast, and the meeting
        // screen stays open.
        Screens.waitFor(() -> "会诊状态修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(meeting.isFinishing());
    }
}
