/*
 * Lists the signed-in user's appointments and keeps the screen in one of three states: loading,
 * failed with a refresh link, or empty. queryOrders sends a signed request, and the reply arrives
 * through the showSuccessMsg or showErrorMsg callbacks. A successful reply replaces the list and
 * builds the adapter. Tapping a row opens the detail screen for a result. A RESULT_OK from that
 * screen removes the cancelled row at the returned position.
 */
package com.dalvozo.menuset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.adapter.OrderInfoAdapter;
import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.ListViewForScrollView;
import com.dalvozo.model.OrderPerBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderedList extends BaseCommonActivity {

	/**
	 * Read once in onCreate and reused by every query, including refreshes.
	 */
	private String cookie;
	private Context context;
	private ListViewForScrollView list_per;
	/**
	 * Replaced as a whole by each successful load; positions in item clicks index into this list.
	 */
	public List<OrderPerBean> orderdatalist = new ArrayList<OrderPerBean>();
	private TextView titleText, mRefresh;
	private OrderInfoAdapter peradapter;
	private ImageView titleback;
	/**
	 * "1" makes back simply finish; any other value starts FunctionChoose instead.
	 */
	private String flag = "0";
	private View mOrderLoaded, mOrderFailed, mOrderEmpty;
	private static final int ORDER_REQUEST_CODE = 1;
	private static ImageView timelineTrack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personlist);
		cookie = ShaPreferenceHelper.getInstance().getAccountCookie();
		context = this;
		titleText = (TextView) findViewById(R.id.titletext);
		titleText.setText("我的预约");
		// Overwrites the "0" default with whatever the caller passed.
		flag = getIntent().getStringExtra("flag");
		timelineTrack = (ImageView) findViewById(R.id.timeline_track);
		mOrderEmpty = findViewById(R.id.id_orderempty);
		mOrderFailed = findViewById(R.id.id_orderfailed);
		mOrderLoaded = findViewById(R.id.id_orderload);
		mRefresh = (TextView) findViewById(R.id.id_refresh);
		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh link swaps the failed view back to the loading view before querying
				// again.
				mOrderFailed.setVisibility(View.GONE);
				mOrderLoaded.setVisibility(View.VISIBLE);
				queryOrders();
			}
		});
		titleback = (ImageView) findViewById(R.id.titleback);
		list_per = (ListViewForScrollView) findViewById(R.id.perlist);
		// The query runs before the listeners below are set; its result arrives only later through
		// the callbacks.
		queryOrders();
		list_per.setCacheColorHint(0);
		Time t = new Time();
		t.set(System.currentTimeMillis());
		int year = t.year;
		int month = t.month + 1;
		int date = t.monthDay;
		long now = year * 10000 + month * 100 + date;
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same rule as onBackPressed.
				if (flag.equals("1")) {
					OrderedList.this.finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(OrderedList.this, FunctionChoose.class);
					startActivity(intent);
				}
			}
		});
		list_per.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getApplicationContext(),
						OrderDetailShow.class);
				Bundle bundle = new Bundle();
				// Keys must match what OrderDetailShow reads; the position goes as a string and
				// comes back in its result.
				bundle.putParcelable("setOrderBean", orderdatalist.get(position));
				bundle.putString("Orderpostion", String.valueOf(position));
				intent.putExtras(bundle);
				// The request code routes the reply to the ORDER_REQUEST_CODE case in
				// onActivityResult.
				startActivityForResult(intent, ORDER_REQUEST_CODE);
			}
		});
	}

	public void queryOrders() {
		mOrderLoaded.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("token", cookie);
		// Same signing scheme as a cancel, without a reserve_id; getValue sees the map before
		// "sign" is added.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/list_reserve?", map,
				"ORDER_LIST_VERSION");
	}

	@Override
	public void onBackPressed() {
		if (flag.equals("1")) {
			finish();
		} else {
			// Starts FunctionChoose without calling finish.
			startActivity(new Intent().setClass(this, FunctionChoose.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ORDER_REQUEST_CODE:
			// Only a cancel that succeeded on the detail screen sends RESULT_OK; any other return
			// leaves the list as it is.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				// This is the count left after the removal. For example, a list of 1 gives 0, so
				// the empty view is shown and the timeline hidden.
				int size = orderdatalist.size() - 1;
				if (size == 0) {
					mOrderEmpty.setVisibility(View.VISIBLE);
					timelineTrack.setVisibility(View.GONE);
				}
				peradapter.removedata(Integer
						.valueOf(extras.getString("result")));
				peradapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showErrorMsg(String msg) {
		// Both error callbacks switch from loading to failed; the refresh link is the way back.
		mOrderLoaded.setVisibility(View.GONE);
		mOrderFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mOrderLoaded.setVisibility(View.GONE);
		if (eventTag.equals("ORDER_LIST_VERSION")) {
			timelineTrack.setVisibility(View.VISIBLE);
			// The new list replaces the old one. An adapter is built only when it has entries, so
			// an empty reply just shows the empty view.
			orderdatalist = Utility.getOrderResponse(object);
			if (orderdatalist.size() == 0) {
				mOrderEmpty.setVisibility(View.VISIBLE);
				timelineTrack.setVisibility(View.GONE);
			} else {
				mOrderEmpty.setVisibility(View.GONE);
				timelineTrack.setVisibility(View.VISIBLE);
				peradapter = new OrderInfoAdapter(context, orderdatalist,
						R.layout.myorderlayout);
				list_per.setAdapter(peradapter);
				peradapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		mOrderLoaded.setVisibility(View.GONE);
		mOrderFailed.setVisibility(View.VISIBLE);
	}

}
