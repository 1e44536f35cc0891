/*
 * Confirm listener that opens the keyboard input screen once the user accepts the long-memo
 * prompt.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;

/**
 * 長いメモの確認後にキーボード入力画面を開く
 */
final class MemoConfirmListener implements ConfirmListener {

	/**
	 * アクティビティ
	 */
	final MemoActivity activity;

	/**
	 * コンストラクタ
	 * @param memoActivity 対象アクティビティ
	 */
	MemoConfirmListener(final MemoActivity memoActivity) {
		this.activity = memoActivity;
	}

	@Override
	public void onConfirm() {
		// Runs only after the user confirms.
		activity.openKeyboard();
	}
}
