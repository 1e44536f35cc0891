/*
 * Default clock: getInstance lazily fills the shared AdConfig instance, and now() returns a new
 * Date from the system time.
 */
package com.velvolix.android.lunalunalite.b.c.factory;

import java.util.Date;

/**
 * 默认的当前时间提供器
 */
public final class SyncProvider extends AdConfig {
	public static final AdConfig getInstance() {
		return instance != null ? instance
				: (instance = new SyncProvider());
	}

	@Override
	public final Date now() {
		return new Date();
	}
}
