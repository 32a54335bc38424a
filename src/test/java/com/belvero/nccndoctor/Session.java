package com.belvero.nccndoctor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.repositories.MainViewMangerRepository;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;
import server.StandInServer;

/** The seeded doctor logged in as LoginFragment does it: SMS code, login, token, IM account and profile. */
public final class Session {

    public static final String DOCTOR_PHONE = "13800000001";

    private Session() {
    }

    /** Lets the app's requests still in flight answer, then stops the server stand-in: no answer reaches the next test. */
    public static void end() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Counts calls in OkGo's client only; the wait ends when none are running or queued.
        Screens.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        StandInServer.stop();
    }

    /** Starts the server stand-in and logs the seeded doctor in. */
    public static void loginDoctor() throws Exception {
        loginDoctor(DOCTOR_PHONE);
    }

    /** Starts the server stand-in and logs in the seeded doctor of this phone. */
    public static void loginDoctor(String phone) throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
        switchTo(phone);
    }

    /** Logs the seeded doctor of this phone in on the running server stand-in, whose store stays as it is. */
    public static void switchTo(String phone) throws Exception {
        // A one-element array lets the callback write the answer back to this method.
        String[] answer = new String[1];
        MainHttpUtil.getLoginCode(phone, callback(answer));
        Screens.waitFor(() -> answer[0] != null);
        // Cleared so the next wait sees the login answer, not the code answer.
        answer[0] = null;
        MainHttpUtil.login(phone, StandInServer.lastCode(phone), "", "", callback(answer));
        Screens.waitFor(() -> answer[0] != null);
        JSONObject login = JSON.parseObject(answer[0]);
        // The user and token are stored before the IM login and the profile request.
        CommonAppConfig.getInstance().setLoginInfo(login.getString("user"), login.getString("token"));
        boolean[] done = new boolean[2];
        String hx = login.getString("hxAccount");
        // Logs out first so an account from an earlier test does not stay signed in.
        EMClient.getInstance().logout(true);
        // The IM account name is used as its own password.
        EMClient.getInstance().login(hx, hx, new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }
        });
        new MainViewMangerRepository().getBaseUserinfo(user -> done[1] = true);
        // Both the IM login and the profile load must finish before the session counts as ready.
        Screens.waitFor(() -> done[0] && done[1]);
    }

    private static HttpCallback callback(String[] answer) {
        return new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A null info becomes "" so a success with no data still ends the wait.
                answer[0] = info == null ? "" : info;
            }
        };
    }
}
