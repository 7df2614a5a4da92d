/*
 * Lazily created singleton over a SharePreferenceUtil kept in a static field, so init(Context)
 * must run before anything else. loginAccount stores eight account values through setAccount,
 * exitAccount overwrites them with placeholders and a false login flag, and the getters read them
 * back individually.
 */
package com.dalvozo.utils;

import android.content.Context;

import com.dalvozo.httputil.SharePreferenceUtil;

public class ShaPreferenceHelper {
    /* 普通内容存放文件名 */
	private static final String PREFERENCE_NAME = "user_sharedinfo";
    /**
     * 单例模式
     */
    private volatile static ShaPreferenceHelper instance = null;
    /*构造方法*/
    private ShaPreferenceHelper() {
    }
    /*单例模式init*/
    public static ShaPreferenceHelper getInstance() {
        // Double-checked locking; the volatile field lets other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (ShaPreferenceHelper.class) {
                if (instance == null) {
                    instance = new ShaPreferenceHelper();
                }
            }
        }
        return instance;
    }
    /*存放帐号信息的sp*/
    private static SharePreferenceUtil mSpUtil = null;
    /**
     * 简要描述:初始化一个sp工具类
     *
     * @param context 上下文
     */
    public void init(Context context) {
        /*初始化*/
    	mSpUtil = new SharePreferenceUtil(context, PREFERENCE_NAME);
    }
    /**
     * 简要描述:返回sp工具类
     */
    public SharePreferenceUtil getSharePreferenceUtil() {
        // Only this accessor reports a missing init clearly; the account methods dereference
        // mSpUtil directly and throw NullPointerException before init.
        if (mSpUtil == null) {
            throw new IllegalArgumentException("SharePerenceUtil is not initalized");
        }
        return mSpUtil;
    }
    
    /**
     * 退出帐号
     */
    public void exitAccount() {
    	// Logout resets every field: a placeholder name, empty id and cookie, "0" for the next
    	// four, and false for the login flag; the placeholder name then also names the avatar
    	// file.
    	setAccount("请登录","","","0","0","0","0",false);
    }
    
    /**
     * 简要描述：通过指定的帐号登录
     * @param accountName 帐号名
     * @param accountId  帐号id
     */
    public void loginAccount(String accountName, String accountId,String accountCookie,String accountCard,String accountReport,String accountReser,String accountDoc,boolean accountFlag) {
        /*将帐号信息设置进去*/
    	setAccount(accountName,accountId,accountCookie,accountCard,accountReport,accountReser,accountDoc,accountFlag);
    }

    /**
     * 简要描述：
     * <p/>
     * *将帐号信息保存到sp中
     * @param accountName 用户名
     * @param accountId  帐号id
     */
    private static void setAccount(String accountName, String accountId,String accountCookie,String accountCard,String accountReport,String accountReser,String accountDoc,boolean accountFlag) {
    	// Arguments map by position, so callers must pass the eight values in this exact order.
    	mSpUtil.setName(accountName);
    	mSpUtil.setId(accountId);
    	mSpUtil.setCookie(accountCookie);
    	mSpUtil.setCard(accountCard);
    	mSpUtil.setReport(accountReport);
    	mSpUtil.setReser(accountReser);
    	mSpUtil.setDoc(accountDoc);
    	mSpUtil.setLoginFlag(accountFlag);
    }

    /**
     * 简要描述：返回登录用户名
     * @return 帐号名
     */
    public  String getAccountName() {
        // All getters delegate to mSpUtil and return whatever the last login or logout stored.
        return mSpUtil.getName();
    }
    public  String getAccountCookie() {
        return mSpUtil.getCookie();
    }
    public  String getAccountReport() {
        return mSpUtil.getReport();
    }
    public  String getAccountCard() {
        return mSpUtil.getCard();
    }
    public  String getAccoutReser() {
        return mSpUtil.getReser();
    }
    public  String getAccoutDoc() {
        return mSpUtil.getDoc();
    }
    public  boolean getAccoutFlag() {
        return mSpUtil.getLoginFlag();
    }
    
    /**
     * 简要描述：返回登录用户id
     * @return 帐号id
     */
    public  String getAccoutId() {
        return mSpUtil.getId();
    }
    
    
}
