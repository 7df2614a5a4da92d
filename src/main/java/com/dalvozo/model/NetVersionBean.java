/*
 * Plain holder of three strings, apkurl, version and versionName, with no checks; every field
 * starts null and nothing here parses or compares versions.
 */
package com.dalvozo.model;

/**
 * 服务器上的版本信息
 */
public class NetVersionBean {
	private String apkurl;
	private String version;
	private String versionName;

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
