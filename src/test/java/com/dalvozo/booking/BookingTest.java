/*
 * Robolectric tests drive the appointment flow end to end against the in-process HospitalServer
 * stub: area list, department list, doctor list, doctor page, schedule slot, order page, then
 * payment, plus the favourite-doctor list. The helpers loaded, tap and rowText wait for a list to
 * fill, click a row as the UI would, and read a row's text. doctorIntent, slotIntent and ordering
 * chain them so that each screen is built from the intent the previous one started. Tests set up
 * refusals by editing server.store directly (visit places, cards, user tokens), then assert on
 * toasts, dialogs and started intents as well as on the store. ordering needs a logged-in user who
 * owns exactly one card, so it must be called after userWithCard.
 */
package com.dalvozo.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.DocReserView;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.HosListView;
import com.dalvozo.appointment.OrderingList;
import com.dalvozo.appointment.R;
import com.dalvozo.appointment.VistingCard;
import com.dalvozo.menuset.DocFovView;
import com.dalvozo.menuset.LoginUser;
import com.dalvozo.menuset.OrderedList;
import com.dalvozo.model.OrderTimeBean;
import com.dalvozo.stub.HospitalServer;
import com.unionpay.UPPayAssistEx;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** 预约挂号：院区、科室、医生、排班、预约、支付、收藏 */
public class BookingTest extends AppTestCase {

