package com.dalvozo.stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the hospital server's patient-card endpoints (user/list_card, user/add_card,
 * user/delete_card): each user's cards by token, as Utility.getCardResponse and
 * getCardModelResponse read them.
 */
class CardRoutes {
	static void register(HospitalServer server) {
		Store store = server.store;

		server.route("Appapi/user/list_card", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			if (user == null) {
				return HospitalServer.fail("请先登录");
			}
			JSONArray list = new JSONArray();
			synchronized (store) {
				for (JSONObject card : store.cards) {
					if (card.getString("member_id").equals(user.getString("id"))
							&& card.getString("hospital_id").equals(request.get("hospital_id"))) {
						list.put(card);
					}
				}
			}
			return HospitalServer.ok("获取成功", list);
		});

		server.route("Appapi/user/add_card", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			if (user == null) {
				return HospitalServer.fail("请先登录");
			}
			JSONObject card = new JSONObject();
			for (String field : new String[] { "hospital_id", "name", "cardno", "telephone", "idcard" }) {
				String value = request.get(field);
				if (value == null || value.isEmpty()) {
					return HospitalServer.fail("就诊卡信息不完整");
				}
				card.put(field, value);
			}
			card.put("id", store.newId());
			card.put("member_id", user.getString("id"));
			card.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			synchronized (store) {
				store.cards.add(card);
			}
			return HospitalServer.ok("添加成功", card);
		});

		server.route("Appapi/user/delete_card", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			if (user == null) {
				return HospitalServer.fail("请先登录");
			}
			synchronized (store) {
				for (Iterator<JSONObject> it = store.cards.iterator(); it.hasNext();) {
					JSONObject card = it.next();
					if (card.getString("id").equals(request.get("card_id"))) {
						if (!card.getString("member_id").equals(user.getString("id"))) {
							break;
						}
						it.remove();
						return HospitalServer.ok("删除成功", null);
					}
				}
			}
			return HospitalServer.fail("就诊卡不存在");
		});
	}
}
