/*
 * Registers a new account by phone. Tapping the send-code text requests a verification code; the
 * register button then posts the phone, the hashed password and a six-character code. Both
 * requests go through addHttpEvent and return via showSuccessMsg or showErrorMsg, keyed by event
 * tag. Outcomes of the code request are forwarded as Messages to RegCodeHandler, which on success
 * starts a Times thread. That thread posts a once-per-second countdown back to the handler, which
 * keeps the send-code text disabled until the last tick.
 */
package com.dalvozo.menuset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RegisterUser extends BaseCommonActivity implements
		View.OnClickListener {
	private Button mBtnRegister;
	private EditText mPhoneEt, mPasswdEt, mCodeEt;
	private Context context;
	private ImageView mRegBack;
	private TextView sendcode;
	/**
	 * Created in initView. Its messages use arg2 to pick the action: 0 is a countdown tick with
	 * the seconds left in arg1, 1 means the code was sent, and 2 is an error with the text in obj.
	 */
	private RegCodeHandler regcodehandler;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		initView();
	}

	public void initView() {
		regcodehandler=new RegCodeHandler(RegisterUser.this);
		mBtnRegister = (Button) findViewById(R.id.register_btn);
		mRegBack = (ImageView) findViewById(R.id.titleback);
		sendcode = (TextView) findViewById(R.id.regsendcode);
		sendcode.setEnabled(true);
		sendcode.setText(getResources().getString(R.string.get_code_title));
		sendcode.setTextColor(getResources().getColor(R.color.dialogTxtColor));
		mBtnRegister.setOnClickListener(this);
		mRegBack.setOnClickListener(this);
		sendcode.setOnClickListener(this);
		mPhoneEt = (EditText) findViewById(R.id.reg_phone);
		mPasswdEt = (EditText) findViewById(R.id.reg_password);
		mCodeEt = (EditText) findViewById(R.id.reg_emial);
		titleText=(TextView)findViewById(R.id.titletext);
		titleText.setText(getResources().getString(R.string.register_title));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regsendcode:
			String regphone=mPhoneEt.getText().toString();
			String regpassword=mPasswdEt.getText().toString();
			// The password must be filled before a code is requested, even though only the phone
			// goes into that request.
			if(regphone.equals("")||regphone.equals(null)){
				errorToast(getResources().getString(R.string.account_null));
			}else if(regpassword.equals("")||regpassword.equals(null)){
				errorToast(getResources().getString(R.string.pass_null));
			}else{
				Getphonecode();
			}
			break;
		case R.id.register_btn:
			register();
			break;
		case R.id.titleback:
			finish();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void Getphonecode() {
		showProgressDialog("验证码...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id","4");
		map.put("mobile", mPhoneEt.getText().toString());
		map.put("type", "register");
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.example/index.php/Appapi/user/send_verify?", map, "USER_CODER_EVENTS");
	}

	/**
	 * 服务器注册
	 */
	private void register() {
		String phone = mPhoneEt.getText().toString();
		String passwd = mPasswdEt.getText().toString();
		String code = mCodeEt.getText().toString();
		// Hashed with the same scheme as ReNewPass. The value is computed before the code checks
		// but is only used if they pass.
		String nameMd5=EncodeUtil.getEncode("MD5",phone);
		String passMd5=EncodeUtil.getEncode("MD5",passwd);
		String password=EncodeUtil.getEncode("MD5",nameMd5+"*###*"+passMd5);
		if (code.equals("") || code.equals(null)) {
			errorToast(getResources().getString(R.string.code_null));
		}else if(code.length()!=6){
			errorToast(getResources().getString(R.string.code_error));
		}else {
			showProgressDialog("注册中...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("actiontime", DateUtil.getConfirmTime());
			map.put("code", code);
			map.put("hospital_id","4");
			map.put("mobile", phone);
			map.put("password", password);
			map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
			addHttpEvent("https://app.example/index.php/Appapi/user/register?", map, "USER_REGIS_EVENTS");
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
		// Success does not touch the UI directly. The message with arg2 = 1 makes the handler
		// start the countdown thread and show the success toast.
		if (eventTag.equals("USER_CODER_EVENTS")) {
			String code = Utility.handleCodeResponse(object);
			Message msg = new Message();
			msg.arg2 = 1;
			msg.obj = code;
			regcodehandler.sendMessage(msg);
		} else if (eventTag.equals("USER_REGIS_EVENTS")) {
			// The registration response is passed to Utility.handleLoginResponse before the
			// activity closes.
			Utility.handleLoginResponse(object);
			successToast(getResources().getString(R.string.success_register));
			finish();
		}

	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		// Code-request errors go through the handler as arg2 = 2, while registration errors are
		// toasted directly.
		if (eventTag.equals("USER_CODER_EVENTS")) {
			Message msg2 = new Message();
			msg2.arg2 = 2;
			msg2.obj = msg;
			regcodehandler.sendMessage(msg2);
		} else if (eventTag.equals("USER_REGIS_EVENTS")) {
			noticeToast(msg);
		}

	}

	/**
	 * 获取验证码倒计时的线程
	 */
	class Times implements Runnable {
		public void run() {
			// Trace: count starts at 60. Each pass sleeps one second, then posts the current
			// count, so the handler receives 60, 59, … down to 1 over about sixty seconds. After
			// posting 1, the thread returns.
			int count = 60;
			while (true) {
				try {
					Thread.sleep(1000);
					Message msgd = new Message();
					msgd.arg2 = 0;
					msgd.arg1 = count;
					regcodehandler.sendMessage(msgd);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				if (count == 1) {
					return;
				}
				count--;
			}
		}
	}
	/**
	 * 	用来更新倒计时的类
	 */
	private class RegCodeHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the activity reachable. If it has been
		 * collected, handleMessage skips all UI work.
		 */
		private WeakReference<RegisterUser> mOuter;

		public RegCodeHandler(RegisterUser activity) {
			mOuter = new WeakReference<RegisterUser>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegisterUser outer = mOuter.get();
			if (outer != null) {
				switch (msg.arg2) {
				case 0:
					// arg1 of 1 is the final tick: the text is re-enabled and relabelled with
					// re_code.
					if (msg.arg1 == 1) {
						sendcode.setEnabled(true);
						sendcode.setText(getResources().getString(
								R.string.re_code));
						sendcode.setTextColor(getResources().getColor(
								R.color.dialogTxtColor));
					} else {
						// For example, arg1 = 42 shows "(42)" followed by the re_code_min text.
						// setFlags(0) clears the text's paint flags.
						sendcode.setText("("+msg.arg1 +")"+ getResources().getString(
								R.string.re_code_min));
						sendcode.setEnabled(false);
						sendcode.getPaint().setFlags(0);
						sendcode.setTextColor(getResources().getColor(
								R.color.favor_textcolor));
					}
					break;
				case 1:
					// Each successful code response starts its own countdown thread, and its first
					// tick, about a second later, disables the send-code text.
					new Thread(new Times()).start();
					successToast(getResources().getString(
							R.string.success_code));
					break;
				case 2:
					String errordata = (String) msg.obj;
					noticeToast(errordata);
					break;
				}
				// Runs for every handled message, including each countdown tick.
				closeProgressDialog();
			}
			super.handleMessage(msg);
		}
	}
}
