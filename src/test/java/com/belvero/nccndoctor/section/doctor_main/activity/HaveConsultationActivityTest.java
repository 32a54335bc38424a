/*
 * Tests the consultation records screen opened from the me tab's prescription entry. A
 * prescription row at ¥547.00 opens a web view, and 李明's row opens the image consultation details.
 * Filtering by 专家主刀 shows 赵丽's record and hides the prescription. records builds the screen the
 * same way for both tests.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.next;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.see;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.section.base.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaveConsultationActivityTest {

    @After
    public void stop() {
        Steps.end();
    }

    /**
     * Opens the main screen through Steps.home, switches to me and taps the prescription entry,
     * then builds the screen that tap started.
     */
    private static Activity records() throws Exception {
        Activity main = Steps.home();
        tap(main, "我的");
        tap(main.findViewById(R.id.tv_prescription));
        return next(main);
    }

    @Test
    public void recordsOpenPrescriptionAndConsultationDetails() throws Exception {
        Activity records = records();
        tap(records, "¥547.00");
        // next builds the activity the last tap started, and only its class is checked.
        assertEquals(WebViewActivity.class, next(records).getClass());
        tap(records, "患者：李明");
        assertEquals(ImgConsultationDetailsActivity.class, next(records).getClass());
    }

    @Test
    public void typeFilterShowsOnlyThatType() throws Exception {
        Activity records = records();
        see(records, "¥547.00");
        tap(records, "筛选");
        tap(records, "专家主刀");
        see(records, "患者：赵丽");
        // withText gives null when no view shows the text, so this checks that the prescription
        // row is gone after filtering.
        assertNull(Screens.withText(records.getWindow().getDecorView(), "¥547.00"));
    }
}
