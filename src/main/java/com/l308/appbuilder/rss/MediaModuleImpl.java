/*
 * Carries the media values of one feed entry for the ROME parser, a url, a thumbnail URL and an
 * enctype, under the MediaModule interface and its namespace URI.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.ModuleImpl;

public class MediaModuleImpl extends ModuleImpl implements MediaModule {

	private static final long serialVersionUID = 2474311585484432564L;
	private String url;
	private String thumbnailUrl;
	private String enctype;

	public MediaModuleImpl() {
		super(MediaModule.class, MediaModule.MEDIA_URI);
	}

	/**
	 * Takes all three values from another MediaModule; an argument of any other type makes the
	 * cast throw ClassCastException.
	 */
	public void copyFrom(Object obj) {
		MediaModule module = (MediaModule) obj;
		setUrl(module.getUrl());
		setThumbnailUrl(module.getThumbnailUrl());
		setEnctype(module.getEnctype());
	}

	public Class getInterface() {
		return MediaModule.class;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctype) {
		this.enctype = enctype;
	}
}
