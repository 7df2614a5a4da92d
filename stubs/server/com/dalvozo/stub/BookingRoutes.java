package com.dalvozo.stub;

import java.time.Year;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the stand-in server (see HospitalServer): booking a doctor. Areas, departments,
 * doctors, visits (the schedule; each visit's "places" is the number of free places, an int) and
 * payment methods come from stubs/seed/hospital.json; reserve takes a place and adds a reservation
 * to store.reservations, apppay hands out a tn for an unpaid online order (kept on the reservation
 * as "tn"), and union_verify_appdata marks the order of a verified tn paid. Favourites are kept
 * per user in store.favourites.
 */
class BookingRoutes {
	static void register(final HospitalServer server) {
		final Store store = server.store;
		final JSONObject hos = store.hospital;

		// 院区列表
		server.route("Appapi/hospital/list_area", r -> HospitalServer.ok("", where(hos.getJSONArray("areas"),
				"hospital_id", r.get("hospital_id"))));
		// 院区的科室
		server.route("Appapi/hospital/list_department", r -> HospitalServer.ok("",
				where(hos.getJSONArray("departments"), "area_id", r.get("area_id"))));
		// 科室的医生；date 为空时全部，否则只列当天有排班的；favorited 按 token 的用户
		server.route("Appapi/hospital/list_doctor", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				JSONArray doctors = new JSONArray();
				JSONArray all = where(hos.getJSONArray("doctors"), "department_id", r.get("department_id"));
				for (int i = 0; i < all.length(); i++) {
					JSONObject doctor = all.getJSONObject(i);
					if (!r.get("date").isEmpty() && where(where(hos.getJSONArray("visits"), "doctor_id",
							doctor.getString("id")), "regdate", r.get("date")).length() == 0) {
						continue;
					}
					doctors.put(doctorJson(store, doctor).put("favorited",
							user != null && favourite(store, user, doctor.getString("id")) != null));
				}
				return HospitalServer.ok("", doctors);
			}
		});
		// 医生的排班
		server.route("Appapi/hospital/list_visit", r -> {
			synchronized (store) {
				JSONArray visits = new JSONArray();
				JSONArray all = where(hos.getJSONArray("visits"), "doctor_id", r.get("doctor_id"));
				for (int i = 0; i < all.length(); i++) {
					visits.put(visitJson(hos, all.getJSONObject(i)));
				}
				return HospitalServer.ok("", visits);
			}
		});
		// 预约：占一个号，生成预约记录
		server.route("Appapi/hospital/reserve", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("请先登录");
				}
				JSONObject card = null;
				for (JSONObject c : store.cards) {
					if (c.optString("id").equals(r.get("card_id"))
							&& c.optString("member_id").equals(user.getString("id"))) {
						card = c;
					}
				}
				if (card == null) {
					return HospitalServer.fail("就诊卡不存在");
				}
				JSONObject visit = byId(hos.getJSONArray("visits"), r.get("visit_id"));
				if (visit == null) {
					return HospitalServer.fail("排班不存在");
				}
				JSONObject payment = byId(hos.getJSONArray("payments"), r.get("payment_id"));
				if (payment == null) {
					return HospitalServer.fail("支付方式不存在");
				}
				if (visit.getInt("places") <= 0) {
					return HospitalServer.fail("该排班已约满");
				}
				visit.put("places", visit.getInt("places") - 1);
				JSONObject v = visitJson(hos, visit);
				JSONObject area = byId(hos.getJSONArray("areas"), v.getString("area_id"));
				String id = store.newId();
				int rank = 1;
				for (JSONObject o : store.reservations) {
					if (o.optString("visit_id").equals(visit.getString("id"))) {
						rank++;
					}
				}
				String idcard = card.optString("idcard");
				String sex = "", age = "";
				if (idcard.length() == 18) {
					sex = (idcard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
					age = String.valueOf(Year.now().getValue() - Integer.parseInt(idcard.substring(6, 10)));
				}
				JSONObject order = new JSONObject().put("id", id).put("no", "NO" + id)
						.put("rankid", String.valueOf(rank)).put("hospital", hos.getString("name"))
						.put("area", area.getString("name")).put("department", v.getString("department"))
						.put("workaddr", v.getString("workaddr")).put("worktime", v.getString("worktime"))
						.put("weekday", v.getString("weekday")).put("doctor", v.getString("doctor"))
						.put("name", card.optString("name")).put("sex", sex).put("age", age)
						.put("cardno", card.optString("cardno")).put("telephone", card.optString("telephone"))
						.put("price", v.getString("price")).put("regdate", v.getString("regdate"))
						.put("state", "0").put("paid", "0").put("order_id", "OD" + id)
						.put("payment", new JSONObject().put("id", payment.getString("id"))
								.put("showname", payment.getString("showname")).put("nid", payment.getString("nid")))
						.put("member_id", user.getString("id")).put("visit_id", visit.getString("id"))
						.put("card_id", card.getString("id"));
				store.reservations.add(order);
				return HospitalServer.ok("预约成功", order);
			}
		});
		// 支付方式
		server.route("Appapi/pay/list_payment", r -> HospitalServer.ok("", where(hos.getJSONArray("payments"),
				"hospital_id", r.get("hospital_id"))));
		// 在线支付下单：本人未付款的在线支付预约，返回银联流水号 tn
		server.route("Appapi/pay/apppay", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("请先登录");
				}
				JSONObject order = null;
				for (JSONObject o : store.reservations) {
					if (o.optString("order_id").equals(r.get("order_id"))
							&& o.optString("member_id").equals(user.getString("id"))) {
						order = o;
					}
				}
				if (order == null) {
					return HospitalServer.fail("订单不存在");
				}
				JSONObject payment = byId(hos.getJSONArray("payments"), r.get("payment_id"));
				if (payment == null || !payment.getString("type").equals("online")) {
					return HospitalServer.fail("该订单不支持在线支付");
				}
				if (!order.getString("state").equals("0") || order.getString("paid").equals("1")) {
					return HospitalServer.fail("该订单无需支付");
				}
				String tn = "TN" + System.currentTimeMillis() + store.newId();
				order.put("tn", tn);
				return HospitalServer.ok("", new JSONObject().put("tn", tn));
			}
		});
		// 银联支付结果验签：result_data 的 data 为 "pay_result=success&tn=..."，tn 为本服务发出的
		server.route("Appapi/pay/union_verify_appdata", r -> {
			synchronized (store) {
				Map<String, String> result = new HashMap<String, String>();
				try {
					for (String pair : new JSONObject(r.get("receive")).getString("data").split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							result.put(pair.substring(0, eq), pair.substring(eq + 1));
						}
					}
				} catch (Exception e) {
					return HospitalServer.fail("验签失败");
				}
				if (!"success".equals(result.get("pay_result")) || result.get("tn") == null) {
					return HospitalServer.fail("验签失败");
				}
				for (JSONObject o : store.reservations) {
					if (o.optString("tn").equals(result.get("tn"))) {
						o.put("paid", "1");
						return HospitalServer.ok("支付成功", null);
					}
				}
				return HospitalServer.fail("订单不存在");
			}
		});
		// 收藏医生
		server.route("Appapi/user/add_favorite", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("请先登录");
				}
				if (!r.get("favorite_type").equals("doctor")
						|| byId(hos.getJSONArray("doctors"), r.get("favorite_id")) == null) {
					return HospitalServer.fail("医生不存在");
				}
				if (favourite(store, user, r.get("favorite_id")) == null) {
					store.favourites.add(new JSONObject().put("member_id", user.getString("id"))
							.put("doctor_id", r.get("favorite_id")));
				}
				return HospitalServer.ok("收藏成功", null);
			}
		});
		// 取消收藏
		server.route("Appapi/user/delete_favorite", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("请先登录");
				}
				JSONObject fav = favourite(store, user, r.get("favorite_id"));
				if (fav == null) {
					return HospitalServer.fail("未收藏该医生");
				}
				store.favourites.remove(fav);
				return HospitalServer.ok("已取消收藏", null);
			}
		});
		// 收藏的医生：每项外层 area_id、department_id，内层 doctor
		server.route("Appapi/user/list_favorite", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("请先登录");
				}
				JSONArray list = new JSONArray();
				for (JSONObject fav : store.favourites) {
					JSONObject doctor = byId(hos.getJSONArray("doctors"), fav.getString("doctor_id"));
					if (fav.getString("member_id").equals(user.getString("id")) && doctor != null) {
						list.put(new JSONObject().put("area_id", doctor.getString("area_id"))
								.put("department_id", doctor.getString("department_id"))
								.put("doctor", doctorJson(store, doctor)));
					}
				}
				return HospitalServer.ok("", list);
			}
		});
	}

	/** 医生：seed 字段加科室名和收藏数 */
	private static JSONObject doctorJson(Store store, JSONObject doctor) throws Exception {
		JSONObject json = new JSONObject(doctor.toString());
		json.put("department", byId(store.hospital.getJSONArray("departments"),
				doctor.getString("department_id")).getString("name"));
		int count = 0;
		for (JSONObject fav : store.favourites) {
			if (fav.getString("doctor_id").equals(doctor.getString("id"))) {
				count++;
			}
		}
		json.put("favorite", String.valueOf(count));
		return json;
	}

	/** 排班：getTimeResponse 读的字段，reservable 为是否还有号 */
	private static JSONObject visitJson(JSONObject hos, JSONObject visit) throws Exception {
		JSONObject doctor = byId(hos.getJSONArray("doctors"), visit.getString("doctor_id"));
		JSONObject json = new JSONObject(visit.toString());
		json.remove("places");
		return json.put("doctor", doctor.getString("name")).put("area_id", doctor.getString("area_id"))
				.put("department", byId(hos.getJSONArray("departments"), doctor.getString("department_id"))
						.getString("name"))
				.put("hospital", hos.getString("name")).put("reservable", visit.getInt("places") > 0);
	}

	private static JSONObject favourite(Store store, JSONObject user, String doctorId) throws Exception {
		for (JSONObject fav : store.favourites) {
			if (fav.getString("member_id").equals(user.getString("id")) && fav.getString("doctor_id").equals(doctorId)) {
				return fav;
			}
		}
		return null;
	}

	static JSONObject byId(JSONArray array, String id) throws Exception {
		JSONArray found = where(array, "id", id);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	/** array 中 key 等于 value 的项 */
	private static JSONArray where(JSONArray array, String key, String value) throws Exception {
		JSONArray found = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optString(key).equals(value)) {
				found.put(array.getJSONObject(i));
			}
		}
		return found;
	}
}
