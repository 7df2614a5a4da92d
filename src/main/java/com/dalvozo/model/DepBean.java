/*
 * A mutable holder for a department record: six String fields, each with a matching getter and
 * setter. There is no validation or conversion, so any field may be null until it is set.
 */
package com.dalvozo.model;

public class DepBean {


	private String depId;//科室ID
	private String depName;//科室名称
	private String depthumb;//科室缩略图

	private String depdescription;//科室介绍
	private String dephit;//科室人气
	private String depinhosid;//所属院区id

	/**
	 * Leaves every field null; callers fill them in through the setters.
	 */
	public DepBean() {
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDepthumb() {
		return depthumb;
	}

	public void setDepthumb(String depthumb) {
		this.depthumb = depthumb;
	}

	public String getDepdescription() {
		return depdescription;
	}

	public void setDepdescription(String depdescription) {
		this.depdescription = depdescription;
	}

	public String getDephit() {
		return dephit;
	}

	public void setDephit(String dephit) {
		this.dephit = dephit;
	}

	public String getDepinhosid() {
		return depinhosid;
	}

	public void setDepinhosid(String depinhosid) {
		this.depinhosid = depinhosid;
	}
}
