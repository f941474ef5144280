/*
 * Encrypts and decrypts strings with DES in ECB mode under a key built from the key string's UTF-8
 * bytes; encryptDES outputs lowercase hex and decryptDES parses that hex back into bytes before
 * decrypting.
 */
package cn.cymezo.leyun.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of a UTF-8 string with an 8-character key; the cipher text is one line
 * of hex, as the local lewan.conf keeps it.
 */
public class DESPlus {

	private static Cipher cipher(String key, int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 key bytes and throws if there are fewer, so the key must be
		// at least 8 UTF-8 bytes long.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encryptDES(String text, String key) throws Exception {
		byte[] out = cipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			// Masking with 0xff gives exactly two digits per byte even when the byte is negative.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String decryptDES(String hex, String key) throws Exception {
		// Each pair of hex digits becomes one byte, e.g. "0aff" gives 0x0a and 0xff; an odd
		// trailing digit is ignored and non-hex text throws NumberFormatException.
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}
}
