/*
 * Shows the hospital introduction page in a WebView. A loading indicator stays visible until the
 * page reports full progress, and the back arrow closes the screen.
 */
package com.dalvozo.appointment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 医院介绍
 */
public class HosWebView extends BaseActivity {
	private WebView mView;
	private TextView titletext;
	private ImageView titleback;
	private View mWebLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoslay);
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		mWebLoad = findViewById(R.id.id_web_order_load);
		titletext.setText("医院介绍");
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mView = (WebView) findViewById(R.id.webview);
		mView.loadUrl("http://app.hospital.example/index.php/Openapi/Archive/view?hospital_id=4&archive_id=2");
		mView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true takes link handling away from the WebView. Since nothing is
				// loaded here, tapping a link leaves the page as it is.
				return true;
			}
		});
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The indicator is visible for any progress below 100, e.g. 40, and hidden once
				// progress reaches 100.
				if (newProgress == 100) {
					mWebLoad.setVisibility(View.GONE);
				} else {
					mWebLoad.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
