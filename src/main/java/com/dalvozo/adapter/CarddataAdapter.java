package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.CardBean;
import com.dalvozo.util.GetBir;

import java.util.List;

/**
 * Binds one CardBean to a card row. The ID number and phone go through GetBir.maskMiddle before
 * display.
 */
public class CarddataAdapter extends com.dalvozo.adapter.CommonBaseAdapter<CardBean>{
	
	public CarddataAdapter(Context context, List<CardBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, final CardBean t) {
		holder.setText(R.id.cardper, t.getName())
			  .setText(R.id.cardid_dn, GetBir.maskMiddle(t.getPernum()))
			  .setText(R.id.cardphone, GetBir.maskMiddle(t.getPhone()))
			  .setText(R.id.cardsn, t.getCard_num());
		}
	}
