/*
 * Checks the drug catalogue: the first list shows 吉非替尼片, the 辅助用药 class shows 盐酸昂丹司琼片, and
 * searching 卡培 lists 卡培他滨片 without 吉非替尼片. Picking a drug on DrugActivity finishes it and returns
 * the drug's id, 901 for 吉非替尼片.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.see;
import static com.belvero.nccndoctor.section.doctor_main.activity.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrugShowActivityTest {

    @After
    public void stop() {
        Steps.end();
    }

    @Test
    public void browsesCatalogueByClassAndSearch() throws Exception {
        Session.loginDoctor();
        Activity show = Robolectric.buildActivity(DrugShowActivity.class).setup().get();
        see(show, "吉非替尼片");
        tap(show, "辅助用药");
        see(show, "盐酸昂丹司琼片");
        EditText edit = show.findViewById(R.id.edit);
        // The search field gets focus first, as a user's tap on it would give.
        edit.requestFocus();
        edit.setText("卡培");
        see(show, "卡培他滨片");
        // Only the search results list, not the whole window, must lack the first class's drug.
        assertNull(Screens.withText(show.findViewById(R.id.rcy_search), "吉非替尼片"));
    }

    @Test
    public void pickingDrugReturnsIt() throws Exception {
        Session.loginDoctor();
        Activity pick = Robolectric.buildActivity(DrugActivity.class).setup().get();
        tap(pick, "吉非替尼片");
        Screens.waitFor(pick::isFinishing);
        Intent back = shadowOf(pick).getResultIntent();
        assertEquals("901", back.getStringExtra("drug_id"));
    }
}
