/*
 * Binds one OrderTimeBean to a booking-slot row with date, weekday, work time, type and price,
 * then styles the book button by isIs_regable.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.OrderTimeBean;

import java.util.List;

public class ReserTimedataAdapter extends com.dalvozo.adapter.CommonBaseAdapter<OrderTimeBean>{

	public ReserTimedataAdapter(Context context, List<OrderTimeBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, final OrderTimeBean t) {
		holder.setText(R.id.booktime, t.getDoc_regdate())
			  .setText(R.id.booktname, t.getRegweekend())
			  .setText(R.id.bookweek, t.getRegworktime())
			  .setText(R.id.cast, t.getReg_type())
			  .setText(R.id.pay, t.getReg_price());
		// Unavailable slots get orderenableshape and a horizontal padding of 25, available ones
		// orderableshape and 51, with a vertical padding of 10 in both cases, all given in left,
		// right, top, bottom order.
		if(!t.isIs_regable()){
			holder.setTextBack(R.id.book, R.drawable.orderenableshape)
				  .setText(R.id.book, context.getResources().getString(R.string.unable_order_string))
				  .setTextPadding(R.id.book, 25, 25, 10, 10);
		}else{
			holder.setTextBack(R.id.book, R.drawable.orderableshape)
			  .setText(R.id.book, context.getResources().getString(R.string.able_order_string))
			  .setTextPadding(R.id.book, 51, 51, 10, 10);
		}
	}
}
