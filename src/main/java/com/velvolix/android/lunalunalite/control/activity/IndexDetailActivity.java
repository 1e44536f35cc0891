/*
 * Shows the skin, diet, beauty and body indexes as four ViewPager pages, opened at the page named
 * by the intent, with neighbour arrows, a dot indicator and a lead-message banner per page.
 * onCreate builds four ReminderInfo items from intent codes through AppHelper and hands them to
 * initViews, which wires the pager. After that, onPageSelected keeps the title, neighbour labels,
 * arrows, dots, current lead list and ad stats in step with the page. onResume reloads the items
 * from IndexStore after an EventCenter flag or a date change, and starts an IndexDetailLoader
 * thread once after each onStart. Intent codes 1 to 4, pages 0 to 3 and lead kinds 3 to 6 are
 * converted by toPageIndex and toIndexCode.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.data.MappingController;
import com.velvolix.android.lunalunalite.control.model.CycleInfo;
import com.velvolix.android.lunalunalite.control.model.RangeInfo;
import com.velvolix.android.lunalunalite.control.model.ReminderInfo;
import com.velvolix.android.lunalunalite.model.IndexNotice;
import com.velvolix.android.lunalunalite.view.BannerListener;
import com.velvolix.android.lunalunalite.view.IndexDetailPagerAdapter;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * 指数詳細画面<br>
 */
