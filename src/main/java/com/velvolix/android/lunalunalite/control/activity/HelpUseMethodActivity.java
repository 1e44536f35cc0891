/*
 * Runs the use method submenu of help. Each topic row opens HelpDetailOnWebActivity with its own
 * integer "detail_key", and the back row closes this screen to return to the help menu.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

/**
 * 使用帮助-使用帮助主页
 */
public class HelpUseMethodActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final String getPageName() {
		return "使用方法";
    }
    
    @Override
    public final String getSimpleClassName() {
        return this.getString(R.string.analytics_type_help_use);
    }
    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_use_method);
		// Every row registers this activity, and onClick branches on the view id.
		findViewById(R.id.frame_use_method_menses).setOnClickListener(this);
		findViewById(R.id.frame_use_method_bbt).setOnClickListener(this);
		findViewById(R.id.frame_use_method_weight).setOnClickListener(this);
		findViewById(R.id.frame_use_method_calendar).setOnClickListener(this);
		findViewById(R.id.frame_use_method_graph).setOnClickListener(this);
		findViewById(R.id.back_to_help_main).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		// The keys are 10 menses, 11 BBT, 14 daily record, 12 calendar and 13 graph, so they do
		// not follow the order of the rows.
		switch(v.getId()){
			// 输入经期信息
			case R.id.frame_use_method_menses:
				{
				Intent itPlusHow = new Intent(this,HelpDetailOnWebActivity.class);
				itPlusHow.putExtra("detail_key",10);
				startActivity(itPlusHow);
				}
				break;
			// 输入基础体温信息
			case R.id.frame_use_method_bbt:
				{
				Intent itPlusHow = new Intent(this,HelpDetailOnWebActivity.class);
				itPlusHow.putExtra("detail_key",11);
				startActivity(itPlusHow);
				}
				break;
			// 输入日常记录
			case R.id.frame_use_method_weight:
				{
				Intent itPlusHow = new Intent(this,HelpDetailOnWebActivity.class);
				// The weight row sends 14, not 12, even though it sits third in the switch.
				itPlusHow.putExtra("detail_key",14);
				startActivity(itPlusHow);
				}
				break;
			// 查看日历&记录
			case R.id.frame_use_method_calendar:
				{
				Intent itPlusHow = new Intent(this,HelpDetailOnWebActivity.class);
				itPlusHow.putExtra("detail_key",12);
				startActivity(itPlusHow);
				}
				break;					
			// 查看体温/体重图表
			case R.id.frame_use_method_graph:
				{
				Intent itPlusHow = new Intent(this,HelpDetailOnWebActivity.class);
				itPlusHow.putExtra("detail_key",13);
				startActivity(itPlusHow);
				}
				break;	
			// 回到帮助主页
			case R.id.back_to_help_main:
				// closeActivity comes from BaseActivity, so what it does on exit is set there.
				this.closeActivity();
				break;
		}
	}
}
