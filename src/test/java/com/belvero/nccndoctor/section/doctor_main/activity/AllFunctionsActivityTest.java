/*
 * Logs in, opens the main screen, scrolls its menu to 全部模块 and opens the all-functions screen,
 * checking its shown texts in order: title, 编辑 and then the functions. In edit mode, deleting 云刀
 * from the chosen list moves it to the list of other functions. Saving finishes the screen, and
 * the main screen then no longer shows 云刀 but still shows 云查房. The open and tap steps come from
 * InstantMessengerActivityTest.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** "全部功能" from the home tab's menu: the chosen functions above, the others below; editing changes the home menu. */
@RunWith(RobolectricTestRunner.class)
public class AllFunctionsActivityTest {

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void openAllFunctionsAndRemoveOne() throws Exception {
        Session.loginDoctor();
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The entry may lie beyond the visible part of the menu list, so it is scrolled into view
        // before the tap.
        Screens.scrollTo(main.findViewById(R.id.rcy_Item), "全部模块");
        tap(main, "全部模块");
        Activity all = open(main);
        // The list is compared in screen order, so a moved, missing or added function fails the
        // check.
        assertEquals(Arrays.asList("全部功能", "编辑", "我的患者", "专家主刀", "处方开药", "云查房", "云刀", "多学科会诊",
                "远程影像会诊"), Screens.shown(all));

        tap(all, "编辑");
        RecyclerView chosen = all.findViewById(R.id.rcy_function);
        View knife = Screens.withText(chosen, "云刀");
        ((View) knife.getParent()).findViewById(R.id.iv_delete).performClick();
        Screens.idle();
        RecyclerView others = all.findViewById(R.id.all_function);
        assertTrue(Screens.texts(others).contains("云刀"));
        tap(all, "保存");
        // Saving finishes the screen at once, and the main screen's menu is checked after
        // Screens.idle.
        assertTrue(all.isFinishing());
        Screens.idle();
        assertFalse(Screens.shown(main).contains("云刀"));
        assertTrue(Screens.shown(main).contains("云查房"));
    }
}
