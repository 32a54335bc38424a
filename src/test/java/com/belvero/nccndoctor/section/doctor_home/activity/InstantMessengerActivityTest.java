/*
 * Drives the app from the home screen's toolbox into the instant-messenger service with a
 * logged-in doctor, and checks three things: editing the service settings, searching patients, and
 * the consulting-fee page's input checks. The static helpers open and tap are shared with
 * ToolboxesActivityTest. They let each step click a label, build the activity that the click
 * started, and go on from there. Every test starts from the main activity built in start, and stop
 * logs out of the chat client and ends the session so that later tests start clean.
 */
package com.belvero.nccndoctor.section.doctor_home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.widget.SwitchItemView;
import com.belvero.nccndoctor.section.doctor_main.activity.ConsultingFeeActivity;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The instant-messenger service, reached from the home tab's toolbox. */
@RunWith(RobolectricTestRunner.class)
public class InstantMessengerActivityTest {

    /**
     * Main screen built fresh before each test; openInstantMessenger starts every navigation chain
     * from it.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        // Logging in comes first, so the main screen builds as a logged-in doctor's and shows the
        // toolbox.
        Session.loginDoctor();
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.waitFor(() -> Screens.shown(main).contains("工具箱"));
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    /**
     * Robolectric only records a started intent, so this turns the next recorded start into a live
     * activity. It waits until one is queued, pops it, loads the class named by its component, and
     * runs the full create/start/resume setup with that same intent. Because peek is used before
     * get, the wait never consumes the intent. A component naming a missing class throws
     * ClassNotFoundException to the caller.
     */
    public static Activity open(Activity from) throws Exception {
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screens.idle();
        return next;
    }

    /**
     * The label text often sits on a child view while the listener is on a row around it, so the
     * loop climbs parents until one has a click listener. If no ancestor has one, the climb goes
     * past the decor view, whose parent is not a View, and the cast fails.
     */
    public static void tap(Activity activity, String text) {
        Screens.waitFor(() -> Screens.withText(activity.getWindow().getDecorView(), text) != null);
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /** Ticks these days in the days dialog and confirms them. */
    public static void pickDays(String... days) {
        // Assumes the days dialog is the latest dialog shown; each day's view is looked up again
        // after its click, so any re-render is picked up before the check.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String day : days) {
            Screens.withText(dialog, day).performClick();
            Screens.idle();
            // The day's colour, read through Screens.corner, must equal 0xFF2D8CF0 right after its
            // click, which proves that each tap ticked it rather than toggling it off.
            assertEquals(day + " ticked", 0xFF2D8CF0, Screens.corner(Screens.withText(dialog, day)));
        }
        // Confirms with "确定" only after all days are ticked; the settings screen then shows them
        // joined with "、", as in "周一、周五".
        Screens.withText(dialog, "确定").performClick();
        Screens.idle();
    }

    /**
     * Chain of two hops: main to toolbox via "工具箱", then toolbox to messenger via "即时通". The class
     * check fails fast if the tool row opens a different screen.
     */
    private Activity openInstantMessenger() throws Exception {
        tap(main, "工具箱");
        Activity tools = open(main);
        tap(tools, "即时通");
        Activity im = open(tools);
        assertEquals(InstantMessengerActivity.class, im.getClass());
        return im;
    }

