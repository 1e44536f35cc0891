/*
 * Hooks that WebPageClient calls on page load start, finish, error and link navigation.
 */
package com.velvolix.android.lunalunalite.view;

// Web页面回调接口
public interface WebPageCallback {
	public void onPageStart();

	public void onPageFinish();

	public void onPageError();

	public boolean handleUrl(String url);
}
