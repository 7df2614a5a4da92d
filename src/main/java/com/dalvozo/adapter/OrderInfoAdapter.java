/*
 * Lists orders grouped by month, with a month header on the first row of each month, then the
 * doctor, patient, day, area, work address and full date, plus a payment badge. The month is the
 * second hyphen-separated part of getOrderregdate and the day the third, so every date must have
 * at least three parts.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.OrderPerBean;

import java.util.List;

public class OrderInfoAdapter extends com.dalvozo.adapter.CommonBaseAdapter<OrderPerBean>{

	private static final String AREADY_PAY = "0";
	private static final String PAID = "1";

	private static final String AREADY_FINISH = "2";

	public OrderInfoAdapter(Context context, List<OrderPerBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}
	
	private String sectionMonth = "00";
	/**
	 * 返回月份为 section 的第一行的位置，没有则返回 -1
	 */
	public int getPositionForSection(OrderPerBean t,String section){ 
        // A linear scan from the top, so its cost grows with the list; with months 05, 05, 06 the
        // section 06 returns 2.
        for(int i = 0; i < getCount(); i++){
           String month = getItem(i).getOrderregdate().split("\\-")[1];
           if(month.equals(section)){
        	   return i;
           }
        }
        return -1;	 
   }
	
	private String getSectionForPosition(OrderPerBean t, int position) {
		final String regDate = t.getOrderregdate();
		final String[] dateParts = regDate.split("\\-");
		return dateParts[1];
	}
	@Override
	public void convert(ViewHolders holder, final OrderPerBean t) {
		
		// Row 0 always shows its header, and a later row shows it only when it is the first row of
		// its month, so months 05, 05, 06 give headers at rows 0 and 2 and hide the header at row
		// 1.
		int position = holder.getposition();
		String section = getSectionForPosition(t,position);
		
		final String regDate = t.getOrderregdate();
		final String[] dateParts = regDate.split("\\-");
		if (position == 0) {
			sectionMonth =  dateParts[1];
			holder.setVisible(R.id.cateloglayout, true);
			holder.setText(R.id.catalog, sectionMonth + getText(R.string.mouth));
		} else {
			// 只在该月的第一行显示月份标题
			if (position != getPositionForSection(t,section)) {
				holder.setVisible(R.id.cateloglayout, false);
			} else {
				sectionMonth =  dateParts[1];
				holder.setVisible(R.id.cateloglayout, true);
				holder.setText(R.id.catalog, sectionMonth + getText(R.string.mouth));
			}
		}
		holder.setText(R.id.orderdocid, t.getOrderdoc())
			  .setText(R.id.orderperid, t.getOrderpatient())
			  .setText(R.id.ordertimeshow, dateParts[2] + getText(R.string.day))
			  .setText(R.id.orderhosid, t.getOrderarea())
			  .setText(R.id.orderdepid, t.getOrderworkaddr())
			  .setText(R.id.orderdateid, t.getOrderregdate());
		// State "0" splits on the paid flag, where "1" means paid and any other value unpaid;
		// every other state shows the finish_pay text with stateshapeg.
		if(t.getOrderstate().equals(AREADY_PAY)){
			if(t.getOrderpaid().equals(PAID)){
				holder.setText(R.id.orderpaystate, getText(R.string.aready_pay_string))
					  .setTextBack(R.id.orderpaystate, R.drawable.stateshapey);	
			}else{
				holder.setText(R.id.orderpaystate, getText(R.string.no_pay))
					  .setTextBack(R.id.orderpaystate, R.drawable.stateshaper);
			}
		}else{
			holder.setText(R.id.orderpaystate, getText(R.string.finish_pay))
			      .setTextBack(R.id.orderpaystate, R.drawable.stateshapeg);
		}
	}
}