    @Test
    public void openServiceAndChangeSetting() throws Exception {
        Activity im = openInstantMessenger();
        tap(im, "李明");
        Activity details = open(im);
        Screens.waitFor(() -> Screens.shown(details).contains("到期时间：2022-03-01"));
        assertTrue(Screens.shown(details).contains("即时通详情"));

        // Tapping on im again works although details was started later, since Robolectric
        // activities need not be in front to take clicks.
        tap(im, "修改设置");
        Activity setting = open(im);
        Screens.waitFor(() -> Screens.shown(setting).contains("90天"));
        // Before anything changes, the screen must show the saved 90-day period, the ¥99 price and
        // a ticked switch; setChecked(true) below therefore keeps the switch on.
        assertTrue(Screens.shown(setting).contains("¥99")); // the saved prices and switch show
        assertTrue(((SwitchItemView) setting.findViewById(R.id.item_switch_phoneExplain)).getSwitch().isChecked());
        ((SwitchItemView) setting.findViewById(R.id.item_switch_phoneExplain)).getSwitch().setChecked(true);
        tap(setting, "季度价格");
        Activity fee = open(setting);
        assertEquals(ConsultingFeeActivity.class, fee.getClass());
        tap(fee, "¥50.00");
        tap(fee, "保存");
        assertTrue(fee.isFinishing());
        // Results are not routed between activities built by hand, so the fee page's result code
        // and intent are handed to setting directly.
        shadowOf(setting).receiveResult(fee.getIntent(), shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
        assertTrue(Screens.shown(setting).contains("¥50"));
        tap(setting, "单次价格");
        Activity single = open(setting);
        tap(single, "¥199.00");
        tap(single, "保存");
        shadowOf(setting).receiveResult(single.getIntent(), shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        assertTrue(Screens.shown(setting).contains("¥199"));
        tap(setting, "即时通日期");
        pickDays("周一", "周五");
        assertTrue(Screens.shown(setting).contains("周一、周五"));
        tap(setting, "保存");
        // Saving is asynchronous, so the test waits for the screen to finish before reading the
        // toast and asking the server for the stored config.
        Screens.waitFor(setting::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the chosen preset as "50.00", two decimals without the "¥", although
        // the screen shows "¥50".
        assertEquals("50.00", JSON.parseObject(config()).getString("phoneExplainNowPrice"));
        assertEquals("199.00", JSON.parseObject(config()).getString("phoneExplainSinglePrice"));
        // Reopening the settings and waiting for "周一、周五" proves the days were saved, not just
        // displayed.
        tap(im, "修改设置");
        Activity again = open(im);
        Screens.waitFor(() -> Screens.shown(again).contains("周一、周五"));
    }

    /**
     * A one-element array holds the answer, because the anonymous callback can only write through
     * a final reference. Only onSuccess is overridden, so a failing request leaves info[0] null
     * and the wait never sees its condition met.
     */
    private static String config() {
        String[] info = new String[1];
        MainHttpUtil.getDoctorConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                info[0] = data;
            }
        });
        Screens.waitFor(() -> info[0] != null);
        return info[0];
    }

    @Test
    public void searchKeepsMatchingPatients() throws Exception {
        Activity im = openInstantMessenger();
        Screens.waitFor(() -> Screens.shown(im).contains("赵丽"));
        ((EditText) im.findViewById(R.id.edit)).setText("赵");
        Screens.waitFor(() -> !Screens.shown(im).contains("李明"));
        assertTrue(Screens.shown(im).contains("赵丽"));
    }

    @Test
    public void feeMustBeChosenAndAtLeastFifty() throws Exception {
        // Type 1 is passed as an extra, the same way the settings screen opens the fee page; the
        // page is built directly here without going through the settings screen.
        Intent intent = new Intent().putExtra("type", 1);
        Activity fee = Robolectric.buildActivity(ConsultingFeeActivity.class, intent).setup().get();
        // Order of checks: with no amount chosen or typed, the page refuses; a typed amount below
        // 50 is refused and the page stays open; 80 is accepted.
        tap(fee, "保存");
        assertEquals("请选择或者输入资费金额", ShadowToast.getTextOfLatestToast());
        tap(fee, "其他金额");
        ((EditText) fee.findViewById(R.id.price)).setText("30");
        tap(fee, "保存");
        assertEquals("资费金额不能低于50", ShadowToast.getTextOfLatestToast());
        assertFalse(fee.isFinishing());
        ((EditText) fee.findViewById(R.id.price)).setText("80");
        tap(fee, "保存");
        // A typed amount comes back unformatted as "80", unlike a tapped preset such as "¥50.00".
        assertEquals("80", shadowOf(fee).getResultIntent().getStringExtra("price"));
    }
}
