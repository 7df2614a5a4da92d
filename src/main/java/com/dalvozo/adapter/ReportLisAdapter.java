/*
 * Binds one LisBean to a report row with its title and its report time passed through
 * DateUtil.conformDate.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.LisBean;
import com.dalvozo.util.DateUtil;

import java.util.List;

public class ReportLisAdapter extends CommonBaseAdapter<LisBean>{

	private List<LisBean> data;
	public ReportLisAdapter(Context context, List<LisBean> datas, int layoutId) {
		super(context, datas, layoutId);
		data = datas;
	}
	@Override
	public void convert(ViewHolders holder, final LisBean t) {
		holder.setText(R.id.id_reportname, t.getLisTitle())
			  .setText(R.id.id_reportdate, DateUtil.conformDate(t.getLisReporttime()));
		// For three reports only position 2 hides the view; the other rows set it visible again
		// because rows are recycled.
		if(data.size() - 1 == holder.getposition()){
			holder.setVisible(R.id.id_reportitemview, false);
		}else{
			holder.setVisible(R.id.id_reportitemview, true);
		}
	}
}
