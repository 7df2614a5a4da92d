/*
 * Draws a filled anti-aliased circle in the colour passed to setBackgroundColor. This view
 * redirects that call to its paint instead of the view background.
 */
package com.dalvozo.menuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形浮动按钮：以背景色画一个圆
 */
public class ButtonFloat extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setBackgroundColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side; e.g. 56x40 gives radius 20 centred at (28, 20).
		float r = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
	}
}
