/*
 * Wraps an activity's content in a FrameLayout together with a menu view and shows the menu by
 * sliding the content sideways. attachToActivity moves the content frame's first child in here,
 * and setMenu supplies the menu; both must happen before showMenu, showContent or toggle.
 * placeMenu reapplies margins whenever the menu, mode or offset changes, so those setters can run
 * in any order.
 */
package com.dalvozo.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单放在页面内容的左侧（或右侧），toggle() 显示或收起
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private View content;
	private int mode = LEFT;
	/**
	 * Pixels of content left showing when the menu is open; the same value becomes the menu's
	 * margin on the far side.
	 */
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private int shadowDrawable;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// Starts hidden; isMenuShowing treats this visibility as the open state.
		menu.setVisibility(View.GONE);
		// Index 0 puts the menu beneath the content in drawing order, so the content covers it
		// until it slides away.
		addView(menu, 0);
		placeMenu();
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeMenu();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** 把页面内容移入本控件，菜单在其后 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
		// Content moves by the width minus the offset: a 1080 px view with a 160 px offset shifts
		// content 920 px right in LEFT mode, or 920 px left otherwise.
		int width = getWidth() - behindOffset;
		content.setTranslationX(mode == LEFT ? width : -width);
		if (shadowDrawable != 0 && shadowWidth > 0) {
			content.setElevation(shadowWidth);
		}
		// A fadeDegree of 0.3 leaves content at alpha 0.7, and 0 keeps it fully opaque.
		content.setAlpha(1 - fadeDegree);
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
		content.setTranslationX(0);
		content.setAlpha(1);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// 菜单打开时，点在内容上即收起（全屏触摸模式）
		if (isMenuShowing() && touchModeAbove == TOUCHMODE_FULLSCREEN
				&& ev.getAction() == android.view.MotionEvent.ACTION_DOWN && !inMenu(ev.getX())) {
			// Consuming the down keeps it from reaching the content, so the closing tap does not
			// also act there; this applies only in TOUCHMODE_FULLSCREEN.
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean inMenu(float x) {
		int width = getWidth() - behindOffset;
		// With width 1080 and offset 160, LEFT mode treats x below 920 as menu; otherwise the menu
		// is x above 160.
		return mode == LEFT ? x < width : x > getWidth() - width;
	}

	private void placeMenu() {
		// No menu yet, so there is nothing to place; setMenu calls this again once one exists.
		if (menu == null) {
			return;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (mode == LEFT) {
			params.rightMargin = behindOffset;
		} else {
			params.leftMargin = behindOffset;
		}
		menu.setLayoutParams(params);
	}
}
