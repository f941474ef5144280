/*
 * Encrypts and decrypts strings with a shared key, using an RC4-style stream cipher plus a
 * checksum header. authCode and authShortCode follow the same steps and differ only in the size of
 * the cipher state (256 vs 128). On encode, a four-character salt keyc is taken from a hash of the
 * current time and mixed into the key. The output is keyc followed by the Base64 text with one '='
 * removed by replace. On decode, keyc is read back from the first four characters, the same
 * keystream is rebuilt, and the header is checked before the payload is returned.
 */
package cn.cymezo.leyun.utils;

import java.io.UnsupportedEncodingException;

public class AuthCode {

	/**
	 * operation "DECODE" decrypts and any other value encrypts. Decode returns the payload, or ""
	 * when the zero prefix or the checksum fails to match.
	 */
	public static String authCode(String string, String operation, String key,
			int expriy) {

		int ckey_length = 4;
		String keya = "";
		String keyb = "";
		// Keys longer than 16 characters are split: keya hashes the first 16 characters and keyb
		// hashes the rest. Shorter keys use keya as the raw key, and keyb stays blank.
		if (key.length() > 16) {
			keya = MD5Encrypt.toMD5Lower(key.substring(0, 16));
			keyb = MD5Encrypt.toMD5Lower(key.substring(16));
		} else {
			keya = key;
		}

		String keyc;

		if ("DECODE".equals(operation)) {
			// The first four characters are the keyc that the encode branch prepends on its last
			// line.
			keyc = string.substring(0, ckey_length);
		} else {
			// Because the salt comes from the clock, encoding the same text twice gives different
			// output, but both decode.
			String timeStr = MD5Encrypt.toMD5Lower(String.valueOf(System
					.currentTimeMillis()));
			keyc = timeStr.substring(timeStr.length() - ckey_length);
		}

		// Mixing keyc into cryptkey gives each message its own keystream.
		String cryptkey = keya
				+ MD5Encrypt.toMD5Lower(keya + keyc);

		int key_length = cryptkey.length();

		if ("DECODE".equals(operation)) {
			try {
				string = new String(Base64.decode(string.substring(ckey_length)
						.getBytes()), "ISO_8859_1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Header layout: ten '0' characters, then 16 checksum characters over text+keyb, then
			// the text. The payload therefore starts at index 26, which the decode check relies
			// on.
			string = "0000000000"
					+ MD5Encrypt.toMD5Lower(string + keyb).substring(
							0, 16) + string;
		}

		int string_length = string.length();

		String result = "";
		int[] box = new int[256];
		int[] rndkey = new int[256];

		for (int i = 0; i <= 255; i++) {
			box[i] = i;
			// The key repeats cyclically. For example, if cryptkey has 40 characters, slot 45
			// takes character 5.
			rndkey[i] = cryptkey.charAt(i % key_length);
		}

		// RC4 key schedule: permutes box using rndkey.
		for (int j = 0, i = 0; i < 256; i++) {
			j = (j + box[i] + rndkey[i]) % 256;
			int tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
		}

		// The keystream is XORed onto each character, so the same loop both encrypts and decrypts.
		for (int a = 0, j = 0, i = 0; i < string_length; i++) {
			a = (a + 1) % 256;
			j = (j + box[a]) % 256;
			int tmp = box[a];
			box[a] = box[j];
			box[j] = tmp;

			int tochar = string.charAt(i) ^ box[(box[a] + box[j]) % 256];
			char c = (char) tochar;
			result += c;
		}

		if ("DECODE".equals(operation)) {
			// Recomputes the checksum over the recovered text and compares it with characters
			// 10–25.
			if ((result.substring(0, 10).equals("0000000000") && result
					.substring(10, 26).equals(
							MD5Encrypt.toMD5Lower(result.substring(26)
									+ keyb).substring(0, 16)))) {
				return result.substring(26);

			} else {
				return "";
			}
		} else {
			try {
				byte[] rbs = result.getBytes("ISO_8859_1");
				result = new String(Base64.encode(rbs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// keyc stays in front, unencrypted, so decode can rebuild cryptkey.
			return keyc + replace(result, '=');
		}
	}

	/**
	 * Same scheme as authCode, but with a 128-entry state, so keystream values stay within 0–127.
	 * Output from one method does not decode with the other.
	 */
	public static String authShortCode(String string, String operation,
			String key, int expriy) {

		int ckey_length = 4;
		String keya = "";
		String keyb = "";
		if (key.length() > 16) {
			keya = MD5Encrypt.toMD5Lower(key.substring(0, 16));
			keyb = MD5Encrypt.toMD5Lower(key.substring(16));
		} else {
			keya = key;
		}

		String keyc;

		if ("DECODE".equals(operation)) {
			keyc = string.substring(0, ckey_length);
		} else {
			String timeStr = MD5Encrypt.toMD5Lower(String.valueOf(System
					.currentTimeMillis()));
			keyc = timeStr.substring(timeStr.length() - ckey_length);
		}

		String cryptkey = keya + MD5Encrypt.toMD5Lower(keya + keyc);

		int key_length = cryptkey.length();

		if ("DECODE".equals(operation)) {
			try {
				string = new String(Base64.decode(string.substring(ckey_length)
						.getBytes()), "ISO_8859_1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			string = "0000000000"
					+ MD5Encrypt.toMD5Lower(string + keyb).substring(0,
							16) + string;
		}

		int string_length = string.length();

		String result = "";
		int[] box = new int[128];
		int[] rndkey = new int[128];

		for (int i = 0; i <= 127; i++) {
			box[i] = i;
			rndkey[i] = cryptkey.charAt(i % key_length);
		}

		for (int j = 0, i = 0; i < 128; i++) {
			j = (j + box[i] + rndkey[i]) % 128;
			int tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
		}

		for (int a = 0, j = 0, i = 0; i < string_length; i++) {
			a = (a + 1) % 128;
			j = (j + box[a]) % 128;
			int tmp = box[a];
			box[a] = box[j];
			box[j] = tmp;

			int tochar = string.charAt(i) ^ box[(box[a] + box[j]) % 128];
			char c = (char) tochar;
			result += c;
		}

		if ("DECODE".equals(operation)) {
			if ((result.substring(0, 10).equals("0000000000") && result
					.substring(10, 26).equals(
							MD5Encrypt.toMD5Lower(result.substring(26)
									+ keyb).substring(0, 16)))) {
				return result.substring(26);

			} else {
				return "";
			}
		} else {
			try {
				byte[] rbs = result.getBytes("ISO_8859_1");
				result = new String(Base64.encode(rbs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return keyc + replace(result, '=');
		}
	}

	/**
	 * Removes only the first occurrence of ch1. An empty string, or one without ch1, is returned
	 * unchanged.
	 */
	private static String replace(String str, char ch1) {
		StringBuilder strBack = new StringBuilder();
		if (str.length() == 0) {
			str = "";
		} else {
			int i = str.indexOf(ch1);
			if (i != -1) {
				strBack.append(str.subSequence(0, i));
				strBack.append(str.substring(i + 1, str.length()));
				str = strBack.toString();
			}
		}
		return str;
	}
}
