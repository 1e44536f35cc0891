/*
 * Drives the app's top screen: a two-page ViewPager with a cycle forecast page (item 0) and a
 * daily status page (item 1), plus tab headers, a notice banner, an options menu and several
 * managed dialogs. onCreate binds every view and creates the IndexStore before calling showPage,
 * which reads the CycleInfo, derives pageState from it and fills both pages. showPopup then turns
 * pageState and the store's shown and backup checks into a showDialog id, which onCreateDialog and
 * onPrepareDialog handle. Change events from EventCenter only set a flag, and onResume redraws
 * when that flag is set or the calendar day has changed.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;
import com.velvolix.android.lunalunalite.control.dialog.PregnancyPossibleDialog;
import com.velvolix.android.lunalunalite.control.dialog.TopPageConfirmDialog;
import com.velvolix.android.lunalunalite.control.dialog.TopPageSorryDialog;
import com.velvolix.android.lunalunalite.control.model.CycleInfo;
import com.velvolix.android.lunalunalite.model.IndexNotice;
import com.velvolix.android.lunalunalite.update.UpdateChecker;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * 主画面/トップ画面
 */
@SuppressLint("HandlerLeak")
public class TopPageActivity extends BaseActivityWithAds implements
		View.OnClickListener, View.OnTouchListener, Observer {

	/**
	 * メッセージ処理のハンドラ
	 */
	Handler handler = new TopPageHandler(this);

	/**
	 * Holds the two pages added in onCreate. getCurrentItem() of 0 means the forecast page and 1
	 * the status page, and that index decides popups, the back action and the analytics name.
	 */
	ViewPager viewPager;

	/**
	 * インデックスデータ管理クラス（画面表示のデータを取得）
	 */
	IndexStore dataManager;

	/**
	 * インデックス詳細データ
	 */
	CycleInfo cycleInfo;

	/**
	 * 画面状態
	 * <ul>
	 * <li>０：正常</li>
	 * <li>１：周期データ未入力</li>
	 * <li>２：生理周期データ異常</li>
	 * <li>３：次の生理予定日以降</li>
	 * </ul>
	 */
	private int pageState;

	/**
	 * 画面状態.正常
	 */
	private static final int STATE_NORMAL = 0;

	/**
	 * 画面状態.未入力
	 */
	private static final int STATE_NO_DATA = 1;

	/**
	 * 画面状態.生理周期データ異常
	 */
	private static final int STATE_ABNORMAL = 2;

	/**
	 * 画面状態.次の生理予定日以降
	 */
	private static final int STATE_ON_PREGNANCY = 3;

	// 生理予報
	private TextView betweenMensesText;
	/**
	 * Label above the day count. showPage swaps its text between the days-until and days-over
	 * strings depending on pageState and cycleDay.
	 */
	private TextView nextMensesLabel;
	private TextView nextMensesDate;
	private TextView nextMensesDay;
	private TextView nextOvulationDate;
	private TextView nextOvulationDay;
	private TextView pregnancyPossibleText;
	private ImageView pregnancyArrow;

	/**
	 * Calendar and today-edit tiles: the layouts take the clicks and touches, while the inner
	 * ImageViews only get their pressed and released backgrounds swapped in onTouch.
	 */
	private LinearLayout calendarLayout;
	private ImageView calendarButton;
	private LinearLayout todayEditLayout;
	private ImageView todayEditButton;

	/**
	 * Notice banner parts whose background and images onTouch switches between the on and off
	 * drawables while the banner is pressed.
	 */
	private LinearLayout csvBannerLayout;
	private ImageView csvLeadRabbit;

	// 通知
	TextView csvMessageText = null;
	/**
	 * 通知のリスト
	 */
	List csvMessages = null;
	/**
	 * 表示通知のインデックス
	 */
	int csvMessageIndex = -1;

	/**
	 * ランダムの表示
	 */
	Random random = new Random();

	/**
	 * 初回起動
	 */
	private boolean firstStart = true;

	/**
	 * Arrow of the notice banner, swapped together with the banner background and rabbit image in
	 * onTouch.
	 */
	ImageView csvLeadArrow;

	/**
	 * Kept from onCreateDialog so that onResume can refresh the pregnancy dialog while it is still
	 * showing; stays null until dialog id 4 is first created.
	 */
	private PregnancyPossibleDialog pregnancyPossibleDialog;

	// 状態
	private ImageView skinIndexIcon;
	private TextView skinIndexType;
	private TextView skinIndexStage;

	private ImageView dietIndexIcon;
	private TextView dietIndexType;
	private TextView dietIndexStage;

	private TextView indexStageBody;

	private ImageView beautyIndexIcon;
	private TextView beautyIndexType;
	private TextView beautyIndexStage;

	private ImageView bodyIndexIcon;
	private TextView bodyIndexType;

	private ImageView sofyIndexIcon;
	private TextView sofyIndexType;
	private TextView sofyIndexStage;

	/**
	 * Tile containers for the five indexes. Each gets this activity as its click listener in
	 * onCreate, but showPage decides whether it is clickable.
	 */
	private FrameLayout skinIndexFrame;
	private FrameLayout dietIndexFrame;
	private FrameLayout beautyIndexFrame;
	private FrameLayout bodyIndexFrame;
	private FrameLayout sofyIndexFrame;

	/**
	 * Indicators inside each tile, shown by showPage only when the tile's stage name differs from
	 * the normal name.
	 */
	private LinearLayout skinMoveIcon;
	private LinearLayout dietMoveIcon;
	private LinearLayout beautyMoveIcon;
	private LinearLayout bodyMoveIcon;
	private LinearLayout sofyMoveIcon;

	/**
	 * 状態画面の最終更新時の日付
	 */
	private Date lastDate = null;
	/**
	 * 変更通知を受信した場合、再表示
	 */
	private boolean updated;
	/**
	 * 画面表示時にポップアップダイアログ移行の判断
	 */
	private boolean howToUseShown;

	/**
	 * ランダムな値の取得
	 */
	static int nextRandom(TopPageActivity activity, int bound) {
		// Draws from the activity's single Random. bound must be positive, because Random.nextInt
		// throws for zero or negative bounds; the result lies in 0 to bound minus one.
		return activity.random.nextInt(bound);
	}

	/**
	 * Opens the index detail screen on the chosen index code (1 skin, 2 diet, 3 beauty, 4 body, as
	 * passed from onClick) together with the current levels. cycleInfo must already have been set
	 * by showPage.
	 */
	private void openIndexDetail(int indexTypeCode) {
		Bundle extras = new Bundle();
		extras.putInt("SelectedIndexTypeCode", indexTypeCode);
		extras.putInt("IndexCodeBeauty", cycleInfo.beautyLevel);
		extras.putInt("IndexCodeBody", cycleInfo.bodyLevel);
		extras.putInt("IndexCodeSkin", cycleInfo.skinLevel);
		extras.putInt("IndexCodeDiet", cycleInfo.dietLevel);
		// The stage is taken from dayIndex, the same value that onResume hands to the load task
		// and to the ad update.
		extras.putInt("Stage", cycleInfo.dayIndex);

		Intent intent = new Intent(TopPageActivity.this,
				IndexDetailActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * 日付のサイズを設定
	 * 
	 * @param dateView
	 * @param dateText
	 */
	private void setStyledDateText(TextView dateView, String dateText) {
		// Both sizes are read in pixels from dimension resources, so the spans below use absolute
		// pixel sizes.
		int dateTextSize = getResources().getDimensionPixelSize(
				R.dimen.top_next_menses_date_text_size);
		int dateValueSize = getResources().getDimensionPixelSize(
				R.dimen.top_next_menses_date_value_size);
		SpannableStringBuilder sBuilder = new SpannableStringBuilder();
		sBuilder.append(dateText);
		int textLength = dateText.length();
		// The fixed spans assume at least five characters: positions 0-1 and 3-4 get the larger
		// value size, while position 2 and everything from 5 on get the label size. An
		// eight-character text gets the ranges [0,2), [2,3), [3,5) and [5,8). A text shorter than
		// five characters makes setSpan throw.
		sBuilder.setSpan(new AbsoluteSizeSpan(dateValueSize), 0, 2, 0);
		sBuilder.setSpan(new AbsoluteSizeSpan(dateTextSize), 2, 3, 0);
		sBuilder.setSpan(new AbsoluteSizeSpan(dateValueSize), 3, 5, 0);
		sBuilder.setSpan(new AbsoluteSizeSpan(dateTextSize), 5, textLength, 0);
		dateView.setText(sBuilder);
	}

	/**
	 * 生理関連画面を起動
	 */
	static void openPeriodActivity(TopPageActivity activity, int type) {
		// Type 1 opens the period start date screen and type 2 the period list; any other value
		// does nothing.
		switch (type) {
		case 1:
			activity.startActivity(new Intent(activity,
					PeriodStartDateMainActivity.class));
			break;
		case 2:
			activity.startActivity(new Intent(activity,
					PeriodListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * [TAG-カスタマイズポイント]状態画面の表示
	 */
	private void showPage() {
		// The state is rebuilt on every call. A null result means no cycle data, a hidden one is
		// treated as abnormal, and a cycleDay of zero or more means the expected period date has
		// been reached; otherwise the state stays normal. In the first two cases the empty detail
		// replaces cycleInfo, so the rest of the method never sees null.
		cycleInfo = dataManager.getCycleInfo();
		pageState = 0;
		if (cycleInfo != null) {
			if (cycleInfo.hidden) {
				// 異常データの場合、デフォルトのデータにする
				cycleInfo = dataManager.buildEmptyIndexDetail();
				pageState = STATE_ABNORMAL;
			} else if (cycleInfo.cycleDay >= 0) {
				pageState = STATE_ON_PREGNANCY;
			}
		} else {
			// 周期データがない場合、デフォルトのデータにする
			cycleInfo = dataManager.buildEmptyIndexDetail();
			pageState = STATE_NO_DATA;
		}

		// 次の生理まで
		if (pageState == STATE_ON_PREGNANCY && cycleInfo.cycleDay > 0) { // 生理予定日を過ぎた場合
			// Days past the expected date are shown only when cycleDay is positive. For example,
			// cycleDay 3 gives the over label and the text 3, while cycleDay 0 falls back to the
			// day count text like every other state.
			nextMensesLabel.setText(R.string.str_over_next_menses);
			betweenMensesText.setText(String.valueOf(cycleInfo.cycleDay));
		} else {
			nextMensesLabel.setText(R.string.str_between_next_menses);
			betweenMensesText.setText(String.valueOf(cycleInfo.dayCountText));
		}
		// 次の生理日
		if (cycleInfo.endText != null) {
			// Runs only for non-null text. When the text is null the date views keep whatever an
			// earlier call showed.
			setStyledDateText(nextMensesDate, cycleInfo.endText);
			nextMensesDay.setText(cycleInfo.nextEndText);
		}
		// 次の排卵予定日
		if (cycleInfo.dueText != null) {
			setStyledDateText(nextOvulationDate, cycleInfo.dueText);
			nextOvulationDay.setText(cycleInfo.nextDueText);
		}
		// 妊娠可能期間
		pregnancyPossibleText.setText(cycleInfo.untilText);
		// The arrow is reset to its released image so that a redraw always starts from the
		// unpressed look.
		pregnancyArrow.setImageResource(R.drawable.top01_pop_off);
		// Uses the cycleInfo just chosen, so it must run after the null and hidden handling above.
		showTodayQuestion();

		// プラス、マイナス表示処理
		AppHelper appHelper = AppHelper.getInstance();
		// Each tile below shows its stage name. It becomes clickable with its indicator visible
		// only when that name differs from normalTypeStr; equal names hide the indicator and
		// disable the tile.
		String normalTypeStr;
		// 肌
		skinIndexStage.setText(cycleInfo.skinName);
		normalTypeStr = appHelper.getSkinName(0);
		// A null stage name never equals the normal name, so it leaves the tile clickable with its
		// indicator shown.
		if (!normalTypeStr.equals(cycleInfo.skinName)) {
			skinMoveIcon.setVisibility(View.VISIBLE);
			skinIndexFrame.setClickable(true);
		} else {
			skinMoveIcon.setVisibility(View.GONE);
			skinIndexFrame.setClickable(false);
		}
		// 食事
		dietIndexStage.setText(cycleInfo.dietName);
		// Compared against the normal name fetched for the skin tile above.
		if (!normalTypeStr.equals(cycleInfo.dietName)) {
			dietMoveIcon.setVisibility(View.VISIBLE);
			dietIndexFrame.setClickable(true);
		} else {
			dietMoveIcon.setVisibility(View.GONE);
			dietIndexFrame.setClickable(false);
		}
		// 美容
		beautyIndexStage.setText(cycleInfo.beautyName);
		normalTypeStr = appHelper.getSkinName(0);
		if (!normalTypeStr.equals(cycleInfo.beautyName)) {
			beautyMoveIcon.setVisibility(View.VISIBLE);
			beautyIndexFrame.setClickable(true);
		} else {
			beautyMoveIcon.setVisibility(View.GONE);
			beautyIndexFrame.setClickable(false);
		}
		// 体調
		indexStageBody.setText(cycleInfo.bodyName);
		if (!normalTypeStr.equals(cycleInfo.bodyName)) {
			bodyMoveIcon.setVisibility(View.VISIBLE);
			bodyIndexFrame.setClickable(true);
		} else {
			bodyMoveIcon.setVisibility(View.GONE);

			bodyIndexFrame.setClickable(false);
		}

		// 気分
		normalTypeStr = appHelper.getSofyName(0);
		// The mood tile takes its normal name from getSofyName(0) instead.
		sofyIndexStage.setText(cycleInfo.sofyName);
		if (!normalTypeStr.equals(cycleInfo.sofyName)) {
			sofyMoveIcon.setVisibility(View.VISIBLE);
			sofyIndexFrame.setClickable(true);
		} else {
			sofyMoveIcon.setVisibility(View.GONE);
			sofyIndexFrame.setClickable(false);
		}

		// Picks one of three message panels: the over-date panel, the index message for a normal
		// and sure cycle, or the generic panel for the other cases.
		if (STATE_ON_PREGNANCY == pageState) { // 生理予定日が過ぎた画面
			findViewById(R.id.linear_index_msg).setVisibility(View.GONE);
			findViewById(R.id.linear_go_lnlnweb).setVisibility(View.VISIBLE);
			// Seven days or fewer past the date use the first cloud and text. For example,
			// cycleDay 7 gives cloud_t02 and cycleDay 8 gives cloud_t03; the rabbit images are the
			// same either way.
			if (cycleInfo.cycleDay <= 7) { // 7日過ぎまでの画像
				((TextView) findViewById(R.id.tv_index_tab_abnomal_text))
						.setText(R.string.str_forecast_over_text);
				((ImageView) findViewById(R.id.iv_index_abnomal_cloud))
						.setImageResource(R.drawable.cloud_t02);
				((ImageView) findViewById(R.id.iv_index_abnomal_rabbit_left))
						.setBackgroundResource(R.drawable.index_rabbit_left);
				((ImageView) findViewById(R.id.iv_index_abnomal_rabbit_right))
						.setBackgroundResource(R.drawable.index_rabbit_right);
			} else {
				((TextView) findViewById(R.id.tv_index_tab_abnomal_text))
						.setText(R.string.str_forecast_over_week_text);
				((ImageView) findViewById(R.id.iv_index_abnomal_cloud))
						.setImageResource(R.drawable.cloud_t03);
				((ImageView) findViewById(R.id.iv_index_abnomal_rabbit_left))
						.setBackgroundResource(R.drawable.index_rabbit_left);
				((ImageView) findViewById(R.id.iv_index_abnomal_rabbit_right))
						.setBackgroundResource(R.drawable.index_rabbit_right);
			}
		} else if (pageState == STATE_NORMAL && !cycleInfo.unsure) {
			findViewById(R.id.linear_index_msg).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_go_lnlnweb).setVisibility(View.GONE);
		} else { // それ以外の画面
			// Reached for no data, abnormal data, and also a normal state whose cycleInfo.unsure
			// is true.
			findViewById(R.id.linear_index_msg).setVisibility(View.GONE);
			findViewById(R.id.linear_go_lnlnweb).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_index_tab_abnomal_text))
					.setText(R.string.str_index_golnln);
			((ImageView) findViewById(R.id.iv_index_abnomal_cloud))
					.setImageResource(R.drawable.cloud_t01);
			((ImageView) findViewById(R.id.iv_index_abnomal_rabbit_left))
					.setBackgroundResource(R.drawable.index_abnomal_rabbit_left);
			((ImageView) findViewById(R.id.iv_index_abnomal_rabbit_right))
					.setBackgroundResource(R.drawable.index_abnomal_rabbit_right);
		}

		// Show Dialog
		if (howToUseShown) {
			// Popups wait until the how-to-use screen has been seen. On the first launch showPage
			// runs from onCreate while this flag is still false. onActivityResult for request 1000
			// then calls showPopup once that screen returns.
			showPopup();
		}
	}

	/**
	 * 今日の質問の表示: cycleInfo の質問があるときだけ表示する
	 */
	void showTodayQuestion() {
		((TextView) findViewById(R.id.tv_today_question)).setText(cycleInfo.questionTitle);
		// The row is hidden when questionId is 0, though its title text is still set.
		findViewById(R.id.ll_today_question).setVisibility(
				cycleInfo.questionId != 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * アラームのダイアログ表示
	 */
	private void showPopup() {

		// --------生理予報画面、正常以外、かつ超過日数が0以外の場合のみ対象
		if (viewPager.getCurrentItem() == 0 && pageState != STATE_NORMAL
				&& (cycleInfo == null || cycleInfo.cycleDay != 0)) {
			// Only the no-data and abnormal states can pick their own dialog, and only when the
			// store's isShown check for that key returns true. The over-date state always falls
			// through to the backup check. In that state the outer test needs cycleDay above 0,
			// since pageState 3 already implies cycleDay of 0 or more.
			boolean canPopup = false;
			switch (pageState) {
			// ----------------未入力アラーム表示
			case STATE_NO_DATA:
				canPopup = dataManager
						.isShown("popup_show_no_period_data");
				break;
			// ----------------データ異常アラーム表示
			case STATE_ABNORMAL:
				canPopup = dataManager
						.isShown("popup_show_abnormal_period_cycle");
				break;
			default:
				break;
			}

			// pageState doubles as the dialog id, matching ids 1 and 2 in onCreateDialog.
			if (canPopup) {
				showDialog(pageState);
			} else if (dataManager.isBackupDue()) {
				// バックアップフラグをOFF
				dataManager.scheduleBackup();
				// Id 5 is the backup reminder built in onCreateDialog. It is tried only when no
				// state dialog was chosen above.
				showDialog(5);
			}
		}
	}

	/**
	 * 状態画面の表示
	 */
	final void showStatusTab() {
		// Slides the highlight from the left tab to the right by the width of the highlight plus
		// the blank spacer, then swaps the arrows and recolours the titles.
		View forecastArrow = findViewById(R.id.image_today_forcast_arrow);
		View statusArrow = findViewById(R.id.image_today_status_arrow);
		View imageTabChooseBg = findViewById(R.id.image_tab_choose_bg);
		View viewTabBlank = findViewById(R.id.view_tab_blank_bg);

		int tabLeft = imageTabChooseBg.getWidth() + viewTabBlank.getWidth();
		long duration = 200L;
		// Widths are zero before the first layout, so the views are measured instead and the slide
		// runs with zero duration, making the highlight jump straight to the right tab. Once laid
		// out, widths of 120 and 10 give a 130-pixel slide over 200 ms.
		if (tabLeft == 0) {
			measureView(imageTabChooseBg);
			measureView(viewTabBlank);
			tabLeft = imageTabChooseBg.getMeasuredWidth()
					+ viewTabBlank.getMeasuredWidth();
			duration = 0L;
		}

		TranslateAnimation slideAnimation = new TranslateAnimation(0,
				tabLeft, 0, 0);
		// setFillAfter keeps the highlight drawn at its end offset after the animation, while the
		// view's layout position itself does not move.
		slideAnimation.setFillAfter(true);
		slideAnimation.setDuration(duration);
		imageTabChooseBg.startAnimation(slideAnimation);

		// Without a laid-out width, the arrows are switched at once by visibility rather than by
		// the scale animations.
		if (imageTabChooseBg.getWidth() == 0) {
			forecastArrow.setVisibility(View.INVISIBLE);
			statusArrow.setVisibility(View.VISIBLE);
		} else {
			Animation hiddenAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.tab_arrow_scale_lessen);
			Animation visibleAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.tab_arrow_scale_enlarge);
			forecastArrow.startAnimation(hiddenAnimation);
			statusArrow.startAnimation(visibleAnimation);
		}

		((TextView) findViewById(R.id.tv_today_forcast_title))
				.setTextColor(getResources().getColor(
						R.color.topTabUnChooseTextColor));
		((TextView) findViewById(R.id.tv_today_status_title))
				.setTextColor(getResources().getColor(R.color.white));

		if (STATE_ON_PREGNANCY != pageState && pageState == STATE_NORMAL) {
			boolean hideIndexMessage = cycleInfo.unsure;
		}
	}

	/**
	 * 生理アラーム画面を表示
	 */
	final void showForecastTab() {
		View forecastArrow = findViewById(R.id.image_today_forcast_arrow);
		View statusArrow = findViewById(R.id.image_today_status_arrow);

		View imageTabChooseBg = findViewById(R.id.image_tab_choose_bg);
		View viewTabBlank = findViewById(R.id.view_tab_blank_bg);
		// Nothing moves until the views have a width, because this method has no measuring
		// fallback. The slide runs from the right-tab offset back to zero.
		if (imageTabChooseBg.getWidth() != 0) {
			int tabWidth = imageTabChooseBg.getWidth();
			float tabLeft = viewTabBlank.getWidth() + tabWidth;

			TranslateAnimation slideAnimation = new TranslateAnimation(
					tabLeft, 0, 0, 0);
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(200);

			Animation hiddenAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.tab_arrow_scale_lessen);
			Animation visibleAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.tab_arrow_scale_enlarge);

			imageTabChooseBg.startAnimation(slideAnimation);
			forecastArrow.startAnimation(visibleAnimation);
			statusArrow.startAnimation(hiddenAnimation);

			((TextView) findViewById(R.id.tv_today_status_title))
					.setTextColor(getResources().getColor(
							R.color.topTabUnChooseTextColor));
			((TextView) findViewById(R.id.tv_today_forcast_title))
					.setTextColor(getResources().getColor(R.color.white));
		}

		// showPopup runs whether or not the tab visuals changed, so switching to the forecast page
		// can raise a popup.
		showPopup();
	}

	/**
	 * バックグラウンド処理の起動
	 */
	static void startBackgroundTask(TopPageActivity activity) {
		// Runs the version check task on a new plain thread rather than the UI thread.
		new Thread(new TopPageVersionCheckTask(activity)).start();
	}

	/**
	 * データ管理画面を起動
	 */
	static void openDataManager(TopPageActivity activity) {
		activity.startActivity(new Intent(activity, DataManagerActivity.class));
	}

	/**
	 * 画面名の取得
	 */
	@Override
	public final String getPageName() {
		// Fixed page name, returned whatever page is showing.
		return "主页";
	}

	/**
	 * アナリティク分析のページ名の取得
	 */
	@Override
	public final String getSimpleClassName() {
		// A null viewPager counts as item 0, so this also works before onCreate has built the
		// pager.
		final String className = (viewPager != null ? viewPager
				.getCurrentItem() : 0) == 0 ? this
				.getString(R.string.analytics_type_top_menses) : this
				.getString(R.string.analytics_type_top_index);
		return className;
	}

	/**
	 * 画面を閉じる
	 */
	@Override
	public final void closeActivity() {
		final int itemIndex = viewPager.getCurrentItem();
		// On the status page the back action behaves like a tap on the left tab, switching to the
		// forecast page instead of closing.
		if (itemIndex == 1) {
			findViewById(R.id.ll_tab_title_left).performClick();
		} else {
			super.closeActivity();
		}
	}

	/**
	 * 他の処理から戻る場合
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request 1000 is the how-to-use screen started from onCreate. Its result code is ignored
		// and only showPopup runs.
		if (requestCode == 1000) {
			showPopup();
		} else {// 他のイベント
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * クリック・イベント
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// ブラウザ画面を起動
		case R.id.btn_forweb:
			// ネットワーク・チェック
			if (!isNetworkAvailable()) {
				// ネットワークを使用していません
				Toast.makeText(getApplicationContext(),
						R.string.str_err_msg_no_network, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			String url;
			// The over-date state gets its own page, and every other state uses the abnormal-state
			// page.
			if (STATE_ON_PREGNANCY == pageState) {
				url = getString(R.string.str_web_url_index_over_lnln);
			} else {
				url = getString(R.string.str_web_url_index_abnormal_lnln);
			}
			// The store adds its tracking parameters before the URL is parsed and handed to an
			// external viewer.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataManager
					.appendTrackingParams(url)));
			startActivity(intent);
			break;

		// 妊娠可能期間
		case R.id.ll_pregnancy_possible:
			// A dayIndex of -1 disables the dialog. onTouch uses the same check before showing the
			// pressed arrow.
			if (-1 != cycleInfo.dayIndex) {
				showDialog(4);
			}
			break;

		// カレンダー
		case R.id.layout_calendar:
			intent = new Intent(this, CalendarMainActivity.class);
			startActivity(intent);
			break;

		// 今日編集
		case R.id.layout_today_edit:
			intent = new Intent(this, CalendarDailyActivity.class);
			startActivity(intent);
			break;

		// 通知
		case R.id.layout_csv_banner:
			// Guards against no selected notice (index -1), a missing list, or an index past the
			// end of the list.
			if (csvMessageIndex < 0 || csvMessages == null
					|| csvMessages.size() <= csvMessageIndex) {
				break;
			}
			// Type 0 opens the link in the in-app web screen and type 1 in an external viewer;
			// other types do nothing. Both need a network connection first.
			IndexNotice msg = (IndexNotice) csvMessages.get(csvMessageIndex);
			// アプリ内WEBView
			if (msg.type == 0) {
				// ネットワーク・チェック
				if (!isNetworkAvailable()) {
					// ネットワークを使用していません
					Toast.makeText(getApplicationContext(),
							R.string.str_err_msg_no_network, Toast.LENGTH_SHORT)
							.show();
					break;
				}
				intent = new Intent(TopPageActivity.this,
						UrlWebActivity.class);
				intent.setAction("NOTIFY");
				intent.putExtra("LINK_URL", msg.link);
				startActivity(intent);
			} else if (msg.type == 1) {
				if (!isNetworkAvailable()) {
					// ネットワークを使用していません
					Toast.makeText(getApplicationContext(),
							R.string.str_err_msg_no_network, Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// ブラウザ起動
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataManager
						.appendTrackingParams(msg.link)));
				startActivity(intent);
			}
			break;

		// 生理アラーム
		case R.id.ll_tab_title_left:
			// Switching only when another page is current keeps repeated taps from replaying the
			// slide animation.
			if (viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0);
				showForecastTab();
			}
			break;
		// 状態画面
		case R.id.ll_tab_title_right:
			if (!(1 == viewPager.getCurrentItem())) {
				viewPager.setCurrentItem(1);
				showStatusTab();
			}
			break;

		// 今日の質問
		case R.id.ll_today_question:
			intent = new Intent(this, QuestionAnswerActivity.class);
			// Passes the id of the question that showTodayQuestion displayed on the row.
			intent.putExtra("questionID", cycleInfo.questionId);
			startActivity(intent);
			break;

		// 肌
		case R.id.fl_top_index_skin:
			// Codes 1 to 4 become the selected index type that the detail screen opens on.
			openIndexDetail(1);
			break;
		// 食事
		case R.id.fl_top_index_diet:
			openIndexDetail(2);
			break;
		// 美容
		case R.id.fl_top_index_beauty:
			openIndexDetail(3);
			break;
		// 体調
		case R.id.fl_top_index_body:
			openIndexDetail(4);
			break;
		}
	}

	/**
	 * アクチビティの起動
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_page);

		LayoutInflater inflater = getLayoutInflater();
		// ViewPager
		viewPager = ((ViewPager) findViewById(R.id.viewpager_content));
		// The forecast view is added first and becomes item 0, and the status view becomes item 1.
		// The tab handlers, closeActivity, getSimpleClassName and showPopup all rely on that order.
		viewPager.addView(inflater.inflate(R.layout.top_menses_forecast, null));
		viewPager.addView(inflater.inflate(R.layout.top_today_status, null));
		TopPagePagerAdapter viewPagerAdapter = new TopPagePagerAdapter(this);
		// The adapter and page change listener are set only after both pages have been added to
		// the pager.
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new TopPagePageChangeListener(this));

		// データ管理
		dataManager = new IndexStore(getApplicationContext());
		// 起動日を保存
		dataManager.initFirstBootDate();
		// The first-start mark is written once; later starts find it already set and skip the
		// write.
		if (!dataManager.isNotFirstStart()) {
			dataManager.markFirstStartDone();
		}
		// 操作説明の表示かを保存
		howToUseShown = dataManager.isTopShown();

		// タブ切替
		findViewById(R.id.ll_tab_title_left).setOnClickListener(this);
		findViewById(R.id.ll_tab_title_right).setOnClickListener(this);

		// 生理アラーム
		nextMensesLabel = ((TextView) findViewById(R.id.tv_next_menses_str));
		betweenMensesText = ((TextView) findViewById(R.id.tv_between_next_menses));
		nextMensesDate = ((TextView) findViewById(R.id.tv_next_menses_date));
		nextMensesDay = ((TextView) findViewById(R.id.tv_next_menses_day));
		nextOvulationDate = ((TextView) findViewById(R.id.tv_next_ovulation_date));
		nextOvulationDay = ((TextView) findViewById(R.id.tv_next_ovulation_day));
		pregnancyPossibleText = ((TextView) findViewById(R.id.tv_pregnancy_possible));
		pregnancyArrow = ((ImageView) findViewById(R.id.iv_pregnancy_possible_arrow));
		findViewById(R.id.ll_pregnancy_possible).setOnClickListener(this);
		// The pregnancy row takes both listeners. onTouch swaps the arrow image and returns false,
		// so the click still reaches onClick.
		findViewById(R.id.ll_pregnancy_possible).setOnTouchListener(this);

		// カレンダー
		calendarLayout = ((LinearLayout) findViewById(R.id.layout_calendar));
		calendarLayout.setOnTouchListener(this);
		calendarLayout.setOnClickListener(this);
		calendarButton = ((ImageView) findViewById(R.id.btn_calendar));
		// 今日編集
		todayEditLayout = ((LinearLayout) findViewById(R.id.layout_today_edit));
		todayEditLayout.setOnTouchListener(this);
		todayEditLayout.setOnClickListener(this);
		todayEditButton = (ImageView) findViewById(R.id.btn_today_edit);

		// 通知
		csvMessageText = ((TextView) findViewById(R.id.csv_msg_content));
		csvBannerLayout = ((LinearLayout) findViewById(R.id.linear_csv_banner));
		findViewById(R.id.layout_csv_banner).setOnClickListener(this);
		findViewById(R.id.layout_csv_banner).setOnTouchListener(this);
		csvLeadRabbit = ((ImageView) findViewById(R.id.notify_lead_rabbit));
		csvLeadArrow = ((ImageView) findViewById(R.id.notify_lead_arrow));

		// 肌
		skinIndexFrame = (FrameLayout) findViewById(R.id.fl_top_index_skin);
		skinIndexFrame.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so setClickable(false) has to come after it.
		// showPage later enables the frame only when its stage text differs from the normal name.
		skinIndexFrame.setClickable(false);
		skinIndexIcon = (ImageView) skinIndexFrame
				.findViewById(R.id.img_indexType);
		skinIndexIcon.setImageResource(R.drawable.top02_icon_skin);
		skinIndexType = (TextView) skinIndexFrame
				.findViewById(R.id.tv_indexType);
		skinIndexType.setText(getString(R.string.str_skin_status_abbreviation));
		skinIndexStage = (TextView) skinIndexFrame
				.findViewById(R.id.tv_indexStage);
		skinMoveIcon = (LinearLayout) skinIndexFrame
				.findViewById(R.id.ll_moveIcon);
		skinMoveIcon.setVisibility(View.GONE);

		// 食事
		dietIndexFrame = (FrameLayout) findViewById(R.id.fl_top_index_diet);
		dietIndexFrame.setOnClickListener(this);
		dietIndexFrame.setClickable(false);
		dietIndexIcon = (ImageView) dietIndexFrame
				.findViewById(R.id.img_indexType);
		dietIndexIcon.setImageResource(R.drawable.top02_icon_diet);
		dietIndexType = (TextView) dietIndexFrame
				.findViewById(R.id.tv_indexType);
		dietIndexType.setText(getString(R.string.str_diet_status_abbreviation));
		dietIndexStage = (TextView) dietIndexFrame
				.findViewById(R.id.tv_indexStage);
		dietMoveIcon = (LinearLayout) dietIndexFrame
				.findViewById(R.id.ll_moveIcon);
		dietMoveIcon.setVisibility(View.GONE);

		// 美容
		beautyIndexFrame = (FrameLayout) findViewById(R.id.fl_top_index_beauty);
		beautyIndexFrame.setOnClickListener(this);
		beautyIndexFrame.setClickable(false);
		beautyIndexIcon = (ImageView) beautyIndexFrame
				.findViewById(R.id.img_indexType);
		beautyIndexIcon.setImageResource(R.drawable.top02_icon_beauty);
		beautyIndexType = (TextView) beautyIndexFrame
				.findViewById(R.id.tv_indexType);
		beautyIndexType.setText(getString(R.string.str_beauty_status_abbreviation));
		beautyIndexStage = (TextView) beautyIndexFrame
				.findViewById(R.id.tv_indexStage);
		beautyMoveIcon = (LinearLayout) beautyIndexFrame
				.findViewById(R.id.ll_moveIcon);
		beautyMoveIcon.setVisibility(View.GONE);

		// 体調
		bodyIndexFrame = (FrameLayout) findViewById(R.id.fl_top_index_body);
		bodyIndexFrame.setOnClickListener(this);
		bodyIndexFrame.setClickable(false);
		bodyIndexIcon = (ImageView) bodyIndexFrame
				.findViewById(R.id.img_indexType);
		bodyIndexIcon.setImageResource(R.drawable.top02_icon_physical);
		bodyIndexType = (TextView) bodyIndexFrame
				.findViewById(R.id.tv_indexType);
		bodyIndexType.setText(getString(R.string.str_body_status_abbreviation));
		indexStageBody = (TextView) bodyIndexFrame
				.findViewById(R.id.tv_indexStage);
		bodyMoveIcon = (LinearLayout) bodyIndexFrame
				.findViewById(R.id.ll_moveIcon);
		bodyMoveIcon.setVisibility(View.GONE);

		// 気分
		sofyIndexFrame = (FrameLayout) findViewById(R.id.fl_top_index_sofy);
		sofyIndexFrame.setOnClickListener(this);
		sofyIndexFrame.setClickable(false);
		sofyIndexIcon = (ImageView) sofyIndexFrame
				.findViewById(R.id.img_indexType);
		sofyIndexIcon.setImageResource(R.drawable.top02_icon_sofy);
		sofyIndexType = (TextView) sofyIndexFrame
				.findViewById(R.id.tv_indexType);
		sofyIndexType.setText(getString(R.string.str_sofy_status_abbreviation2));
		sofyIndexStage = (TextView) sofyIndexFrame
				.findViewById(R.id.tv_indexStage);
		sofyMoveIcon = (LinearLayout) sofyIndexFrame
				.findViewById(R.id.ll_moveIcon);
		sofyMoveIcon.setVisibility(View.GONE);
		findViewById(R.id.btn_forweb).setOnClickListener(this);
		findViewById(R.id.ll_today_question).setOnClickListener(this);

		// Runs only after every view above is bound and dataManager exists, because showPage
		// writes to all of them. On a first launch howToUseShown is still false, so this call does
		// not reach showPopup.
		showPage();

		// Registered after the first showPage and removed in onDestroy; events only set the
		// updated flag.
		EventCenter.getInstance().addObserver(this);

		// 起動直後のダイアログの表示
		// --------------------アプリケーションを初めて使う場合、操作方法移行
		if (!howToUseShown) {
			Intent howToUseIntent = new Intent(this, HowToUseActivity.class);
			howToUseIntent.putExtra("howtouseKbn", 1);
			// onActivityResult checks request code 1000 and runs showPopup once the how-to-use
			// screen closes. The flag is set here so that later showPage calls go on to showPopup.
			startActivityForResult(howToUseIntent, 1000);
			dataManager.clearTop();
			howToUseShown = true;
		}

		// The update check depends on the value of MainActivity.initCount at this point.
		if (MainActivity.initCount == 0) {
			UpdateChecker.checkForUpdate(this);
		}
	}

	/**
	 * ダイアログの生成
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 4: // 妊娠可能期間
			// Managed dialogs are created once per id and then reused, so the instance is kept in
			// the field for onResume to refresh.
			pregnancyPossibleDialog = new PregnancyPossibleDialog(this);
			dialog = pregnancyPossibleDialog;
			break;
		case 1: // 周期データ未入力
			// Ids 1 and 2 equal STATE_NO_DATA and STATE_ABNORMAL, because showPopup passes
			// pageState straight to showDialog.
			dialog = new TopPageConfirmDialog(this,
					getString(R.string.str_no_period_data_msg));
			((TopPageConfirmDialog) dialog)
					.setListener(new TopPagePageSwitchCallback(this, id));
			break;
		case 2: // 周期データ異常
			// The abnormal-data dialog gets no listener attached.
			dialog = new TopPageSorryDialog(this);
			break;
		// バックアップ実行がない場合のダイアログ表示
		case 5:
			// The answer to the backup reminder goes to TopPageBackupCallback.
			dialog = new ConfirmDialog(this, R.string.str_backup_alarm_msg);
			((ConfirmDialog) dialog).setListener(new TopPageBackupCallback(
					this));
			break;
		default:
			// Ids not listed here are passed to the base class.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 設定ボタンの生成
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items use ids Menu.FIRST to Menu.FIRST + 4 in group 0, and onOptionsItemSelected
		// switches on the same ids. Only the settings title is padded with spaces.
		super.onCreateOptionsMenu(menu);
		// 設定画面
		MenuItem menuItemSetting = menu
				.add(0, Menu.FIRST + 0, 0, StringUtil
						.padWithSpaces(getString(R.string.str_optionsmenu_setting)));
		// メニューに表示するアイコンを設定
		menuItemSetting.setIcon(R.drawable.shiftkey_setting);
		// 操作方法
		menu.add(0, Menu.FIRST + 1, 0,
				getString(R.string.str_optionsmenu_howtouse)).setIcon(
				R.drawable.shiftkey_how_to_use);
		// ヘルプ
		menu.add(0, Menu.FIRST + 2, 0,
				getString(R.string.str_optionsmenu_help)).setIcon(
				R.drawable.shiftkey_help);
		// おすすめ
		menu.add(0, Menu.FIRST + 3, 0,
				getString(R.string.str_optionsmenu_recommend));
		// アンケート
		menu.add(0, Menu.FIRST + 4, 0,
				getString(R.string.str_optionsmenu_questionnaire));
		return true;
	}

	/**
	 * アクチビティの終了
	 */
	@Override
	protected void onDestroy() {
		// 通知
		csvMessages = null;
		// Message 2 is removed here and message 1 in onStop. The handler is then dropped, so later
		// null checks skip it.
		if (handler != null) {
			handler.removeMessages(2);
		}
		handler = null;
		// Unregisters from EventCenter so update is no longer called on this finished activity.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * 設定ボタン・クリック
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		// このメニューで定義しているIDリスナーがonCreateOptionsMenuで定義しているIDと同じか判定
		switch (item.getItemId()) {

		case Menu.FIRST + 0:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case Menu.FIRST + 1:
			intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 1);
			startActivity(intent);
			break;
		case Menu.FIRST + 2:
			intent = new Intent(this, HelpTopActivity.class);
			startActivity(intent);
			break;
		case Menu.FIRST + 3:
			intent = new Intent(this, WebAdviceActivity.class);
			startActivity(intent);
			break;
		case Menu.FIRST + 4:
			intent = new Intent(this, QuestionnaireActivity.class);
			startActivity(intent);
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * 再度表示
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1: // 周期データ未入力
			// Unlike onCreateDialog, onPrepareDialog runs on every showDialog, so the shown mark
			// is recorded each time the popup appears. setFirstBootDate in showPopup reads these
			// same keys.
			dataManager.setNotShown("popup_show_no_period_data");
			break;
		case 2: // 周期データ異常
			dataManager.setNotShown("popup_show_abnormal_period_cycle");
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * 再開
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A dialog still open from before the pause is refreshed in place, because showPage does
		// not always run below.
		if (pregnancyPossibleDialog != null && pregnancyPossibleDialog.isShowing()) {
			pregnancyPossibleDialog.refresh();
		}

		// A redraw happens when a change event set updated, or when the day has changed since the
		// last resume. On the first resume lastDate is null, so only the flag counts. lastDate is
		// updated on every resume.
		Date today = adConfig.now();
		// フラグが表示の設定、または 日が変わった場合、再表示
		if (updated || (lastDate != null && DateUtils.compareDays(lastDate, today) != 0)) {
			showPage();
			updated = false;
		}
		lastDate = today;

		// stage stays -1 when cycleInfo is null; otherwise it is the current dayIndex.
		int stage = -1;
		if (cycleInfo != null) {
			stage = cycleInfo.dayIndex;
		}
		if (firstStart) {
			// The stage is captured when the task is built, so a later showPage does not change the
			// value this task received.
			TopPageLoadTask task = new TopPageLoadTask(this, stage);
			new Thread(task).start();
			firstStart = false;
		}
		// 広告の読み込み
		updateAd(1, stage, dataManager.isPregnantHopeType());
	}

	/**
	 * アクチビティ画面を表示
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Re-armed on every start so that the next onResume starts the load task once again after
		// the activity comes back from the background.
		firstStart = true;
	}

	/**
	 * アクチビティを停止
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

	/**
	 * タッチ・イベント
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// The arrow reacts to touches only while dayIndex is not -1, matching the dialog check in
		// onClick.
		case R.id.ll_pregnancy_possible:
			if (-1 != cycleInfo.dayIndex) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pregnancyArrow.setImageResource(R.drawable.top01_pop_on);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					pregnancyArrow.setImageResource(R.drawable.top01_pop_off);
					break;
				}
			}
			break;
		case R.id.layout_calendar:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				calendarButton.setBackgroundResource(R.drawable.top01_bt01_on);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				calendarButton.setBackgroundResource(R.drawable.top01_bt01);
				break;
			}
			break;
		case R.id.layout_today_edit:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				todayEditButton.setBackgroundResource(R.drawable.top01_bt02_on);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				todayEditButton.setBackgroundResource(R.drawable.top01_bt02);
				break;
			}
			break;
		case R.id.layout_csv_banner:
			if (csvMessageIndex >= 0 && csvMessages != null
					&& csvMessages.size() > csvMessageIndex) {
				IndexNotice msg = (IndexNotice) csvMessages.get(csvMessageIndex);
				// Notices with type 2 get no pressed highlight. onClick opens nothing for them
				// either, since it handles only types 0 and 1.
				if (msg.type == 2) {
					break;
				}
			}
			// Notices of other types, or no valid notice at all, fall through to the pressed and
			// released images.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				csvBannerLayout
						.setBackgroundResource(R.drawable.top01_lead_bg_on);
				csvLeadRabbit
						.setImageResource(R.drawable.top01_lead_rabbit_on);
				csvLeadArrow
						.setImageResource(R.drawable.top01_lead_arrow_on);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				csvBannerLayout
						.setBackgroundResource(R.drawable.top01_lead_bg_off);
				csvLeadRabbit
						.setImageResource(R.drawable.top01_lead_rabbit_off);
				csvLeadArrow
						.setImageResource(R.drawable.top01_lead_arrow_off);
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so normal click handling still runs after
		// these image swaps.
		return false;
	}

	/**
	 * Observerに通知
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Only an IntBox with value 1 marks the page for a redraw, and the redraw itself waits for
		// the next onResume.
		if (data instanceof IntBox
				&& ((IntBox) data).value == 1) {
			updated = true;
		}
	}

}
