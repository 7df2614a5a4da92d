/*
 * Binds one HosBean to a row with the area name and location as text, and the area thumbnail
 * through ViewHolders.setImage, which also reuses R.drawable.depicon for its display options.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.HosBean;

import java.util.List;

public class HosdataAdapter extends com.dalvozo.adapter.CommonBaseAdapter<HosBean>{

	public HosdataAdapter(Context context, List<HosBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, final HosBean t) {
		String urlString = t.getAreathumb();
		holder.setText(R.id.hostext, t.getAreaname())
		      .setText(R.id.hosaddress, t.getArealoca())
		      .setImage(R.id.hositem, urlString, R.drawable.depicon);
	}
}
