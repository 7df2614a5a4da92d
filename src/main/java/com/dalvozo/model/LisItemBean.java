/*
 * Holds one lab-test line as five strings and writes them to a Parcel so it can travel with its
 * parent report. The Parcel constructor reads the fields back in the exact order writeToParcel
 * writes them, so adding a field means changing both methods at the same position.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检验报告的一个子项：编号、名称、结果、单位、参考范围。随 LisBean 一起写入 Parcel。
 */
public class LisItemBean implements Parcelable {

	private String itemNo;//项目编号
	private String itemName;//项目名称
	private String itemValue;//结果
	private String itemUnit;//单位
	private String itemRange;//参考范围

	/**
	 * Leaves all five fields null until setters fill them.
	 */
	public LisItemBean() {
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	public String getItemRange() {
		return itemRange;
	}

	public void setItemRange(String itemRange) {
		this.itemRange = itemRange;
	}

	/**
	 * Unparcelling finds this by name; newArray only allocates an array whose slots stay null.
	 */
	public static final Parcelable.Creator<LisItemBean> CREATOR = new Creator<LisItemBean>() {
		@Override
		public LisItemBean createFromParcel(Parcel source) {
			return new LisItemBean(source);
		}

		@Override
		public LisItemBean[] newArray(int size) {
			return new LisItemBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null field is written as null and read back as null, so unset values survive the round
		// trip.
		dest.writeString(itemNo);
		dest.writeString(itemName);
		dest.writeString(itemValue);
		dest.writeString(itemUnit);
		dest.writeString(itemRange);
	}

	protected LisItemBean(Parcel in) {
		itemNo = in.readString();
		itemName = in.readString();
		itemValue = in.readString();
		itemUnit = in.readString();
		itemRange = in.readString();
	}
}
