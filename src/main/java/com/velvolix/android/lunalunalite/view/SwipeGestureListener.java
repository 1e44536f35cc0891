package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;

/**
 * 画面スワイプ リスナー
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	/** 状態変更リスナー */
	private SwipeListener listener = null;
	/** コンテキスト */
	private Context context = null;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param listener 状態変更リスナー
	 */
	public SwipeGestureListener(Context context, SwipeListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * フリックイベント
	 */
	@Override
	public boolean onFling(
			MotionEvent e1, 
			MotionEvent e2, 
			float velocityX, 
			float velocityY) {
		boolean result = false;
		
		// With no listener, the default is used, which does not consume the fling.
		if (this.listener == null) {
			result = super.onFling(e1, e2, velocityX, velocityY);
		} else {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float difx = Math.abs(x1 - x2);
			float dify = Math.abs(e1.getY() - e2.getY());
			// Only the horizontal speed is checked, so the fling direction comes from the start
			// and end positions.
			velocityX = Math.abs(velocityX);
	
			// 横スクロールかどうか
			if (difx > 100 && velocityX > 100) {
				// A fling longer than 100 px and faster than 100 px/s is consumed even when it is
				// mostly vertical. The listener is called only when horizontal travel is at least
				// the vertical travel.
				if (difx >= dify) {
					if (this.context instanceof BaseActivity) {
						((BaseActivity) this.context).getSimpleClassName();
					} else {
						this.context.getClass().getSimpleName();
					}
		
					// Right to left goes to the next page; left to right to the previous one.
					if (x1 > x2) {
						// 右⇒左
						this.listener.onNext();
					} else {
						// 左⇒右
						this.listener.onPrevious();
					}

				}
				result = true;
			}
		}
		return result;
	}
}
