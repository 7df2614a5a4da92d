/*
 * Takes the SMS code for a forgotten-password reset. It checks the code locally against a hash
 * passed in by the caller, then hands the phone and code to ReNewPass. A Times thread counts 60
 * seconds before the resend link is enabled. A resend asks the server for a new code, and the
 * reply replaces the stored hash. Countdown ticks, resend replies and errors all reach CodeHandler
 * as Messages whose arg2 selects the kind: 0 is a tick, 1 a new hash, 2 an error text.
 */
package com.dalvozo.menuset;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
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

public class PutPhoneCode extends BaseCommonActivity {
	private Button codeput;
	private EditText codepass;
	private TextView code_reput, codenotice, titletext;
	private ImageView titleback;
	/**
	 * valuecode holds the expected hash, not the code itself; it starts from the intent and a
	 * resend replaces it.
	 */
	private String phone, valuecode;
	private int position = 0;
	/**
	 * Created in initData before initView starts the first countdown thread, which posts to it.
	 */
	private CodeHandler codehandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getphonecode);
		// initData must come first, because initView uses phone in the notice and starts a
		// countdown that needs the handler.
		initData();
		initView();

	}

	private void initData() {
		codehandler = new CodeHandler(PutPhoneCode.this);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		valuecode = intent.getStringExtra("valuecode");
	}

	private void initView() {
		codenotice = (TextView) findViewById(R.id.codenotice);
		codenotice.setText("已经向" + phone + "发送了短信验证码");
		code_reput = (TextView) findViewById(R.id.code_reput);
		// Stays disabled until the countdown's last tick.
		code_reput.setEnabled(false);
		codepass = (EditText) findViewById(R.id.code_pass);
		codeput = (Button) findViewById(R.id.code_put);
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		titletext.setText(getResources().getString(R.string.code_result_title));
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		codeput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input is rejected before any hashing.
				if (codepass.getText().toString().equals("")) {
					errorToast(getResources().getString(R.string.code_null));
				} else {
					// The hash is MD5(MD5(phone) + "*###*" + MD5(code)), compared by exact string
					// equality with valuecode.
					String enteredCodeHash = EncodeUtil.getEncode("MD5",
							EncodeUtil.getEncode("MD5", phone) + "*###*"
									+ EncodeUtil.getEncode("MD5", codepass.getText().toString()));
					if (valuecode.equals(enteredCodeHash)) {
						Intent intent = new Intent(PutPhoneCode.this,
								ReNewPass.class);
						intent.putExtra("phone", phone);
						// The plain entered code, not its hash, is passed on.
						intent.putExtra("code", codepass.getText().toString());
						startActivity(intent);
						PutPhoneCode.this.finish();
					} else {
						noticeToast(getResources().getString(R.string.code_error));
					}
				}
			}
		});

		code_reput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts the resend request and a fresh countdown together; the new thread's first
				// tick, one second later, disables the link again.
				Getphonecode();
				new Thread(new Times()).start();
			}
		});
		// The first countdown starts as soon as the screen opens.
		new Thread(new Times()).start();
	}

	private void Getphonecode() {
		// handleMessage closes this after any message, so a countdown tick can close it before the
		// server replies.
		showProgressDialog("验证码...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("mobile", phone);
		map.put("type", "forget");
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/send_verify?", map,
				"USER_CODER_EVENTS");
	}

	@Override
	protected void onDestroy() {
		// Drops messages already queued for the handler when the screen is destroyed.
		codehandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void showErrorMsg(String msg) {
		// Errors are routed through the handler as arg2 2, with the text in obj, and shown as a
		// toast there.
		Message message = new Message();
		message.arg2 = 2;
		message.obj = msg;
		codehandler.sendMessage(message);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		if (eventTag.equals("USER_CODER_EVENTS")) {
			Message message = new Message();
			message.arg2 = 1;
			// The parsed reply becomes the new valuecode in handler case 1.
			message.obj = Utility.handleCodeResponse(object);
			codehandler.sendMessage(message);
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		Message message = new Message();
		message.arg2 = 2;
		message.obj = msg;
		codehandler.sendMessage(message);
	}

	/**
	 * Sends ticks counting from 60 down to 1, one per second, with the count in arg1, and stops
	 * after sending 1. An interrupt skips the decrement, so the same count is sent again on the
	 * next loop.
	 */
	class Times implements Runnable {
		@Override
		public void run() {
			int seconds = 60;
			while (true) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.arg2 = 0;
					message.arg1 = seconds;
					codehandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				if (seconds == 1) {
					break;
				}
				seconds = seconds - 1;
			}
		}
	}

	/**
	 * Holds the activity only through a weak reference; messages are ignored once it has been
	 * collected.
	 */
	@SuppressLint("HandlerLeak")
	private class CodeHandler extends Handler {
		private WeakReference<PutPhoneCode> mOuter;

		public CodeHandler(PutPhoneCode putcodeact) {
			mOuter = new WeakReference<PutPhoneCode>(putcodeact);
		}

		@Override
		public void handleMessage(Message msg) {
			PutPhoneCode outer = mOuter.get();
			if (outer != null) {
				switch (msg.arg2) {
				case 1:
					valuecode = (String) msg.obj;
					successToast(getResources().getString(
							R.string.success_code));
					break;
				case 2:
					String errordata = (String) msg.obj;
					noticeToast(errordata);
					break;
				case 0:
					// Tick 1 enables the resend link, underlines it and changes its colour.
					// Earlier ticks show "(n)" before the waiting text and keep the link disabled,
					// without underline.
					if (msg.arg1 == 1) {
						code_reput.setEnabled(true);
						code_reput.setText(getResources().getString(R.string.re_code));
						code_reput.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						code_reput.setTextColor(getResources().getColor(
								R.color.dialogTxtColor));
					} else {
						code_reput.setText("(" + msg.arg1 + ")"+ getResources().getString(R.string.re_code_min));
						code_reput.setEnabled(false);
						code_reput.getPaint().setFlags(0);
						code_reput.setTextColor(getResources().getColor(
								R.color.favor_textcolor));
					}
					break;
				}
				// Runs for every message kind, ticks included.
				closeProgressDialog();
			}
			super.handleMessage(msg);
		}
	}
}