	/**
	 * Polls with waitFor until the list exists, is shown and has at least one adapter row, then
	 * looks it up again. Callers can tap or read rows at once, and a list that never fills makes
	 * waitFor give up instead of handing back an empty list.
	 */
	private static ListView loaded(View root, int id) {
		waitFor(() -> {
			ListView list = (ListView) root.findViewById(id);
			return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		return (ListView) root.findViewById(id);
	}

	private static void tap(ListView list, int position) {
		// Builds a fresh row view from the adapter, so the click handler runs even for rows that
		// are not laid out. The position is also passed as the row id, so a handler reading the id
		// sees the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int position, int id) {
		// A freshly built row is read, so text is available for any position regardless of
		// scrolling or layout.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** 院区 area -> 科室 dep -> 医生 doc，返回打开医生页的 intent */
	private Intent doctorIntent(int area, int dep, int doc) {
		HosListView hos = Robolectric.buildActivity(HosListView.class).setup().get();
		// Each tap triggers an asynchronous load of the next list, which loaded waits for. The
		// doctor list is searched inside fragment_layout because the right-hand menu panel also
		// holds an android.R.id.list.
		tap(loaded(hos.getWindow().getDecorView(), R.id.hoslist), area);
		tap(loaded(hos.getWindow().getDecorView(), R.id.deplist), dep);
		tap(loaded(hos.findViewById(R.id.fragment_layout), android.R.id.list), doc);
		// Callers pass this intent to buildActivity, so DocReserView receives the extras
		// HosListView put on it, such as docid.
		return shadowOf(hos).getNextStartedActivity();
	}

	/** 医生页选第 slot 个排班，返回打开的页面 */
	private Intent slotIntent(DocReserView doctor, int slot) {
		tap(loaded(doctor.findViewById(R.id.content), android.R.id.list), slot);
		// For a guest this is the LoginUser intent rather than the order page, as picksSlot
		// checks.
		return shadowOf(doctor).getNextStartedActivity();
	}

	/** 心内科第 doc 个医生(0 王建国，1 李秀兰)第 slot 个排班的预约页，就诊卡和支付方式已加载 */
	private OrderingList ordering(int doc, int slot) throws Exception {
		DocReserView doctor = Robolectric.buildActivity(DocReserView.class, doctorIntent(0, 0, doc)).setup().get();
		OrderingList order = Robolectric.buildActivity(OrderingList.class, slotIntent(doctor, slot)).setup().get();
		// paylist and cardlist are private and filled asynchronously, so reflection is the only
		// way to tell when both loads have finished. The wait expects two payment methods and
		// exactly one card, matching the single card userWithCard adds. A user with any other
		// number of cards makes it time out.
		Field pays = OrderingList.class.getDeclaredField("paylist");
		Field cards = OrderingList.class.getDeclaredField("cardlist");
		pays.setAccessible(true);
		cards.setAccessible(true);
		waitFor(() -> {
			try {
				return ((List<?>) pays.get(order)).size() == 2 && ((List<?>) cards.get(order)).size() == 1;
			} catch (Exception e) {
				// Checked reflection exceptions cannot leave the lambda, so they are rethrown
				// unchecked to fail the test.
				throw new AssertionError(e);
			}
		});
		return order;
	}

	private JSONObject userWithCard(String mobile) throws Exception {
		JSONObject user = loggedInUser(mobile);
		// The card is owned by the new user at hospital 4, and its number is "C" plus the mobile,
		// so each test's card is distinct.
		server.store.cards.add(new JSONObject().put("id", server.store.newId()).put("member_id", user.getString("id"))
				.put("hospital_id", "4").put("name", "张三").put("cardno", "C" + mobile)
				.put("telephone", mobile).put("idcard", "110101199001011234").put("addtime", "2024-01-01"));
		return user;
	}

	/** 选就诊人和第 pay 个支付方式后确认预约 */
	private void reserve(OrderingList order, int pay) {
		// Item 0 of the person dialog is the user's card; item 1 opens VistingCard instead, as
		// reservesWithOfflinePayment shows. Each click opens a new dialog synchronously, which is
		// why getLatestAlertDialog finds the right one. For pay, 0 is on-site payment and 1 goes
		// through UPPayAssistEx.
		order.findViewById(R.id.personlayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		order.findViewById(R.id.paylayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pay);
		order.findViewById(R.id.sure).performClick();
	}

	private JSONObject visit(String id) throws Exception {
		// Linear scan of the stub's visits by id. It returns null when nothing matches, so a
		// caller chaining put or getInt on an unknown id gets a NullPointerException.
		JSONArray visits = server.store.hospital.getJSONArray("visits");
		for (int i = 0; i < visits.length(); i++) {
			if (visits.getJSONObject(i).getString("id").equals(id)) {
				return visits.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void choosesAreaDepartmentAndDoctors() {
		FunctionChoose home = Robolectric.buildActivity(FunctionChoose.class).setup().get();
		// The home screen's order entry must start HosListView; its intent is reused to build the
		// next screen.
		home.findViewById(R.id.id_order_view).performClick();
		HosListView hos = Robolectric.buildActivity(HosListView.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		ListView areas = loaded(hos.getWindow().getDecorView(), R.id.hoslist);
		// Row 1 is checked so the assertion does not depend only on the first row rendering.
		assertEquals("东院", rowText(areas, 1, R.id.hostext));
		assertEquals("东湖路6号", rowText(areas, 1, R.id.hosaddress));
		tap(areas, 0);
		ListView deps = loaded(hos.getWindow().getDecorView(), R.id.deplist);
		assertEquals("骨科", rowText(deps, 1, R.id.deptext));
		tap(deps, 0);
		ListView doctors = loaded(hos.findViewById(R.id.fragment_layout), android.R.id.list);
		// Department 0 of area 0 has two doctors; tapping the second must open DocReserView with
		// docid "102".
		assertEquals(2, doctors.getAdapter().getCount());
		tap(doctors, 1);
		Intent doctor = shadowOf(hos).getNextStartedActivity();
		assertEquals(DocReserView.class.getName(), doctor.getComponent().getClassName());
		assertEquals("102", doctor.getStringExtra("docid"));
		// 右侧面板换到本院区的骨科
		hos.findViewById(R.id.right).performClick();
		// Opening the right panel must make it visible before its department list can be tapped.
		assertTrue(hos.findViewById(R.id.menu_layout_right).isShown());
		tap(loaded(hos.findViewById(R.id.menu_layout_right), android.R.id.list), 1);
		// The doctor list reloads asynchronously and keeps showing its old two rows until then, so
		// the wait is for exactly one row rather than any rows.
		waitFor(() -> {
			ListView list = (ListView) hos.findViewById(R.id.fragment_layout).findViewById(android.R.id.list);
			return list.getAdapter() != null && list.getAdapter().getCount() == 1;
		});
		assertEquals("张伟", rowText((ListView) hos.findViewById(R.id.fragment_layout).findViewById(android.R.id.list),
				0, R.id.docinfoname));
		// Choosing a department in the panel also closes the panel.
		assertFalse(hos.findViewById(R.id.menu_layout_right).isShown());
	}

	@Test
	public void failedAndEmptyAreasAndRefresh() throws Exception {
		// The server is stopped before the activity is built, so the first area request fails and
		// the failed view appears.
		server.stop();
		HosListView hos = Robolectric.buildActivity(HosListView.class).setup().get();
		waitFor(() -> hos.findViewById(R.id.id_hosfailed).isShown());
		// The field is reassigned so that later store edits reach the running stub. Empty areas
		// must then produce the empty view and hide the failed one after refresh.
		server = HospitalServer.start();
		server.store.hospital.put("areas", new JSONArray());
		hos.findViewById(R.id.id_refresh).performClick();
		waitFor(() -> hos.findViewById(R.id.id_hosempty).isShown());
		assertFalse(hos.findViewById(R.id.id_hosfailed).isShown());
	}

	@Test
	public void doctorPageCollectsAndSwitchesTabs() throws Exception {
		Intent intent = doctorIntent(0, 0, 0);
		DocReserView guest = Robolectric.buildActivity(DocReserView.class, intent).setup().get();
		guest.findViewById(R.id.attention_user).performClick();
		// As a guest, collecting must route to login instead of calling the server.
		assertEquals(LoginUser.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		loggedInUser("13800000001");
		// The same activity is reused after logging in, so the collect button has to read the
		// login state when it is tapped, not when the page was created.
		DocReserView doctor = guest;
		assertEquals("王建国", text(doctor.getWindow().getDecorView(), R.id.user_name));
		assertEquals("心内科", text(doctor.getWindow().getDecorView(), R.id.user_book));
		assertEquals("主任医师", text(doctor.getWindow().getDecorView(), R.id.user_posts));
		TextView collect = (TextView) doctor.findViewById(R.id.attention_user);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		// Each toggle waits for the label to change before counting favourites, because the label
		// is updated only after the server reply.
		waitFor(() -> collect.getText().toString().equals("已收藏"));
		assertEquals(1, server.store.favourites.size());
		collect.performClick();
		waitFor(() -> collect.getText().toString().equals("收藏"));
		assertEquals(0, server.store.favourites.size());
		assertEquals("已取消收藏", lastToast());

		// Row 1 is a slot with no places, so it shows the not-bookable label instead of a booking
		// action.
		ListView slots = loaded(doctor.findViewById(R.id.content), android.R.id.list);
		assertEquals("2030-01-07", rowText(slots, 0, R.id.booktime));
		assertEquals("不可预约", rowText(slots, 1, R.id.book));
		// This tab shows the doctor's introduction and hides the slot list; the other tab brings
		// the list back.
		doctor.findViewById(R.id.id_doc_reserviceImagement).performClick();
		waitFor(() -> doctor.findViewById(R.id.doccontent) != null && doctor.findViewById(R.id.doccontent).isShown());
		assertTrue(text(doctor.getWindow().getDecorView(), R.id.doccontent).contains("冠心病"));
		assertFalse(slots.isShown());
		doctor.findViewById(R.id.id_doc_reservieImage).performClick();
		waitFor(() -> slots.isShown());
	}

	@Test
	public void picksSlot() throws Exception {
		Intent intent = doctorIntent(0, 0, 0);
		DocReserView guest = Robolectric.buildActivity(DocReserView.class, intent).setup().get();
		// Tapping a full slot must raise a dialog, not start an activity, even for a guest.
		tap(loaded(guest.findViewById(R.id.content), android.R.id.list), 1);
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前排班不可预约", shadowOf(full).getMessage().toString());
		assertEquals(LoginUser.class.getName(), slotIntent(guest, 0).getComponent().getClassName());

		loggedInUser("13800000002");
		// After logging in, a new page is built from the same intent so it starts with the
		// logged-in state.
		DocReserView doctor = Robolectric.buildActivity(DocReserView.class, intent).setup().get();
		Intent order = slotIntent(doctor, 0);
		assertEquals(OrderingList.class.getName(), order.getComponent().getClassName());
		// The chosen slot travels as a Parcelable OrderTimeBean under "timeextra", and its reg_id
		// identifies visit 1001.
		assertEquals("1001", ((OrderTimeBean) order.getParcelableExtra("timeextra")).getReg_id());
	}

	@Test
	public void reservesWithOfflinePayment() throws Exception {
		userWithCard("13800000003");
		OrderingList order = ordering(1, 0);
		assertEquals("李秀兰", text(order.getWindow().getDecorView(), R.id.orderdoctor));
		// Confirming before choosing a patient is refused locally with a toast, before any
		// request.
		order.findViewById(R.id.sure).performClick();
		assertEquals("请选择就诊人", lastToast());
		order.findViewById(R.id.personlayout).performClick();
		AlertDialog cards = ShadowAlertDialog.getLatestAlertDialog();
		// Two items: the user's one card plus an entry that opens VistingCard for a result.
		assertEquals(2, shadowOf(cards).getItems().length);
		shadowOf(cards).clickOnItem(1);
		assertEquals(VistingCard.class.getName(),
				shadowOf(order).getNextStartedActivityForResult().intent.getComponent().getClassName());
		order.findViewById(R.id.personlayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("张三", text(order.getWindow().getDecorView(), R.id.nametext));
		order.findViewById(R.id.sure).performClick();
		assertEquals("请选择支付方式", lastToast());
		order.findViewById(R.id.paylayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("医院现场支付"));
		order.findViewById(R.id.sure).performClick();
		// On success the order page finishes and opens OrderedList with flag "2". The stored
		// reservation stays unpaid ("0") because payment happens on site.
		waitFor(order::isFinishing);
		Intent list = shadowOf(order).getNextStartedActivity();
		assertEquals(OrderedList.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("flag"));
		assertEquals("预约成功", lastToast());
		assertEquals(1, server.store.reservations.size());
		assertEquals("0", server.store.reservations.get(0).getString("paid"));

		// 李秀兰的唯一号已约满
		DocReserView doctor = Robolectric.buildActivity(DocReserView.class, doctorIntent(0, 0, 1)).setup().get();
		// The second doctor's only slot had one place, and this reservation used it, so the slot
		// now reads not bookable.
		assertEquals("不可预约", rowText(loaded(doctor.findViewById(R.id.content), android.R.id.list), 0, R.id.book));
	}

	@Test
	public void refusesFullSlot() throws Exception {
		userWithCard("13800000004");
		OrderingList order = ordering(1, 0);
		// The page already showed the slot as bookable; zeroing its places afterwards makes only
		// the server-side check refuse the order.
		visit("1003").put("places", 0);
		reserve(order, 0);
		waitFor(() -> "该排班已约满".equals(lastToast()));
		assertEquals(0, server.store.reservations.size());
	}

	@Test
	public void refusesBadToken() throws Exception {
		JSONObject user = userWithCard("13800000005");
		OrderingList order = ordering(0, 0);
		// The token is changed on the server after the page loaded, so the reserve request carries
		// a token the server no longer accepts.
		user.put("token", "renewed");
		reserve(order, 0);
		waitFor(() -> "请先登录".equals(lastToast()));
		assertEquals(0, server.store.reservations.size());
		// A refused request must not consume a place; visit 1001 still has its two.
		assertEquals(2, visit("1001").getInt("places"));
	}

	@Test
	public void refusesAnotherUsersCard() throws Exception {
		userWithCard("13800000006");
		JSONObject user = loggedInUser("13800000007");
		// The card belongs to the first user while the token belongs to the second. The request is
		// built by hand because the app's card dialog would never offer another user's card.
		Map<String, String> form = new HashMap<String, String>();
		form.put("actiontime", "20300101120000");
		form.put("card_id", server.store.cards.get(0).getString("id"));
		form.put("hospital_id", "4");
		form.put("payment_id", "1");
		form.put("token", user.getString("token"));
		form.put("visit_id", "1001");
		// The signature is computed over every other field, so sign must be added last and is not
		// part of its own input.
		form.put("sign", HospitalServer.sign(form));
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// Field order follows the HashMap, and a trailing '&' is left on the body.
			body.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		HttpURLConnection http = (HttpURLConnection) new URL(
				"https://app.clinic.example/index.php/Appapi/hospital/reserve").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(body.toString().getBytes("UTF-8"));
		JSONObject reply = new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8"));
		// The stub answers with type false and a card-not-found message instead of an HTTP error,
		// and stores nothing.
		assertFalse(reply.getBoolean("type"));
		assertEquals("就诊卡不存在", reply.getString("msg"));
		assertEquals(0, server.store.reservations.size());
	}

	@Test
	public void cancelledOnlinePaymentLeavesOrderUnpaid() throws Exception {
		userWithCard("13800000008");
		OrderingList order = ordering(0, 0);
		reserve(order, 1);
		// The app must pass the trade number the server stored on the reservation to the payment
		// SDK.
		waitFor(() -> server.store.reservations.size() == 1
				&& server.store.reservations.get(0).optString("tn").equals(UPPayAssistEx.lastTn()));
		waitFor(() -> true);
		assertEquals("0", server.store.reservations.get(0).optString("paid"));
		// Without a success answer from the SDK, the order stays unpaid and no list page opens.
		assertEquals(null, shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void verifiedOnlinePaymentMarksOrderPaid() throws Exception {
		userWithCard("13800000009");
		OrderingList order = ordering(0, 0);
		// This must be armed before reserve, so that the SDK's next answer is success.
		UPPayAssistEx.answerSuccessOnce();
		reserve(order, 1);
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent list = shadowOf(order).getNextStartedActivity();
		assertEquals(OrderedList.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("flag"));
		// The app reports the verified payment, and the server marks the reservation paid.
		assertEquals("1", server.store.reservations.get(0).getString("paid"));
	}

	@Test
	public void favouriteDoctors() throws Exception {
		JSONObject user = loggedInUser("13800000010");
		Activity empty = Robolectric.buildActivity(DocFovView.class).setup().get();
		waitFor(() -> empty.findViewById(R.id.id_docfavempty).isShown());

		// The favourite is written straight to the store and a new DocFovView is built, because
		// the first instance already loaded its empty list.
		server.store.favourites.add(new JSONObject().put("member_id", user.getString("id")).put("doctor_id", "201"));
		DocFovView fav = Robolectric.buildActivity(DocFovView.class).setup().get();
		ListView list = loaded(fav.getWindow().getDecorView(), R.id.hosstorelist);
		assertEquals("陈静", rowText(list, 0, R.id.docinfoname));
		tap(list, 0);
		Intent doctor = shadowOf(fav).getNextStartedActivity();
		assertEquals(DocReserView.class.getName(), doctor.getComponent().getClassName());
		assertEquals("201", doctor.getStringExtra("docid"));
		// The favourite row carries both the doctor id and its department id into the doctor page.
		assertEquals("21", doctor.getStringExtra("depid"));
	}
}
