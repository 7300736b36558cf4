/*
 * Encodes len bytes of data from offset with the DEFAULT flags, so the output is wrapped with
 * newlines.
 */
package com.evvilix.net;

import android.util.Base64;

public class Base {

	public static String encode(byte[] data, int offset, int len) {
		return Base64.encodeToString(data, offset, len, Base64.DEFAULT);
	}
}
