/*
 * Loads the user's reservations and shows them in a fragment filtered by the selected segmented
 * tab. onCreate sends the query. A successful reply stores the orders in the static orderdatalist
 * and checks the first tab, which fires onCheckedChanged. That sets index and calls
 * setTabSelection, which replaces the content area with an OrderListV built from either the full
 * list or a subset filtered by state.
 */
package com.dalvozo.menuset;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.fragment.OrderListV;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.SegmentedGroup;
import com.dalvozo.model.OrderPerBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDataList extends BaseCommonActivity implements
		RadioGroup.OnCheckedChangeListener {
	private SegmentedGroup mSegmentedGroup;
	/**
	 * Holds the last selected tab. A checked id not listed in onCheckedChanged leaves the previous
	 * value and redraws that tab.
	 */
	private int index;
	private String token;
	/**
	 * Static, so every instance shares it. Each successful load replaces it with a new list.
	 */
	public static List<OrderPerBean> orderdatalist = new ArrayList<OrderPerBean>();
	private FragmentManager mFragmentManager;
	private RadioButton btn_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderlist);
		mFragmentManager = getSupportFragmentManager();
		token = ShaPreferenceHelper.getInstance().getAccountCookie();
		// The query is sent before initialView, yet showSuccessMsg uses btn_order, which
		// initialView assigns.
		queryOrders();
		initialView();
	}

	private void initialView() {
		mSegmentedGroup = (SegmentedGroup) findViewById(R.id.id_segmented);
		mSegmentedGroup.setTintColor(getResources().getColor(R.color.whites),
				getResources().getColor(R.color.blue));
		mSegmentedGroup.setOnCheckedChangeListener(this);
		btn_order = (RadioButton) findViewById(R.id.radio_btn_order);
	}

	/**
	 * Tab 0 shows every order. Tabs 1, 2 and 3 show the orders whose state is "1", "2" and "0".
	 * Every call builds a fresh fragment.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		// 替换掉控件id为order_content的内容为指定的fragment
		switch (index) {
		case 0:
			mTransaction.replace(R.id.order_content,
					OrderListV.newInstance(orderdatalist));
			break;
		case 1:

			mTransaction.replace(R.id.order_content,
					OrderListV.newInstance(getStateList("1")));
			break;
		case 2:
			mTransaction.replace(R.id.order_content,
					OrderListV.newInstance(getStateList("2")));
			break;
		case 3:
			mTransaction.replace(R.id.order_content,
					OrderListV.newInstance(getStateList("0")));
			break;
		}
		// The commit runs even for an index outside 0 to 3, in which case the transaction holds no
		// replace.
		mTransaction.commit();
	}

	/** 某一状态的预约：0 已取消，1 待就诊，2 已就诊 */
	private List<OrderPerBean> getStateList(String state) {
		// Builds a new list on each call, keeping the server's order and matching the state string
		// exactly.
		List<OrderPerBean> list = new ArrayList<OrderPerBean>();
		for (OrderPerBean order : orderdatalist) {
			if (order.getOrderstate().equals(state)) {
				list.add(order);
			}
		}
		return list;
	}

	public void queryOrders() {
		showloading( "加载中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("token", token);
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/list_reserve?", map,
				"ORDER_LIST_VERSION");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_btn_order:
			index = 0;
			break;
		case R.id.radio_btn_ordering:
			index = 1;
			break;
		case R.id.radio_btn_ordered:
			index = 2;
			break;
		case R.id.radio_btn_ordereds:
			index = 3;
			break;

		}
		setTabSelection(index);
	}

	@Override
	public void showErrorMsg(String msg) {
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		if (eventTag.equals("ORDER_LIST_VERSION")) {
			orderdatalist = Utility.getOrderResponse(object);
			// Checking the first tab triggers onCheckedChanged, which shows the full list.
			btn_order.setChecked(true);
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		noticeToast(msg);
	}

}
