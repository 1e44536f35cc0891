package com.velvolix.android.lunalunalite.control.dialog;

/**
 * 主页编辑监听器
 *
 */
public interface TopPageConfirmListener {

	/**
	 * 主页编辑函数
	 */
	void onEdit();

}
