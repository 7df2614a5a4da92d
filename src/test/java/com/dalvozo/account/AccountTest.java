/*
 * Tests the account screens by driving their real views: login, registration with an SMS code,
 * password reset, the personal centre and feedback. Each test seeds server.store directly, types
 * into and clicks real activities, then waits for toasts or for the screen to finish. It then
 * checks both the app's stored account and the server's records. SMS codes come from the server's
 * stdout, captured by readServerLog.
 */
package com.dalvozo.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.HosListView;
import com.dalvozo.appointment.PersCenter;
import com.dalvozo.appointment.R;
import com.dalvozo.appointment.ReportChoose;
import com.dalvozo.menuset.DocFovView;
import com.dalvozo.menuset.FeedBackView;
import com.dalvozo.menuset.GetPhoneCode;
import com.dalvozo.menuset.ListCardDel;
import com.dalvozo.menuset.LoginUser;
import com.dalvozo.menuset.OrderedList;
import com.dalvozo.menuset.PutPhoneCode;
import com.dalvozo.menuset.ReNewPass;
import com.dalvozo.menuset.RegisterUser;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** 账号：登录、注册、找回密码、个人中心、意见反馈 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestCase {
	/**
	 * Holds everything printed to System.out during one test. JUnit creates a new instance per
	 * test, so each test starts with an empty buffer.
	 */
	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void readServerLog() {
		stdout = System.out;
		// Tees every write into the buffer and into the original stdout, so server output still
		// appears in the test log.
		System.setOut(new PrintStream(serverLog, true) {
			@Override
			public void write(byte[] buf, int off, int len) {
				super.write(buf, off, len);
				stdout.write(buf, off, len);
			}
		});
	}

	@After
	public void restoreLog() {
		// Restores the real stdout; otherwise later tests would keep writing into this test's
		// buffer.
		System.setOut(stdout);
	}

	private static String str(int id) {
		// Resolves string resources, so assertions follow the app's own messages instead of copied
		// text.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 短信网关替身写到服务器日志里的最后一个验证码 */
	private String codeFromLog(String mobile) {
		// Matches lines such as "[SMS] <mobile> <word> 验证码 123456". The loop keeps the last match,
		// so after a resend it returns the newest code, and it returns null if nothing was
		// printed.
		Matcher m = Pattern.compile("\\[SMS\\] " + mobile + " \\w+ 验证码 (\\d{6})").matcher(serverLog.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private JSONObject addUser(String mobile, String password) throws Exception {
		// Stores the password as the same double-MD5 hash the app sends, so a UI login with the
		// plain password matches it.
		JSONObject user = new JSONObject().put("id", server.store.newId()).put("mobile", mobile)
				.put("password", passwordHash(mobile, password)).put("token", "t-" + mobile).put("face", "");
		server.store.users.add(user);
		return user;
	}

	private LoginUser login(String mobile, String password) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// typing. The login request is asynchronous, so callers wait afterwards.
		LoginUser login = Robolectric.buildActivity(LoginUser.class).setup().get();
		type(login, R.id.accounts, mobile);
		type(login, R.id.password, password);
		click(login, R.id.loginin);
		return login;
	}

	@Test
	public void logInFromHome() throws Exception {
		addUser("13800000001", "secret1");
		ActivityController<FunctionChoose> home = Robolectric.buildActivity(FunctionChoose.class).setup();
		click(home.get(), R.id.id_per_view);
		// While logged out, tapping the person icon on the home screen must open LoginUser.
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginUser.class.getName(), next.getComponent().getClassName());
		LoginUser login = Robolectric.buildActivity(LoginUser.class, next).setup().get();
		type(login, R.id.accounts, "13800000001");
		type(login, R.id.password, "secret1");
		click(login, R.id.loginin);
		// The request answers on another thread. Waiting for isFinishing pumps the looper until
		// the success path closes the screen.
		waitFor(login::isFinishing);
		assertEquals(str(R.string.success_login), lastToast());
		ShaPreferenceHelper account = ShaPreferenceHelper.getInstance();
		assertTrue(account.getAccoutFlag());
		assertEquals("13800000001", account.getAccountName());
		assertEquals(server.store.userByMobile("13800000001").getString("token"), account.getAccountCookie());
		// Pauses and resumes the home screen before reading the drawer, which should then show the
		// mobile masked as 3 digits, ****, and the last 4.
		home.pause().resume();
		assertEquals("138****0001", text(home.get(), R.id.id_leftdrawer_name));
	}

	@Test
	public void logInChecksItsFields() {
		LoginUser login = Robolectric.buildActivity(LoginUser.class).setup().get();
		click(login, R.id.loginin);
		// Empty account is checked first, then empty password. Each toast is asserted without
		// waiting, so neither check sends a request.
		assertEquals(str(R.string.account_null), lastToast());
		type(login, R.id.accounts, "13800000001");
		click(login, R.id.loginin);
		assertEquals(str(R.string.pass_null), lastToast());
		// 只有键盘那样大的高度变化才切换标志的横竖布局
		View page = login.findViewById(R.id.loginpage), logo = login.findViewById(R.id.login_logo_layout_v);
		int width = page.getWidth(), height = page.getHeight();
		// Shrinking by 10 px keeps the vertical logo, halving the height hides it, and restoring
		// the full height shows it again.
		page.layout(0, 0, width, height - 10);
		assertEquals(View.VISIBLE, logo.getVisibility());
		page.layout(0, 0, width, height / 2);
		assertEquals(View.GONE, logo.getVisibility());
		page.layout(0, 0, width, height);
		assertEquals(View.VISIBLE, logo.getVisibility());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		addUser("13800000001", "secret1");
		login("13800000001", "wrong");
		// The server's refusal text arrives as the toast, and the stored account flag must stay
		// false.
		waitFor(() -> "手机号或密码错误".equals(lastToast()));
		assertFalse(ShaPreferenceHelper.getInstance().getAccoutFlag());
	}

	@Test
	public void register() {
		RegisterUser reg = Robolectric.buildActivity(RegisterUser.class).setup().get();
		type(reg, R.id.reg_phone, "13900000002");
		type(reg, R.id.reg_password, "pass22");
		click(reg, R.id.regsendcode);
		// Waits twice: first for the toast confirming the send, then for the button's countdown to
		// show (60).
		waitFor(() -> str(R.string.success_code).equals(lastToast()));
		waitFor(() -> text(reg, R.id.regsendcode).startsWith("(60)"));
		// Types the code the server printed for this number.
		type(reg, R.id.reg_emial, codeFromLog("13900000002"));
		click(reg, R.id.register_btn);
		waitFor(reg::isFinishing);
		assertEquals(str(R.string.success_register), lastToast());
		// The server keeps the hash, not the plain password. Registration also leaves the user
		// signed in, since the stored account name matches.
		assertEquals(passwordHash("13900000002", "pass22"), server.store.userByMobile("13900000002").optString("password"));
		assertEquals("13900000002", ShaPreferenceHelper.getInstance().getAccountName());
	}

	@Test
	public void registerChecksTheCode() {
		RegisterUser reg = Robolectric.buildActivity(RegisterUser.class).setup().get();
		click(reg, R.id.regsendcode);
		// Checks run in this order: phone, then password before a code is sent, then an empty
		// code, then a 5-digit code. All toasts are asserted without waiting, so every check
		// happens before any request.
		assertEquals(str(R.string.account_null), lastToast());
		type(reg, R.id.reg_phone, "13900000002");
		click(reg, R.id.regsendcode);
		assertEquals(str(R.string.pass_null), lastToast());
		click(reg, R.id.register_btn);
		assertEquals(str(R.string.code_null), lastToast());
		type(reg, R.id.reg_emial, "12345");
		click(reg, R.id.register_btn);
		assertEquals(str(R.string.code_error), lastToast());
	}

	@Test
	public void wrongCodeIsRefused() {
		RegisterUser reg = Robolectric.buildActivity(RegisterUser.class).setup().get();
		type(reg, R.id.reg_phone, "13900000002");
		type(reg, R.id.reg_password, "pass22");
		click(reg, R.id.regsendcode);
		waitFor(() -> str(R.string.success_code).equals(lastToast()));
		// Chooses a six-digit code that is guaranteed to differ from the real one.
		String wrong = codeFromLog("13900000002").equals("000000") ? "000001" : "000000";
		type(reg, R.id.reg_emial, wrong);
		click(reg, R.id.register_btn);
		waitFor(() -> "验证码错误".equals(lastToast()));
		// A refused registration must leave no user record behind.
		assertEquals(null, server.store.userByMobile("13900000002"));
	}

	@Test
	public void takenNumberIsRefused() throws Exception {
		addUser("13900000002", "old");
		RegisterUser reg = Robolectric.buildActivity(RegisterUser.class).setup().get();
		type(reg, R.id.reg_phone, "13900000002");
		type(reg, R.id.reg_password, "pass22");
		click(reg, R.id.regsendcode);
		// Sending a code for a number that is already registered is refused, and the store still
		// holds only the seeded user.
		waitFor(() -> "该手机号已注册".equals(lastToast()));
		assertEquals(1, server.store.users.size());
	}

	@Test
	public void forgottenPassword() throws Exception {
		addUser("13700000003", "oldpass");
		GetPhoneCode get = Robolectric.buildActivity(GetPhoneCode.class).setup().get();
		click(get, R.id.forget_btn);
		// An empty phone field gives error_toast before any request is sent.
		assertEquals(str(R.string.error_toast), lastToast());
		type(get, R.id.forgetreg_phone, "13700000003");
		click(get, R.id.forget_btn);
		// After sending the code, GetPhoneCode finishes itself and starts PutPhoneCode; that
		// intent is used to build the next screen.
		waitFor(get::isFinishing);
		PutPhoneCode put = Robolectric.buildActivity(PutPhoneCode.class, shadowOf(get).getNextStartedActivity()).setup().get();
		String first = codeFromLog("13700000003");
		type(put, R.id.code_pass, first.equals("000000") ? "000001" : "000000");
		click(put, R.id.code_put);
		// A wrong code gives code_error at once, without waiting for a reply.
		assertEquals(str(R.string.code_error), lastToast());
		// 重新获取：旧码作废，用新码
		click(put, R.id.code_reput);
		waitFor(() -> str(R.string.success_code).equals(lastToast()));
		String second = codeFromLog("13700000003");
		type(put, R.id.code_pass, second);
		click(put, R.id.code_put);
		// A correct code opens ReNewPass straight away, checked here without waiting.
		Intent renew = shadowOf(put).getNextStartedActivity();
		assertEquals(ReNewPass.class.getName(), renew.getComponent().getClassName());

		ReNewPass pass = Robolectric.buildActivity(ReNewPass.class, renew).setup().get();
		click(pass, R.id.renewpassword_btn);
		assertEquals(str(R.string.pass_null), lastToast());
		type(pass, R.id.new_password, "newpass");
		type(pass, R.id.renew_password, "other");
		click(pass, R.id.renewpassword_btn);
		// Empty passwords give pass_null, and two different entries give twice_null.
		assertEquals(str(R.string.twice_null), lastToast());
		type(pass, R.id.renew_password, "newpass");
		click(pass, R.id.renewpassword_btn);
		waitFor(pass::isFinishing);
		// A successful reset closes the screen and sends the user to LoginUser.
		assertEquals(LoginUser.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());

		// The old password must now be refused, and the new one must log in.
		login("13700000003", "oldpass");
		waitFor(() -> "手机号或密码错误".equals(lastToast()));
		LoginUser login = login("13700000003", "newpass");
		waitFor(login::isFinishing);
		assertTrue(ShaPreferenceHelper.getInstance().getAccoutFlag());
	}

	@Test
	public void personalCenter() throws Exception {
		JSONObject user = loggedInUser("13600000004");
		String id = user.getString("id");
		// Only card 1, reservations 1 and 2, and one favourite belong to this user. The rows with
		// member "other" must not be counted.
		server.store.cards.add(new JSONObject().put("id", "1").put("member_id", id).put("cardno", "20150001"));
		server.store.cards.add(new JSONObject().put("id", "2").put("member_id", "other").put("cardno", "20150002"));
		server.store.reservations.add(new JSONObject().put("id", "1").put("member_id", id));
		server.store.reservations.add(new JSONObject().put("id", "2").put("member_id", id));
		server.store.favourites.add(new JSONObject().put("member_id", id).put("doctor_id", "1"));
		server.store.favourites.add(new JSONObject().put("member_id", "other").put("doctor_id", "1"));

		ActivityController<FunctionChoose> home = Robolectric.buildActivity(FunctionChoose.class).setup();
		click(home.get(), R.id.id_per_view);
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		PersCenter per = Robolectric.buildActivity(PersCenter.class, next).setup().get();
		// The counts load asynchronously, so the test waits on one of them before reading the
		// rest.
		waitFor(() -> text(per, R.id.id_ordercount).equals("2"));
		assertEquals("1", text(per, R.id.id_cardcount));
		assertEquals("1", text(per, R.id.id_doccount));
		assertEquals("3", text(per, R.id.id_reportcount)); // 卡 20150001 的 2 份检验、1 份影像

		// Rows and expected screens line up by index. Only the orders row is also checked for the
		// extra flag "1".
		int[] rows = { R.id.perorder, R.id.percard, R.id.perdoc, R.id.perReport, R.id.perorderto };
		Class<?>[] screens = { OrderedList.class, ListCardDel.class, DocFovView.class, ReportChoose.class, HosListView.class };
		for (int i = 0; i < rows.length; i++) {
			click(per, rows[i]);
			Intent opened = shadowOf(per).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			if (i == 0) {
				assertEquals("1", opened.getStringExtra("flag"));
			}
		}

		// 头像：拍照 -> 裁剪账号名的照片
		click(per, R.id.ivator);
		// Item 0 of the media dialog is 拍照, which starts the camera.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(per).getNextStartedActivity();
		// The expected photo path is the external storage root plus the account's mobile and
		// ".jpg".
		Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "13600000004.jpg"));
		assertEquals(photo, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Returning RESULT_OK from the camera must start a crop of that same file.
		shadowOf(per).receiveResult(camera, Activity.RESULT_OK, null);
		Intent shot = shadowOf(per).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", shot.getAction());
		assertEquals(photo, shot.getData());

		// 头像：相册 -> 裁剪 -> 上传
		click(per, R.id.ivator);
		// Item 1 is 相册, which starts ACTION_PICK.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(per).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(per).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(per).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 150x150 red bitmap is returned as the crop's "data" extra; this is the image that gets
		// uploaded.
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		head.eraseColor(Color.RED);
		shadowOf(per).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		waitFor(() -> str(R.string.success_upload).equals(lastToast()));
		// Reads "face" from the same JSON object that sits in the server store, where the upload
		// recorded the file's path.
		String face = user.getString("face");
		assertNotEquals("", face);
		// Fetches that path through the server and checks that it serves exactly the bytes it
		// stored.
		HttpURLConnection get = (HttpURLConnection) new URL("http://app.hospital.example/" + face).openConnection();
		assertEquals(200, get.getResponseCode());
		try (InputStream in = get.getInputStream()) {
			assertArrayEquals(server.store.files.get(face), in.readAllBytes());
		}

		// 退出账号
		click(per, R.id.aboutquite);
		// Confirming the logout dialog must clear the login flag and start a fresh home screen
		// that shows 未登录.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper so anything the click posted runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShaPreferenceHelper.getInstance().getAccoutFlag());
		Intent back = shadowOf(per).getNextStartedActivity();
		assertEquals(FunctionChoose.class.getName(), back.getComponent().getClassName());
		FunctionChoose after = Robolectric.buildActivity(FunctionChoose.class, back).setup().get();
		assertEquals("未登录", text(after, R.id.id_leftdrawer_name));
	}

	@Test
	public void feedback() {
		FeedBackView feed = Robolectric.buildActivity(FeedBackView.class).setup().get();
		click(feed, R.id.submit_button);
		// Empty content is refused. Content and contact are saved on the server as "content" and
		// "email".
		assertEquals(str(R.string.error_toast), lastToast());
		type(feed, R.id.feedback_content_edit, "挂号页面打不开");
		type(feed, R.id.feedback_contact_edit, "me@example.com");
		click(feed, R.id.submit_button);
		waitFor(() -> str(R.string.success_feedback).equals(lastToast()));
		JSONObject saved = server.store.feedback.get(0);
		assertEquals("挂号页面打不开", saved.optString("content"));
		assertEquals("me@example.com", saved.optString("email"));
	}
}
