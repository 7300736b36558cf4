/*
 * Checks the parameter lists NetDB builds for its requests. Each request must carry api_time and
 * an api_sign equal to the MD5 hex of API_KEY, the access token plus token secret, the time,
 * API_SKEY and the action name joined by "#". A diary upload must also carry a non-empty img
 * parameter built from the given bitmap.
 */
package com.evvilix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.NetInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetDBTest {

	/**
	 * %032x pads to 32 hex digits, because BigInteger drops leading zeros; a digest starting with
	 * byte 0x0f would otherwise print 31 digits.
	 */
	private static String md5(String s) throws Exception {
		byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, b));
	}

	private static void assertSigned(String action, List<NetInfo> list) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		// A name sent twice keeps only its last value in the map.
		for (NetInfo n : list)
			m.put(n.getParameter(), n.getValue());
		String time = m.get("api_time");
		assertNotNull(action, time);
		// The action is part of the signed text, so each call's sign must match its own action
		// name and no other.
		assertEquals(action, md5(Constant.API_KEY + "#" + m.get("access_token") + m.get("token_secret")
				+ "#" + time + "#" + Constant.API_SKEY + "#" + action), m.get("api_sign"));
	}

	@Test
	public void requestsCarryTimeAndTheirActionSign() throws Exception {
		NetDB db = new NetDB();
		BasicInfo info = new BasicInfo();
		info.setChina("干红");
		info.setDesc("好喝");
		assertSigned("update", db.setFWQVALUE(info, "7"));
		assertSigned("get_from_clouds", db.GetDB("0", "note", "1"));
		assertSigned("version", db.setVersion());
		assertSigned("timestamp", db.getVertion());
		assertSigned("syc_tags_to_clouds", db.setTag("5", "1", "红酒", "1300000000"));
	}

	@Test
	public void diaryUploadCarriesItsCardPicture() {
		BasicInfo info = new BasicInfo();
		info.setTime("1400000000123");
		info.setCardname("c1");
		String img = null;
		for (NetInfo n : new NetDB().setDiary(info, "5", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)))
			if (n.getParameter().equals("img"))
				img = n.getValue();
		// If no img parameter was sent, img is still null and isEmpty throws, which fails the test
		// as well.
		assertFalse(img.isEmpty());
	}
}
