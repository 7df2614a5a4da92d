/*
 * Works as a side menu that loads hospital areas or departments from the server and shows them as
 * a list. The flag argument chooses the mode: "1" lists areas, "2" lists departments, and "3"
 * lists the departments of an area the user just tapped. Tapping an area switches the flag to "3"
 * and reloads the list. Tapping a department reports the choice to the host activity through
 * SlideMenueListener. Each request is sent with addHttpEvent, and its result comes back through
 * showSuccessMsg or showErrorMsg.
 */
package com.dalvozo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.adapter.RightMenuAdapter;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.interfaces.SlideMenueListener;
import com.dalvozo.model.SlideMenuBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SlideMenu_right_Fragment extends BaseListFragment {
	/**
	 * This field is static, so the last tapped row index is shared by all instances and is kept
	 * after this fragment is replaced.
	 */
	public static int selectedPosition = 0;
	private String httpUrl;
	private View mSlideLoading;
	private View mSlideEmpty;
	private View mSlideFailed;
	private TextView mRefresh;
	private RightMenuAdapter mAdapter;
	SlideMenueListener slidecallback;
	private TextView titleTextView;
	/**
	 * Becomes true when a department list arrives in mode "3" and is never reset. Until then, a
	 * tap in mode "3" reports nothing, so an area row still on screen is never sent as a
	 * department.
	 */
	private boolean departmentListLoaded;

	/**
	 * Holds "1", "2" or "3" as described above; onListItemClick and the two result callbacks
	 * change it.
	 */
	private String flag;
	private String hosid;
	private String areaid;
	private String hosnameString;
	private List<SlideMenuBean> slidemenulist = new ArrayList<SlideMenuBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Every value comes from newInstance. Without it, getArguments() is null and this line
		// throws.
		flag = bundle.getString("flag");
		hosid = bundle.getString("hosid");
		areaid = bundle.getString("areaid");
		hosnameString = bundle.getString("hosname");
	}

	public static SlideMenu_right_Fragment newInstance(String flag, String hosString, String hosid, String areaid) {
		SlideMenu_right_Fragment slideview = new SlideMenu_right_Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		bundle.putString("hosname", hosString);
		bundle.putString("hosid", hosid);
		bundle.putString("areaid", areaid);
		slideview.setArguments(bundle);
		return slideview;
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent view, so it has no layout parameters from a
		// container.
		View view = inflater.inflate(R.layout.slidemenu, null);
		titleTextView = (TextView) view.findViewById(R.id.slidetitle);

		// The title is either area selection or department selection. Flag "3" is only ever set by
		// a tap, after this view already exists.
		if (flag.equals("1")) {

			titleTextView.setText("院区选择");

		} else if (flag.equals("2")) {

			titleTextView.setText("科室选择");
		}
		mSlideLoading = view.findViewById(R.id.id_slideloading);

		mSlideEmpty = view.findViewById(R.id.id_slideempty);

		mSlideFailed = view.findViewById(R.id.id_slidefailed);
		mRefresh = (TextView) view.findViewById(R.id.id_refresh);
		mRefresh.setVisibility(View.GONE);
		// The request starts while the view is being built, so mSlideLoading must already be
		// assigned, because queryhos_model makes it visible.
		queryhos_model();

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		selectedPosition = position;
		if (flag.equals("1")) {
			flag = "3";
			// The tapped area's id becomes the area_id of the department request, and its name is
			// kept for the later callback.
			areaid = slidemenulist.get(position).getSlideid();
			hosnameString = slidemenulist.get(position).getSlidename();
			queryhos_model();
		} else if (!flag.equals("3") || departmentListLoaded) {
			// The listener receives the row id, the hospital id from the arguments, the row's area
			// id, the stored area or hospital name, and the row name.
			slidecallback.onArticalSelected(slidemenulist.get(position).getSlideid(), hosid,
					slidemenulist.get(position).getSlideareaid(), hosnameString,
					slidemenulist.get(position).getSlidename());
		}
		mAdapter.notifyDataSetChanged();

	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This throws a ClassCastException if the host activity does not implement
		// SlideMenueListener.
		slidecallback = (SlideMenueListener) activity;

	}

	/**
	 * 院区：hospital/list_area 科室：hospital/list_department
	 * area_id院区
	 */
	public void queryhos_model() {
		mSlideLoading.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.clear();
		if (flag.equals("1")) {
			httpUrl = "https://app.hospital.example/index.php/Appapi/hospital/list_area?";
			// The sign is an MD5 hash of getValue over the entries already in the map, so it has
			// to be added last. Any parameter put after it is not covered by the sign.
			map.put("actiontime", DateUtil.getConfirmTime());
			map.put("hospital_id", "4");
			map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		} else {
			// Modes "2" and "3" both use the department endpoint. In mode "2", areaid is the one
			// given to newInstance.
			httpUrl = "https://app.hospital.example/index.php/Appapi/hospital/list_department?";
			map.put("actiontime", DateUtil.getConfirmTime());
			map.put("area_id", areaid);
			map.put("hospital_id", "4");
			map.put("pageSize", "100");
			map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		}
		// The result arrives in showSuccessMsg or showErrorMsg. Neither callback checks the event
		// tag.
		addHttpEvent(httpUrl, map, "SLIDE_MODEL_EVENTS");

	}

	@Override
	public void showErrorMsg(String msg) {
		// A failed department request in mode "3" sets the flag back to "1". The area list is
		// still on screen, so the next tap is again treated as an area choice.
		if (flag.equals("3")) {
			flag = "1";
		}
		mSlideLoading.setVisibility(View.GONE);

	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		if (flag.equals("3")) {
			departmentListLoaded = true;
			titleTextView.setText("科室选择");
		}
		// Replacing the list reference means onListItemClick indexes the rows of the newest
		// response.
		slidemenulist = Utility.getSlideResponse(object);
		mSlideLoading.setVisibility(View.GONE);
		// When the response has no rows the empty view is shown, and an empty adapter is still
		// installed.
		if (slidemenulist.size() == 0) {
			mSlideEmpty.setVisibility(View.VISIBLE);
		}
		mAdapter = new RightMenuAdapter(getActivity(), slidemenulist, R.layout.slidemenuitem);
		setListAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

}
