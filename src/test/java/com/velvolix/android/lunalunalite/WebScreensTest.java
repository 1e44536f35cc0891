/*
 * Walks the app's web-backed screens with Robolectric: the help topics and about pages, the
 * general URL screen, the recommend and news pages with their new marks, the questionnaire, the
 * backup information page and the downloaded notices. Each screen is started from the intent its
 * caller recorded, and assertServed checks that the URL a WebView was given is one StandInServer
 * answers. Page events are fired by hand through the shadow WebView's client, its download
 * listener and its JavaScript bridges. Update checks and notices are steered through the
 * app_shared preferences, whose date keys decide whether a check runs again.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.activity.DataBackupInforActivity;
import com.velvolix.android.lunalunalite.control.activity.DataManagerActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpDetailAboutActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpDetailOnWebActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpTopActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpUseMethodActivity;
import com.velvolix.android.lunalunalite.control.activity.QuestionnaireActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.activity.UrlWebActivity;
import com.velvolix.android.lunalunalite.control.activity.WebAdviceActivity;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.model.RangeInfo;
import com.velvolix.android.lunalunalite.model.IndexNotice;

import java.util.Date;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class WebScreensTest extends StandInTestCase {

    /**
     * The preferences file that holds the app's check dates and flags; tests read it to wait on a
     * check and write it to force a check or skip one.
     */
    private final SharedPreferences prefs = app().getSharedPreferences("app_shared", 0);

    private static WebView web(View parent, int id) {
        return parent.findViewById(id);
    }

    /** The page a WebView was given has loaded. */
    private static void loaded(WebView page) {
        // The shadow WebView never calls its client by itself, so onPageFinished is called here
        // with the last loaded URL to run the screen's after-load code.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    private static Intent next(Activity screen) {
        // Each call takes the next started intent off the queue, so a second call returns the
        // intent started after the first.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens each topic row of a help menu; each topic page is one the server answers. */
    private static void openTopics(Activity menu, int... rows) throws Exception {
        for (int row : rows) {
            menu.findViewById(row).performClick();
            // The topic screen is built from the intent the row click started, so the extras that
            // the menu put in decide which page it loads.
            HelpDetailOnWebActivity topic = start(HelpDetailOnWebActivity.class, next(menu));
            assertServed(shadowOf((WebView) topic.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    /** Opens the menu from a screen's title bar. */
    private static Dialog menu(Activity screen) {
        // The title bar's menu opens as a dialog, which becomes Robolectric's latest dialog.
        screen.findViewById(R.id.ll_title_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an item of a screen's options menu, checking its title, and returns the screen it starts. */
    private static Intent option(Activity screen, int item, int title) {
        Menu menu = new RoboMenu(screen);
        // onCreateOptionsMenu fills a RoboMenu, so the item can be found by its id and its title
        // checked before the item is selected.
        screen.onCreateOptionsMenu(menu);
        assertEquals(string(title), menu.findItem(item).getTitle().toString());
        screen.onOptionsItemSelected(menu.findItem(item));
        return next(screen);
    }

    @Test
    public void helpTopicsAboutAndTheMailBridge() throws Exception {
        HelpTopActivity help = start(HelpTopActivity.class);
        openTopics(help, R.id.frame_function_explain, R.id.frame_normal_problem, R.id.frame_contract_us,
                R.id.frame_use_notice, R.id.frame_get_information);
        help.findViewById(R.id.frame_use_method).performClick();
        // The use-method row leads to a second menu of topics, which is opened from the intent the
        // help screen started.
        openTopics(start(HelpUseMethodActivity.class, next(help)), R.id.frame_use_method_menses,
                R.id.frame_use_method_bbt, R.id.frame_use_method_weight, R.id.frame_use_method_calendar,
                R.id.frame_use_method_graph);
        help.findViewById(R.id.tv_mti_ltd).performClick();
        // The company line opens a link, and the test checks only that the server answers it.
        assertServed(next(help).getDataString());

        HelpDetailOnWebActivity contact = start(HelpDetailOnWebActivity.class,
                new Intent(app(), HelpDetailOnWebActivity.class).putExtra("detail_key", 3));
        WebView page = contact.findViewById(R.id.webview);
        // The bridge method is called by reflection, as page script would call it, with one
        // address argument.
        call(shadowOf(page).getJavascriptInterface("sendmail"), "onSendMailClick", "support@example.com");
        // Idling the main looper runs whatever the bridge call posted there, so the mail intent
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = next(contact);
        assertEquals("mailto:support@example.com", mail.getDataString());
        // The subject is read from the app name resource, so this check follows the build's
        // strings.
        assertEquals(string(R.string.app_name_lunaluna), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // A page that cannot load (no network) shows the screen's offline message.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "", "");
        assertEquals(View.VISIBLE, contact.findViewById(R.id.tv_web_load_error).getVisibility());

        help.findViewById(R.id.frame_about_us).performClick();
        HelpDetailAboutActivity about = start(HelpDetailAboutActivity.class, next(help));
        // The version line shows the build's version name, 1.0.0 here.
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_privacy_policy).performClick();
        assertServed(next(about).getDataString());
    }

    @Test
    public void urlWebScreenKeepsWebLinksHandsOutTheRestAndWalksItsHistory() throws Exception {
        HelpTopActivity host = start(HelpTopActivity.class);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline case.
        Object online = network.getActiveNetworkInfo();
        // With no active network, the community item only shows a toast and starts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        Dialog menu = menu(host);
        menu.findViewById(R.id.fl_menu_comu).performClick();
        assertEquals(string(R.string.str_err_msg_no_network), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo((android.net.NetworkInfo) online);
        // A click on the same dialog, now online, starts the URL screen.
        menu.findViewById(R.id.fl_menu_comu).performClick();

        UrlWebActivity community = start(UrlWebActivity.class, next(host));
        WebView page = community.findViewById(R.id.wv_page);
        assertEquals(string(R.string.str_web_url_community), shadowOf(page).getLastLoadedUrl());
        assertServed(shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A link on the server's host returns false and stays inside this WebView, while a tel
        // link returns true and leaves as an intent.
        assertFalse(client.shouldOverrideUrlLoading(page, StandInServer.BASE + "/web/shop"));
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:10086"));
        assertEquals("tel:10086", next(community).getDataString());
        // A download passed to the listener leaves the app as an intent whose data is the file's
        // URL.
        shadowOf(page).getDownloadListener().onDownloadStart(StandInServer.BASE + "/app.apk", "", "", "", 0);
        assertEquals(StandInServer.BASE + "/app.apk", next(community).getDataString());

        // Menu: refresh, then stop while that loads, then refresh again.
        shadowOf(community).clickMenuItem(1);
        shadowOf(community).clickMenuItem(1);
        shadowOf(community).clickMenuItem(1);
        // Only the first and third clicks reload, so the count is 2 and not 3.
        assertEquals(2, shadowOf(page).getReloadInvocations());
        // Back walks the history, forward returns, and back with no history closes the screen.
        shadowOf(page).pushEntryToHistory(string(R.string.str_web_url_community));
        // Two history entries give back one step to take.
        shadowOf(page).pushEntryToHistory(StandInServer.BASE + "/web/shop");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        community.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // Item 2 goes forward again after the back step.
        shadowOf(community).clickMenuItem(2);
        assertEquals(1, shadowOf(page).getGoForwardInvocations());
        shadowOf(page).setCanGoBack(false);
        community.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(community.isFinishing());

        // A NOTIFY intent carries its own page in LINK_URL, and the screen loads that page instead
        // of the community page.
        UrlWebActivity notice = start(UrlWebActivity.class, new Intent(app(), UrlWebActivity.class)
                .setAction("NOTIFY").putExtra("LINK_URL", StandInServer.BASE + "/web/news"));
        assertServed(shadowOf((WebView) notice.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }

    @Test
    public void newMarksClearOnLoadingAndComeBackOnceADayWhenAPageChanged() throws Exception {
        // The first check of the day stores each page's Last-Modified.
        TopPageActivity top = TopPageTest.top();
        // The recommend_other check date becomes today's key only once that check has run, so
        // waiting on it keeps the new-mark asserts below from racing the check.
        waitFor(() -> prefs.getString("update_check_date_recommend_other", "").equals(DateUtils.formatDateKey(new Date())));

        // Options item Menu.FIRST + 3 must carry the recommend title before it is picked.
        WebAdviceActivity advice = start(WebAdviceActivity.class, option(top, Menu.FIRST + 3, R.string.str_optionsmenu_recommend));
        WebView first = web(advice.findViewById(R.id.sub_webpage_1), R.id.wv_page);
        WebView second = web(advice.findViewById(R.id.sub_webpage_2), R.id.wv_page);
        assertServed(shadowOf(first).getLastLoadedUrl());
        // The second tab's WebView stays empty until its row is clicked.
        assertNull(shadowOf(second).getLastLoadedUrl());
        loaded(first);
        // Loading the first page clears its own new mark but leaves the other tab's mark showing.
        assertEquals(View.GONE, advice.findViewById(R.id.is_lnln_service_new).getVisibility());
        assertEquals(View.VISIBLE, advice.findViewById(R.id.is_other_service_new).getVisibility());
        advice.findViewById(R.id.layout_other_service).performClick();
        assertServed(shadowOf(second).getLastLoadedUrl());
        loaded(second);
        assertEquals(View.GONE, advice.findViewById(R.id.is_other_service_new).getVisibility());
        // Links inside the recommend page are taken out of it as intents, unlike server links on
        // the community screen.
        assertTrue(shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, StandInServer.BASE + "/web/shop"));
        assertEquals(StandInServer.BASE + "/web/shop", next(advice).getDataString());

        // News: marked new in the menu until its page has loaded.
        Dialog menu = menu(advice);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.is_luna_news_new).getVisibility());
        menu.findViewById(R.id.fl_menu_luna_news).performClick();
        UrlWebActivity news = start(UrlWebActivity.class, next(advice));
        WebView newsPage = news.findViewById(R.id.wv_page);
        assertServed(shadowOf(newsPage).getLastLoadedUrl());
        assertTrue(shadowOf(newsPage).getWebViewClient().shouldOverrideUrlLoading(newsPage, StandInServer.BASE + "/web/shop"));
        loaded(newsPage);
        // A fresh menu opened from the news screen reads the mark again, and the mark is now gone.
        assertEquals(View.GONE, menu(news).findViewById(R.id.is_luna_news_new).getVisibility());

        // The recommend page changed: not seen again the same day, but on the next day's check.
        prefs.edit().putString("update_date_recommend_lnln", "Tue, 15 Nov 1994 08:12:31 GMT").commit();
        IndexStore pages = new IndexStore(app());
        // A different Last-Modified was just stored, but today's check date is already stored too,
        // so this check fetches nothing and the mark stays off.
        pages.checkForUpdate(2);
        assertEquals(View.GONE, start(WebAdviceActivity.class).findViewById(R.id.is_lnln_service_new).getVisibility());
        // Moving both check dates back makes the next two checks treat today as a new day and
        // fetch again.
        prefs.edit().putString("update_check_date_recommend_lnln", "2000/01/01")
                .putString("update_check_date_luna_news", "2000/01/01").commit();
        pages.checkForUpdate(1);
        pages.checkForUpdate(2);
        assertFalse(DataHub.getInstance().settings.getSwitchControl(null, app()).isLocked(2));
        advice = start(WebAdviceActivity.class);
        // Only the page whose stored Last-Modified was changed gets its new mark back; the other
        // page and the news keep theirs off.
        assertEquals(View.VISIBLE, advice.findViewById(R.id.is_lnln_service_new).getVisibility());
        assertEquals(View.GONE, advice.findViewById(R.id.is_other_service_new).getVisibility());
        assertEquals(View.GONE, menu(advice).findViewById(R.id.is_luna_news_new).getVisibility());
    }

    @Test
    public void questionnaireCompletesByPageAndBridgeAndBackupInformationIsServed() throws Exception {
        // Options item Menu.FIRST + 4, titled as the questionnaire item, starts the form.
        QuestionnaireActivity form = start(QuestionnaireActivity.class,
                option(TopPageTest.top(), Menu.FIRST + 4, R.string.str_optionsmenu_questionnaire));
        WebView page = form.findViewById(R.id.webview_page);
        // The form's URL adds a uid query to the server's questionnaire path.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandInServer.BASE + "/questionnaire?uid="));
        assertServed(shadowOf(page).getLastLoadedUrl());
        // A link to a later questionnaire step is caught and loaded in the same WebView, so the
        // last loaded URL changes and is checked again.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, StandInServer.BASE + "/questionnaire/3/"));
        assertServed(shadowOf(page).getLastLoadedUrl());
        loaded(page);
        // Finishing the load of that page stores the completed flag in the preferences.
        assertTrue(prefs.getBoolean("questionnaire_completed", false));
        // The page's completed button reaches the app through the questionnaire bridge, and the
        // form closes.
        call(shadowOf(page).getJavascriptInterface("questionnaire"), "clickOnCompletedBtn");
        waitFor(form::isFinishing);

        DataManagerActivity data = start(DataManagerActivity.class);
        data.findViewById(R.id.layout_link).performClick();
        DataBackupInforActivity info = start(DataBackupInforActivity.class, next(data));
        String url = shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl();
        // The backup information URL comes from resources and must be one the server answers.
        assertEquals(string(R.string.str_data_backup_information_url), url);
        assertServed(url);
    }

    @Test
    public void downloadedNoticesReplaceTheBundledOnesOnceADay() {
        // The range with start 1 and end 0 is passed to queryList, and only the first notice it
        // returns is compared.
        RangeInfo top = new RangeInfo();
        top.start = 1;
        top.end = 0;
        // A last-get time of now means today's download has already happened, so the bundled
        // notices are read.
        prefs.edit().putString("NOTIFY_FILE_LAST_GET_DATE", DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss")).commit();
        assertTrue(((IndexNotice) new IndexStore(app()).queryList(top).get(0)).text.startsWith("欢迎使用经期助手"));
        // An old last-get time makes the query download the notices again, and the served notice
        // comes first.
        prefs.edit().putString("NOTIFY_FILE_LAST_GET_DATE", "2000/01/01 00:00:00").commit();
        assertEquals("本周经期健康讲座开始报名啦。", ((IndexNotice) new IndexStore(app()).queryList(top).get(0)).text);
    }
}
