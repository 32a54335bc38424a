/*
 * Tests the doctor's own home page, reached from the me tab that ProfileTest.meTab builds. The
 * page shows the profile, introduction, good-at fields and a review, which can be deleted through
 * a confirm dialog. An edited introduction is saved and shows on a freshly built page. At most
 * three good-at fields can be chosen, and a fourth is refused with a toast. The imaging doctor's
 * home page chooses body parts instead.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The doctor's own home page, opened from the "me" tab: reviews, introduction, good-at fields. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        NewMainActivity main = ProfileTest.meTab();
        main.findViewById(R.id.tv_home_page).performClick();
        // ProfileTest.next builds the screen the main one started, typed as
        // GeneralDoctorHomeActivity.
        home = ProfileTest.next(main, GeneralDoctorHomeActivity.class);
    }

    @After
    public void tearDown() {
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void showsProfileAndReviewsAndDeletesAReview() {
        Screens.waitFor(() -> Screens.shown(home).contains("王医生非常耐心，讲解清楚"));
        assertTrue(Screens.shown(home).containsAll(java.util.Arrays.asList("王建国", "主任医师", "肿瘤内科",
                "北京协和医院", "肺癌 / 乳腺癌", "周一、周三上午门诊", "李明")));
        tap(home, "删除");
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Deleting the only review leaves the empty-state text.
        Screens.waitFor(() -> Screens.shown(home).contains("暂无评价"));
    }

    @Test
    public void editedIntroductionIsSaved() {
        Screens.waitFor(() -> Screens.shown(home).contains("周一、周三上午门诊"));
        home.findViewById(R.id.edt_resume).performClick();
        ((EditText) home.findViewById(R.id.individual_resume)).setText("专注肺癌靶向治疗");
        tap(home, "保存");
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new page is built to show that the introduction was saved, not only kept on the open
        // page.
        Activity again = Robolectric.buildActivity(GeneralDoctorHomeActivity.class).setup().get();
        Screens.waitFor(() -> Screens.shown(again).contains("专注肺癌靶向治疗"));
    }

    @Test
    public void goodAtFieldsAtMostThreeShowOnHomePage() throws Exception {
        Screens.waitFor(() -> Screens.shown(home).contains("肺癌 / 乳腺癌"));
        tap(home, "擅长领域 >");
        Activity fields = open(home);
        assertEquals(GoodAtFieldActivity.class, fields.getClass());
        // With 肺癌 and 乳腺癌 already chosen, 胃癌 makes three and 肝癌 would make four, so 肝癌 is refused
        // with the toast.
        tap(fields, "胃癌");
        tap(fields, "肝癌");
        assertEquals("最多可选择3个擅长领域", ShadowToast.getTextOfLatestToast());
        tap(fields, "保存");
        Screens.waitFor(fields::isFinishing);
        // The home page joins the chosen fields with " / ", now three of them.
        Screens.waitFor(() -> Screens.shown(home).contains("肺癌 / 乳腺癌 / 胃癌"));
        assertFalse(Screens.shown(home).contains("肝癌"));
    }

    @Test
    public void imagingDoctorsPartsAreChosenOnTheirHomePage() throws Exception {
        // The imaging home page is started from the general one and built by open.
        ImgDoctorHomeActivity.actionStart(home);
        Activity imgHome = open(home);
        Screens.waitFor(() -> Screens.shown(imgHome).contains("胸部"));
        tap(imgHome, "擅长领域 >");
        Activity parts = open(imgHome);
        // Its good-at entry opens the body-part chooser rather than the field chooser.
        assertEquals(GoodAtPartActivity.class, parts.getClass());
        tap(parts, "腹部");
        tap(parts, "保存");
        Screens.waitFor(parts::isFinishing);
        // 胸部 was shown before, and after saving both parts are shown.
        Screens.waitFor(() -> Screens.shown(imgHome).containsAll(java.util.Arrays.asList("胸部", "腹部")));
    }
}
