/*
 * Opens the message centre from the home tab and checks its lists. Reading a system notice lowers
 * the badge count on the main screen, and an incoming chat message in the trade list appears under
 * the patient's name. start waits for the seeded unread count of 2 before opening the centre on
 * the system tab, so each test starts from the same known state.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;


/** Messages from the home tab: reading a system notice lowers the unread count; a patient's chat shows the patient's name. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMsgActivityTest {

    private Activity main;
    private Activity messages;

    @Before
    public void start() throws Exception {
        Session.loginDoctor();
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The badge lives on the main screen, which stays alive under the message centre, so later
        // tests can still read it.
        Screens.waitFor(() -> "2".equals(unread().getText().toString()));
        tap(main, "消息");
        messages = open(main);
        tap(messages, "系统消息");
        Screens.waitFor(() -> Screens.shown(messages).contains("收入到账"));
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /**
     * The unread badge on the main screen; tests read either its text or its visibility.
     */
    private TextView unread() {
        return main.findViewById(R.id.red_point);
    }

    @Test
    public void readNoticeLowersUnreadCount() throws Exception {
        assertTrue(Screens.shown(messages).contains("陈志强医生邀请您参加专家主刀"));
        // Reading one of the two unread notices brings the badge from 2 down to 1.
        tap(messages, "收入到账");
        Screens.waitFor(() -> "1".equals(unread().getText().toString()));
        // an income notice leads to the wallet
        assertEquals(MyCoinActivity.class, open(messages).getClass());
    }

    @Test
    public void newPatientMessageShowsPatientName() {
        tap(messages, "交易消息");
        // Builds an incoming text message as the chat SDK would deliver it, addressed to the
        // logged-in doctor, and feeds it to the chat manager.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("patient103");
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMTextMessageBody("医生您好，我是新患者"));
        EMClient.getInstance().chatManager().receiveMessage(message);
        Screens.waitFor(() -> Screens.shown(messages).containsAll(Arrays.asList("王强", "医生您好，我是新患者")));
        // The raw chat id must not show in the list in place of the name.
        assertFalse(Screens.shown(messages).contains("patient103"));
    }

    @Test
    public void allReadClearsUnreadCount() {
        tap(messages, "全部已读");
        // Only the badge's visibility is checked, so a badge left visible showing "0" would fail
        // this test.
        Screens.waitFor(() -> unread().getVisibility() != View.VISIBLE);
    }
}
