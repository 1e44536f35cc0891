/*
 * Runnable that opens the mail screen for an address from the help page; it is posted to the UI
 * thread.
 */
package com.velvolix.android.lunalunalite.control.activity;

/**
 * JavaScriptインターフェースからのメール送信
 */
final class SendMailRunnable implements Runnable {

	/**
	 * インターフェース
	 */
	final HelpWebJavaScriptInterface jsInterface;

	/**
	 * 宛先
	 */
	private final String mailAddress;

	/**
	 * コンストラクタ
	 * @param jsInterface JavaScriptインターフェース
	 * @param mailAddress 宛先
	 */
	SendMailRunnable(final HelpWebJavaScriptInterface jsInterface,
			final String mailAddress) {
		this.jsInterface = jsInterface;
		this.mailAddress = mailAddress;
	}

	@Override
	public void run() {
		// The activity comes from the bridge that created this runnable.
		HelpDetailOnWebActivity.sendMail(jsInterface.activity, mailAddress);
	}
}
