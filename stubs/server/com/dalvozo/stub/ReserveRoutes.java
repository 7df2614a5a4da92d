package com.dalvozo.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the stand-in server (see HospitalServer) for the user's reservations: the list, the
 * cancel, and the online pay page. The pay page stands in for the bank's online POS, which can't
 * be had: it is a billing stand-in that shows the order and its amount and always answers unpaid;
 * only a test's own call to markPaid marks an order paid. Its close button calls
 * easyy.onPayPageClose(), the app's JavaScript interface.
 */
public class ReserveRoutes {
	static void register(final HospitalServer server) {
		final Store store = server.store;

		server.route("Appapi/user/list_reserve", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			if (user == null) {
				return HospitalServer.fail("登录已失效，请重新登录");
			}
			List<JSONObject> own = new ArrayList<>();
			synchronized (store) {
				for (JSONObject reservation : store.reservations) {
					if (reservation.optString("member_id").equals(user.getString("id"))) {
						own.add(reservation);
					}
				}
			}
			own.sort(Comparator.comparing(reservation -> reservation.optString("regdate")));
			JSONArray rows = new JSONArray(own);
			return HospitalServer.ok("获取成功", rows);
		});

		server.route("Appapi/hospital/unreserve", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			if (user == null) {
				return HospitalServer.fail("登录已失效，请重新登录");
			}
			synchronized (store) {
				JSONObject reservation = byId(store, "id", request.get("reserve_id"));
				if (reservation == null
						|| !reservation.optString("member_id").equals(user.getString("id"))) {
					return HospitalServer.fail("没有找到该预约");
				}
				if (!reservation.optString("state").equals("0")) {
					return HospitalServer.fail("该预约已完结，不能取消");
				}
				store.reservations.remove(reservation);
				JSONObject visit = BookingRoutes.byId(store.hospital.getJSONArray("visits"), reservation.optString("visit_id"));
				if (visit != null) {
					visit.put("places", visit.optInt("places") + 1);
				}
			}
			return HospitalServer.ok("取消预约成功", null);
		});

		server.route("api/pay/index", request -> {
			JSONObject user = store.userByToken(request.get("token"));
			JSONObject reservation;
			synchronized (store) {
				reservation = byId(store, "order_id", request.get("order_id"));
			}
			if (user == null || reservation == null
					|| !reservation.optString("member_id").equals(user.getString("id"))) {
				return HospitalServer.html(404, page("订单不存在", ""));
			}
			String paid = reservation.optString("paid").equals("1") ? "已支付" : "未支付";
			return HospitalServer.html(200, page("在线支付",
					"<p>订单号：" + reservation.optString("order_id") + "</p>"
					+ "<p>" + reservation.optString("doctor") + " " + reservation.optString("regdate") + "</p>"
					+ "<p>金额：" + reservation.optString("price") + "元</p>"
					+ "<p>支付状态：" + paid + "</p>"));
		});
	}

	/** A test's own call: marks the reservation with this order_id paid. */
	public static void markPaid(HospitalServer server, String orderId) throws Exception {
		synchronized (server.store) {
			byId(server.store, "order_id", orderId).put("paid", "1");
		}
	}

	private static JSONObject byId(Store store, String key, String value) {
		for (JSONObject reservation : store.reservations) {
			if (!value.isEmpty() && value.equals(reservation.optString(key))) {
				return reservation;
			}
		}
		return null;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ "<h3>" + title + "</h3>" + body
				+ "<button onclick=\"easyy.onPayPageClose()\">关闭</button></body></html>";
	}
}
