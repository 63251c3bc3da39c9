/*
 * Mutable holder for one share. ShareHelper reads it when building each share: title is sent as
 * "title", content as "summary", imageUrl as "imageUrl", url as "targetUrl" and id as "id".
 */
package com.fm.goodnight.share;

/**
 * What a share sends: title, text, image, link and the shared item's id.
 */
public class ShareContent {
	private String title;
	private String content;
	private String imageUrl;
	private String url;
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
