/*
 * Opens the toolbox from the home tab before each test, using the open and tap helpers from
 * InstantMessengerActivityTest, and waits for "即时通" so the server-configured tool list is loaded.
 * One test checks the shown labels in order, the tool icons' colours and the common-tools web
 * page; the other follows a medication reminder to its details. Teardown logs out of chat and ends
 * the session.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.base.ToolsWebViewActivity;
import com.hyphenate.chat.EMClient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The toolbox on the home tab: the tools the server configures, the tools page and medication reminders. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxesActivityTest {

    /**
     * Toolbox activity opened by start; both tests begin from it.
     */
    private Activity tools;

    @Before
    public void start() throws Exception {
        Session.loginDoctor();
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        tap(main, "工具箱");
        tools = open(main);
        Screens.waitFor(() -> Screens.shown(tools).contains("即时通"));
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void openToolboxAndToolsPage() throws Exception {
        // Labels are compared in display order: the page title, then nine tools.
        assertEquals(Arrays.asList("工具箱", "云查房", "专家主刀", "多学科会诊", "云刀", "影像会诊", "常用工具", "用药提醒",
                "患者咨询", "即时通"), Screens.shown(tools));
        // each tool shows its icon, opaque and in a colour of its own
        RecyclerView grid = tools.findViewById(R.id.rcy_function);
        // A set keeps only distinct colours, so a size of 9 means nine different icon colours.
        // This holds only if all nine grid rows are laid out, because getChildCount counts
        // attached children only.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.img);
            colours.add(((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
        }
        assertEquals(9, colours.size());
        // Color.alpha extracts the top byte, so 0xFF for every colour means that no icon is
        // translucent.
        assertTrue(colours.stream().allMatch(colour -> Color.alpha(colour) == 0xFF));
        tap(tools, "常用工具");
        Activity page = open(tools);
        assertEquals(ToolsWebViewActivity.class, page.getClass());
        assertTrue(Screens.shown(page).contains("常用工具"));
    }

    @Test
    public void openMedicationReminderDetails() throws Exception {
        // Going from the "用药提醒" tool to the list, and then from its row to the details, waits for
        // the details time before checking the patient heading.
        tap(tools, "用药提醒");
        Activity reminders = open(tools);
        assertEquals(MedicationRemindActivity.class, reminders.getClass());
        tap(reminders, "吉非替尼片 每日一次，每次250mg");
        Activity details = open(reminders);
        Screens.waitFor(() -> Screens.shown(details).contains("时间：2021-12-09 10:00"));
        assertTrue(Screens.shown(details).contains("李明的用药提醒"));
    }
}
