/*
 * Drives the information pages through Robolectric. Home tiles and menu rows open web-view
 * activities, and each should load a fixed archive page, show a loading indicator while progress
 * is under 100, and close from the title bar. Each page is built with buildActivity(...).setup()
 * from the Intent the previous click recorded, so the test follows the real navigation chain and
 * extras. serverArchivePages fetches an archive page straight from the test server over HTTP to
 * check what the web views would receive.
 */
package com.dalvozo.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.HosExamWebView;
import com.dalvozo.appointment.HosWebView;
import com.dalvozo.appointment.ListaboutUs;
import com.dalvozo.appointment.R;
import com.dalvozo.menuset.OrderDetail;
import com.dalvozo.menuset.WebNotice;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 信息页：医院介绍、体检、关于我们、免责声明、预约流程 */
public class InfoPagesTest extends AppTestCase {
	/**
	 * Archive view address shared by several pages. Tests append the archive_id: "2" for the
	 * hospital introduction and "3" for the booking procedure.
	 */
	private static final String ARCHIVE = "http://app.hospital.example/index.php/Openapi/Archive/view?hospital_id=4&archive_id=";

	/**
	 * Every page here has a titletext view in its title bar, so one helper reads the title of any
	 * of them.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titletext)).getText().toString();
	}

	/** 从首页点一个磁贴，返回它打开的页面 */
	private static Intent fromHomeTile(int tile) {
		// A fresh home screen is built on each call. getNextStartedActivity returns the Intent the
		// click recorded, not a running activity, and it is null if the click started nothing.
		FunctionChoose home = Robolectric.buildActivity(FunctionChoose.class).setup().get();
		home.findViewById(tile).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void hospitalIntroduction() {
		Intent intent = fromHomeTile(R.id.id_hos_view);
		assertEquals(HosWebView.class.getName(), intent.getComponent().getClassName());
		// The page is built from the recorded Intent, so it sees whatever extras FunctionChoose
		// put on it.
		HosWebView hos = Robolectric.buildActivity(HosWebView.class, intent).setup().get();
		assertEquals(ARCHIVE + "2", shadowOf((WebView) hos.findViewById(R.id.webview)).getLastLoadedUrl());
		// The title bar's back view finishes the activity instead of navigating elsewhere.
		hos.findViewById(R.id.titleback).performClick();
		assertTrue(hos.isFinishing());
	}

	@Test
	public void examPages() {
		Intent intent = fromHomeTile(R.id.id_exam_view);
		assertEquals(HosExamWebView.class.getName(), intent.getComponent().getClassName());
		HosExamWebView exam = Robolectric.buildActivity(HosExamWebView.class, intent).setup().get();
		ViewPager pager = (ViewPager) exam.findViewById(R.id.id_exam_pager);
		assertEquals(0, pager.getCurrentItem());
		// 体检系统登录页的地址按原样给出，Robolectric 的 WebView 不去取
		assertEquals("http://203.0.113.10:9000/login", shadowOf((WebView) exam.findViewById(R.id.webwiew)).getLastLoadedUrl());
		exam.findViewById(R.id.exam_tab_about).performClick();
		// The tab click changes the pager through work posted to the main looper. Idling runs that
		// work before the current item is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		// The phone row on the about tab starts an ACTION_CALL intent whose data is a tel: URI.
		exam.findViewById(R.id.ordernumphone3).performClick();
		Intent call = shadowOf(exam).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100103", call.getDataString());
		exam.findViewById(R.id.exam_tab_login).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void aboutUsAndDisclaimer() {
		ListaboutUs about = Robolectric.buildActivity(ListaboutUs.class).setup().get();
		// The title is compared with the string resource, so the check holds whatever text the
		// resource holds.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_us_title), title(about));
		about.findViewById(R.id.webnotice).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(WebNotice.class.getName(), intent.getComponent().getClassName());
		WebNotice notice = Robolectric.buildActivity(WebNotice.class, intent).setup().get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.disclaimer), title(notice));
		WebView web = (WebView) notice.findViewById(R.id.webnoticeview);
		// The disclaimer loads archive 1. Its expected address is written out in full rather than
		// built from ARCHIVE because its host differs.
		assertEquals("http://app.example/index.php/Openapi/Archive/view?hospital_id=4&archive_id=1", shadowOf(web).getLastLoadedUrl());
		// The chrome client is called by hand. Progress 40 must show the loading dialog, and
		// progress 100 must dismiss it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bookingProcedure() {
		OrderDetail order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		WebView web = (WebView) order.findViewById(R.id.webwiews);
		assertEquals(ARCHIVE + "3", shadowOf(web).getLastLoadedUrl());
		View loading = order.findViewById(R.id.id_order_detail);
		// The same progress rule as the disclaimer, but here the indicator is a view whose
		// visibility toggles between VISIBLE and GONE instead of a dialog.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, loading.getVisibility());
	}

	private static HttpURLConnection get(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	@Test
	public void serverArchivePages() throws Exception {
		// A real HTTP GET to the test server. An archive that exists must answer 200 with an HTML
		// page.
		HttpURLConnection page = get(ARCHIVE + "3");
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("<title>预约流程</title>"));
			// Only the stored content's first line, split on newline, is looked for in the page.
			assertTrue(html.contains(server.store.app.getJSONObject("archives").getJSONObject("3").getString("content").split("\n")[0]));
		}
		// An archive_id the store does not hold answers 404.
		assertEquals(404, get(ARCHIVE + "99").getResponseCode());
	}
}
