package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for UnionPay's mobile payment SDK (com.unionpay.UPPayAssistEx), which can't be had.
 * No payment screen opens and no money moves: startPay answers the calling activity with an
 * onActivityResult (request code 10, which OrderingList takes for a payment) whose "pay_result" is "cancel", so the
 * order stays unpaid. Only a test's own call to answerSuccessOnce makes the next startPay answer
 * "success" with a "result_data" that carries the order's tn. It records the last tn it got.
 */
public class UPPayAssistEx {

	/** 支付控件回调的请求码 */
	public static final int REQUEST_CODE = 10;

	private static boolean successOnce;
	private static String lastTn;

	/** 供测试调用：下一次 startPay 回答支付成功 */
	public static synchronized void answerSuccessOnce() {
		successOnce = true;
	}

	/** 最近一次 startPay 收到的流水号 */
	public static synchronized String lastTn() {
		return lastTn;
	}

	/**
	 * spId, sysProvider and mode are ignored, though UnionPay's mode picks production or test; it
	 * always returns 0, where the real SDK also reports a missing payment plugin.
	 */
	public static int startPay(final Activity activity, String spId, String sysProvider, final String tn,
			String mode) {
		final Intent data = new Intent();
		synchronized (UPPayAssistEx.class) {
			lastTn = tn;
			if (successOnce) {
				successOnce = false;
				data.putExtra("pay_result", "success");
				data.putExtra("result_data", "{\"data\":\"pay_result=success&tn=" + tn + "\"}");
			} else {
				data.putExtra("pay_result", "cancel");
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
							Intent.class);
					result.setAccessible(true);
					result.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return 0;
	}
}