@SuppressLint("HandlerLeak")
public class IndexDetailActivity extends BaseActivityWithAds
								 implements ViewPager.OnPageChangeListener, View.OnClickListener, BannerListener, Observer {

	// private variable definitions ------
	/** 选择指数(0:肌 1:食事 2:美容 3:体型)[基准值:0] */
	private int selectedIndex = -1;
	/** 指数项目列表 */
	private List indexItems = null;
	/** 引导消息列表 */
	Map leadMessages = null;
	/** 引导消息列表 */
	List currentLeadMessages = null;
	/**
	 * randomPosition uses this to pick which notice each non-current page shows.
	 */
	private Random random = new Random();
	/** 最終表示日 */
	private Date lastResumeDate = null;
	/* instanceの状態 */
	int stage = -1;
    /**
     * onStart sets this to true and onResume clears it after starting the loader, so one loader
     * runs for each time the screen is started.
     */
    private boolean needsSync = true;
    /* 他ページの案内メッセージの更新が必要か */
    boolean bannerNeedsRefresh = false;
	
	// UI definitions ----
	/** 轮播视图 */
	ViewPager viewPager;
	/** 页面指示器视图 */
	private LinearLayout pageIndicator;
	/** 当前指数标题 */
	private TextView indexTypeText;
	/** 上一指数标题 */
	private TextView prevIndexText;
	/** 下一指数标题 */
	private TextView nextIndexText;
	/** 上一指数布局 */
	private LinearLayout prevIndexLayout;
	/** 下一指数布局 */
	private LinearLayout nextIndexLayout;
	/** 是否需要刷新*/
	private boolean pendingRefresh;
	
	/*--- Overriding ---*/
    @Override
    public final String getPageName() {
        return "今日状态";
    }
    
    /**
     * Holds intent code 1 to 4. It stays at -1 until onCreate reads the extra, and later it
     * follows the page on screen.
     */
    private int indexTypeCode = -1;
	
    @Override
    public final String getSimpleClassName() {
        // This generic label is used when indexTypeCode is -1 or outside 1 to 4.
        String type = getString(R.string.analytics_type_index_detail);
        switch (indexTypeCode) {
        case 1:
        	type = getString(R.string.analytics_type_skin_index_detail);
        	break;
        case 2:
        	type = getString(R.string.analytics_type_diet_index_detail);
        	break;
        case 3:
        	type = getString(R.string.analytics_type_beauty_index_detail);
        	break;
        case 4:
        	type = getString(R.string.analytics_type_body_index_detail);
        	break;
        default:
        	break;
        }
        return type;
    }
    
	private void initViews() {
		// 当前指数
		indexTypeText = (TextView) findViewById(R.id.tv_index_indextype);
		// 上一指数
		prevIndexText = (TextView) findViewById(R.id.tv_index_prev_index);
		// 下一指数
		nextIndexText = (TextView) findViewById(R.id.tv_index_next_index);
		// 上一指数布局
		prevIndexLayout = (LinearLayout) findViewById(R.id.ll_index_prev_index);
		// Both arrow layouts use this activity's onClick, which moves the pager one page.
		prevIndexLayout.setOnClickListener(this);// 添加事件监听
		// 下一指数布局
		nextIndexLayout = (LinearLayout) findViewById(R.id.ll_index_next_index);
		nextIndexLayout.setOnClickListener(this);// 添加事件监听
		// 第一页时隐藏上一页指数
		if (selectedIndex == 0) {
			// This only hides the arrow on the end pages, so it relies on the layout making both
			// arrows visible by default.
			prevIndexLayout.setVisibility(View.INVISIBLE);
		}
		// 第四页时隐藏下一页指数
		if (selectedIndex == 3) {
			nextIndexLayout.setVisibility(View.INVISIBLE);
		}
		
		//页面指示器未选中(ImageView)布局
		LinearLayout.LayoutParams unselectedLayoutParams = new LinearLayout.LayoutParams(
				getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Unselected dots get a 3 pixel top margin and the selected dot gets none, which offsets
		// the focused dot. Both widths come from the same integer resource.
		unselectedLayoutParams.setMargins(0, 3, 0, 0);
		//页面指示器选中(ImageView)布局
		LinearLayout.LayoutParams selectedLayoutParams = new LinearLayout.LayoutParams(
				getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		selectedLayoutParams.setMargins(0, 0, 0, 0);
		//页面指示器(LinearLayout)
		pageIndicator = (LinearLayout) findViewById(R.id.ll_index_page_indicator);
		// The indicator must have at least four ImageView children, one for each page.
		for (int i = 0; i < 4; i++) {
			if (i != selectedIndex) {//未选中
				// 表示非选中标志
				((ImageView)pageIndicator.getChildAt(i)).setLayoutParams(unselectedLayoutParams);
				((ImageView)pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator);
			} else {//选中
				// 表示选中标志
				((ImageView)pageIndicator.getChildAt(i)).setLayoutParams(selectedLayoutParams);
				((ImageView)pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator_focused);
			}
		}
		
		// 轮播视图
		viewPager = (ViewPager) findViewById(R.id.vp_index_content);
		// indexItems must already hold the four entries. onCreate fills them before it calls
		// initViews.
		IndexDetailPagerAdapter adapter = new IndexDetailPagerAdapter(this,indexItems);
		// 添加监听器
		adapter.bannerListener = this;
		// 添加轮播适配器
		viewPager.setAdapter(adapter);
		// 添加页面改变监听器
		viewPager.setOnPageChangeListener(this);
		// 跳转到指定页面
		viewPager.setCurrentItem(selectedIndex);
	}

	/**
	 * 指定された指数区別コード（1:皮肤 2:饮食 3:美容 4:体型）をViewPagerのページ番号に変換する。<br>
	 * @param code 区別コード
	 * @return ページ番号
	 */
	private static int toPageIndex(int code) {
		// Code 1 and any unknown code map to page 0. For example, code 3 maps to page 2.
		int pageIndex = 0;
		switch (code) {
		case 2:
			
			pageIndex = 1;
				break;
		case 3:
			
			pageIndex = 2;
			break;
		case 4:
			
			pageIndex = 3;
			break;
		}
		return pageIndex;
	}
	
	/**
	 * ViewPagerのページ番号を案内メッセージの区別コードに変換する。<br>
	 * @param num ページ番号
	 * @return 区別コード（ページ番号+3）
	 */
	static int toIndexCode(int num) {
		// For example, page 2 gives kind 5. Any other number, like page 0, gives 3. These kinds
		// match the start values built in createLeadQueries and the keys looked up in
		// leadMessages.
		int code = 3;
		switch (num) {
		case 1:
			code = 4;
			break;
		case 2:
			code = 5;
			break;
		case 3:
			code = 6;
			break;
		case 4:
			code = 7;
			break;
		}
		return code;
	}

	/**
	 * 当前页以外的引导消息随机刷新。
	 * @param activity 对象画面
	 */
	static void refreshLeadBanners(IndexDetailActivity activity) {
		// This only acts after requestBannerRefresh set the flag and lead messages are loaded.
		// Clearing the flag at the end makes later calls do nothing until the next request.
		if (activity.bannerNeedsRefresh && activity.leadMessages != null) {
			for (int i = 0; i < 4; i++) {
				// The current page is skipped so its banner does not change while the user is
				// reading it.
				if (i != activity.viewPager.getCurrentItem()) {
					View page = ((IndexDetailPagerAdapter) activity.viewPager.getAdapter()).getViewAt(i);
					TextView tvLeadMsg = (TextView) page.findViewById(R.id.tv_index_detail_csv_msg_content);
					ImageView ivLeadArrow = (ImageView) page.findViewById(R.id.img_index_detail_notify_lead_arrow);
					int indexKind = toIndexCode(i);
					if (activity.leadMessages.containsKey(indexKind)) {
						// A kind present in the map must have a non-empty list, because
						// randomPosition passes the size to Random.nextInt and that method needs a
						// positive bound.
						int position = activity.randomPosition(((List) activity.leadMessages.get(indexKind)).size());
						IndexNotice notice = (IndexNotice) ((List) activity.leadMessages.get(indexKind)).get(position);
						tvLeadMsg.setText(notice.text);
						// Type 2 means the notice has no link, so the arrow is hidden.
						if (notice.type == 2) {
							ivLeadArrow.setVisibility(View.GONE);
						} else {
							ivLeadArrow.setVisibility(View.VISIBLE);
						}
					} else {
						// A kind with no messages gets a blank banner with the arrow hidden.
						tvLeadMsg.setText("");
						ivLeadArrow.setVisibility(View.GONE);
					}
				}
			}
			activity.bannerNeedsRefresh = false;
		}
	}

	/**
	 * 引导消息取得用的条件列表を作成する。
	 * @param activity 对象画面
	 * @return 条件列表
	 */
	static List createLeadQueries(IndexDetailActivity activity) {
		// Builds one RangeInfo per page in page order, with start set to that page's lead kind and
		// end set to the current stage. For example, stage 12 gives (3,12), (4,12), (5,12) and
		// (6,12).
		List queries = new ArrayList();
		RangeInfo skinQuery = new RangeInfo();
		skinQuery.start = 3;
		skinQuery.end = activity.stage;
		queries.add(skinQuery);
		RangeInfo dietQuery = new RangeInfo();
		dietQuery.start = 4;
		dietQuery.end = activity.stage;
		queries.add(dietQuery);
		RangeInfo beautyQuery = new RangeInfo();
		beautyQuery.start = 5;
		beautyQuery.end = activity.stage;
		queries.add(beautyQuery);
		RangeInfo bodyQuery = new RangeInfo();
		bodyQuery.start = 6;
		bodyQuery.end = activity.stage;
		queries.add(bodyQuery);
		return queries;
	}

	/**
	 * 其他页面的引导消息需要刷新。
	 * @param activity 对象画面
	 */
	static void requestBannerRefresh(IndexDetailActivity activity) {
		// This only raises the flag, and refreshLeadBanners does the work on its next call.
		activity.bannerNeedsRefresh = true;
	}
	
	/**
	 * 页面切换时调用。
	 * @param pageIndex 选中页面位置
	 */
	@Override
	public final void onPageSelected(final int pageIndex) {
		// 指数コードを取得します。
		switch (pageIndex) {
		// indexTypeCode feeds getSimpleClassName. An out-of-range page counts as skin.
		case 0:
			this.indexTypeCode = 1;
			break;
		case 1:
			this.indexTypeCode = 2;
			break;
		case 2:
			this.indexTypeCode = 3;
			break;
		case 3:
			this.indexTypeCode = 4;
			break;
		default:
			this.indexTypeCode = 1;
			break;
		}
		// The title is set only when the list holds an item for this page, so a call after
		// onDestroy has nulled indexItems leaves it unchanged.
		if (indexItems != null && indexItems.size() - 1 >= pageIndex) {
			//当前主题名称
			indexTypeText.setText(((ReminderInfo) indexItems.get(pageIndex)).getTitle());
		}
		//上一主题名称
		String prevIndexDispText = (pageIndex == toPageIndex(1)) ? "" 
				: ((ReminderInfo) indexItems.get(pageIndex - 1)).getSubtitle();
		//下一主题名称
		String nextIndexDispText = (pageIndex == toPageIndex(4)) ? ""
				: ((ReminderInfo) indexItems.get(pageIndex + 1)).getSubtitle();
		// 设置上一指数区域显示的主题(名称)
		prevIndexText.setText(prevIndexDispText);
		// 设置下一指数区域显示的主题(名称)
		nextIndexText.setText(nextIndexDispText);
		//当前指数为第一页隐藏上一页指数按钮
		if (viewPager.getCurrentItem() == 0) {
			// Unlike initViews, this sets visibility both ways, so an arrow hidden on an end page
			// comes back after the user leaves that page.
			prevIndexLayout.setVisibility(View.INVISIBLE);
		} else {
			prevIndexLayout.setVisibility(View.VISIBLE);
		}
		//当前指数为最后一页隐藏下一页指数按钮
		if (viewPager.getCurrentItem() == 3) {
			nextIndexLayout.setVisibility(View.INVISIBLE);
		} else {
			nextIndexLayout.setVisibility(View.VISIBLE);
		}
		// For example, page 1 gives kind 4, and that kind selects the banner list for the page now
		// shown.
		final int currentIndexKind = toIndexCode(pageIndex);
		if (leadMessages != null && leadMessages.containsKey(currentIndexKind)) {
			currentLeadMessages = (List) leadMessages.get(currentIndexKind);
		} else {
			currentLeadMessages = null;
		}
		// 每次index切换时都要刷新leadBanner
		if (handler != null) {
			// Removing before sending keeps at most one message 1 in the queue even when pages
			// change fast. The handler is null after onDestroy, which is why the null check comes
			// first.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
		//页面指示器未选中(ImageView)布局
		LinearLayout.LayoutParams unselectedLayoutParams = new LinearLayout.LayoutParams(
				getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This repeats the dot styling from initViews, now keyed on the new page.
		unselectedLayoutParams.setMargins(0, 3, 0, 0);
		//页面指示器选中(ImageView)布局
		LinearLayout.LayoutParams selectedLayoutParams = new LinearLayout.LayoutParams(
				getResources().getInteger(R.integer.indexDetail_page_indicator_spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		selectedLayoutParams.setMargins(0, 0, 0, 0);
		//页面指示器(ImageView)
		for (int i = 0; i < 4; i++) {
			if (pageIndex != i) {//未选中
				// 表示非选中标志
				((ImageView)pageIndicator.getChildAt(i)).setLayoutParams(unselectedLayoutParams);
				((ImageView)pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator);
			} else {//选中
				// 表示选中标志
				((ImageView)pageIndicator.getChildAt(i)).setLayoutParams(selectedLayoutParams);
				((ImageView)pageIndicator.getChildAt(i)).setImageResource(R.drawable.page_indicator_focused);
			}
		}
		// 更新广告用的统计信息
		this.updateAd(currentIndexKind, this.stage, new MappingController(this.getApplicationContext()).isPregnantHopeType());
		
	}

	/**
	 * 页面滚动时调用。
	 * @param pageIndex 当前页面索引位置
	 * @param positionOffset 滚动偏移	
	 */
	@Override
	public final void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
		// 未使用
	}

	/**
	 * 滚动状态改变时调用
	 * @param state 移动状态
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		// 未使用
	}
	
    /** {@link BannerListener}*/
	@Override
	public final void onBannerTouch(final View view,final MotionEvent event) {
		// The view is the touched banner, and its tag holds the IndexNotice it shows.
		final TextView tvLeadMsg = (TextView) view.findViewById(R.id.tv_index_detail_csv_msg_content);
		final ImageView ivLeadArrow = ((ImageView) view.findViewById(R.id.img_index_detail_notify_lead_arrow));
		// Only notices that link somewhere (type not 2) get the pressed look. UP and CANCEL
		// both restore the idle look, so a drag off the banner does not leave it highlighted.
		if (currentLeadMessages != null && view.getTag() != null && ((IndexNotice) view.getTag()).type != 2) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.index_lead_bg_on);
				tvLeadMsg.setTextColor(this.getResources().getColor(R.color.white));
				ivLeadArrow.setImageResource(R.drawable.index_lead_arrow_on);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				view.setBackgroundResource(R.drawable.index_lead_bg_off);
				tvLeadMsg.setTextColor(this.getResources().getColor(R.color.defaultTextColor));
				ivLeadArrow.setImageResource(R.drawable.index_lead_arrow_off);
			}
		}
	}
	
	/**
	 * 箭头按钮点击处理
	 */
	@Override
	public void onClick(View v) {
		
		// The arrows are hidden on the end pages, so a step from the visible arrow stays within
		// pages 0 to 3.
		switch (v.getId()) {
		// 前一指数的箭头按钮
		case R.id.ll_index_prev_index:
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		//后一指数的箭头按钮
		case R.id.ll_index_next_index:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		}
	}

	/* instantiation and event handling ---- */
	/*--- Called at the first time the activity is called ---*/

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// events of Activity created
		super.onCreate(savedInstanceState);
		// getExtras is dereferenced right away, so any caller must send extras that include
		// SelectedIndexTypeCode.
		setContentView(R.layout.index_detail);
		// For example, code 2 sets indexTypeCode to 2 and, below, selectedIndex to page 1.
		this.indexTypeCode = this.getIntent().getExtras().getInt("SelectedIndexTypeCode");
		// 指数详细表示画面
		final Bundle bn = getIntent().getExtras();
		this.selectedIndex = IndexDetailActivity.toPageIndex(
				bn.getInt("SelectedIndexTypeCode"));
		// A missing Stage leaves -1, and that value then goes into updateAd and createLeadQueries.
		this.stage = bn.getInt("Stage", -1);
		final AppHelper appHelper = AppHelper.getInstance();
		this.indexItems = new ArrayList();
		// 皮肤index
		final ReminderInfo skinIndex = new ReminderInfo();
    	skinIndex.setKind(1);
		skinIndex.setTitle(getString(R.string.str_skin_status));
		skinIndex.setSubtitle(getString(R.string.str_skin_status_abbreviation));
		// Each index code defaults to 0 when absent, and AppHelper turns it into a display name
		// and a detail link.
		final int skinCode = bn.getInt("IndexCodeSkin", 0);
		skinIndex.setBody(appHelper.getSkinName(skinCode));
		skinIndex.setLink(appHelper.getSkinDetail(skinCode));
		indexItems.add(skinIndex);
		// 饮食index
    	final ReminderInfo dietIndex = new ReminderInfo();
		dietIndex.setKind(2);
		dietIndex.setTitle(getString(R.string.str_diet_status));
		dietIndex.setSubtitle(getString(R.string.str_diet_status_abbreviation));
		final int dietCode = bn.getInt("IndexCodeDiet", 0);
		dietIndex.setBody(appHelper.getDietName(dietCode));
		dietIndex.setLink(appHelper.getDietDetail(dietCode));
		indexItems.add(dietIndex);
		// 美容index
		final ReminderInfo beautyIndex = new ReminderInfo();
		beautyIndex.setKind(3);
		beautyIndex.setTitle(getString(R.string.str_beauty_status));
		beautyIndex.setSubtitle(getString(R.string.str_beauty_status_abbreviation));
		final int beautyCode = bn.getInt("IndexCodeBeauty", 0);
		beautyIndex.setBody(appHelper.getBeautyName(beautyCode));
		beautyIndex.setLink(appHelper.getBeautyDetail(beautyCode));
		indexItems.add(beautyIndex);
		// 体型index
		final ReminderInfo bodyIndex = new ReminderInfo();
		bodyIndex.setKind(4);
		bodyIndex.setTitle(getString(R.string.str_body_status));
		bodyIndex.setSubtitle(getString(R.string.str_body_status_abbreviation));
		final int bodyCode = bn.getInt("IndexCodeBody", 0);
		bodyIndex.setBody(appHelper.getBodyName(bodyCode));
		bodyIndex.setLink(appHelper.getBodyDetail(bodyCode));
		indexItems.add(bodyIndex);
		// initViews builds the pager from indexItems and looks up the text views used right after,
		// so all four items must be added first.
		this.initViews();
		if (indexItems != null && indexItems.size() - 1 >= selectedIndex) {
			// The title is set here as well as in onPageSelected, so the first page has one
			// whether or not the pager reports an initial selection.
			indexTypeText.setText(((ReminderInfo) indexItems.get(selectedIndex)).getTitle());
		}
		
		// Page 0 has no previous label and page 3 has no next label. For example, selectedIndex 1
		// shows the skin abbreviation on the left and the beauty abbreviation on the right.
		String prevIndexDispText = (selectedIndex == toPageIndex(1)) ? "" 
				: ((ReminderInfo) indexItems.get(selectedIndex - 1)).getSubtitle();
		String nextIndexDispText = (selectedIndex == toPageIndex(4)) ? ""
				: ((ReminderInfo) indexItems.get(selectedIndex + 1)).getSubtitle();
		// 设置上一指数区域显示的主题(名称)
		prevIndexText.setText(prevIndexDispText); 
		// 设置下一指数区域显示的主题(名称)
		nextIndexText.setText(nextIndexDispText);
		
		//监听
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * This clears the lists and nulls handler so onPageSelected and onStop no longer post or clear
	 * messages. It also removes the EventCenter observer added in onCreate, so update() stops
	 * reaching this screen.
	 */
	@Override
	protected void onDestroy() {
		//events of Activity finished
		//释放资源
		this.indexItems = null;
		this.leadMessages = null;
		this.currentLeadMessages = null;
		this.handler = null;
		
		//去除监听
		EventCenter.getInstance().deleteObserver(this);
		
		super.onDestroy();
	}

	@Override
	public void onNotifyBannerClick(final View currentBanner) {
		// Nothing happens before lead messages load or when the banner has no notice tag.
		if (this.currentLeadMessages != null && currentBanner.getTag() != null) {
			final IndexNotice currentNotice = (IndexNotice) currentBanner.getTag();
			// 0:链接在应用内浏览器中打开 1:链接在系统浏览器中打开 2:无链接
			if (currentNotice.type == 0) {
				// Type 0 opens in the in-app browser, and only when a network is available;
				// otherwise a toast explains why.
				if (this.isNetworkAvailable()) {
					Intent intent = new Intent(IndexDetailActivity.this, UrlWebActivity.class);
					//意图filter的动作
					intent.setAction("NOTIFY");
					// UrlWebActivity receives the raw link, while type 1 below gets tracking
					// parameters appended.
					intent.putExtra("LINK_URL", currentNotice.link);
					startActivity(intent);
				}
				else {
					Toast.makeText(this.getApplicationContext(), R.string.str_err_msg_no_network, 
							Toast.LENGTH_SHORT).show();
				}
			} else if (currentNotice.type == 1) {
				if (this.isNetworkAvailable()) {
					// MappingController adds tracking parameters to the link before the system
					// browser opens it.
					Uri uri = Uri.parse((new MappingController(this.getApplicationContext()))
							.appendTrackingParams(currentNotice.link));
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				else {
					Toast.makeText(this.getApplicationContext(), R.string.str_err_msg_no_network, 
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		// events of re-display the Activity
        super.onResume();
        // Today's date comes from adConfig rather than a fresh Date, so day changes follow the ad
        // configuration's clock.
        final Date today = this.adConfig.getCurrentDate();
        // On the first resume lastResumeDate is null, so only an EventCenter flag triggers a
        // reload. For example, leaving the screen one day and returning the next gives a nonzero
        // day count and reloads.
        if (pendingRefresh || (lastResumeDate != null && DateUtils.daysBetween(lastResumeDate, today) != 0)) {
        	IndexStore indexStore = new IndexStore(this.getApplicationContext());
            final CycleInfo cycle = indexStore.getCycleInfo();
			// The screen closes when there is no cycle, it is hidden or unsure, or cycleDay is
			// zero or more. The return also skips updating lastResumeDate and the ad.
			if (cycle == null || cycle.hidden || cycle.unsure || cycle.cycleDay >= 0) {
				//关闭当前activty
				closeActivity();
				return;
			}
			// The loop runs i+1 from 1 to 4, and the default branch handles 4, the body item.
			for (int i = 0; i < 4; i++) {
				switch (i + 1) {
				case 1:
					((ReminderInfo) indexItems.get(0)).setBody(cycle.skinName);
					((ReminderInfo) indexItems.get(0)).setLink(cycle.skinDetail);
					break;
				case 2:
					((ReminderInfo) indexItems.get(1)).setBody(cycle.dietName);
					((ReminderInfo) indexItems.get(1)).setLink(cycle.dietDetail);
					break;
				case 3:
					((ReminderInfo) indexItems.get(2)).setBody(cycle.beautyName);
					((ReminderInfo) indexItems.get(2)).setLink(cycle.beautyDetail);
					break;
				default:
					((ReminderInfo) indexItems.get(3)).setBody(cycle.bodyName);
					((ReminderInfo) indexItems.get(3)).setLink(cycle.bodyDetail);
					break;
				}
			}
			((IndexDetailPagerAdapter) viewPager.getAdapter()).items = indexItems;
			// The adapter receives the same list and is told to rebuild, so pages show the new
			// names and links.
			viewPager.getAdapter().notifyDataSetChanged();
			// The new stage feeds later updateAd calls and lead queries.
			this.stage = cycle.dayIndex;
			
			// 刷新标识复原
			pendingRefresh = false;
        }
        // The date is stored after the check so the next resume compares against this one.
        lastResumeDate = today;
        if (this.needsSync) {
            // The loader runs off the UI thread and gets this activity.
            new Thread(new IndexDetailLoader(this)).start();
            this.needsSync = false;
        }
        // The ad is updated on every resume with the current page's lead kind, not just when the
        // page changes.
        this.updateAd(IndexDetailActivity.toIndexCode(
        		this.viewPager.getCurrentItem()), this.stage, (new MappingController(
            			this.getApplicationContext())).isPregnantHopeType());
	}
		
	@Override
	protected void onStart() {
        super.onStart();
        // Each onStart re-arms the loader for the following onResume.
        this.needsSync = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
        if (this.handler != null) {
        	// Pending banner refreshes are dropped while the screen is not visible.
        	this.handler.removeMessages(1);
        }
	}

    /**
     * Returns a value from 0 to arrayLength-1, and arrayLength must be above zero.
     */
    final int randomPosition(int arrayLength) {
    	return this.random.nextInt(arrayLength);
    }

    /** 引导消息刷新用 */
    Handler handler = new IndexDetailHandler(this);

	@Override
	public void update(Observable o, Object hint) {
		// Only an IntBox with value 1 marks a refresh, and any other hint is ignored. The reload
		// waits for the next onResume rather than happening here.
		if (hint instanceof IntBox) {
			IntBox box = (IntBox)hint;
			if (box.value == 1) {
				
				//需要刷新
				pendingRefresh = true;
			}
		}
	}
}
