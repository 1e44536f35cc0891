/*
 * Opens TopPageActivity from the title's context when home is clicked.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Intent;
import android.view.View;

import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;

/**
 * ホームボタンクリックリスナ
 */
final class TitleHomeClickListener implements View.OnClickListener {
	final CommonTitle title;

	TitleHomeClickListener(CommonTitle title) {
		this.title = title;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.title.getContext(), TopPageActivity.class);
		// With CLEAR_TOP, activities above an existing TopPageActivity in the task are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.title.getContext().startActivity(intent);
	}
}
