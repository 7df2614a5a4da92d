/*
 * Recolors the RadioButton children of a RadioGroup so that text and background swap two colors
 * according to the checked state.
 */
package com.dalvozo.menuview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 分段选择栏：选中的按钮以 unchecked 色为底、checked 色为字，未选中的反之
 */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTintColor(int checked, int unchecked) {
		// Order matters: a state list picks the first entry that matches, so the checked set comes
		// before the empty catch-all set.
		int[][] states = { { android.R.attr.state_checked }, {} };
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children that are not RadioButtons are skipped, and buttons added after this call
			// keep their old colors.
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				button.setTextColor(new ColorStateList(states, new int[] {
						checked, unchecked }));
				StateListDrawable back = new StateListDrawable();
				back.addState(states[0], new ColorDrawable(unchecked));
				back.addState(states[1], new ColorDrawable(checked));
				button.setBackground(back);
			}
		}
	}
}
