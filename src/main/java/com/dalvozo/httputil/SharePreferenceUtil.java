/*
 * Stores account fields as strings in a named private SharedPreferences file, plus one boolean
 * login flag. Unset values return "" for name, id and cookie, "0" for card, report, reser and doc,
 * and false for the flag.
 */
package com.dalvozo.httputil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 帐号信息的SharedPreferences存取
 */
public class SharePreferenceUtil {
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		// commit writes before returning, so a get right after a set sees the new value.
		sp.edit().putString(key, value).commit();
	}

	public void setName(String name) { put("name", name); }
	public String getName() { return sp.getString("name", ""); }
	public void setId(String id) { put("id", id); }
	public String getId() { return sp.getString("id", ""); }
	public void setCookie(String cookie) { put("cookie", cookie); }
	public String getCookie() { return sp.getString("cookie", ""); }
	public void setCard(String card) { put("card", card); }
	public String getCard() { return sp.getString("card", "0"); }
	public void setReport(String report) { put("report", report); }
	public String getReport() { return sp.getString("report", "0"); }
	public void setReser(String reser) { put("reser", reser); }
	public String getReser() { return sp.getString("reser", "0"); }
	public void setDoc(String doc) { put("doc", doc); }
	public String getDoc() { return sp.getString("doc", "0"); }
	/**
	 * The login flag is stored under the key quiteflag, distinct from the string fields.
	 */
	public void setLoginFlag(boolean flag) { sp.edit().putBoolean("quiteflag", flag).commit(); }
	public boolean getLoginFlag() { return sp.getBoolean("quiteflag", false); }
}
