package com.belvero.nccndoctor.section.doctor_recruitment;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Clinical-trial recruitment, from the home tab's "临床招募". */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

    private Activity trials;

    private void start(String phone) throws Exception {
        Session.loginDoctor(phone);
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        tap(main, "临床招募");
        trials = open(main);
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        StandInServer.stop();
    }

    /** Taps the view showing this text in the popup window shown last. */
    static void tapPopup(String text) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View view = Screens.withText(WindowManagerGlobal.getInstance().getRootView(names[i]), text);
            if (view != null) {
                view.performClick();
                Screens.idle();
                return;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    static void dump(String tag, Activity a) throws Exception {
        for (int i = 0; i < 10; i++) { Screens.idle(); Thread.sleep(100); }
        System.out.println("SHOWN " + tag + " " + Screens.shown(a) + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explore() throws Exception {
        start(Session.DOCTOR_PHONE);
        dump("trials", trials);
        tap(trials, "乳腺癌");
        dump("breast", trials);
        tap(trials, "HER2阳性乳腺癌新辅助治疗研究");
        Activity details = open(trials);
        dump("details", details);
        tap(details, "收藏招募");
        dump("collected", details);
        tap(details, "推荐患者");
        Activity choose = open(details);
        dump("choose", choose);
        tap(choose, "赵丽");
        dump("dialog", choose);
        tap(trials, "更多操作");
        tapPopup("我的收藏");
        Activity stars = open(trials);
        dump("stars", stars);
        tap(trials, "更多操作");
        tapPopup("推荐状态");
        Activity state = open(trials);
        dump("state", state);
    }
}
