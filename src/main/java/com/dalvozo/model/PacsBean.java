/*
 * Holds one imaging report as thirty-two strings, covering the patient, card and hospital and the
 * exam's method, times, doctors, findings and conclusion. Each value is kept exactly as set, with
 * no parsing of dates, ages or sex. writeToParcel emits all thirty-two fields in declaration
 * order, and the Parcel constructor reads them back in the same order. A field added, removed or
 * moved must change both lists the same way, or every later field lands in the wrong slot.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 影像(PACS)报告：患者信息与检查结果(所见、结论、医师、时间)。实现 Parcelable 以便整份报告放入 Intent。
 */
public class PacsBean implements Parcelable {

	/**
	 * Every field starts null and stays null unless its setter runs; nulls pass through the Parcel
	 * unchanged.
	 */
	private String pacsId;//报告单唯一标示符
	private String pacsNo;//检查单号
	private String pacHosId;//医院id
	private String pacPatientId;//就诊类型
	private String pacCardNo;//就诊卡号
	private String pacType;//报告单类型代码
	private String pacTitle;//报告单类型名称
	private String pacName;//患者名称
	private String pacSex;//患者性别
	private String pacBirthday;//出生信息
	private String pacIdcard;//身份证号
	private String pacTel;//手机号码
	/**
	 * Kept as one string; nothing here splits it or loads any image.
	 */
	private String pacImages;//报告单图片信息
	private String pacResultSn;//检查流水号
	private String pacResultRdId;//报告科室
	private String pacResultCdId;//检查科室
	private String pacResultPosition;//检查部位
	private String pacResultMethodCode;//检查方法代码
	private String pacResultType;//检查类型
	private String pacResultMethod;//检查方法
	/**
	 * Separate from pacAddtime; setting one leaves the other unchanged.
	 */
	private String pacResultreqTime;//申请时间
	private String pacResultcheckTime;//检查时间
	/**
	 * Separate from pacReporttime, with its own getter and setter; both are parcelled
	 * independently.
	 */
	private String pacResultreportTime;//报告时间
	private String pacResultauditTime;//审核时间
	private String pacResultreportDoc;//报告医师
	private String pacResultauditDoc;//审核医师
	private String pacResultFind;//检查所见
	private String pacResultresult;//检查结论
	/**
	 * Written near the end of the Parcel, after the result block, in declaration order.
	 */
	private String pacAddtime;//申请时间
	private String pacAge;//年龄
	private String pacReporttime;//报告时间
	private String pacDep;//科室

	/**
	 * Leaves all fields null; callers fill them through the setters.
	 */
	public PacsBean() {
	}

	public String getPacsId() {
		return pacsId;
	}

	public void setPacsId(String pacsId) {
		this.pacsId = pacsId;
	}

	public String getPacsNo() {
		return pacsNo;
	}

	public void setPacsNo(String pacsNo) {
		this.pacsNo = pacsNo;
	}

	public void setPacHosId(String pacHosId) {
		this.pacHosId = pacHosId;
	}

	public void setPacPatientId(String pacPatientId) {
		this.pacPatientId = pacPatientId;
	}

	public void setPacCardNo(String pacCardNo) {
		this.pacCardNo = pacCardNo;
	}

	public void setPacType(String pacType) {
		this.pacType = pacType;
	}

	public String getPacTitle() {
		return pacTitle;
	}

	public void setPacTitle(String pacTitle) {
		this.pacTitle = pacTitle;
	}

	public String getPacName() {
		return pacName;
	}

	public void setPacName(String pacName) {
		this.pacName = pacName;
	}

	public String getPacSex() {
		return pacSex;
	}

	public void setPacSex(String pacSex) {
		this.pacSex = pacSex;
	}

	public void setPacBirthday(String pacBirthday) {
		this.pacBirthday = pacBirthday;
	}

	public void setPacIdcard(String pacIdcard) {
		this.pacIdcard = pacIdcard;
	}

	public void setPacTel(String pacTel) {
		this.pacTel = pacTel;
	}

	public void setPacImages(String pacImages) {
		this.pacImages = pacImages;
	}

	public void setPacResultSn(String pacResultSn) {
		this.pacResultSn = pacResultSn;
	}

	public void setPacResultRdId(String pacResultRdId) {
		this.pacResultRdId = pacResultRdId;
	}

	public void setPacResultCdId(String pacResultCdId) {
		this.pacResultCdId = pacResultCdId;
	}

	public void setPacResultPosition(String pacResultPosition) {
		this.pacResultPosition = pacResultPosition;
	}

	public void setPacResultMethodCode(String pacResultMethodCode) {
		this.pacResultMethodCode = pacResultMethodCode;
	}

	public void setPacResultType(String pacResultType) {
		this.pacResultType = pacResultType;
	}

	public void setPacResultMethod(String pacResultMethod) {
		this.pacResultMethod = pacResultMethod;
	}

	public void setPacResultreqTime(String pacResultreqTime) {
		this.pacResultreqTime = pacResultreqTime;
	}

	public String getPacResultcheckTime() {
		return pacResultcheckTime;
	}

