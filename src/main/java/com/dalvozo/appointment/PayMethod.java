/*
 * Runs an online payment page inside a WebView. onCreate builds the page URL from the "orderid"
 * and "paymentid" extras plus the stored account token, shows a floating info button that hides
 * while the soft keyboard is open, and loads the page with JavaScript enabled. A JSInterface
 * object exposed to the page as "easyy" lets the page report that payment is done, which opens the
 * order list with flag "2". Back first steps through the WebView history, then asks for
 * confirmation before leaving to the order list with flag "1". A loading dialog follows page
 * progress; it is created lazily and dismissed at 100 and on destroy.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalvozo.menuset.OrderedList;
import com.dalvozo.menuview.ButtonFloat;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.MaterialDialog;
import com.dalvozo.util.ProgressDialogPay;
import com.dalvozo.utils.ShaPreferenceHelper;

public class PayMethod extends BaseActivity {

	WebView mWebView;
	Object mJsObj = new JSInterface();
	private String url;
	private String orderid;
	private String paymentid;
	
	private Context context;
	
	
	private ButtonFloat buttonFloat;
	
	private View webrootview;
	

	private ProgressDialogPay progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.paylayout);

		context = this;
		// 此时传递过来的数据是网址中的订单号和支付方式号

		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");

		paymentid = intent.getStringExtra("paymentid");

		String cookie = ShaPreferenceHelper.getInstance().getAccountCookie();

		// The query string carries the order id, payment id and token read above, in that order.
		url = "https://app.clinic.example/index.php/api/pay/index?hospital_id=4&order_id="
				+ orderid
				+ "&payment_id="
				+ paymentid
				+ "&token="
				+ cookie;
		
		webrootview = findViewById(R.id.id_webrootview);
		buttonFloat = (ButtonFloat) findViewById(R.id.buttonFloat);
		
		buttonFloat.setBackgroundColor(getResources().getColor(
				R.color.color_icbc));
		
		
		// 设置提示语字
		buttonFloat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final MaterialDialog materialDialog = new MaterialDialog(context);

				materialDialog.setTitle("关于线上POS");
				materialDialog
						.setMessage(getResources().getString(R.string.pay_noticString))
						.setPositiveButton(android.R.string.yes,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										materialDialog.dismiss();
									}
								});
				materialDialog.show();

			}
		});
		
		webrootview.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Compares the root view's height with this layout's height; a gap over
						// 100 is taken as the keyboard being open. For example, root 1920 minus
						// layout 1100 gives 820, so the button is hidden.
						int heightDiff = webrootview.getRootView()
								.getHeight()
								- webrootview.getHeight();
						if (heightDiff > 100) { // 大小超过100时，一般为显示虚拟键盘事件
							buttonFloat.setVisibility(View.GONE);
						} else {
							buttonFloat.setVisibility(View.VISIBLE);
						}

					}
				});

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposed to the page under the name "easyy", so page scripts can call onPayPageClose on
		// it.
		mWebView.addJavascriptInterface(new JSInterface(), "easyy");

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Every progress update below 100 calls show again, but the dialog is built only
				// once and reused until closeProgressDialogpay clears it.
				if (newProgress == 100) {
					closeProgressDialogpay();
				} else {
					showProgressDialogpay();

				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

		mWebView.loadUrl(url);

	}

	@Override
	public void onBackPressed() {

		// Reached only when the WebView has no earlier page, because onKeyDown consumes Back
		// otherwise.
		Dialog.selectDialog(context, "确认取消付款",
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() { // 还是前往订单页面，只是隶属于订单页面一个的子项目
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								OrderedList.class);
						// Flag "1" here differs from the "2" used after a finished payment.
						intent.putExtra("flag", "1");
						startActivity(intent);
						finish();

					}

					@Override
					public void cancel() {
						// 用户点击取消，则不跳转
					}
				});

	}

	/**
	 * 加载花费，提示加载
	 */
	private void showProgressDialogpay() {

		if (progressDialog == null) {
			progressDialog = ProgressDialogPay.createDialog(this);

			progressDialog.setMessage(getResources().getString(R.string.pay_loading));
			
			progressDialog.setCanceledOnTouchOutside(false);

		}
		progressDialog.show();

	}

	/**
	 * 关闭对话框
	 */
	private void closeProgressDialogpay() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next show build a new dialog and turns a second close
			// into a no-op.
			progressDialog = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open loading dialog so it does not outlive the activity's window.
		closeProgressDialogpay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	class JSInterface {

		/**
		 * 与js交互时用到的方法，在js里直接调用的
		 */
		@JavascriptInterface
		public void onPayPageClose() {

			// WebView calls JavaScript-interface methods off the UI thread, so the toast and the
			// navigation are posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					successToast("预约成功");

					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), OrderedList.class);
					intent.putExtra("flag", "2");
					startActivity(intent);
					
					finish();

				}
			});

		}
	}
}
