/*
 * Robolectric tests for the clinical-trial recruitment screens, each driven as a user would from
 * NewMainActivity. Every test first calls start, which logs in, opens the trial list into the
 * shared trials field and waits for the lung trial to appear, so trials is only usable after that
 * call. From the list, tests open the details, the collection list, patient choosing, posting and
 * the subscription popup, and check the texts each one shows. The tests rely on fixed starting
 * data: the lung trial is already collected, and 李明 is already recommended to it. After every
 * test, stop logs out and ends the session.
 */
package com.belvero.nccndoctor.section.doctor_recruitment;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_main.ConsultationTest;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Clinical-trial recruitment, from the home tab's "临床招募": trials by disease, collecting, recommending patients. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

    /**
     * Shown under the default lung filter, so start also uses its appearance as the sign that the
     * list has loaded.
     */
    private static final String LUNG = "EGFR突变非小细胞肺癌III期临床研究";
    private static final String BREAST = "HER2阳性乳腺癌新辅助治疗研究";
    /**
     * Set by start and null before it, so every test calls start before touching the list.
     */
    private Activity trials;

    /**
     * The phone picks the account; only one test passes a different number, for a doctor with no
     * patients to choose. Login comes first, and the main activity is then built through
     * Robolectric's setup, which runs create, start and resume.
     */
    private void start(String phone) throws Exception {
        Session.loginDoctor(phone);
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        tap(main, "临床招募");
        trials = open(main);
        Screens.waitFor(() -> Screens.shown(trials).contains(LUNG));
    }

    @After
    public void stop() {
        // As an @After method this runs even when a test fails, so neither the chat login nor the
        // app session carries over into the next test.
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /** Taps an item of the "更多操作" menu (a popup window). */
    private void menu(String item) {
        // The menu opens as a popup in its own window, outside the activity's decor view, so its
        // item is searched for in lastWindow.
        tap(trials, "更多操作");
        Screens.withText(lastWindow(), item).performClick();
        Screens.idle();
    }

    private static View lastWindow() {
        // The last root in this list is taken to be the most recently added window, here the popup
        // that was just opened. With no windows at all, the index would be -1 and the lookup would
        // throw.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]);
    }

    private static void confirm() {
        // Only the latest dialog is searched. The delete prompt and the patient-recommendation
        // prompt both reach this same 确定 button.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.idle();
    }

    private static void waitToast(String text) {
        // Only the most recent toast is compared, so a later toast with other text hides an
        // earlier match.
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void filterTrialsByDisease() throws Exception {
        start(Session.DOCTOR_PHONE);
        // With no tap, the list starts filtered to lung cancer with its subtype.
        assertTrue(Screens.shown(trials).containsAll(Arrays.asList("已选病种：肺癌", "非小细胞肺癌")));
        tap(trials, "乳腺癌");
        Screens.waitFor(() -> Screens.shown(trials).contains(BREAST));
        List<String> shown = Screens.shown(trials);
        assertTrue(shown.containsAll(Arrays.asList("已选病种：乳腺癌", "HER2阳性早期乳腺癌", "入组要点：复旦大学附属肿瘤医院")));
        // Choosing breast cancer replaces the filter rather than adding to it, so the lung trial
        // drops out.
        assertFalse(shown.contains(LUNG));
    }

    @Test
    public void searchWithoutMatchShowsNoTrials() throws Exception {
        start(Session.DOCTOR_PHONE);
        EditText search = trials.findViewById(R.id.edit);
        search.setText("胰腺癌");
        // Setting the text alone runs no search; the search starts only when the keyboard's search
        // action is sent.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(() -> Screens.shown(trials).contains("暂无招募项目"));
        assertFalse(Screens.shown(trials).contains(LUNG));
    }

    @Test
    public void collectATrialAndFindItInTheCollectionList() throws Exception {
        start(Session.DOCTOR_PHONE);
        tap(trials, "乳腺癌");
        tap(trials, BREAST);
        Activity details = open(trials);
        assertTrue(Screens.shown(details).containsAll(Arrays.asList("项目编号：P2602", "18-70岁女性", "心功能不全")));
        tap(details, "收藏招募");
        waitToast("收藏成功！");
        // After a successful collect, the details button flips to its opposite action.
        Screens.waitFor(() -> Screens.shown(details).contains("取消收藏"));
        menu("我的收藏");
        Activity stars = open(trials);
        Screens.waitFor(() -> Screens.shown(stars).contains(BREAST));
        // The lung trial is listed too, although only the breast trial was collected here, because
        // the lung trial starts out collected.
        assertTrue(Screens.shown(stars).containsAll(Arrays.asList("招募收藏列表", LUNG, "入组要点：复旦大学附属肿瘤医院")));
    }

    @Test
    public void uncollectFromTheDetailsAndFromTheCollectionList() throws Exception {
        start(Session.DOCTOR_PHONE);
        // The lung trial is already collected, so its details first offer 取消收藏.
        tap(trials, LUNG);
        Activity details = open(trials);
        tap(details, "取消收藏");
        waitToast("取消成功！");
        Screens.waitFor(() -> Screens.shown(details).contains("收藏招募"));
        tap(details, "收藏招募");
        waitToast("收藏成功！");
        menu("我的收藏");
        Activity stars = open(trials);
        tap(stars, "删除");
        // The confirmation text is checked in the activity's shown texts before the dialog is
        // confirmed.
        assertTrue(Screens.shown(stars).contains("是否删除本条招募信息？"));
        confirm();
        waitToast("删除成功！");
        Screens.waitFor(() -> !Screens.shown(stars).contains(LUNG));
    }

    @Test
    public void recommendTwoPatientsAndSeeTheirState() throws Exception {
        start(Session.DOCTOR_PHONE);
        tap(trials, LUNG);
        Activity details = open(trials);
        Screens.waitFor(() -> Screens.shown(details).contains("已推荐患者"));
        for (String patient : Arrays.asList("赵丽", "王强")) {
            tap(details, "推荐患者");
            Activity choose = open(details);
            // A patient row may lie below the visible part of the list, so it is scrolled into
            // view inside refreshView's RecyclerView before the tap.
            Screens.scrollTo(ConsultationTest.find(choose.findViewById(R.id.refreshView), RecyclerView.class), patient);
            tap(choose, patient);
            assertTrue(Screens.shown(choose).contains("确定推荐患者" + patient + "吗？"));
            confirm();
            // The chooser finishes after the confirm, and the toast is read directly at that point
            // rather than waited for.
            Screens.waitFor(choose::isFinishing);
            assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
            Screens.waitFor(() -> Screens.shown(details).contains(patient));
        }
        menu("推荐状态");
        Activity state = open(trials);
        Screens.waitFor(() -> Screens.shown(state).contains("王强"));
        List<String> shown = Screens.shown(state);
        assertTrue(shown.containsAll(Arrays.asList("李明", "赵丽", LUNG)));
        // Each recommendation row repeats the trial title, so 3 = 1 row for 李明, already
        // recommended, + 2 rows for the patients added in the loop.
        assertEquals(3, shown.stream().filter(LUNG::equals).count());
        tap(state, "已入组");
        // The 已入组 filter drops 赵丽, a patient who was only just recommended.
        Screens.waitFor(() -> !Screens.shown(state).contains("赵丽"));
    }

    @Test
    public void recommendingWithNoPatientToChooseGivesItsMessage() throws Exception {
        // This account has no patients, so the chooser shows a message. That text is longer than
        // the fragment, so it is matched by substring with anyMatch.
        start("13800000002");
        tap(trials, LUNG);
        Activity details = open(trials);
        tap(details, "推荐患者");
        Activity choose = open(details);
        Screens.waitFor(() -> Screens.shown(choose).stream().anyMatch(t -> t.contains("您就可以给患者推荐招募项目")));
    }

    @Test
    public void postARecruitmentOnceEveryFieldIsFilled() throws Exception {
        start(Session.DOCTOR_PHONE);
        tap(trials, "发布招募");
        Activity post = open(trials);
        // The doctor's name, phone and hospital are filled in before the user types anything.
        assertTrue(Screens.shown(post).containsAll(Arrays.asList("王建国", "13800000001", "北京协和医院")));
        tap(post, "提交");
        // Validation reports one empty field per submit, starting with the project name.
        assertEquals("请填写申办方项目名称", ShadowToast.getTextOfLatestToast());
        // Filling these four fields with any text gets past their checks, and the next submit then
        // complains about edt_normal.
        int[] fields = {R.id.edt_projectName, R.id.edt_hosptailId, R.id.edt_drugType, R.id.edt_indications};
        for (int id : fields) {
            ((EditText) post.findViewById(id)).setText("胰腺癌新药研究");
        }
        tap(post, "提交");
        assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.edt_normal)).setText("18-75岁");
        tap(post, "提交");
        Screens.waitFor(() -> Screens.shown(post).contains("温馨提示"));
        // The tip dialog's 我知道了 button closes it, and the post screen then finishes.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        Screens.waitFor(post::isFinishing);
    }

    @Test
    public void subscribeTheConditionsAndUseASubscription() throws Exception {
        start(Session.DOCTOR_PHONE);
        tap(trials, "乳腺癌");
        menu("订阅条件");
        // The popup's root is captured once and read again after each change.
        View subscriptions = lastWindow();
        Screens.waitFor(() -> Screens.texts(subscriptions).contains("使用"));
        // This is an exact, ordered list of 10 texts: the current conditions (全国, 乳腺癌), the 订阅
        // button, the 我的订阅 header, then one existing 北京市 lung subscription with its 使用 and 取消订阅.
        assertEquals(Arrays.asList("全国", "乳腺癌", "订阅", "我的订阅", "北京市", "北京市", "肺癌", "非小细胞肺癌", "使用", "取消订阅"),
                Screens.texts(subscriptions));
        Screens.withText(subscriptions, "订阅").performClick();
        waitToast("订阅成功");
        // The count grows from 10 to 14 once the new subscription shows in the list.
        Screens.waitFor(() -> Screens.texts(subscriptions).size() == 14);
        Screens.withText(subscriptions, "使用").performClick();
        // The following assertions expect the 北京市 lung conditions, so the 使用 clicked belongs to
        // the existing subscription.
        Screens.waitFor(() -> Screens.shown(trials).contains(LUNG));
        assertTrue(Screens.shown(trials).containsAll(Arrays.asList("北京市", "已选病种：肺癌")));
    }
}
