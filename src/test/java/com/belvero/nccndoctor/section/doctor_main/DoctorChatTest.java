/*
 * Robolectric tests of chats between doctors: the expert group opened from the panel, and a doctor
 * found through the doctor list and messaged from their home page. Screens are started and driven
 * with helpers from PatientChatTest and PaidConsultationTest. Message counts are read from the
 * Hyphenate chat client's local conversations after sending.
 */
package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_chat.activity.DoctorChatActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.ThePanelActivity;
import com.belvero.nccndoctor.section.doctor_team.activity.DoctorListForImActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Chats with doctors: the expert group (专家组) and a doctor found in the doctor list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class DoctorChatTest {

    /**
     * The bare launcher activity built before each test, which every flow starts from.
     */
    private Activity from;

    @Before
    public void login() throws Exception {
        Session.loginDoctor();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        Session.end();
    }

    private static Activity openPanel(Activity from) {
        ThePanelActivity.actionStart(from);
        Activity panel = PatientChatTest.start(from);
        // The panel is ready once its patient row shows, and that row opens the group chat.
        Screens.waitFor(() -> Screens.shown(panel).contains("李明"));
        return panel;
    }

    @Test
    public void joinExpertGroupAndSendMessage() {
        Activity panel = openPanel(from);
        assertTrue(Screens.shown(panel).contains("陈志强"));
        PaidConsultationTest.click(panel, "李明");
        Screens.idle();
        Activity chat = PatientChatTest.start(panel);
        assertTrue(chat instanceof DoctorChatActivity);
        PatientChatTest.send(chat, "请各位专家看一下李明的CT");
        PatientChatTest.shows(chat, "请各位专家看一下李明的CT");
        // The group conversation holds exactly the one message just sent.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("group2201").getAllMsgCount());

        // already a member (601): the group chat opens again, with its messages
        PaidConsultationTest.click(panel, "李明");
        PatientChatTest.shows(PatientChatTest.start(panel), "请各位专家看一下李明的CT");
    }

    @Test
    public void groupThatCannotBeJoinedIsNotOpened() {
        Activity panel = openPanel(from);
        // With the chat client logged out, joining the group fails.
        EMClient.getInstance().logout(true);
        PaidConsultationTest.click(panel, "李明");
        Screens.waitFor(() -> "群组信息异常，请稍后在试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed join only shows a toast and starts no chat screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void findDoctorAndMessageThem() {
        DoctorListForImActivity.forward(from);
        Activity list = PatientChatTest.start(from);
        Screens.waitFor(() -> Screens.shown(list).contains("李雪梅"));
        PaidConsultationTest.click(list, "搜索医生");
        Activity search = PatientChatTest.start(list);
        EditText edit = search.findViewById(R.id.edit);
        // Searching with an empty box only gives a toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        edit.setText("陈志");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> Screens.shown(search).contains("陈志强"));
        // The search narrows the list to the matching doctor, so the other doctor is no longer
        // shown.
        assertTrue(!Screens.shown(search).contains("李雪梅"));

        PaidConsultationTest.click(search, "陈志强");
        Activity home = PatientChatTest.start(search);
        Screens.waitFor(() -> Screens.shown(home).contains("中山大学肿瘤防治中心"));
        // The send button on the doctor's home page opens a one-to-one chat with that doctor.
        home.findViewById(R.id.tv_send_doctor).performClick();
        Activity chat = PatientChatTest.start(home);
        Screens.waitFor(() -> Screens.shown(chat).contains("陈志强"));
        PatientChatTest.send(chat, "陈主任，想请教一个肺癌病例");
        PatientChatTest.shows(chat, "陈主任，想请教一个肺癌病例");
        // The one-to-one conversation holds exactly the one message just sent.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("doctor3").getAllMsgCount());
    }
}
