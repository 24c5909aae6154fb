/*
 * Shares one OkHttpClient, with a 10 s connect and 20 s read timeout, across all requests. It
 * builds form posts through a small chained builder that queues the call asynchronously.
 */
package com.zalnodor.frame.net.okhttp;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** One OkHttpClient for the app; post() starts a form post. */
public class OkHttpUtils {

    /**
     * A single client lets every call share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are skipped, so {"a":"1","b":null} sends only a=1 and b is absent
                // rather than empty.
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            return this;
        }

        public void enqueue(Callback callback) {
            // url must be set first; OkHttp's Request.Builder.url throws on a null or malformed
            // url.
            client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
        }
    }
}
