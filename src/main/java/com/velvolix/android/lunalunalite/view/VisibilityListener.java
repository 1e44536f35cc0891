package com.velvolix.android.lunalunalite.view;

// 页面显示和消失监听接口类
public interface VisibilityListener {
	/**
	 * Called when the page becomes visible; onHidden when it goes away.
	 */
	public void onShown();

	public void onHidden();
}
