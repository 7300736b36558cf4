/*
 * Checks how UpdateJson turns server replies into local record objects, and checks
 * JsonAnalytic.getAdd. Each reply holds an errno and an rst array. With errno "0" a list comes
 * back and its first entry is checked field by field; any other errno gives null.
 */
package com.evvilix.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateJsonTest {

	@Test
	public void getFromCloudsRepliesBecomeRecords() throws Exception {
		// getBasic stamps the current user id on each note, so USERID is set first and getUser is
		// expected to give "3".
		Constant.USERID = "3";
		UpdateJson json = new UpdateJson();
		BasicInfo note = json.getBasic("{\"errno\":\"0\",\"rst\":[{\"note_id\":\"11\",\"cname\":\"干红\","
				+ "\"ename\":\"Red\",\"score\":\"90\",\"wyear\":\"2010\",\"content\":\"好\",\"status\":\"1\","
				+ "\"version\":\"1300000000\",\"location\":\"北京\",\"country\":\"法国\",\"grapes_kind\":\"\","
				+ "\"price\":\"100\",\"city\":\"\",\"hwine\":\"\"}]}").get(0);
		assertEquals("11", note.getSmall());
		assertEquals("干红", note.getChina());
		// The server's version is in seconds and the record time in milliseconds: 1300000000
		// becomes 1300000000000, and tag version 5 becomes 5000.
		assertEquals("1300000000000", note.getTime());
		assertEquals("3", note.getUser());

		TagInfo tag = json.getTag("{\"errno\":\"0\",\"rst\":[{\"tag_id\":\"21\",\"name\":\"红\","
				+ "\"version\":\"5\",\"status\":\"1\"}]}").get(0);
		assertEquals("21", tag.getTag_id());
		assertEquals("5000", tag.getTime());

		RelationInfo re = json.getRelation("{\"errno\":\"0\",\"rst\":[{\"tagnote_id\":\"31\","
				+ "\"note_id\":\"11\",\"tag_id\":\"21\",\"version\":\"5\",\"status\":\"1\"}]}").get(0);
		// The server's tagnote_id lands in Noteid, while the local note link in getBasic stays
		// "0".
		assertEquals("31", re.getNoteid());
		assertEquals("0", re.getBasic());

		ImgInfo img = json.getimg("{\"errno\":\"0\",\"rst\":[{\"img_id\":\"41\",\"image_name\":\"abc\","
				+ "\"note_id\":\"11\",\"version\":\"5\",\"status\":\"1\",\"imgurl\":\"http://h/abc.jpg\"}]}").get(0);
		// Access is the local file name, image_name plus ".jpg", and the full URL is kept
		// separately.
		assertEquals("abc.jpg", img.getAccess());
		assertEquals("http://h/abc.jpg", img.getImgurl());

		assertNull(json.getBasic("{\"errno\":\"1\",\"rst\":[]}"));
		assertNull(json.getTag("{\"errno\":\"2\",\"rst\":[]}"));
	}

	@Test
	public void getAddReadsRst() {
		// rst comes back trimmed; text that is not JSON gives null instead of an exception.
		assertEquals("42", JsonAnalytic.getAdd("{\"errno\":\"0\",\"rst\":\" 42 \"}"));
		assertNull(JsonAnalytic.getAdd("not json"));
	}
}
