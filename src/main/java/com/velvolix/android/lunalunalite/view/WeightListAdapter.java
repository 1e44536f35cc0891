/*
 * Feeds DetailInfo rows to the weight ListView, each showing a date, a weight with its unit and a
 * body-fat value, sized to a sixth of the list's height. In edit mode check boxes appear and the
 * value fields stop taking taps. Outside it, tapping either value opens the shared number keyboard
 * popup and scrolls through WeightScrollToPositionRunnable. A long press selects the row and opens
 * dialog 2 for weight or dialog 3 for fat. The listeners reach into the package-private fields
 * items, selectedItem, scrollOffset, itemHeight and popupHelper.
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
import com.velvolix.android.lunalunalite.control.activity.WeightListActivity;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.jingqi.dayima.R;

import java.util.Iterator;
import java.util.List;

/**
 * 体重一覧リスト BaseAdapter
 */
public final class WeightListAdapter extends BaseAdapter {
	/** リスト */
	List items;
	/** 選択アイテム */
	DetailInfo selectedItem;
	/** Activity */
	WeightListActivity activity;
	/** リストビューのスクロールオフセット（-1: 未計算） */
	int scrollOffset = -1;
	/** 各行の高さ */
	int itemHeight;
	
	/** LayoutInflater */
	private LayoutInflater inflater;
	/** 編集モードか否か */
	private boolean editMode;
	
	/** 数字キーボード */
	NumKeyboardPopup popupHelper;
	
	/**
	 * コンストラクタ
	 * @param activity Activity
	 * @param items リスト
	 */
	public WeightListAdapter(WeightListActivity activity, List items) {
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
	 * @return リストアイテム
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
	 * 編集モードの設定
	 * @param editMode 編集モードか否か
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Entering and leaving edit mode both clear every item's checked flag, so checks never
		// carry into the next session; each element must be a DetailInfo.
		for (Iterator it = this.items.iterator(); it.hasNext();) {
			DetailInfo item = (DetailInfo) it.next();
			item.checked = false;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 編集モードか調べる
	 * @return true⇒編集モード
	 */
	public boolean isEditMode() {
		return this.editMode;
	}

	/**
	 * 選択アイテムの取得
	 * @return 選択アイテム
	 */
	public DetailInfo getSelectedItem() {
		return this.selectedItem;
	}
	
	/**
	 * リストアイテム数の取得
	 * @return リストアイテム総数
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	/**
	 * リストアイテムの取得
	 * @param position リスト行位置
	 * @return リストアイテム
	 * 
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
	 * 表示の取得
	 * @param position 表示位置
	 * @param convertView 表示（登録済）
	 * @param parent 親ビュー（リストビュー）
	 * @return カスタム表示
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeightViewHolder holder;
		
		if (convertView == null) {
			holder = new WeightViewHolder();
			
			// Computed on the first inflation only; a parent not yet laid out gives 0, which lets
			// a later inflation try again. Example: a 720-pixel list yields rows of 120.
			if (this.itemHeight == 0) {
				// 各行の高さ（親ビューの高さの1/6）
				itemHeight = parent.getHeight() / 6;
			}
			
			// レイアウトを読み込む
			convertView = inflater.inflate(R.layout.weight_list_items, null);

			holder.checkBox = (ImageView) convertView.findViewById(R.id.chk_del);
			holder.dateText = (TextView) convertView.findViewById(R.id.text_date);
			holder.weightText = (TextView) convertView.findViewById(R.id.text_weight_value);
			holder.weightUnitText = (TextView) convertView.findViewById(R.id.text_weight_unit);
			holder.fatText = (TextView) convertView.findViewById(R.id.text_fatpetcent_value);

			// The holder rides on the view's tag so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (WeightViewHolder) convertView.getTag();
		}

		// The row is inflated with no parent, so its height is set here on every bind, recycled
		// views included.
		View line = convertView.findViewById(R.id.line_main);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
		line.setLayoutParams(params);
	
		// チェックボックス
		if (editMode) {
			// In edit mode the box shows checked or empty from the item's flag; outside it the box
			// is hidden and reset to empty.
			if (((DetailInfo) this.items.get(position)).checked) {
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
	
		holder.dateText.setText(((DetailInfo) items.get(position)).dateLabel);
		holder.weightText.setText(((DetailInfo) items.get(position)).weightValue);
		// Both value views carry the position tag that their click listeners read back.
		holder.weightText.setTag(position);
		// A null unit shows empty text instead of a label.
		if (((DetailInfo) items.get(position)).weightUnit != null) {
			holder.weightUnitText.setText(((DetailInfo) items.get(position)).weightUnit.getLabel());
		} else {
			holder.weightUnitText.setText("");
		}
		holder.fatText.setText(((DetailInfo) items.get(position)).fatValue);
		holder.fatText.setTag(position);
		
		// A blank date hides the weight, the fat value and the fat unit; the click listeners skip
		// hidden views.
		if (StringUtil.isBlank(holder.dateText.getText().toString())) {
			holder.weightText.setVisibility(View.GONE);
			holder.fatText.setVisibility(View.GONE);
			convertView.findViewById(R.id.text_fatpercent_unit).setVisibility(View.GONE);
		} else {
			holder.weightText.setVisibility(View.VISIBLE);
			holder.fatText.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.text_fatpercent_unit).setVisibility(View.VISIBLE);
		}

		// リスト高さで各行に線生成
		if (position > items.size() - 6) {
			// The last five rows lose their separator and check box; with 36 rows that is
			// positions 31 to 35, and 31 is also the scroll target the click listeners use.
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
		holder.weightText.setOnClickListener(new WeightValueClickListener(this, parent));
		// Weight and fat taps share WeightScrollToPositionRunnable, but their long presses differ:
		// dialog 2 for weight and dialog 3 for fat.
		holder.fatText.setOnClickListener(new WeightFatClickListener(this, parent));
		holder.weightText.setOnLongClickListener(new WeightValueLongClickListener(this, position));
		// Each clickable setter follows its listener setter because setting a listener turns
		// clicking back on.
		holder.weightText.setClickable(!this.editMode);
		holder.weightText.setLongClickable(!this.editMode);
		holder.fatText.setOnLongClickListener(new WeightFatLongClickListener(this, position));
		holder.fatText.setClickable(!this.editMode);
		holder.fatText.setLongClickable(!this.editMode);
		
		return convertView;
	}
}
