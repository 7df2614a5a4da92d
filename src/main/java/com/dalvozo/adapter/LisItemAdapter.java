/*
 * Binds one LisItemBean to a result row by writing its name, value, unit and range into four text
 * views, chaining the calls because each setText returns the holder.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.LisItemBean;

import java.util.List;

public class LisItemAdapter extends com.dalvozo.adapter.CommonBaseAdapter<LisItemBean>{
	
	public LisItemAdapter(Context context, List<LisItemBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolders holder, final LisItemBean t) {
		holder.setText(R.id.id_lisitemname, t.getItemName())
			  .setText(R.id.id_lisitemnum, t.getItemValue())
			  .setText(R.id.id_lisitemunit, t.getItemUnit())
			  .setText(R.id.id_lisitemcontrol, t.getItemRange());
	}
}
