/*
 * Robolectric tests for the doctor-team screens: creating a team, signing a patient, team details,
 * dissolving a team and the team chat. Before each test, openTeams logs in, clicks the 团队医生 row on
 * NewMainActivity and builds the TeamDoctorActivity it starts into the team field. Robolectric
 * only records the activities that code starts, so next builds the recorded one by hand, and every
 * screen change in these tests goes through it. row finds the clickable list item that holds a
 * text. Chat results are checked through EMClient's chat manager.
 */
package com.belvero.nccndoctor.section.doctor_team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_team.activity.CreateTeamActivity;
import com.belvero.nccndoctor.section.doctor_team.activity.SigningPatientListActivity;
import com.belvero.nccndoctor.section.doctor_team.activity.TeamDoctorActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;


/** The doctor team, from the home tab's "团队医生": creating a team, signing a patient, its details and its chat. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    private TeamDoctorActivity team;

    @Before
    public void openTeams() throws Exception {
        Session.loginDoctor();
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.idle();
        Screens.waitFor(() -> Screens.withText(main.getWindow().getDecorView(), "团队医生") != null);
        row(main, "团队医生").performClick();
        // next turns the intent started by the row click into a live activity.
        team = (TeamDoctorActivity) next(main);
    }

    @After
    public void stop() {
        Session.end();
    }

    /** Builds the activity the given one started last. */
    static Activity next(Activity from) {
        // peekNextStartedActivity leaves the recorded intent in place while the wait runs.
        // getNextStartedActivity then removes it, so each started intent is built only once.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so only an explicit intent works: an
            // implicit one has a null component and fails here. A missing class is rethrown as
            // AssertionError so that it fails like a check.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed so the new activity sees the extras it was started with.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Screens.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row (child of a RecyclerView) showing this text, once it shows. */
    public static View row(Activity activity, String text) {
        try {
            Screens.waitFor(() -> Screens.withText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            // The failure message lists the texts the activity does show, so a mismatch is
            // readable.
            throw new AssertionError(text + " not in " + Screens.shown(activity));
        }
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        // The loop climbs to the direct child of the RecyclerView, the item root whose click the
        // list handles. For a text outside any RecyclerView, the climb reaches the root view,
        // whose parent is not a View, and the cast throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void createATeamWithTwoDoctorsAndSignAPatient() {
        team.findViewById(R.id.tv_create_team).performClick();
        Activity create = next(team);
        row(create, "李雪梅").performClick();
        row(create, "陈志强").performClick();
        create.findViewById(R.id.btn_create).performClick();
        Activity sign = next(create);
        assertTrue(sign instanceof SigningPatientListActivity);
        // The parent of 李明's row is the patient RecyclerView, which is scrolled until 王强 is in
        // view.
        Screens.scrollTo((RecyclerView) row(sign, "李明").getParent(), "王强");
        row(sign, "王强").performClick();
        Screens.waitFor(() -> "邀请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sign.isFinishing());
        // The new team is listed with the two chosen doctors first and the creator, 王建国, last.
        Screens.waitFor(() -> Screens.shown(team).contains("[我创建的] 李雪梅、陈志强、王建国"));
        // the signed patient is a team patient, whose team chat is the new team's own group
        Activity again = Robolectric.buildActivity(TeamDoctorActivity.class).setup().get();
        Screens.withText(again.getWindow().getDecorView(), "患者管理").performClick();
        RecyclerView patients = (RecyclerView) row(again, "李明").getParent();
        // The newly signed 王强 is expected near the end of the list, so the list is scrolled to its
        // last item.
        patients.scrollToPosition(patients.getAdapter().getItemCount() - 1);
        // The search is limited to 王强's row so that his own 团队沟通 button is clicked.
        Screens.withText(row(again, "王强"), "团队沟通").performClick();
        Activity chat = next(again);
        ((EditText) chat.findViewById(com.hyphenate.easeui.R.id.et_sendmessage)).setText("请看王强的检查");
        chat.findViewById(com.hyphenate.easeui.R.id.btn_send).performClick();
        Screens.idle();
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        assertEquals(EMMessage.ChatType.GroupChat, sent.get(sent.size() - 1).getChatType());
        // The last message is a group message whose target is none of these ids, so it went to a
        // group other than the existing ones, such as 2301, which the chat test reads for 李明's
        // team.
        assertFalse(Arrays.asList(null, "2301", "group2201").contains(sent.get(sent.size() - 1).getTo()));
    }

    @Test
    public void creatingATeamWithNoDoctorGivesItsMessage() {
        team.findViewById(R.id.tv_create_team).performClick();
        Activity create = next(team);
        // Nothing is selected before create is clicked.
        create.findViewById(R.id.btn_create).performClick();
        Screens.idle();
        assertEquals("请先选择医生后再创建团队", ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }

    @Test
    public void openTheTeamsDetailsAndItsPatients() {
        // An existing team created by this doctor, listed before any test changes it.
        row(team, "[我创建的] 王建国、李雪梅").performClick();
        Activity details = next(team);
        Screens.waitFor(() -> Screens.shown(details).contains("李雪梅"));
        assertTrue(Screens.shown(details).containsAll(Arrays.asList("团队详情", "解散团队", "邀请医生", "王建国")));
        // The 患者管理 tab of the details switches the shown list to the team's patients.
        Screens.withText(details.getWindow().getDecorView(), "患者管理").performClick();
        Screens.idle();
        assertTrue(Screens.shown(details).containsAll(Arrays.asList("邀请患者", "李明", "肺癌")));
    }

    @Test
    public void sendAMessageInTheTeamChat() {
        Screens.withText(team.getWindow().getDecorView(), "患者管理").performClick();
        View patient = row(team, "李明");
        // Searching only within 李明's row picks his 团队沟通 button rather than another patient's.
        Screens.withText(patient, "团队沟通").performClick();
        Activity chat = next(team);
        assertTrue(Screens.shown(chat).contains("李明的团队"));
        ((EditText) chat.findViewById(com.hyphenate.easeui.R.id.et_sendmessage)).setText("请大家看一下李明的复查报告");
        chat.findViewById(com.hyphenate.easeui.R.id.btn_send).performClick();
        Screens.idle();
        // 2301 is the conversation that the chat opened for 李明's team sends to.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("2301").getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        // The sent text also shows in the chat's own message list.
        assertTrue(Screens.texts(chat.findViewById(com.hyphenate.easeui.R.id.message_list)).contains("请大家看一下李明的复查报告"));
    }

    @Test
    public void dissolvingATeamTakesItOffTheList() {
        row(team, "[我创建的] 王建国、李雪梅").performClick();
        Activity details = next(team);
        details.findViewById(R.id.titleMenu).performClick();
        Screens.idle();
        // titleMenu opens a confirmation dialog, and its btn_confirm dissolves the team.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor(details::isFinishing);
        Screens.waitFor(() -> Screens.withText(team.getWindow().getDecorView(), "[我创建的] 王建国、李雪梅") == null);
        // its patients (李明, 赵丽) leave the team
        Activity again = Robolectric.buildActivity(TeamDoctorActivity.class).setup().get();
        // A fresh TeamDoctorActivity loads the patients again after the dissolve.
        Screens.withText(again.getWindow().getDecorView(), "患者管理").performClick();
        // With the team gone, its patients drop off this list and the count reaches 0.
        Screens.waitFor(() -> Screens.shown(again).contains("共有患者0名"));
        assertFalse(Screens.shown(again).contains("李明"));
    }
}
