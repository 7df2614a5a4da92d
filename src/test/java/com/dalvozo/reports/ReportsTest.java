/*
 * Tests the report flows: card-based lab and imaging report lists fetched from the test server, a
 * lab report page filled from a LisBean, and the QR scanner path where a signed report code opens
 * the lab report. Tests change server.store (cards, users) before building activities, and lists
 * load asynchronously, so tapFirst and waitFor poll until data arrives. Scanner tests feed
 * synthetic NV21 frames to the shadowed camera's preview callback. ReportPrinter produces QR text
 * signed with a chosen private key, and only codes signed with the hospital key should open a
 * report.
 */
package com.dalvozo.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.GetReportFromCard;
import com.dalvozo.appointment.LisReportActivity;
import com.dalvozo.appointment.PacsReportActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.appointment.ReportChoose;
import com.dalvozo.appointment.ReportLisActivity;
import com.dalvozo.appointment.ReportPacActivity;
import com.dalvozo.appointment.ReportcardActivity;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuset.LoginUser;
import com.dalvozo.model.LisBean;
import com.dalvozo.stub.ReportPrinter;
import com.dalvozo.zbar.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ReportsTest extends AppTestCase {

	/**
	 * Adds a card owned by owner's id to the store. The store keeps reports under the card number,
	 * so cardno decides which lab and imaging reports the card lists later.
	 */
	private JSONObject addCard(JSONObject owner, String name, String cardno) throws Exception {
		JSONObject card = new JSONObject().put("id", server.store.newId()).put("member_id", owner.getString("id"))
				.put("hospital_id", "4").put("name", name).put("cardno", cardno).put("telephone", "13800000001")
				.put("idcard", "110101198003120017").put("addtime", "1447329600");
		server.store.cards.add(card);
		return card;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Asserts which class the last click started and builds it from that Intent. If nothing was
	 * started, the null Intent makes the call fail.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for a report list to load, then taps its first row and returns that row. */
	private static View tapFirst(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// The adapter is set only once the asynchronous reply arrives. Polling for a non-empty
		// adapter avoids reading a null or empty list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The row is built with no convertView so its texts can be checked, then performItemClick
		// fires the list's click listener as a tap would.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		return row;
	}

	@Test
	public void cardReports_listLabAndImagingReportsOfTheUsersCard() throws Exception {
		ReportChoose choose = Robolectric.buildActivity(ReportChoose.class).setup().get();
		choose.findViewById(R.id.reportcards).performClick();
		// With no logged-in user, the card-report button sends the user to LoginUser.
		assertEquals(LoginUser.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

		addCard(loggedInUser("13800000001"), "张三", "20150001");
		// Once a logged-in user owns a card, the same button opens the card list instead.
		choose.findViewById(R.id.reportcards).performClick();
		ReportcardActivity cards = open(choose, ReportcardActivity.class);
		assertEquals("张三", text(tapFirst(cards, R.id.report_card_list), R.id.card_itemName));
		GetReportFromCard card = open(cards, GetReportFromCard.class);
		// The card report chooser shows the card holder's name as its title.
		assertEquals("张三", text(card.getWindow().getDecorView(), R.id.titletext));

		card.findViewById(R.id.card_reportcards).performClick();
		ReportLisActivity lis = open(card, ReportLisActivity.class);
		View row = tapFirst(lis, R.id.reportlist);
		// Two lab reports are stored for this card. The count is checked only after tapFirst has
		// waited for the list to load.
		assertEquals(2, ((ListView) lis.findViewById(R.id.reportlist)).getAdapter().getCount());
		assertEquals("血常规", text(row, R.id.id_reportname));
		assertEquals("2015-11-12", text(row, R.id.id_reportdate));
		// Tapping a lab row passes the report as a parcelable LisBean under "LisBeanFlag". The
		// next page reads it from there.
		LisBean bean = shadowOf(lis).getNextStartedActivity().getParcelableExtra("LisBeanFlag");
		assertEquals("L20151112001", bean.getLisNo());

		card.findViewById(R.id.card_reportcodes).performClick();
		ReportPacActivity pacs = open(card, ReportPacActivity.class);
		assertEquals("胸部正位片", text(tapFirst(pacs, R.id.reportlist), R.id.id_reportname));
		PacsReportActivity pac = open(pacs, PacsReportActivity.class);
		View page = pac.getWindow().getDecorView();
		assertEquals("胸部正位片", text(page, R.id.titletext));
		// The imaging report page fills result, findings, patient, checking doctor and both dates
		// from the tapped row's data.
		assertEquals("心肺未见明显异常。", text(page, R.id.id_pacresult));
		assertTrue(text(page, R.id.id_pacfind).startsWith("双肺纹理清晰"));
		assertEquals("张三", text(page, R.id.id_reportname));
		assertEquals("孙主任", text(page, R.id.id_checkerdoc));
		assertEquals("2015-11-15", text(page, R.id.id_testtimedate));
		assertEquals("2015-11-16", text(page, R.id.id_checktimedate));
	}

	@Test
	public void labReport_showsPatientDoctorsDatesAndOneRowPerItem() throws Exception {
		// The lab reports stored for another card are parsed directly with getListLis, with no
		// network. The card number and id card on the bean come from that parse.
		JSONArray stored = server.store.reports.getJSONObject("cards").getJSONObject("20150002").getJSONArray("lis");
		LisBean bean = Utility.getListLis(new JSONObject().put("data", stored)).get(0);
		assertEquals("20150002", bean.getLisCardNo());
		assertEquals("110101198707200026", bean.getLisIdCard());
		// An explicit Intent carrying the bean stands in for the one a list tap would send.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LisReportActivity.class);
		intent.putExtra("LisBeanFlag", bean);
		LisReportActivity report = Robolectric.buildActivity(LisReportActivity.class, intent).setup().get();
		View page = report.getWindow().getDecorView();
		assertEquals("尿常规", text(page, R.id.titletext));
		assertEquals("李四", text(page, R.id.id_reportname));
		assertEquals("28", text(page, R.id.id_reportsage));
		assertEquals("女", text(page, R.id.id_reportsex));
		assertEquals("L20151201003", text(page, R.id.id_reportnum));
		assertEquals("妇科", text(page, R.id.id_reportdep));
		assertEquals("王护士", text(page, R.id.id_collecterdoc));
		assertEquals("陈检验", text(page, R.id.id_techniciandoc));
		assertEquals("刘主任", text(page, R.id.id_checkerdoc));
		assertEquals("2015-12-01", text(page, R.id.id_testtimedate));
		assertEquals("2015-12-01", text(page, R.id.id_checktimedate));
		ListView items = (ListView) report.findViewById(R.id.reportlislist);
		// One row per stored test item. The third row is built through getView(2) to check name,
		// value and reference range.
		assertEquals(3, items.getAdapter().getCount());
		View last = items.getAdapter().getView(2, null, items);
		assertEquals("酸碱度", text(last, R.id.id_lisitemname));
		assertEquals("6.0", text(last, R.id.id_lisitemnum));
		assertEquals("4.5-8.0", text(last, R.id.id_lisitemcontrol));
	}

	/** Opens the scanner from ReportChoose with the camera permission granted. */
	private CaptureActivity openScanner() {
		// Camera permission is granted first so that the scanner opens the camera instead of
		// asking for it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ReportChoose choose = Robolectric.buildActivity(ReportChoose.class).setup().get();
		choose.findViewById(R.id.reportcodes).performClick();
		return open(choose, CaptureActivity.class);
	}

	/** Renders text as a QR code into an NV21 preview frame of the camera's preview size and hands it over. */
	private static void showFrame(CaptureActivity scanner, String text) throws Exception {
		// The activity's mCamera field is read by reflection to learn the preview size that frames
		// must match.
		Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes.
		// For a 640x480 preview that is 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Chroma 128 is neutral and luma 255 is white, so before drawing the frame is a plain
		// white image.
		java.util.Arrays.fill(frame, (byte) 128);
		java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		// With null text the frame stays blank, which is the case where no code is found.
		if (text != null) {
			// The QR square is as tall as the preview so it fits vertically, and left centers it
			// horizontally. For 640x480 and a 480-wide matrix, left is (640-480)/2 = 80. Dark
			// modules set luma to 0.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
			int left = (size.width - matrix.getWidth()) / 2;
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						frame[y * size.width + left + x] = 0;
					}
				}
			}
		}
		// The frame is handed to the registered preview callback as if the camera had delivered
		// it.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private String printed(String reportId, PrivateKey key) throws Exception {
		// Loads the stored lab report with the given id and turns it into QR text signed with key.
		return ReportPrinter.qrText(ReportPrinter.storedLisReport(server.store, reportId), key);
	}

	@Test
	public void scan_reportQrCodeOpensTheLabReport() throws Exception {
		CaptureActivity scanner = openScanner();
		// A blank frame decodes to nothing, so no activity starts.
		showFrame(scanner, null);
		assertNull(shadowOf(scanner).getNextStartedActivity());
		showFrame(scanner, printed("5001", ReportPrinter.hospitalKey()));
		Intent intent = shadowOf(scanner).getNextStartedActivity();
		assertEquals(LisReportActivity.class.getName(), intent.getComponent().getClassName());
		LisBean scanned = intent.getParcelableExtra("LisBeanFlag");
		assertEquals("20150001", scanned.getLisCardNo());
		assertEquals("110101198003120017", scanned.getLisIdCard());
		LisReportActivity report = Robolectric.buildActivity(LisReportActivity.class, intent).setup().get();
		assertEquals("血常规", text(report.getWindow().getDecorView(), R.id.titletext));
		assertEquals(4, ((ListView) report.findViewById(R.id.reportlislist)).getAdapter().getCount());
		// After a successful scan the scanner finishes itself.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void scan_tamperedOrForeignCodeIsRefusedAndScanningGoesOn() throws Exception {
		CaptureActivity scanner = openScanner();
		String genuine = printed("5001", ReportPrinter.hospitalKey());
		// Swapping the character at index 40 between 'A' and 'B' keeps the text decodable but
		// breaks the signature check.
		char c = genuine.charAt(40);
		showFrame(scanner, genuine.substring(0, 40) + (c == 'A' ? 'B' : 'A') + genuine.substring(41));
		assertEquals("不是本院的报告单二维码", lastToast());
		// Toasts are reset so that the next lastToast reflects only the second attempt.
		ShadowToast.reset();
		// A second 2048-bit RSA key gives a well-formed signature that was not made with the
		// hospital key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		SecureRandom seeded = SecureRandom.getInstance("SHA1PRNG", "SUN");
		seeded.setSeed(1);// 固定的外院密钥（取 JDK 自己的实现：Robolectric 先装的 Conscrypt 不认种子）：随机密钥偶尔印出合成帧解不出的二维码
		generator.initialize(2048, seeded);
		showFrame(scanner, printed("5001", generator.generateKeyPair().getPrivate()));
		assertEquals("不是本院的报告单二维码", lastToast());
		// Neither refused code started an activity.
		assertNull(shadowOf(scanner).getNextStartedActivity());

		// After the refusals the scanner keeps running, and the genuine code still opens the lab
		// report.
		showFrame(scanner, genuine);
		assertEquals(LisReportActivity.class.getName(),
				shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cardReports_anotherUsersCardIsRefused() throws Exception {
		// A second user with a token of their own owns the card.
		JSONObject other = new JSONObject().put("id", server.store.newId()).put("mobile", "13900000009")
				.put("token", "token-other");
		server.store.users.add(other);
		JSONObject card = addCard(other, "张三", "20150001");
		// The first user is logged in but asks for the other user's card id, so the server should
		// refuse.
		loggedInUser("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportLisActivity.class)
				.putExtra("cardName", "张三").putExtra("cardId", card.getString("id")).putExtra("cardType", "lis");
		ReportLisActivity lis = Robolectric.buildActivity(ReportLisActivity.class, intent).setup().get();
		// The failed view appears and the list adapter is never set, so no rows from the foreign
		// card reach the screen.
		waitFor(() -> lis.findViewById(R.id.id_reportfailed).getVisibility() == View.VISIBLE);
		assertNull(((ListView) lis.findViewById(R.id.reportlist)).getAdapter());
	}
}
