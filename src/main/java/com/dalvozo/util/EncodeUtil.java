/*
 * Turns a string into a lowercase hex digest with any MessageDigest algorithm named by the caller,
 * or URL-encodes it as UTF-8; each returns null when its algorithm or charset is unavailable.
 */
package com.dalvozo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtil {
    
    //按指定算法计算字符串摘要，返回十六进制字符串
    public static String getEncode(String algorithm,String content){
        String hexDigest = null;
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance(algorithm);
            msgDigest.reset();
            // getBytes uses the platform default charset, so the same text can hash differently
            // under different default charsets.
            msgDigest.update(content.getBytes()); //计算摘要
            byte[] digest = msgDigest.digest();
            StringBuilder builder = new StringBuilder();
            for(byte b:digest){
                // High nibble first, each masked to 0-15 so negative bytes don't sign-extend: byte
                // -1 yields "ff", byte 10 yields "0a".
                builder.append(Integer.toHexString((b >> 4) & 0xf));
                builder.append(Integer.toHexString(b & 0xf));
            }
            hexDigest = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexDigest;
    }
    
    public static String getEncoder(String text){
        String  encoded = null;
        try {
            //utf-8 URL编码
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }
    
    
    
}
