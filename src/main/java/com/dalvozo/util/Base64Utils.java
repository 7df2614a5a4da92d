/*
 * Wraps Android's Base64 decoder with default flags, which accept line breaks in the input.
 */
package com.dalvozo.util;

import android.util.Base64;

/**
 * Base64 解码（报告二维码的每一段和拼接后的报告文本都是 Base64）
 */
public class Base64Utils {

	/** 解码 Base64 文本，文本中的换行会被忽略 */
	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}
}
