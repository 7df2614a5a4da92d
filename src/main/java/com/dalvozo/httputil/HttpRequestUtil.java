/*
 * Posts form data on a new thread and delivers the parsed JSON back on the main thread through a
 * shared Handler. A reply whose "type" is true counts as success. Any other JSON is an error whose
 * message Utility extracts. No JSON at all, whether from a network or a parse failure, is an
 * exception with a fixed message. getValue builds the sorted text that callers sign before adding
 * sign to the map.
 */
package com.dalvozo.httputil;

import android.os.Handler;
import android.os.Looper;

import com.dalvozo.interfaces.BaseSingleLoadedListener;
import com.dalvozo.util.EncodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 统一数据请求类：在子线程POST表单，在主线程回调
 */
public class HttpRequestUtil {
	/**
	 * Bound to the main looper, so listener callbacks run where they can update views.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void HttpPostRequest(final String url, final String eventTag, final Map<String, String> map,
			final BaseSingleLoadedListener listener) {
		new Thread() {
			@Override
			public void run() {
				JSONObject json = null;
				// Any failure, e.g. a timeout or a body that is not JSON, leaves json null.
				try {
					json = new JSONObject(post(url, map));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject response = json;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							listener.onException("网络连接失败，请稍后重试");
						} else if (response.optBoolean("type", false)) {
							listener.onSuccess(eventTag, response);
						} else {
							listener.onError(eventTag, Utility.getErrorMessage(response));
						}
					}
				});
			}
		}.start();
	}

	private static String post(String url, Map<String, String> map) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// A separator goes before every pair but the first, e.g. a=1&b=2.
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values pass through EncodeUtil.getEncoder; a null value is sent as an empty
			// one.
			form.append(EncodeUtil.getEncoder(entry.getKey())).append('=')
					.append(EncodeUtil.getEncoder(entry.getValue() == null ? "" : entry.getValue()));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect timeout is 10 seconds, read timeout 20 seconds.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// Status 400 and above reads the error stream, so an error body still reaches parsing. A
		// null error stream yields an empty string, which fails parsing and ends in onException.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	/** 签名原文：除sign外的参数按键名排序，拼成 key=value&key=value */
	public static String getValue(Map<String, String> map) {
		StringBuilder text = new StringBuilder();
		// The TreeMap copy sorts keys, so the text is the same whatever order the caller used. For
		// example, {hospital_id=4, actiontime=T, sign=S} gives actiontime=T&hospital_id=4.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (entry.getKey().equals("sign")) {
				continue;
			}
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return text.toString();
	}
}
