/*
 * Reads an X.509 public key from PEM text and uses it with RSA PKCS#1 padding to recover blocks
 * encrypted with the matching private key. A failed decryption surfaces as an exception, which
 * callers can treat as the data not coming from that key.
 */
package com.dalvozo.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 工具：读取医院的公钥，并用它解开医院用私钥加密的报告二维码数据块
 */
public class RSAUtils {

	private static final String RSA = "RSA";

	/** 读取 PEM 格式的公钥（-----BEGIN PUBLIC KEY----- 之间的 Base64 文本） */
	public static PublicKey loadPublicKey(InputStream in) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String readLine;
		while ((readLine = br.readLine()) != null) {
			// Skips the BEGIN/END armour lines and trims the rest, so only the Base64 body is
			// joined into one string.
			if (readLine.startsWith("-----")) {
				continue;
			}
			sb.append(readLine.trim());
		}
		// Closing the reader also closes the caller's stream.
		br.close();
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Utils.decode(sb.toString()));
		return KeyFactory.getInstance(RSA).generatePublic(keySpec);
	}

	/** 用公钥解密一个数据块（PKCS1 填充），块不是这把钥匙对应的私钥加密的则抛出异常 */
	public static byte[] decryptData(byte[] encryptedData, PublicKey publicKey) throws Exception {
		// Builds a fresh Cipher on every call, so nothing carries over between blocks.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		return cipher.doFinal(encryptedData);
	}
}
