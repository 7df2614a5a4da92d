/*
 * Collects a mobile number and asks the server to send a verification code with type "forget". The
 * request is signed and tagged USER_CODER_EVENTS. On success the screen starts PutPhoneCode with
 * the trimmed number and the value parsed from the response, then finishes. Error callbacks close
 * the progress dialog and toast the message.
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
import com.dalvozo.httputil.Utility;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过手机获取验证码
 */
public class GetPhoneCode extends BaseCommonActivity implements View.OnClickListener{

	private ImageView titleback;
	private TextView titletext;
	private EditText phoneEdit;
	private Button forgetButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initView();
	}
	private void initView() {
		titleback=(ImageView)findViewById(R.id.titleback);

		titletext=(TextView)findViewById(R.id.titletext);	

		phoneEdit=(EditText)findViewById(R.id.forgetreg_phone);

		forgetButton=(Button)findViewById(R.id.forget_btn);

		forgetButton.setOnClickListener(this);
		titletext.setText(getResources().getString(R.string.get_phone_code));
		titleback.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.forget_btn:
				Getphonecode();
				break;
			case R.id.titleback:
				finish();
				break;
			default:
				break;
		}
	}

	private void Getphonecode() {
		String phone=phoneEdit.getText().toString();
		// The raw text is checked, not trimmed, so only a field with no characters is rejected; a
		// trimmed copy is forwarded on success.
		if(phone.equals("")){
			errorToast(getResources().getString(R.string.error_toast));
		}else{
            showProgressDialog("发送验证码...");
			Map<String, String> map= new HashMap<String, String>();
			map.put("actiontime", DateUtil.getConfirmTime());
			map.put("hospital_id", "4");
			map.put("mobile",phone);
			map.put("type","forget");
			// sign must remain the final entry so getValue includes all other parameters.
			map.put("sign",EncodeUtil.getEncode("MD5",getValue(map).trim()));
			addHttpEvent("https://app.hospital.example/index.php/Appapi/user/send_verify?", map, "USER_CODER_EVENTS");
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
		if(eventTag.equals("USER_CODER_EVENTS")){
			Intent intent= new Intent();
			intent.setClass(GetPhoneCode.this, PutPhoneCode.class);
			// The number is read from the field again at response time and trimmed.
			intent.putExtra("phone",phoneEdit.getText().toString().trim());
			intent.putExtra("valuecode", Utility.handleCodeResponse(object));
			startActivity(intent);
			// finish removes this screen from the back stack, so pressing back in PutPhoneCode
			// skips it.
			finish();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}
}
