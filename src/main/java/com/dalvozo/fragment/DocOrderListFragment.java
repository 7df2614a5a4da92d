/*
 * Lists a doctor's visit times and routes a tap to booking or login. newInstance stores doctor,
 * department and area ids as arguments, and onCreate reads them back. onCreateView sends a signed
 * request tagged ORDER_TIME_EVENTS right after finding its views. The reply replaces timedatalist
 * and binds a new adapter, and taps read the same list by position. A slot not open for booking
 * shows a notice, an account without the flag set goes to LoginUser, and otherwise the slot goes
 * to OrderingList as a parcelable.
 */
package com.dalvozo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvozo.adapter.ReserTimedataAdapter;
import com.dalvozo.appointment.OrderingList;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuset.LoginUser;
import com.dalvozo.model.OrderTimeBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 放号时间列表
 */
public class DocOrderListFragment extends BaseListFragment {
	private String docId;
	private String depId;
	private String areaId;
	private ProgressBar order_load;
	private TextView order_exception;
	private LinearLayout orderlinears;
	private ReserTimedataAdapter adapter;
	private List<OrderTimeBean> timedatalist=new ArrayList<OrderTimeBean>();

	public static DocOrderListFragment newInstance(String docId, String depId,
			String areaId) {
		DocOrderListFragment docOrderlist = new DocOrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("docid", docId);
		bundle.putString("depid", depId);
		bundle.putString("areaid", areaId);
		docOrderlist.setArguments(bundle);
		return docOrderlist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		docId = bundle.getString("docid");
		depId = bundle.getString("depid");
		areaId = bundle.getString("areaid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View timeview = inflater.inflate(R.layout.timelistsfragment, container,
				false);
		orderlinears = (LinearLayout) timeview.findViewById(R.id.orderlinears);
		order_exception = (TextView) timeview
				.findViewById(R.id.id_order_exception);
		order_load = (ProgressBar) timeview.findViewById(R.id.id_order_load);
		queryVisitTimes();
		return timeview;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The booking check comes first, so a closed slot shows the notice before any login
		// prompt.
		if (!timedatalist.get(position).isIs_regable()) {
			// Both dialog callbacks are empty; the dialog only informs.
			Dialog.showRadioDialog(getActivity(),
					"当前排班不可预约", new Dialog.DialogClickListener() {
						
						@Override
						public void confirm() {
						}
						
						@Override
						public void cancel() {
						}
					});
		} else {
			// The login intent carries no extras, so the chosen slot is not passed on to
			// LoginUser.
			if (!ShaPreferenceHelper.getInstance().getAccoutFlag()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginUser.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("timeextra", timedatalist.get(position));
				intent.putExtras(bundle);
				intent.setClass(getActivity(), OrderingList.class);
				startActivity(intent);
			}
		}
	}

	public void queryVisitTimes() {
		order_load.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("area_id", areaId);
		map.put("department_id", depId);
		map.put("doctor_id", docId);
		map.put("hospital_id", "4");
		// No token is sent; the sign covers only the actiontime, area, department, doctor and
		// hospital entries.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/hospital/list_visit?", map, "ORDER_TIME_EVENTS");
	}

	@Override
	public void showErrorMsg(String msg) {
		// Failure only hides the loader; the list and the exception text stay as they were.
		order_load.setVisibility(View.GONE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		order_load.setVisibility(View.GONE);
		if(eventTag.equals("ORDER_TIME_EVENTS")){
			timedatalist=Utility.getTimeResponse(object);
			// With no slots the exception text shows; with some, the orderlinears container is
			// hidden. The adapter below is bound in both cases.
			if(timedatalist.size()==0){
				order_exception.setVisibility(View.VISIBLE);
			}else{
				orderlinears.setVisibility(View.GONE);
			}
			adapter=new ReserTimedataAdapter(getActivity(), timedatalist, R.layout.time_item);
			setListAdapter(adapter);
		}
	}

	
}
