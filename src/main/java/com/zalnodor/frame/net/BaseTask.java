/*
 * Collects form fields, posts them to BaseService.HOST plus getUrl through OkHttp, and turns the
 * reply into a ViewResult. Network errors and bodies that cannot be read become code -1 results.
 * Each result is posted to the main thread, where dispatch calls the subclass hook and then the
 * optional TaskListener for the same outcome. Fields must be put before request, because the form
 * is built from the map at that call.
 */
package com.zalnodor.frame.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One call to the server: the form is posted to HOST + getUrl(), and the answer comes back on the
 * main thread as doSuccess (ok), doLogin ("log in first") or doFail (anything else), then doAfter.
 */
public abstract class BaseTask {

    /**
     * Static, so all tasks share one handler on the main looper; posting results here lets the
     * hooks touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Insertion order is kept, so fields reach the form in the order they were put; putting a key
     * again replaces its earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private TaskListener taskListener;

    public void putParam(Map<String, String> map) {
        params.putAll(map);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public void request(OkHttpUtils.PostFormBuilder builder) {
        builder.url(BaseService.HOST + getUrl()).params(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and unreachable hosts land here; -1 is neither CODE_OK nor CODE_LOGIN,
                // so this ends in doFail with this tip.
                finish(new ViewResult(-1, "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                finish(parse(response));
            }
        });
    }

    private static ViewResult parse(Response response) {
        try {
            // A non-2xx status becomes the result code. For example, 500 gives code 500 with
            // "服务器错误 500", and an HTTP 401 reaches the login hooks.
            if (!response.isSuccessful()) {
                return new ViewResult(response.code(), "服务器错误 " + response.code());
            }
            // A body without "code" reads as 0 and counts as a failure. Any exception here,
            // including a null parse result, becomes code -1.
            JSONObject json = JSON.parseObject(response.body().string());
            ViewResult result = new ViewResult(json.getIntValue("code"), json.getString("tips"));
            result.setData(json.get("data"));
            return result;
        } catch (Exception e) {
            return new ViewResult(-1, "数据解析失败");
        } finally {
            // Closing in finally releases the response on every path, error statuses included.
            response.close();
        }
    }

    private void finish(final ViewResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(result);
            }
        });
    }

    void dispatch(ViewResult result) {
        try {
            // Only 200 is success. 401 goes to the login hooks and every other code to the fail
            // hooks.
            if (result.isOk()) {
                try {
                    doSuccess(result, result.getTips());
                    if (taskListener != null) taskListener.doSuccess(result, result.getTips());
                } catch (Exception e) {
                    Log.e("BaseTask", getUrl(), e);
                    fail(new ViewResult(-1, "数据处理失败"));
                }
            } else if (result.getCode() == ViewResult.CODE_LOGIN) {
                doLogin();
                if (taskListener != null) taskListener.doLogin();
            } else {
                fail(result);
            }
        } finally {
            // The finally runs doAfter and the listener's doAfter on every outcome, so start and
            // finish calls in views stay paired.
            doAfter();
            if (taskListener != null) taskListener.doAfter();
        }
    }

    private void fail(ViewResult result) {
        // A null tip falls back to "请求失败", so both fail handlers always receive a message.
        String msg = result.getTips() == null ? "请求失败" : result.getTips();
        doFail(result, msg);
        if (taskListener != null) taskListener.doFail(result, msg);
    }

    public abstract String getUrl();

    public abstract void doSuccess(ViewResult mViewResult, String tips) throws Exception;

    public abstract void doFail(ViewResult result, String msg);

    public abstract void doLogin();

    public abstract Object getEntity();

    public abstract void doAfter();

    public interface TaskListener {
        void doSuccess(ViewResult viewResult, String msg);

        void doFail(ViewResult viewResult, String msg);

        void doAfter();

        void doLogin();
    }
}
