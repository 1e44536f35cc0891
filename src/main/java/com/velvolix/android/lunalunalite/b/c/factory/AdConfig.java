/*
 * Supplies the current time: subclasses implement now(), every getter here returns that same
 * value, and subclasses fill the shared static instance.
 */
package com.velvolix.android.lunalunalite.b.c.factory;

import java.util.Date;

/**
 * 当前时间的提供器
 */
public abstract class AdConfig
{
    protected static AdConfig instance;

	/**
	 * 获取当前系统时间
	 */
	public abstract Date now();

	public Date getNow() {
		return now();
	}

	public Date getToday() {
		return now();
	}

	public Date getCurrentDate() {
		return now();
	}

	public Date getSelectedDate() {
		return now();
	}
}
