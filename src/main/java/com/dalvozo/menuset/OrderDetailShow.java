/*
 * Shows one appointment order passed in by the calling screen and lets the user cancel it or go on
 * to pay for it. onCreate binds the views first and then fills them from the OrderPerBean extra,
 * so initialView must run before initialData. A confirmed cancel goes through cancelOrder as a
 * signed request. The reply comes back through the showSuccessMsg or showErrorMsg callbacks. On
 * success, the order's list position is returned to the caller as the activity result so the
 * caller can drop that row.
 */
package com.dalvozo.menuset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.PayMethod;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.model.OrderPerBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailShow extends BaseCommonActivity implements
		View.OnClickListener {
	/**
	 * Filled once in initialData and never updated afterwards.
	 */
	private TextView mDetailHosd, mDetailDepd, mDetailTyped, mDetailPays,
			mDetailDates, mDetailGets, mDetailGetplaces, mDetailGetnums,
			mDetailPatients, mDetailCards, mDetailWatercards, mDetailPhones,
			mDetailPaymethods, mDetailpayflag, mDetailDoc, mTitleText;
	private Button mOrderCancelButton, mOrderpaybutton;
	/**
	 * Supplies the displayed fields, the extras for the payment screen and the id used when
	 * cancelling.
	 */
	private OrderPerBean mOrderPerBean;
	private ImageView mTitleBack;
	private Context context;
	/**
	 * Kept as the string the caller sent and echoed back unchanged in the RESULT_OK intent.
	 */
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// Views must be bound first, because initialData writes text into every one of them.
		initialView();
		initialData();
	}

	private void initialData() {
		context = this;
		Intent intent = getIntent();
		// The key must match what the list screen puts in its bundle; without it the bean is null
		// and the first getter call below throws.
		mOrderPerBean = (OrderPerBean) intent
				.getParcelableExtra("setOrderBean");
		// The key is spelled exactly as the list screen writes it.
		position = intent.getStringExtra("Orderpostion");
		mDetailHosd.setText(mOrderPerBean.getOrderhospital());
		mDetailDepd.setText(mOrderPerBean.getOrderdepartment());
		// These labels are fixed text and do not come from the bean.
		mDetailTyped.setText("普通门诊");
		mDetailPays.setText(mOrderPerBean.getOrderprice() + "元");
		// Date, weekday and work time are joined with no separator.
		mDetailDates.setText(mOrderPerBean.getOrderregdate()
				+ mOrderPerBean.getOrderweekend()
				+ mOrderPerBean.getOrderworktime());
		mDetailGets.setText("医院门诊挂号处");
		mDetailGetplaces.setText(mOrderPerBean.getOrderworkaddr());
		mDetailGetnums.setText(mOrderPerBean.getOrderrankid());
		mDetailPatients.setText(mOrderPerBean.getOrderpatient());
		mDetailCards.setText(mOrderPerBean.getOrdercardno());
		mDetailWatercards.setText(mOrderPerBean.getOrderno());
		mDetailPhones.setText(mOrderPerBean.getOrdertel());
		mTitleText.setText("预约详情");
		mDetailDoc.setText(mOrderPerBean.getOrderdoc());
		mDetailPaymethods.setText(mOrderPerBean.getOrderpayshow());

		// State "0" is an open order; any other value is shown as finished, with the cancel button
		// disabled and relabelled.
		if (mOrderPerBean.getOrderstate().equals("0")) {
			if (mOrderPerBean.getOrderpaid().equals("1")) {
				mDetailpayflag.setText("已付款");
				mOrderpaybutton.setVisibility(View.GONE);
			} else {
				mDetailpayflag.setText("未付款");
				// The pay button appears only when the order is unpaid and its pay channel is
				// exactly "icbc"; unpaid orders on other channels show no button.
				if (mOrderPerBean.getOrderpaynid().equals("icbc")) {
					mOrderpaybutton.setVisibility(View.VISIBLE);
				} else {
					mOrderpaybutton.setVisibility(View.GONE);
				}

			}
			// The green colouring is applied only to open orders; finished orders keep the
			// layout's colours.
			mDetailPays.setTextColor(getResources().getColor(
					R.color.color_greenshape));
			mDetailDates.setTextColor(getResources().getColor(
					R.color.color_greenshape));
			mDetailpayflag.setTextColor(getResources().getColor(
					R.color.color_greenshape));
			mOrderCancelButton.setText("取消预约");
			mOrderCancelButton.setEnabled(true);
		} else {
			mDetailpayflag.setText("已完结");
			mOrderCancelButton.setEnabled(false);
			mOrderCancelButton.setText("就诊结束");
		}
		// The cancel and pay listeners are set in initialView; all three route to onClick.
		mTitleBack.setOnClickListener(this);
	}

	private void initialView() {
		mDetailHosd = (TextView) findViewById(R.id.id_detailhosd);
		mDetailDepd = (TextView) findViewById(R.id.id_detaildepd);
		mDetailTyped = (TextView) findViewById(R.id.id_detailtyped);
		mDetailPays = (TextView) findViewById(R.id.id_detailpays);
		mDetailPaymethods = (TextView) findViewById(R.id.id_detailpaymethods);
		mDetailDates = (TextView) findViewById(R.id.id_detaildates);
		mDetailGets = (TextView) findViewById(R.id.id_detailgets);
		mDetailGetplaces = (TextView) findViewById(R.id.id_detailgetplaces);
		mDetailGetnums = (TextView) findViewById(R.id.id_detailgetnums);
		mDetailPatients = (TextView) findViewById(R.id.id_detailpaitents);
		mDetailCards = (TextView) findViewById(R.id.id_detailcards);
		mDetailWatercards = (TextView) findViewById(R.id.id_detailwatercards);
		mDetailPhones = (TextView) findViewById(R.id.id_detailphones);
		mOrderCancelButton = (Button) findViewById(R.id.id_orderquitebutton);
		mOrderpaybutton = (Button) findViewById(R.id.id_orderpaybutton);
		mOrderCancelButton.setOnClickListener(this);
		mOrderpaybutton.setOnClickListener(this);
		mTitleText = (TextView) findViewById(R.id.titletext);
		mTitleBack = (ImageView) findViewById(R.id.titleback);
		mDetailDoc = (TextView) findViewById(R.id.id_detaildocd);
		mDetailpayflag = (TextView) findViewById(R.id.id_detailflagd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_orderquitebutton:
			showCancelOrderDialog();
			break;
		case R.id.id_orderpaybutton:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), PayMethod.class);
			// Payment uses getOrderOrderId and getOrderpayid, while cancelling uses getOrderid,
			// which is a different getter.
			intent.putExtra("orderid", mOrderPerBean.getOrderOrderId());
			intent.putExtra("paymentid", mOrderPerBean.getOrderpayid());
			startActivity(intent);
			// Finishes without setResult, so the list screen gets no RESULT_OK and keeps this row.
			finish();
			break;
		case R.id.titleback:
			finish();
			break;
		}
	}

	private void showCancelOrderDialog() {
		// Only confirm sends a request; cancel just closes the dialog.
		Dialog.selectDialog(context, "确认取消预约",
				new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
						cancelOrder(mOrderPerBean.getOrderid());
					}

					@Override
					public void cancel() {
					}
				});
	}

	public void cancelOrder(String id) {
		// The progress dialog is closed by whichever callback answers the request.
		showProgressDialog("取消预约中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("reserve_id", id);
		map.put("token",
				ShaPreferenceHelper.getInstance().getAccountCookie());
		// getValue is given the map before "sign" is added, so the sign covers only the four
		// entries above; any key added after this line is left out of it.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		// The tag must match the one checked in showSuccessMsg, or the success reply is ignored
		// apart from closing the dialog.
		addHttpEvent("https://app.hospital.example/index.php/Appapi/hospital/unreserve?", map,
				"ORDER_QUITE_VERSION");
	}

	@Override
	public void showErrorMsg(String msg) {
		// Both error overloads act the same: close the progress dialog and show the message.
		closeProgressDialog();
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		closeProgressDialog();
		// Replies with other tags only close the progress dialog.
		if (eventTag.equals("ORDER_QUITE_VERSION")) {
			Dialog.showRadioDialog(context, Utility.getMessage(object),
					new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							Intent resultIntent = new Intent();
							Bundle bundle = new Bundle();
							// The list screen parses this string with Integer.valueOf to find the
							// row to remove.
							bundle.putString("result", position);
							resultIntent.putExtras(bundle);
							setResult(RESULT_OK, resultIntent);
							finish();
						}

						@Override
						public void cancel() {
						}
					});
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}

}
