/*
 * A mutable holder for a record of seven String area fields, each with a getter and setter and no
 * validation or conversion. Unlike DocBean, it does not implement Parcelable.
 */
package com.dalvozo.model;

public class HosBean {
	
	private String arealoca;
	private String areaid;
	private String areaname;
	private String areathumb;
	private String areadescription;
	private String areahit;
	private String areainhosid;
	
	/**
	 * Fields stay null until their setters are called.
	 */
	public HosBean(){}

	public String getArealoca() {
		return arealoca;
	}

	public void setArealoca(String arealoca) {
		this.arealoca = arealoca;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreathumb() {
		return areathumb;
	}

	public void setAreathumb(String areathumb) {
		this.areathumb = areathumb;
	}

	public String getAreadescription() {
		return areadescription;
	}

	public void setAreadescription(String areadescription) {
		this.areadescription = areadescription;
	}

	public String getAreahit() {
		return areahit;
	}

	public void setAreahit(String areahit) {
		this.areahit = areahit;
	}

	public String getAreainhosid() {
		return areainhosid;
	}

	public void setAreainhosid(String areainhosid) {
		this.areainhosid = areainhosid;
	}
	
}
