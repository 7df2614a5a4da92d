/*
 * Holds one schedule slot as twelve strings plus a bookable flag, and flattens them to a Parcel so
 * the slot can be passed between screens. writeToParcel and the Parcel constructor walk the fields
 * in the same order, with the flag last as one byte. A field added anywhere must be added to both
 * at the same position, or every later field reads the wrong value. Values are stored as given,
 * with no parsing of dates, times or price.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生排班（放号时间）
 */
public class OrderTimeBean implements Parcelable {

	private String doc_addr;//就诊地点
	private String doc_name;//医生
	private String doc_regdate;//就诊日期
	private String doc_regtime;//就诊时段
	private String reg_price;//挂号费
	private String reg_id;//排班id
	private String area_id;//院区id
	private String reg_type;//号别
	private String regworktime;//上下午
	private String regweekend;//星期
	private String regdepartment;//科室
	private String reghospital;//医院
	/**
	 * Defaults to false, so a slot from the no-argument constructor reads as not bookable until it
	 * is set.
	 */
	private boolean is_regable;//是否可预约

	/**
	 * Leaves every string null; callers fill fields through the setters.
	 */
	public OrderTimeBean() {
	}

	public String getDoc_addr() {
		return doc_addr;
	}

	public void setDoc_addr(String doc_addr) {
		this.doc_addr = doc_addr;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public String getDoc_regdate() {
		return doc_regdate;
	}

	public void setDoc_regdate(String doc_regdate) {
		this.doc_regdate = doc_regdate;
	}

	public String getDoc_regtime() {
		return doc_regtime;
	}

	public void setDoc_regtime(String doc_regtime) {
		this.doc_regtime = doc_regtime;
	}

	public String getReg_price() {
		return reg_price;
	}

	public void setReg_price(String reg_price) {
		this.reg_price = reg_price;
	}

	public String getReg_id() {
		return reg_id;
	}

	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getReg_type() {
		return reg_type;
	}

	public void setReg_type(String reg_type) {
		this.reg_type = reg_type;
	}

	public String getRegworktime() {
		return regworktime;
	}

	public void setRegworktime(String regworktime) {
		this.regworktime = regworktime;
	}

	public String getRegweekend() {
		return regweekend;
	}

	public void setRegweekend(String regweekend) {
		this.regweekend = regweekend;
	}

	public String getRegdepartment() {
		return regdepartment;
	}

	public void setRegdepartment(String regdepartment) {
		this.regdepartment = regdepartment;
	}

	public String getReghospital() {
		return reghospital;
	}

	public void setReghospital(String reghospital) {
		this.reghospital = reghospital;
	}

	public boolean isIs_regable() {
		return is_regable;
	}

	public void setIs_regable(boolean is_regable) {
		this.is_regable = is_regable;
	}

	/**
	 * Unparcelling finds this by name; newArray only allocates, and its slots stay null.
	 */
	public static final Parcelable.Creator<OrderTimeBean> CREATOR = new Parcelable.Creator<OrderTimeBean>() {
		@Override
		public OrderTimeBean createFromParcel(Parcel source) {
			return new OrderTimeBean(source);
		}

		@Override
		public OrderTimeBean[] newArray(int size) {
			return new OrderTimeBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings may be null; writeString records the null and readString returns it.
		dest.writeString(doc_addr);
		dest.writeString(doc_name);
		dest.writeString(doc_regdate);
		dest.writeString(doc_regtime);
		dest.writeString(reg_price);
		dest.writeString(reg_id);
		dest.writeString(area_id);
		dest.writeString(reg_type);
		dest.writeString(regworktime);
		dest.writeString(regweekend);
		dest.writeString(regdepartment);
		dest.writeString(reghospital);
		// The flag is written as byte 1 for true and 0 for false, and the reader treats any
		// nonzero byte as true.
		dest.writeByte((byte) (is_regable ? 1 : 0));
	}

	/**
	 * Must read in write order; reading the flag byte any earlier would shift every string after
	 * it.
	 */
	protected OrderTimeBean(Parcel in) {
		doc_addr = in.readString();
		doc_name = in.readString();
		doc_regdate = in.readString();
		doc_regtime = in.readString();
		reg_price = in.readString();
		reg_id = in.readString();
		area_id = in.readString();
		reg_type = in.readString();
		regworktime = in.readString();
		regweekend = in.readString();
		regdepartment = in.readString();
		reghospital = in.readString();
		is_regable = in.readByte() != 0;
	}

}
