/*
 * Fills a department row with the department name and loads its thumbnail through
 * ViewHolders.setImage, passing R.drawable.depicon for the display options.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.DepBean;

import java.util.List;

public class DepdataAdapter extends com.dalvozo.adapter.CommonBaseAdapter<DepBean>{

	public DepdataAdapter(Context context, List<DepBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, final DepBean t) {
		String urlString = t.getDepthumb();
		holder.setText(R.id.deptext, t.getDepName())
		      .setImage(R.id.depimagenewi, urlString, R.drawable.depicon);
	}
}
