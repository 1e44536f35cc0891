package com.velvolix.android.lunalunalite.control.dialog;

/**
 * 怀孕愿望监听器
 *
 */
public interface PregnantHopeListener {

	/**
	 * 怀孕愿望确认时的函数
	 *
	 * @param pregnantHopeType
	 *            怀孕愿望种类
	 */
	public void onConfirm(boolean pregnantHopeType);

	/**
	 * 怀孕愿望取消时的函数
	 *
	 */
	public void onCancel();
}
