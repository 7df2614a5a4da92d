/*
 * Splits the payload on '|', Base64-decodes each piece and decrypts it with the public key read
 * from the assets file, concatenates the results in order, then Base64-decodes that whole text
 * into the returned string; any exception yields an empty string.
 */
package com.dalvozo.util;

import android.content.Context;

import java.io.InputStream;
import java.security.PublicKey;

public class GetDataToJson {
    
    public static String getDataToJson(Context context,String data){
        String resultString ="";
        String handleString = "";
        try {
            String[] datas = data.split("\\|");
            
            InputStream publicKeyIn = context.getResources().getAssets()
                    .open("rsa_public_key.pem");
            PublicKey publicKey = RSAUtils.loadPublicKey(publicKeyIn);
            for (int i = 0; i < datas.length; i++) {
                byte[] decryptByte = RSAUtils.decryptData(
                        Base64Utils.decode(datas[i]), publicKey);
                // Decrypted bytes become text in the platform default charset.
                String decryptStr = new String(decryptByte);
                handleString = handleString + decryptStr;
            }
            resultString = new String(Base64Utils.decode(handleString));
        } catch (Exception e) {

            e.printStackTrace();
        }

        return resultString;
    }
    
    
}
