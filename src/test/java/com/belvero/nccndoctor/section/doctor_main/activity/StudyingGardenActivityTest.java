package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** 学习园地 from the home menu: the article, video and PDF libraries, searched and filtered by tumour. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // a tall phone: the home menu's third row is on screen
public class StudyingGardenActivityTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    @Test
    public void listsTheLibrariesAndNarrowsThemBySearchAndTumour() throws Exception {
        Activity main = Steps.home();
        // 学习园地 appears both here and on the tab bar, so the search is confined to the menu.
        View menu = main.findViewById(R.id.rcy_Item); // the home menu, not the tab of the same name
        Screens.waitFor(() -> Screens.withText(menu, "学习园地") != null);
        Steps.tap(Screens.withText(menu, "学习园地"));
        Activity garden = Steps.next(main);
        Screens.waitFor(() -> Screens.shown(garden).containsAll(Arrays.asList("文章", "视频", "PDF",
                "NCCN非小细胞肺癌指南解读", "肺癌靶向治疗新进展", "乳腺癌诊疗规范")));

        EditText search = garden.findViewById(R.id.edit);
        search.setText("靶向");
        // Setting the text alone does not search; the search key of the keyboard starts it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each tab asks the server on its own, so both excluded titles must be gone before the
        // result counts.
        Screens.waitFor(() -> !Screens.shown(garden).contains("乳腺癌诊疗规范")
                && !Screens.shown(garden).contains("NCCN非小细胞肺癌指南解读")); // each tab asks the server on its own
        assertTrue(Screens.shown(garden).contains("肺癌靶向治疗新进展"));
        assertFalse(Screens.shown(garden).contains("NCCN非小细胞肺癌指南解读"));
        garden.findViewById(R.id.btn_clear).performClick();
        // Clearing the search must bring the full list back.
        Steps.see(garden, "乳腺癌诊疗规范");

        Steps.openFilter(garden);
        // The filter panel has its own 乳腺癌 entry, so the search is confined to that list.
        Steps.tap(Screens.withText(garden.findViewById(R.id.rcy_screen), "乳腺癌"));
        Steps.tap(garden, "确定");
        Screens.waitFor(() -> !Screens.shown(garden).contains("肺癌靶向治疗新进展")
                && !Screens.shown(garden).contains("NCCN非小细胞肺癌指南解读"));
        assertTrue(Screens.shown(garden).contains("乳腺癌诊疗规范"));
        assertFalse(Screens.shown(garden).contains("NCCN非小细胞肺癌指南解读"));
    }
}
