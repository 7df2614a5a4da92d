/*
 * Shows the user's appointment orders as a list and opens a detail screen for the tapped order.
 * The caller builds the fragment with newInstance, which stores the list in the arguments Bundle.
 * onCreate reads the list back, onCreateView binds it to an adapter, and a tap passes the bean at
 * that position to OrderDetailShow.
 */
package com.dalvozo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvozo.adapter.OrderDataAdapter;
import com.dalvozo.appointment.R;
import com.dalvozo.menuset.OrderDetailShow;
import com.dalvozo.model.OrderPerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 显示用户挂号信息列表
 * 
 * 
 */
public class OrderListV extends BaseListFragment {
	/**
	 * newInstance writes the list under this Bundle key and onCreate reads it back with the same
	 * key.
	 */
	private static final String ORDER_LIST_FLAG = "orderlist";

	/**
	 * The empty list is replaced in onCreate. If the fragment is built without newInstance,
	 * getArguments() returns null and onCreate throws.
	 */
	private List<OrderPerBean> orderdatalist = new ArrayList<OrderPerBean>();
	private OrderDataAdapter peradapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderdatalist = (List<OrderPerBean>) getArguments().getSerializable(ORDER_LIST_FLAG);
	}

	public static OrderListV newInstance(List<OrderPerBean> orderDataList) {
		OrderListV orderView = new OrderListV();
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException unless the caller passes a Serializable List
		// implementation, such as ArrayList.
		bundle.putSerializable(ORDER_LIST_FLAG, (Serializable) orderDataList);
		orderView.setArguments(bundle);
		return orderView;
	}

	/**
	 * orderlistitem.就显示订单的界面了。
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doclistfragmentxml, container, false);

		// The adapter shows the same list that onListItemClick indexes into, so a row's position
		// always picks the matching bean.
		peradapter = new OrderDataAdapter(getActivity(), orderdatalist, R.layout.orderlistitem);
		setListAdapter(peradapter);
		peradapter.notifyDataSetChanged();
		return view;
	}

	/**
	 * 跳转到订单详情显示界面
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetailShow.class);
		// The tapped order is passed whole as an extra, and the detail screen reads it back under
		// the key "setOrderBean".
		intent.putExtra("setOrderBean", orderdatalist.get(position));
		startActivity(intent);
	}

	/**
	 * This fragment never sends network requests, so both result callbacks are left empty.
	 */
	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {

	}

	@Override
	public void showErrorMsg(String msg) {

	}

}
