/*
 * A Robolectric base class for the app's tests. Before each test it starts an ApiServer from
 * stubs/data.json and points BaseService.HOST at it, and it stops the server afterwards. The main
 * looper is paused, so posted UI work runs only when a test idles it; waitFor drives the looper
 * while background network threads make progress. login posts a login form directly with OkHttp,
 * without the app's task classes, and installs the result as the user in F.
 */
package com.zalnodor.meiyan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.frame.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Base of the app's tests: a fresh server stand-in for each test, and HOST pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(new File("stubs/data.json"), 0);
        // HOST is a static field, so it is reset for each test to that test's own server.
        BaseService.HOST = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is already true
            // never asserts. The deadline counts real time, not the looper's shadow time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the paused looper by 20 ms runs the main-thread callbacks that are due by
            // then, such as a task's result handling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives OkHttp's threads time to answer; idling alone only advances
                // the paused looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs anything still queued on the main thread after the condition turns
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the server as the app does and saves the user; returns it. */
    protected UserModel login(String account) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(server.baseUrl() + BaseService.LOGIN)
                .post(new FormBody.Builder().add("req", "{\"account\":\"" + account + "\",\"password\":\"123456\"}").build()).build();
        try (Response response = client.newCall(request).execute()) {
            // The user is read from the answer's data field; an answer without it makes setMe fail
            // with a null user.
            UserModel user = JsonUtil.Json2T(com.alibaba.fastjson.JSON.parseObject(response.body().string()).getString("data"), UserModel.class);
            user.setMe(true);
            // The user is stored through F.setUser, because the tasks that send a userId read it
            // back from F.user().
            F.setUser(user);
            return user;
        }
    }
}
