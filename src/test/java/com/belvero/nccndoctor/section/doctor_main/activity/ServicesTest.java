/*
 * Exercises the services-and-fees screen under Robolectric. setUp logs the seeded doctor in,
 * starts ConsultativeManagementActivity from a bare activity through its forward method, and waits
 * for the seeded ¥30.00 fee to load. Tests change the price, ward-round days and switches, save,
 * then check the value the server holds through config and on a reopened screen. A save counts as
 * done when a DialogUseIMFragment appears, and the tests wait for it before reading the server.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.pickDays;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.widget.SwitchItemView;
import com.belvero.nccndoctor.section.doctor_main.dialog.DialogUseIMFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Services and fees (ConsultativeManagementActivity, opened after the profile is completed). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * A plain activity used only as the starter for forward; open then builds the screen it
     * started.
     */
    private Activity main;
    private Activity services;

    @Before
    public void setUp() throws Exception {
        Session.loginDoctor();
        main = Robolectric.buildActivity(Activity.class).setup().get();
        ConsultativeManagementActivity.forward(main);
        services = open(main);
        // Waiting for the loaded fee makes every test start after the screen has its server data.
        Screens.waitFor(() -> Screens.shown(services).contains("¥30.00"));
    }

    @After
    public void tearDown() {
        com.hyphenate.chat.EMClient.getInstance().logout(true);
        Session.end();
    }

    @Test
    public void singlePriceAndWardRoundDaysAreSetAndSaved() throws Exception {
        assertTrue(Screens.shown(services).containsAll(java.util.Arrays.asList("¥50.00", "¥100.00", "周一,周三")));
        tap(services, "单次价格");
        Activity fee = open(services);
        assertEquals(ConsultingFeeActivity.class, fee.getClass());
        tap(fee, "其他金额");
        EditText price = fee.findViewById(R.id.price);
        price.setText("50");
        // setText leaves 50, and replacing characters 0 to 2 with 120 leaves 120. The services
        // screen must show that as ¥120 once the result is delivered.
        price.getText().replace(0, 2, "120"); // typing over the whole amount replaces it
        tap(fee, "保存");
        assertTrue(fee.isFinishing());
        // Robolectric does not route a finished screen's result back, so the fee screen's own
        // intent, result code and result data are handed to the services screen.
        shadowOf(services).receiveResult(fee.getIntent(), shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
        assertTrue(Screens.shown(services).contains("¥120"));
        tap(services, "云查房日期");
        // pickDays chooses these two days, and the screen joins them as 周二、周五.
        pickDays("周二", "周五");
        assertTrue(Screens.shown(services).contains("周二、周五"));
        tap(services, "保存");
        FragmentManager fragments = ((FragmentActivity) services).getSupportFragmentManager();
        // The DialogUseIMFragment showing up marks the save as done. Only then is the server's
        // single price read, expected as 120.00.
        Screens.waitFor(() -> fragments.getFragments().stream().anyMatch(f -> f instanceof DialogUseIMFragment));
        assertEquals("120.00", config("txtExplainPriceSingle"));
        fragments.getFragments().stream().filter(f -> f instanceof DialogUseIMFragment).findFirst().get()
                .getView().findViewById(R.id.img_closed).performClick(); // closing the notice leaves the screen
        assertTrue(services.isFinishing());
        // The reopened screen shows the saved days, so they came back from the server and not from
        // the closed screen.
        ConsultativeManagementActivity.forward(main);
        Activity again = open(main);
        Screens.waitFor(() -> Screens.shown(again).contains("周二、周五"));
    }

    @Test
    public void cloudKnifeSwitchShowsAndKeepsItsOwnSetting() throws Exception {
        // One tap turns the cloud-knife switch off. After saving, the server's isCloudOperation
        // must read 0.
        tap(services, "云刀"); // off, 云查房 stays on
        tap(services, "保存");
        Screens.waitFor(() -> "0".equals(config("isCloudOperation")));
        ConsultativeManagementActivity.forward(main);
        Activity again = open(main);
        Screens.waitFor(() -> Screens.shown(again).contains("¥30.00"));
        // On the reopened screen the ward switch is still on and the knife switch off, so each
        // switch loads its own saved value.
        assertTrue(((SwitchItemView) again.findViewById(R.id.item_switch_ward)).getSwitch().isChecked());
        assertFalse(((SwitchItemView) again.findViewById(R.id.item_switch_knife)).getSwitch().isChecked());
        // Saving without touching anything must keep isCloudOperation at 0.
        tap(again, "保存"); // saved untouched
        FragmentManager fragments = ((FragmentActivity) again).getSupportFragmentManager();
        Screens.waitFor(() -> fragments.getFragments().stream().anyMatch(f -> f instanceof DialogUseIMFragment));
        assertEquals("0", config("isCloudOperation"));
    }

    /** A field of the doctor's settings as the server holds them. */
    private static String config(String field) {
        // A single-element array carries the callback's value out. String.valueOf turns a missing
        // field into the text "null", so the wait ends even for an absent field. A request that
        // never succeeds leaves it null, and the wait fails.
        String[] config = new String[1];
        MainHttpUtil.getDoctorConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                config[0] = String.valueOf(JSON.parseObject(info).get(field));
            }
        });
        Screens.waitFor(() -> config[0] != null);
        return config[0];
    }
}
