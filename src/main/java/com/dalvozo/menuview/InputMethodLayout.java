/*
 * A RelativeLayout that watches its own size changes and reports large height changes to a
 * listener, treating a drop of more than a quarter of the screen height as the keyboard opening
 * and a rise as it closing. Only changes with the same width and non-zero old dimensions are
 * checked. onMeasure records the last measure specs so that onSizeChanged can measure again after
 * notifying the listener.
 */
package com.dalvozo.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听键盘弹出/收回引起的布局高度变化
 * */
public class InputMethodLayout extends RelativeLayout {

	private int widthMeasureSpec;
	private int heightMeasureSpec;
	private int screenHeight;
	private boolean sizeChanged=false;
	
	public InputMethodLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec=widthMeasureSpec;
		this.heightMeasureSpec=heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(onsizeChangedListener != null){
			if(w==oldw && oldw != 0 && oldh !=0){
				// The threshold uses integer arithmetic: a 1920-pixel screen gives 480, so a
				// height going from 1800 to 1000 (a drop of 800) reports true.
				if(h<=oldh && Math.abs(h-oldh)>screenHeight*1/4){
					sizeChanged=true;
				}else if(h>=oldh && Math.abs(h-oldh)>screenHeight*1/4){
					sizeChanged=false;
				}else{
					// Changes within the threshold return here, before both the listener and
					// super.onSizeChanged.
					return;
				}
				onsizeChangedListener.onSizeChange(sizeChanged, oldh, h);
				measure(widthMeasureSpec-w+getWidth(), heightMeasureSpec-h+getHeight());
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener){
		onsizeChangedListener = listener;
	}
	
	protected onSizeChangedListener onsizeChangedListener;
	
	public interface onSizeChangedListener{
		/**
		 * sizeChanged: true 键盘弹出; false 键盘收回
		 * 
		 * */
		public void onSizeChange(Boolean sizeChanged, int oldheight, int newheight); 
	}
	
}
