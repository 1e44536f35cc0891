/*
 * Shows a full-screen usage hint chosen by the "howtouseKbn" intent extra. If the extra is absent
 * it shows the top hint, and codes 1 to 7 each map to one layout. Any ACTION_DOWN on the
 * fl_how_to_use frame closes the hint.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

/**
 * 使い方を表示するActivity
 */
public class HowToUseActivity extends BaseActivity implements View.OnTouchListener {

    @Override
    public final String getPageName() {
    	return "使用帮助提示";
    }
    
    @Override
    public final String getSimpleClassName() {
        return getString(R.string.analytics_type_how_to_use);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// When no extra is given the default of 1 selects the top screen hint.
		int howtouseKbn = intent.getIntExtra("howtouseKbn", 1);
		
		int layoutId = 0;
		
		switch (howtouseKbn) {
		
		case 1:
			// 使い方（トップ）
			layoutId = R.layout.how_to_use_top;
			break;
			
		case 2:
			// 使い方（カレンダー）
			layoutId = R.layout.how_to_use_calendar;
			break;
			
		case 3:
			// 使い方（BBT入力）
			layoutId = R.layout.how_to_use_bbt_list;
			break;
			
		case 4:
			// 使い方（体重・日常入力・日付指定）
			layoutId = R.layout.how_to_use_bw_list;
			break;
		
		case 5:
			// 使い方（生理入力）
			layoutId = R.layout.how_to_use_period_list;
			break;
		
		case 6:
			// 使い方（BBTグラフ）
			layoutId = R.layout.how_to_use_bbt_graph;
			break;
		
		case 7:
			// 使い方（体重グラフ）
			layoutId = R.layout.how_to_use_bw_graph;
			break;
		}
		
		setContentView(layoutId);
		// Every hint layout must contain a FrameLayout with the id fl_how_to_use, because the
		// touch listener that closes the hint is attached to it.
		FrameLayout flHowToUse = (FrameLayout) findViewById(R.id.fl_how_to_use);
		flHowToUse.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch(view.getId()){
		// 使い方表示レイアウト
		case R.id.fl_how_to_use:
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				this.closeActivity();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so views beneath can still react to it.
		return false;
	}
}
