/*
 * Confirms a booked appointment and, when payment is online, takes the user through payment with
 * the UPPayAssistEx control. onCreate reads the appointment bean passed under the "timeextra"
 * extra, fills the summary views, and sends two signed requests that load the patient-card list
 * and the payment-method list. The user picks a card and a payment method from dialogs, which
 * store card_sn, paymethodId and type, and reserve then posts the booking. Responses arrive in
 * showSuccessMsg, keyed by event tag. An offline booking goes straight to the order list. An
 * online booking asks for a transaction number and starts the payment control, and
 * onActivityResult sends the control's result for verification before making the same jump.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvozo.httputil.Utility;
import com.dalvozo.menuset.OrderedList;
import com.dalvozo.model.CardBean;
import com.dalvozo.model.OrderPerBean;
import com.dalvozo.model.OrderTimeBean;
import com.dalvozo.model.PayBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约页面的功能实现
 */
public class OrderingList extends BaseCommonActivity implements View.OnClickListener {

	/**
	 * Request code for the add-card screen; onActivityResult treats every other request code as a
	 * reply from the payment control.
	 */
	private final static int ADD_CARD_REQUEST_CODE = 1;

	private ImageView titleBack;

	private Context context;

	/**
	 * Account token, read once in onCreate and sent as the token parameter of the card-list,
	 * reserve and pay requests.
	 */
	private String cookie;

	private TextView timehourshow;

	private TextView nametext, paytext;

	private TextView doctime, docprice, docisexpert, dochospital,
			docroom;

	private RelativeLayout cardLayout, payLayout; // cardLayout是对就诊卡进行操作的

	private TextView orderdepartment;
	private TextView doctorname;

	/**
	 * Starts empty and is replaced by the CARD_LIST_EVENTS response; cards returned by the
	 * add-card screen are appended to it. The patient dialog shows whatever this list holds when
	 * it is opened.
	 */
	private List<CardBean> cardlist = new ArrayList<CardBean>();

	/**
	 * 储存信息，包括预约时间
	 */
	private OrderTimeBean timemodel;

	private String name;

	/**
	 * Card id of the chosen patient, set by the patient dialog and sent as card_id by reserve; it
	 * is null until a patient is chosen.
	 */
	private String card_sn;

	/**
	 * 支付方式
	 */
	private String type;

	/**
	 * Payment methods from the PAY_METHOD_EVENTS response, offered by the payment dialog.
	 */
	private List<PayBean> paylist = new ArrayList<PayBean>();

	/**
	 * 选中的支付方式id
	 */
	private String paymethodId;

	/**
	 * Submit button; it is made visible when a patient is chosen.
	 */
	private TextView sure;

	/**
	 * 银联支付控件的环境模式
	 */
	private final String mMode = "01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);

		// Kept so the payment notice dialogs, which are built inside anonymous listeners, can get
		// this activity as their context.
		context = this;
		/**
		 * 接收传递过来的预约信息，包括科室、时间、医生等
		 */
		timemodel = getIntent().getParcelableExtra("timeextra");

		cookie = ShaPreferenceHelper.getInstance().getAccountCookie();

		// 寻找所有的textview便于复制
		timehourshow = (TextView) findViewById(R.id.timehourshow);
		nametext = (TextView) findViewById(R.id.nametext);
		docprice = (TextView) findViewById(R.id.docprice);
		doctime = (TextView) findViewById(R.id.timeshow);
		docisexpert = (TextView) findViewById(R.id.docgood);
		dochospital = (TextView) findViewById(R.id.orderhospital);
		docroom = (TextView) findViewById(R.id.roomshow);

		// 确定textview的相关内容
		dochospital.setText(timemodel.getReghospital());
		// Precondition: the launching screen must pass an OrderTimeBean under "timeextra", because
		// every summary field here is read from it without a check.
		docroom.setText(timemodel.getDoc_addr());
		docprice.setText(timemodel.getReg_price());
		doctime.setText(timemodel.getRegweekend());
		docisexpert.setText(timemodel.getReg_type());

		timehourshow.setText(timemodel.getDoc_regdate());

		sure = (TextView) findViewById(R.id.sure);

		/**
		 * 对于就诊人，修改就诊人就可能回调
		 */
		cardLayout = (RelativeLayout) findViewById(R.id.personlayout);
		payLayout = (RelativeLayout) findViewById(R.id.paylayout);
		titleBack = (ImageView) findViewById(R.id.card_order_choose);

		// 科室
		orderdepartment = (TextView) findViewById(R.id.orderdepartment);
		doctorname = (TextView) findViewById(R.id.orderdoctor);

		paytext = (TextView) findViewById(R.id.paytext);

		doctorname.setText(timemodel.getDoc_name());
		orderdepartment.setText(timemodel.getRegdepartment());

		setListeners();

