/*
 * Process-wide lazy cache of five calendar marker bitmaps. Each getter decodes its drawable from
 * the given context's resources on the first call, stores it, and returns that same Bitmap
 * afterwards. clear nulls all five, so the following calls decode again.
 */
package com.velvolix.android.lunalunalite.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jingqi.dayima.R;

/**
 * カレンダーのアイコン画像（初回使用時に読み込み、clearまで保持する）
 */
public final class CalendarIcons {

	private static CalendarIcons instance = null;

	private Bitmap recordIcon = null;
	private Bitmap moon01Icon = null;
	private Bitmap moon02Icon = null;
	private Bitmap eggIcon = null;
	private Bitmap heartIcon = null;

	/**
	 * Only creation of the single instance is synchronized; the getters and clear are not.
	 */
	public static synchronized CalendarIcons getInstance() {
		if (instance == null) {
			instance = new CalendarIcons();
		}
		return instance;
	}

	/**
	 * decodeResource returns null when the image can't be decoded; the field then stays null and
	 * the next call tries again.
	 */
	private static Bitmap decode(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * The context is used only when decoding, so later calls may pass any context.
	 */
	public Bitmap getRecordIcon(Context context) {
		if (recordIcon == null) {
			recordIcon = decode(context, R.drawable.monthly_03);
		}
		return recordIcon;
	}

	public Bitmap getMoon01Icon(Context context) {
		if (moon01Icon == null) {
			moon01Icon = decode(context, R.drawable.monthly_moon01);
		}
		return moon01Icon;
	}

	public Bitmap getMoon02Icon(Context context) {
		if (moon02Icon == null) {
			moon02Icon = decode(context, R.drawable.monthly_moon02);
		}
		return moon02Icon;
	}

	public Bitmap getEggIcon(Context context) {
		if (eggIcon == null) {
			eggIcon = decode(context, R.drawable.monthly_egg01);
		}
		return eggIcon;
	}

	public Bitmap getHeartIcon(Context context) {
		if (heartIcon == null) {
			heartIcon = decode(context, R.drawable.monthly_heart03);
		}
		return heartIcon;
	}

	// 画像を破棄する（次回使用時に読み直す）
	public void clear() {
		recordIcon = null;
		moon01Icon = null;
		moon02Icon = null;
		eggIcon = null;
		heartIcon = null;
	}
}
