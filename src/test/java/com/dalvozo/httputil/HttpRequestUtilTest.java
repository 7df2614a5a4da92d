/*
 * Tests HttpRequestUtil's POST against the test server, and Utility's JSON parsers. post sends one
 * request and blocks in waitFor until one of the three listener callbacks fills the shared outcome
 * slot, so a test reads outcome[0] only after the reply has been handled. signed computes the sign
 * from the map's other entries. Any entry added after signing therefore leaves the sign stale, and
 * the wrong-sign test relies on that.
 */
package com.dalvozo.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvozo.AppTestCase;
import com.dalvozo.interfaces.BaseSingleLoadedListener;
import com.dalvozo.util.EncodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** HttpRequestUtil's three outcomes, the server's sign check, and Utility's parsing rules. */
public class HttpRequestUtilTest extends AppTestCase {
	/**
	 * A one-element array lets the anonymous listener write a result. It stays null until a
	 * callback runs, and that is the condition waitFor polls.
	 */
	private final String[] outcome = new String[1];

	private void post(String url, Map<String, String> map) {
		new HttpRequestUtil().HttpPostRequest(url, "TAG", map, new BaseSingleLoadedListener() {
			public void onSuccess(String eventTag, JSONObject response) {
				// The success text carries the event tag and data.version_code, so the assertion
				// shows both which callback ran and what it parsed.
				outcome[0] = "success " + eventTag + " " + response.optJSONObject("data").optString("version_code");
			}

			public void onError(String eventTag, String error_msg) {
				outcome[0] = "error " + eventTag + " " + error_msg;
			}

			public void onException(String exception_msg) {
				outcome[0] = "exception";
			}
		});
		waitFor(() -> outcome[0] != null);
	}

	private static Map<String, String> signed(Map<String, String> map) {
		// The digest covers the trimmed getValue of the map as it stands before sign is put. Keys
		// added later are not covered by it.
		map.put("sign", EncodeUtil.getEncode("MD5", HttpRequestUtil.getValue(map).trim()));
		return map;
	}

	@Test
	public void typeTrueAnswersSuccess() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hospital_id", "4");
		map.put("actiontime", "1700000000");
		post("https://app.hospital.example/index.php/Appapi/app/info?", signed(map));
		assertEquals("success TAG 1", outcome[0]);
	}

	@Test
	public void wrongSignIsRefusedWithServersMessage() {
		// The empty map is signed first and hospital_id is added afterwards, so the server's
		// recomputed sign differs and onError receives the server's own message.
		Map<String, String> map = signed(new HashMap<String, String>());
		map.put("hospital_id", "4");
		post("https://app.hospital.example/index.php/Appapi/app/info?", map);
		assertEquals("error TAG 签名错误", outcome[0]);
	}

	@Test
	public void noJsonReplyIsAnException() {
		// An unknown route gives no JSON reply, and the listener reports that through onException,
		// not onError.
		post("https://app.hospital.example/index.php/Appapi/no/such?", signed(new HashMap<String, String>()));
		assertEquals("exception", outcome[0]);
	}

	@Test
	public void parsersKeepWhatPrecedesABadEntry() throws Exception {
		JSONObject reply = new JSONObject("{\"type\":true,\"data\":[{\"id\":\"1\",\"member_id\":\"2\",\"hospital_id\":\"4\","
				+ "\"name\":\"a\",\"cardno\":\"c\",\"telephone\":\"t\",\"idcard\":\"i\",\"addtime\":\"0\"},{\"id\":\"2\"}]}");
		// The second entry has only an id. The parser stops at it but keeps the complete first
		// entry, which gives a size of 1.
		assertEquals(1, Utility.getCardResponse(reply).size());
		reply.put("type", false);
		// With type false the card parser returns an empty list, even though data still holds
		// entries.
		assertEquals(0, Utility.getCardResponse(reply).size());
		assertNull(Utility.getErrorMessage(new JSONObject("{}")));
		assertEquals("", Utility.handleCodeResponse(new JSONObject("{\"data\":{}}")));
		List<String> banners = Utility.GetBannerList(new JSONObject("{\"data\":[{\"thumb\":\"a.png\"},{}]}"));
		// Each thumb path is prefixed with the server's base address. An entry without thumb
		// yields the bare base address.
		assertEquals("http://app.hospital.example/a.png", banners.get(0));
		assertEquals("http://app.hospital.example/", banners.get(1));
		assertTrue(Utility.handleResponse(new JSONObject("{\"type\":true}")));
	}
}
