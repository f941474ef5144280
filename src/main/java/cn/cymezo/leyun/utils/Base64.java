/*
 * Wraps java.util.Base64, stripping trailing '=' before decoding so that padded and unpadded input
 * decode alike.
 */
package cn.cymezo.leyun.utils;

/**
 * Standard Base64 with no line breaks, as AuthCode uses it. decode accepts missing '=' padding,
 * since AuthCode and its PHP peer strip it.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		// Surrounding whitespace is trimmed first, because the basic decoder rejects any character
		// outside the alphabet.
		String text = new String(data).trim();
		while (text.endsWith("=")) {
			text = text.substring(0, text.length() - 1);
		}
		return java.util.Base64.getDecoder().decode(text);
	}
}
