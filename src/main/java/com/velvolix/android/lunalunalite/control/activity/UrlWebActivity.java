/*
 * Shows a web page in a WebView whose start URL is chosen by the intent action: COMMUNITY, SHOP,
 * NOTIFY with a LINK_URL extra, or LUNANEWS. Links judged external and all downloads are sent to
 * other apps through ACTION_VIEW with tracking parameters added. WebPageClient drives onPageStart,
 * onPageFinish, onPageError and handleUrl, which set the loading and pageFailed state that
 * updateMenuItems and the stop/refresh item read. Back steps through WebView history before the
 * screen closes.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.WebViewUtil;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.FlagController;
import com.velvolix.android.lunalunalite.view.WebPageCallback;
import com.velvolix.android.lunalunalite.view.WebPageClient;
import com.jingqi.dayima.R;

/**
 * URL显示画面
 */
public class UrlWebActivity extends BaseActivity implements DownloadListener, WebPageCallback {

    /**
     * 默认链接处理
     */
    private FlagController urlHelper = null;

    /**
     * WebView
     */
    protected WebView webView = null;

    /**
     * 进度条
     */
    private ProgressBar progressBar = null;

    /**
     * Html帮助类
     */
    private WebViewUtil webViewHelper = new WebViewUtil();

    /**
     * URL参数
     */
    private String homeUrl = null;

    /**
     * 载入中标记
     */
    private boolean loading = false;

    /**
     * 菜单项目
     */
    private MenuItem stopMenuItem = null;

    /**
     * 菜单项目
     */
    private MenuItem forwardMenuItem = null;


    /**
     * 文件选择回调
     */
    private ValueCallback filePathCallback;

    /**
     * Set by onPageError, cleared only when the refresh item is chosen, and read by onPageFinish.
     */
    private boolean pageFailed = false;

    /**
     * 更新菜单按钮
     */
    private void updateMenuItems() {

        // 设置按钮
        if (stopMenuItem != null) {
            // Both menu items stay null until onCreateOptionsMenu runs, hence the checks; item 1
            // shows stop while loading and refresh otherwise.
            if (loading) {
                stopMenuItem.setTitle(getString(R.string.str_optionsmenu_stop));
                stopMenuItem.setIcon(R.drawable.shiftkey_stop);
            } else {
                stopMenuItem.setTitle(getString(R.string.str_optionsmenu_refresh));
                stopMenuItem.setIcon(R.drawable.shiftkey_update);
            }
        }

        // 更新前进的按钮
        if (forwardMenuItem != null) {
            if (webView.canGoForward()) {
                forwardMenuItem.setEnabled(true);
            } else {
                forwardMenuItem.setEnabled(false);
            }
        }
    }

    /**
     * 页面名称
     */
    @Override
    public final String getPageName() {
        return "访问网络";
    }

    /**
     * 判断是否是其他URL
     */
    @Override
    public final boolean handleUrl(String url) {
        // Returns true only when the URL was handed to another activity. Outside LUNANEWS any http
        // or https URL stays here; in LUNANEWS only the home URL, matched ignoring case, stays,
        // and every other URL, web ones included, goes out.
        if (url == null) {
            return false;
        }
        String action = this.getIntent().getAction();
        if (!"LUNANEWS".equals(action) && (url.startsWith("http:") || url.startsWith("https:"))) {
            return false;
        }
        if ("LUNANEWS".equals(action) && url.equalsIgnoreCase(homeUrl)) {
            return false;
        }
        // If the parse or startActivity throws, for example when no app handles the URI, the
        // exception is swallowed and false is returned.
        try {
            // 添加相关参数
            url = urlHelper.appendTrackingParams(url);
            // 成功则调用其他
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * 设定Analytics
     */
    @Override
    public final String getSimpleClassName() {
        // News pages report their own analytics type; every other action uses the base class
        // value.
        if ("LUNANEWS".equals(this.getIntent().getAction())) {
            return this.getString(R.string.analytics_type_lunanews);
        } else {
            return super.getSimpleClassName();
        }
    }

    /**
     * 开始载入网页
     */
    @Override
    public final void onPageStart() {
        // Shows the progress bar and flips the first menu item to stop.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        updateMenuItems();
    }

    /**
     * 载入完成
     */
    @Override
    public final void onPageFinish() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        String action = this.getIntent().getAction();

        // News is marked loaded only once, and only when no error has come since the last refresh.
        // onPageError sets pageFailed and a refresh clears it.
        if (!pageFailed && "LUNANEWS".equals(action) && !urlHelper.isNewsLoaded()) {
            urlHelper.setNewsLoaded();
        }
        updateMenuItems();
    }

    /**
     * 载入错误
     */
    @Override
    public final void onPageError() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        // Marks the failure so the following onPageFinish does not record news as loaded.
        pageFailed = true;
        updateMenuItems();
    }

