/*
 * Tests two key strings for equality, returning status codes rather than an ordering.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.store.KeyComparer;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

public final class DateStringComparer extends BaseDao implements KeyComparer {

	public DateStringComparer(Context context) {
		super(context);
	}

	/**
	 * Left is checked first, so two blank keys give 1; 2 means blank right, 3 a difference, 0
	 * equal.
	 */
	@Override
	public int compareKeys(String leftKey, String rightKey) {
		if (StringUtil.isBlank(leftKey))
			return 1;
		else if (StringUtil.isBlank(rightKey))
			return 2;
		else if (!leftKey.equals(rightKey))
			return 3;
		else
			return 0;
	}

}
