/*
 * Shows one card passed in by intent and lets the user delete it. The views are bound first and
 * then filled from the extras, with the ID and phone masked and sex and birthday derived from the
 * ID number. Deleting goes through a confirmation dialog and then a signed request tagged
 * CARD_DELETE_EVENTS; on success the card's list position is returned to the caller as the result
 * and the screen closes.
 */
package com.dalvozo.menuset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.model.CardBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.util.GetBir;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardItemShow  extends BaseCommonActivity implements
		View.OnClickListener {

	// 返回
	private ImageView card_back;

	// 删除就诊卡
	private TextView mCard_delete;

	// 就诊卡信息
	private CardBean mCardBean;

	private TextView mCarddnames, mCarddpernums, mCarddpersexs, mCarddperages, mCarddpertels, mCarddnums;

	/**
	 * Index of this card in the caller's list, read from the extras and returned unchanged as the
	 * "result" extra after a delete.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carditems);

		// Must run before initDatas, which writes into the TextViews looked up here; in the other
		// order the setText calls would hit null fields.
		initViews();
		initDatas();
	}

	private void initDatas() {

		// Extras must hold a "cardbean" parcelable; with no extras or no bean, bundle or mCardBean
		// is null and the setText calls below throw.
		Bundle bundle = getIntent().getExtras();
		mCardBean = bundle.getParcelable("cardbean");
		//接收返回值在哪个位置
		position = bundle.getInt("position");
		mCarddnames.setText(mCardBean.getName());
		// 身份证号码
		mCarddpernums.setText(GetBir.maskMiddle(mCardBean.getPernum()));
		// 身份证传过来1女子，其他男
		mCarddpersexs.setText(GetBir.getSex(mCardBean.getPernum())
				.equals("1") ? "女" : "男");
		// 从身份证中获取生日
		mCarddperages.setText((GetBir.getBirthday(mCardBean.getPernum())));
		// 就诊人电话号码
		mCarddpertels.setText(GetBir.maskMiddle(mCardBean.getPhone()));
		mCarddnums.setText(mCardBean.getCard_num());
	}

	private void initViews() {
		mCard_delete = (TextView) findViewById(R.id.id_card_delete);
		mCard_delete.setOnClickListener(this);

		mCarddnames = (TextView) findViewById(R.id.id_carddnames);
		mCarddpernums = (TextView) findViewById(R.id.id_carddpernums);
		mCarddpersexs = (TextView) findViewById(R.id.id_carddpersexs);
		mCarddperages = (TextView) findViewById(R.id.id_carddperages);
		mCarddpertels = (TextView) findViewById(R.id.id_carddpertels);
		mCarddnums = (TextView) findViewById(R.id.id_carddnums);
		// 返回
		card_back = (ImageView) findViewById(R.id.id_card_back);
		card_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_card_back:
			finish();
			break;
		case R.id.id_card_delete:
			Dialog.selectDialog(CardItemShow.this, getResources().getString(R.string.delete_card), new Dialog.DialogClickListener(){

				@Override
				public void confirm() {
					//请求数据删除就诊卡
					DeleteCard_models(mCardBean.getCardId());
				}

				@Override
				public void cancel() {

				}
			});

		}
	}

	/**
	 * Sends the delete request; the progress dialog opened here is closed by each of the three
	 * callbacks below.
	 */
	public void DeleteCard_models(String id){
        showProgressDialog("就诊卡删除中...");
		Map<String, String> map= new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("card_id", id);
		map.put("hospital_id", "4");
		map.put("token", ShaPreferenceHelper.getInstance().getAccountCookie());
		// sign must be added last: getValue reads the map as built so far, so any parameter put
		// after this line would not be covered by the signature.
		map.put("sign",EncodeUtil.getEncode("MD5",getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/delete_card?", map, "CARD_DELETE_EVENTS");
	}

	@Override
	public void showErrorMsg(String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}
	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		closeProgressDialog();
		// Only the delete tag sets a result; it hands back the index received at start, e.g. 2 if
		// this screen was opened for the third entry.
		if(eventTag.equals("CARD_DELETE_EVENTS")) {
			successToast(getResources().getString(R.string.success_delete));
			Intent intent= new Intent();
			intent.putExtra("result",position);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}
}
