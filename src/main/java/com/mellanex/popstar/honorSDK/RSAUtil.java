/*
 * Parses a Base64 X.509 RSA public key and checks SHA256withRSA/PSS signatures against it.
 */
package com.mellanex.popstar.honorSDK;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtil {
    public static PublicKey getPublicKey(String base64PublicKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo, or generatePublic throws.
        byte[] decodedKey = Base64.decode(base64PublicKey.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Returns true only if sign, once Base64-decoded, is a valid RSA-PSS SHA-256 signature over
     * the bytes of data in the default charset. A null data is checked as the text "null". The key
     * is re-created from its own encoding before use.
     */
    public static boolean verify(String data, PublicKey publicKey, String sign) throws Exception {
        byte[] buf = publicKey.getEncoded();
        X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(buf);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // 生成公钥
        publicKey = keyFactory.generatePublic(bobPubKeySpec);
        Signature signVFY = Signature.getInstance("SHA256withRSA/PSS");
        signVFY.initVerify(publicKey);
        signVFY.update(("" + data).getBytes());
        boolean verify = signVFY.verify(Base64.decode(sign.getBytes(), Base64.DEFAULT));
        return verify;
    }
}
