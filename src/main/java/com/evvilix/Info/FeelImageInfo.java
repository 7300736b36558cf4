/*
 * Wraps one int image id, which reads as 0 until set.
 */
package com.evvilix.Info;

public class FeelImageInfo {
	int imageid;

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

}
