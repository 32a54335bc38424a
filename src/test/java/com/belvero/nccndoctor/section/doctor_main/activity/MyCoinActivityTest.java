/*
 * Opens the wallet from the "me" tab and checks withdrawals end to end. The steps covered are the
 * withdrawal form's input rules, an SMS code read from the server's record of the last code sent,
 * the lowered balance, the records list and one transaction's details. start leaves the wallet
 * open with its seeded balance shown, openProfit moves on to the withdrawal form, and withdraw
 * submits it. Each test logs out afterwards.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.open;
import static com.belvero.nccndoctor.section.doctor_home.activity.InstantMessengerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The wallet from the "me" tab: balance, withdrawal with an SMS code, the records and a transaction's details. */
@RunWith(RobolectricTestRunner.class)
public class MyCoinActivityTest {

    private Activity wallet;

    @Before
    public void start() throws Exception {
        Session.loginDoctor();
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        tap(main, "我的");
        // The tab's content appears after the tap, so the test waits for the money field before
        // clicking it.
        Screens.waitFor(() -> main.findViewById(R.id.tv_money) != null);
        main.findViewById(R.id.tv_money).performClick();
        wallet = open(main);
        // balance = money less what is frozen
        Screens.waitFor(() -> Screens.shown(wallet).contains("1180.00"));
    }

    @After
    public void stop() {
        EMClient.getInstance().logout(true);
        Session.end();
    }

    private Activity openProfit() throws Exception {
        wallet.findViewById(R.id.btn_cash).performClick();
        Activity profit = open(wallet);
        // Shown texts are matched as whole entries, so the leading space must match exactly.
        assertTrue(Screens.shown(profit).contains(" 1180.00"));
        return profit;
    }

    private static void withdraw(Activity profit) {
        // Idling after the tap lets the toast and any posted work settle before the caller checks
        // them.
        profit.findViewById(R.id.btn_cash).performClick();
        Screens.idle();
    }

    @Test
    public void withdrawThenSeeRecordAndDetails() throws Exception {
        Activity profit = openProfit();
        ((EditText) profit.findViewById(R.id.edt_cost)).setText("100");
        // Records the last code sent before the request, so the wait below can tell when a new one
        // has been issued; Objects.equals also copes with no code at all.
        String loginCode = StandInServer.lastCode(Session.DOCTOR_PHONE);
        tap(profit, "获取验证码");
        Screens.waitFor(() -> !java.util.Objects.equals(StandInServer.lastCode(Session.DOCTOR_PHONE), loginCode));
        ((EditText) profit.findViewById(R.id.edit_code)).setText(StandInServer.lastCode(Session.DOCTOR_PHONE));
        withdraw(profit);
        Screens.waitFor(profit::isFinishing);
        assertEquals("发起提现成功！", ShadowToast.getTextOfLatestToast());
        // 1180.00 less the 100 withdrawn gives 1080.00 once the wallet reloads.
        Screens.waitFor(() -> Screens.shown(wallet).contains("1080.00"));

        tap(wallet, "提现记录");
        Activity records = open(wallet);
        Screens.waitFor(() -> Screens.shown(records).contains("零钱余额：1180.00"));
        // Opens the details of a known transaction id directly, rather than through a row of the
        // list.
        TransactionDetailsActivity.forward(records, "3001");
        Activity details = open(records);
        Activity shown = details;
        Screens.waitFor(() -> Screens.shown(shown).contains("+200.00"));
        assertTrue(Screens.shown(details).contains("远程会诊收入"));
    }

    @Test
    public void withdrawalNeedsAmountAndRightCode() throws Exception {
        Activity profit = openProfit();
        withdraw(profit);
        // The checks run in order: the amount first, then the code's presence, then the server's
        // check of the code.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) profit.findViewById(R.id.edt_cost)).setText("100");
        withdraw(profit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) profit.findViewById(R.id.edit_code)).setText("000000");
        // This code was never requested, so the server rejects it; the rejection arrives
        // asynchronously, hence the wait.
        withdraw(profit);
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code keeps the form open.
        assertFalse(profit.isFinishing());
    }
}
