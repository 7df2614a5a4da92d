/*
 * Shows a fixed web page under the disclaimer title in a WebView, with a back image that closes
 * the screen. The default zoom is chosen from the screen density, and pinch zoom is enabled
 * without on-screen controls. Links inside the page are not followed, and load progress shows and
 * hides the progress dialog.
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

public class WebNotice extends BaseActivity {
	private WebView mView;
	private ImageView titleback;
	private TextView titletext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webnoticelayout);
		initView();
	}

	private void initView() {
		titletext=(TextView)findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		titletext.setText(getResources().getString(R.string.disclaimer));
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mView = (WebView) findViewById(R.id.webnoticeview);
		mView.loadUrl("http://app.example/index.php/Openapi/Archive/view?hospital_id=4&archive_id=1");
		// Low density gets CLOSE and high density gets FAR. Medium and every other density, such
		// as DENSITY_XHIGH, keep the MEDIUM default set just below.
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
		mView.getSettings().setBuiltInZoomControls(true);
		mView.getSettings().setSupportZoom(true);
		mView.getSettings().setDisplayZoomControls(false);
		mView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		// 为webview 添加进度监听
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog is shown on every progress report below 100 and closed once loading
				// reaches 100.
				if (newProgress == 100) {
					closeProgressDialog();
				} else {
					showProgressDialog();
				}
			}
		});

	}

}
