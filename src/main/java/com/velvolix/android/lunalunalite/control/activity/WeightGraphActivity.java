/*
 * Shows a weight graph that a WeightGraph drawer draws from the day records supplied by
 * WeightChartStore. The activity observes the shared EventCenter while it exists. Matching events
 * only set a refresh flag, and onResume then reloads the data and prepares the drawer, so changes
 * made on other screens appear when the user returns. On first use it opens the how-to-use screen
 * and shows the icon intro dialog once that screen returns. Taps and menu items lead to the weight
 * list, the usage guide and a help page.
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
import com.velvolix.android.lunalunalite.control.data.WeightChartStore;
import com.velvolix.android.lunalunalite.control.dialog.IconIntroDialog;
import com.velvolix.android.lunalunalite.control.model.graph.DayRecord;
import com.velvolix.android.lunalunalite.view.graph.CustomGraphView;
import com.velvolix.android.lunalunalite.view.graph.GraphDrawer;
import com.velvolix.android.lunalunalite.view.graph.WeightGraph;
import com.jingqi.dayima.R;

import java.util.Observable;
import java.util.Observer;

public class WeightGraphActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Set by update for events 0 to 3 and cleared in onResume after the graph is reloaded.
     */
    private boolean graphNeedsRefresh = false;
    private CustomGraphView graphView = null;
    private WeightChartStore weightSettings = null;
    private GraphDrawer graphDrawer = null;
    private DayRecord graphData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph_weight);

        this.graphView = (CustomGraphView)findViewById(R.id.graph_view);
        this.weightSettings = new WeightChartStore(getApplicationContext());
        this.graphData = this.weightSettings.getGraphData();
        this.graphDrawer = new WeightGraph(graphView);
        this.graphDrawer.setResources(getResources());
        this.graphDrawer.setData(this.graphData);
        this.graphView.setGraphDraw(this.graphDrawer);

        findViewById(R.id.tv_open_graph_intro).setOnClickListener(this);
        LinearLayout goToWeightList = (LinearLayout)findViewById(R.id.ll_go_to_weight_list);
        goToWeightList.setOnClickListener(this);
        goToWeightList.setOnTouchListener(new WeightGraphTouchListener(this));

        // Paired with deleteObserver in onDestroy, so the shared observable stops calling this
        // activity once it is finished.
        EventCenter.getInstance().addObserver(this);

        // The guide starts only while isWeightGraphShown() is false, and hideWeightGraph() is
        // called right after it starts. Its result, under request code 1000, then opens the intro
        // dialog.
        WeightChartStore setting = new WeightChartStore(getApplicationContext());
        if (!setting.isWeightGraphShown()) {
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", 7);
            startActivityForResult(intent, 1000);
            setting.hideWeightGraph();
        }
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 1:
            // Dialog id 1 is the icon intro, opened from the intro link and after the first-use
            // guide.
            dialog = new IconIntroDialog(this, 2);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_open_graph_intro: {
            WeightGraphActivity.this.showDialog(1);
            break;
        }
        case R.id.ll_go_to_weight_list:
            // Graph scrolling is stopped before another screen opens, here and for the guide menu
            // item.
            this.graphView.stopScrolling();
            Intent intent = new Intent(WeightGraphActivity.this, WeightListActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.graphNeedsRefresh) {
            this.graphData = this.weightSettings.getGraphData();
            this.graphDrawer.setData(this.graphData);
            this.graphDrawer.prepare();
            this.graphNeedsRefresh = false;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Events that do not carry an IntBox keep -1 and are ignored.
        int eventKbn = -1; //なし
        if (data instanceof IntBox) {
            eventKbn = ((IntBox)data).value;
        }

        // Only marks the graph as stale; the reload waits for onResume, so it runs once however
        // many events arrive while the screen is hidden.
        switch (eventKbn) {
        case 2:
        case 3:
        case 1:
        case 0:
            this.graphNeedsRefresh = true;
            break;
        default:
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Ids 3 and 4 match the cases in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.str_optionsmenu_howtouse));
        item.setIcon(R.drawable.shiftkey_how_to_use);

        item = menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.str_optionsmenu_help));
        item.setIcon(R.drawable.shiftkey_help);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case 3: {
            this.graphView.stopScrolling();
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", 7);
            startActivity(intent);
            break;
        }
        case 4: {
            Intent intent = new Intent(this, HelpDetailOnWebActivity.class);
            intent.putExtra("detail_key", 13);
            startActivity(intent);
            break;
        }
        default:
            ret = super.onContextItemSelected(item);
            break;
        }
        return ret;
    }

    @Override
    public final String getPageName() {
    	return "体重脂肪率图表";
    }

    @Override
    public final String getSimpleClassName() {
        return getString(R.string.analytics_type_weight_graph);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code of the first-use guide; the dialog opens whatever result the
        // guide returns.
        if (requestCode == 1000) {
            showDialog(1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
