/*
 * Login screen: it checks that both fields are filled, hashes the password together with the
 * account, posts the login request and closes once the response has been handled. The register and
 * forgot-password links open their screens and close this one. Through the InputMethodLayout size
 * callback, the screen switches between a vertical and a horizontal logo layout as the layout
 * resizes.
 */
package com.dalvozo.menuset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.InputMethodLayout;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginUser extends BaseCommonActivity implements  View.OnClickListener,
InputMethodLayout.onSizeChangedListener{
	private TextView  register,forgetview,tiTextView;
	private EditText account, password;
	private Button mLogin;
	private InputMethodLayout inputlayout;
	private ImageView  backImageView;
	private Context mContext;
	private RelativeLayout login_logo_layout_h;
	private LinearLayout login_logo_layout_v;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext=this;
		findView();
	}
	private void findView() {
		login_logo_layout_h=(RelativeLayout)findViewById(R.id.login_logo_layout_h);
		login_logo_layout_v=(LinearLayout)findViewById(R.id.login_logo_layout_v);
		inputlayout=(InputMethodLayout)findViewById(R.id.loginpage);
		backImageView=(ImageView)findViewById(R.id.titleback);
		register=(TextView)findViewById(R.id.registerview);
		forgetview=(TextView)findViewById(R.id.forgetview);
		tiTextView=(TextView)findViewById(R.id.titletext);
		account=(EditText)findViewById(R.id.accounts);
		password=(EditText)findViewById(R.id.password);
		mLogin=(Button)findViewById(R.id.loginin);
		tiTextView.setText(getResources().getString(R.string.login_title));
		// Registers this activity to receive onSizeChange calls from the input layout.
		inputlayout.setOnSizeChangedListener(this);
		
		backImageView.setOnClickListener(this);
		forgetview.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		register.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleback:
			finish();
			break;
		case R.id.loginin:
			String accountText=account.getText().toString(),
			passwordText=password.getText().toString();
			// The hashes are computed before validation but are only sent when both fields are
			// non-empty. The value sent is MD5(MD5(account) + "*###*" + MD5(password)).
			String accountMd5 = EncodeUtil.getEncode("MD5", accountText);
			String passMd5 = EncodeUtil.getEncode("MD5", passwordText);
			String passwordHash = EncodeUtil.getEncode("MD5", accountMd5 + "*###*"
					+ passMd5);
			// The account is checked first, so if both fields are empty only the account message
			// is shown.
			if (stringEmpty(accountText)) {
				errorToast( getResources().getString(R.string.account_null));
			}else if(stringEmpty(passwordText)){
				errorToast( getResources().getString(R.string.pass_null));
			}else{
				showProgressDialog("登录中...");
				Map<String, String> map = new HashMap<String, String>();
				map.put("actiontime", DateUtil.getConfirmTime());
				map.put("hospital_id", "4");
				// The mobile number is sent as typed. The password goes only as the combined hash.
				map.put("mobile", accountText);
				map.put("password", passwordHash);
				// The sign covers the fields already in the map, so it must be the last field
				// added.
				map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
				addHttpEvent("https://app.hospital.example/index.php/Appapi/user/login?", map,
						"USER_LOGIN_EVENTS");
			}
			break;
		case R.id.registerview:
			// This screen finishes right after starting the next one, so Back does not return
			// here.
			startActivity(new Intent(mContext, RegisterUser.class));
			finish();
			break;
		case R.id.forgetview:
			startActivity(new Intent(mContext, GetPhoneCode.class));
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onSizeChange(Boolean sizeChanged, int oldHeight, int newHeight) {
		// When sizeChanged is true the compact horizontal logo is shown; otherwise the vertical
		// logo is restored. The padding is zeroed in both cases.
		if (sizeChanged) {
			inputlayout.setPadding(0, 0, 0, 0);   //调整界面
			login_logo_layout_v.setVisibility(View.GONE);
			login_logo_layout_h.setVisibility(View.VISIBLE);
		}else {
			inputlayout.setPadding(0, 0, 0, 0);
			login_logo_layout_v.setVisibility(View.VISIBLE);
			login_logo_layout_h.setVisibility(View.GONE);
		}
	}
	@Override
	public void showErrorMsg(String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}
	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		closeProgressDialog();
		if(eventTag.equals("USER_LOGIN_EVENTS")){
			// The response is passed to Utility before the toast and finish, so it is handled
			// before this screen closes.
			Utility.handleLoginResponse(object);
			successToast( getResources().getString(R.string.success_login));
			finish();
		}
		
	}
	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}
	

}
