/*
 * Tests the to-do list opened from the home screen's to-do entry, using the Steps helpers to log
 * in, tap visible text and build each started screen. openTodo opens the list and taps the pending
 * prescription item, and the caller then takes the prescription screen it started with next. The
 * tests check that submitting a fully set prescription removes its item, that a prescription with
 * an unset drug is refused, and that opening an invitation marks it handled.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.inRow;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.next;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.see;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodoListActivityTest {

    /**
     * Text of the seeded to-do item; tapping it opens the prescription-setting screen.
     */
    private static final String TODO = "李明的处方待确认";

    @After
    public void stop() {
        Steps.end();
    }

    /**
     * Waits for the item to show before tapping it because the list loads from the server. The
     * caller takes the started screen with next.
     */
    private static Activity openTodo() throws Exception {
        Activity main = Steps.home();
        tap(main.findViewById(R.id.ll_todo));
        Activity todo = next(main);
        see(todo, TODO);
        tap(todo, TODO);
        return todo;
    }

    @Test
    public void confirmingPrescriptionTakesItOffTheList() throws Exception {
        Activity todo = openTodo();
        Activity set = next(todo);
        // Taps the prescription_set view in the drug's row and saves the usage shown, so the
        // submit passes the check that every drug is set.
        tap(inRow(set, "吉非替尼片", R.id.prescription_set));
        see(set, "每日一次");
        tap(set, "保存");
        tap(set, "提交处方");
        Screens.waitFor(() -> "处方开药成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the prescription item leaves the list while the other to-do
        // stays.
        Screens.waitFor(() -> Screens.withText(todo.getWindow().getDecorView(), TODO) == null);
        see(todo, "赵丽的随访问卷已填写，请查看");
    }

    @Test
    public void submittingBeforeSettingEveryDrugIsRefused() throws Exception {
        Activity set = next(openTodo());
        see(set, "吉非替尼片");
        // Submitting while the drug's usage is unset is refused with a toast.
        tap(set, "提交处方");
        assertEquals("您还有药品医嘱没有设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingConsultationInvitationMarksItHandled() throws Exception {
        Activity main = Steps.home();
        tap(main.findViewById(R.id.ll_todo));
        Activity todo = next(main);
        tap(todo, "陈志强医生邀请您参加专家主刀");
        // Opening the invitation starts SurgeryConsultationDetailsActivity and removes the
        // invitation from the list, leaving the prescription to-do in place.
        assertEquals(SurgeryConsultationDetailsActivity.class, next(todo).getClass());
        Screens.waitFor(() -> Screens.withText(todo.getWindow().getDecorView(), "陈志强医生邀请您参加专家主刀") == null);
        see(todo, TODO);
    }
}
