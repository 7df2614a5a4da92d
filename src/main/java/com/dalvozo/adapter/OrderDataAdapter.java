/*
 * Binds one OrderPerBean to an order row: area, department, doctor, the pay label, the price with
 * the currency string appended, the date, weekday and work time joined by single spaces, and the
 * patient, then a status badge picked from the order's state code.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.OrderPerBean;

import java.util.List;

public class OrderDataAdapter extends com.dalvozo.adapter.CommonBaseAdapter<OrderPerBean>{
	
	/**
	 * State codes are compared as strings with equals, and each one selects the text, color and
	 * shape resources named after it.
	 */
	private static final String FINISH_CANCEL = "0";
	private static final String STAY_HOSPITALIZED = "1";
	private static final String FINISH_HOSPITALIZED = "2";
	private Context mContext;
	public OrderDataAdapter(Context context, List<OrderPerBean> datas, int layoutId) {
		super(context, datas, layoutId);
		this.mContext = context;
	}
	@Override
	public void convert(ViewHolders holder, final OrderPerBean t) {
		holder.setText(R.id.id_order_dep, t.getOrderarea())
		  .setText(R.id.id_order_area, t.getOrderdepartment())
		  .setText(R.id.id_order_doc, t.getOrderdoc())
		  .setText(R.id.id_order_pay, getText(R.string.payhospital))
		  .setText(R.id.id_order_pays, t.getOrderprice() + getText(R.string.rmb_string))
		  .setText(R.id.id_order_date, t.getOrderregdate() + " " + t.getOrderweekend() + " " + t.getOrderworktime())
		  .setText(R.id.id_order_pers, t.getOrderpatient());
		
		// getOrderstate must not be null because equals is called on it; a code other than the
		// three constants sets nothing, so the flag text and shape keep whatever the row already
		// showed.
		final String state = t.getOrderstate();
		if(state.equals(FINISH_CANCEL)){
			holder.setText(R.id.id_order_flags, getText(R.string.finish_cancel_string))
				  .setTextColor(R.id.id_order_flags, getColor(R.color.color_grayshape))
				  .setImageBack(R.id.id_order_flag, R.drawable.grayshpe);
		}else if(state.equals(STAY_HOSPITALIZED)){
			holder.setText(R.id.id_order_flags, getText(R.string.stay_hospitalized_string))
			  .setTextColor(R.id.id_order_flags, getColor(R.color.color_redshape))
			  .setImageBack(R.id.id_order_flag, R.drawable.redshape);
		}else if(state.equals(FINISH_HOSPITALIZED)){
			holder.setText(R.id.id_order_flags, getText(R.string.finish_hospitalized_string))
			  .setTextColor(R.id.id_order_flags, getColor(R.color.color_greenshape))
			  .setImageBack(R.id.id_order_flag, R.drawable.greenshpe);
		}
	}
}
