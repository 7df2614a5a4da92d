/*
 * Robolectric tests cover the patient-card screens and the GetBir helpers. ListCardDel, reached
 * from PersCenter, lists cards; VistingCard adds one; CardItemShow shows and deletes one;
 * SwipeMenuListView also deletes by swipe. Cards are seeded straight into server.store with
 * addCard, and otherUser seeds a second account so ownership checks can be tested. Child
 * activities are built from the intents their parent started, and their result intents are handed
 * back with receiveResult so the list is checked to update without reloading. Replacing a user's
 * token in the store makes the server refuse that user's later requests.
 */
package com.dalvozo.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.PersCenter;
import com.dalvozo.appointment.R;
import com.dalvozo.appointment.VistingCard;
import com.dalvozo.menuset.CardItemShow;
import com.dalvozo.menuset.ListCardDel;
import com.dalvozo.menuview.SwipeMenuListView;
import com.dalvozo.util.GetBir;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CardsTest extends AppTestCase {

	/**
	 * Every seeded card shares this ID number and the same phone, so the masked strings and the
	 * derived sex and birthday are constant across tests.
	 */
	private static final String IDCARD = "110101199003072345";

	private JSONObject addCard(JSONObject user, String name) throws Exception {
		JSONObject card = new JSONObject();
		// The card number is "C" plus the store id, so numbers stay unique when several cards are
		// added.
		card.put("id", server.store.newId());
		card.put("member_id", user.getString("id"));
		card.put("hospital_id", "4");
		card.put("name", name);
		card.put("cardno", "C" + card.getString("id"));
		card.put("telephone", "13812345678");
		card.put("idcard", IDCARD);
		card.put("addtime", "2024-01-01 10:00:00");
		server.store.cards.add(card);
		return card;
	}

	/** Opens the card list from the personal centre and waits until it has loaded. */
	private ListCardDel openList() {
		PersCenter center = Robolectric.buildActivity(PersCenter.class).setup().get();
		center.findViewById(R.id.percard).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		assertEquals(ListCardDel.class.getName(), intent.getComponent().getClassName());
		ListCardDel list = Robolectric.buildActivity(ListCardDel.class, intent).setup().get();
		// The loading view goes GONE after either success or failure, so callers must check the
		// failed and empty views themselves.
		waitFor(() -> list.findViewById(R.id.id_cardload).getVisibility() == View.GONE);
		return list;
	}

	private static SwipeMenuListView listView(Activity list) {
		return (SwipeMenuListView) list.findViewById(R.id.card_delete_list);
	}

	private static String text(Activity activity, View root, int id) {
		// With a null root the whole activity is searched; otherwise only inside the given row.
		return ((TextView) (root == null ? activity.findViewById(id) : root.findViewById(id))).getText().toString();
	}

	private static void confirmDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm handler may post work to the main looper; idling runs it before the caller's
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and there is no meta state. The event is recycled
		// after dispatch because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void listShowsOnlyTheUsersCards() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		addCard(user, "张三");
		addCard(otherUser(), "李四");
		ListCardDel list = openList();
		SwipeMenuListView lv = listView(list);
		// The other user's card must not be listed, even though it is in the same store.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("张三", text(list, row, R.id.cardper));
		// The masks keep the first three and last four characters: the 18-character ID becomes 3 +
		// 11 stars + 4, and the phone keeps 3 + 4 around four stars.
		assertEquals("110***********2345", text(list, row, R.id.cardid_dn));
		assertEquals("138****5678", text(list, row, R.id.cardphone));
		assertEquals(View.GONE, list.findViewById(R.id.id_cardempty).getVisibility());
	}

	@Test
	public void badTokenFailsThenRefreshShowsEmpty() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		user.put("token", "changed");
		ListCardDel list = openList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.id_cardfailed).getVisibility());
		// Restores the token the login helper assigned, so the refresh succeeds. With no cards it
		// must show the empty view, not the failed one.
		user.put("token", "token-13800000001");
		list.findViewById(R.id.id_refresh).performClick();
		waitFor(() -> list.findViewById(R.id.id_cardempty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.id_cardfailed).getVisibility());
	}

	@Test
	public void addCardStoresItAndShowsTheRow() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		ListCardDel list = openList();
		list.findViewById(R.id.card_backto).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		VistingCard add = Robolectric.buildActivity(VistingCard.class, intent).setup().get();
		((EditText) add.findViewById(R.id.add_name)).setText("王五");
		((EditText) add.findViewById(R.id.add_num)).setText(IDCARD);
		((EditText) add.findViewById(R.id.add_card)).setText("A1001");
		add.findViewById(R.id.sureaad).performClick();
		// With the phone left blank the form is refused locally and nothing is sent.
		assertEquals(add.getString(R.string.error_toast), lastToast());
		((EditText) add.findViewById(R.id.add_phone)).setText("13812345678");
		add.findViewById(R.id.sureaad).performClick();
		waitFor(add::isFinishing);
		assertEquals(1, server.store.cards.size());
		assertEquals(user.getString("id"), server.store.cards.get(0).getString("member_id"));
		// Robolectric does not return results between activities by itself, so the add screen's
		// result is handed back by hand. The list must add the row from that result.
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, listView(list).getAdapter().getCount());
		assertEquals("A1001", text(list, listView(list).getChildAt(0), R.id.cardsn));
		assertEquals(View.GONE, list.findViewById(R.id.id_cardempty).getVisibility());
	}

	@Test
	public void tapRowShowsTheCard() throws Exception {
		addCard(loggedInUser("13800000001"), "张三");
		ListCardDel list = openList();
		SwipeMenuListView lv = listView(list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		CardItemShow show = Robolectric.buildActivity(CardItemShow.class, intent).setup().get();
		assertEquals("张三", text(show, null, R.id.id_carddnames));
		assertEquals("110***********2345", text(show, null, R.id.id_carddpernums));
		// The detail page derives sex and birth date from the ID number instead of reading stored
		// fields.
		assertEquals("女", text(show, null, R.id.id_carddpersexs));
		assertEquals("1990-03-07", text(show, null, R.id.id_carddperages));
		assertEquals("138****5678", text(show, null, R.id.id_carddpertels));
	}

	@Test
	public void deleteFromCardShowRemovesTheRow() throws Exception {
		addCard(loggedInUser("13800000001"), "张三");
		ListCardDel list = openList();
		listView(list).performItemClick(listView(list).getChildAt(0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		CardItemShow show = Robolectric.buildActivity(CardItemShow.class, intent).setup().get();
		show.findViewById(R.id.id_card_delete).performClick();
		confirmDialog();
		waitFor(show::isFinishing);
		assertTrue(server.store.cards.isEmpty());
		// After deleting, the returned result must remove the row and bring back the empty view.
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
		assertEquals(0, listView(list).getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.id_cardempty).getVisibility());
	}

	@Test
	public void swipeLeftRevealsDeleteAndRemovesTheRow() throws Exception {
		addCard(loggedInUser("13800000001"), "张三");
		ListCardDel list = openList();
		SwipeMenuListView lv = listView(list);
		swipeDelete(list);
		waitFor(() -> lv.getAdapter().getCount() == 0);
		assertEquals(list.getString(R.string.success_delete), lastToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.id_cardempty).getVisibility());
		assertTrue(server.store.cards.isEmpty());
	}

	@Test
	public void refusedSwipeDeleteKeepsTheRow() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		addCard(user, "张三");
		ListCardDel list = openList();
		// The token is changed after the list loaded, so the list shows the row but the delete
		// request is refused and the row must stay.
		user.put("token", "changed");
		swipeDelete(list);
		waitFor(() -> "请先登录".equals(lastToast()));
		assertEquals(1, listView(list).getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.id_cardempty).getVisibility());
	}

	@Test
	public void cardAddedAfterAFailedLoadShowsItsRow() throws Exception {
		JSONObject user = loggedInUser("13800000001");
		JSONObject card = addCard(user, "张三");
		// The list load fails first. Adding a card afterwards must still insert a row, so the
		// adapter has to exist even after a failed load.
		user.put("token", "changed");
		ListCardDel list = openList();
		list.findViewById(R.id.card_backto).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("CARDBEAN",
				com.dalvozo.httputil.Utility.getCardModelResponse(new JSONObject().put("data", card))));
		assertEquals(1, listView(list).getAdapter().getCount());
	}

	/** Swipes the first row left, taps the delete item it reveals and confirms. */
	private static void swipeDelete(ListCardDel list) {
		SwipeMenuListView lv = listView(list);
		ViewGroup row = (ViewGroup) lv.getChildAt(0);
		// Touches are aimed at the vertical centre of the first row.
		float y = row.getTop() + row.getHeight() / 2f;
		// A 150-pixel drag to the left, in two moves, is enough for the row to settle fully open.
		touch(lv, MotionEvent.ACTION_DOWN, 300, y);
		touch(lv, MotionEvent.ACTION_MOVE, 250, y);
		touch(lv, MotionEvent.ACTION_MOVE, 150, y);
		touch(lv, MotionEvent.ACTION_UP, 150, y);
		// The menu is 90 dp wide; at density 2 that is 180 pixels, and the content must be shifted
		// left by exactly that.
		int width = Math.round(90 * list.getResources().getDisplayMetrics().density);
		View content = row.getChildAt(0);
		assertEquals(-width, (int) content.getTranslationX());
		// 删除项露出在行的右端，点击它
		View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		// The delete item fills the whole revealed menu width.
		assertEquals(width, delete.getWidth());
		// Down and up at the horizontal centre of the revealed strip count as a tap on the delete
		// item.
		touch(row, MotionEvent.ACTION_DOWN, row.getWidth() - width / 2f, row.getHeight() / 2f);
		touch(row, MotionEvent.ACTION_UP, row.getWidth() - width / 2f, row.getHeight() / 2f);
		// Idling lets the item's click run and raise the confirmation dialog before it is
		// confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		confirmDialog();
	}

	@Test
	public void anotherUsersCardCannotBeDeleted() throws Exception {
		JSONObject card = addCard(otherUser(), "李四");
		loggedInUser("13800000001");
		// CardItemShow is opened directly with the other user's card, since the list would never
		// show it. The server must refuse the delete and keep the card.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardItemShow.class);
		intent.putExtra("cardbean", com.dalvozo.httputil.Utility.getCardModelResponse(
				new JSONObject().put("data", card)));
		CardItemShow show = Robolectric.buildActivity(CardItemShow.class, intent).setup().get();
		show.findViewById(R.id.id_card_delete).performClick();
		confirmDialog();
		waitFor(() -> "就诊卡不存在".equals(lastToast()));
		assertEquals(1, server.store.cards.size());
	}

	@Test
	public void getBirReadsSexAndBirthdayFromTheIdNumber() {
		// getSex returns "1" for the shared ID and "0" for the other; getBirthday gives the dashed
		// date taken from the ID.
		assertEquals("1", GetBir.getSex(IDCARD));
		assertEquals("0", GetBir.getSex("110101198512310031"));
		assertEquals("1985-12-31", GetBir.getBirthday("110101198512310031"));
		assertEquals("138****5678", GetBir.maskMiddle("13812345678"));
	}

	/** A second user on the server, not logged in in the app. */
	private JSONObject otherUser() throws Exception {
		// The account has its own token on the server but is never logged in within the app.
		JSONObject other = new JSONObject();
		other.put("id", server.store.newId());
		other.put("mobile", "13900000009");
		other.put("token", "token-other");
		server.store.users.add(other);
		return other;
	}
}
