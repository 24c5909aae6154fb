/*
 * Shows a web page full screen and builds user-tagged urls. UrlAddUserUTF8 appends the current
 * user's id, nick and token as query parameters, and onCreate loads the url and title carried in
 * its intent extras.
 */
package com.zalnodor.meiyan.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.meiyan.F;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Loads the "url" extra in a WebView, under the "title" extra. */
public class WebviewActivity extends BaseActivity {

    /** The doll game page, under the server. */
    public static final String H5_UU_DOLL = BaseService.HOST + "h5/doll";

    /** The url with the logged-in user's fields added, UTF-8 encoded. */
    public static String UrlAddUserUTF8(String url) {
        UserModel user = F.user();
        if (user == null) return url;
        try {
            // Uses & when the url already has a query. For example, "…/doll?a=1" with user 7 and
            // nick "a b" becomes "…/doll?a=1&userId=7&nick=a+b&token=…". A null nick or token is
            // sent as an empty value.
            return url + (url.contains("?") ? "&" : "?") + "userId=" + user.getUserId()
                    + "&nick=" + URLEncoder.encode(user.getNick() == null ? "" : user.getNick(), "UTF-8")
                    + "&token=" + URLEncoder.encode(user.getToken() == null ? "" : user.getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the bare
            // url is not expected to run.
            return url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
