/*
 * Runs the help menu screen: onCreate loads the help_main layout and registers this activity as
 * the click listener of every menu row, and onClick sends each tap to its target. The two company
 * views open a web address from a string resource with ACTION_VIEW. The use method row opens
 * HelpUseMethodActivity, and the about row opens HelpDetailAboutActivity. The other rows all open
 * HelpDetailOnWebActivity and differ only in the integer extra "detail_key".
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

/**
 * 使用帮助主页面
 */
public class HelpTopActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final String getPageName() {
		return "帮助";
    }
    
    @Override
    public final String getSimpleClassName() {
        return this.getString(R.string.analytics_type_help_top);
    }

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_main);
		// A view must be registered here to reach onClick, and an id with no case in onClick does
		// nothing.
		findViewById(R.id.linear_mti_area).setOnClickListener(this);
		findViewById(R.id.tv_mti_ltd).setOnClickListener(this);
		findViewById(R.id.frame_function_explain).setOnClickListener(this);
		findViewById(R.id.frame_use_method).setOnClickListener(this);
		findViewById(R.id.frame_normal_problem).setOnClickListener(this);
		findViewById(R.id.frame_contract_us).setOnClickListener(this);
		findViewById(R.id.frame_use_notice).setOnClickListener(this);
		findViewById(R.id.frame_get_information).setOnClickListener(this);
		findViewById(R.id.frame_about_us).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			// 公司主页链接
			case R.id.linear_mti_area:
			// The area and its text both fall through to the same branch, so either one opens the
			// page.
			case R.id.tv_mti_ltd:
				{
				// The address comes from a string resource, so changing it needs no code change.
				String mtiUrl = getString(R.string.str_velvolix_ltd_url);
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(mtiUrl)));
				}
				break; 
			// 功能说明
			case R.id.frame_function_explain:
				{
				// Function explanation passes detail_key 0; the other web rows pass 2, 3, 4 and 5,
				// and the detail screen reads this key to pick its content.
				Intent itPlusFunc = new Intent(this, HelpDetailOnWebActivity.class);
				itPlusFunc.putExtra("detail_key",0);
				startActivity(itPlusFunc);
				}
				break;
			// 使用说明
			case R.id.frame_use_method:
				// Use method is the only menu level with a submenu, and that submenu passes keys
				// from 10 up.
				startActivity(new Intent(this,HelpUseMethodActivity.class));
				break;
			// 常见问题 
			case R.id.frame_normal_problem:
				{
				Intent itPlusFunc = new Intent(this, HelpDetailOnWebActivity.class);
				itPlusFunc.putExtra("detail_key",2);
				startActivity(itPlusFunc);
				}
				break;
			// 联系我们
			case R.id.frame_contract_us:
				{
				Intent itPlusFunc = new Intent(this, HelpDetailOnWebActivity.class);
				itPlusFunc.putExtra("detail_key",3);
				startActivity(itPlusFunc);
				}
				break;
			// 使用须知
			case R.id.frame_use_notice:
				{
				Intent itPlusFunc = new Intent(this, HelpDetailOnWebActivity.class);
				itPlusFunc.putExtra("detail_key",4);
				startActivity(itPlusFunc);
				}
				break;					
			// 最新信息
			case R.id.frame_get_information:
				{
				Intent itPlusFunc = new Intent(this, HelpDetailOnWebActivity.class);
				itPlusFunc.putExtra("detail_key",5);
				startActivity(itPlusFunc);
				}
				break;		
			// 关于我们
			case R.id.frame_about_us:
				startActivity(new Intent(this,HelpDetailAboutActivity.class));
				break;
		}
	}
}
