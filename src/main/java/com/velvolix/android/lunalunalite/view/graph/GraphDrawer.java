/*
 * Base class for graph renderers used by CustomGraphView. It holds the view, a Resources object
 * set through setResources and an untyped data object set through setData, while subclasses
 * implement the abstract per-frame hooks that the view calls. The two static helpers give
 * subclasses aligned text drawing and a smooth path through a list of float[2] points.
 */
package com.velvolix.android.lunalunalite.view.graph;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.velvolix.android.lunalunalite.common.StringUtil;

import java.util.List;

public abstract class GraphDrawer
{
	// グラフ固有ルーチン
	abstract void computeBounds();
	abstract void layoutItems();
	abstract void updateScale();
	abstract void updateOffset(float offsetX, float offsetY);
	public abstract void prepare();
	abstract void draw(Canvas canvas, float width, float height);

	// 文字列を描画する
	protected static void drawText(Canvas canvas, String text, float x, float y, int halign, int valign, Paint paint)
	{
		// Blank text or a null paint draws nothing.
		if (StringUtil.isBlank(text) == false && paint != null)
		{
			// 表示位置を調整する
			float tw = paint.measureText(text);
			switch (halign)
			{
			case 1:
				// 文字列の右端を指定位置に合わせる
				x -= tw;
				break;
			case 2:
				// 何もしない
				break;
			default:
				x -= tw / 2;
				break;
			}

			switch (valign)
			{
			case 1:
				break;
			case 2:
				y -= (paint.ascent() + paint.descent());
				break;
			default:
				y -= (paint.ascent() + paint.descent()) / 2;
				break;
			}

			// 文字を描画
			canvas.drawText(text, x, y, paint);
		}
	}

	// 曲線を描く
	protected static void drawSmoothCurve(Canvas canvas, List pointList, Paint paint)
	{
		// Fewer than two points draw nothing, exactly two draw a straight line, and three or more
		// are joined with quadratic segments.
		int pointMax = pointList.size();
		if (pointMax >= 2)
		{
			// 経路
			Path p = new Path();

			// ３点以上ある場合は曲線を描画する
			if (pointMax > 2)
			{
				// 制御点を計算
				float[] xys = new float[(pointMax - 1) * 2];	// ベジェ曲線制御点データ
				float[] xye = new float[(pointMax - 1) * 2];	// ベジェ曲線制御点データ

				for(int i = 1; i < pointMax; i++){
					if(i != pointMax - 1){
						// For each inner point p1, both control points lie on the line through p1
						// parallel to the chord p2 to p0, at 30% of the x distance to each
						// neighbour. For p2 (0,0), p1 (10,10) and p0 (20,0) the slope is 0 and the
						// controls are (7,10) and (13,10).
						float[] p0 = (float[])pointList.get(i + 1), p1 = (float[])pointList.get(i), p2 = (float[])pointList.get(i - 1);

						float slope = (p0[1] - p2[1]) / (p0[0] - p2[0]);

						// ベジェ曲線の制御点を計算
						xys[(i - 1) * 2] = p1[0] - (p1[0] - p2[0]) * 0.3f;
						xye[(i - 1) * 2] = xys[(i - 1) * 2] * slope + p1[1] - p1[0] * slope;

						xys[(i - 1) * 2 + 1] = p1[0] + (p0[0] - p1[0]) * 0.3f;
						xye[(i - 1) * 2 + 1] = xys[(i - 1) * 2 + 1] * slope + p1[1] - p1[0] * slope;
					}
				}

				// An inner point is reached through its before-control and then continued through
				// its after-control to the midpoint between that control and the next point's
				// before-control. The second-to-last point only gets the first of these steps, and
				// the last point is reached through the previous point's after-control.
				for (int i = 0; i < pointMax; i++)
				{
					float xy[] = (float[])pointList.get(i);

					if (i == 0)
					{
						// 開始点へ移動
						p.moveTo(xy[0], xy[1]);
					}
					else if (i == pointMax - 1)
					{
						// 終了点へ曲線
						p.quadTo(xys[(i - 2) * 2 + 1], xye[(i - 2) * 2 + 1], xy[0], xy[1]);
					}
					else if (i == pointMax - 2)
					{
						// 終了手前の点へ曲線
						p.quadTo(xys[(i - 1) * 2], xye[(i - 1) * 2], xy[0], xy[1]);
					}
					else
					{
						// 制御点を設定する
						p.quadTo(xys[(i - 1) * 2], xye[(i - 1) * 2], xy[0], xy[1]);

						// 中間点を計算する
						float tmpX = (xys[(i - 1) * 2 + 1] + xys[i * 2]) / 2;
						float tmpY = (xye[(i - 1) * 2 + 1] + xye[i * 2]) / 2;

						// 中間点まで曲線
						p.quadTo(xys[(i - 1) * 2 + 1], xye[(i - 1) * 2 + 1], tmpX, tmpY);
					}
				}
			}
			else
			{
				// ２点しかない場合は直線で描画
				p.moveTo(((float[])pointList.get(0))[0], ((float[])pointList.get(0))[1]);
				p.lineTo(((float[])pointList.get(1))[0], ((float[])pointList.get(1))[1]);
			}
			
			// 曲線を引く
			canvas.drawPath(p, paint);
		}
	}

	// グラフ表示オブジェクト
	protected CustomGraphView graphView = null;

	protected Object data = null;	// データ変数

	// コンストラクタ
	public GraphDrawer(CustomGraphView graphView)
	{
		this.graphView = graphView;
	}

	protected Resources resources = null;
	public final void setResources(Resources resources) {
		this.resources = resources;
	}
	/**
	 * Only replaces the reference; nothing is redrawn until the view's next onDraw.
	 */
	public final void setData(Object data) {
		this.data = data;
	}
	
}
