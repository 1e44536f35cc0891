/*
 * A View that keeps a scroll offset for horizontal, vertical or free dragging and plays flings
 * inside onDraw. onTouchEvent moves the offset with the finger, measured from its value at
 * ACTION_DOWN, and on release sets a velocity from the last move step. Each later onDraw adds that
 * velocity to the offset, reduces it by a fixed factor, clamps the offset to the min/max range and
 * calls invalidate again until the speed falls below 1 px per frame. Subclasses call super.onDraw
 * first and then read getOffsetX and getOffsetY.
 */
package com.velvolix.android.lunalunalite.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomGraphScrollView extends View	// スクロール可能なビュー
{
	// グラフをスクロールするモード
	final static int SCROLLMODE_HORIZONTAL	=	1;	// 横スクロールする
	final static int SCROLLMODE_VERTICAL	= 2;	// 縦スクロールする
	final static int SCROLLMODE_FREE		= 3;	// 自由にスクロールする

	/**
	 * Should be one of the SCROLLMODE constants; any other value turns off dragging and flinging,
	 * but touches are still consumed.
	 */
	private int scrollMode = SCROLLMODE_HORIZONTAL;	// スクロールモード

	// 横スクロール用変数
	private float downX = 0;					// ボタンを置いたときのX座標
	private float lastX = 0;					// 今回のX座標
	private float prevX = 0;					// 前回のX座標
	private float velocityX = 0;				// 横スクロールの速度
	private float startOffsetX = 0;				// ドラッグ開始時のオフセット
	private float offsetX = 0;					// 横方向のスクロール量
	/**
	 * The bounds start at 0, so until the setters are called each draw clamps the offset back to 0
	 * and dragging has no lasting effect.
	 */
	private float maxScrollWidth = 0;					// 横スクロールの上限
	private float minScrollWidth = 0;					// 横スクロールの下限

	// 縦スクロール用変数
	private float downY = 0;					// ボタンを置いたときのY座標
	private float lastY = 0;					// 今回のY座標
	private float prevY = 0;					// 前回のY座標
	private float velocityY = 0;				// 縦スクロールの速度
	private float startOffsetY = 0;				// ドラッグ開始時のオフセット
	private float offsetY = 0;					// 縦方向のスクロール量
	private float maxScrollHeight = 0;					// 縦スクロールの上限
	private float minScrollHeight = 0;					// 縦スクロールの下限

	// フリースクロール用変数
	private boolean horizontalDrag = true;		// 水平方向にドラッグされたか？

	public CustomGraphScrollView(Context context)
	{
		super(context);
	}

	public CustomGraphScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomGraphScrollView(Context context, AttributeSet attrs, int style)
	{
		super(context, attrs, style);
	}

	// オフセットが規定範囲内に収まるように調整
	private boolean clampOffsetX()
	{
		// Returns true when the offset lay outside [minScrollWidth, maxScrollWidth] and was pulled
		// to the nearer bound; the velocity is also zeroed, which ends a fling that reaches an
		// edge.
		if (offsetX < minScrollWidth)
		{
			offsetX = minScrollWidth;
			velocityX = 0;
			return (true);
		}
		else if (offsetX > maxScrollWidth)
		{
			offsetX = maxScrollWidth;
			velocityX = 0;
			return (true);
		}
		else
		{
			return (false);
		}
	}

	private boolean clampOffsetY()
	{
		if (offsetY < minScrollHeight)
		{
			offsetY = minScrollHeight;
			velocityY = 0;
			return (true);
		}
		else if (offsetY > maxScrollHeight)
		{
			offsetY = maxScrollHeight;
			velocityY = 0;
			return (true);
		}
		else
		{
			return (false);
		}
	}

	// 惰性スクロールを停止する
	public final void stopScrolling()
	{
		velocityX = 0;
		velocityY = 0;
	}

	// オフセットを取得
	public float getOffsetX()
	{
		return (offsetX);
	}

	public float getOffsetY()
	{
		return (offsetY);
	}

	// 描画
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		float vx = Math.abs(velocityX);
		// Horizontal fling example: a velocity of 20 adds 20, then 19, then 18.05 px, because the
		// factor is 0.95 per frame; it stops after 59 frames, having moved about 380 px in total.
		if (scrollMode == SCROLLMODE_HORIZONTAL || scrollMode == SCROLLMODE_FREE)
		{
			// 速度が小さくなったらスクロールを停止する
			if (vx < 1.0f)
			{
				// 規定範囲に収まるように調整
				if (clampOffsetX() == true)
				{
					// The offset was outside the range (for example, left there by a drag), so one
					// more frame is requested to show the clamped position.
					invalidate();
				}
			}
			else
			{
				// スクロールが最大／最小まで到達したら、速度を０に設定する
				if (clampOffsetX() == false)
				{
					// オフセットを増加する
					offsetX += velocityX;

					// 速度を指定割合減少する
					velocityX *= 0.95f;

					// 規定範囲に収まるように調整
					clampOffsetX();
				}

				// 次のフレームを要求
				invalidate();
			}
		}

		float vy = Math.abs(velocityY);
		// The vertical axis decays faster, by 0.90 per frame: a velocity of 20 stops after 29
		// frames, having moved about 190 px.
		if (scrollMode == SCROLLMODE_VERTICAL || scrollMode == SCROLLMODE_FREE)
		{
			// 速度が小さくなったらスクロールを停止する
			if (vy < 1.0f)
			{
				// 規定範囲に収まるように調整
				if (clampOffsetY() == true)
				{
					invalidate();
				}
			}
			else
			{
				// スクロールが最大／最小まで到達したら、速度を０に設定する
				if (clampOffsetY() == false)
				{
					// オフセットを増加する
					offsetY += velocityY;

					// 速度を指定割合減少する
					velocityY *= 0.90f;

					// 規定範囲に収まるように調整
					clampOffsetY();
				}

				// 次のフレームを要求
				invalidate();
			}
		}
	}

	/**
	 * イベントの取得
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true for down, move, up and cancel claims the whole gesture, so later move and
		// up events keep coming to this view.
		boolean retValue = true;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (scrollMode == SCROLLMODE_HORIZONTAL || scrollMode == SCROLLMODE_FREE)
			{
				// ボタンを置いたときの変数初期化
				downX = event.getX();
				lastX = downX;
				prevX = downX;
				// Saving the offset and zeroing the velocity stops any running fling as soon as
				// the finger lands.
				startOffsetX = offsetX;
				velocityX = 0;
			}

			if (scrollMode == SCROLLMODE_VERTICAL || scrollMode == SCROLLMODE_FREE)
			{
				downY = event.getY();
				lastY = downY;
				prevY = downY;
				startOffsetY = offsetY;
				velocityY = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (scrollMode == SCROLLMODE_HORIZONTAL)
			{
				prevX = lastX;
				// The drag is absolute, not built from steps: with startOffsetX 100, downX 50 and
				// the finger at 30, offsetX becomes 80.
				offsetX = startOffsetX - (downX - event.getX());
				lastX = event.getX();
			}

			if (scrollMode == SCROLLMODE_VERTICAL)
			{
				prevY = lastY;
				offsetY = startOffsetY - (downY - event.getY());
				lastY = event.getY();
			}

			if (scrollMode == SCROLLMODE_FREE)
			{
				// Compares the distance moved from the down point on each axis; when the two are
				// equal, the vertical branch is taken.
				if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY))
				{
					horizontalDrag = true;

					prevX = lastX;
					offsetX = startOffsetX - (downX - event.getX());
					lastX = event.getX();
				}
				else
				{
					horizontalDrag = false;

					prevY = lastY;
					offsetY = startOffsetY - (downY - event.getY());
					lastY = event.getY();
				}
			}

			// 再描画を要求
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The release velocity is the distance since the previous move, scaled by that axis's
			// decay factor; prevX 200 and an up event at 230 give velocityX 28.5.
			if (scrollMode == SCROLLMODE_HORIZONTAL)
				velocityX = (event.getX() - prevX) * 0.95f;

			if (scrollMode == SCROLLMODE_VERTICAL)
				velocityY = (event.getY() - prevY) * 0.90f;

			if (scrollMode == SCROLLMODE_FREE)
			{
				// Only the axis dragged last gets a fling and the other axis is zeroed, so free
				// mode never flings diagonally.
				if (horizontalDrag == true)
				{
					velocityX = (event.getX() - prevX) * 0.95f;
					velocityY = 0;
				}
				else
				{
					velocityX = 0;
					velocityY = (event.getY() - prevY) * 0.90f;
				}
			}

			// 再描画を要求
			invalidate();
			break;
		default:
			// Other actions, such as extra pointers, go to View's default handling and return its
			// result.
			retValue = super.onTouchEvent(event);
			break;
		}

		return (retValue);
	}

	public void setMaxScrollHeight(float maxScrollHeight) {
		this.maxScrollHeight = maxScrollHeight;
	}

	public void setMaxScrollWidth(float maxScrollWidth) {
		this.maxScrollWidth = maxScrollWidth;
	}

	public void setMinScrollHeight(float minScrollHeight) {
		this.minScrollHeight = minScrollHeight;
	}

	public void setMinScrollWidth(float minScrollWidth) {
		this.minScrollWidth = minScrollWidth;
	}

	// オフセットのセット
	public void setOffsetX(float offsetX)
	{
		// Neither redraws nor clamps; the next onDraw brings the value back inside the range.
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY)
	{
		this.offsetY = offsetY;
	}

	// スクロールモードの設定
	public void setScrollMode(int scrollMode)
	{
		this.scrollMode = scrollMode;
	}
}