	public void setPacResultcheckTime(String pacResultcheckTime) {
		this.pacResultcheckTime = pacResultcheckTime;
	}

	public String getPacResultreportTime() {
		return pacResultreportTime;
	}

	public void setPacResultreportTime(String pacResultreportTime) {
		this.pacResultreportTime = pacResultreportTime;
	}

	public void setPacResultauditTime(String pacResultauditTime) {
		this.pacResultauditTime = pacResultauditTime;
	}

	public String getPacResultreportDoc() {
		return pacResultreportDoc;
	}

	public void setPacResultreportDoc(String pacResultreportDoc) {
		this.pacResultreportDoc = pacResultreportDoc;
	}

	public String getPacResultauditDoc() {
		return pacResultauditDoc;
	}

	public void setPacResultauditDoc(String pacResultauditDoc) {
		this.pacResultauditDoc = pacResultauditDoc;
	}

	public String getPacResultFind() {
		return pacResultFind;
	}

	public void setPacResultFind(String pacResultFind) {
		this.pacResultFind = pacResultFind;
	}

	public String getPacResultresult() {
		return pacResultresult;
	}

	public void setPacResultresult(String pacResultresult) {
		this.pacResultresult = pacResultresult;
	}

	public void setPacAddtime(String pacAddtime) {
		this.pacAddtime = pacAddtime;
	}

	/**
	 * Age is held as text, so no arithmetic or range check happens here.
	 */
	public String getPacAge() {
		return pacAge;
	}

	public void setPacAge(String pacAge) {
		this.pacAge = pacAge;
	}

	public String getPacReporttime() {
		return pacReporttime;
	}

	public void setPacReporttime(String pacReporttime) {
		this.pacReporttime = pacReporttime;
	}

	public String getPacDep() {
		return pacDep;
	}

	public void setPacDep(String pacDep) {
		this.pacDep = pacDep;
	}

	/**
	 * Unparcelling finds this by name, so it must stay public, static and named CREATOR; newArray
	 * only allocates.
	 */
	public static final Parcelable.Creator<PacsBean> CREATOR = new Creator<PacsBean>() {
		@Override
		public PacsBean createFromParcel(Parcel source) {
			return new PacsBean(source);
		}

		@Override
		public PacsBean[] newArray(int size) {
			return new PacsBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero because the report holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout runs from the patient and card block, pacsId to pacImages, to the result block,
		// then the four trailing fields.
		dest.writeString(pacsId);
		dest.writeString(pacsNo);
		dest.writeString(pacHosId);
		dest.writeString(pacPatientId);
		dest.writeString(pacCardNo);
		dest.writeString(pacType);
		dest.writeString(pacTitle);
		dest.writeString(pacName);
		dest.writeString(pacSex);
		dest.writeString(pacBirthday);
		dest.writeString(pacIdcard);
		dest.writeString(pacTel);
		dest.writeString(pacImages);
		// Result block, pacResultSn to pacResultresult, in the same sequence as declared.
		dest.writeString(pacResultSn);
		dest.writeString(pacResultRdId);
		dest.writeString(pacResultCdId);
		dest.writeString(pacResultPosition);
		dest.writeString(pacResultMethodCode);
		dest.writeString(pacResultType);
		dest.writeString(pacResultMethod);
		dest.writeString(pacResultreqTime);
		dest.writeString(pacResultcheckTime);
		dest.writeString(pacResultreportTime);
		dest.writeString(pacResultauditTime);
		dest.writeString(pacResultreportDoc);
		dest.writeString(pacResultauditDoc);
		dest.writeString(pacResultFind);
		dest.writeString(pacResultresult);
		// Trailing four fields, matching their declaration after the result block.
		dest.writeString(pacAddtime);
		dest.writeString(pacAge);
		dest.writeString(pacReporttime);
		dest.writeString(pacDep);
	}

	/**
	 * Each readString takes the next value in write order, so this list must mirror writeToParcel
	 * line for line.
	 */
	protected PacsBean(Parcel in) {
		pacsId = in.readString();
		pacsNo = in.readString();
		pacHosId = in.readString();
		pacPatientId = in.readString();
		pacCardNo = in.readString();
		pacType = in.readString();
		pacTitle = in.readString();
		pacName = in.readString();
		pacSex = in.readString();
		pacBirthday = in.readString();
		pacIdcard = in.readString();
		pacTel = in.readString();
		pacImages = in.readString();
		pacResultSn = in.readString();
		pacResultRdId = in.readString();
		pacResultCdId = in.readString();
		pacResultPosition = in.readString();
		pacResultMethodCode = in.readString();
		pacResultType = in.readString();
		pacResultMethod = in.readString();
		pacResultreqTime = in.readString();
		pacResultcheckTime = in.readString();
		pacResultreportTime = in.readString();
		pacResultauditTime = in.readString();
		pacResultreportDoc = in.readString();
		pacResultauditDoc = in.readString();
		pacResultFind = in.readString();
		pacResultresult = in.readString();
		pacAddtime = in.readString();
		pacAge = in.readString();
		pacReporttime = in.readString();
		// Last value read; the Parcel must hold exactly thirty-two strings written by
		// writeToParcel.
		pacDep = in.readString();
	}
}
