package com.velvolix.android.lunalunalite.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CustomGraphView extends CustomGraphScrollView // グラフ画像
{
	private GraphDrawer graphDraw = null;	// グラフ描画オブジェクト

	public CustomGraphView(Context context)
	{
		super(context);
	}

	public CustomGraphView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CustomGraphView(Context context, AttributeSet attrs, int style)
	{
		super(context, attrs, style);
	}

	// 描画要求
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(graphDraw != null)
		{
			// グラフ描画
			float offsetX = getOffsetX();
			float offsetY = getOffsetY();
			// The scroll offset is pushed before draw. draw lays the graph out (on the first frame)
			// and binds its data; updateScale, computeBounds and layoutItems then paint the scale,
			// the ranges and curves, and the date axis onto the same canvas, so each frame is whole.
			graphDraw.updateOffset(offsetX, offsetY);
			graphDraw.draw(canvas, getMeasuredWidth(), getMeasuredHeight());
			graphDraw.updateScale();
			graphDraw.computeBounds();
			graphDraw.layoutItems();
		}
	}

	public void setGraphDraw(GraphDrawer graphDraw) {
		this.graphDraw = graphDraw;
	}
}
