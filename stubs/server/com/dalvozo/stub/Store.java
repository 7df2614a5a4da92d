package com.dalvozo.stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stand-in server's data: the hospital's own data from the seed files in stubs/seed/, and
 * what users make while it runs (users, tokens, cards, reservations, favourites, feedback,
 * verify codes, uploaded faces), kept in memory.
 */
public class Store {
	/** Areas, departments, doctors, visits (the schedule) and payment methods. */
	public final JSONObject hospital = seed("hospital");
	/** App version, banners and archive pages. */
	public final JSONObject app = seed("app");
	/** Lab and imaging reports, per card number. */
	public final JSONObject reports = seed("reports");

	/** Users: id, mobile, password (the hash LoginUser sends), token, face (the path it is served at). */
	public final List<JSONObject> users = new ArrayList<JSONObject>();
	public final List<JSONObject> cards = new ArrayList<JSONObject>();
	public final List<JSONObject> reservations = new ArrayList<JSONObject>();
	public final List<JSONObject> favourites = new ArrayList<JSONObject>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** The last verify code sent, by mobile + ":" + type. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by the path they are served at. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private int nextId = 100;

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** The user a token belongs to, or null for a missing or unknown token. */
	public synchronized JSONObject userByToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		for (JSONObject user : users) {
			if (token.equals(user.optString("token"))) {
				return user;
			}
		}
		return null;
	}

	public synchronized JSONObject userByMobile(String mobile) {
		for (JSONObject user : users) {
			if (mobile.equals(user.optString("mobile"))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject seed(String name) {
		try {
			File file = new File("stubs/seed/" + name + ".json");
			if (!file.exists()) {
				return new JSONObject();
			}
			return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("bad seed file " + name, e);
		}
	}
}
