/*
 * Shows the result of one poll question: its status, title and advice, five options with their
 * share of the votes, a flower on the option the user chose, and a chart drawn by a local HTML
 * page in a WebView with a Java bridge. showQuestion loads the question once from onCreate and
 * fills every view, and reloadQuestion later re-reads it by the same id to re-mark the choice.
 * onResume may start background threads, and onStop removes handler messages 1 and 2 that are
 * still queued.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.QuestionController;
import com.velvolix.android.lunalunalite.control.model.RecordSummary;
import com.velvolix.android.lunalunalite.control.model.TimedItem;
import com.jingqi.dayima.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class QuestionResultActivity extends BaseActivityWithAds implements View.OnClickListener, View.OnTouchListener {

	// 结果图表
	private WebView chartView;
	// 问题标题
	private TextView questionStatus;
	// 问题描述
	private TextView questionTitle;
	// 建议内容
	private TextView adviceContent;
	// 选项名称
	private TextView item1Content;
	private TextView item2Content;
	private TextView item3Content;
	private TextView item4Content;
	private TextView item5Content;
	// 百分比
	private TextView item1Percent;
	private TextView item2Percent;
	private TextView item3Percent;
	private TextView item4Percent;
	private TextView item5Percent;
	// 莲花
	private ImageView item1Flower;
	private ImageView item2Flower;
	private ImageView item3Flower;
	private ImageView item4Flower;
	private ImageView item5Flower;

	private ScrollView resultScroll;

	private ImageView arrowImage;

	// Created with this activity; onDestroy sets it to null, and onStop checks for null before
	// clearing messages.
	Handler handler = new QuestionResultHandler(this);
	RecordSummary currentQuestion;
	QuestionController questionManager;

	// 按当前问题ID重新读取问题，并刷新所选莲花
	static void reloadQuestion(QuestionResultActivity activity) {
		// Static and given the activity explicitly; showQuestion must have run first so
		// currentQuestion and questionManager are set, and only the flower is refreshed, not the
		// text, percentages or chart.
		int id = activity.currentQuestion.getQuestionId();
		activity.currentQuestion = activity.questionManager.loadQuestionDetail(id);
		activity.showSelectedFlower();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_result);

		questionStatus = (TextView) findViewById(R.id.tv_question_status);
		questionTitle = (TextView) findViewById(R.id.tv_question_title);
		chartView = (WebView) findViewById(R.id.wv_result_chart);
		adviceContent = (TextView) findViewById(R.id.tv_advice_content);

		FrameLayout item1 = (FrameLayout) findViewById(R.id.result_item_1);
		FrameLayout item2 = (FrameLayout) findViewById(R.id.result_item_2);
		FrameLayout item3 = (FrameLayout) findViewById(R.id.result_item_3);
		FrameLayout item4 = (FrameLayout) findViewById(R.id.result_item_4);
		FrameLayout item5 = (FrameLayout) findViewById(R.id.result_item_5);

		item1Content = (TextView) item1.findViewById(R.id.tv_item_content);
		item1Percent = (TextView) item1.findViewById(R.id.tv_item_percent);
		item1Flower = (ImageView) item1.findViewById(R.id.iv_item_select_flower);
		item2Content = (TextView) item2.findViewById(R.id.tv_item_content);
		item2Percent = (TextView) item2.findViewById(R.id.tv_item_percent);
		item2Flower = (ImageView) item2.findViewById(R.id.iv_item_select_flower);
		item3Content = (TextView) item3.findViewById(R.id.tv_item_content);
		item3Percent = (TextView) item3.findViewById(R.id.tv_item_percent);
		item3Flower = (ImageView) item3.findViewById(R.id.iv_item_select_flower);
		item4Content = (TextView) item4.findViewById(R.id.tv_item_content);
		item4Percent = (TextView) item4.findViewById(R.id.tv_item_percent);
		item4Flower = (ImageView) item4.findViewById(R.id.iv_item_select_flower);
		item5Content = (TextView) item5.findViewById(R.id.tv_item_content);
		item5Percent = (TextView) item5.findViewById(R.id.tv_item_percent);
		item5Flower = (ImageView) item5.findViewById(R.id.iv_item_select_flower);

		arrowImage = (ImageView) findViewById(R.id.iv_arrow);
		resultScroll = (ScrollView) findViewById(R.id.sv_question_result);

		findViewById(R.id.ll_question_list_link).setOnClickListener(this);
		findViewById(R.id.ll_question_list_link).setOnTouchListener(this);

		item1Percent.setBackgroundResource(R.drawable.cafe_result_percent_bg_01);
		item2Percent.setBackgroundResource(R.drawable.cafe_result_percent_bg_02);
		item3Percent.setBackgroundResource(R.drawable.cafe_result_percent_bg_03);
		item4Percent.setBackgroundResource(R.drawable.cafe_result_percent_bg_04);
		item5Percent.setBackgroundResource(R.drawable.cafe_result_percent_bg_05);
		
		// The bridge is registered here, before showQuestion loads the page, since an injected
		// object becomes visible to the page's script only on the next load.
		chartView.getSettings().setJavaScriptEnabled(true);
		chartView.addJavascriptInterface(new QuestionChartJavaScriptInterface(this), "QuestionDataInterface");

		showQuestion();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy and the field nulled, so the null check
		// keeps a second call from touching a destroyed view.
		if (chartView != null) {
			chartView.clearCache(true);
			chartView.destroy();
			chartView = null;
		}
		super.onDestroy();

		this.handler = null;
	}

	/**
	 * 显示画面
	 */
	final void showQuestion() {
		// The launching intent must carry extras; a missing "questionID" reads as 0 through
		// getInt.
		int id = this.getIntent().getExtras().getInt("questionID");
		questionManager = new QuestionController(this.getApplicationContext());
		currentQuestion = questionManager.loadQuestionDetail(id);

		// 问题标题
		questionStatus.setText(currentQuestion.getStatus());
		// 问题描述
		questionTitle.setText(currentQuestion.getTitle());

		// Turns each two-character backslash-n sequence in the stored advice into a real line
		// break.
		String advice = currentQuestion.getAdvice().replace("\\n", "\n");
		adviceContent.setText(advice);
		
		// Votes are summed into a long over every item, so shares divide by the total of all
		// items, not only the five shown.
		long total = 0;
		for (TimedItem item : currentQuestion.getItems()) {
			total += item.getVotes();
		}

		// 各选项的百分比文字
		List<String> percentage = new ArrayList<String>(); 

		// A percent format multiplies by 100, follows the default locale, and with no fraction
		// digits rounds to whole percents.
		NumberFormat format = NumberFormat.getPercentInstance();
		format.setMinimumFractionDigits(0);
		
		// convert to percentage
		for (TimedItem item : currentQuestion.getItems()) {
			// Example: votes 1, 1, 1, 0, 0 give total 3, so the first three show "33%" and the
			// rest "0%", and rounded shares need not add to 100; a total of 0 shows "0%"
			// everywhere instead of dividing by zero.
			percentage.add(format.format(total == 0 ? 0 : (double) item.getVotes() / total));
		}

		// 显示选项名称和百分比
		item1Content.setText(currentQuestion.getItems().get(0).getName());
		// Only indexes 0 to 4 are read, so the question must hold at least five items; later items
		// count toward the total but are not displayed.
		item1Percent.setText(percentage.get(0));
		item2Content.setText(currentQuestion.getItems().get(1).getName());
		item2Percent.setText(percentage.get(1));
		item3Content.setText(currentQuestion.getItems().get(2).getName());
		item3Percent.setText(percentage.get(2));
		item4Content.setText(currentQuestion.getItems().get(3).getName());
		item4Percent.setText(percentage.get(3));
		item5Content.setText(currentQuestion.getItems().get(4).getName());
		item5Percent.setText(percentage.get(4));

		// 为选项标签初始化值
		item1Flower.setTag(String.valueOf(currentQuestion.getItems().get(0).getId()));
		// Each flower's tag holds its item id as a String, which showSelectedFlower parses back to
		// compare with the chosen answer id.
		item2Flower.setTag(String.valueOf(currentQuestion.getItems().get(1).getId()));
		item3Flower.setTag(String.valueOf(currentQuestion.getItems().get(2).getId()));
		item4Flower.setTag(String.valueOf(currentQuestion.getItems().get(3).getId()));
		item5Flower.setTag(String.valueOf(currentQuestion.getItems().get(4).getId()));

		this.showSelectedFlower();

		// Loading starts last, once every view is filled; the page can reach Java through the
		// bridge registered in onCreate.
		chartView.loadUrl("file:///android_asset/highcharts/result_chart.html");
	}

	/**
	 * 显示所选选项的莲花
	 */
	final void showSelectedFlower() {
		// The int answer id is compared with each parsed tag in turn, and only the first match is
		// made visible; flowers that do not match keep whatever visibility they already had.
		if (this.currentQuestion.getAnswerId() == Integer.valueOf((String) item1Flower.getTag())) {
			// 显示第一个莲花
			item1Flower.setVisibility(View.VISIBLE);

		} else if (this.currentQuestion.getAnswerId() == Integer.valueOf((String) item2Flower.getTag())) {
			// 显示第二个莲花
			item2Flower.setVisibility(View.VISIBLE);

		} else if (this.currentQuestion.getAnswerId() == Integer.valueOf((String) item3Flower.getTag())) {
			// 显示第三个莲花
			item3Flower.setVisibility(View.VISIBLE);

		} else if (this.currentQuestion.getAnswerId() == Integer.valueOf((String) item4Flower.getTag())) {
			// 显示第四个莲花
			item4Flower.setVisibility(View.VISIBLE);

		} else if (this.currentQuestion.getAnswerId() == Integer.valueOf((String) item5Flower.getTag())) {
			// 显示第五个莲花
			item5Flower.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_question_list_link:
			// 如果无问题，则提示介绍
			List<?> question = questionManager.getQuestionList();
			if (question == null || question.size() == 0) {
				Toast.makeText(this, R.string.str_toast_question_list_empty, Toast.LENGTH_SHORT).show();
			} else {
				// 否则，跳到问题列表画面
				Intent intent = new Intent(this, QuestionListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "backType");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ll_question_list_link:
			// Swaps the arrow image while the link is pressed and restores it on release or
			// cancel, so the feedback also clears when the gesture is taken away.
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// 更换图片
				arrowImage.setImageResource(R.drawable.top01_pop_on);

			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// 更换图片
				arrowImage.setImageResource(R.drawable.top01_pop_off);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so normal click handling still reaches
		// onClick.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The answer is sent only when the launching intent sets "isDoAnswerQuestion"; without
		// network the user gets a failure toast and nothing is retried here.
		boolean doQuestion = getIntent().getExtras().getBoolean("isDoAnswerQuestion");
		if (doQuestion) {
			if (isNetworkAvailable()) {
				new Thread(new QuestionResultAnswerLoader(this)).start();
			} else {
				Toast.makeText(this, R.string.str_toast_luna_cafe_answer_failure, Toast.LENGTH_SHORT).show();
			}
		}

		if (isNetworkAvailable()) {
			new Thread(new QuestionResultVersionCheckTask(this)).start();
		}

		// 滚动到顶部
		resultScroll.smoothScrollTo(0, 0);

		// The ad call receives the cycle day computed for the date selected in the shared DataHub
		// clock, plus the isPregnantHopeType result.
		updateAd(10, 
				questionManager.calculateCycleDay(DataHub.getInstance().clock.getSelectedDate()),
				questionManager.isPregnantHopeType());
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pending messages 1 and 2 are removed so they are not handled while the screen is
		// stopped.
		if (this.handler != null) {
			this.handler.removeMessages(1);
			this.handler.removeMessages(2);
		}
	}

	@Override
	public final String getPageName() {
		return "luna咖啡";
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_question_result);
	}
}
