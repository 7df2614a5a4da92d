/*
 * Lists the doctors of one department on one date and opens a booking screen for the tapped
 * doctor. newInstance packs hospital, department, area and date into the arguments. onCreate
 * unpacks them and, when the account flag is set, takes the stored cookie as token. onCreateView
 * inflates the layout and immediately sends a signed request tagged DOC_LIST_EVENTS through the
 * base fragment's HTTP layer. The reply replaces docDataList, and a tap passes that doctor and the
 * stored ids on to DocReserView.
 */
package com.dalvozo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.adapter.DocdataAdapter;
import com.dalvozo.appointment.DocReserView;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.model.DocBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 医生列表
 */
public class DocListView extends BaseListFragment {

	private Context context;
	private String depId;
	private String hosId;
	/**
	 * Left empty when the account flag is not set, so the request still carries a token entry.
	 */
	private String token = "";
	private String dateId;
	private String areaId;
	private DocdataAdapter adapter;
	private View mDocEmpty;
	private View mDocFailed;
	private View mDocLoaded;
	private TextView mRefresh;
	private List<DocBean> docDataList = new ArrayList<DocBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are read without a null check, so the fragment must be created through
		// newInstance.
		Bundle bundle = getArguments();
		depId = bundle.getString("depid");
		hosId = bundle.getString("hosid");
		dateId = bundle.getString("docdate");
		areaId = bundle.getString("areaid");
		if (ShaPreferenceHelper.getInstance().getAccoutFlag()) {
			token = ShaPreferenceHelper.getInstance().getAccountCookie();
		}
	}

	public static DocListView newInstance(String hosid, String depId,
			String areaid, String docdate) {
		DocListView docview = new DocListView();
		Bundle bundle = new Bundle();
		bundle.putString("depid", depId);
		bundle.putString("hosid", hosid);
		bundle.putString("areaid", areaid);
		bundle.putString("docdate", docdate);
		docview.setArguments(bundle);
		return docview;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doclistfragmentxml, container,
				false);
		context = getActivity();
		mDocEmpty = view.findViewById(R.id.id_docempty);
		mDocFailed = view.findViewById(R.id.id_docfailed);
		mDocLoaded = view.findViewById(R.id.id_docload);
		mRefresh = (TextView) view.findViewById(R.id.id_refresh);
		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying hides the failure view, shows the loader and resends with the same
				// date, department and token.
				mDocFailed.setVisibility(View.GONE);
				mDocLoaded.setVisibility(View.VISIBLE);
				querydoc_model();
			}
		});
		// Sent only after every view used by the callbacks has been found, so the replies can
		// toggle them.
		querydoc_model();
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("depid", depId);
		// The position indexes docDataList, which the adapter was built on; both the doctor id and
		// the whole parcelable doctor go to the next screen.
		bundle.putString("docid", docDataList.get(position).getDocid());
		bundle.putString("areaid", areaId);
		bundle.putString("docdate", dateId);
		bundle.putParcelable("docshow", docDataList.get(position));
		intent.putExtras(bundle);
		intent.setClass(getActivity(), DocReserView.class);
		startActivity(intent);
	}

	public void querydoc_model() {
		mDocLoaded.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("date", dateId);
		map.put("department_id", depId);
		map.put("hospital_id", "4");
		map.put("token", token);
		// The sign is derived from every entry put above, so date, department or token must be set
		// before this line to be covered.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/hospital/list_doctor?", map, "DOC_LIST_EVENTS");

	}

	@Override
	public void showErrorMsg(String msg) {
		mDocFailed.setVisibility(View.VISIBLE);
		mDocLoaded.setVisibility(View.GONE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mDocLoaded.setVisibility(View.GONE);
		if (eventTag.equals("DOC_LIST_EVENTS")) {
			docDataList = Utility.getDocResponse(object);
			// An empty list shows the empty view and leaves any earlier adapter bound; otherwise a
			// fresh adapter wraps the new list.
			if (docDataList.size() == 0) {
				mDocEmpty.setVisibility(View.VISIBLE);
			} else {
				adapter = new DocdataAdapter(getActivity(), docDataList,
						R.layout.docinfo);
				setListAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
