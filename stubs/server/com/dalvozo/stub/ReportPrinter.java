package com.dalvozo.stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the hospital's report printer, which prints a QR code on each lab report. The
 * code's text is what the app's GetDataToJson undoes: the report JSON {"data":[{...}]} as Base64
 * text, cut into blocks, each block RSA-encrypted with the hospital's PRIVATE key (PKCS#1 type-1
 * padding, so the public key in the app's assets decrypts it), each encrypted block Base64 again,
 * the blocks joined with '|'. The private key is stubs/keys/rsa_private_key.pem (its public half is
 * src/main/assets/rsa_public_key.pem).
 *
 * Run: java ... com.dalvozo.stub.ReportPrinter LIS_REPORT_ID  (prints that stored report's QR text)
 */
public class ReportPrinter {

	/** Plain text per block: a 2048-bit key with PKCS#1 padding takes at most 256 - 11 bytes. */
	private static final int BLOCK = 245;

	public static void main(String[] args) throws Exception {
		JSONObject report = storedLisReport(new Store(), args[0]);
		if (report == null) {
			System.err.println("no lab report " + args[0]);
			System.exit(1);
		}
		System.out.println(qrText(report, hospitalKey()));
	}

	/** A stored lab report by its id, or null. */
	public static JSONObject storedLisReport(Store store, String id) throws Exception {
		JSONObject cards = store.reports.optJSONObject("cards");
		if (cards == null) {
			return null;
		}
		for (java.util.Iterator<String> it = cards.keys(); it.hasNext();) {
			String cardno = it.next();
			JSONArray lis = cards.getJSONObject(cardno).optJSONArray("lis");
			for (int i = 0; lis != null && i < lis.length(); i++) {
				if (lis.getJSONObject(i).optString("id").equals(id)) {
					return lis.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** The hospital's private key (stubs/keys/rsa_private_key.pem, PKCS#8 PEM). */
	public static PrivateKey hospitalKey() throws Exception {
		String pem = new String(Files.readAllBytes(new File("stubs/keys/rsa_private_key.pem").toPath()),
				StandardCharsets.US_ASCII);
		String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
	}

	/** The QR text for one report, encrypted with the given private key. */
	public static String qrText(JSONObject report, PrivateKey key) throws Exception {
		JSONObject content = new JSONObject();
		content.put("data", new JSONArray().put(report));
		byte[] plain = Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8))
				.getBytes(StandardCharsets.US_ASCII);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		StringBuilder text = new StringBuilder();
		for (int at = 0; at < plain.length; at += BLOCK) {
			byte[] block = cipher.doFinal(plain, at, Math.min(BLOCK, plain.length - at));
			if (text.length() > 0) {
				text.append('|');
			}
			text.append(Base64.getEncoder().encodeToString(block));
		}
		return text.toString();
	}
}
