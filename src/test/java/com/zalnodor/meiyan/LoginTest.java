/*
 * Drives BaseTask and LoginActivity against the HTTP server at BaseService.HOST and checks how
 * each kind of answer is dispatched: success, a call that needs a login, a refusal with tips, and
 * a connection that cannot be made. Probe records, in order, each callback BaseTask makes on
 * itself and on its TaskListener. run() waits until the listener's doAfter is recorded, which
 * comes last in every expected sequence. The activity tests fill the two fields, click the login
 * button and then read the toast, the result code and the latest broadcast.
 */
package com.zalnodor.meiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.task.ActionFollowTask;
import com.zalnodor.meiyan.task.ActionThumbTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {

    /** Records what BaseTask calls on itself and, with "L:", on its TaskListener. */
    static class Probe extends BaseTask {
        /**
         * Entries from the task's own overrides are bare and the listener's carry "L:", so one
         * string shows how the two kinds interleave.
         */
        final List<String> calls = new ArrayList<>();
        final String url;
        /**
         * Keeps the ViewResult of the latest doFail so run() can check that a failed answer is not
         * reported as ok.
         */
        ViewResult failed;

        /**
         * The listener is set before request() so its first callback is already recorded; the
         * request is sent from the constructor with the JSON in the "req" param, the form field
         * ApiServer.call reads.
         */
        Probe(String url, String req) {
            this.url = url;
            setTaskListener(new TaskListener() {
                public void doSuccess(ViewResult r, String msg) { calls.add("L:success"); }
                public void doFail(ViewResult r, String msg) { calls.add("L:fail"); }
                public void doAfter() { calls.add("L:after"); }
                public void doLogin() { calls.add("L:login"); }
            });
            putParam("req", req);
            request(OkHttpUtils.post());
        }

        public String getUrl() { return url; }
        public void doSuccess(ViewResult r, String tips) { calls.add("success"); }
        public void doFail(ViewResult r, String msg) { calls.add("fail:" + msg); failed = r; }
        public void doLogin() { calls.add("login"); }
        public Object getEntity() { return null; }
        public void doAfter() { calls.add("after"); }
    }

    /**
     * Blocks in waitFor until L:after appears, asserts that any failure result is not ok, and
     * returns the whole call order for comparison as a string.
     */
    private List<String> run(String url, String req) {
        Probe probe = new Probe(url, req);
        waitFor(() -> probe.calls.contains("L:after"));
        if (probe.failed != null) assertFalse(probe.failed.isOk());
        return probe.calls;
    }

    @Test
    public void taskDispatchesEachKindOfAnswer() {
        // A success runs the task's own doSuccess before the listener's, and the after pair closes
        // every sequence.
        assertEquals("[success, L:success, after, L:after]", run(BaseService.MAIN_TAG, "{\"type\":\"1\"}").toString());
        // A call that needs a logged-in viewer goes to doLogin, not doFail; ApiServer answers such
        // calls with code 401 from me().
        assertEquals("[login, L:login, after, L:after]", run(BaseService.USER_DETAIL, "{}").toString());
        // A refused login reaches doFail with ApiServer's user/login tips as the message.
        assertEquals("[fail:账号或密码错误, L:fail, after, L:after]",
                run(BaseService.LOGIN, "{\"account\":\"13800000001\",\"password\":\"x\"}").toString());
        // Nothing listens on port 1, so no answer arrives and doFail gets the client's network
        // message instead of server tips.
        BaseService.HOST = "http://localhost:1/";
        assertEquals("[fail:网络连接失败, L:fail, after, L:after]", run(BaseService.MAIN_TAG, "{}").toString());
    }

    /**
     * Builds a fresh LoginActivity on every call; the click only starts the request, so callers
     * wait for its effect.
     */
    private LoginActivity loginWith(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheUserAndReturnsOk() {
        LoginActivity activity = loginWith("13800000001", "123456");
        // finish() marks that the login answer arrived and was handled.
        waitFor(activity::isFinishing);
        assertTrue(F.user().isMe());
        assertNotNull(F.user().getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast must be CHANGE_LOGIN_LAYOUT, the action ProfileTest sends itself to
        // refresh the profile tab.
        assertEquals("com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity activity = loginWith("13800000001", "654321");
        // A wrong password reaches the server, and its tips come back later as a toast, hence the
        // wait.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        activity = loginWith("13800000001", "");
        // The empty password is checked without waiting, so the refusal is raised on the client
        // before any request is sent.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(F.user());
        new ActionFollowTask(null).request(3, false); // logged out, no screen for the login: nothing happens
        // Neither task call is awaited, so only an exception thrown at once would fail the test.
        new ActionThumbTask(null).request(1);
    }
}
