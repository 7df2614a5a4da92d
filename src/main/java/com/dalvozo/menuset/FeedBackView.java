/*
 * Feedback form that focuses the content box and toggles the soft keyboard open on start.
 * Submitting requires non-blank content. The trimmed content and the optional contact text go out
 * in a signed request tagged USER_FEED_EVENTS, behind a progress dialog that every callback
 * closes. Success only shows a toast and leaves the screen open.
 */
package com.dalvozo.menuset;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class FeedBackView extends BaseCommonActivity {
	private TextView titleText;
	private ImageView titleback;
	private EditText mContactEdit = null;
	private EditText mContentEdit = null;
	private Button mSubmitBtn = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// initView runs first so mContentEdit already holds focus when the keyboard appears.
		initView();

		// 弹出输入法
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, so with it hidden at start this
		// shows it.
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		titleback=(ImageView)findViewById(R.id.titleback);
		titleText = (TextView) findViewById(R.id.titletext);
		titleText.setText(getResources().getString(R.string.feed_back_title));
		mContactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
		mContentEdit = (EditText) findViewById(R.id.feedback_content_edit);
		mContentEdit.requestFocus();// 获取焦点
		mSubmitBtn = (Button) findViewById(R.id.submit_button);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String content = mContentEdit.getText().toString().trim();
				String contact = mContactEdit.getText().toString().trim();
				// Trimmed before the check, so whitespace-only content counts as empty and nothing
				// is sent.
				if (content.equals("")) {
					errorToast(getResources().getString(R.string.error_toast));
				} else {
					showProgressDialog("提交中...");
					Map<String, String> map= new HashMap<String, String>();
					map.put("actiontime", DateUtil.getConfirmTime());
					map.put("content", content);
					// Contact is sent even when empty; only content is required.
					map.put("email", contact);
					map.put("hospital_id", "4");
					// Sign last, over the entries above, so getValue covers every parameter.
					map.put("sign",EncodeUtil.getEncode("MD5",getValue(map).trim()));
					addHttpEvent("https://app.hospital.example/index.php/Appapi/app/feedback?", map, "USER_FEED_EVENTS");
				}
			}
		});
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void showErrorMsg(String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		// Other tags are ignored here apart from closing the dialog.
		closeProgressDialog();
		if (eventTag.equals("USER_FEED_EVENTS")){
			successToast(getResources().getString(R.string.success_feedback));
		}
	}
	@Override
	public void showErrorMsg(String eventTag, String msg) {
		closeProgressDialog();
		noticeToast(msg);
	}
}
