/*
 * Holds one entry with a name, text content, an icon path and a url, each stored and returned
 * unchanged by its accessor.
 */
package com.evvilix.Info;

public class MoreInfo {

	private String name;
	private String content;
	private String path;	//图标地址
	private String url;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
