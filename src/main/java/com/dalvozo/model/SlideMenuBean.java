/*
 * Plain holder of three strings for one sliding-menu entry; slideareaid ties an entry to its area,
 * and every field starts null with no checks.
 */
package com.dalvozo.model;

/**
 * 右侧滑动菜单的一项（院区或科室）
 */
public class SlideMenuBean {

	private String slideid;//院区或科室ID
	private String slidename;//名称
	private String slideareaid;//所属院区id

	public SlideMenuBean() {
	}

	public String getSlideid() {
		return slideid;
	}

	public void setSlideid(String slideid) {
		this.slideid = slideid;
	}

	public String getSlidename() {
		return slidename;
	}

	public void setSlidename(String slidename) {
		this.slidename = slidename;
	}

	public String getSlideareaid() {
		return slideareaid;
	}

	public void setSlideareaid(String slideareaid) {
		this.slideareaid = slideareaid;
	}

}
