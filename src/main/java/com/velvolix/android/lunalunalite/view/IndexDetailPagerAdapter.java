/*
 * Supplies the index ViewPager with one page per ReminderInfo, using a view list inflated up
 * front. instantiateItem fills a page's two text views from its item, wires the banner to
 * bannerListener and adds the page; destroyItem removes it but keeps it in the list for reuse.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.model.ReminderInfo;

import java.util.ArrayList;
import java.util.List;

// 首页滑动页面Adapter类
public final class IndexDetailPagerAdapter extends android.support.v4.view.PagerAdapter {
	private Context context;
	// 页面列表
	private List views;
	/**
	 * Must be set before a banner is touched or clicked, since both forwarding listeners call it
	 * without a null check.
	 */
	public BannerListener bannerListener;
	// 数据列表
	public List items;

	/**
	 * One page is inflated per item here and views is never resized later, so items must not grow
	 * past its size at construction.
	 */
	public IndexDetailPagerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// 获取LayoutInflater
		LayoutInflater inflater = LayoutInflater.from(this.context);

		// 生成每一页的view
		this.views = new ArrayList();
		for (int i = 1; i <= this.items.size(); i++) {
			this.views.add(inflater.inflate(R.layout.include_index_detail, null));
		}
	}

	// 数量
	@Override
	public final int getCount() {
		return this.items.size();
	}

	// 获取指定index的view
	public final View getViewAt(int index) {
		View view = null;

		// Returns null when the views list is missing or the index is past its last entry.
		if (this.views != null && index <= this.views.size() - 1) {
			view = (View) this.views.get(index);
		}

		return view;
	}

	// 页面加入view
	@Override
	public final Object instantiateItem(View container, int position) {
		View view = (View) this.views.get(position);

		/* 获取组件 */
		// 阶段
		TextView stageText = (TextView) view.findViewById(R.id.tv_indexStage_detail);
		// 内容
		TextView contentText = (TextView) view.findViewById(R.id.tv_indexContent_detail);
		// CSV广告
		LinearLayout bannerLayout = (LinearLayout) view
				.findViewById(R.id.ll_index_detail_csv_banner);
		// New listeners are attached each time a page is instantiated, replacing those from an
		// earlier pass.
		bannerLayout.setOnClickListener(new BannerClickListener(this));
		bannerLayout.setOnTouchListener(new BannerTouchListener(this));

		/* 给组件设定值 */
		ReminderInfo reminderInfo = (ReminderInfo) this.items.get(position);
		// 阶段
		stageText.setText(reminderInfo.getBody());
		// 内容
		contentText.setText(reminderInfo.getLink());

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) this.views.get(position));
	}
}
