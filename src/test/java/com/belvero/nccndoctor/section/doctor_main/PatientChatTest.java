package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.StandInServer;

/** Chat with a patient: from the patient list's chat button to PatientCommunicationActivity's chat. */
@RunWith(RobolectricTestRunner.class)
public class PatientChatTest {

    private Activity chat;

    @Before
    public void openChat() throws Exception {
        Session.loginDoctor();
        chat = openPatientChat();
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /** 李明's (IM patient101) chat, opened by the screen's own starter as the patient list's chat button does. */
    static Activity openPatientChat() throws Exception {
        // the row the patient list shows: the seeded patient
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        PatientsBean patient = JSON.parseObject(seed).getJSONArray("patients").getObject(0, PatientsBean.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PatientCommunicationActivity.forward(from, patient, 0);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Builds the activity an intent starts, as the system would. */
    static Activity start(Intent intent) {
        try {
            Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Screens.idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void send(Activity chat, String text) {
        EditText input = chat.findViewById(com.hyphenate.easeui.R.id.et_sendmessage);
        input.setText(text);
        chat.findViewById(com.hyphenate.easeui.R.id.btn_send).performClick();
        Screens.idle();
    }

    static List<String> messages(Activity chat) {
        return Screens.shown(chat);
    }

    @Test
    public void sendTwoTextsThenReceiveReply() throws Exception {
        assertTrue(Screens.shown(chat).contains("李明"));
        send(chat, "您好，复查结果怎么样？");
        send(chat, "请上传报告");
        // sent in order (the message rows do not show here yet: see the report)
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("patient101").getAllMessages();
        assertEquals("您好，复查结果怎么样？", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals("请上传报告", ((EMTextMessageBody) sent.get(1).getBody()).getMessage());

        // the patient replies
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom("patient101");
        reply.setTo("doctor1");
        reply.addBody(new EMTextMessageBody("报告已上传"));
        EMClient.getInstance().chatManager().receiveMessage(reply);
        Screens.waitFor(() -> EMClient.getInstance().chatManager().getConversation("patient101").getAllMsgCount() == 3);
    }

    @Test
    public void emptyTextSendsNothing() {
        // with nothing typed the send button is not offered
        EditText input = chat.findViewById(com.hyphenate.easeui.R.id.et_sendmessage);
        input.setText("");
        Screens.idle();
        assertTrue(chat.findViewById(com.hyphenate.easeui.R.id.btn_send).getVisibility() != android.view.View.VISIBLE);
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("patient101", null, true).getAllMsgCount());
    }
}
