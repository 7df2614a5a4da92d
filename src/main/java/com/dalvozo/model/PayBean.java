/*
 * Plain holder for one payment option, made of four strings with getters and setters, no
 * validation, and every field null after the no-argument constructor.
 */
package com.dalvozo.model;

/**
 * 支付方式
 */
public class PayBean {

	private String payId;//支付方式ID
	private String hosId;//所属医院id
	private String payName;//显示名称
	/**
	 * Kept as a raw string; nothing here maps it to a fixed set of values.
	 */
	private String type;//支付类型

	public PayBean() {
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
