/*
 * A mutable report record that Android can pass between components as a Parcelable. It holds
 * twenty-three String fields plus a list of LisItemBean entries. writeToParcel writes the Strings
 * in declaration order and then the list. The protected Parcel constructor reads them back in
 * exactly that order, and CREATOR invokes it. Any field added later must be inserted at the same
 * position in both methods.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LisBean  implements Parcelable{

	/**
	 * Several fields have capitalised names, so setters assign them without this; for example,
	 * LisId = lisId works because the parameter differs only in case.
	 */
	private String LisId;//报告单唯一标示符
	private String LisNo;//检验单号。。。可显示
	private String LisHos;//医院名称
	private String LisPatientId;//就诊类型
	private String LisCardNo;//就诊卡号

	private String LisType;//报告单类型代码
	private String LisTitle;//报告单类型名称
	private String LisName;//患者名称
	private String LisSex;//患者性别

	private String LisBir;//出生信息
	private String LisIdCard;//身份证号
	private String LisTel;//手机号码
	private String LisImages;//报告单图片信息

	private String LisReporttime;//报告时间
	private String LisAddTime;//申请时间
    private String LisAge;//年龄
    private String Lisdep;//科室
	private String Liscollector;//采集者
	private String Listechnician;//检验者
	private String Lischecker;//审核者
	private String Listesttime;//检验日期
	private String Lischecktime;//审核时间
	private String Lissampleno;//样本编号


	/**
	 * This list is parcelled with writeList, so each element must be a type that Parcel.writeValue
	 * supports, such as a Parcelable, and it comes back as an ArrayList.
	 */
	private List<LisItemBean> list;//检验项目子项信息

	public String getLisdep() {
		return Lisdep;
	}

	public void setLisdep(String lisdep) {
		Lisdep = lisdep;
	}

	public String getLiscollector() {
		return Liscollector;
	}

	public void setLiscollector(String liscollector) {
		Liscollector = liscollector;
	}

	public String getListechnician() {
		return Listechnician;
	}

	public void setListechnician(String listechnician) {
		Listechnician = listechnician;
	}

	public String getLischecker() {
		return Lischecker;
	}

	public void setLischecker(String lischecker) {
		Lischecker = lischecker;
	}

	public String getListesttime() {
		return Listesttime;
	}

	public void setListesttime(String listesttime) {
		Listesttime = listesttime;
	}

	public String getLischecktime() {
		return Lischecktime;
	}

	public void setLischecktime(String lischecktime) {
		Lischecktime = lischecktime;
	}

	public String getLissampleno() {
		return Lissampleno;
	}

	public void setLissampleno(String lissampleno) {
		Lissampleno = lissampleno;
	}

	public String getLisReporttime() {
			return LisReporttime;
		}

		public void setLisReporttime(String lisReporttime) {
			LisReporttime = lisReporttime;
		}

	    public String getLisAddTime() {
			return LisAddTime;
		}

		public void setLisAddTime(String lisAddTime) {
			LisAddTime = lisAddTime;
		}

	    public String getLisAge() {
			return LisAge;
		}

		public void setLisAge(String lisAge) {
			LisAge = lisAge;
		}

	public String getLisId() {
		return LisId;
	}

	public void setLisId(String lisId) {
		LisId = lisId;
	}

	public String getLisNo() {
		return LisNo;
	}

	public void setLisNo(String lisNo) {
		LisNo = lisNo;
	}

	public String getLisHos() {
		return LisHos;
	}

	public void setLisHos(String lisHos) {
		LisHos = lisHos;
	}

	public String getLisPatientId() {
		return LisPatientId;
	}

	public void setLisPatientId(String lisPatientId) {
		LisPatientId = lisPatientId;
	}

	public String getLisCardNo() {
		return LisCardNo;
	}

	public void setLisCardNo(String lisCardNo) {
		LisCardNo = lisCardNo;
	}

	public String getLisType() {
		return LisType;
	}

	public void setLisType(String lisType) {
		LisType = lisType;
	}

	public String getLisTitle() {
		return LisTitle;
	}

	public void setLisTitle(String lisTitle) {
		LisTitle = lisTitle;
	}

	public String getLisName() {
		return LisName;
	}

	public void setLisName(String lisName) {
		LisName = lisName;
	}

	public String getLisSex() {
		return LisSex;
	}

	public void setLisSex(String lisSex) {
		LisSex = lisSex;
	}

	public String getLisBir() {
		return LisBir;
	}

	public void setLisBir(String lisBir) {
		LisBir = lisBir;
	}

	public String getLisIdCard() {
		return LisIdCard;
	}

	public void setLisIdCard(String lisIdCard) {
		LisIdCard = lisIdCard;
	}

	public String getLisTel() {
		return LisTel;
	}

	public void setLisTel(String lisTel) {
		LisTel = lisTel;
	}

	public String getLisImages() {
		return LisImages;
	}

	public void setLisImages(String lisImages) {
		LisImages = lisImages;
	}

	public List<LisItemBean> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getList.
	 */
	public void setList(List<LisItemBean> list) {
		this.list = list;
	}

	/**
	 * Required by the Parcelable contract; createFromParcel delegates to the protected
	 * constructor, and newArray returns a null-filled array of the requested length.
	 */
	public static final Parcelable.Creator<LisBean> CREATOR=new Creator<LisBean>() {
		@Override
		public LisBean createFromParcel (Parcel source){
			return new LisBean(source);
		}

		@Override
		public LisBean[] newArray ( int size){
			return new LisBean[size];
		}
	};
	/**
	 * Zero means no file descriptors are written.
	 */
	@Override
	public int describeContents () {
		return 0;
	}

	/**
	 * The field order here defines the parcel layout, and the constructor must mirror it because
	 * reads are positional; a mismatch would shift every later value into the wrong field.
	 */
	@Override
	public void writeToParcel (Parcel dest,int flags){
		dest.writeString(LisId);
		dest.writeString(LisNo);
		dest.writeString(LisHos);
		dest.writeString(LisPatientId);
		dest.writeString(LisCardNo);
		dest.writeString(LisType);
		dest.writeString(LisTitle);
		dest.writeString(LisName);
		dest.writeString(LisSex);
		dest.writeString(LisBir);
		dest.writeString(LisIdCard);
		dest.writeString(LisTel);
		dest.writeString(LisImages);
		dest.writeString(LisReporttime);
		dest.writeString(LisAddTime);
		dest.writeString(LisAge);
		dest.writeString(Lisdep);
		dest.writeString(Liscollector);
		dest.writeString(Listechnician);
		dest.writeString(Lischecker);
		dest.writeString(Listesttime);
		dest.writeString(Lischecktime);
		dest.writeString(Lissampleno);
		// A null list is written as a -1 length and read back as null by readArrayList.
		dest.writeList(list);
	}

	protected LisBean(Parcel in){
		LisId=in.readString();
		LisNo=in.readString();
		LisHos=in.readString();
		LisPatientId=in.readString();
		LisCardNo=in.readString();
		LisType=in.readString();
		LisTitle=in.readString();
		LisName=in.readString();;
		LisSex=in.readString();
		LisBir=in.readString();
		LisIdCard=in.readString();;
		LisTel=in.readString();
		LisImages=in.readString();
		LisReporttime=in.readString();
		LisAddTime=in.readString();
		LisAge=in.readString();
		Lisdep=in.readString();
		Liscollector=in.readString();
		Listechnician=in.readString();
		Lischecker=in.readString();
		Listesttime=in.readString();
		Lischecktime=in.readString();
		Lissampleno=in.readString();
		// The LisItemBean class loader lets readArrayList resolve the element classes when
		// unmarshalling; the raw ArrayList it returns is assigned to the typed field unchecked.
		list=in.readArrayList(LisItemBean.class.getClassLoader());
	}

	/**
	 * A no-argument constructor for filling a report through setters; every field starts null.
	 */
	public LisBean(){}

}
