/*
 * Hashes a string with MD5 and renders the 16-byte digest as hex text.
 */
package com.evvilix.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 32-character lower-case hex digest of the UTF-8 bytes.
	 */
	public String md5(String str) throws NoSuchAlgorithmException {
		byte[] b = MessageDigest.getInstance("MD5").digest(
				str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking gives 0..255 and %02x pads to two digits, so 10 prints as 0a and every byte
			// adds exactly two characters.
			sb.append(String.format("%02x", b[i] & 0xff));
		}
		return sb.toString();
	}
}
