/*
 * Feeds ReportInfo rows to a temperature ListView, sizing each row to a sixth of the list's height
 * and showing check boxes in edit mode. Tapping a value opens the shared number keyboard popup and
 * scrolls through TemperatureItemClickListener. A long press selects the row and reopens dialog 2
 * through TemperatureLongClickListener. Those listeners read and write the package-private fields
 * items, selectedItem, scrollOffset, itemHeight and popupHelper directly, so these fields hold
 * state shared across the classes.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.activity.TemperatureListActivity;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;
import com.jingqi.dayima.R;

import java.util.Iterator;
import java.util.List;

/**
 * 平温一覧 BaseAdapter
 */
public final class TemperatureListAdapter extends BaseAdapter {
	/** リスト */
	List items;
	/** 選択アイテム */
	ReportInfo selectedItem;
	/** Activity */
	TemperatureListActivity activity;
	/** リストビューのスクロール位置（-1: 未計算） */
	int scrollOffset = -1; 
	/** 各行の高さ */
	int itemHeight;

	/** LayoutInflater */
	private LayoutInflater inflater;
	/** 編集モードか */
	private boolean editMode;
	
	/** 数字キーボード */
	NumKeyboardPopup popupHelper;

	/**
	 * コンストラクタ
	 * @param activity Activity
	 * @param items リスト
	 */
	public TemperatureListAdapter(TemperatureListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
		
		// The root view is looked up here, so the activity's layout must already be set; the
		// activity also becomes the popup's callback.
		this.popupHelper = new NumKeyboardPopup(this.activity.findViewById(R.id.root));
		this.popupHelper.setCallback(this.activity);
	}
	
	/**
	 * リスト取得
	 * @return リスト
	 */
	public List getItems() {
		return this.items;
	}
	
	/**
	 * リスト設定
	 * @param items リスト
	 */
	public void setItems(List items) {
		// Swaps the list without notifyDataSetChanged, so the caller must refresh the view.
		this.items = items;
	}
	
	/**
	 * 編集モード設定
	 * @param editMode 編集モードか否か
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Switching mode in either direction clears every item's checked flag, so check marks
		// never carry over into the next edit session.
		for (Iterator it = this.items.iterator(); it.hasNext();) {
			// Each element must be a ReportInfo or the cast fails.
			ReportInfo item = (ReportInfo) it.next();
			item.checked = false;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 編集モードか調べる
	 * @return true／false
	 */
	public boolean isEditMode() {
		return this.editMode;
	}
	
	/**
	 * 選択アイテムの取得
	 * @return 選択アイテム
	 */
	public ReportInfo getSelectedItem() {
		return this.selectedItem;
	}
	
	/**
	 * アイテム数取得
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	/**
	 * アイテム取得
	 * @param position 行位置
	 * @return アイテム
	 */
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	
	/**
	 * IDの取得（行位置をそのまま返す）
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * ビューの取得
	 * @param position 行位置
	 * @param convertView ビュー
	 * @param parent 親ビュー
	 * @return ビュー
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemperatureViewHolder holder;
		
		if (convertView == null) {
			holder = new TemperatureViewHolder();
			
			// Computed on the first inflation only; a parent not yet laid out gives 0, which lets
			// a later inflation try again. Example: a 720-pixel list yields rows of 120.
			if (itemHeight == 0) {
				// 各行の高さ（親ビューの高さの1/6）
				itemHeight = parent.getHeight() / 6;
			}
			
			// レイアウトを読み込む
			convertView = inflater.inflate(R.layout.temperature_list_items, null);

			holder.checkBox = (ImageView) convertView.findViewById(R.id.chk_del);
			holder.dateText = (TextView) convertView.findViewById(R.id.text_date);
			holder.valueText = (TextView) convertView.findViewById(R.id.text_value);
			holder.unitText = (TextView) convertView.findViewById(R.id.text_unit);

			// The holder rides on the view's tag so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (TemperatureViewHolder) convertView.getTag();
		}

		// The row is inflated with no parent, so its height is set here on every bind, recycled
		// views included.
		View line = convertView.findViewById(R.id.line_main);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.itemHeight);
		line.setLayoutParams(params);
	
		// チェックボックス
		if (this.editMode) {
			// In edit mode the box shows checked or empty from the item's flag; outside it the box
			// is hidden and reset to empty.
			if (((ReportInfo) this.items.get(position)).checked) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundResource(R.drawable.period_check);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setBackgroundResource(R.drawable.period_box);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setBackgroundResource(R.drawable.period_box);
		}
	
		holder.dateText.setText(((ReportInfo) items.get(position)).dateLabel);
		holder.valueText.setText(((ReportInfo) items.get(position)).temperatureValue);
		// TemperatureItemClickListener reads this position tag back to find the item.
		holder.valueText.setTag(position);
		// A null unit shows empty text instead of a symbol.
		if (((ReportInfo) items.get(position)).temperatureUnit != null) {
			holder.unitText.setText(((ReportInfo) items.get(position)).temperatureUnit.getSymbol());
		} else {
			holder.unitText.setText("");
		}
		
		// Rows whose date label is blank hide their value, which also makes the click listener
		// ignore them.
		if (StringUtil.isBlank(holder.dateText.getText().toString())) {
			holder.valueText.setVisibility(View.GONE);
		} else {
			holder.valueText.setVisibility(View.VISIBLE);
		}

		// リスト高さで各行に線生成
		if (position > items.size() - 6) {
			// The last five rows lose their separator and check box; with 36 rows that is
			// positions 31 to 35, and 31 is also the scroll target the click listener uses.
			convertView.findViewById(R.id.separator_line).setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.separator_line).setVisibility(View.VISIBLE);
		}
		
		// In edit mode the last row collapses to zero height.
		if (position == items.size() - 1 && this.editMode) {
			View itemLayout = convertView.findViewById(R.id.line_main);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
			itemLayout.setLayoutParams(linearParams);
		}

		// イベント設定
		holder.valueText.setOnClickListener(new TemperatureItemClickListener(this, parent));
		// Fresh listeners are made on each bind, so the long-press position always matches the row
		// now shown.
		holder.valueText.setOnLongClickListener(new TemperatureLongClickListener(this, position));
		// These follow the listener setters because setting a listener turns clickable back on;
		// edit mode disables both tap and long press.
		holder.valueText.setClickable(!this.editMode);
		holder.valueText.setLongClickable(!this.editMode);
		return convertView;
	}
}
