/*
 * Shows two recommendation web pages on one screen and switches between them with two tab headers
 * that drive a ViewFlipper (child 0 and child 1). Each tab pairs a WebView and progress bar with a
 * DisplayOptions record holding its start URL and its loaded and loading flags. onCreate fills
 * those records before the first loadCurrentPageIfNeeded call, which loads a tab's URL only the
 * first time the tab is shown. The stop/refresh and forward menu items, the back key and the tab
 * clicks all read the flipper's displayed child to pick the tab they act on. File chooser requests
 * from either page share one pending callback that onActivityResult answers, and downloads are
 * handed to another app.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.WebViewUtil;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.RecommendStore;
import com.velvolix.android.lunalunalite.control.model.DisplayOptions;
import com.velvolix.android.lunalunalite.view.WebPageCallback;
import com.velvolix.android.lunalunalite.view.WebPageClient;
import com.jingqi.dayima.R;

public class WebAdviceActivity extends BaseActivity implements
        View.OnClickListener, DownloadListener {
    /** おすすめサービス.***/
    private FrameLayout lnlnServiceLayout;
    private TextView lnlnServiceTitleOn;
    private TextView lnlnServiceTitleOff;
    private ImageView lnlnServiceNewBadge;
    
    /** 提携会社.***/
    private FrameLayout otherServiceLayout;
    private TextView otherServiceTitleOn;
    private TextView otherServiceTitleOff;
    private ImageView otherServiceNewBadge;

    /** Used for "Stop" and "Refresh" buttons.***/
    private MenuItem stopMenuItem = null;
    
    /** Used for "Forward" button.***/
    private MenuItem forwardMenuItem = null;
    
    /**
     * Child 0 holds the first tab's page and child 1 the second's; every tab-specific branch below
     * tests getDisplayedChild() against these indices.
     */
    private ViewFlipper contentFlipper = null;
    private WebViewUtil webViewHelper = new WebViewUtil();
    
    /** 第1タブ.***/
    private WebView firstWebView = null;
    ProgressBar firstProgressBar = null;
    /**
     * Per-tab state: the url set in onCreate, the loaded flag set by loadCurrentPageIfNeeded, and
     * the loading flag toggled by the stop/refresh item.
     */
    DisplayOptions firstPageState = null;
    
    /** 第2タブ.***/
    private WebView secondWebView = null;
    ProgressBar secondProgressBar = null;
    DisplayOptions secondPageState = null;

    /**
     * Index of the chosen tab, kept equal to the flipper's displayed child by onClick;
     * getSimpleClassName reads it to pick the analytics type.
     */
    private int currentTab = 0;
    /**
     * Set by the page error hooks and cleared when the stop/refresh item starts a new load.
     */
    boolean firstPageStale = false;
    boolean secondPageStale = false;

    /**
     * Pending upload callback shared by both tabs; a later chooser request replaces it, and
     * onActivityResult answers it once and then clears it.
     */
    private ValueCallback fileChooserCallback;

    /**
     * Supplies the loaded flags behind the new badges and adds tracking parameters to download
     * URLs.
     */
    RecommendStore recommendStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_browser_withtab);

        recommendStore = new RecommendStore(getApplicationContext());

        contentFlipper = (ViewFlipper) findViewById(R.id.flipper_content);

        // First sub web page
        firstWebView = (WebView) findViewById(R.id.sub_webpage_1)
                .findViewById(R.id.wv_page);
        // Both tabs use the same page layout, so the WebView and progress bar are looked up inside
        // each container; a lookup from the activity root would find only one of the duplicated
        // ids.
        firstProgressBar = (ProgressBar) findViewById(R.id.sub_webpage_1)
                .findViewById(R.id.wv_progress);

        // Second sub web page
        secondWebView = (WebView) findViewById(R.id.sub_webpage_2)
                .findViewById(R.id.wv_page);
        secondProgressBar = (ProgressBar) findViewById(R.id.sub_webpage_2)
                .findViewById(R.id.wv_progress);

        lnlnServiceLayout = (FrameLayout) findViewById(R.id.layout_lnln_service);
        lnlnServiceTitleOn = (TextView) findViewById(R.id.tv_lnln_service_title_on);
        lnlnServiceTitleOff = (TextView) findViewById(R.id.tv_lnln_service_title_off);
        
        otherServiceLayout = (FrameLayout) findViewById(R.id.layout_other_service);
        otherServiceTitleOn = (TextView) findViewById(R.id.tv_other_service_title_on);
        otherServiceTitleOff = (TextView) findViewById(R.id.tv_other_service_title_off);
        
        lnlnServiceNewBadge = (ImageView) findViewById(R.id.is_lnln_service_new);
        otherServiceNewBadge = (ImageView) findViewById(R.id.is_other_service_new);
        // Needs the badge views and recommendStore, so it runs only after both are set.
        updateNewBadges();

        lnlnServiceLayout.setOnClickListener(this);
        otherServiceLayout.setOnClickListener(this);

        // Set up the initial page state.
        firstPageState = new DisplayOptions();
        // The start URLs. Each tab's listener keeps only this address in the tab and opens every
        // other link outside.
        firstPageState.url = getString(R.string.str_web_url_recommend_lnln);
        secondPageState = new DisplayOptions();
        secondPageState.url = getString(R.string.str_web_url_recommend_other);

        // Set up the web views.
        WebViewUtil
                .setupWebView(firstWebView, new WebPageClient(firstWebViewCallback),
                        new WebChromeClient() {
                    // Opens a file picker for upload fields.
                    public void openFileChooser(ValueCallback uploadMsg,
                            String acceptType) {
                        // Kept until onActivityResult receives request code 1 with the picked
                        // content or null.
                        fileChooserCallback = uploadMsg;

                        Intent fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
                        // Accepts any content type; the acceptType passed by the page is not
                        // applied.
                        fileChooser.setType("*/*");
                        WebAdviceActivity.this.startActivityForResult(fileChooser, 1);
                    }
                        });

        // Same setup as the first tab; only the page callback differs.
        WebViewUtil.setupWebView(secondWebView, new WebPageClient(secondWebViewCallback),
                new WebChromeClient() {
            // Opens a file picker for upload fields.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                fileChooserCallback = uploadMsg;

                Intent fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
                fileChooser.setType("*/*");
                WebAdviceActivity.this.startActivityForResult(fileChooser, 1);
            }
                });

        // Enable file downloads
        firstWebView.setDownloadListener(this);
        // Both pages report downloads to onDownloadStart, which opens the URL in another app
        // instead of saving it here.
        secondWebView.setDownloadListener(this);

        // currentTab is still 0, so the first tab is shown and its start URL loaded; the second
        // tab loads only when it is first selected.
        contentFlipper.setDisplayedChild(currentTab);
        loadCurrentPageIfNeeded();
    }

    /**
     * （共通）Activityが消される際に呼ばれる関数.
     */
    @Override
    protected void onDestroy() {
        WebViewUtil.destroyWebView(firstWebView);
        WebViewUtil.destroyWebView(secondWebView);
        super.onDestroy();
    }

    /**
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Ids 1 and 2 are the ids onOptionsItemSelected switches on; updateMenuItems relabels the
        // stop item as refresh whenever no load is running.
        stopMenuItem = menu.add(0, 1, 0,
                StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_stop)));
        stopMenuItem.setIcon(R.drawable.shiftkey_stop);
        forwardMenuItem = menu.add(0, 2, 0,
                StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_forward)));
        forwardMenuItem.setIcon(R.drawable.shiftkey_next);

        return true;
    }

    /**
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu opens, so titles and enabled state follow the tab and load
        // status at that moment.
        updateMenuItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
        // Acts as stop while the shown tab's loading flag is set and as refresh otherwise. A
        // refresh loads the stored start URL when the WebView has no current URL and reloads the
        // current page otherwise; either way it clears the stale mark.
        case 1: {
            // Stop or refresh the current page.
            boolean showingFirst = contentFlipper.getDisplayedChild() == 0;
            if (showingFirst) {
                if (firstPageState.loading) {
                    firstWebView.stopLoading();
                    // Cleared here because stopLoading is issued directly; the next time the menu
                    // opens it shows refresh.
                    firstPageState.loading = false;
                } else {
                    firstPageState.loading = true;
                    firstPageStale = false;
                    if (StringUtil.isBlank(firstWebView.getUrl())) {
                        firstWebView.loadUrl(firstPageState.url);
                    } else {
                        firstWebView.reload();
                    }
                }
            } else {
                if (secondPageState.loading) {
                    secondWebView.stopLoading();
                    secondPageState.loading = false;
                } else {
                    secondPageState.loading = true;
                    secondPageStale = false;
                    if (StringUtil.isBlank(secondWebView.getUrl())) {
                        secondWebView.loadUrl(secondPageState.url);
                    } else {
                        secondWebView.reload();
                    }
                }
            }
            break;
        }
        // Moves forward only when the shown tab has forward history; updateMenuItems also disables
        // the item otherwise.
        case 2:
            // Forward.
            if (contentFlipper.getDisplayedChild() == 0) {
                if (firstWebView.canGoForward()) {
                    firstWebView.goForward();
                }
            } else {
                if (secondWebView.canGoForward()) {
                    secondWebView.goForward();
                }
            }
            break;
        default:
            break;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the shown tab's history first. With no history left, the second tab falls
        // back to the first tab by simulating a click on its header, and the first tab closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = null;
            if (contentFlipper.getDisplayedChild() == 0) {
                webView = firstWebView;
            } else {
                webView = secondWebView;
            }

            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (1 == contentFlipper.getDisplayedChild()) {
                    lnlnServiceLayout.performClick();
                } else {
                    closeActivity();
                }
            }

            // The back key is consumed in every case, so the default handling does not also finish
            // the activity.
            return(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Request code 1 is the code both file choosers start with.
        switch (requestCode) {
        case 1:
            if (fileChooserCallback != null) {
                Uri uploadResult = null;
                // A cancelled pick or a missing intent passes null, which tells the page no file
                // was chosen; the callback is still answered and then cleared.
                if (intent == null || resultCode != RESULT_OK) {
                } else {
                    uploadResult = intent.getData(); // gallery
                }

                fileChooserCallback.onReceiveValue(uploadResult);
                fileChooserCallback = null;
            }
            break;

        default:
            break;
        }
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Each header acts only when its tab is not already shown: it swaps the on and off title
        // views, moves the flipper and loads that tab's page on its first visit.
        switch (v.getId()) {
        case R.id.layout_lnln_service:
            if(contentFlipper.getDisplayedChild() != 0) {
                this.currentTab = 0;
                
                lnlnServiceTitleOn.setVisibility(View.VISIBLE);
                lnlnServiceTitleOff.setVisibility(View.GONE);
                otherServiceTitleOn.setVisibility(View.GONE);
                otherServiceTitleOff.setVisibility(View.VISIBLE);

                contentFlipper.setDisplayedChild(currentTab);
                loadCurrentPageIfNeeded();
            }
            break;
        case R.id.layout_other_service:
            if(1  != (contentFlipper.getDisplayedChild())) {
                this.currentTab = 1;

                lnlnServiceTitleOn.setVisibility(View.GONE);
                lnlnServiceTitleOff.setVisibility(View.VISIBLE);
                otherServiceTitleOn.setVisibility(View.VISIBLE);
                otherServiceTitleOff.setVisibility(View.GONE);

                contentFlipper.setDisplayedChild(currentTab);
                loadCurrentPageIfNeeded();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 選択したタブ内のWebViewにURLを未ロードの場合のみロードする.
     */
    private void loadCurrentPageIfNeeded() {
        // The loaded flag is set as soon as the load is requested, so switching tabs back and
        // forth never restarts a page; later reloads go through the stop/refresh menu item.
        if (contentFlipper.getDisplayedChild() == 0) {
            if (!firstPageState.loaded) {
                firstWebView.loadUrl(firstPageState.url);
                firstPageState.loaded = true;
            }
        } else {
            if (!secondPageState.loaded) {
                secondWebView.loadUrl(secondPageState.url);
                secondPageState.loaded = true;
            }
        }
    }

    /**
     * Updates the stop/refresh and forward menu items for the current tab.
     */
    final void updateMenuItems() {
        // The menu items stay null until onCreateOptionsMenu runs, so each part is skipped until
        // then.
        if (null != stopMenuItem) {
            boolean showingFirst = contentFlipper.getDisplayedChild() == 0;
            boolean pageLoadIsInProgress = showingFirst ?
                    firstPageState.loading : secondPageState.loading;
            if (pageLoadIsInProgress) {
                stopMenuItem.setTitle(
                        getString(R.string.str_optionsmenu_stop));
                stopMenuItem.setIcon(R.drawable.shiftkey_stop);
            } else {
                stopMenuItem.setTitle(
                        getString(R.string.str_optionsmenu_refresh));
                stopMenuItem.setIcon(R.drawable.shiftkey_update);
            }
        }
            
        // Enabled only when the shown tab's WebView has forward history.
        if (null != forwardMenuItem) {
            if (contentFlipper.getDisplayedChild() == 0) {
                if (firstWebView.canGoForward()) {
                    forwardMenuItem.setEnabled(true);
                } else {
                    forwardMenuItem.setEnabled(false);
                }
            } else {
                if (secondWebView.canGoForward()) {
                    forwardMenuItem.setEnabled(true);
                } else {
                    forwardMenuItem.setEnabled(false);
                }
            }
        }
    }
            
    /**
     * 第1,第2タブのWebView発火用Callbacks.
     */
    private WebPageCallback firstWebViewCallback = new WebAdviceWebViewListener(this);

    /**
     * Field initializers run before onCreate, so both callbacks already exist when onCreate wraps
     * them in WebPageClient.
     */
    private WebPageCallback secondWebViewCallback = new WebAdviceSecondaryListener(this);

    /**
     * A failed load leaves the tab stale, so its finish does not mark it loaded. A refresh clears
     * the mark.
     */
    final void onFirstPageError() {
        firstPageStale = true;
    }

    final void onSecondPageError() {
        secondPageStale = true;
    }

    /**
     * Shows each tab's new badge while the store reports that tab's page as not yet loaded, and
     * hides it otherwise.
     */
    public final void updateNewBadges() {
        boolean showBadge = !recommendStore.isRecommendLnlnLoaded(); // not loaded yet: show badge

        if (showBadge) {
            lnlnServiceNewBadge.setVisibility(View.VISIBLE);
        } else {
            lnlnServiceNewBadge.setVisibility(View.GONE);
        }

        showBadge = !recommendStore.isRecommendOtherLoaded(); // not loaded yet: show badge

        if (showBadge) {
            otherServiceNewBadge.setVisibility(View.VISIBLE);
        } else {
            otherServiceNewBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public final String getPageName() {
        return "提交网络";
    }

    @Override
    public final String getSimpleClassName() {
        String webType = "";
        // Follows currentTab, so the reported analytics type changes when the user switches tabs.
        if (0 == this.currentTab) {
            webType = getString(R.string.analytics_type_advice_lnlnservice);
        } else {
        	webType = getString(R.string.analytics_type_advice_other);
        }

        return webType;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String
            contentDisposition, String mimeType, long contentLength) {
        try {
            // The download URL gets tracking parameters from the store before it is parsed and
            // sent in an ACTION_VIEW intent, so another app handles the file. Any exception, such
            // as no app being able to handle the intent, is caught and the download is dropped.
            url = recommendStore.appendTrackingParams(url);
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
