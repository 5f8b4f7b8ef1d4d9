/*
 * A plain holder with no checks: each field stays null until its setter runs, and every getter
 * returns the last value set.
 */
package com.calbeza.Image;

/**
 * One carousel ad: its image url, the value it opens and its text.
 */
public class ADInfo {
	private String url;
	private String value;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
