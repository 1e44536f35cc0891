/*
 * Click listener for the temperature list. While the adapter is in edit mode, it toggles a row's
 * checked flag and swaps the row's check image between the ticked mark and the empty box. Rows
 * whose item is null or has a blank dateKey are ignored, so rows without data cannot be checked.
 * Outside edit mode a click changes nothing.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;
import com.velvolix.android.lunalunalite.view.TemperatureListAdapter;
import com.jingqi.dayima.R;

/**
 * リスト項目クリック処理
 */
final class TemperatureListItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * アクティビティ
	 */
	final TemperatureListActivity activity;

	/**
	 * コンストラクタ
	 * @param temperatureListActivity 対象アクティビティ
	 */
	TemperatureListItemClickListener(final TemperatureListActivity temperatureListActivity) {
		this.activity = temperatureListActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The cast assumes each item in the adapter is a ReportInfo.
		ReportInfo viewContents = (ReportInfo) parent.getItemAtPosition(position);

		if (viewContents != null) {
			if (StringUtil.isBlank(viewContents.dateKey)) {
				/* データがない場合は何もしない */

			} else {
				// The list's adapter must be a TemperatureListAdapter; any other type throws
				// ClassCastException.
				TemperatureListAdapter currentAdapter = (TemperatureListAdapter) activity.listView.getAdapter();

				if (currentAdapter.isEditMode()) {
					// The flag is flipped first and the image follows its new value, e.g. an
					// unchecked row becomes checked and shows period_check.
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
