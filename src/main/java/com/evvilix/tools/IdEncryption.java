/*
 * Encodes the id's bytes as URL-safe Base64 without padding or line breaks.
 */
package com.evvilix.tools;

import android.util.Base64;

// 分享链接中的笔记id (URL 安全的 Base64)
public class IdEncryption {

	public String getId(String noteId) {
		return Base64.encodeToString(noteId.getBytes(),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
