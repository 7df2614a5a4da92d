/*
 * Robolectric tests for FunctionChoose cover the auto-turning banner, the left drawer rows and the
 * version check, and the two-press back exit. They also check how stored login state is shown and
 * refreshed: ShaPreferenceHelper holds the account, FunctionChoose refreshes its counts from the
 * server on start, and a token the server rejects clears the login flag.
 */
package com.dalvozo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.ListaboutUs;
import com.dalvozo.appointment.R;
import com.dalvozo.menuset.FeedBackView;
import com.dalvozo.menuset.OrderDetail;
import com.dalvozo.utils.ShaPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTestCase {

	@Test
	public void bannerTurnsAndMenuOpensItsRows() {
		ActivityController<FunctionChoose> controller = Robolectric.buildActivity(FunctionChoose.class).setup();
		FunctionChoose home = controller.get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.cbLoopViewPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// Five seconds of main-looper time must turn the banner exactly one page, from 0 to 1.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());

		View menu = home.findViewById(R.id.id_list_drawer);
		assertFalse(menu.isShown());
		home.findViewById(R.id.id_page_choose).performClick();
		assertTrue(menu.isShown());
		assertEquals("未登录", ((TextView) home.findViewById(R.id.id_leftdrawer_name)).getText().toString());

		ListView rows = (ListView) menu;
		// Row 1 runs the version check instead of opening an activity, so it is skipped here and
		// tested separately below.
		Class<?>[] opens = { FeedBackView.class, null, OrderDetail.class, ListaboutUs.class };
		for (int i = 0; i < 4; i++) {
			if (opens[i] != null) {
				rows.performItemClick(null, i, i);
				assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			}
		}
		rows.performItemClick(null, 1, 1);
		// The server's version is not newer, so the check ends in the no-update toast.
		waitFor(() -> "没有发现新版本".equals(lastToast()));

		home.findViewById(R.id.id_man_view).performClick();
		assertEquals("即将开放，敬请期待", lastToast());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first back press only warns; the second, straight after it, finishes the activity.
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void checkForUpdateOffersNewerVersion() throws Exception {
		// A higher version code on the server makes the same menu row raise the update dialog with
		// the update_app message.
		server.store.app.getJSONObject("version").put("version_code", "3");
		FunctionChoose home = Robolectric.buildActivity(FunctionChoose.class).setup().get();
		((ListView) home.findViewById(R.id.id_list_drawer)).performItemClick(null, 1, 1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& home.getString(R.string.update_app).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void loggedInUserSeesMaskedNameAndFreshCounts() throws Exception {
		loggedInUser("13812345678");
		FunctionChoose home = Robolectric.buildActivity(FunctionChoose.class).setup().get();
		assertEquals("138****5678", ((TextView) home.findViewById(R.id.id_leftdrawer_name)).getText().toString());
		// The stored counts are overwritten with "9" and a new home screen is started. Its refresh
		// must replace the card count with the server's "0", since the user has no cards.
		ShaPreferenceHelper.getInstance().loginAccount("13812345678", "1", "token-13812345678", "9", "9", "9", "9", true);
		Robolectric.buildActivity(FunctionChoose.class).setup();
		waitFor(() -> "0".equals(ShaPreferenceHelper.getInstance().getAccountCard()));
	}

	@Test
	public void refusedTokenLogsOut() throws Exception {
		// The server does not know this token, so the home screen's refresh must log the account
		// out.
		ShaPreferenceHelper.getInstance().loginAccount("13812345678", "1", "stale", "0", "0", "0", "0", true);
		Robolectric.buildActivity(FunctionChoose.class).setup();
		waitFor(() -> !ShaPreferenceHelper.getInstance().getAccoutFlag());
	}
}
