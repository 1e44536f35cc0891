/*
 * Shows a temperature graph built from BbtChartStore data and drawn by a BbtGraphPainter inside a
 * CustomGraphView. The activity observes the shared EventCenter: update only marks needsRefresh
 * for event types 0, 1 and 4, and onResume reloads and re-prepares the data when that flag is set,
 * so the rebuild happens once, when the screen is visible again. On first use it opens the how-to
 * screen for a result and shows the icon intro dialog when it returns.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.BbtChartStore;
import com.velvolix.android.lunalunalite.control.dialog.IconIntroDialog;
import com.velvolix.android.lunalunalite.control.model.graph.CycleSettings;
import com.velvolix.android.lunalunalite.view.graph.BbtGraphPainter;
import com.velvolix.android.lunalunalite.view.graph.CustomGraphView;
import com.velvolix.android.lunalunalite.view.graph.GraphDrawer;
import com.jingqi.dayima.R;

import java.util.Observable;
import java.util.Observer;

public class TemperatureGraphActivity extends BaseActivity implements View.OnClickListener, Observer {
	/**
	 * Set by update and cleared in onResume after the reload.
	 */
	private boolean needsRefresh = false;

	private CustomGraphView graphView = null;

	private BbtChartStore dataManager = null;
	private GraphDrawer graphDrawer = null;
	private CycleSettings graphData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.graph_temperature);

		this.graphView = (CustomGraphView) findViewById(R.id.graph_view);
		this.graphView.setScrollMode(3);

		this.dataManager = new BbtChartStore(this.getApplicationContext());

		// The same CycleSettings object is given to the painter here and replaced in onResume when
		// a refresh is due.
		this.graphData = dataManager.getGraphData();
		this.graphDrawer = new BbtGraphPainter(graphView);
		this.graphDrawer.setResources(getResources());
		this.graphDrawer.setData(this.graphData);

		this.graphView.setGraphDraw(this.graphDrawer);

		findViewById(R.id.tv_open_graph_intro).setOnClickListener(this);
		LinearLayout goToTemperatureList = (LinearLayout) (findViewById(R.id.ll_go_to_temperature_list));
		goToTemperatureList.setOnClickListener(this);
		goToTemperatureList.setOnTouchListener(new TemperatureGraphTouchListener(this));

		// 订阅数据保存事件中心
		EventCenter.getInstance().addObserver(this);

		// 仅第一次使用时进入流程介绍页面
		BbtChartStore bbtManager = new BbtChartStore(this.getApplicationContext());
		// hide is called right after launching the guide, so it opens only once even if the user
		// leaves it early; request code 1000 ties the return to onActivityResult.
		if (!bbtManager.isShown()) {
			Intent intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 6);
			startActivityForResult(intent, 1000);
			bbtManager.hide();
		}
	}

	/**
	 * EventCenter is a shared instance holding this observer, so removing it here stops updates
	 * reaching a destroyed activity and lets the activity be released.
	 */
	@Override
	protected void onDestroy() {
		// 去除订阅
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// One reload per resume, however many events arrived while the screen was away.
		if (this.needsRefresh) {
			this.graphData = this.dataManager.getGraphData();
			this.graphDrawer.setData(graphData);
			this.graphDrawer.prepare();

			this.needsRefresh = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the first-use guide shows the icon intro dialog; other results go to the
		// base class.
		if (requestCode == 1000) {
			showDialog(1);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:
			dialog = new IconIntroDialog(this, 1);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu ids FIRST+2 and FIRST+3 must match the cases in onOptionsItemSelected.
		menu.add(0, Menu.FIRST + 2, Menu.NONE, this.getString(R.string.str_optionsmenu_howtouse)).setIcon(
				R.drawable.shiftkey_how_to_use);
		menu.add(0, Menu.FIRST + 3, Menu.NONE, this.getString(R.string.str_optionsmenu_help)).setIcon(R.drawable.shiftkey_help);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		boolean isSucceed = true;

		switch (item.getItemId()) {
		// Both the how-to item and the temperature-list link stop graph scrolling before starting
		// another activity.
		case Menu.FIRST + 2:
			// 禁用图表
			graphView.stopScrolling();
			// 跳转画面
			intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 6);
			startActivity(intent);
			break;
		case Menu.FIRST + 3:
			// 帮助内容显示
			intent = new Intent(this, HelpDetailOnWebActivity.class);
			intent.putExtra("detail_key", 13);
			startActivity(intent);
			break;
		default:
			isSucceed = super.onContextItemSelected(item);
			break;
		}

		return isSucceed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_open_graph_intro:
			showDialog(1);
			break;
		case R.id.ll_go_to_temperature_list:
			// 禁用图表
			graphView.stopScrolling();
			// 跳转画面
			Intent intent = new Intent(this, TemperatureListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof IntBox) {
			int type = ((IntBox) arg).value;
			// Other event types and non-IntBox arguments are ignored.
			if (type == 4 || type == 1 || type == 0) {
				this.needsRefresh = true;
			}
		}
	}

	@Override
	public final String getPageName() {
		return "体温图表显示";
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_temperature_graph);
	}
}
