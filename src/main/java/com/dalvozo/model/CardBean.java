/*
 * Carries one card's fields as strings and flattens them to a Parcel, so a card can travel in an
 * Intent or Bundle. A Parcel is read back by position, not by name, so a new field must go into
 * writeToParcel and the Parcel constructor at the same place. CREATOR is the entry point Android
 * uses to rebuild the object.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊卡：服务器 user/list_card、user/add_card 返回的一张卡，经 Bundle 在界面间传递。
 */
public class CardBean implements Parcelable {

	private String cardId;//卡ID
	private String userId;//所属用户ID
	private String hospitalId;//医院ID
	private String name;//就诊人姓名
	private String card_num;//就诊卡号
	private String phone;//手机号
	private String pernum;//身份证号
	private String desc;//添加时间

	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public CardBean(){}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPernum() {
		return pernum;
	}

	public void setPernum(String pernum) {
		this.pernum = pernum;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Unparcelling finds this field by name, so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<CardBean> CREATOR = new Parcelable.Creator<CardBean>() {
		@Override
		public CardBean createFromParcel(Parcel source) {
			return new CardBean(source);
		}

		@Override
		public CardBean[] newArray(int size) {
			return new CardBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed: writeString records the null and readString returns null for
		// it.
		dest.writeString(cardId);
		dest.writeString(userId);
		dest.writeString(hospitalId);
		dest.writeString(name);
		dest.writeString(card_num);
		dest.writeString(phone);
		dest.writeString(pernum);
		dest.writeString(desc);
	}

	//读取顺序与 writeToParcel 写入顺序一致
	protected CardBean(Parcel in) {
		cardId = in.readString();
		userId = in.readString();
		hospitalId = in.readString();
		name = in.readString();
		card_num = in.readString();
		phone = in.readString();
		pernum = in.readString();
		desc = in.readString();
	}
}
