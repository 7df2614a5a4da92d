/*
 * A mutable doctor record that Android can pass between components as a Parcelable. Thirteen
 * String fields and one boolean are set through setters. writeToParcel writes them in declaration
 * order, with the boolean as one byte. The protected Parcel constructor reads them back in that
 * same order, and CREATOR calls it when unparceling. Adding or moving a field means editing both
 * methods in the same way.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocBean implements Parcelable {

	private String docid; //	医生ID
	private String docinhosid;	//所属院区编号
	private String areaid; //院区ID
	private String depid;//	科室ID
	private String docname;//	医生姓名
	private String docthumb;//	医生图片
	private String docdescrip;//	医生简介
	private String doccontent;//	医生擅长
	private String docsex;//	医生性别
	private String docdegree;//	医生等级（普通专家、副主任、主任）
	private String docfavnum;//	收藏数
	private String dochit;//	点击数
	private String docdep;//所属科室名称

	private boolean favor;//是否已经添加到我的收藏【信息仅供查询】

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getDocinhosid() {
		return docinhosid;
	}

	public void setDocinhosid(String docinhosid) {
		this.docinhosid = docinhosid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getDepid() {
		return depid;
	}

	public void setDepid(String depid) {
		this.depid = depid;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getDocthumb() {
		return docthumb;
	}

	public void setDocthumb(String docthumb) {
		this.docthumb = docthumb;
	}

	public String getDocdescrip() {
		return docdescrip;
	}

	public void setDocdescrip(String docdescrip) {
		this.docdescrip = docdescrip;
	}

	public String getDoccontent() {
		return doccontent;
	}

	public void setDoccontent(String doccontent) {
		this.doccontent = doccontent;
	}

	public String getDocsex() {
		return docsex;
	}

	public void setDocsex(String docsex) {
		this.docsex = docsex;
	}

	public String getDocdegree() {
		return docdegree;
	}

	public void setDocdegree(String docdegree) {
		this.docdegree = docdegree;
	}

	public String getDocfavnum() {
		return docfavnum;
	}

	public void setDocfavnum(String docfavnum) {
		this.docfavnum = docfavnum;
	}

	public String getDochit() {
		return dochit;
	}

	public void setDochit(String dochit) {
		this.dochit = dochit;
	}

	public String getDocdep() {
		return docdep;
	}

	public void setDocdep(String docdep) {
		this.docdep = docdep;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	/**
	 * The static field the Parcelable contract requires; createFromParcel delegates to the Parcel
	 * constructor, and newArray returns a null-filled array of the requested size.
	 */
	public static final Parcelable.Creator<DocBean> CREATOR = new Parcelable.Creator<DocBean> () {
		@Override
		public DocBean createFromParcel (Parcel source){
			return new DocBean(source);
		}

		@Override
		public DocBean[] newArray ( int size){
			return new DocBean[size];
		}
	};

	/**
	 * Zero signals that no file descriptors are among the written values.
	 */
	@Override
	public int describeContents () {
		return 0;
	}

	/**
	 * The write order is the parcel format: the Parcel constructor must read the same sequence,
	 * because Parcel values carry no field names.
	 */
	@Override
	public void writeToParcel (Parcel dest,int flags){
		dest.writeString(docid);
		dest.writeString(docinhosid);
		dest.writeString(areaid);
		dest.writeString(depid);
		dest.writeString(docname);
		dest.writeString(docthumb);
		dest.writeString(docdescrip);
		dest.writeString(doccontent);
		dest.writeString(docsex);
		dest.writeString(docdegree);
		dest.writeString(docfavnum);
		dest.writeString(dochit);
		dest.writeString(docdep);
		// The flag is stored as a byte, 1 for true and 0 for false.
		dest.writeByte((byte) (this.favor ? 1 : 0));
	}

	protected DocBean(Parcel in){
		docid=in.readString();
		docinhosid=in.readString();
		areaid=in.readString();
		depid=in.readString();
		docname=in.readString();
		docthumb=in.readString();
		docdescrip=in.readString();
		doccontent=in.readString();
		docsex=in.readString();
		docdegree=in.readString();
		docfavnum=in.readString();
		dochit=in.readString();
		docdep=in.readString();
		// Any nonzero byte reads as true, which matches the 1/0 encoding used when writing.
		this.favor=in.readByte()!=0;
	}
	/**
	 * A public no-argument constructor for building instances field by field; all Strings start
	 * null and favor starts false.
	 */
	public DocBean(){}
}