		// The lists load after the listeners are set, so a tap can arrive before the responses do;
		// the dialogs then show the lists as they stand.
		queryCard_models();

	}

	private void setListeners() {

		/**
		 * 点击set预约时间的订单
		 */
		sure.setOnClickListener(this);

		cardLayout.setOnClickListener(this);

		titleBack.setOnClickListener(this);

		payLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Dispatches by comparing the clicked view with the stored fields, so only the four views
		// registered in setListeners are handled.
		if (v == sure) {

			reserve();

		} else if (v == cardLayout) {

			// The dialog either returns the chosen patient's name and card id or, through its
			// second listener, opens VistingCard for a result under ADD_CARD_REQUEST_CODE.
			Dialog.showlistDialog(this, getResources().getString(R.string.choose_patient), cardlist,

			new Dialog.DialogItemClickListener() {// 选中就诊人，然后保存要供传的name和cardId

						@Override
						public void confirm(String name, String card_sn) {

							OrderingList.this.name = name;
							OrderingList.this.card_sn = card_sn;

							nametext.setText(OrderingList.this.name);

							// Submitting becomes available only after a patient has been chosen.
							sure.setVisibility(View.VISIBLE);

						}
					}, new Dialog.DialogIntentListener() {

						@Override
						public void tointent() {

							Intent intent = new Intent(OrderingList.this,
									VistingCard.class);
							startActivityForResult(intent, ADD_CARD_REQUEST_CODE);

						}
					});
		}

		else if (v == titleBack) { // 返回

			finish();

		} else if (v == payLayout) {

			Dialog.showpayDialog(this, getResources().getString(R.string.choose_pay), paylist,
					new Dialog.DialogPayListener() {

						@Override
						public void confrim(PayBean pay) {

							paytext.setText(pay.getPayName());
							paymethodId = pay.getPayId(); // 将支付方式进行保存
							type = pay.getType();
							// type decides the later flow: "offline" ends after the booking is
							// saved, and any other value goes on to online payment in
							// showSuccessMsg.
							if (type.equals("offline")) {

								// Both branches only show a notice; the empty confirm and cancel
								// handlers keep the chosen method either way.
								Dialog.showRadioDialog(
										context,
										"您选择支付方式是医院现场支付,请在挂号门诊处排队缴费和取号",
										new Dialog.DialogClickListener() {

											@Override
											public void confirm() {

											}

											@Override
											public void cancel() {

											}
										});

							} else {

								Dialog.showRadioDialog(
										context,
										"您选择支付方式是在线支付,请在5分钟内完成缴费,逾期挂号将会被取消",
										new Dialog.DialogClickListener() {

											@Override
											public void confirm() {

											}

											@Override
											public void cancel() {

											}
										});

							}
						}
					});
		}
	}
	
	
	//进行预约
	public void reserve() {

		// Validation reads the visible labels, not the stored ids. The patient check runs first,
		// so at most one error toast shows per tap.
		if (stringEmpty(nametext.getText().toString())) {

			errorToast(getResources().getString(R.string.choose_patient));

		} else if (stringEmpty(paytext.getText().toString())) {

			errorToast(getResources().getString(R.string.choose_pay));

		} else {

			showloading("提交中...");

			// Every signed request follows the same pattern: put all parameters first, then put
			// sign last as the MD5 of getValue over the map. That way sign is not part of its own
			// input, and any parameter added after it would not be covered by the signature.
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("actiontime", DateUtil.getConfirmTime());
			paramsMap.put("card_id", card_sn);
			paramsMap.put("hospital_id", "4");
			paramsMap.put("payment_id", paymethodId);
			paramsMap.put("token", cookie);
			// 预约id
			paramsMap.put("visit_id", timemodel.getReg_id());

			paramsMap.put("sign",
					EncodeUtil.getEncode("MD5", getValue(paramsMap).trim()));
			// The reply comes back through showSuccessMsg or showErrorMsg with the tag
			// CARD_ORDER_EVENTS.
			addHttpEvent("https://app.clinic.example/index.php/Appapi/hospital/reserve?", paramsMap,
					"CARD_ORDER_EVENTS");

		}

	}

	/**
	 * 加载就诊卡列表和支付方式列表
	 */
	public void queryCard_models() {

		showloading("加载中...");

		// Two independent requests are sent one after the other; each reply is matched by its tag,
		// so they may arrive in either order.
		Map<String, String> cardParams = new HashMap<String, String>();
		cardParams.put("actiontime", DateUtil.getConfirmTime());

		cardParams.put("hospital_id", "4");
		cardParams.put("token", cookie);
		cardParams.put("sign",
				EncodeUtil.getEncode("MD5", getValue(cardParams).trim()));
		addHttpEvent("https://app.clinic.example/index.php/Appapi/user/list_card?", cardParams,
				"CARD_LIST_EVENTS");

		// Unlike the card-list request, the payment-method request carries no token.
		Map<String, String> payMethodParams = new HashMap<String, String>();
		payMethodParams.put("actiontime", DateUtil.getConfirmTime());

		payMethodParams.put("hospital_id", "4");
		payMethodParams.put("sign",
				EncodeUtil.getEncode("MD5", getValue(payMethodParams).trim()));
		addHttpEvent("https://app.clinic.example/index.php/Appapi/pay/list_payment?", payMethodParams,
				"PAY_METHOD_EVENTS");

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void showErrorMsg(String msg) {

		// Every reply path closes the loading dialog first, including error replies.
		closeProgressDialog();
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject msg) {

		closeProgressDialog();
		// Offline bookings finish here with a success toast and open the order list with flag "2".
		// Online bookings need the order id from this reply to ask for a payment transaction
		// number.
		if (eventTag.equals("CARD_ORDER_EVENTS")) { // 用户预约成功

			Intent intent = new Intent();
			if (type.equals("offline")) {
				intent.setClass(getApplicationContext(), OrderedList.class); // 都采用公用的页面
				intent.putExtra("flag", "2"); // 判断所有的订单还是所有的预约订单

				successToast(getResources().getString(R.string.success_order));
				
				startActivity(intent);
				finish();// 跳转关闭

			} else { //进行在线支付
				OrderPerBean per = Utility.getOrderPerBean(msg);
				Map<String, String> payParams = new HashMap<String, String>();
				payParams.put("actiontime", DateUtil.getConfirmTime());
				payParams.put("hospital_id", "4");
				payParams.put("order_id", per.getOrderOrderId());

				payParams.put("payment_id", paymethodId); // paymentid已经保存了
				payParams.put("token", cookie);
				payParams.put("sign",
						EncodeUtil.getEncode("MD5", getValue(payParams).trim()));

				addHttpEvent("https://app.clinic.example/index.php/Appapi/pay/apppay/", payParams,
						"PAY_BC_EVENTS");

			}

		} else if (eventTag.equals("PAY_BC_EVENTS")) {

			// tn is the transaction number passed to UPPayAssistEx.startPay; the control's result
			// later comes back through onActivityResult.
			String tn = Utility.getTn(msg);

			// A null or empty tn is reported as an error and payment is not started.
			if (tn != null && !tn.equals("")) {
		
					UPPayAssistEx.startPay(this, null, null, tn, mMode);
				
			} else {
				showErrorMsg("没有获取到订单号");
			}

		} else if (eventTag.equals("CARD_LIST_EVENTS")) {
			// Replaces the whole list with the cards in this reply.
			cardlist = Utility.getCardResponse(msg);

		} else if (eventTag.equals("PAY_METHOD_EVENTS")) {
			paylist = Utility.getPayResponse(msg);

		} else if (eventTag.equals("VERIFY_CODE_EVENTS")) { // 判断是否验签成功了
			// Reached only after a successful payment has been verified, and it ends the same way
			// as the offline path.
			Intent intents = new Intent();
			intents.setClass(getApplicationContext(), OrderedList.class); // 都采用公用的页面
			intents.putExtra("flag", "2"); // p判断所有的订单还是所有的预约订单
			// 提示选择支付方式成功
			successToast(getResources().getString(R.string.success_order));
			startActivity(intents);
			finish();// 跳转关闭
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result with another request code is treated as the payment control's reply.
		if (requestCode == ADD_CARD_REQUEST_CODE) {

			if (resultCode == RESULT_OK) {

				Bundle addcardextras = data.getExtras();
				// The new card is appended locally, so it shows in the patient dialog without
				// reloading the list.
				cardlist.add(addcardextras.getParcelable("CARDBEAN"));

			}
		} else {

			/**
			 * 银联支付回调 success：支付控件返回支付成功 fail： 支付失败 cancel：取消支付
			 */
			if (data == null) {
				// Without data there is no payment result to read, so nothing happens.
				return;
			}

			String payResult = data.getExtras().getString("pay_result");

			// Only a success that carries result_data starts verification; fail and cancel leave
			// the user on this screen with no message.
			if (payResult.equalsIgnoreCase("success")) { // 结束界面支付前往验签界面
				// 结果result_data为成功时，去商户后台查询一次确保交易结果
				if (data.hasExtra("result_data")) {

					// 先进行验签操作在跳转页面
					String result = data.getExtras().getString("result_data");

					// result_data is sent as receive for verification on the server, and the
					// VERIFY_CODE_EVENTS reply opens the order list.
					Map<String, String> verifyParams = new HashMap<String, String>();
					verifyParams.put("actiontime", DateUtil.getConfirmTime());
					verifyParams.put("hospital_id", "4");
					verifyParams.put("receive", result);
					verifyParams.put("sign", EncodeUtil.getEncode("MD5",
							getValue(verifyParams).trim()));

					addHttpEvent("https://app.clinic.example/index.php/Appapi/pay/union_verify_appdata/",
							verifyParams, "VERIFY_CODE_EVENTS");
				}

			} else if (payResult.equalsIgnoreCase("fail")) {

				// 支付失败

			} else if (payResult.equalsIgnoreCase("cancel")) { // 用户取消了支付

			}

		}

	}


	@Override
	public void showErrorMsg(String eventTag, String msg) {

		// Closes the loading dialog and hands off to the one-argument version, which closes it
		// again and shows the message.
		closeProgressDialog();
		showErrorMsg(msg);

	}

}
