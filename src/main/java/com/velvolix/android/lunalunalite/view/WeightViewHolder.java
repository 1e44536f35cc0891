package com.velvolix.android.lunalunalite.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 体重一覧リスト ViewHolder
 */
final class WeightViewHolder {
	/** チェックボックス */
	ImageView checkBox;
	/** 日付（タイトル）*/
	TextView dateText;
	/** 体重（数字）*/
	TextView weightText;
	/** 体重単位 */
	TextView weightUnitText;
	/** 体脂肪（数字）*/
	TextView fatText;

	/**
	 * コンストラクタ
	 */
	WeightViewHolder() {
	}
}
