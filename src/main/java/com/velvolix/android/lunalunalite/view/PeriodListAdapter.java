/*
 * Adapts a list of EventRecord periods to ListView rows showing start, end and cycle text. getView
 * reuses rows through PeriodViewHolder and binds per-position listeners that report to the
 * TextCellCallback. setSelecting switches to a multi-select mode with check boxes and disabled
 * clicks. indexOfDate marks one row and column so the next getView of that row plays a fade once.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.model.EventRecord;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

// 经期列表表格ListView的适配器类
public final class PeriodListAdapter extends BaseAdapter {
	// 布局加载器
	private LayoutInflater inflater;
	// 渐变动画的类
	private AlphaAnimation fadeAnimation;
	// 经期数据列表
	private List periods;
	// 回调函数
	TextCellCallback listener;
	// 是否多选模式
	private boolean selecting;
	// 动画位置
	private int animateIndex = -1;
	// 动画字段
	private int animateColumn = -1;

	/**
	 * The fade runs from 10% to full opacity in 200 ms and repeats 3 times, so it plays 4 times in
	 * all.
	 */
	public PeriodListAdapter(Context context, TextCellCallback callback, List cellDatas) {
		this.listener = callback;
		periods = cellDatas;
		inflater = LayoutInflater.from(context);

		fadeAnimation = new AlphaAnimation(0.1F, 1.0F);
		fadeAnimation.setDuration(200L);
		fadeAnimation.setRepeatCount(3);
	}

	// 指定数据位置
	public final int indexOfDate(Date date, int type) {
		// Clearing first means a date with no match also cancels any pending animation and returns
		// -1.
		animateIndex = -1;
		animateColumn = -1;

		// 遍历每一项的日期，查找想要显示的那个日期
		int pSize = periods.size();
		for (int i = 0; i < pSize; i++) {
			EventRecord item = (EventRecord) periods.get(i);
			// The first record whose startTime equals the date wins; type picks the column: 1 the
			// whole row, 2 the start text, 3 the end text.
			if (item.startTime.equals(date)) {
				animateIndex = i;
				animateColumn = type;
				break;
			}
		}

		return animateIndex;
	}

	// ListView数据内容的get方法
	public final List getPeriods() {
		return periods;
	}

	// ListView数据内容的set方法
	public final void setPeriods(List eventRecords) {
		periods = eventRecords;
	}

	// 设置ListView为多选模式
	public final void setSelecting(boolean enabled) {
		// Entering or leaving the mode clears every record's active flag, then redraws all rows.
		selecting = enabled;

		// 全部设置为不可选
		for (Iterator iterator = periods.iterator(); iterator.hasNext(); ((EventRecord) iterator.next()).active = false)
			;

		notifyDataSetChanged();
	}

	// ListView多选模式是否启动
	public final boolean isSelecting() {
		return selecting;
	}

	// ListView的项数
	@Override
	public final int getCount() {
		return periods.size();
	}

	// ListView的每项
	@Override
	public final Object getItem(int position) {
		return periods.get(position);
	}

	// ListView的每个ID
	@Override
	public final long getItemId(int position) {
		return position;
	}

	// 获取ListView的每个视图项目
	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		// A recycled convertView carries its PeriodViewHolder in its tag, so findViewById runs
		// only for newly inflated rows.
		PeriodViewHolder holder = null;
		// 如果convertView已经有对象,convertView就是已经实例化的实例
		if (convertView == null) {
			holder = new PeriodViewHolder();
			// 读取View对象
			convertView = inflater.inflate(R.layout.period_list_items, null);

			// 获得View对象各个组件
			// 选择框
			holder.checkBox = (ImageView) convertView.findViewById(R.id.chk_del);
			// 开始时间
			holder.startDateText = (TextView) convertView.findViewById(R.id.text_start_date);
			// 停止时间
			holder.endDateText = (TextView) convertView.findViewById(R.id.text_end_date);
			// 周期
			holder.cycleText = (TextView) convertView.findViewById(R.id.text_cycle);
			// 给View设置标签
			convertView.setTag(holder);
		} else {
			holder = (PeriodViewHolder) convertView.getTag();
		}

		// 设定选择框背景
		if (selecting) {
			// The active flag is read only in selecting mode; outside it the box is hidden and
			// reset to the unchecked drawable.
			boolean isActive = ((EventRecord) periods.get(position)).active;
			if (isActive) {
				// 设定选择框显示并选择样式
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundResource(R.drawable.period_check);
			} else {
				// 设定选择框显示但非选择样式
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundResource(R.drawable.period_box);
			}
		} else {
			// 设定选择框隐藏
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setBackgroundResource(R.drawable.period_box);
		}

		// 设定TextView的数据内容
		holder.startDateText.setText(((EventRecord) periods.get(position)).label);
		holder.endDateText.setText(((EventRecord) periods.get(position)).code);
		holder.cycleText.setText(((EventRecord) periods.get(position)).memo);

		// 当多选模式时，使周期显示消失
		if (selecting) {
			holder.cycleText.setVisibility(View.GONE);
		} else {
			holder.cycleText.setVisibility(View.VISIBLE);
		}

		// 经期开始时间监听事件
		holder.startDateText.setOnClickListener(new PeriodStartClickListener(this, position));
		// 经期结束时间监听事件
		holder.endDateText.setOnClickListener(new PeriodEndClickListener(this, position));
		// PositionLongClickListener监听事件
		convertView.setOnLongClickListener(new PositionLongClickListener(this, position));
		// Listeners are recreated on each bind because a recycled row may now show a different
		// position, and the enabled flags are set after them because setting a listener makes the
		// view clickable again.
		convertView.setLongClickable(!selecting);
		// OptionLongClickListener监听事件
		holder.startDateText.setOnLongClickListener(new OptionLongClickListener(this, position));
		holder.startDateText.setLongClickable(!selecting);
		holder.startDateText.setClickable(!selecting);
		// CellLongClickListener监听事件
		holder.endDateText.setOnLongClickListener(new CellLongClickListener(this, position));
		holder.endDateText.setLongClickable(!selecting);
		holder.endDateText.setClickable(!selecting);

		// animateIndex is reset on the first match so the fade plays once, not on every later
		// rebind of that row; column values other than 1 to 3 animate nothing.
		if (animateIndex == position) {
			animateIndex = -1;
			// animateColumn是动画字段，决定对哪部分设定动画
			// 经期列
			if (animateColumn == 1) {
				// 设置视图项的动画效果
				convertView.startAnimation(fadeAnimation);
			}
			// 经期开始
			else if (animateColumn == 2) {
				// 设置日期项的动画效果
				holder.startDateText.startAnimation(fadeAnimation);
			}
			// 经期结束
			else if (animateColumn == 3) {
				// 设置内容项的动画效果
				holder.endDateText.startAnimation(fadeAnimation);
			}
		}

		return convertView;
	}
}
