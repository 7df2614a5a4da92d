package com.dalvozo.stub;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the stand-in server (see HospitalServer): log in, register, verify codes, forgotten
 * password, head image and the personal center's counts. The SMS gateway can't be had: its
 * stand-in prints each code to the server's log (System.out) instead of sending it.
 */
class UserRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final HospitalServer server) {
		final Store store = server.store;
		// 登录：password 为 LoginUser 算出的 MD5(MD5(mobile)+"*###*"+MD5(密码))
		server.route("Appapi/user/login", r -> {
			synchronized (store) {
				JSONObject user = store.userByMobile(r.get("mobile"));
				if (user == null || !user.getString("password").equals(r.get("password"))) {
					return HospitalServer.fail("手机号或密码错误");
				}
				user.put("token", UUID.randomUUID().toString());
				return HospitalServer.ok("登录成功", account(store, user));
			}
		});
		// 发送验证码：type 为 register 或 forget；data.code 为 MD5(MD5(mobile)+"*###*"+MD5(验证码))
		server.route("Appapi/user/send_verify", r -> {
			String mobile = r.get("mobile"), type = r.get("type");
			synchronized (store) {
				if (mobile.isEmpty()) {
					return HospitalServer.fail("请输入手机号");
				} else if (type.equals("register") && store.userByMobile(mobile) != null) {
					return HospitalServer.fail("该手机号已注册");
				} else if (type.equals("forget") && store.userByMobile(mobile) == null) {
					return HospitalServer.fail("该手机号未注册");
				} else if (!type.equals("register") && !type.equals("forget")) {
					return HospitalServer.fail("参数错误");
				}
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				store.codes.put(mobile + ":" + type, code);
				// 短信网关的替身：验证码写到服务器日志
				System.out.println("[SMS] " + mobile + " " + type + " 验证码 " + code);
				return HospitalServer.ok("验证码已发送", new JSONObject().put("code", codeHash(mobile, code)));
			}
		});
		// 注册：验证码对、手机号未注册 -> 建用户并登录
		server.route("Appapi/user/register", r -> {
			String mobile = r.get("mobile");
			synchronized (store) {
				if (!useCode(store, mobile, "register", r.get("code"))) {
					return HospitalServer.fail("验证码错误");
				} else if (store.userByMobile(mobile) != null) {
					return HospitalServer.fail("该手机号已注册");
				}
				JSONObject user = new JSONObject().put("id", store.newId()).put("mobile", mobile)
						.put("password", r.get("password")).put("token", UUID.randomUUID().toString()).put("face", "");
				store.users.add(user);
				return HospitalServer.ok("注册成功", account(store, user));
			}
		});
		// 找回密码：验证码对 -> 设新密码
		server.route("Appapi/user/forget", r -> {
			String mobile = r.get("mobile");
			synchronized (store) {
				JSONObject user = store.userByMobile(mobile);
				if (user == null) {
					return HospitalServer.fail("该手机号未注册");
				} else if (!useCode(store, mobile, "forget", r.get("code"))) {
					return HospitalServer.fail("验证码错误");
				}
				user.put("password", r.get("password"));
				return HospitalServer.ok("密码修改成功", null);
			}
		});
		// 上传头像：Base64 的 JPEG，存在 face 路径下，由同一路径的 GET 取回
		server.route("Appapi/user/upload_user_face", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("登录已失效，请重新登录");
				}
				byte[] jpeg;
				try {
					jpeg = Base64.getMimeDecoder().decode(r.get("face"));
				} catch (IllegalArgumentException e) {
					jpeg = new byte[0];
				}
				if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
					return HospitalServer.fail("头像格式错误");
				}
				final String path = "uploads/face/" + user.getString("id") + ".jpg";
				store.files.put(path, jpeg);
				user.put("face", path);
				server.route(path, get -> new HospitalServer.Reply(200, "image/jpeg", store.files.get(path)));
				return HospitalServer.ok("上传成功", new JSONObject().put("face", path));
			}
		});
		// 个人中心：账号和各项数量
		server.route("Appapi/user/index", r -> {
			synchronized (store) {
				JSONObject user = store.userByToken(r.get("token"));
				if (user == null) {
					return HospitalServer.fail("登录已失效，请重新登录");
				}
				return HospitalServer.ok("", account(store, user));
			}
		});
	}

	static String codeHash(String mobile, String code) {
		return HospitalServer.md5(HospitalServer.md5(mobile) + "*###*" + HospitalServer.md5(code));
	}

	/** 验证码对就用掉它 */
	private static boolean useCode(Store store, String mobile, String type, String code) {
		String sent = store.codes.get(mobile + ":" + type);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		store.codes.remove(mobile + ":" + type);
		return true;
	}

	/** 登录和个人中心回的 data：账号、头像路径和用户自己的就诊卡、预约、关注医生、报告数 */
	private static JSONObject account(Store store, JSONObject user) throws Exception {
		String id = user.getString("id");
		int cards = 0, reports = 0;
		JSONObject byCard = store.reports.optJSONObject("cards");
		for (JSONObject card : store.cards) {
			if (id.equals(card.optString("member_id"))) {
				cards++;
				reports += byCard == null ? 0 : reportCount(byCard.optJSONObject(card.optString("cardno")));
			}
		}
		return new JSONObject().put("id", id).put("mobile", user.getString("mobile"))
				.put("token", user.getString("token")).put("face", user.optString("face"))
				.put("card_count", String.valueOf(cards))
				.put("reserve_count", String.valueOf(count(store.reservations, id)))
				.put("doctor_count", String.valueOf(count(store.favourites, id)))
				.put("report_count", String.valueOf(reports));
	}

	private static int count(Iterable<JSONObject> records, String memberId) {
		int n = 0;
		for (JSONObject record : records) {
			if (memberId.equals(record.optString("member_id"))) {
				n++;
			}
		}
		return n;
	}

	/** 一张卡的报告：按种类（lis、pacs）分的列表 */
	private static int reportCount(JSONObject reports) {
		int n = 0;
		if (reports != null) {
			for (Iterator<String> kinds = reports.keys(); kinds.hasNext();) {
				JSONArray list = reports.optJSONArray(kinds.next());
				n += list == null ? 0 : list.length();
			}
		}
		return n;
	}
}
