package com.dalvozo.stub;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/** Routes of the stand-in server (see HospitalServer): app version, banners and static files. */
class AppRoutes {
	static void register(final HospitalServer server) {
		final Store store = server.store;
		// 版本信息：seed 的 version
		server.route("Appapi/app/info", r -> HospitalServer.ok("", store.app.getJSONObject("version")));
		// 轮播图：seed 的 banners，每项 thumb 为相对路径
		server.route("Appapi/app/banner", r -> {
			JSONArray banners = new JSONArray();
			JSONArray seed = store.app.getJSONArray("banners");
			for (int i = 0; i < seed.length(); i++) {
				banners.put(new JSONObject().put("id", String.valueOf(i + 1)).put("thumb", seed.getString(i)));
			}
			return HospitalServer.ok("", banners);
		});
		// 静态文件：stubs/seed/files 下的图片和安装包
		for (String path : new String[] { "uploads/banner/1.png", "uploads/banner/2.png", "uploads/banner/3.png",
				"download/appointment.apk" }) {
			server.route(path, r -> new HospitalServer.Reply(200, path.endsWith(".png") ? "image/png"
					: "application/vnd.android.package-archive", Files.readAllBytes(new File("stubs/seed/files/" + path).toPath())));
		}
		feedbackAndArchives(server);
	}

	/** 意见反馈和文章页（免责声明、医院介绍、预约流程） */
	private static void feedbackAndArchives(final HospitalServer server) {
		final Store store = server.store;
		// 意见反馈：保存内容和联系方式
		server.route("Appapi/app/feedback", r -> {
			if (r.get("content").trim().isEmpty()) {
				return HospitalServer.fail("请填写反馈内容");
			}
			synchronized (store) {
				store.feedback.add(new JSONObject().put("content", r.get("content")).put("email", r.get("email"))
						.put("addtime", String.valueOf(System.currentTimeMillis() / 1000)));
			}
			return HospitalServer.ok("感谢您的反馈", null);
		});
		// 文章页：seed 的 archives，按 archive_id 取，未知的给 404 页
		server.route("Openapi/Archive/view", r -> {
			JSONObject archive = store.app.optJSONObject("archives") == null ? null
					: store.app.getJSONObject("archives").optJSONObject(r.get("archive_id"));
			if (!"4".equals(r.get("hospital_id")) || archive == null) {
				return HospitalServer.html(404, page("页面不存在", "您访问的文章不存在。"));
			}
			return HospitalServer.html(200, page(archive.getString("title"), archive.getString("content")));
		});
	}

	private static String page(String title, String content) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
		for (String line : content.split("\n")) {
			html.append("<p>").append(escape(line)).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
