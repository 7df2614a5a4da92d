/*
 * Robolectric base class. Before each test it starts a HospitalServer and exposes it as server;
 * after each test it joins the app's threads and stops the server. Helpers pump the main looper
 * until a condition holds, read the latest toast, compute the login password hash, and register a
 * user both in the server store and as the app's logged-in account.
 */
package com.dalvozo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvozo.stub.HospitalServer;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: each test gets a fresh stand-in server (the JVM's proxy points at it)
 * and helpers to wait for the app's requests and to log a user in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected HospitalServer server;

	@Before
	public void startServer() throws Exception {
		server = HospitalServer.start();
	}

	/**
	 * Lets the app's own threads (requests, downloads) that are still running end first: what they
	 * post is then dropped with this test's main looper, and can't run in the next test's setup,
	 * before its application exists.
	 */
	@After
	public void stopServer() throws InterruptedException {
		// Joins only threads whose class name starts with com.dalvozo., meaning thread subclasses
		// defined by the app. Each gets at most 15 s, so a stuck thread slows teardown instead of
		// hanging it.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.dalvozo.")) {
				thread.join(15000);
			}
		}
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Allows 15 s in total. Each pass idles the main looper so callbacks posted from request
		// threads run, then sleeps 20 ms before checking again.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	protected static String lastToast() {
		// Converts the toast's CharSequence to a String so tests can compare with equals; returns
		// null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** The password hash LoginUser sends: MD5(MD5(mobile) + "*###*" + MD5(password)). */
	protected static String passwordHash(String mobile, String password) {
		return EncodeUtil.getEncode("MD5", EncodeUtil.getEncode("MD5", mobile) + "*###*"
				+ EncodeUtil.getEncode("MD5", password));
	}

	/** Adds a user to the server and stores it in the app as logged in; returns the server's record. */
	protected JSONObject loggedInUser(String mobile) throws Exception {
		JSONObject user = new JSONObject();
		user.put("id", server.store.newId());
		user.put("mobile", mobile);
		// Uses the fixed password "secret1", so a test can also log this user in through the
		// LoginUser screen.
		user.put("password", passwordHash(mobile, "secret1"));
		user.put("token", "token-" + mobile);
		user.put("face", "");
		server.store.users.add(user);
		// Writes the same mobile, id and token into the app's preferences, so screens start out
		// logged in without going through LoginUser.
		ShaPreferenceHelper.getInstance().loginAccount(mobile, user.getString("id"), user.getString("token"),
				"0", "0", "0", "0", true);
		return user;
	}
}
