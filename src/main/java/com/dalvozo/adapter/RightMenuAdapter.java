/*
 * Binds one SlideMenuBean to a menu row by writing its name into the slidetext view, and changes
 * nothing else on the row.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.SlideMenuBean;

import java.util.List;

public class RightMenuAdapter extends com.dalvozo.adapter.CommonBaseAdapter<SlideMenuBean>{
	
	public RightMenuAdapter(Context context, List<SlideMenuBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolders holder, final SlideMenuBean t) {
		holder.setText(R.id.slidetext, t.getSlidename());
	}
}
