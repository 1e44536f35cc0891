/*
 * Runs a web sign-in inside a WebView and hands the resulting access token back to the activity
 * that started it. onCreate reads the login, success and failure URLs from resources and wires the
 * WebView to a WebPageClient that reports back through this class's WebPageCallback methods. It
 * then extends the user agent, clears cookies and loads the login page with app headers. Each page
 * URL handed to handleUrl is checked against the two callback prefixes, and the success prefix
 * ends the screen with RESULT_OK.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.WebViewUtil;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.view.WebPageCallback;
import com.velvolix.android.lunalunalite.view.WebPageClient;
import com.jingqi.dayima.R;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements WebPageCallback {

    /**
     * One helper configures the WebView in onCreate and tears it down in onDestroy.
     */
    private WebViewUtil webHelper = new WebViewUtil();   // WebView辅助类
    protected WebView webView = null;    // 登录动作使用的WebView
    private ProgressBar progressBar = null; // 读取进度条
    private String loginUrl = null;     // 登录URL
    /**
     * Both callback URLs are compared as prefixes in handleUrl and are also sent as the
     * callbackUrl and errorbackUrl headers, so the two uses always carry the same values.
     */
    private String succeedUrl = null;   // 登录成功回调URL
    private String failedUrl = null;    // 登录失败回调URL

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getPageName()
     */
    @Override
    public final String getPageName() {
        return "登录";
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.view.WebPageCallback#handleUrl()
     */
    @Override
    public final boolean handleUrl(String url) {
        // Returns true only for a non-blank URL that starts with the success or failure URL; blank
        // or other URLs return false.
        boolean succeed = false;

        if (!StringUtil.isBlank(url)) {
            if (url.startsWith(succeedUrl)) {
                Uri uri = Uri.parse(url);
                // For example, the success prefix followed by ?accesstoken=abc gives "abc";
                // without that parameter getQueryParameter returns null, and null is still
                // returned under access_token with RESULT_OK.
                String token = uri.getQueryParameter("accesstoken");

                // 设置返回值
                Intent data = new Intent();
                data.putExtra("access_token", token);
                setResult(RESULT_OK, data);

                // 画面关闭
                this.finish();

                succeed = true;
            } else if (url.startsWith(failedUrl)) {
                // 画面不关闭
                succeed = true;
            }
        }

        return succeed;
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.view.WebPageCallback#onPageStart()
     */
    @Override
    public final void onPageStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.view.WebPageCallback#onPageFinish()
     */
    @Override
    public final void onPageFinish() {
        progressBar.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.view.WebPageCallback#onPageError()
     */
    @Override
    public final void onPageError() {
        progressBar.setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        // 获取画面控件
        webView = (WebView) findViewById(R.id.wv_page);
        progressBar = (ProgressBar) findViewById(R.id.wv_progress);
        // 初始化控件
        loginUrl = this.getString(R.string.login_url);
        succeedUrl = this.getString(R.string.login_succeed);
        // These values are read before setupWebView and loadUrl, because handleUrl compares page
        // URLs against succeedUrl and failedUrl.
        failedUrl = this.getString(R.string.login_failed);

        // 为WebView设置事件处理和设置
        webHelper.setupWebView(webView, new WebPageClient(this), null);

        // 更改WebView的UA
        String userAgent = webView.getSettings().getUserAgentString();
        // The extra marker is appended to the default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(
                userAgent + " " + this.getString(R.string.login_user_agent));

        // 增加请求头
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("appid", this.getString(R.string.login_appid));
        headers.put("appkey", this.getString(R.string.login_appkey));
        headers.put("appsecret", this.getString(R.string.login_appsecret));
        headers.put("callbackUrl", succeedUrl);
        headers.put("errorbackUrl", failedUrl);

        // 清空内置浏览器中Cookie的内容
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies stay accepted, but every stored one is removed just before the login page is
        // requested.
        cookieManager.removeAllCookie();

        // 打开登录URL
        webView.loadUrl(loginUrl, headers);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The WebView is handed to the helper before super.onDestroy runs.
        webHelper.destroyWebView(webView);
        super.onDestroy();
    }

}
