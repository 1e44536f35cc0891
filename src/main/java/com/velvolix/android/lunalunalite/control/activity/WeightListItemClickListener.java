/*
 * Click listener for the weight list. While the adapter is in edit mode, it flips a row's checked
 * flag and switches the row's check image to match. Rows whose item is null or has a blank dateKey
 * are skipped, so rows without data cannot be checked. Outside edit mode a click changes nothing.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.velvolix.android.lunalunalite.view.WeightListAdapter;
import com.jingqi.dayima.R;

/**
 * リスト項目クリック処理
 */
final class WeightListItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * アクティビティ
	 */
	final WeightListActivity activity;

	/**
	 * コンストラクタ
	 * @param weightListActivity 対象アクティビティ
	 */
	WeightListItemClickListener(final WeightListActivity weightListActivity) {
		this.activity = weightListActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The cast assumes each item in the adapter is a DetailInfo.
		DetailInfo viewContents = (DetailInfo) parent.getItemAtPosition(position);
		if (viewContents != null) {
			if (StringUtil.isBlank(viewContents.dateKey)) {
				/* データがない場合は何もしない */

			} else {
				// The adapter must be a WeightListAdapter; any other type throws ClassCastException.
				WeightListAdapter currentAdapter = (WeightListAdapter) activity.logListView.getAdapter();
				if (currentAdapter.isEditMode()) {
					// The flag is flipped before the image is chosen, e.g. a checked row becomes
					// unchecked and shows period_box.
					viewContents.checked = !viewContents.checked;
					if (viewContents.checked) {
						((ImageView) view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_check);

					} else {
						((ImageView) view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_box);
					}
				}
			}
		}
	}
}
