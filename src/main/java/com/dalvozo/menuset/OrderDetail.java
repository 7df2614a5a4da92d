/*
 * Shows a fixed web page about the reservation process inside a WebView. The default zoom follows
 * the screen density, and a loading panel stays visible until the page reports full progress.
 * Links inside the page are intercepted, so the view stays on this one page.
 */
package com.dalvozo.menuset;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.appointment.BaseActivity;
import com.dalvozo.appointment.R;

public class OrderDetail extends BaseActivity {
	private WebView mView;
	private TextView titletext;
	private ImageView titleback;
	private View mWebLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showorderlayout);
		initView();
	}

	private void initView() {
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		mWebLoad = findViewById(R.id.id_order_detail);
		titletext.setText("预约流程");
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mView = (WebView) findViewById(R.id.webwiews);
		// Loading starts here, before the zoom settings and clients below are set.
		mView.loadUrl("http://app.hospital.example/index.php/Openapi/Archive/view?hospital_id=4&archive_id=3");
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR. Any other density, such as
		// 320 dpi, keeps the MEDIUM default.
		int density = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		mView.getSettings().setDefaultZoom(zoomDensity);
		mView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放
		mView.getSettings().setSupportZoom(true);// 可以缩放
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		mView.getSettings().setDisplayZoomControls(false);
		mView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回true，拦截网页里面链接的跳转
				return true;
			}
		});
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The panel stays visible at any progress below 100, for example 85, and is hidden
				// only at 100.
				if (newProgress == 100) {
					mWebLoad.setVisibility(View.GONE);
				} else {
					mWebLoad.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