    /**
     * Callback
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                // Request code 1 delivers the picked file URI, or null when the pick was cancelled
                // or returned no data; the callback is cleared so it is answered only once.
                if (filePathCallback != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                break;
        }
    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_browser_notab);

        // 读取配置数据
        urlHelper = new FlagController(this.getApplicationContext());

        // 初始化WebView
        this.webView = (WebView) this.findViewById(R.id.wv_page);
        this.progressBar = (ProgressBar) this.findViewById(R.id.wv_progress);

        // A blank or unrecognised action leaves homeUrl null.
        String action = this.getIntent().getAction();
        if (!StringUtil.isBlank(action)) {
            if ("COMMUNITY".equals(action)) {
                // Luna社区表示
                homeUrl = getString(R.string.str_web_url_community);
            } else if ("SHOP".equals(action)) {
                // Luna商店表示
                homeUrl = getString(R.string.str_web_url_online_shop);
            } else if ("NOTIFY".equals(action)) {
                final Bundle bundle = this.getIntent().getExtras();
                if (bundle != null) {
                    String linkUrl = bundle.getString("LINK_URL");
                    // A notification link is accepted only when its scheme is http or https.
                    if (isWebUrl(linkUrl)) {
                        homeUrl = linkUrl;
                    }
                }
            } else if ("LUNANEWS".equals(action)) {
                // LunaNews
                TextView tvTitle = (TextView) this.findViewById(R.id.tv_title_page_title);
                ImageView ivTitle = (ImageView) this.findViewById(R.id.image_title_app_logo);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.str_lunanews_title);
                ivTitle.setVisibility(View.GONE);

                homeUrl = getString(R.string.str_web_url_luna_news);
            }
        }

        // 设置WebView相关的属性
        webViewHelper.setupWebView(webView, new WebPageClient(this), new UrlWebChromeClient(this));
        // Downloads go to onDownloadStart instead of being fetched by the WebView.
        webView.setDownloadListener(UrlWebActivity.this);
        // 载入URL
        String url = homeUrl;
        // Tracking parameters are added only to a non-null home URL.
        if (url != null) {
            url = urlHelper.appendTrackingParams(url);
        }
        webView.loadUrl(url);

    }

    /**
     * 判断是否是http/https的URL
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // The URL is trimmed before parsing and the scheme compared ignoring case, so leading
        // spaces or an upper-case HTTPS still pass; a URL with no scheme yields null and fails.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // 追加菜单项目(停止,刷新)
        stopMenuItem = menu.add(Menu.NONE, 1, 0, StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_stop)));
        stopMenuItem.setIcon(R.drawable.shiftkey_stop);

        // 追加菜单项目(forward)
        forwardMenuItem = menu.add(Menu.NONE, 2, 0, StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_forward)));
        forwardMenuItem.setIcon(R.drawable.shiftkey_next);

        return true;
    }

    /**
     * 销毁函数
     */
    @Override
    protected void onDestroy() {
        // Hands the WebView to the helper before the base class tears the activity down.
        webViewHelper.destroyWebView(webView);
        super.onDestroy();
    }

    /**
     * WebView下载
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The file is never fetched here; its URL, with tracking parameters, is opened by another
        // app, and any exception is swallowed.
        try {
            // 添加相关属性
            url = urlHelper.appendTrackingParams(url);
            // 成功则调用其他
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 重写回退按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // back键更改functions
                if (this.webView != null && this.webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // 关闭画面
                    this.closeActivity();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选项按钮选择事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            // 停止,刷新
            case 1:
                // 停止判断逻辑
                if (loading) {
                    loading = false;
                    webView.stopLoading();
                } else {
                    // 刷新
                    pageFailed = false;
                    // When the WebView has no current URL the home URL is loaded again instead of
                    // reloading.
                    if (StringUtil.isBlank(webView.getUrl())) {
                        webView.loadUrl(homeUrl);
                    } else {
                        webView.reload();
                    }
                    // Set at once, before onPageStart arrives, so a second tap stops the refresh.
                    loading = true;
                }
                break;

            // 菜单项目(forward)
            case 2:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;

            default:
                break;
        }
        // Every item, unknown ones included, is reported as handled.
        return true;
    }

    /**
     * 选项按钮刷新事件
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is about to show, so the items match the current loading and
        // history state.
        this.updateMenuItems();
        return true;
    }
}
