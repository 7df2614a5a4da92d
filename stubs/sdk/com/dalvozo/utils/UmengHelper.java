package com.dalvozo.utils;

/**
 * Stand-in for the push service's helper (the push service can't be had): it only records the
 * alias the app registers for the logged-in account.
 */
public class UmengHelper {
	private static UmengHelper instance = new UmengHelper();
	private String alias;

	public static UmengHelper getInstance() {
		return instance;
	}

	public void getRegisterUmeng(String accountId) {
		alias = accountId;
	}

	public String getAlias() {
		return alias;
	}
}
