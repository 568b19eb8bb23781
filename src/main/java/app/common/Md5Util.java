/*
 * Hex MD5 of a string's bytes in the platform default charset, used for cache keys and file names.
 * Bytes below 0x10 are zero-padded, so every byte gives two characters and the result has 32. Null
 * input gives an empty string, and so does a missing MD5 algorithm.
 */
package app.common;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String string) {
        if (string == null) {
            return "";
        }
        byte[] hash;
        StringBuffer hex = new StringBuffer("");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            hash = md5.digest();
            for (int i = 0; i < hash.length; i++) {
                if ((0xFF & hash[i]) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString((0xFF & hash[i])));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.i("wo", e.toString());
            e.printStackTrace();
        }
        return hex.toString();
    }
}
