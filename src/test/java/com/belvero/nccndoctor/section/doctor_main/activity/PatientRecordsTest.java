package com.belvero.nccndoctor.section.doctor_main.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.utils.RouteUtil;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import server.StandInServer;

/** A patient's medical records, opened from the patient list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PatientRecordsTest {

    private Activity records;

    @Before
    public void setUp() throws Exception {
        Session.loginDoctor();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteUtil.forwardPatientRecord(home);
        Activity list = PatientArchivesTest.next(home);
        Screens.waitFor(() -> Screens.shown(list).contains("李明"));
        ((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_record).performClick();
        records = PatientArchivesTest.next(list);
        Screens.waitFor(() -> Screens.shown(records).contains("北京协和医院"));
    }

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true);
        StandInServer.stop();
    }

    @Test
    public void seededRecordsShow() {
        assertTrue(Screens.shown(records).containsAll(Arrays.asList("李明", "住院记录", "检查记录")));
    }
}
