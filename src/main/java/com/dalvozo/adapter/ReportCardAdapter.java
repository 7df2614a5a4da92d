package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.CardBean;
import com.dalvozo.util.GetBir;

import java.util.List;

public class ReportCardAdapter extends CommonBaseAdapter<CardBean> {

	public ReportCardAdapter(Context context, List<CardBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, final CardBean t) {
		// Same binding as CarddataAdapter for the report layout. ID number and phone go through
		// GetBir.maskMiddle.
		holder.setText(R.id.card_itemName, t.getName())
			  .setText(R.id.card_itemId, GetBir.maskMiddle(t.getPernum()))
			  .setText(R.id.card_itemPhone, GetBir.maskMiddle(t.getPhone()))
			  .setText(R.id.card_itemCardSn, t.getCard_num());
	}
}
