/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the 16-byte digest as 32 hex digits; toMD5
 * upper-cases the lowercase form built by toMD5Lower.
 */
package cn.cymezo.leyun.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 hex digits: toMD5 in upper case, toMD5Lower in lower case
 * (as PHP's md5() gives, which AuthCode needs).
 */
public class MD5Encrypt {

	public static String toMD5(String text) {
		return toMD5Lower(text).toUpperCase();
	}

	public static String toMD5Lower(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x with the 0xff mask keeps leading zeros, so every byte gives exactly two
				// digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
