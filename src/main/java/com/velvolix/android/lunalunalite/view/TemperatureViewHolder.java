package com.velvolix.android.lunalunalite.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 平温一覧リスト ViewHolder
 */
final class TemperatureViewHolder {
	/* チェックボックス */
	ImageView checkBox;
	/* 日付（タイトル） */
	TextView dateText;
	/* 値（数字）*/
	TextView valueText;
	/* 単位 */
	TextView unitText;
	
	/**
	 * コンストラクタ
	 */
	TemperatureViewHolder() {
	}
}
