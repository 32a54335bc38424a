/*
 * Robolectric tests that drive the follow-up centre through its real screens. Each test logs a
 * doctor in first, then logs out of the chat client and ends the session afterwards. Navigation is
 * simulated: next builds whichever activity the current screen last started, and tap climbs from
 * the matched text to the nearest clickable ancestor. Assertions read shown text, toasts and
 * started intents, and for charts they count exact-colour pixels in the natively rendered view.
 * Expected results follow from the seeded data, for example two men and one woman, or a template
 * already used three times.
 */
package com.belvero.nccndoctor.section.doctor_follow_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.activity.FollowUpDetailsActivity;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.EntrustsAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.KnowLedgesAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.adapter.QuestionnairesAdapter;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.EntrustsBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.KnowLedgesBean;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.QuestionnairesBean;
import com.belvero.nccndoctor.section.doctor_main.activity.AddPatientsTest;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.hyphenate.chat.EMClient;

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

import java.time.Duration;


/** Follow-up centre: patients, their plans, templates, resend, delete, statistics, questionnaires. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowUpCenterTest {

    /**
     * Runs before every test, so each test starts with a logged-in doctor session.
     */
    @Before
    public void login() throws Exception {
        Session.loginDoctor();
    }

    @After
    public void stop() {
        // Logs out of the chat client before ending the session, so the next test's login starts
        // from a logged-out state.
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /** Builds the activity the given one started last. */
    private static Activity next(Activity from) throws Exception {
        // Takes the started intent that Robolectric recorded and builds its activity class through
        // the full lifecycle with that same intent, so the extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screens.idle();
        return next;
    }

    /** Taps the text: the tap lands on the row or button holding it. */
    private static void tap(View root, String text) {
        View view = Screens.withText(root, text);
        assertNotNull(text, view);
        // Climbs the parent views until one is clickable, so tapping a label clicks its row. If no
        // parent is clickable, the top-most view gets the click anyway.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    private static View dialog() {
        // Expects a dialog to have been shown already; the latest dialog's decor view becomes the
        // root for tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    private static Activity openCenter() throws Exception {
        // Builds a fresh home screen on each call and reaches the centre by tapping its entry. It
        // then waits until a seeded patient is shown, so later lookups see loaded data.
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.waitFor(() -> Screens.shown(home).contains("新版首页"));
        tap(home.getWindow().getDecorView(), "新版首页");
        Activity center = next(home);
        Screens.waitFor(() -> Screens.shown(center).contains("李明"));
        return center;
    }

    private static Activity openPatient(Activity center) throws Exception {
        // The details screen counts as loaded once the patient's seeded questionnaire item is
        // shown.
        tap(center.getWindow().getDecorView(), "李明");
        Activity details = next(center);
        Screens.waitFor(() -> Screens.shown(details).contains("术后1个月复查问卷"));
        return details;
    }

    @Test
    public void listsPatientsUnderFollowUp() throws Exception {
        Activity center = openCenter();
        // By default only patients under follow-up are listed, so the seeded patient whose
        // follow-up is completed must be absent.
        assertTrue(Screens.shown(center).containsAll(java.util.Arrays.asList("随访中心", "李明", "男  56岁  肺癌")));
        assertFalse(Screens.shown(center).contains("赵丽"));
    }

    @Test
    public void showsPatientPlanAndItems() throws Exception {
        Activity details = openPatient(openCenter());
        assertTrue(Screens.shown(details).containsAll(java.util.Arrays.asList("随访详情", "李明", "肺癌术后随访方案",
                "术后1个月复查问卷", "已填写", "用药提醒", "未发送")));
        // a filled questionnaire opens its preview
        tap(details.getWindow().getDecorView(), "已填写");
        // Checks only the started intent's target; the preview screen itself is never built.
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
    }

    /** From the patient's follow-up details: 我的化疗随访方案, first reminder on the picker's first date (today). */
    private static void givePlan(Activity details) throws Exception {
        // The title menu opens the plan allocation screen.
        details.findViewById(R.id.titleMenu).performClick();
        Activity allocation = next(details);
        Screens.waitFor(() -> Screens.shown(allocation).contains("我的化疗随访方案"));
        tap(allocation.getWindow().getDecorView(), "使用");
        // Tapping use only selects the plan and toasts its name. The same text then serves as the
        // label of the save button, which needs a confirmation in the dialog.
        assertEquals("使用我的化疗随访方案", ShadowToast.getTextOfLatestToast());
        tap(allocation.getWindow().getDecorView(), "使用我的化疗随访方案");
        tap(dialog(), "确定");
        // Waits for the allocation screen to finish before checking the success toast and the
        // refreshed details.
        Screens.waitFor(allocation::isFinishing);
        assertEquals("方案使用成功", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> Screens.shown(details).contains("我的化疗随访方案"));
    }

    @Test
    public void givesPatientPlanFromTemplate() throws Exception {
        Activity details = openPatient(openCenter());
        givePlan(details);
        tap(details.getWindow().getDecorView(), "我的化疗随访方案");
        // the template's items, not yet sent, the first on the reminder date and the next 14 days later as there
        java.util.List<String> shown = Screens.shown(details);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("术后1个月复查问卷", "未发送",
                java.time.LocalDate.now().toString(), java.time.LocalDate.now().plusDays(14).toString())));
        assertFalse(shown.contains("已填写"));
        // The details screen's title menu leads to the templates list here, and the count is
        // polled until it shows the new use.
        details.findViewById(R.id.titleMenu).performClick(); // the template counts one use more (seeded 3)
        Activity templates = next(details);
        Screens.waitFor(() -> Screens.shown(templates).contains("使用4次"));
    }

    @Test
    public void resendsQuestionnairesToPatientsWithAPlan() throws Exception {
        Activity center = openCenter();
        View root = center.getWindow().getDecorView();
        // Switches to the tab for patients without a configured plan, where a seeded patient has
        // an unsent item.
        tap(root, "未配置");
        Screens.waitFor(() -> Screens.shown(center).containsAll(java.util.Arrays.asList("王强", "未发送")));
        tap(root, "一键重发问卷");
        Screens.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        tap(root, "未配置");
        // A fixed pause followed by an idle, because this asserts that nothing changes, which
        // cannot be polled for.
        Thread.sleep(500);
        Screens.idle();
        assertTrue(Screens.shown(center).contains("未发送")); // no plan, nothing to send
        tap(root, "王强");
        // Giving that patient a plan moves them to the in-follow-up tab, where a resend now clears
        // their unsent mark.
        givePlan(next(center));
        tap(root, "随访中");
        Screens.waitFor(() -> Screens.shown(center).containsAll(java.util.Arrays.asList("王强", "未发送")));
        // Clearing toasts makes the next wait see only this resend's toast, not the identical
        // earlier one.
        ShadowToast.reset();
        tap(root, "一键重发问卷");
        Screens.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        tap(root, "随访中");
        Screens.waitFor(() -> !Screens.shown(center).contains("未发送"));
        assertTrue(Screens.shown(center).contains("王强"));
    }

    @Test
    public void aReusedPlanRowShowsOnlyItsOwnDiseases() {
        // A bare activity is enough to serve as the adapters' context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionnairesBean questionnaire = new QuestionnairesBean();
        // Only the first item of each pair carries disease text; the second is a fresh bean with
        // none.
        questionnaire.setText("肺癌,乳腺癌");
        EntrustsBean entrust = new EntrustsBean();
        entrust.setText("肺癌");
        KnowLedgesBean knowledge = new KnowLedgesBean();
        knowledge.setText("肺癌");
        assertNoDiseasesOnReuse(new QuestionnairesAdapter(screen), questionnaire, new QuestionnairesBean());
        assertNoDiseasesOnReuse(new EntrustsAdapter(screen), entrust, new EntrustsBean());
        assertNoDiseasesOnReuse(new KnowLedgesAdapter(screen), knowledge, new KnowLedgesBean());
    }

    /** Binds the row to the item with diseases, then reuses it for the one without. */
    private static <T> void assertNoDiseasesOnReuse(RefreshAdapter<T> adapter, T withDiseases, T without) {
        // Two items, so one holder can be bound at position 0 and then rebound at position 1, the
        // way a recycled row would be.
        adapter.refreshData(java.util.Arrays.asList(withDiseases, without));
        // A detached list with a layout manager serves only as the parent for creating the holder.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        RecyclerView diseases = row.itemView.findViewById(R.id.follow_up_diseases);
        assertTrue(diseases.getAdapter().getItemCount() > 0);
        adapter.onBindViewHolder(row, 1);
        // After rebinding, the nested disease list must be empty, so diseases left over from the
        // first item fail here.
        assertEquals(0, diseases.getAdapter().getItemCount());
    }

    @Test
    public void thePlanDeleteListClosesWhenTheScreenIsRecreated() throws Exception {
        Activity center = openCenter();
        tap(center.getWindow().getDecorView(), "李明");
        // Built through a controller instead of next, so the test can recreate this same activity
        // later.
        ActivityController<FollowUpDetailsActivity> controller = Robolectric.buildActivity(FollowUpDetailsActivity.class,
                shadowOf(center).getNextStartedActivity()).setup();
        Screens.waitFor(() -> Screens.shown(controller.get()).contains("术后1个月复查问卷"));
        tap(controller.get().getWindow().getDecorView(), "删除方案");
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("FollowDeleteDialogFragment"));
        // Recreation restores the dialog fragment without its builder data. The dialog's null-data
        // check then dismisses it, so after idling the tag finds nothing.
        controller.recreate();
        Screens.idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FollowDeleteDialogFragment"));
    }

    @Test
    public void deletesPlan() throws Exception {
        Activity details = openPatient(openCenter());
        View root = details.getWindow().getDecorView();
        // no plan ticked: no request
        tap(root, "删除方案");
        // Pressed with no plan ticked, so the callback receives an empty id list.
        tap(dialog(), "删除");
        // A fixed pause again, because the assertion is that no toast appears at all.
        Thread.sleep(500);
        Screens.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(root, "删除方案");
        // Tapping the plan name ticks its check box, since tap climbs to the clickable box.
        tap(dialog(), "肺癌术后随访方案");
        tap(dialog(), "删除");
        Screens.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> Screens.shown(details).contains("当前暂无随访方案"));
        java.util.List<String> shown = Screens.shown(details);
        assertFalse(shown.contains("术后1个月复查问卷") || shown.contains("删除方案"));
    }

    @Test
    public void drawsStatisticsFromCounts() throws Exception {
        Activity center = openCenter();
        tap(center.getWindow().getDecorView(), "随访统计");
        tap(center.getWindow().getDecorView(), "性别");
        // Advances the main looper's clock by two seconds, so delayed drawing work has run before
        // pixels are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View pie = center.findViewById(R.id.sex_pieChart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        // seed: two men, one woman -> the men's slice is twice the women's
        int men = pixels(pie, Color.rgb(92, 141, 242));
        int women = pixels(pie, Color.rgb(255, 97, 138));
        // The ratio is checked within a 1.6 to 2.4 band instead of exactly 2, because only
        // exact-colour pixels count. For example, 200 women's pixels require between 320 and 480
        // men's pixels. The floor of more than 100 rules out an empty chart.
        assertTrue(men + " / " + women, women > 100 && men > 1.6 * women && men < 2.4 * women);
        // the seeded plans' questionnaire items are filled: a filled bar, the unfilled colour only in the legend
        assertTrue(pixels(center.findViewById(R.id.chart_patients), Color.rgb(246, 139, 17)) > 100);
        assertTrue(pixels(center.findViewById(R.id.chart_patients), Color.rgb(249, 224, 195)) < 100);
        // plans given in 2021-11 and 2021-12: the months in date order
        XAxis months = ((LineChart) center.findViewById(R.id.line_chart)).getXAxis();
        // Reads the formatted axis labels at positions 0 and 1.
        assertEquals(java.util.Arrays.asList("11月", "12月"),
                java.util.Arrays.asList(months.getFormattedLabel(0), months.getFormattedLabel(1)));
    }

    @Test
    public void countsNewPatientsInTheirAgeBands() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Adds patients aged 52 and 35 through the patient record screens, so they join the seeded
        // ages.
        RouteUtil.forwardPatientRecord(home);
        Activity list = next(home);
        for (String age : new String[]{"52", "35"}) {
            list.findViewById(R.id.tv_add_patient).performClick();
            AddPatientsTest.addPatient(next(list), "新患者" + age, age);
        }
        Activity center = openCenter();
        tap(center.getWindow().getDecorView(), "随访统计");
        tap(center.getWindow().getDecorView(), "年龄段");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View pie = center.findViewById(R.id.age_pieChart);
        // 30-39: 1, 40-49: 1, 50-59: 2 (56 and 52), 60-69: 1, one colour each in that order
        int[] slices = new int[4];
        for (int i = 0; i < 4; i++) {
            // The whole window's count must reach 98% of the pie view's own count, so drawing cut
            // off by the screen edge fails the test.
            slices[i] = pixels(center.getWindow().getDecorView(), ColorTemplate.MATERIAL_COLORS[i]);
            // all of each band, its slice and its legend's key beside its name, is inside the screen
            int drawn = pixels(pie, ColorTemplate.MATERIAL_COLORS[i]);
            assertTrue(slices[i] + " of " + drawn, slices[i] > 0.98 * drawn);
        }
        String counts = java.util.Arrays.toString(slices);
        // Bands 0, 1 and 3 hold one patient each and must match within 20%, while band 2 holds two
        // and must be about double. For example, with slices[0] = 500, slices[1] and slices[3]
        // must fall in 400 to 600, and slices[2] in 800 to 1200.
        assertTrue(counts, slices[0] > 100 && Math.abs(slices[1] - slices[0]) < 0.2 * slices[0]
                && Math.abs(slices[3] - slices[0]) < 0.2 * slices[0]);
        assertTrue(counts, slices[2] > 1.6 * slices[0] && slices[2] < 2.4 * slices[0]);
    }

    @Test
    public void listsQuestionnaires() throws Exception {
        Activity center = openCenter();
        tap(center.getWindow().getDecorView(), "问卷");
        Screens.waitFor(() -> Screens.shown(center).contains("术后生活质量问卷"));
        assertTrue(Screens.shown(center).contains("化疗不良反应问卷"));
        tap(center.getWindow().getDecorView(), "术后生活质量问卷");
        Intent preview = shadowOf(center).getNextStartedActivity();
        // Checks only the end of the URL, where the query carries the user id, a type and the
        // seeded questionnaire's id.
        assertTrue(preview.getStringExtra("url").endsWith("preview?userId=1&type=1&id=2501"));
    }

    @Test
    public void choosesTemplateFromMoreTemplatesDetails() throws Exception {
        Activity details = openPatient(openCenter());
        details.findViewById(R.id.titleMenu).performClick();
        Activity allocation = next(details);
        Screens.waitFor(() -> Screens.shown(allocation).contains("乳腺癌随访方案"));
        // Opens the more-templates list, which shows the system templates but not the doctor's own
        // template.
        allocation.findViewById(R.id.system_solutions).performClick();
        Activity more = next(allocation);
        Screens.waitFor(() -> Screens.shown(more).contains("肺癌术后随访方案"));
        assertFalse(Screens.shown(more).contains("我的化疗随访方案"));
        ((android.widget.EditText) more.findViewById(R.id.edit)).setText("乳腺");
        // Advances the clock one second so any delayed filtering of the typed text has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitFor(() -> !Screens.shown(more).contains("肺癌术后随访方案"));
        // Goes to the name's parent, so the details link is found in the same row as the template
        // name.
        View row = (View) Screens.withText(more.getWindow().getDecorView(), "乳腺癌随访方案").getParent();
        Screens.withText(row, "查看详情").performClick();
        Activity template = next(more);
        Screens.waitFor(() -> Screens.shown(template).contains("乳腺癌随访方案"));
        assertTrue(Screens.shown(template).contains("内分泌治疗须知"));
        tap(template.getWindow().getDecorView(), "使用此方案");
        // Using the template finishes the detail screen, and the allocation screen then offers a
        // save button for that template.
        assertTrue(template.isFinishing());
        Screens.waitFor(() -> Screens.shown(allocation).contains("使用乳腺癌随访方案"));
    }

    @Test
    public void filtersPatientsByStatusAndName() throws Exception {
        Activity center = openCenter();
        tap(center.getWindow().getDecorView(), "已完成");
        Screens.waitFor(() -> Screens.shown(center).contains("赵丽"));
        assertFalse(Screens.shown(center).contains("李明"));
        tap(center.getWindow().getDecorView(), "随访中");
        Screens.waitFor(() -> Screens.shown(center).contains("李明"));
        ((android.widget.EditText) center.findViewById(R.id.edit)).setText("赵");
        // Advances the clock one second so the name search runs before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitFor(() -> !Screens.shown(center).contains("李明"));
    }

    @Test
    public void asksForPlanBeforeSaving() throws Exception {
        Activity details = openPatient(openCenter());
        details.findViewById(R.id.titleMenu).performClick();
        Activity allocation = next(details);
        // With no plan chosen, the save button only toasts a prompt and leaves the screen open.
        tap(allocation.getWindow().getDecorView(), "请先选择方案");
        assertEquals("请先选择方案", ShadowToast.getTextOfLatestToast());
        assertFalse(allocation.isFinishing());
    }

    /**
     * Counts exact ARGB matches only, so anti-aliased edge pixels in blended shades are excluded.
     */
    private static int pixels(View view, int color) {
        Bitmap bitmap = Screens.drawn(view);
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
