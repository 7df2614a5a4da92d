/*
 * Shows a remote login page inside a WebView with JavaScript enabled and pinch zoom allowed, and
 * shows a loading view until the page reports full progress. onCreateView starts the page load,
 * then sets the zoom and layout options, then attaches a client that keeps every link inside this
 * WebView and a chrome client that drives the loading view.
 */
package com.dalvozo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvozo.appointment.R;

/**
 * 用于查看检验报告
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ExamLoginFragment extends BaseFragment {
	/**
	 * The WebView is created from the layout in onCreateView and is read again by both client
	 * callbacks.
	 */
	private WebView mView;
	/**
	 * The loading view is visible while the page progress is below 100 and hidden once it reaches
	 * 100.
	 */
	private View mWebOrderLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emaillay, container, false);
		mView = (WebView) view.findViewById(R.id.webwiew);
		mWebOrderLoad = view.findViewById(R.id.id_web_order_load);

		WebSettings webSettings = mView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持与JS交互

		mView.loadUrl("http://203.0.113.10:9000/login");
		int mDensity = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		default:
			break;
		}

		mView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小按钮
		mView.getSettings().setSupportZoom(true);// 支持可以缩放
		// Pinch zoom stays enabled through the built-in controls, while the on-screen zoom buttons
		// are hidden.
		mView.getSettings().setDisplayZoomControls(false);// 不显示webview缩放按钮
		mView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The page opens at a scale of 25 percent.
		mView.setInitialScale(25);
		mView.setWebViewClient(new WebViewClient() {
			// Loading each link in this same WebView and returning true keeps navigation inside
			// the fragment instead of passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a value of exactly 100 hides the view, so a later navigation that reports a
				// lower progress shows it again.
				if (newProgress == 100) {
					mWebOrderLoad.setVisibility(View.GONE);
				} else {
					mWebOrderLoad.setVisibility(View.VISIBLE);
				}
			}
		});

		return view;
	}

}
