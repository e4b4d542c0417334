/*
 * Declares the Media RSS module: its namespace, the group, content and thumbnail element names,
 * and the url, type and medium attribute names, with accessors for one media URL, its type and one
 * thumbnail URL.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;

import org.jdom.Namespace;

public interface MediaModule extends Module {
	
	public static final String MEDIA_URI = "http://search.yahoo.com/mrss/";
	public static final Namespace MEDIA_NS = Namespace.getNamespace(
			"media", MEDIA_URI);
	static String MEDIA_GROUP_ELEMENT_NAME = "group";
	static String MEDIA_CONTENT_ELEMENT_NAME = "content";
	static String MEDIA_THUMBNAIL_ELEMENT_NAME = "thumbnail";
	static String MEDIA_TYPE_ATTRIBUTE_NAME = "type";
	static String MEDIA_MEDIUM_ATTRIBUTE_NAME = "medium";
	static String MEDIA_URL_ATTRIBUTE_NAME = "url";
	
	public String getThumbnailUrl();

	void setThumbnailUrl(String thumbnailUrl);
	
	public String getUrl();

	void setUrl(String url);

	public String getEnctype();

	void setEnctype(String enctype);

}
