/*
 * Lets a user set a new password after phone verification. The phone number and verification code
 * arrive as intent extras, the two password fields are checked, and the hashed password is posted
 * with the code to the forget endpoint. Results come back through the base class callbacks. A
 * success tagged USER_RNEWS_EVENTS opens LoginUser and closes this screen; any error just closes
 * the progress dialog and shows the message.
 */
package com.dalvozo.menuset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 重新修改密码页面
 */
public class ReNewPass extends BaseCommonActivity {
	private EditText newpasswrd, renewpasswrd;
	private Button renewbtn;
	private String phone, code;
	private ImageView titleback;
	private TextView titletext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renewpassword);
		initData();
		initView();
	}

	/**
	 * Runs before initView, so phone and code are set before the button can reach RenewPassword.
	 * Either one is null if the launching intent lacked that extra.
	 */
	private void initData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
	}

	private void initView() {
		titleback = (ImageView) findViewById(R.id.titleback);
		titletext = (TextView) findViewById(R.id.titletext);
		titletext.setText(getResources().getString(R.string.renew_pass_title));

		newpasswrd = (EditText) findViewById(R.id.new_password);
		renewpasswrd = (EditText) findViewById(R.id.renew_password);
		renewbtn = (Button) findViewById(R.id.renewpassword_btn);

		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		renewbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: new field empty, confirm field empty, then mismatch.
				// Each tap shows at most one toast, and the request is sent only when all three
				// pass.
				if (newpasswrd.getText().toString().equals("") || newpasswrd.getText().toString().equals(null)) {
					errorToast(getResources().getString(R.string.pass_null));
				} else if (renewpasswrd.getText().toString().equals("")
						|| renewpasswrd.getText().toString().equals(null)) {
					errorToast(getResources().getString(R.string.pass_null));
				} else if (!newpasswrd.getText().toString()
						.equals(renewpasswrd.getText().toString())) {
					errorToast(getResources().getString(R.string.twice_null));
				} else {
					RenewPassword();
				}
			}

		});
	}

	/**
	 * 重新设置密码
	 */
	private void RenewPassword() {
		// The sent password is MD5 of MD5(phone) + "*###*" + MD5(new password), so the same
		// password gives a different value for a different phone. RegisterUser builds it the same
		// way, which keeps reset and registration values matching.
		String nameMd5=EncodeUtil.getEncode("MD5",phone);
		String passMd5=EncodeUtil.getEncode("MD5",newpasswrd.getText().toString());
		String passWord=EncodeUtil.getEncode("MD5",nameMd5+"*###*"+passMd5);
		showProgressDialog("验证码...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("code",code);
		map.put("hospital_id","4");
		map.put("mobile", phone);
		map.put("password", passWord);
		// The sign is put last, so it is computed from the map holding the other five entries. A
		// field added after this line would not be covered by it.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.example/index.php/Appapi/user/forget?", map, "USER_RNEWS_EVENTS");
	}

	@Override
	public void showErrorMsg(String msg) {
		closeProgressDialog();
		noticeToast(msg);
		
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		closeProgressDialog();
		// Only the reset tag leads to the login screen; any other tag only closes the dialog.
		if (eventTag.equals("USER_RNEWS_EVENTS")) {
			successToast(getResources().getString(R.string.success_re));
			Intent intent=new Intent(ReNewPass.this,LoginUser.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}

}
