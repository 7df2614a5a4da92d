/*
 * Common base for screens. Each instance registers with ActivityCollector in onCreate and
 * unregisters in onDestroy. It offers short toasts and owns one progress dialog, built on first
 * use and reused by later show and close calls.
 */
package com.dalvozo.appointment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dalvozo.util.ActivityCollector;

/**
 * 所有页面的基类：页面登记、提示和进度框
 */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before teardown so it is not left showing on a destroyed window.
		closeProgressDialog();
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	public void noticeToast(String msg) {
		// Uses the application context. The three toast methods behave identically.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void successToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void errorToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	public void showProgressDialog(String msg) {
		// Built once and reused, so repeated calls only change the message. Touching outside it
		// does not dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog was ever built or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
