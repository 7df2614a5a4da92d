/*
 * Binds one DocBean to a doctor row with name, degree, department and favourite count, then the
 * thumbnail, then the favourite layout shown only when isFavor is true.
 */
package com.dalvozo.adapter;

import android.content.Context;

import com.dalvozo.appointment.R;
import com.dalvozo.model.DocBean;

import java.util.List;

public class DocdataAdapter extends com.dalvozo.adapter.CommonBaseAdapter<DocBean>{

	public DocdataAdapter(Context context, List<DocBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}
	@Override
	public void convert(ViewHolders holder, final DocBean t) {
		String urlString = t.getDocthumb();
		holder.setText(R.id.docinfoname, t.getDocname())
			  .setText(R.id.docinfowork, t.getDocdegree())
			  .setText(R.id.docinfogood, t.getDocdep())
			  .setText(R.id.favoritesid, t.getDocfavnum());
		// The sex field must not be null; only an exact match with the localized woman string
		// picks the female drawable, and every other value picks the male one.
		if(t.getDocsex().equals(context.getResources().getString(R.string.gender_woman))){
			holder.setImage(R.id.dociconid, urlString, R.drawable.dociconfemale);
		}else{
			holder.setImage(R.id.dociconid, urlString, R.drawable.dociconmale);
		}
		holder.setVisible(R.id.relativeLayout3, t.isFavor());
	}
}
