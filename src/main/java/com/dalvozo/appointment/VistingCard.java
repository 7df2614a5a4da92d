/*
 * Collects card number, ID number, name and phone for a new visit card and submits them to the
 * server. The add button checks that all four fields are non-empty, shows a loading indicator,
 * builds a signed request tagged CARD_ADD_EVENTS and hands it to the base activity's HTTP layer. A
 * successful reply is parsed into a card object, returned to the caller with RESULT_OK, and the
 * screen closes. Either error callback only shows the message as a toast, leaving the form as
 * entered.
 */
package com.dalvozo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.httputil.Utility;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 就诊卡信息设置
 */
public class VistingCard extends BaseCommonActivity {
	private TextView titleView;
	private ImageView backImageView;
	private EditText add_card;
	private EditText add_num;
	private EditText add_name;
	private EditText add_phone;
	private Button addCardButton;
	private String cookie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_sick);
		cookie = ShaPreferenceHelper.getInstance().getAccountCookie();
		titleView = (TextView) findViewById(R.id.titletext);
		titleView.setText(getResources().getString(R.string.add_card_title));
		add_card = (EditText) findViewById(R.id.add_card);
		add_num = (EditText) findViewById(R.id.add_num);
		add_name = (EditText) findViewById(R.id.add_name);
		add_phone = (EditText) findViewById(R.id.add_phone);
		backImageView = (ImageView) findViewById(R.id.titleback);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		addCardButton = (Button) findViewById(R.id.sureaad);
		addCardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String card_String = add_card.getText().toString();
				String num_String = add_num.getText().toString();
				String name_String = add_name.getText().toString();
				String phone_String = add_phone.getText().toString();
				// Only emptiness is checked; whitespace-only input passes and the values are sent
				// untrimmed.
				if (card_String.length() != 0 && num_String.length() != 0
						&& name_String.length() != 0
						&& phone_String.length() != 0) {
					showloading("加载中...");
					Map<String, String> map = new HashMap<String, String>();
					map.put("actiontime", DateUtil.getConfirmTime());
					map.put("cardno", card_String);
					map.put("hospital_id", "4");
					map.put("idcard", num_String);
					map.put("name", name_String);
					map.put("telephone", phone_String);
					// Fetched from preferences again on each click.
					map.put("token", ShaPreferenceHelper.getInstance()
							.getAccountCookie());
					// Computed after all six other entries are in the map, so every sent field
					// feeds the signature; sign itself is put last and is not part of its own
					// input.
					map.put("sign",
							EncodeUtil.getEncode("MD5",
									getValue(map).trim()));
					addHttpEvent("https://app.hospital.example/index.php/Appapi/user/add_card?", map, "CARD_ADD_EVENTS");
				} else {
					errorToast(getResources().getString(R.string.error_toast));
				}
			}
		});
	}

	@Override
	public void showErrorMsg(String msg) {
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		if (eventTag.equals("CARD_ADD_EVENTS")) {
			successToast(getResources().getString(R.string.success_add_toast));
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The caller receives the card as parsed from the server's reply, not the typed
			// values, under the key CARDBEAN.
			bundle.putParcelable("CARDBEAN", Utility.getCardModelResponse(object));
			intent.putExtras(bundle);
			// A caller that started this screen for a result can read the new card from the
			// returned intent.
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		noticeToast(msg);
	}
}
