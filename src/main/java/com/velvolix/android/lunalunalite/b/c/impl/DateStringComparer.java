package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.store.KeyComparer;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

public final class DateStringComparer extends BaseDao implements KeyComparer {

	public DateStringComparer(Context context) {
		super(context);
	}

	@Override
	public int compareKeys(String dateKey1, String dateKey2) {
		// Not an ordering: 1 first blank (also when both are blank), 2 second blank, 3 different,
		// 0 equal.
		if (StringUtil.isBlank(dateKey1))
			return 1;
		else if (StringUtil.isBlank(dateKey2))
			return 2;
		else if (!dateKey1.equals(dateKey2))
			return 3;
		else
			return 0;
	}

}
