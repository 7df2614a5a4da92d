package com.dalvozo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the hospital's report query (Appapi/hospital/list_report): the lab (lis) or imaging
 * (pacs) reports stored for a patient card, found by the card's number in stubs/seed/reports.json.
 * Only the card's owner (the user the token belongs to) may list them.
 */
class ReportRoutes {
	static void register(HospitalServer server) {
		Store store = server.store;
		server.route("Appapi/hospital/list_report", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			if (user == null) {
				return HospitalServer.fail("请先登录");
			}
			String type = request.get("type");
			if (!type.equals("lis") && !type.equals("pacs")) {
				return HospitalServer.fail("报告类型错误");
			}
			JSONObject card = null;
			synchronized (store) {
				for (JSONObject each : store.cards) {
					if (each.optString("id").equals(request.get("card_id"))) {
						card = each;
					}
				}
			}
			if (card == null || !card.optString("member_id").equals(user.optString("id"))) {
				return HospitalServer.fail("就诊卡不存在");
			}
			JSONObject stored = reportsOf(store, card.optString("cardno"));
			JSONArray list = stored == null ? new JSONArray() : stored.optJSONArray(type);
			return HospitalServer.ok("查询成功", list == null ? new JSONArray() : list);
		});
	}

	/** The reports stored for a card number ({"lis":[...],"pacs":[...]}), or null. */
	static JSONObject reportsOf(Store store, String cardno) {
		JSONObject cards = store.reports.optJSONObject("cards");
		return cards == null ? null : cards.optJSONObject(cardno);
	}
}
