/*
 * A mutable registration-order record that Android can pass between components as a Parcelable.
 * All twenty-three fields are Strings, including the price, times and state, so no parsing or
 * formatting happens here and callers own any conversion. writeToParcel writes the fields in
 * declaration order, and the protected Parcel constructor reads them in that same order; CREATOR
 * calls that constructor when unparceling. There is no list or boolean, so every value travels
 * through writeString and readString.
 */
package com.dalvozo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPerBean implements Parcelable {

    private String orderid;//	订单ID
    private String orderno;//	挂号单号
    private String orderrankid;//	出诊编号
    private String orderhospital;//	所属院区名称
    private String orderarea;//	挂号院区ID
    private String orderdepartment;//	挂号科室
    private String orderworkaddr;//	出诊地点
    private String orderworktime;//	出诊时间
    private String orderdoc;//	就诊医生
    private String orderpatient;//	就诊患者
    private String ordersex;//	就诊患者性别
    private String orderage;//就诊患者年龄
    private String ordercardno;//	就诊卡号
    private String ordertel;//	联系方式
    /**
     * The price is kept as text, so arithmetic needs a parse, and the caller must handle a null or
     * non-numeric value.
     */
    private String orderprice;//	挂号费用
    private String orderregdate;//	挂号时间
    /**
     * The state is an opaque String; this class defines no values or transitions for it.
     */
    private String orderstate;//	订单状态
    private String orderpaid;//	就诊卡ID
    /**
     * Stored as text and may hold non-digit values, so code that parses it must not assume an
     * integer.
     */
    private String orderweekend;//星期：如1，2，3，4，5，6，日：无周

    /**
     * This is kept separate from orderid and orderno; the identifiers are independent Strings, and
     * nothing here links them.
     */
    private String orderOrderId;// 	预约Id号

    /**
     * The hh:mm:ss format given in the comment is not checked anywhere in this class.
     */
    private String  orderpayshow;//订单创建时间，格式（hh：mm：ss）
    private String orderpayid;//交易ID
    private String orderpaynid;//内部交易号

    /**
     * These accessors only read and write the field, with no copying or validation, so null passes
     * straight through.
     */
    public String getOrderpayid() {
        return orderpayid;
    }

    public void setOrderpayid(String orderpayid) {
        this.orderpayid = orderpayid;
    }

    public String getOrderpaynid() {
        return orderpaynid;
    }

    public void setOrderpaynid(String orderpaynid) {
        this.orderpaynid = orderpaynid;
    }

    public String getOrderpayshow() {
        return orderpayshow;
    }

    public void setOrderpayshow(String orderpayshow) {
        this.orderpayshow = orderpayshow;
    }

    public String getOrderOrderId() {
        return orderOrderId;
    }

    public void setOrderOrderId(String orderOrderId) {
        this.orderOrderId = orderOrderId;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getOrderpaid() {
        return orderpaid;
    }

    public void setOrderpaid(String orderpaid) {
        this.orderpaid = orderpaid;
    }

    public String getOrderrankid() {
        return orderrankid;
    }

    public void setOrderrankid(String orderrankid) {
        this.orderrankid = orderrankid;
    }

    public String getOrderworktime() {
        return orderworktime;
    }

    public void setOrderworktime(String orderworktime) {
        this.orderworktime = orderworktime;
    }

    public String getOrderweekend() {
        return orderweekend;
    }

    public void setOrderweekend(String orderweekend) {
        this.orderweekend = orderweekend;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderhospital() {
        return orderhospital;
    }

    public void setOrderhospital(String orderhospital) {
        this.orderhospital = orderhospital;
    }

    public String getOrderarea() {
        return orderarea;
    }

    public void setOrderarea(String orderarea) {
        this.orderarea = orderarea;
    }

    public String getOrderdepartment() {
        return orderdepartment;
    }

    public void setOrderdepartment(String orderdepartment) {
        this.orderdepartment = orderdepartment;
    }

    public String getOrderworkaddr() {
        return orderworkaddr;
    }

    public void setOrderworkaddr(String orderworkaddr) {
        this.orderworkaddr = orderworkaddr;
    }

    public String getOrderdoc() {
        return orderdoc;
    }

    public void setOrderdoc(String orderdoc) {
        this.orderdoc = orderdoc;
    }

    public String getOrderpatient() {
        return orderpatient;
    }

    public void setOrderpatient(String orderpatient) {
        this.orderpatient = orderpatient;
    }

    public String getOrdersex() {
        return ordersex;
    }

    public void setOrdersex(String ordersex) {
        this.ordersex = ordersex;
    }

    public String getOrderage() {
        return orderage;
    }

    public void setOrderage(String orderage) {
        this.orderage = orderage;
    }

    public String getOrdercardno() {
        return ordercardno;
    }

    public void setOrdercardno(String ordercardno) {
        this.ordercardno = ordercardno;
    }

    public String getOrdertel() {
        return ordertel;
    }

    public void setOrdertel(String ordertel) {
        this.ordertel = ordertel;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getOrderregdate() {
        return orderregdate;
    }

    public void setOrderregdate(String orderregdate) {
        this.orderregdate = orderregdate;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, and newArray returns a null-filled array of the requested length.
     */
    public static final Parcelable.Creator<OrderPerBean> CREATOR=new Parcelable.Creator<OrderPerBean> () {
        @Override
        public OrderPerBean createFromParcel (Parcel source){
            return new OrderPerBean(source);
        }

        @Override
        public OrderPerBean[] newArray ( int size){
            return new OrderPerBean[size];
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
     * Parcel stores values without names, so this sequence is the format: the constructor must
     * read the same 23 strings in the same order. For example, swapping orderno and orderrankid
     * here alone would put each one's value into the other field after unparceling.
     */
    @Override
    public void writeToParcel (Parcel dest,int flags){
        // writeString accepts null, so unset fields round-trip as null rather than as empty
        // strings.
        dest.writeString(orderid);
        dest.writeString(orderno);
        dest.writeString(orderrankid);
        dest.writeString(orderhospital);
        dest.writeString(orderarea);
        dest.writeString(orderdepartment);
        dest.writeString(orderworkaddr);
        dest.writeString(orderworktime);
        dest.writeString(orderdoc);
        dest.writeString(orderpatient);
        dest.writeString(ordersex);
        dest.writeString(orderage);
        dest.writeString(ordercardno);
        dest.writeString(ordertel);
        dest.writeString(orderprice);
        dest.writeString(orderregdate);
        dest.writeString(orderstate);
        dest.writeString(orderpaid);
        dest.writeString(orderweekend);
        dest.writeString(orderOrderId);
        dest.writeString(orderpayshow);
        dest.writeString(orderpayid);
        dest.writeString(orderpaynid);
    }

    /**
     * CREATOR calls this constructor; it consumes exactly the strings that writeToParcel emitted,
     * in the same sequence.
     */
    protected OrderPerBean(Parcel in){
        orderid=in.readString();
        orderno=in.readString();
        orderrankid=in.readString();
        orderhospital=in.readString();
        orderarea=in.readString();
        orderdepartment=in.readString();
        orderworkaddr=in.readString();
        orderworktime=in.readString();
        orderdoc=in.readString();
        orderpatient=in.readString();
        ordersex=in.readString();
        orderage=in.readString();
        ordercardno=in.readString();
        ordertel=in.readString();
        orderprice=in.readString();
        orderregdate=in.readString();
        orderstate=in.readString();
        orderpaid=in.readString();
        orderweekend=in.readString();
        orderOrderId=in.readString();
        orderpayshow=in.readString();
        orderpayid=in.readString();
        // The last read matches the last write, orderpaynid; reading fewer or more would misalign
        // the parcel for any data that follows this object.
        orderpaynid=in.readString();
    }
    /**
     * A no-argument constructor for building an order through setters; all fields start null.
     */
    public OrderPerBean(){}
}
