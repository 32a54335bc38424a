/*
 * Drives MainHttpUtil requests against StandInServer and records what reaches a callback.
 * result[0] holds the data of a success, and result[1] is set on any error. Each test waits on
 * these slots, and @After lets in-flight requests finish before the server stops.
 */
package com.belvero.nccndoctor.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The HTTP layer every screen rests on: the server's data, its refusals, and a server out of reach. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    private final String[] result = new String[2];

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String info) {
            result[0] = info;
        }

        @Override
        public void onError() {
            result[1] = "error";
        }
    };

    @After
    public void stop() {
        Session.end();
    }

    @Test
    public void dataReachesTheCallbackAndARefusalShowsTheServersMessage() throws Exception {
        Session.loginDoctor();
        MainHttpUtil.getBalance(callback);
        Screens.waitFor(() -> result[0] != null);
        assertEquals("1280.00", JSON.parseObject(result[0]).getString("money"));

        // Cleared so that assertNull below proves the refused request never reached onSuccess.
        result[0] = null;
        MainHttpUtil.getMoneyInfo("no-such-log", callback);
        Screens.waitFor(() -> result[1] != null);
        assertNull(result[0]);
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerOutOfReachShowsLoadFailure() {
        // There is no login here, so the server is not started and the request cannot connect. It
        // lands in onError with the generic load-failure toast.
        MainHttpUtil.getLoginCode("13800000001", callback);
        Screens.waitFor(() -> result[1] != null);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
