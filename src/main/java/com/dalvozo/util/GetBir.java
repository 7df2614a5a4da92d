/*
 * Masks and parses phone and ID numbers with plain string operations. Apart from the masking
 * guard, nothing checks the digits or the length.
 */
package com.dalvozo.util;

/**
 * 手机号、身份证号的显示与解析
 */
public class GetBir {

	/** 遮住号码中间部分：保留前3位和后4位，如 138****5678 */
	public static String maskMiddle(String number) {
		// Null, and numbers of seven characters or fewer, come back unchanged, because nothing
		// would be left to hide between the kept 3 and 4 characters.
		if (number == null || number.length() <= 7) {
			return number;
		}
		StringBuilder masked = new StringBuilder(number.substring(0, 3));
		// Stars fill indexes 3 through length-5. An 11-digit number gets 4 stars, so 13800000001
		// becomes 138****0001.
		for (int i = 3; i < number.length() - 4; i++) {
			masked.append('*');
		}
		return masked.append(number.substring(number.length() - 4)).toString();
	}

	/** 18位身份证号第17位为性别：偶数为女，返回 "1"；奇数为男，返回 "0" */
	public static String getSex(String idcard) {
		// Needs at least 17 characters; shorter input throws StringIndexOutOfBoundsException. For
		// example, a '5' at index 16 is odd and gives "0".
		return (idcard.charAt(16) - '0') % 2 == 0 ? "1" : "0";
	}

	/** 18位身份证号第7至14位为出生日期，返回 yyyy-MM-dd */
	public static String getBirthday(String idcard) {
		// Characters 6 to 13 being "19900101" gives "1990-01-01". Input shorter than 14 characters
		// throws.
		return idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
	}
}
