/*
 * Covers the reservation list, detail, cancel and pay flows against the test server's store.
 * reservation builds one record of a fixed shape tied to the seed's visit 1001, owned by the given
 * user, and tests add records before building activities because the lists are fetched at
 * creation. list and detail walk from OrderedList to OrderDetailShow the way a tap would. confirm
 * presses the latest alert's positive button and idles the main looper so posted work runs. The
 * pay test also fetches the billing page from the server over HTTP.
 */
package com.dalvozo.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.PayMethod;
import com.dalvozo.appointment.R;
import com.dalvozo.menuset.OrderDataList;
import com.dalvozo.menuset.OrderDetailShow;
import com.dalvozo.menuset.OrderedList;
import com.dalvozo.model.OrderPerBean;
import com.dalvozo.stub.ReserveRoutes;
import com.dalvozo.util.ProgressDialogPay;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ReserveTest extends AppTestCase {

	/** A reservation of the shared shape, of the seed's visit 1001 (王建国), put in the server's store. */
	private JSONObject reservation(JSONObject user, String regdate, String state, String paid, String nid)
			throws Exception {
		// The id from newId also forms no, cardno and order_id, so each record is distinct and a
		// test can predict order_id as "OD" + id.
		String id = server.store.newId();
		// Payment id and showname follow nid: the online nid used here gives id "2" and the online
		// showname, and any other nid gives id "1" and pay-at-hospital.
		JSONObject r = new JSONObject().put("id", id).put("no", "NO" + id).put("rankid", "3")
				.put("hospital", "市第一人民医院").put("area", "总院").put("department", "心内科")
				.put("workaddr", "门诊楼三楼心内科诊室1").put("worktime", "上午").put("weekday", "星期一")
				.put("doctor", "王建国").put("name", "张三").put("sex", "男").put("age", "30")
				.put("cardno", "C" + id).put("telephone", "13800000000").put("price", "20")
				.put("regdate", regdate).put("state", state).put("paid", paid).put("order_id", "OD" + id)
				.put("payment", new JSONObject().put("id", nid.equals("icbc") ? "2" : "1")
						.put("showname", nid.equals("icbc") ? "银联在线支付" : "到院支付").put("nid", nid))
				.put("member_id", user.getString("id")).put("visit_id", "1001").put("card_id", "9");
		// Added straight to the server's store, so the next list fetch includes it.
		server.store.reservations.add(r);
		return r;
	}

	private OrderedList list(String flag) {
		OrderedList activity = Robolectric.buildActivity(OrderedList.class,
				new Intent().putExtra("flag", flag)).setup().get();
		// Loading is over once the loading view is GONE, whether the result shows rows, the empty
		// view or the failed view.
		waitFor(() -> activity.findViewById(R.id.id_orderload).getVisibility() == View.GONE);
		return activity;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private OrderDetailShow detail(String position) throws Exception {
		// Details always come from a flag "1" list. The row is clicked at the parsed position with
		// a null view, and the recorded Intent builds the detail page.
		OrderedList list = list("1");
		int at = Integer.parseInt(position);
		ListView rows = list.findViewById(R.id.perlist);
		rows.performItemClick(null, at, at);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailShow.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderDetailShow.class, intent).setup().get();
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the button click posted before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsTheUsersReservationsWithBadges() throws Exception {
		// This reservation belongs to another user, so the list below shows only the logged-in
		// user's three.
		reservation(loggedInUser("13800000002"), "2030-01-08", "0", "0", "offline");
		JSONObject user = loggedInUser("13800000001");
		reservation(user, "2030-01-07", "0", "1", "icbc");
		reservation(user, "2030-01-09", "0", "0", "offline");
		// Badges: state "0" with paid "1" shows paid, state "0" with paid "0" shows unpaid, and
		// state "1" shows finished regardless of paid.
		reservation(user, "2030-02-03", "1", "0", "offline");

		OrderedList activity = list("1");
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.perlist)).getAdapter();
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(0, null, null);
		// The row's time field shows the two-digit day from regdate followed by a day suffix.
		assertEquals("07日", text(row, R.id.ordertimeshow));
		assertEquals("王建国", text(row, R.id.orderdocid));
		assertEquals("张三", text(row, R.id.orderperid));
		assertEquals("总院", text(row, R.id.orderhosid));
		assertEquals("门诊楼三楼心内科诊室1", text(row, R.id.orderdepid));
		assertEquals("已付款", text(row, R.id.orderpaystate));
		assertEquals("未付款", text(adapter.getView(1, null, null), R.id.orderpaystate));
		assertEquals("已完结", text(adapter.getView(2, null, null), R.id.orderpaystate));

		activity.findViewById(R.id.titleback).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void monthHeaderOnlyOverTheFirstRowOfEachMonth() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		reservation(user, "2030-01-07", "0", "0", "offline");
		reservation(user, "2030-02-05", "0", "0", "offline");
		reservation(user, "2030-01-09", "0", "0", "offline");
		reservation(user, "2030-02-03", "0", "0", "offline");

		ListAdapter adapter = ((ListView) list("1").findViewById(R.id.perlist)).getAdapter();
		// Records were added out of order but the list shows them in order: month 01 days 07 and
		// 09, then the two month 02 days. Only the first row of each month shows its header.
		int[] visible = { View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 4; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals("row " + i, visible[i], row.findViewById(R.id.cateloglayout).getVisibility());
		}
		assertEquals("02月", text(adapter.getView(2, null, null), R.id.catalog));
		assertEquals("09日", text(adapter.getView(1, null, null), R.id.ordertimeshow));
	}

	@Test
	public void emptyAndFailedListsAndRefresh() throws Exception {
		loggedInUser("13800000001");
		// Clearing the server's users makes the logged-in token unknown, so the flag "2" list
		// shows the failed view.
		server.store.users.clear();
		OrderedList activity = list("2");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_orderfailed).getVisibility());

		loggedInUser("13800000001");
		// After logging in again, refresh reloads the list. It shows the empty view because this
		// user has no reservations.
		activity.findViewById(R.id.id_refresh).performClick();
		waitFor(() -> activity.findViewById(R.id.id_orderempty).getVisibility() == View.VISIBLE);

		// Back from this list opens FunctionChoose rather than just closing.
		activity.onBackPressed();
		assertEquals(FunctionChoose.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheReservation() throws Exception {
		JSONObject r = reservation(loggedInUser("13800000001"), "2030-01-07", "0", "0", "icbc");
		OrderDetailShow activity = detail("0");
		assertEquals("市第一人民医院", shown(activity, R.id.id_detailhosd));
		assertEquals("心内科", shown(activity, R.id.id_detaildepd));
		assertEquals("王建国", shown(activity, R.id.id_detaildocd));
		// The price gets a currency suffix, and the date line is regdate, weekday and worktime
		// joined with no separators.
		assertEquals("20元", shown(activity, R.id.id_detailpays));
		assertEquals("2030-01-07星期一上午", shown(activity, R.id.id_detaildates));
		assertEquals("门诊楼三楼心内科诊室1", shown(activity, R.id.id_detailgetplaces));
		// The get-number field shows rankid.
		assertEquals("3", shown(activity, R.id.id_detailgetnums));
		assertEquals("张三", shown(activity, R.id.id_detailpaitents));
		assertEquals(r.getString("cardno"), shown(activity, R.id.id_detailcards));
		assertEquals("13800000000", shown(activity, R.id.id_detailphones));
		assertEquals("银联在线支付", shown(activity, R.id.id_detailpaymethods));
	}

	@Test
	public void detailStateBranches() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		reservation(user, "2030-01-07", "0", "1", "icbc");
		reservation(user, "2030-01-08", "0", "0", "icbc");
		reservation(user, "2030-01-09", "0", "0", "offline");
		reservation(user, "2030-01-10", "2", "0", "icbc");
		// Expected per row, in date order: a paid record has no pay button; unpaid online shows
		// one; unpaid offline shows none; state "2" is finished, and its quit button is disabled
		// and relabelled.
		String[] flags = { "已付款", "未付款", "未付款", "已完结" };
		boolean[] payButton = { false, true, false, false };
		for (int i = 0; i < 4; i++) {
			OrderDetailShow activity = detail(String.valueOf(i));
			assertEquals(flags[i], shown(activity, R.id.id_detailflagd));
			assertEquals(payButton[i],
					activity.findViewById(R.id.id_orderpaybutton).getVisibility() == View.VISIBLE);
			Button quit = activity.findViewById(R.id.id_orderquitebutton);
			assertEquals(i < 3, quit.isEnabled());
			assertEquals(i < 3 ? "取消预约" : "就诊结束", quit.getText().toString());
		}
	}

	@Test
	public void cancelGivesThePlaceBackAndRemovesTheRow() throws Exception {
		JSONObject r = reservation(loggedInUser("13800000001"), "2030-01-07", "0", "0", "offline");
		// The seed visit's free places; a successful cancel must add exactly one.
		JSONObject visit = server.store.hospital.getJSONArray("visits").getJSONObject(0);
		int places = visit.getInt("places");
		OrderedList list = list("1");
		ListView rows = list.findViewById(R.id.perlist);
		rows.performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		OrderDetailShow activity = Robolectric.buildActivity(OrderDetailShow.class, intent).setup().get();

		activity.findViewById(R.id.id_orderquitebutton).performClick();
		// Cancel first asks for confirmation. Confirming sends the request, and waitFor polls
		// until the latest alert carries the success message.
		assertEquals("确认取消预约", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		waitFor(() -> "取消预约成功".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(server.store.reservations.isEmpty());
		assertEquals(places + 1, visit.getInt("places"));

		// Confirming the success dialog sets RESULT_OK. Passing that result back to the list makes
		// it drop the row and show the empty view.
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.id_orderempty).getVisibility());
	}

	@Test
	public void cancelRefusesAnotherUsersOrAFinishedReservation() throws Exception {
		JSONObject other = reservation(loggedInUser("13800000002"), "2030-01-07", "0", "0", "offline");
		// The finished record (state "2") belongs to the user logged in last, so detail("0") opens
		// it.
		JSONObject finished = reservation(loggedInUser("13800000001"), "2030-01-08", "2", "0", "offline");
		OrderDetailShow activity = detail("0");
		for (JSONObject r : new JSONObject[] { other, finished }) {
			// cancelOrder is called directly with each id, skipping the dialogs. A closed progress
			// dialog means the reply was handled.
			activity.cancelOrder(r.getString("id"));
			Dialog progress = ShadowDialog.getLatestDialog();
			waitFor(() -> !progress.isShowing());
		}
		// Both cancels were refused: both records remain and the visit's places stay at 2.
		assertEquals(2, server.store.reservations.size());
		assertEquals(2, server.store.hospital.getJSONArray("visits").getJSONObject(0).getInt("places"));
	}

	@Test
	public void payOnlineLoadsTheBillingPageAndClosesToTheList() throws Exception {
		JSONObject r = reservation(loggedInUser("13800000001"), "2030-01-07", "0", "0", "icbc");
		OrderDetailShow detail = detail("0");
		detail.findViewById(R.id.id_orderpaybutton).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The detail page passes order_id to PayMethod as the "orderid" extra.
		assertEquals("OD" + r.getString("id"), intent.getStringExtra("orderid"));
		ActivityController<PayMethod> controller = Robolectric.buildActivity(PayMethod.class, intent).setup();
		PayMethod pay = controller.get();
		WebView web = pay.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The billing page address carries the hospital id and this order's id.
		assertTrue(url, url.contains("/index.php/api/pay/index?hospital_id=4&order_id=OD" + r.getString("id")));

		String page = fetch(url);
		// The page shows the price and an unpaid state, and its script calls
		// easyy.onPayPageClose() to return to the app.
		assertTrue(page, page.contains("20元") && page.contains("未支付") && page.contains("easyy.onPayPageClose()"));
		// markPaid changes the order on the server, so a second fetch shows it as paid.
		ReserveRoutes.markPaid(server, "OD" + r.getString("id"));
		assertTrue(fetch(url).contains("已支付"));

		// Progress under 100 shows a ProgressDialogPay, and progress 100 dismisses it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialogPay);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The floating button shows the payment notice, and its positive button dismisses it.
		pay.findViewById(R.id.buttonFloat).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pay.getString(R.string.pay_noticString), shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(notice.isShowing());

		// The object registered as "easyy" is invoked by reflection as the page's script would
		// call it. setAccessible lets the call through even when that object's class is not
		// public.
		Object js = shadowOf(web).getJavascriptInterface("easyy");
		java.lang.reflect.Method close = js.getClass().getMethod("onPayPageClose");
		close.setAccessible(true);
		close.invoke(js);
		// Idling runs the UI work the interface posted. That work toasts, opens the list with flag
		// "2" and finishes the pay page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("预约成功", lastToast());
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderedList.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("flag"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payBackAsksAndGoesToTheList() throws Exception {
		loggedInUser("13800000001");
		// PayMethod is built directly with order and payment extras, with no detail page before
		// it.
		PayMethod pay = Robolectric.buildActivity(PayMethod.class,
				new Intent().putExtra("orderid", "OD1").putExtra("paymentid", "2")).setup().get();
		// Back asks to confirm cancelling payment. Confirming opens the list with flag "1" rather
		// than "2".
		pay.onBackPressed();
		assertEquals("确认取消付款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderedList.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("flag"));
	}

	@Test
	public void tabbedListShowsTheRowsOnEachTab() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		reservation(user, "2030-01-07", "0", "0", "offline");
		reservation(user, "2030-01-08", "1", "0", "offline");
		reservation(user, "2030-01-09", "2", "0", "offline");
		OrderDataList activity = Robolectric.buildActivity(OrderDataList.class).setup().get();
		RadioButton first = activity.findViewById(R.id.radio_btn_order);
		// The first tab is checked after setup, and the idle lets its list fill before rows are
		// read.
		waitFor(first::isChecked);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = activity.findViewById(android.R.id.list);
		// On this screen states "0", "1" and "2" map to these three labels in order, and the first
		// tab shows all three records.
		String[] labels = { "已取消", "待就诊", "已就诊" };
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], text(rows.getAdapter().getView(i, null, rows), R.id.id_order_flags));
		}

		// Each remaining tab filters to the single record of its state, in the same order as
		// labels.
		int[] tabs = { R.id.radio_btn_ordereds, R.id.radio_btn_ordering, R.id.radio_btn_ordered };
		for (int i = 0; i < 3; i++) {
			((RadioButton) activity.findViewById(tabs[i])).setChecked(true);
			shadowOf(Looper.getMainLooper()).idle();
			ListView tab = activity.findViewById(android.R.id.list);
			assertEquals(1, tab.getAdapter().getCount());
			assertEquals(labels[i], text(tab.getAdapter().getView(0, null, tab), R.id.id_order_flags));
		}
		ListView tab = activity.findViewById(android.R.id.list);
		// Tapping the last tab's only row passes its OrderPerBean, whose state is "2", to
		// OrderDetailShow.
		tab.performItemClick(tab.getAdapter().getView(0, null, tab), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailShow.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", ((OrderPerBean) intent.getParcelableExtra("setOrderBean")).getOrderstate());
	}

	/**
	 * Reads the whole response body as UTF-8. The stream is closed even if reading fails.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
