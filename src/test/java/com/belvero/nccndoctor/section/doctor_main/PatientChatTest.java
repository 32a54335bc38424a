/*
 * Tests the doctor's chat with 李明 (IM user patient101), which each test opens afresh after logging
 * in by starting PatientCommunicationActivity with the first patient in the stub server's seed
 * file. The class also holds static steps that other tests reuse: openPatientChat and start open
 * screens, send types and sends, rows and shows read and await the message list, and menu, popup
 * and click work a message's long-press menu. The tests send texts, an image picked through a
 * content picker and a drug card, and receive a reply and report it. They also check that empty
 * text sends nothing and that an unsent draft survives reopening.
 */
package com.belvero.nccndoctor.section.doctor_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_main.activity.DrugActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.PatientCommunicationActivity;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Chat with a patient: PatientCommunicationActivity's chat, opened as the patient list's chat button does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PatientChatTest {

    /**
     * The chat opened before each test and used by every test method.
     */
    private Activity chat;

    @Before
    public void openChat() throws Exception {
        Session.loginDoctor();
        chat = openPatientChat();
    }

    @After
    public void stop() {
        Session.end();
    }

    /** 李明's (IM patient101) chat, opened by the screen's own starter as the patient list's chat button does. */
    static Activity openPatientChat() throws Exception {
        // The patient comes from the seed file the stub server serves, so the chat's patient
        // matches the server's data.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        PatientsBean patient = JSON.parseObject(seed).getJSONArray("patients").getObject(0, PatientsBean.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // forward only starts the chat from the bare activity, as the list's button would, and
        // start then builds the chat from that intent.
        PatientCommunicationActivity.forward(from, patient, 0);
        return start(from);
    }

    /** Builds the activity that the given one started last, as the system would. */
    static Activity start(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent from the starter's queue, so
        // each started activity is built once. If nothing was started, the intent is null and the
        // component lookup throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is looked up by the intent's component name and built with that same
            // intent, so its extras reach the new activity as on a device.
            Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Screens.idle();
            return next;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion error rather than as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Types into the chat input and presses send, then calls Screens.idle so that the new row is
     * there before the caller checks.
     */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        Screens.idle();
    }

    /** The message rows shown (not the list's empty view), oldest first: by their text, an image as "[image]". */
    static List<String> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.message_list);
        List<String> out = new ArrayList<>();
        // Only the children currently attached to the RecyclerView are read, so rows scrolled off
        // screen are not counted. The tall screen set on the class keeps the few rows these tests
        // use in view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Other children, such as the empty view, are skipped.
            if (row instanceof EaseChatRow) {
                TextView text = row.findViewById(R.id.tv_chatcontent);
                // Image rows become [image] because they have no text to compare. Every other row
                // is read from its tv_chatcontent view.
                out.add(row instanceof EaseChatRowImage ? "[image]" : text.getText().toString());
            }
        }
        return out;
    }

    /** Waits until the chat shows exactly these rows. */
    static void shows(Activity chat, String... rows) {
        // The whole list is compared in order, so an extra, missing or reordered row keeps the
        // wait going.
        Screens.waitFor(() -> rows(chat).equals(Arrays.asList(rows)));
    }

    @Test
    public void sendTwoTextsAndAnImageThenReceiveReply() {
        assertTrue(Screens.shown(chat).contains("李明"));
        send(chat, "您好，复查结果怎么样？");
        send(chat, "请上传报告");
        // the image: "+" → Album → the system picker
        Uri image = Uri.parse("content://com.android.providers.downloads.documents/document/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(chat.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // The more button shows the attachment panel, and the clickable item is the parent of the
        // album entry's label.
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle();
        ((View) Screens.withText(chat.getWindow().getDecorView(), chat.getString(R.string.attach_picture)).getParent())
                .performClick();
        // The album entry starts ACTION_GET_CONTENT for result. Answering with RESULT_OK and the
        // URI gives the chat the image, whose row then follows the two texts.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        shows(chat, "您好，复查结果怎么样？", "请上传报告", "[image]");

        // the patient replies
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom("patient101");
        reply.setTo(EMClient.getInstance().getCurrentUser());
        reply.addBody(new EMTextMessageBody("报告已上传"));
        EMClient.getInstance().chatManager().receiveMessage(reply);
        shows(chat, "您好，复查结果怎么样？", "请上传报告", "[image]", "报告已上传");
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Only rows that have a subBubble view are checked, and each such view must not be
        // visible.
        for (int i = 0; i < list.getChildCount(); i++) { // no empty translation box under a message
            View box = list.getChildAt(i).findViewById(R.id.subBubble);
            assertTrue(box == null || box.getVisibility() != View.VISIBLE);
        }

        // the patient's message can be reported (举报) from its long-press menu; one's own cannot
        assertTrue(menu(chat, "请上传报告").stream().noneMatch("举报"::equals));
        assertTrue(menu(chat, "报告已上传").contains("举报"));
        click("举报");
        assertTrue(Screens.shown(start(chat)).contains("举报投诉"));
    }

    /** Long-presses the message showing this text; returns the menu's items. */
    static List<String> menu(Activity chat, String message) {
        // The search is limited to the message list, and the walk climbs from the text to its
        // nearest long-clickable ancestor, which holds the long-press handling.
        View view = Screens.withText(chat.findViewById(R.id.message_list), message);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        Screens.idle();
        return Screens.texts(popup());
    }

    static View popup() {
        // The latest popup window recorded for the application, which is the long-press menu after
        // menu has run.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the menu item with this text. */
    static void click(String item) {
        // As in PaidConsultationTest.click, the walk climbs from the item's text to the view that
        // has the click listener.
        View view = Screens.withText(popup(), item);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    @Test
    public void drugCardShowsNameAndPrice() {
        // "+" → 处方单 → the drug list; the picked drug is sent as a card
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle();
        ((View) Screens.withText(chat.getWindow().getDecorView(), "处方单").getParent()).performClick();
        // 处方单 starts DrugActivity for result. It is built with that intent, a drug is picked, and
        // its result code and data are handed back to the chat as the system would.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity drugs = Robolectric.buildActivity(DrugActivity.class, pick).setup().get();
        ConsultationTest.click(drugs.getWindow().getDecorView(), "吉非替尼片");
        // Picking a drug finishes the drug list at once with its result set.
        assertTrue(drugs.isFinishing());
        shadowOf(chat).receiveResult(pick, shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());
        // The card is checked by the picked drug's name and its price text ¥547.00.
        Screens.waitFor(() -> Screens.texts(chat.findViewById(R.id.message_list))
                .containsAll(Arrays.asList("吉非替尼片", "¥547.00")));
    }

    @Test
    public void emptyTextSendsNothing() {
        EditText input = chat.findViewById(R.id.et_sendmessage);
        // With the input empty, the send button must not be visible.
        input.setText("");
        Screens.idle();
        // no send button is offered, and the keyboard's send key sends nothing
        assertTrue(chat.findViewById(R.id.btn_send).getVisibility() != View.VISIBLE);
        // The keyboard's send action is fired on the input directly, which covers the path that
        // does not go through the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.idle();
        // The third argument true has the conversation created if absent, so the count reads 0
        // instead of the lookup returning nothing.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("patient101", null, true).getAllMsgCount());
        assertEquals(new ArrayList<>(), rows(chat));
    }

    @Test
    public void unsentTextIsKeptForNextTime() throws Exception {
        // A second chat built from the first one's intent is typed into, finished, and taken
        // through pause, stop and destroy. The screen's own leaving steps therefore run before
        // openPatientChat reopens it, and the reopened input must hold the same text.
        ActivityController<PatientCommunicationActivity> first =
                Robolectric.buildActivity(PatientCommunicationActivity.class, chat.getIntent()).setup();
        Screens.idle();
        ((EditText) first.get().findViewById(R.id.et_sendmessage)).setText("明天上午来复查");
        first.get().finish();
        first.pause().stop().destroy();
        Activity again = openPatientChat();
        assertEquals("明天上午来复查", ((EditText) again.findViewById(R.id.et_sendmessage)).getText().toString());
    }
}
